// Stand-in for the personal-sound (APS) side of earbuds: reads the app's APS packets on its own RFCOMM link and answers them from the profile and tone they set.
package com.obvomex.tribit.device;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * The packets are this project's own format, built by the APS engine stand-in
 * (com.telvaza.apsctrl.ShadowMzControl): the app sends each in fragments led by a sequence number
 * (0 starts a packet), which the earbuds acknowledge one by one (02 01 01); a packet is a type,
 * a two-byte length and a body. The earbuds answer with events, 01, a length and a type with its
 * body: device information (type 12: power, TWS state, whether a profile is loaded, APS version)
 * and the loaded profile (type 4). A profile packet loads the profile on the earbuds (an empty one
 * clears it), a processing packet (type 2) switches it on or off, a tone packet (type 28) plays a
 * tone of the hearing test, mutes it or ends the test.
 */
final class ApsFrames {
    /** The APS service the app connects to. */
    static final UUID SERVICE = UUID.fromString("0000fdb3-4625-4ab6-8a7b-91fb8e4f1dbc");
    private static final String VERSION = "v1.8.0";

    private final DeviceStandIn d;
    private final ByteArrayOutputStream packet = new ByteArrayOutputStream();
    /** The loaded profile as its packet body (processing state first), null while none is. */
    private byte[] profile;
    private int tones;

    ApsFrames(DeviceStandIn d) {
        this.d = d;
    }

    void receive(byte[] fragment) {
        if (fragment.length == 0) {
            return;
        }
        if (fragment[0] == 0) {
            packet.reset();
        }
        packet.write(fragment, 1, fragment.length - 1);
        byte[] p = packet.toByteArray();
        if (p.length < 3 || p.length < 3 + ((p[1] & 0xFF) << 8 | p[2] & 0xFF)) {
            got(fragment, "APS fragment");
            return;
        }
        packet.reset();
        ByteBuffer body = ByteBuffer.wrap(p, 3, p.length - 3);
        switch (p[0]) {
            case 8:
                got(p, "APS device information?");
                byte[] version = VERSION.getBytes(StandardCharsets.US_ASCII);
                event("device information, APS " + VERSION, ByteBuffer.allocate(4 + version.length).put((byte) 12)
                        .put((byte) (d.isPoweredOn() ? 1 : 0)).put((byte) 3).put((byte) (profile != null ? 1 : 0)).put(version).array());
                break;
            case 6:
                got(p, "APS profile?");
                if (profile != null) {
                    event("profile " + getSoundProfile(), ByteBuffer.allocate(1 + profile.length).put((byte) 4).put(profile).array());
                }
                break;
            case 4:
                profile = body.remaining() == 0 ? null : Arrays.copyOfRange(p, 3, p.length);
                got(p, profile == null ? "profile cleared" : "profile " + getSoundProfile() + " loaded, " + (isSoundOn() ? "on" : "off"));
                break;
            case 2:
                if (profile != null) {
                    profile[0] = body.get();
                }
                got(p, "personal sound " + (isSoundOn() ? "on" : "off"));
                break;
            case 28:
                int state = body.get();
                int ear = body.get();
                int hz = (body.get() & 0xFF) << 8 | body.get() & 0xFF;
                tones += state == 2 ? 1 : 0;
                got(p, state == 0 ? "hearing test ended" : (ear == 0 ? "left " : "right ") + hz + " Hz, "
                        + body.get() + " dB, " + (state == 2 ? "playing" : "muted"));
                break;
            default:
                got(p, "APS packet of unknown type");
        }
    }

    /** Prints what came and acknowledges it. */
    private void got(byte[] received, String meaning) {
        d.received(received, meaning);
        d.sendAps(new byte[] {2, 1, 1}, "acknowledged");
    }

    private void event(String meaning, byte[] payload) {
        d.sendAps(ByteBuffer.allocate(2 + payload.length).put((byte) 1).put((byte) payload.length).put(payload).array(), meaning);
    }

    /** Name of the loaded profile, null while none is. */
    String getSoundProfile() {
        if (profile == null) {
            return null;
        }
        int start = 22 + 2 * (profile[21] & 0xFF);
        return new String(profile, start, profile.length - start, StandardCharsets.UTF_8);
    }

    /** Whether the loaded profile is switched on. */
    boolean isSoundOn() {
        return profile != null && profile[0] != 0;
    }

    int getTonesPlayed() {
        return tones;
    }
}
