// Stand-in for the FOTA-receiving side of the FlyBuds C3: takes the firmware the Galvozo FOTA engine sends over the BLE link, then reboots.
package com.obvomex.tribit.device;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Reads the frames of the device manager's link (flags with the 4-bit sequence number, command,
 * type 1 for a request, frame index and count - 1 in one byte, payload length, payload), puts the
 * frames of a packet together and answers each packet with a response (type 2) of the same
 * command, in frames numbered by its own sequence:
 * <ul>
 * <li>OTA info (A0): 1, the update is allowed;</li>
 * <li>OTA start (A1) with the image size in 4 bytes, big endian: 0, or 1 for a size of 0;</li>
 * <li>OTA data (A2), the offset in 4 bytes then the part: 0, or 1 for a part out of order.</li>
 * </ul>
 * Once the whole image came, the OTA state notification (A3, type 3) says finished (2), the image
 * is installed and the device reboots; a part out of order is notified as an error (3).
 */
final class FotaFrames {
    private static final int TYPE_REQUEST = 1;
    private static final int TYPE_RESPONSE = 2;
    private static final int TYPE_NOTIFICATION = 3;
    private static final int CMD_INFO = 0xA0;
    private static final int CMD_START = 0xA1;
    private static final int CMD_DATA = 0xA2;
    private static final int CMD_STATE = 0xA3;
    private static final int STATE_FINISHED = 2;
    private static final int STATE_ERROR = 3;

    private final DeviceStandIn d;
    private final FirmwareStandIn firmware;
    private final ByteArrayOutputStream packet = new ByteArrayOutputStream();
    private int sequence;
    private ByteArrayOutputStream image;
    private int expected = -1;

    FotaFrames(DeviceStandIn d, FirmwareStandIn firmware) {
        this.d = d;
        this.firmware = firmware;
    }

    /** A new BLE connection: both sides count their frames from 0 again. */
    void connected() {
        sequence = 0;
        packet.reset();
    }

    /** One write of the app on the BLE link: one or more frames. */
    synchronized void receive(byte[] chunk) {
        int at = 0;
        while (chunk.length - at >= 5) {
            int cmd = chunk[at + 1] & 0xFF;
            int type = chunk[at + 2];
            int index = chunk[at + 3] & 0x0F;
            int count = ((chunk[at + 3] & 0xFF) >> 4) + 1;
            int len = chunk[at + 4] & 0xFF;
            if (chunk.length - at - 5 < len || type != TYPE_REQUEST) {
                d.received(chunk, "not a request frame of the device manager");
                return;
            }
            if (index == 0) {
                packet.reset();
            }
            packet.write(chunk, at + 5, len);
            at += 5 + len;
            if (index == count - 1) {
                request(cmd, packet.toByteArray(), Arrays.copyOfRange(chunk, 0, Math.min(chunk.length, 14)));
                packet.reset();
            }
        }
    }

    private void request(int cmd, byte[] p, byte[] shown) {
        switch (cmd) {
            case CMD_INFO:
                d.received(shown, "OTA info");
                answer(TYPE_RESPONSE, cmd, 1);
                break;
            case CMD_START:
                expected = p.length >= 4 ? intAt(p) : 0;
                image = new ByteArrayOutputStream();
                d.received(shown, "OTA start, image of " + expected + " bytes");
                answer(TYPE_RESPONSE, cmd, expected > 0 ? 0 : 1);
                break;
            case CMD_DATA: {
                int offset = p.length >= 4 ? intAt(p) : -1;
                boolean inOrder = image != null && offset == image.size() && offset + p.length - 4 <= expected;
                d.received(shown, "OTA part at " + offset + ", " + (p.length - 4) + " bytes");
                answer(TYPE_RESPONSE, cmd, inOrder ? 0 : 1);
                if (!inOrder) {
                    image = null;
                    answer(TYPE_NOTIFICATION, CMD_STATE, STATE_ERROR, 1);
                    break;
                }
                image.write(p, 4, p.length - 4);
                if (image.size() == expected) {
                    answer(TYPE_NOTIFICATION, CMD_STATE, STATE_FINISHED, 0);
                    firmware.install(image.toByteArray());
                    image = null;
                }
                break;
            }
            default:
                d.received(shown, "device manager command " + Integer.toHexString(cmd) + ", not kept");
                answer(TYPE_RESPONSE, cmd, 1);
                break;
        }
    }

    private void answer(int type, int cmd, int... payload) {
        byte[] f = new byte[5 + payload.length];
        f[0] = (byte) sequence;
        sequence = (sequence + 1) & 0x0F;
        f[1] = (byte) cmd;
        f[2] = (byte) type;
        f[4] = (byte) payload.length;
        for (int i = 0; i < payload.length; i++) {
            f[5 + i] = (byte) payload[i];
        }
        d.send(f, (type == TYPE_RESPONSE ? "OTA response to " : "OTA state notification ")
                + Integer.toHexString(cmd) + ": " + Arrays.toString(payload));
    }

    private static int intAt(byte[] b) {
        return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    }
}
