// Stand-in for a speaker's side of the 08 EE frames (Bts11/12/13/31/35 utils answered with 09 EE frames, Bts52Util with EA frames).
package com.obvomex.tribit.device;

import java.util.Arrays;

/**
 * Requests are 08 EE 00 00 00, type, command, length, payload, checksum. The speaker answers a
 * query with its value under the same command, and a setting with the value it now holds: the
 * 08 EE speakers in 09 EE frames (the parsers read the command at byte 6 and the payload from
 * byte 9 up to the checksum), the Blast family in EA frames (EA, group, command, payload,
 * checksum), where a command with a payload sets what the same command without one queries
 * (the EQ buttons are set with 0x47 or 0x18 and queried with 0x48 or 0x19, answered under 0x47/0x48).
 */
final class SpeakerFrames extends Frames {

    /** The EQ buttons by index, each as its set frame carried it (08 EE 0x18, Blast family 0x47). */
    private final java.util.Map<Integer, int[]> eqButtons = new java.util.TreeMap<>();

    SpeakerFrames(DeviceStandIn d) {
        super(d);
    }

    @Override
    void receive(byte[] chunk) {
        byte[][] frames = eeFrames(chunk);
        if (frames == null) {
            d.received(chunk, "not an 08 EE frame, no answer");
            return;
        }
        for (byte[] f : frames) {
            if (!checksumOk(f)) {
                d.received(f, "bad checksum, no answer");
                continue;
            }
            int[] payload = ints(f, 9, f.length - 1);
            if (d.getProtocol() == DeviceStandIn.Protocol.BLAST) {
                blast(f, u(f[5]), u(f[6]), payload);
            } else {
                speaker(f, u(f[5]), u(f[6]), payload);
            }
        }
    }

    // ---------------------------------------------------------------- 09 EE answers

    private void answer(int type, int cmd, String meaning, int... payload) {
        d.send(eeFrame(0x09, type, cmd, payload), meaning);
    }

    private void speaker(byte[] f, int type, int cmd, int[] p) {
        int first = p.length > 0 ? p[0] : 0;
        switch (cmd) {
            case 0x01:
                d.received(f, "shut down");
                d.powerOff();
                return;
            case 0x02:
                d.received(f, "battery?");
                answer(type, 0x02, "battery " + d.battery + "%", d.battery < 5 ? 0 : d.battery);
                return;
            case 0x06:
                d.received(f, "version?");
                answer(type, 0x06, "version " + d.getVersion(), d.firmware);
                return;
            case 0x09:
                d.received(f, "volume?");
                answer(type, 0x09, "volume " + d.volume, d.volume);
                return;
            case 0x88:
                d.volume = first;
                d.received(f, "set volume " + first);
                answer(type, 0x88, "volume " + d.volume, d.volume);
                return;
            case 0x08:
                d.received(f, "play state?");
                answer(type, 0x08, playing(), d.playState);
                return;
            case 0x87: {
                // as the pages send them: Micro 2 and XSound Mega 0 pause, 1 play, 2 previous,
                // 3 next; the other speakers 0 play/pause, 1 previous, 2 next
                String name = d.getName();
                boolean playPause = name.equals("Tribit StormBox Micro 2") || name.equals("Tribit XSound Mega");
                String control = playPause ? CONTROLS_PLAY_PAUSE[Math.min(first, 4)] : CONTROLS_TOGGLE[Math.min(first, 3)];
                d.received(f, "play control " + control);
                play(control);
                answer(type, 0x08, playing(), d.playState);
                return;
            }
            case 0x05:
                d.received(f, "EQ?");
                answer(type, 0x05, "EQ " + list(d.eq), d.eq);
                return;
            case 0x82:
                d.eq = p;
                d.received(f, "set EQ mode " + first + " " + list(p));
                answer(type, 0x05, "EQ " + list(d.eq), d.eq);
                return;
            case 0x0B:
                d.sleep = p;
                d.received(f, "set sleep timer " + list(p));
                answer(type, 0x11, "sleep timer, auto off " + list(sleepState()), sleepState());
                return;
            case 0x8C:
                d.autoOff = first;
                d.received(f, "set auto power off " + first);
                answer(type, 0x11, "sleep timer, auto off " + list(sleepState()), sleepState());
                return;
            case 0x11:
                d.received(f, "sleep timer?");
                answer(type, 0x11, "sleep timer, auto off " + list(sleepState()), sleepState());
                return;
            case 0x90:
                d.voicePrompt = p;
                d.received(f, "set voice prompt / channels " + list(p));
                answer(type, 0x91, "voice prompt " + list(d.voicePrompt), d.voicePrompt);
                return;
            case 0x91:
                d.received(f, "voice prompt / channels?");
                answer(type, 0x91, "voice prompt " + list(d.voicePrompt), d.voicePrompt);
                return;
            case 0x14:
                d.lightMode = first;
                d.received(f, "set light mode " + first);
                answer(type, 0x15, "light mode " + d.lightMode, d.lightMode);
                return;
            case 0x15:
                d.received(f, "light mode?");
                answer(type, 0x15, "light mode " + d.lightMode, d.lightMode);
                return;
            case 0x27:
                d.gameMode = first;
                d.received(f, "set game mode " + first);
                answer(type, 0x28, "game mode " + d.gameMode, d.gameMode);
                return;
            case 0x28:
                d.received(f, "game mode?");
                answer(type, 0x28, "game mode " + d.gameMode, d.gameMode);
                return;
            case 0x18:
                // the clock (year .. second[, 12/24 h]) or one EQ button (count, index, EQ mode, gains)
                if (p.length <= 8) {
                    d.settings.put(0x18, p);
                    if (p.length == 8) {
                        d.settings.put(0x19, new int[]{p[7], 0, 0});
                    }
                    d.received(f, "set clock " + list(p));
                } else {
                    setEqButton(p);
                    d.received(f, "set EQ button " + list(p));
                    answer(type, 0x18, "EQ button " + list(p), p);
                }
                return;
            case 0x19: {
                if (!"Tribit AquaEase".equals(d.getName())) {
                    // the speakers without a clock answer with their EQ buttons, one frame a button
                    d.received(f, "EQ buttons?");
                    for (int[] button : eqButtonsNow()) {
                        answer(type, 0x19, "EQ button " + list(button), button);
                    }
                    return;
                }
                int[] value = d.settings.get(0x19);
                if (value == null) {
                    // read as the time format (first value) or as one EQ button: count, index, preset
                    value = new int[]{1, 0, 0};
                }
                d.received(f, "time format?");
                answer(type, 0x19, "time format " + list(value), value);
                return;
            }
            case 0x12:
                d.received(f, "battery type?");
                answer(type, 0x12, "battery type 0", 0);
                return;
            case 0x13:
                d.received(f, "MIC mode?");
                answer(type, 0x13, "MIC mode 0", 0);
                return;
            case 0x20:
                d.received(f, "charging?");
                answer(type, 0x20, "not charging", 0);
                return;
            case 0x21:
                d.settings.put(0x21, p);
                d.received(f, "set light bar colour " + list(p));
                return;
            case 0x26:
                d.settings.remove(0x21);
                d.received(f, "reset light " + first);
                return;
            case 0x7C:
                d.received(f, "factory reset");
                d.resetState();
                eqButtons.clear();
                return;
            case 0x17:
                d.received(f, "disconnect");
                d.powerOff();
                return;
            case 0x40:
                d.received(f, "ready for upgrade? (upgrade not served, no answer)");
                return;
            default:
                d.received(f, "command 0x" + Integer.toHexString(cmd) + " not known, no answer");
        }
    }

    /**
     * The voice prompts a speaker starts with: the StormBox Micro 2 has five switches (its info
     * page opens the five-switch page on a five-value answer), the others one.
     */
    static int[] voicePrompts(String name) {
        return "Tribit StormBox Micro 2".equals(name) ? new int[]{1, 1, 1, 1, 1} : new int[]{1};
    }

    /** Keeps one EQ button (count, index, EQ type, gains); a count of 0 turns them back to the default. */
    private void setEqButton(int[] p) {
        if (p[0] == 0) {
            eqButtons.clear();
        } else {
            eqButtons.put(p.length > 1 ? p[1] : 0, p);
        }
    }

    /** The EQ buttons in index order, or the default ones before any set. */
    private int[][] eqButtonsNow() {
        return eqButtons.isEmpty() ? defaultEqButtons() : eqButtons.values().toArray(new int[0][]);
    }

    /** The speakers with two EQ buttons, as the EQ-button pages list them; the others have three. */
    private static final java.util.List<String> TWO_EQ_BUTTONS = Arrays.asList("Tribit StormBox Lava",
            "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2", "Tribit StormBox Max", "Tribit StormBox Micro 3",
            "Tribit StormBox 2");

    /**
     * The EQ buttons before any set (and after a count of 0), as the pages reset them: button i
     * holds EQ i with gains 0, ten gains on the Lava and the Blast 2, nine on the others.
     */
    private int[][] defaultEqButtons() {
        String name = d.getName();
        int gains = name.equals("Tribit StormBox Lava") || name.endsWith("StormBox Blast 2") ? 10 : 9;
        int[][] buttons = new int[TWO_EQ_BUTTONS.contains(name) ? 2 : 3][3 + gains];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i][0] = buttons.length;
            buttons[i][1] = i;
            buttons[i][2] = i;
        }
        return buttons;
    }

    private int[] sleepState() {
        return concat(d.sleep, d.autoOff);
    }

    private static final String[] CONTROLS_PLAY_PAUSE = {"pause", "play", "previous", "next", "unknown"};
    private static final String[] CONTROLS_TOGGLE = {"play/pause", "previous", "next", "unknown"};
    /** The Blast family's codes: 1 previous, 2 next, 3 pause, 4 play. */
    private static final String[] CONTROLS_BLAST = {"unknown", "previous", "next", "pause", "play", "unknown"};

    private void play(String control) {
        switch (control) {
            case "pause":
                d.playState = 0;
                break;
            case "play":
                d.playState = 1;
                break;
            case "play/pause":
                d.playState = 1 - d.playState;
                break;
            case "next":
                d.trackSkips++;
                break;
            case "previous":
                d.trackSkips--;
                break;
            default:
                break;
        }
    }

    private String playing() {
        return d.playState == 1 ? "playing" : "paused";
    }

    // ---------------------------------------------------------------- EA answers

    /** Indexes in a light mode's row: bar, left and right colour (r, g, b, brightness) ... */
    private static final int BAR = 0, LEFT = 4, RIGHT = 8;
    /** ... then the colour mode and the movement of bar, left and right. */
    private static final int COLOUR_MODE = 12, MOVE = 15;

    /** The Blast family's custom light per light mode 1 to 3, as the light commands set it. */
    private int[][] light = new int[4][];

    private int[] light(int mode) {
        int m = Math.max(1, Math.min(mode, 3));
        if (light[m] == null) {
            light[m] = new int[]{255, 0, 0, 100, 0, 255, 0, 100, 0, 0, 255, 100, 1, 1, 1, 1, 1, 1};
        }
        return light[m];
    }

    /** Sets from a light command's payload (mode first), then answers with all three modes. */
    private void lightCommand(byte[] f, int type, int cmd, int[] p) {
        boolean two = d.getName().endsWith("Blast 2");
        if (p.length > 0) {
            int[] row = light(p[0]);
            int zone = p.length > 1 ? p[1] : 0;
            int base = cmd == 0x3D ? BAR : zone == 1 ? LEFT : zone == 2 ? RIGHT : BAR;
            if (cmd == 0x3D || cmd == 0x3C) {
                // r, g, b after the mode (0x3D) or the zone (0x3C), or the brightness after the zone
                int from = cmd == 0x3D && p.length == 4 ? 1 : 2;
                if (p.length - from == 3) {
                    System.arraycopy(p, from, row, base, 3);
                } else if (p.length == 3) {
                    row[base + 3] = p[2];
                }
            } else if (cmd == 0x3F && p.length > 1) {
                row[COLOUR_MODE] = p[1];
            } else if (cmd == 0x46 && p.length > 2 && zone >= 1 && zone <= 2) {
                row[COLOUR_MODE + zone] = p[2];
            } else if (cmd == 0x43 && p.length > 2 && zone >= 1 && zone <= 3) {
                row[MOVE + zone - 1] = p[2];
            }
        }
        d.received(f, (p.length > 0 ? "set light 0x" : "light 0x") + Integer.toHexString(cmd) + (p.length > 0 ? " " + list(p) : "?"));
        int[] answer = new int[0];
        for (int m = 1; m <= 3; m++) {
            int[] row = light(m);
            switch (cmd) {
                case 0x3D: // mode, bar r, g, b, brightness
                    answer = concat(answer, m, row[BAR], row[BAR + 1], row[BAR + 2], row[BAR + 3]);
                    break;
                case 0x3C: // mode, left r, g, b, brightness[, right r, g, b, brightness]
                    answer = concat(concat(answer, m), Arrays.copyOfRange(row, LEFT, two ? RIGHT + 4 : LEFT + 4));
                    break;
                case 0x3F: // mode, bar colour mode
                    answer = concat(answer, m, row[COLOUR_MODE]);
                    break;
                case 0x46: // mode, left[, right] colour mode
                    answer = concat(concat(answer, m), Arrays.copyOfRange(row, COLOUR_MODE + 1, COLOUR_MODE + (two ? 3 : 2)));
                    break;
                default: // 0x43: mode, bar, left[, right] movement
                    answer = concat(concat(answer, m), Arrays.copyOfRange(row, MOVE, MOVE + (two ? 3 : 2)));
                    break;
            }
        }
        blastAnswer(type, cmd, "light 0x" + Integer.toHexString(cmd) + " " + list(answer), answer);
    }

    private void blastAnswer(int group, int cmd, String meaning, int... payload) {
        int[] frame = concat(new int[]{0xEA, group, cmd}, payload);
        byte[] f = bytes(concat(frame, 0));
        f[f.length - 1] = (byte) sum(f, f.length - 1);
        d.send(f, meaning);
    }

    private void blast(byte[] f, int type, int cmd, int[] p) {
        boolean set = p.length > 0;
        int first = set ? p[0] : 0;
        switch (cmd) {
            case 0x01:
                if (set) {
                    d.received(f, "shut down");
                    d.powerOff();
                } else {
                    d.received(f, "version?");
                    // the pages read the version after the "_" of a model_version text
                    blastAnswer(type, 0x01, "version " + d.getVersion(), ascii("BTS52_" + d.getVersion().substring(1)));
                }
                return;
            case 0x06:
                d.received(f, "battery?");
                blastAnswer(type, 0x06, "battery " + d.battery + "%", d.battery);
                return;
            case 0x08:
                d.received(f, "charging?");
                blastAnswer(type, 0x08, "not charging", 0);
                return;
            case 0x60:
                d.received(f, "second speaker battery?");
                blastAnswer(type, 0x60, "no second speaker", 0);
                return;
            case 0x65:
                d.received(f, "model?");
                blastAnswer(type, 0x65, "model 0", 0, 0);
                return;
            case 0x12:
                if (set) {
                    d.volume = first;
                }
                d.received(f, set ? "set volume " + first : "volume?");
                blastAnswer(type, 0x12, "volume " + d.volume, d.volume);
                return;
            case 0x13:
                if (set) {
                    play(CONTROLS_BLAST[Math.min(first, 5)]);
                }
                d.received(f, set ? "play control " + CONTROLS_BLAST[Math.min(first, 5)] : "play state?");
                blastAnswer(type, 0x13, playing(), d.playState == 1 ? 1 : 2);
                return;
            case 0x15:
                if (set) {
                    d.eq = p;
                }
                d.received(f, set ? "set EQ " + list(p) : "EQ?");
                blastAnswer(type, 0x15, "EQ " + list(d.eq), d.eq);
                return;
            case 0x0F:
                if (set) {
                    d.sleep = p;
                }
                d.received(f, set ? "set sleep timer " + list(p) : "sleep timer?");
                blastAnswer(type, 0x0F, "sleep timer " + list(d.sleep), d.sleep);
                return;
            case 0x10:
                if (set) {
                    d.autoOff = first;
                }
                d.received(f, set ? "set auto power off " + first : "auto power off?");
                blastAnswer(type, 0x10, "auto power off " + d.autoOff, d.autoOff);
                return;
            case 0x14:
                if (set) {
                    d.lightMode = first;
                    d.settings.put(0x14, p);
                }
                d.received(f, set ? "set light mode " + list(p) : "light mode?");
                blastAnswer(type, 0x14, "light mode " + d.lightMode, d.lightMode);
                return;
            case 0x30:
            case 0x31:
            case 0x91: // the app's generic voice query: answered as the voice prompt state it reads
                if (set) {
                    d.voicePrompt = p;
                }
                d.received(f, set ? "set voice prompt " + list(p) : "voice prompt?");
                blastAnswer(type, cmd == 0x91 ? 0x31 : cmd, "voice prompt " + list(d.voicePrompt), d.voicePrompt);
                return;
            case 0x18:
            case 0x19:
                // the Blast's EQ-button page sets (0x18) and queries (0x19) as the 08 EE speakers
                // do; the answers come under 0x47 and 0x48 all the same, as the page reads them
            case 0x47:
            case 0x48:
                if (set) {
                    // one EQ button (count, index, EQ type, gains), answered under 0x47
                    setEqButton(p);
                    d.received(f, "set EQ button " + list(p));
                    blastAnswer(type, 0x47, "EQ button " + list(p), p);
                    return;
                }
                // the query (0x48) is answered one frame a button, in index order
                d.received(f, "EQ buttons?");
                for (int[] button : eqButtonsNow()) {
                    blastAnswer(type, 0x48, "EQ button " + list(button), button);
                }
                return;
            case 0x33:
            case 0x62:
            case 0x64: {
                // the light-with-volume, mac and howling switches (0 off, 1 on), off until set
                String what = cmd == 0x33 ? "light volume " : cmd == 0x62 ? "mac " : "howling ";
                if (set) {
                    d.settings.put(cmd, p);
                }
                int[] value = d.settings.containsKey(cmd) ? d.settings.get(cmd) : new int[]{0};
                d.received(f, set ? "set " + what + list(p) : what + "?");
                blastAnswer(type, cmd, what + list(value), value);
                return;
            }
            case 0x61:
                d.received(f, "forget the paired phones");
                return;
            case 0x7C:
                d.received(f, "factory reset");
                d.resetState();
                light = new int[4][];
                eqButtons.clear();
                return;
            case 0x3C:
            case 0x3D:
            case 0x3F:
            case 0x43:
            case 0x46:
                lightCommand(f, type, cmd, p);
                return;
            case 0x59:
                // the page waits for command 0x42 before it hands the link to the upgrade
                d.received(f, "ready for upgrade?");
                blastAnswer(type, 0x42, "ready for upgrade");
                return;
            case 0x58:
            case 0x5A:
            case 0x5B:
            case 0x5C:
            case 0x5D:
                d.received(f, "DSP upgrade frame (not served, no answer)");
                return;
            default:
                // light, howling, mac ...: a setting is kept under its command and read back
                if (set) {
                    d.settings.put(cmd, p);
                    d.received(f, "set 0x" + Integer.toHexString(cmd) + " " + list(p));
                    blastAnswer(type, cmd, "0x" + Integer.toHexString(cmd) + " " + list(p), p);
                } else if (d.settings.containsKey(cmd)) {
                    d.received(f, "0x" + Integer.toHexString(cmd) + "?");
                    blastAnswer(type, cmd, "0x" + Integer.toHexString(cmd) + " " + list(d.settings.get(cmd)),
                            d.settings.get(cmd));
                } else {
                    d.received(f, "0x" + Integer.toHexString(cmd) + "? never set, no answer");
                }
        }
    }
}
