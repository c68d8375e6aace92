// Stand-in for the upgrade-receiving side of a speaker: takes the firmware the Actions OTA engine sends over the SPP link, then reboots.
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
