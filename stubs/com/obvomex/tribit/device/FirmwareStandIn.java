// Stand-in for the upgrade-receiving side of a speaker or earbuds: takes the firmware an upgrade engine sends over the SPP link, then reboots.
package com.obvomex.tribit.device;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the OTA frames of the Actions engine (AA | cmd | length, 2 bytes big endian | payload |
 * low byte of the sum of cmd..payload): prepare with the image size, the image in parts as
 * offset and data, end with the size. Each is answered with cmd | 0x80 and a status byte, 0
 * meaning accepted. A part out of order, or an end whose size does not match what came, is
 * refused. After an accepted end the device reboots: its links drop and it connects again.
 *
 * <p>The earbuds take the frames of their engines the same way, each ending in a reboot with the
 * image installed, whose version (as takeVersion reads it) the device reports from then on:
 * <ul>
 * <li>GAIA upgrade (earbuds with FF frames): the V3 commands of vendor 0x000A, feature 6, in
 * FF 04 00 len frames: start, data (a last-part flag, then the part), transfer complete, commit
 * (install), abort; each answered by its response packet.</li>
 * <li>Headset OtaManager (AA 4x): info (40), start with the size in 3 bytes (41), data with the
 * offset's low 16 bits (42), abort (43), upgrade (44); answered AA cmd 00 status 00 03 offset(3)
 * with status 0 for info and abort, 1 for start, 2 for a part (3 once all came), 4 for upgrade
 * and FF for a refusal.</li>
 * <li>OtaHandler (08 EE frames of group 5): start with size, CRC and start offset (01), data with
 * the offset (02, not answered), verify of a segment's CRC (03), apply (04), cancel (05); each
 * answered with the same group and command and a status byte, 0 meaning accepted.</li>
 * </ul>
 * The C3's Galvozo FOTA comes over the BLE link instead ({@link FotaFrames}) and installs here.
 */
final class FirmwareStandIn {
    private static final int HEAD = 0xAA;
    private static final int CMD_PREPARE = 0x01;
    private static final int CMD_DATA = 0x02;
    private static final int CMD_END = 0x03;
    private static final int CMD_CANCEL = 0x04;
    private static final long REBOOT_MS = 300;

    private final DeviceStandIn d;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ByteArrayOutputStream image;
    private int expected = -1;
    private byte[] installed;

    FirmwareStandIn(DeviceStandIn d) {
        this.d = d;
    }

    /** Takes one write of the app if it is an OTA frame; false leaves it to the other frames. */
    synchronized boolean receive(byte[] f) {
        switch (d.getProtocol()) {
            case BUDS:
            case BUDS_LITE:
            case BUDS_H1:
                return gaia(f) || headset(f);
            case BUDS_PRO:
                return otaHandler(f);
            default:
                return actions(f);
        }
    }

    private boolean actions(byte[] f) {
        if (f.length < 5 || (f[0] & 0xFF) != HEAD) {
            return false;
        }
        int len = ((f[2] & 0xFF) << 8) | (f[3] & 0xFF);
        int cmd = f[1] & 0xFF;
        if (f.length != len + 5 || cmd < CMD_PREPARE || cmd > CMD_CANCEL
                || (Frames.sum(Arrays.copyOfRange(f, 1, f.length), len + 3)) != (f[f.length - 1] & 0xFF)) {
            return false;
        }
        byte[] payload = Arrays.copyOfRange(f, 4, 4 + len);
        switch (cmd) {
            case CMD_PREPARE:
                expected = intAt(payload, 0);
                image = new ByteArrayOutputStream();
                d.received(f, "OTA prepare, image of " + expected + " bytes");
                reply(cmd, expected > 0 ? 0 : 1);
                break;
            case CMD_DATA:
                int offset = intAt(payload, 0);
                boolean inOrder = image != null && offset == image.size() && offset + len - 4 <= expected;
                d.received(Arrays.copyOf(f, Math.min(f.length, 12)), "OTA part at " + offset + ", " + (len - 4) + " bytes");
                if (inOrder) {
                    image.write(payload, 4, len - 4);
                }
                reply(cmd, inOrder ? 0 : 2);
                break;
            case CMD_END:
                boolean whole = image != null && intAt(payload, 0) == expected && image.size() == expected;
                d.received(f, "OTA end, " + (image == null ? 0 : image.size()) + " of " + expected + " bytes came");
                if (whole) {
                    installed = image.toByteArray();
                    takeVersion(installed);
                }
                reply(cmd, whole ? 0 : 3);
                image = null;
                if (whole) {
                    main.postDelayed(this::reboot, REBOOT_MS);
                }
                break;
            default:
                d.received(f, "OTA cancel");
                image = null;
                reply(cmd, 0);
                break;
        }
        return true;
    }

    // ---------------------------------------------------------------- GAIA upgrade

    private static final int GAIA_VENDOR = 0x000A;
    private static final int GAIA_FEATURE_UPGRADE = 6;

    private boolean gaia(byte[] f) {
        if (f.length < 8 || (f[0] & 0xFF) != 0xFF || ((f[4] & 0xFF) << 8 | (f[5] & 0xFF)) != GAIA_VENDOR) {
            return false;
        }
        int description = (f[6] & 0xFF) << 8 | (f[7] & 0xFF);
        if (description >> 9 != GAIA_FEATURE_UPGRADE) {
            return false;
        }
        int command = description & 0x7F;
        switch (command) {
            case 0:
                image = new ByteArrayOutputStream();
                d.received(f, "GAIA upgrade start");
                break;
            case 1:
                d.received(Arrays.copyOf(f, Math.min(f.length, 12)), "GAIA upgrade part of " + (f.length - 9)
                        + " bytes" + (f.length > 8 && f[8] == 1 ? ", the last" : ""));
                if (image != null && f.length > 9) {
                    image.write(f, 9, f.length - 9);
                }
                break;
            case 2:
                d.received(f, "GAIA upgrade transfer complete, " + (image == null ? 0 : image.size()) + " bytes came");
                break;
            case 3:
                d.received(f, "GAIA upgrade commit");
                break;
            default:
                d.received(f, "GAIA upgrade abort");
                image = null;
                break;
        }
        // the response: same vendor and command, type RESPONSE
        int response = description | (2 << 7);
        byte[] out = {(byte) 0xFF, 0x04, 0x00, 0x00, 0x00, (byte) GAIA_VENDOR, (byte) (response >> 8), (byte) response};
        d.send(out, "GAIA upgrade response to " + command);
        if (command == 3 && image != null) {
            install(image.toByteArray());
        }
        return true;
    }

    // ---------------------------------------------------------------- headset OtaManager

    private boolean headset(byte[] f) {
        if (f.length < 2 || (f[0] & 0xFF) != HEAD || (f[1] & 0xFF) < 0x40 || (f[1] & 0xFF) > 0x44) {
            return false;
        }
        int cmd = f[1] & 0xFF;
        switch (cmd) {
            case 0x40:
                d.received(f, "headset OTA info");
                headsetReply(cmd, 0, 0);
                break;
            case 0x41:
                expected = f.length >= 7 ? (f[4] & 0xFF) << 16 | (f[5] & 0xFF) << 8 | (f[6] & 0xFF) : -1;
                image = new ByteArrayOutputStream();
                d.received(f, "headset OTA start, image of " + expected + " bytes");
                headsetReply(cmd, expected > 0 ? 1 : 0xFF, 0);
                break;
            case 0x42: {
                int offset = f.length >= 4 ? (f[2] & 0xFF) << 8 | (f[3] & 0xFF) : -1;
                int len = Math.max(0, f.length - 4);
                boolean inOrder = image != null && offset == (image.size() & 0xFFFF) && image.size() + len <= expected;
                d.received(Arrays.copyOf(f, Math.min(f.length, 12)), "headset OTA part at " + offset + ", " + len + " bytes");
                if (!inOrder) {
                    headsetReply(cmd, 0xFF, 0);
                    break;
                }
                image.write(f, 4, len);
                headsetReply(cmd, image.size() == expected ? 3 : 2, image.size());
                break;
            }
            case 0x44: {
                boolean whole = image != null && image.size() == expected;
                d.received(f, "headset OTA upgrade, " + (image == null ? 0 : image.size()) + " of " + expected + " bytes came");
                headsetReply(cmd, whole ? 4 : 0xFF, 0);
                if (whole) {
                    install(image.toByteArray());
                }
                image = null;
                break;
            }
            default:
                d.received(f, "headset OTA abort");
                image = null;
                headsetReply(cmd, 0, 0);
                break;
        }
        return true;
    }

    private void headsetReply(int cmd, int status, int offset) {
        byte[] out = {(byte) HEAD, (byte) cmd, 0, (byte) status, 0, 3, (byte) (offset >> 16), (byte) (offset >> 8), (byte) offset};
        d.send(out, "headset OTA reply to " + Integer.toHexString(cmd) + ", status " + status);
    }

    // ---------------------------------------------------------------- OtaHandler

    private static final int GROUP_OTA = 0x05;
    private long imageCrc;

    private boolean otaHandler(byte[] f) {
        if (f.length < 10 || (f[0] & 0xFF) != 0x08 || (f[1] & 0xFF) != 0xEE || (f[5] & 0xFF) != GROUP_OTA) {
            return false;
        }
        int cmd = f[6] & 0xFF;
        byte[] p = Arrays.copyOfRange(f, 9, f.length - 1);
        int status = 0;
        switch (cmd) {
            case 1: {
                int size = littleEndian(p, 0);
                long crc = littleEndian(p, 4) & 0xFFFFFFFFL;
                int from = littleEndian(p, 8);
                d.received(f, "OTA start, image of " + size + " bytes from " + from);
                if (from == 0 || image == null || crc != imageCrc || image.size() < from) {
                    image = new ByteArrayOutputStream();
                    status = from == 0 ? 0 : 1;
                } else {
                    image = truncated(image, from);
                }
                expected = size;
                imageCrc = crc;
                break;
            }
            case 2: {
                int offset = littleEndian(p, 0);
                d.received(Arrays.copyOf(f, Math.min(f.length, 14)), "OTA part at " + offset + ", " + (p.length - 4) + " bytes");
                if (image != null && offset == image.size() && offset + p.length - 4 <= expected) {
                    image.write(p, 4, p.length - 4);
                }
                return true;
            }
            case 3: {
                int offset = littleEndian(p, 0);
                int len = littleEndian(p, 4);
                long crc = littleEndian(p, 8) & 0xFFFFFFFFL;
                boolean ok = image != null && image.size() == offset + len && crc32(image.toByteArray(), offset, len) == crc;
                d.received(f, "OTA verify of " + len + " bytes at " + offset + (ok ? ", CRC right" : ", CRC wrong"));
                if (!ok && image != null) {
                    image = truncated(image, Math.min(offset, image.size()));
                }
                status = ok ? 0 : 1;
                break;
            }
            case 4: {
                boolean whole = image != null && image.size() == expected
                        && crc32(image.toByteArray(), 0, expected) == imageCrc;
                d.received(f, "OTA apply, " + (image == null ? 0 : image.size()) + " of " + expected + " bytes came");
                status = whole ? 0 : 1;
                break;
            }
            default:
                d.received(f, "OTA cancel");
                image = null;
                break;
        }
        d.send(Frames.eeFrame(0x08, GROUP_OTA, cmd, new int[]{status}), "OTA reply to " + cmd + ", status " + status);
        if (cmd == 4 && status == 0) {
            install(image.toByteArray());
            image = null;
        }
        return true;
    }

    private static ByteArrayOutputStream truncated(ByteArrayOutputStream image, int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(image.toByteArray(), 0, size);
        return out;
    }

    private static long crc32(byte[] data, int offset, int length) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(data, offset, length);
        return crc.getValue();
    }

    private static int littleEndian(byte[] b, int at) {
        return b.length < at + 4 ? -1
                : (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }

    /** Installs an image that came whole: it names its version, then the device reboots. */
    void install(byte[] whole) {
        installed = whole;
        takeVersion(whole);
        d.print("installed " + whole.length + " bytes of firmware " + d.getVersion());
        main.postDelayed(this::reboot, REBOOT_MS);
    }

    /** The image of the last upgrade that ended, null before one did. */
    synchronized byte[] installed() {
        return installed;
    }

    /** An image of the back-end stand-in's making names its version in its first line: "TRIBIT MODEL Va.b.c". */
    private void takeVersion(byte[] image) {
        Matcher m = Pattern.compile("^TRIBIT \\S+ V(\\d+)\\.(\\d+)\\.(\\d+)\n")
                .matcher(new String(image, 0, Math.min(image.length, 64), StandardCharsets.ISO_8859_1));
        if (m.find()) {
            for (int i = 0; i < 3; i++) {
                d.firmware[3 + i] = Integer.parseInt(m.group(i + 1));
            }
        }
    }

    private void reply(int cmd, int status) {
        byte[] out = {(byte) HEAD, (byte) (cmd | 0x80), 0, 1, (byte) status, 0};
        out[5] = (byte) Frames.sum(Arrays.copyOfRange(out, 1, 5), 4);
        d.send(out, "OTA reply to " + cmd + ", status " + status);
    }

    /** Drops the ACL link (and with it the sockets), then comes back connected. */
    private void reboot() {
        d.print("rebooting with the new firmware");
        d.dropLinks();
        BluetoothDevice device = d.getDevice();
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setConnected(false);
        broadcast(BluetoothDevice.ACTION_ACL_DISCONNECTED, device);
        main.postDelayed(() -> {
            shadow.setConnected(true);
            broadcast(BluetoothDevice.ACTION_ACL_CONNECTED, device);
            d.print("back on after the upgrade");
        }, REBOOT_MS);
    }

    private static void broadcast(String action, BluetoothDevice device) {
        Intent intent = new Intent(action);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    private static int intAt(byte[] b, int at) {
        return ((b[at] & 0xFF) << 24) | ((b[at + 1] & 0xFF) << 16) | ((b[at + 2] & 0xFF) << 8) | (b[at + 3] & 0xFF);
    }
}
