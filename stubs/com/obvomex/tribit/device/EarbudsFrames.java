// Stand-in for the earbuds' side of the app's headset frames (Bth92Util, Bth95Util, Bth101Util, Btha2BlueUtil).
package com.obvomex.tribit.device;

/**
 * One frame per write of the app, in the family's layout; the answers use the layouts the
 * headset parsers and pages read:
 * <ul>
 * <li>BUDS / BUDS_LITE: 01 01 00 cmd 00 len 00 seq xor payload (getReceive: command at 3,
 * payload after the xor byte); settings are acknowledged with payload 1.</li>
 * <li>BUDS_H1: FF type 00 len 00 1D 00 cmd status payload, len counting status and payload.</li>
 * <li>BUDS and BUDS_H1 also take the GAIA V3 EQ bands of Bth95Util.changeEq, see gaiaEq.</li>
 * <li>BUDS_C3: seq cmd 01 00 len payload; a 0x27 query lists items, each answered in its own
 * frame as item, length, values.</li>
 * <li>BUDS_PRO: 09 EE 00 00 00 group cmd length payload checksum.</li>
 * </ul>
 */
final class EarbudsFrames extends Frames {

    EarbudsFrames(DeviceStandIn d) {
        super(d);
    }

    @Override
    void receive(byte[] f) {
        switch (d.getProtocol()) {
            case BUDS:
            case BUDS_LITE:
                buds(f);
                break;
            case BUDS_H1:
                h1(f);
                break;
            case BUDS_C3:
                c3(f);
                break;
            default:
                pro(f);
                break;
        }
    }

    private int[] firmware() {
        return new int[]{d.firmware[3], d.firmware[4], d.firmware[5]};
    }

    // ---------------------------------------------------------------- 11 01 frames

    private void budsAnswer(int cmd, int seq, String meaning, int... payload) {
        int[] head = {0x01, 0x01, 0x00, cmd, 0x00, payload.length, 0x00, seq & 0xFF};
        int xor = 0;
        for (int b : head) {
            xor ^= b & 0xFF;
        }
        d.send(bytes(concat(concat(head, xor), payload)), meaning);
    }

    private void buds(byte[] f) {
        if (gaiaEq(f)) {
            return;
        }
        if (f.length < 9 || f[0] != 0x11 || f[1] != 0x01) {
            d.received(f, "not a headset frame (upgrade frames are not served), no answer");
            return;
        }
        int cmd = u(f[3]);
        int seq = u(f[7]);
        int[] p = ints(f, 9, f.length);
        int first = p.length > 0 ? p[0] : 0;
        switch (cmd) {
            case 0x4D:
                d.received(f, "handshake");
                budsAnswer(cmd, seq, "handshake ok", 1);
                return;
            case 0x4E: {
                d.received(f, "version and batteries?");
                int[] v = firmware();
                if (d.getProtocol() == DeviceStandIn.Protocol.BUDS_LITE) {
                    budsAnswer(cmd, seq, "version " + d.getVersion() + ", battery " + d.battery + "%, ANC " + d.ancMode,
                            v[0], v[1], v[2], d.battery, d.ancMode);
                } else {
                    budsAnswer(cmd, seq, "version " + d.getVersion() + ", left " + d.battery + "%, right "
                                    + d.batteryRight + "%, case " + d.caseBattery + "%",
                            1, v[0], v[1], v[2], d.battery, v[0], v[1], v[2], d.batteryRight, d.caseBattery);
                }
                return;
            }
            case 0x53:
                d.eq = p;
                d.received(f, "set EQ " + list(p));
                budsAnswer(cmd, seq, "EQ set", 1);
                return;
            case 0x54:
                d.received(f, "EQ?");
                budsAnswer(cmd, seq, "EQ " + list(d.eq), d.eq);
                return;
            case 0x64:
            case 0x66: {
                int side = cmd == 0x64 ? 0 : 100;
                if (p.length >= 2) {
                    d.gestures.put(side + p[0], p[1]);
                }
                if (p.length >= 13) {
                    // gesture, 1, EQ id, ten bands
                    d.gestureEqs.put(side + p[0], ints(f, 11, 22));
                }
                d.received(f, "set " + (side == 0 ? "left" : "right") + " key " + list(p));
                budsAnswer(cmd, seq, "key set", 1);
                return;
            }
            case 0x65:
            case 0x67: {
                int side = cmd == 0x65 ? 0 : 100;
                // firmware after 1.3.1 of the QuietPlus 81 gives four rows of 13 bytes: gesture,
                // action, EQ id, ten EQ bands (8 is flat); others give (gesture, action) pairs
                int row = d.getProtocol() == DeviceStandIn.Protocol.BUDS_LITE
                        && d.firmware[3] * 10000 + d.firmware[4] * 100 + d.firmware[5] > 10301 ? 13 : 2;
                int[] table = new int[4 * row];
                for (int g = 0; g < 4; g++) {
                    table[row * g] = g + 1;
                    table[row * g + 1] = d.gestures.getOrDefault(side + g + 1, 0);
                    if (row == 13) {
                        int[] eq = d.gestureEqs.getOrDefault(side + g + 1, new int[]{0, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8});
                        System.arraycopy(eq, 0, table, row * g + 2, 11);
                    }
                }
                d.received(f, (side == 0 ? "left" : "right") + " keys?");
                budsAnswer(cmd, seq, (side == 0 ? "left" : "right") + " keys", table);
                return;
            }
            case 0x68:
                d.voicePrompt = new int[]{first};
                d.received(f, "set voice prompt " + first);
                budsAnswer(cmd, seq, "voice prompt set", 1);
                return;
            case 0x69:
                d.received(f, "voice prompt?");
                budsAnswer(cmd, seq, "voice prompt " + d.voicePrompt[0], d.voicePrompt[0]);
                return;
            case 0x6A:
                d.ancMode = first;
                d.received(f, "set ANC mode " + first);
                budsAnswer(cmd, seq, "ANC set", 1);
                return;
            case 0x6B:
                d.received(f, "ANC mode?");
                budsAnswer(cmd, seq, "ANC mode " + d.ancMode, d.ancMode);
                return;
            case 0x6C:
                d.gameMode = first;
                d.received(f, "set game mode " + first);
                budsAnswer(cmd, seq, "game mode set", 1);
                return;
            case 0x6D:
                d.received(f, "game mode?");
                budsAnswer(cmd, seq, "game mode " + d.gameMode, d.gameMode);
                return;
            case 0x6E:
                d.settings.put(0x6F, new int[]{first});
                d.received(f, "set hearing protection " + first);
                budsAnswer(cmd, seq, "hearing protection set", 1);
                return;
            case 0x6F: {
                int protect = d.settings.getOrDefault(0x6F, new int[]{0})[0];
                d.received(f, "hearing protection?");
                budsAnswer(cmd, seq, "hearing protection " + protect, protect);
                return;
            }
            case 0x34:
                d.received(f, "factory reset");
                d.resetState();
                budsAnswer(cmd, seq, "reset", 1);
                return;
            default:
                d.received(f, "command 0x" + Integer.toHexString(cmd) + " not known, no answer");
        }
    }

    // ---------------------------------------------------------------- GAIA EQ

    /**
     * A GAIA V3 EQ band (FF 04 00 len, vendor 0x001D, command 0x0E01): band count and index, then
     * 16-bit values high byte first: total gain x 60, frequency x 3, band gain x 60, Q x 4096.
     * The band gain is kept in the EQ, and the response (type 2) answers it.
     */
    private boolean gaiaEq(byte[] f) {
        if (f.length < 17 || f[0] != (byte) 0xFF || u(f[5]) != 0x1D || (u(f[6]) << 8 | u(f[7])) != 0x0E01) {
            return false;
        }
        int bands = u(f[8]) >> 4;
        int index = (u(f[8]) & 0x0F) - 1;
        int frequency = (u(f[11]) << 8 | u(f[12])) / 3;
        int gain = (short) (u(f[13]) << 8 | u(f[14])) / 60;
        double q = (u(f[15]) << 8 | u(f[16])) / 4096.0;
        if (d.eq.length != bands) {
            d.eq = new int[bands];
        }
        if (index >= 0 && index < bands) {
            d.eq[index] = gain;
        }
        d.received(f, "set EQ band " + index + " of " + bands + ": " + frequency + " Hz, gain " + gain
                + ", Q " + String.format(java.util.Locale.ROOT, "%.2f", q));
        d.send(bytes(new int[]{0xFF, 0x04, 0x00, 0x00, 0x00, 0x1D, 0x0F, 0x01}), "EQ band " + index + " set");
        return true;
    }

    // ---------------------------------------------------------------- FF frames

    private void h1Answer(int type, int cmd, String meaning, int... payload) {
        int[] head = {0xFF, type, 0x00, payload.length + 1, 0x00, 0x1D, 0x00, cmd, 0x00};
        d.send(bytes(concat(head, payload)), meaning);
    }

    private void h1(byte[] f) {
        if (gaiaEq(f)) {
            return;
        }
        if (f.length < 8 || f[0] != (byte) 0xFF) {
            d.received(f, "not an FF frame (GAIA frames are not served), no answer");
            return;
        }
        int type = u(f[1]);
        int cmd = u(f[7]);
        int[] p = ints(f, 8, f.length);
        switch (cmd) {
            case 48:
                d.received(f, "left battery?");
                h1Answer(type, cmd, "left " + d.battery + "%", d.battery);
                return;
            case 49:
                d.received(f, "right battery?");
                h1Answer(type, cmd, "right " + d.batteryRight + "%", d.batteryRight);
                return;
            case 50:
                d.received(f, "version?");
                h1Answer(type, cmd, "version " + d.getVersion(), ascii(d.getVersion()));
                return;
            case 5:
                d.received(f, "EQ?");
                h1Answer(type, cmd, "EQ " + list(d.eq), d.eq);
                return;
            case 53: {
                int[] env = d.settings.getOrDefault(53, new int[]{0, 0});
                d.received(f, "ambient sound?");
                h1Answer(type, cmd, "ambient sound " + list(env), env);
                return;
            }
            case 54:
                d.settings.put(53, p);
                d.ancMode = p.length >= 2 && p[0] == 2 ? (p[1] == 0 ? 1 : 2) : 3;
                d.received(f, "set ambient sound " + list(p));
                h1Answer(type, cmd, "ambient sound " + list(p), p);
                return;
            case 55: {
                int mode = d.gestures.getOrDefault(0, 0);
                d.received(f, "touch mode?");
                h1Answer(type, cmd, "touch mode " + mode, 0, mode);
                return;
            }
            case 56:
                d.gestures.put(0, p.length >= 2 ? p[1] : 0);
                d.received(f, "set touch mode " + list(p));
                h1Answer(type, cmd, "touch mode " + list(p), p);
                return;
            case 52:
                d.received(f, "factory reset");
                d.resetState();
                return;
            default:
                d.received(f, "command " + cmd + " not known, no answer");
        }
    }

    // ---------------------------------------------------------------- sequence-numbered frames

    private void c3Answer(int seq, int cmd, String meaning, int... payload) {
        int[] head = {seq, cmd, 0x01, 0x00, payload.length};
        d.send(bytes(concat(head, payload)), meaning);
    }

    private void c3(byte[] f) {
        if (f.length < 5 || f[2] != 0x01 || f[3] != 0x00) {
            d.received(f, "not a sequence-numbered frame, no answer");
            return;
        }
        int seq = u(f[0]);
        int cmd = u(f[1]);
        int[] p = ints(f, 5, Math.min(f.length, 5 + u(f[4])));
        int first = p.length > 0 ? p[0] : 0;
        switch (cmd) {
            case 0x27:
                d.received(f, "query items " + list(p));
                for (int i = 0; i < p.length; i += 2) {
                    c3Item(seq, p[i]);
                }
                return;
            case 0x20:
                // 0a, EQ id, bands
                d.eq = ints(f, 6, f.length);
                d.received(f, "set EQ " + list(d.eq));
                c3Answer(seq, cmd, "EQ set " + list(p), p);
                return;
            case 44:
                d.ancMode = first;
                d.received(f, "set ANC mode " + first);
                c3Answer(seq, cmd, "ANC mode " + first, p);
                return;
            case 0x22:
                if (p.length >= 3) {
                    d.gestures.put(p[0], p[2]);
                }
                d.received(f, "set key " + list(p));
                c3Answer(seq, cmd, "key set " + list(p), p);
                return;
            case 37:
                d.gameMode = first;
                d.received(f, "set game mode " + first);
                c3Answer(seq, cmd, "game mode " + first, p);
                return;
            case 38:
                d.settings.put(9, new int[]{first});
                d.received(f, "set hearing protection " + first);
                c3Answer(seq, cmd, "hearing protection " + first, p);
                return;
            case 36:
                d.received(f, "factory reset");
                d.resetState();
                return;
            default:
                // 3D sound, multipoint, ANC level ...: kept under the command
                d.settings.put(cmd, p);
                d.received(f, "set " + cmd + " " + list(p));
                c3Answer(seq, cmd, cmd + " set " + list(p), p);
        }
    }

    private void c3Item(int seq, int item) {
        switch (item) {
            case 0xFF:
                c3Answer(seq, 0x27, "handshake ok", 0xFF, 1, 1);
                return;
            case 0x01:
                c3Answer(seq, 0x27, "left " + d.battery + "%, right " + d.batteryRight + "%",
                        1, 2, d.battery, d.batteryRight);
                return;
            case 0x02: {
                int[] v = firmware();
                // little-endian, read back as v<byte 2>.<byte 1>.<byte 0>
                c3Answer(seq, 0x27, "version " + d.getVersion(), 2, 4, v[2], v[1], v[0], 0);
                return;
            }
            case 0x04: {
                int[] eq = d.eq.length >= 11 ? d.eq : concat(new int[]{d.eq.length > 0 ? d.eq[0] : 0},
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                c3Answer(seq, 0x27, "EQ " + list(eq), concat(new int[]{4, eq.length}, eq));
                return;
            }
            case 0x05: {
                // four gestures, each left slot, 1, action, right slot, 1, action
                int[] table = new int[24];
                for (int g = 0; g < 4; g++) {
                    int left = 2 * g + 1;
                    int right = 2 * g + 2;
                    table[6 * g] = left;
                    table[6 * g + 1] = 1;
                    table[6 * g + 2] = d.gestures.getOrDefault(left, 0);
                    table[6 * g + 3] = right;
                    table[6 * g + 4] = 1;
                    table[6 * g + 5] = d.gestures.getOrDefault(right, 0);
                }
                c3Answer(seq, 0x27, "keys", concat(new int[]{5, 24}, table));
                return;
            }
            case 0x0C:
                c3Answer(seq, 0x27, "ANC mode " + d.ancMode, 0x0C, 1, d.ancMode);
                return;
            case 0x18:
            case 0x19: {
                // X-3D as set by 50 (state), multipoint as set by 51 (1, 1, state)
                int[] set = d.settings.getOrDefault(item == 0x18 ? 50 : 51, new int[]{0});
                c3Answer(seq, 0x27, (item == 0x18 ? "X-3D " : "multipoint ") + set[set.length - 1],
                        item, 1, set[set.length - 1]);
                return;
            }
            case 0x09: {
                int protect = d.settings.getOrDefault(9, new int[]{0})[0];
                c3Answer(seq, 0x27, "hearing protection " + protect, 9, 1, protect);
                return;
            }
            default:
                d.print("   item 0x" + Integer.toHexString(item) + " not kept, no answer");
        }
    }

    // ---------------------------------------------------------------- 08 EE frames with a group

    private void pro(byte[] f) {
        byte[][] frames = eeFrames(f);
        if (frames == null) {
            d.received(f, "not an 08 EE frame, no answer");
            return;
        }
        for (byte[] frame : frames) {
            if (!checksumOk(frame)) {
                d.received(frame, "bad checksum, no answer");
                continue;
            }
            proFrame(frame, u(frame[5]), u(frame[6]), ints(frame, 9, frame.length - 1));
        }
    }

    private void proAnswer(int group, int cmd, String meaning, int... payload) {
        d.send(eeFrame(0x09, group, cmd, payload), meaning);
    }

    private void proFrame(byte[] f, int group, int cmd, int[] p) {
        int first = p.length > 0 ? p[0] : 0;
        switch (group << 8 | cmd) {
            case 0x0103:
                d.received(f, "batteries?");
                // each value is read back as (value + 1) * 10
                proAnswer(group, cmd, "left " + d.battery + "%, right " + d.batteryRight + "%",
                        Math.max(0, Math.round(d.battery / 10f) - 1), Math.max(0, Math.round(d.batteryRight / 10f) - 1));
                return;
            case 0x0105:
                d.received(f, "version?");
                proAnswer(group, cmd, "version " + d.getVersion(), ascii(d.getVersion()));
                return;
            case 0x0205:
                d.received(f, "EQ?");
                proAnswer(group, cmd, "EQ " + list(d.eq), d.eq);
                return;
            case 0x0281:
                d.eq = p;
                d.received(f, "set EQ " + list(p));
                proAnswer(group, cmd, "EQ " + list(d.eq), d.eq);
                return;
            case 0x0301:
                d.ancMode = first;
                d.received(f, "set ambient sound " + first);
                proAnswer(group, 0x02, "ambient sound " + d.ancMode, d.ancMode);
                return;
            case 0x0302:
                d.received(f, "ambient sound?");
                proAnswer(group, cmd, "ambient sound " + d.ancMode, d.ancMode);
                return;
            case 0x0303: {
                int normal = d.settings.getOrDefault(0x0303, new int[]{0})[0];
                d.received(f, "normal ANC?");
                proAnswer(group, cmd, "normal ANC " + normal, normal);
                return;
            }
            case 0x0304:
                d.settings.put(0x0303, new int[]{first});
                d.received(f, "set normal ANC " + first);
                proAnswer(group, 0x03, "normal ANC " + first, first);
                return;
            case 0x0483:
                d.received(f, "factory reset");
                d.resetState();
                return;
            default:
                d.received(f, "group " + group + " command 0x" + Integer.toHexString(cmd) + " not known, no answer");
        }
    }
}
