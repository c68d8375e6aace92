// Stand-in for the frame handling of a speaker or earbuds: one family of the app's SPP frames, read and answered.
package com.obvomex.tribit.device;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads what the app wrote on the socket, applies it to the stand-in's state and answers through
 * {@link DeviceStandIn#send(byte[], String)}.
 */
abstract class Frames {
    final DeviceStandIn d;

    Frames(DeviceStandIn d) {
        this.d = d;
    }

    /** One write of the app: a frame, or for the 08 EE families possibly several. */
    abstract void receive(byte[] chunk);

    static int u(byte b) {
        return b & 0xFF;
    }

    static int[] ints(byte[] bytes, int from, int to) {
        int[] out = new int[Math.max(0, to - from)];
        for (int i = 0; i < out.length; i++) {
            out[i] = bytes[from + i] & 0xFF;
        }
        return out;
    }

    static int[] ascii(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        return ints(bytes, 0, bytes.length);
    }

    static int[] concat(int[] a, int... b) {
        int[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    static String list(int[] values) {
        return Arrays.toString(values);
    }

    /** Low byte of the sum of the first len bytes. */
    static int sum(byte[] bytes, int len) {
        int s = 0;
        for (int i = 0; i < len; i++) {
            s += bytes[i] & 0xFF;
        }
        return s & 0xFF;
    }

    static byte[] bytes(int[] values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    /**
     * Frame of the 08 EE layout: lead, EE 00 00 00, group/type, command, length (whole frame,
     * low byte first), payload, checksum (low byte of the sum of the bytes before it).
     */
    static byte[] eeFrame(int lead, int type, int cmd, int[] payload) {
        int length = 10 + payload.length;
        byte[] f = new byte[length];
        f[0] = (byte) lead;
        f[1] = (byte) 0xEE;
        f[5] = (byte) type;
        f[6] = (byte) cmd;
        f[7] = (byte) (length & 0xFF);
        f[8] = (byte) (length >> 8);
        for (int i = 0; i < payload.length; i++) {
            f[9 + i] = (byte) payload[i];
        }
        f[length - 1] = (byte) sum(f, length - 1);
        return f;
    }

    /**
     * Splits one write into 08 EE frames by their length field; returns null when the bytes are
     * not such frames.
     */
    static byte[][] eeFrames(byte[] chunk) {
        java.util.List<byte[]> frames = new java.util.ArrayList<>();
        int at = 0;
        while (at < chunk.length) {
            int left = chunk.length - at;
            if (left < 10 || chunk[at] != 0x08 || chunk[at + 1] != (byte) 0xEE) {
                return null;
            }
            int length = u(chunk[at + 7]) | (u(chunk[at + 8]) << 8);
            if (length < 10 || length > left) {
                return null;
            }
            frames.add(Arrays.copyOfRange(chunk, at, at + length));
            at += length;
        }
        return frames.toArray(new byte[0][]);
    }

    static boolean checksumOk(byte[] f) {
        return sum(f, f.length - 1) == u(f[f.length - 1]);
    }
}
