// Stand-in for the Telvaza APS engine, the native mz_control library that MzControl wraps (a JVM cannot load it): a Robolectric shadow of MzControl (registered in src/test/resources/robolectric.properties) that keeps the profiles, the active profile and the hearing test in Java, and builds the earbuds' packets in this project's own format.
package com.telvaza.apsctrl;

import com.telvaza.apsctrl.utils.ApsControlBufferReturn;
import com.telvaza.apsctrl.utils.ApsControlHandleMsgReturn;
import com.telvaza.apsctrl.utils.ApsError;
import com.telvaza.apsctrl.utils.ApsProfile;
import com.telvaza.apsctrl.utils.MzMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;

/**
 * The engine behind MzControl's natives that the app's jobs reach; the others keep Robolectric's
 * default answer (nothing, 0, false or null: no cloud upload address, no encryption key, no
 * predefined or protected profiles).
 *
 * <p>Settings come from the calibration file the app copies out of its assets
 * (telvaza_ps_calibration.cfg, key=value lines): the supported devices by service UUID, the test
 * frequencies and levels, and the delays between tones. Profiles are kept newest first in the
 * profile file the app names (a JSON array under files/.ht_profiles).
 *
 * <p>Packets for the earbuds are a message type (MzMsg), a two-byte length and a body; the earbuds
 * answer with the type and a body. A profile body is the processing state, uid, ts, compensation
 * level, the number of frequencies, the left and right thresholds (dB, a byte each) and the name;
 * an empty one clears the earbuds' profile. Device information is the power state, the TWS state,
 * whether a profile is loaded and the APS version. A tone is its state (0 test ended, 1 muted,
 * 2 playing), the ear (0 left, 1 right), the frequency (two bytes) and the level.
 *
 * <p>The hearing test finds a threshold per ear and frequency: the first tone plays at the start
 * level; each tone heard plays the next one a step lower, down to the lowest level; one not heard
 * ends the frequency at the last level heard, or, before any was heard, plays a step higher up to
 * the highest level.
 */
@Implements(MzControl.class)
public class ShadowMzControl {
    private static final String LIB_VERSION = "v1.8.0";
    private static final Random random = new Random();

    private static final Properties settings = new Properties();
    private static File profileFile;
    private static final List<Profile> profiles = new ArrayList<>();
    private static long activeUid;
    private static long activeTs;
    private static int processing;

    // what the earbuds reported
    private static int power;
    private static int tws;
    private static boolean remoteHasProfile;
    private static String remoteVersion;
    private static Profile received;
    private static int receivedProcessing;

    // the hearing test
    private static int[] frequencies = new int[0];
    private static float[][] thresholds;
    private static boolean calibrating;
    private static boolean calibrated;
    private static boolean muted;
    private static int ear;
    private static int index;
    private static int level;
    private static Integer heardAt;

    private static final class Profile {
        String name;
        long uid;
        long ts;
        float compensation = 1;
        int cloud;
        float[] left;
        float[] right;

        ApsProfile toApsProfile() {
            float[] bands = new float[left.length];
            int[] hz = new int[left.length];
            for (int i = 0; i < left.length; i++) {
                hz[i] = i < frequencies.length ? frequencies[i] : 0;
                bands[i] = hz[i];
            }
            return new ApsProfile(name, uid, ts, false, compensation, hz, new float[left.length],
                    left, right, bands, left, right, cloud);
        }
    }

    @Implementation
    protected static void __staticInitializer__() {
        // the library is this class: nothing to load
    }

    @Implementation
    protected static long Init(String profilePath, String settingsPath, int sampleRate, int unused, String manufacturer,
                               String model, String platform, String osVersion, String appVersion) {
        settings.clear();
        try (InputStream in = new FileInputStream(settingsPath)) {
            settings.load(in);
        } catch (IOException e) {
            return 0;
        }
        String[] hz = settings.getProperty("frequencies", "").split(",");
        frequencies = new int[hz.length];
        for (int i = 0; i < hz.length; i++) {
            frequencies[i] = Integer.parseInt(hz[i].trim());
        }
        profileFile = new File(profilePath);
        activeUid = activeTs = 0;
        processing = power = tws = receivedProcessing = 0;
        remoteHasProfile = calibrating = calibrated = false;
        remoteVersion = null;
        received = null;
        load();
        return 1;
    }

    @Implementation
    protected static long Reload(long instance, int sampleRate) {
        load();
        return instance;
    }

    // ---------------------------------------------------------------- profiles

    private static void load() {
        profiles.clear();
        try {
            JSONArray list = new JSONArray(new String(Files.readAllBytes(profileFile.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                Profile p = new Profile();
                p.name = o.getString("name");
                p.uid = o.getLong("uid");
                p.ts = o.getLong("ts");
                p.compensation = (float) o.getDouble("compensation");
                p.cloud = o.getInt("cloud");
                p.left = floats(o.getJSONArray("left"));
                p.right = floats(o.getJSONArray("right"));
                profiles.add(p);
            }
        } catch (IOException | JSONException e) {
            // no profile saved yet
        }
    }

    private static float[] floats(JSONArray a) throws JSONException {
        float[] f = new float[a.length()];
        for (int i = 0; i < f.length; i++) {
            f[i] = (float) a.getDouble(i);
        }
        return f;
    }

    private static void save() {
        JSONArray list = new JSONArray();
        try {
            for (Profile p : profiles) {
                list.put(new JSONObject().put("name", p.name).put("uid", p.uid).put("ts", p.ts)
                        .put("compensation", p.compensation).put("cloud", p.cloud)
                        .put("left", new JSONArray(p.left)).put("right", new JSONArray(p.right)));
            }
            try (FileOutputStream out = new FileOutputStream(profileFile)) {
                out.write(list.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot write " + profileFile, e);
        }
    }

    private static Profile find(long uid, long ts) {
        for (Profile p : profiles) {
            if (p.uid == uid && p.ts == ts) {
                return p;
            }
        }
        return null;
    }

    /** Adds a profile in front, with a fresh uid and a timestamp after every other one. */
    private static void addNewest(Profile p) {
        p.uid = 1 + random.nextInt(Integer.MAX_VALUE);
        p.ts = System.currentTimeMillis();
        for (Profile other : profiles) {
            p.ts = Math.max(p.ts, other.ts + 1);
        }
        profiles.add(0, p);
        save();
    }

    private static int checkName(String name) {
        if (name == null || name.trim().isEmpty()) {
            return ApsError.APS_ERROR_PROFILE_NAME_EMPTY;
        }
        return name.length() > Integer.parseInt(settings.getProperty("name_max", "18"))
                ? ApsError.APS_ERROR_PROFILE_NAME_TOO_LONG : 0;
    }

    @Implementation
    protected static ApsProfile[] GetProfiles(long instance) {
        ApsProfile[] out = new ApsProfile[profiles.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = profiles.get(i).toApsProfile();
        }
        return out;
    }

    @Implementation
    protected static int NumberOfProfiles(long instance) {
        return profiles.size();
    }

    @Implementation
    protected static int NumberOfUserProfiles(long instance) {
        return profiles.size();
    }

    @Implementation
    protected static int ProfileNameBusy(long instance, String name) {
        int error = checkName(name);
        if (error == ApsError.APS_ERROR_PROFILE_NAME_EMPTY) {
            return error;
        }
        for (Profile p : profiles) {
            if (p.name.equals(name)) {
                return 1;
            }
        }
        return 0;
    }

    @Implementation
    protected static long GetActiveProfileUid(long instance) {
        return activeUid;
    }

    @Implementation
    protected static long GetActiveProfileTs(long instance) {
        return activeTs;
    }

    @Implementation
    protected static int ClearCachedActiveProfile(long instance) {
        activeUid = activeTs = 0;
        return 0;
    }

    /** Makes the profile the active one, switched on; the packet loads it on the earbuds. */
    @Implementation
    protected static byte[] SetActiveProfile(long instance, long uid, long ts) {
        Profile p = find(uid, ts);
        if (p == null) {
            return null;
        }
        activeUid = uid;
        activeTs = ts;
        processing = 1;
        return packet(MzMsg.MZ_MSG_TYPE_PROFILE_ATTR, body(p, processing));
    }

    @Implementation
    protected static int GetProcessingState(long instance) {
        return processing;
    }

    @Implementation
    protected static byte[] SetProcessingState(long instance, int state) {
        processing = state;
        return packet(MzMsg.MZ_MSG_TYPE_CONTROL_ATTR, (byte) state);
    }

    @Implementation
    protected static ApsControlBufferReturn SetCompensationLevel(long instance, long uid, long ts, float value) {
        ApsControlBufferReturn r = new ApsControlBufferReturn();
        Profile p = find(uid, ts);
        if (p == null) {
            r.error = ApsError.APS_ERROR_UNKNOWN_PROFILE;
            return r;
        }
        p.compensation = value;
        save();
        if (uid == activeUid && ts == activeTs) {
            r.return_buffer = packet(MzMsg.MZ_MSG_TYPE_PROFILE_ATTR, body(p, processing));
        }
        return r;
    }

    /** Renames the profile; the active one is loaded again on the earbuds under its new name. */
    @Implementation
    protected static ApsControlBufferReturn RenameProfile(long instance, long uid, long ts, String name) {
        ApsControlBufferReturn r = new ApsControlBufferReturn();
        Profile p = find(uid, ts);
        r.error = p == null ? ApsError.APS_ERROR_UNKNOWN_PROFILE : checkName(name);
        if (r.error == 0) {
            p.name = name;
            save();
            if (uid == activeUid && ts == activeTs) {
                r.return_buffer = packet(MzMsg.MZ_MSG_TYPE_PROFILE_ATTR, body(p, processing));
            }
        }
        return r;
    }

    /** Deletes the profile; deleting the active one clears the earbuds' profile too. */
    @Implementation
    protected static ApsControlBufferReturn DeleteProfile(long instance, long uid, long ts) {
        ApsControlBufferReturn r = new ApsControlBufferReturn();
        Profile p = find(uid, ts);
        if (p == null) {
            r.error = ApsError.APS_ERROR_UNKNOWN_PROFILE;
            return r;
        }
        profiles.remove(p);
        save();
        if (uid == activeUid && ts == activeTs) {
            activeUid = activeTs = 0;
            processing = 0;
            r.return_buffer = packet(MzMsg.MZ_MSG_TYPE_PROFILE_ATTR);
        }
        return r;
    }

    /** Keeps the profile the earbuds reported, as the newest one. */
    @Implementation
    protected static int SaveReceivedProfile(long instance) {
        if (received == null) {
            return ApsError.APS_ERROR_PROFILE_NOT_SET;
        }
        if (find(received.uid, received.ts) == null) {
            profiles.add(0, received);
            save();
        }
        return 0;
    }

    // ---------------------------------------------------------------- the earbuds

    private static byte[] packet(int type, byte... body) {
        return ByteBuffer.allocate(3 + body.length).put((byte) type).putShort((short) body.length).put(body).array();
    }

    private static byte[] body(Profile p, int state) {
        byte[] name = p.name.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(22 + 2 * p.left.length + name.length);
        b.put((byte) state).putLong(p.uid).putLong(p.ts).putFloat(p.compensation).put((byte) p.left.length);
        for (float f : p.left) {
            b.put((byte) Math.round(f));
        }
        for (float f : p.right) {
            b.put((byte) Math.round(f));
        }
        return b.put(name).array();
    }

    @Implementation
    protected static byte[] GetDeviceInfoRequest(long instance) {
        return packet(MzMsg.MZ_MSG_TYPE_GET_DEVICE_INFO);
    }

    @Implementation
    protected static byte[] GetProfileRequest(long instance) {
        return packet(MzMsg.MZ_MSG_TYPE_GET_PROFILE_ATTR);
    }

    /** The earbuds keep no VDC data apart from the profile: nothing to send. */
    @Implementation
    protected static ApsControlBufferReturn SetVdcData(long instance) {
        ApsControlBufferReturn r = new ApsControlBufferReturn();
        r.error = ApsError.APS_ERROR_VDC_OK;
        return r;
    }

    /** Reads one message of the earbuds and keeps what it reports. */
    @Implementation
    protected static ApsControlHandleMsgReturn HandleMsg(long instance, byte[] buffer) {
        ApsControlHandleMsgReturn r = new ApsControlHandleMsgReturn();
        try {
            ByteBuffer in = ByteBuffer.wrap(buffer);
            r.finished_type = in.get();
            if (r.finished_type == MzMsg.MZ_MSG_TYPE_DEVICE_INFO_V2) {
                power = in.get();
                tws = in.get();
                remoteHasProfile = in.get() != 0;
                remoteVersion = new String(buffer, in.position(), in.remaining(), StandardCharsets.US_ASCII);
            } else if (r.finished_type == MzMsg.MZ_MSG_TYPE_PROFILE_ATTR) {
                Profile p = new Profile();
                receivedProcessing = in.get();
                p.uid = in.getLong();
                p.ts = in.getLong();
                p.compensation = in.getFloat();
                p.left = new float[in.get()];
                p.right = new float[p.left.length];
                for (float[] side : new float[][] {p.left, p.right}) {
                    for (int i = 0; i < side.length; i++) {
                        side[i] = in.get() & 0xFF;
                    }
                }
                p.name = new String(buffer, in.position(), in.remaining(), StandardCharsets.UTF_8);
                received = p;
            } else if (r.finished_type == MzMsg.MZ_MSG_TYPE_CONTROL_ATTR) {
                processing = in.get();
            }
        } catch (RuntimeException e) {
            r.error = ApsError.APS_ERROR_FAIL;
        }
        return r;
    }

    @Implementation
    protected static int GetReceivedDeviceInfoPowerState(long instance) {
        return power;
    }

    @Implementation
    protected static int GetTWSState(long instance) {
        return tws;
    }

    @Implementation
    protected static boolean RemoteProfileAvailable(long instance) {
        return remoteHasProfile;
    }

    @Implementation
    protected static String GetRemoteApsVersion(long instance) {
        return remoteVersion;
    }

    @Implementation
    protected static String GetLibApsVersion(long instance) {
        return LIB_VERSION;
    }

    /** How the earbuds' APS version compares with the one given. */
    @Implementation
    protected static MzControl.ApsVersionResult CompareWithReceivedVersion(long instance, String version) {
        if (remoteVersion == null || version == null) {
            return MzControl.ApsVersionResult.APS_VERSION_INVALID;
        }
        String[] remote = remoteVersion.replace("v", "").split("\\.");
        String[] given = version.replace("v", "").split("\\.");
        try {
            for (int i = 0; i < Math.max(remote.length, given.length); i++) {
                int diff = Integer.compare(i < remote.length ? Integer.parseInt(remote[i]) : 0,
                        i < given.length ? Integer.parseInt(given[i]) : 0);
                if (diff != 0) {
                    return diff < 0 ? MzControl.ApsVersionResult.APS_VERSION_LOWER
                            : MzControl.ApsVersionResult.APS_VERSION_HIGHER;
                }
            }
        } catch (NumberFormatException e) {
            return MzControl.ApsVersionResult.APS_VERSION_INVALID;
        }
        return MzControl.ApsVersionResult.APS_VERSION_EQUAL;
    }

    @Implementation
    protected static int GetReceivedProcessingState(long instance) {
        return receivedProcessing;
    }

    @Implementation
    protected static long GetReceivedProfileUid(long instance) {
        return received == null ? 0 : received.uid;
    }

    @Implementation
    protected static long GetReceivedProfileTs(long instance) {
        return received == null ? 0 : received.ts;
    }

    @Implementation
    protected static float GetReceivedProfileCompensationLevel(long instance) {
        return received == null ? 0 : received.compensation;
    }

    // ---------------------------------------------------------------- supported devices

    /** The company and model ids the settings give for a service UUID, null for another UUID. */
    private static int[] device(String uuid) {
        String ids = settings.getProperty("device." + uuid);
        if (ids == null) {
            return null;
        }
        String[] parts = ids.split(",");
        return new int[] {Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
    }

    @Implementation
    protected static boolean IsBredrUuidSupported(long instance, String uuid) {
        return device(uuid) != null;
    }

    @Implementation
    protected static int GetCompanyId(long instance, String uuid) {
        int[] ids = device(uuid);
        return ids == null ? 0 : ids[0];
    }

    @Implementation
    protected static int GetDeviceModelId(long instance, String uuid) {
        int[] ids = device(uuid);
        return ids == null ? 0 : ids[1];
    }

    @Implementation
    protected static int IsDeviceSupported(long instance, int companyId, int modelId, int rssi, int platform,
                                           boolean isBredr) {
        for (String key : settings.stringPropertyNames()) {
            int[] ids = key.startsWith("device.") ? device(key.substring(7)) : null;
            if (ids != null && ids[0] == companyId && ids[1] == modelId) {
                return 0;
            }
        }
        return ApsError.APS_ERROR_FAIL;
    }

    // ---------------------------------------------------------------- the hearing test

    private static int setting(String key) {
        return Integer.parseInt(settings.getProperty(key).trim());
    }

    private static float delay(String key) {
        return Float.parseFloat(settings.getProperty(key, "0").trim());
    }

    @Implementation
    protected static int StartCalibration(long instance) {
        if (calibrating) {
            return ApsError.APS_ERROR_CALIBRATION_ALREADY_IN_PROGRESS;
        }
        if (frequencies.length == 0) {
            return ApsError.APS_ERROR_CALIBRATION_ERROR_NO_TONES;
        }
        thresholds = new float[2][frequencies.length];
        ear = index = 0;
        level = setting("start_level");
        heardAt = null;
        calibrating = muted = true;
        calibrated = false;
        return 0;
    }

    @Implementation
    protected static int StopCalibration(long instance) {
        if (!calibrating) {
            return ApsError.APS_ERROR_CALIBRATION_NOT_IN_PROGRESS;
        }
        calibrating = false;
        return 0;
    }

    @Implementation
    protected static int SetCalibrationMute(long instance, boolean mute) {
        if (!calibrating) {
            return ApsError.APS_ERROR_CALIBRATION_NOT_IN_PROGRESS;
        }
        muted = mute;
        return 0;
    }

    /** The tone the earbuds play now, muted, or the end of the test. */
    @Implementation
    protected static byte[] GetCalibrationData(long instance) {
        int hz = calibrating ? frequencies[index] : 0;
        return packet(MzMsg.MZ_MSG_TYPE_CALIBRATION_ATTR, (byte) (!calibrating ? 0 : muted ? 1 : 2),
                (byte) ear, (byte) (hz >> 8), (byte) hz, (byte) level);
    }

    /** The user's answer to the tone: the next tone, or -9 when an ear is done, -10 when both are. */
    @Implementation
    protected static int CalibrationMark(long instance, int heard) {
        if (!calibrating) {
            return ApsError.APS_ERROR_CALIBRATION_NOT_IN_PROGRESS;
        }
        Integer threshold = null;
        if (heard != 0) {
            heardAt = level;
            if (level - setting("level_step") < setting("min_level")) {
                threshold = level;
            } else {
                level -= setting("level_step");
            }
        } else if (heardAt != null || level + setting("level_step") > setting("max_level")) {
            threshold = heardAt != null ? heardAt : level;
        } else {
            level += setting("level_step");
        }
        if (threshold == null) {
            return 0;
        }
        thresholds[ear][index++] = threshold;
        level = setting("start_level");
        heardAt = null;
        if (index < frequencies.length) {
            return 0;
        }
        index = 0;
        if (++ear < 2) {
            return ApsError.APS_ERROR_CALIBRATION_CHANNEL_COMPLETED;
        }
        ear = 1;
        index = frequencies.length - 1;
        calibrated = true;
        return ApsError.APS_ERROR_CALIBRATION_COMPLETED;
    }

    @Implementation
    protected static int GetCalibrationProgress(long instance) {
        int done = calibrated ? 2 * frequencies.length : ear * frequencies.length + index;
        return frequencies.length == 0 ? 0 : done * 100 / (2 * frequencies.length);
    }

    /** Saves the finished test as the newest profile. */
    @Implementation
    protected static int SaveCalibration(long instance, String name, int maxLength, int type, boolean isSpeaker) {
        if (!calibrated) {
            return ApsError.APS_ERROR_CALIBRATION_ERROR_NO_TONES;
        }
        int error = checkName(name);
        if (error != 0 || name.length() > maxLength) {
            return error != 0 ? error : ApsError.APS_ERROR_PROFILE_NAME_TOO_LONG;
        }
        Profile p = new Profile();
        p.name = name;
        p.left = thresholds[0].clone();
        p.right = thresholds[1].clone();
        addNewest(p);
        return 0;
    }

    @Implementation
    protected static float GetCalibrationGuiStartDelay(long instance) {
        return delay("start_delay");
    }

    @Implementation
    protected static float GetCalibrationGuiMinInteractionTime(long instance) {
        return delay("min_interaction_time");
    }

    @Implementation
    protected static float GetCalibrationGuiChannelSwitchDelay(long instance) {
        return delay("channel_switch_delay");
    }
}
