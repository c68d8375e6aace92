/*
 * Splits raw bytes into frames and merges the frames into whole packets, posting results and
 * problems to a caller-supplied Handler. enqueue moves each chunk onto a private worker thread,
 * where parseFrames reads five-byte headers and payloads in a loop. A rolling four-bit sequence
 * number is checked for each frame. The shared PacketAssembler tracks the packet being built
 * across calls, so one packet may span several chunks. Completed packets go out as message 0
 * (Response) or 1 (Notification), and problems go out as message 2 with a code from 0 to 5 in
 * arg1.
 */
package com.galvozo.devicemanager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.galvozo.devicemanager.cmd.Notification;
import com.galvozo.devicemanager.cmd.Response;
import com.galvozo.devicemanager.log.Logger;
import com.galvozo.utils.ParserUtils;

import java.nio.ByteBuffer;
import java.util.Locale;

public final class FrameParser {
    public final PacketAssembler assembler;
    public final Handler callbackHandler;
    public final Handler workerHandler;

    public byte expectedSeq = 0;

    public FrameParser(final Handler callbackHandler) {
        this.assembler = new PacketAssembler(callbackHandler);
        this.callbackHandler = callbackHandler;
        final HandlerThread handlerThread = new HandlerThread("THREAD_NAME_HANDLE_FRAME");
        handlerThread.start();
        this.workerHandler = new Handler(handlerThread.getLooper());
    }

    public void enqueue(final byte[] frames) {
        // Posting serialises parsing, so chunks are parsed one at a time on the worker thread in
        // the order enqueued; the sequence counter and assembler state rely on that order.
        this.workerHandler.post(() -> {
            this.parseFrames(frames);
        });
    }

    public void parseFrames(final byte[] frames) {
        ByteBuffer buffer = ByteBuffer.wrap(frames);

        // Frame header: flags, cmd, cmd type, packet flags, payload length
        while (buffer.remaining() >= 5) {
            final int flags = buffer.get() & 0xFF;
            // Low nibble of the flags is the frame sequence number
            final byte seq = (byte) (flags & 0x0F);
            ParserUtils.getBitValue((byte) flags, 7);
            // A mismatch is only reported, as code 0. The frame is still parsed, and the counter
            // below resynchronises to it.
            if (seq != expectedSeq) {
                Logger.w("e", "Frame seq mismatch: Expected " + expectedSeq + " but got " + seq);
                final Message msg = this.callbackHandler.obtainMessage(2);
                msg.arg1 = 0;
                this.callbackHandler.sendMessage(msg);
            }
            // The expectation follows the received number and wraps after 15, so receiving 15
            // makes the next expected value 0.
            this.expectedSeq = (byte) ((seq + 1) & 0x0F);

            final byte cmd = buffer.get();
            final byte cmd_type = buffer.get();
            // Low nibble: frame index within the packet, high nibble: frame count - 1
            final int packetFlags = buffer.get() & 0xFF;
            final byte frameNumber = (byte) (packetFlags & 0x0F);
            // Example: packetFlags 0x21 gives frame index 1 of a 3-frame packet. Totals range from
            // 1 to 16.
            final byte totalFrameCount = (byte) (((packetFlags >> 4) & 0x0F) + 1);
            final int payloadLength = buffer.get() & 0xFF;
            if (buffer.remaining() >= payloadLength) {
                byte[] payload = new byte[payloadLength];
                buffer.get(payload);

                final PacketAssembler assembler = this.assembler;
                final Integer total = assembler.total;
                // Each break from this block abandons only this frame's assembly and falls through
                // to the end-of-data check, so later frames in the buffer are still read.
                assemble:
                {
                    if (total == null) {
                        // A new packet must start with its first frame
                        if (frameNumber != 0) {
                            // Reported as code 3. The assembler stays idle, so frames are dropped
                            // until one with index 0 arrives.
                            Logger.w("f", "Wrong seq number: Expected 0, but got " + frameNumber);
                            final Message msg = assembler.handler.obtainMessage(2);
                            msg.arg1 = 3;
                            assembler.handler.sendMessage(msg);
                            break assemble;
                        }
                        assembler.total = (int) totalFrameCount;
                        assembler.cmd = cmd;
                        assembler.cmdType = cmd_type;
                        assembler.frameIndex = 0;
                    } else {
                        // A frame whose command, type or count differs from the packet in progress
                        // discards the partial packet (code 4), and that frame is not used to
                        // start a new one.
                        if (assembler.cmd != cmd || assembler.cmdType != cmd_type || total.intValue() != totalFrameCount) {
                            Logger.w("f", "Merge response packet error (cmd, cmdType, total): "
                                    .concat(String.format(Locale.getDefault(), "Expected (%d, %d, %d), but got (%d, %d, %d)",
                                            assembler.cmd, assembler.cmdType, assembler.total,
                                            cmd, cmd_type, (int) totalFrameCount)));
                            final Message msg = assembler.handler.obtainMessage(2);
                            msg.arg1 = 4;
                            assembler.handler.sendMessage(msg);
                            assembler.payload.reset();
                            assembler.total = null;
                            assembler.cmd = 0;
                            assembler.cmdType = 0;
                            assembler.frameIndex = 0;
                            break assemble;
                        }
                        // Frames must arrive in the order 0, 1, 2 and so on; a gap or a repeat
                        // discards the partial packet with code 5.
                        if (assembler.frameIndex != frameNumber) {
                            Logger.w("f", "Frame seq mismatch: Expected " + assembler.frameIndex + " but got parameter " + frameNumber);
                            final Message msg = assembler.handler.obtainMessage(2);
                            msg.arg1 = 5;
                            assembler.handler.sendMessage(msg);
                            assembler.payload.reset();
                            assembler.total = null;
                            assembler.cmd = 0;
                            assembler.cmdType = 0;
                            assembler.frameIndex = 0;
                            break assemble;
                        }
                    }
                    assembler.payload.write(payload, 0, payloadLength);
                    // A single-frame packet (total 1, index 0) is delivered right away.
                    // toByteArray hands out a copy, so the reset that follows does not touch
                    // delivered data.
                    if (frameNumber == assembler.total.intValue() - 1) {
                        // Last frame of the packet: deliver it
                        if (cmd_type == 3) {
                            final Notification notification = new Notification(cmd, assembler.payload.toByteArray());
                            final Message msg = assembler.handler.obtainMessage(1);
                            msg.obj = notification;
                            assembler.handler.sendMessage(msg);
                        } else if (cmd_type == 2) {
                            final Response response = new Response(cmd, assembler.payload.toByteArray());
                            final Message msg = assembler.handler.obtainMessage(0);
                            msg.obj = response;
                            assembler.handler.sendMessage(msg);
                        }
                        // Types other than 2 and 3 reach this reset too but produce no message.
                        assembler.payload.reset();
                        assembler.total = null;
                        assembler.cmd = 0;
                        assembler.cmdType = 0;
                        assembler.frameIndex = 0;
                    } else {
                        assembler.frameIndex++;
                    }
                }

                // Input that ends exactly here returns quietly. One to four leftover bytes fail
                // the loop test and end as the too-short error below.
                if (buffer.remaining() == 0) {
                    // all data received
                    return;
                }
            } else {
                // For a truncated frame, the rest of the chunk is dropped after reporting code 2,
                // and the assembler keeps any packet in progress.
                Logger.w("e", "The length of payload mismatch: Expected " + payloadLength + " but got " + buffer.remaining());
                final Message msg = this.callbackHandler.obtainMessage(2);
                msg.arg1 = 2;
                this.callbackHandler.sendMessage(msg);
                return;
            }
        }

        // Reached when the input is under five bytes from the start, including an empty array, or
        // when a frame leaves a short tail; reported as code 1.
        Logger.w("e", "The length of received data is too short, " + buffer.remaining());
        final Message msg = this.callbackHandler.obtainMessage(2);
        msg.arg1 = 1;
        this.callbackHandler.sendMessage(msg);
    }
}
