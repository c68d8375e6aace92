/*
 * Turns a byte stream into packets, and packets back into frames. findPacketData appends each
 * chunk to the bytes kept from the previous call and takes out every complete frame whose length
 * and end mark check out. It keeps any unfinished tail for the next call. packSendPacket builds
 * one frame from a packet. The kept bytes belong to the instance, so each stream needs its own
 * parser, and release empties them.
 */
package com.jieli.jl_bt_ota.tool.data_handler;

import com.jieli.jl_bt_ota.model.base.BasePacket;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * RCSP数据包解析器.
 * <p>Frame: FE DC BA | flags | opCode | len(2, big endian) | [status] sn params | EF.
 * flags bit 7 is the type (1 command, 0 reply) and bit 6 asks for a reply; len counts the bytes
 * between the length field and the end mark. Bytes of a frame split over several chunks are kept
 * until the rest arrives.</p>
 */
public class RcspParser {
    private static final byte[] HEAD = {(byte) 0xFE, (byte) 0xDC, (byte) 0xBA};
    private static final byte END = (byte) 0xEF;
    private static final int HEADER_LEN = HEAD.length + 4; // head, flags, opCode, len

    /**
     * Unconsumed bytes from earlier calls; never null, and empty when nothing is pending.
     */
    private byte[] cache = new byte[0];

    public synchronized ArrayList<BasePacket> findPacketData(int mtu, byte[] data) {
        ArrayList<BasePacket> packets = new ArrayList<>();
        if (data == null || data.length == 0) return packets;
        // The kept bytes go first so that a frame split over two chunks is read as one.
        byte[] buf = new byte[cache.length + data.length];
        System.arraycopy(cache, 0, buf, 0, cache.length);
        System.arraycopy(data, 0, buf, cache.length, data.length);
        int pos = 0;
        while (true) {
            int head = indexOfHead(buf, pos);
            if (head < 0) {
                // Keep a possible partial head at the end.
                pos = Math.max(pos, buf.length - (HEAD.length - 1));
                break;
            }
            pos = head;
            // Too short to read the length yet, so the loop stops and the bytes from pos are kept
            // until the next chunk completes the header.
            if (buf.length - pos < HEADER_LEN) break;
            int flags = buf[pos + 3] & 0xFF;
            int opCode = buf[pos + 4] & 0xFF;
            int len = ((buf[pos + 5] & 0xFF) << 8) | (buf[pos + 6] & 0xFF);
            boolean isCommand = (flags & 0x80) != 0;
            // A reply body holds at least status and sn, and a command body at least sn, so a
            // smaller len cannot belong to a real frame.
            int minLen = isCommand ? 1 : 2;
            // A len above a positive mtu marks a false head, and an mtu of 0 or less turns this
            // check off; stepping one byte resumes the head search just past the false match.
            if (len < minLen || (mtu > 0 && len > mtu)) {
                pos++; // not a frame start
                continue;
            }
            // Worked example: a command with 2 param bytes has len 3 (sn plus params), so total is
            // 7 + 3 + 1 = 11 bytes.
            int total = HEADER_LEN + len + 1;
            // The frame is not complete yet, so it is kept from pos for the next call.
            if (buf.length - pos < total) break;
            // A wrong byte where the end mark should be means the head bytes were data, not a
            // frame start.
            if (buf[pos + total - 1] != END) {
                pos++;
                continue;
            }
            int body = pos + HEADER_LEN;
            BasePacket packet = new BasePacket()
                    .setType(isCommand ? 1 : 0)
                    .setHasResponse((flags & 0x40) != 0 ? 1 : 0)
                    .setOpCode(opCode);
            if (!isCommand) {
                // A reply's first body byte is the status, so its sn sits one byte later than a
                // command's.
                packet.setStatus(buf[body] & 0xFF);
                body++;
            }
            packet.setOpCodeSn(buf[body] & 0xFF);
            body++;
            // Params run from just after sn up to the end mark, which is not included; an empty
            // range gives an empty array.
            packet.setParamData(Arrays.copyOfRange(buf, body, pos + total - 1));
            packets.add(packet);
            pos += total;
        }
        // A pos at or past the end means everything was consumed; otherwise the tail from pos is
        // kept, either an incomplete frame or a possible partial head.
        cache = pos >= buf.length ? new byte[0] : Arrays.copyOfRange(buf, Math.max(pos, 0), buf.length);
        return packets;
    }

    public synchronized void release() {
        cache = new byte[0];
    }

    /**
     * Packs a packet into one frame.
     */
    public static byte[] packSendPacket(BasePacket packet) {
        if (packet == null) return null;
        byte[] param = packet.getParamData() == null ? new byte[0] : packet.getParamData();
        boolean isCommand = packet.getType() == 1;
        // len counts sn, the status byte for a reply, and the params, which matches the minimum
        // findPacketData checks for.
        int len = param.length + (isCommand ? 1 : 2);
        // len has to fit the two length bytes, so a larger payload gives null instead of a frame.
        if (len > 0xFFFF) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream(HEADER_LEN + len + 1);
        out.write(HEAD, 0, HEAD.length);
        out.write((isCommand ? 0x80 : 0) | (packet.getHasResponse() == 1 ? 0x40 : 0));
        out.write(packet.getOpCode() & 0xFF);
        // The length is written big endian, high byte first.
        out.write((len >> 8) & 0xFF);
        out.write(len & 0xFF);
        if (!isCommand) out.write(packet.getStatus() & 0xFF);
        out.write(packet.getOpCodeSn() & 0xFF);
        out.write(param, 0, param.length);
        out.write(END);
        return out.toByteArray();
    }

    private static int indexOfHead(byte[] buf, int from) {
        // The loop ends HEAD.length bytes before the end so that buf[i + 2] stays in range, and a
        // negative from is clamped to 0.
        for (int i = Math.max(from, 0); i <= buf.length - HEAD.length; i++) {
            if (buf[i] == HEAD[0] && buf[i + 1] == HEAD[1] && buf[i + 2] == HEAD[2]) return i;
        }
        return -1;
    }
}
