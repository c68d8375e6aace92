/*
 * Exposes a native library as static methods that share one native instance handle. Every public
 * method is static synchronized, so calls from all threads are serialized on the class object.
 * Each public method forwards to a private native counterpart, mostly with the stored handle as
 * the first argument. init stores the handle that Init returns, reload swaps it for the one Reload
 * returns, and destroy calls Destroy and then resets it to 0; wrappers called before init or after
 * destroy pass 0. Methods that take an ApsProfile hand only its uid and ts to native code.
 */
package com.telvaza.apsctrl;

import com.telvaza.apsctrl.utils.ApsControlBufferReturn;
import com.telvaza.apsctrl.utils.ApsControlHandleMsgReturn;
import com.telvaza.apsctrl.utils.ApsDeviceControlData;
import com.telvaza.apsctrl.utils.ApsProfile;

public class MzControl {

    static {
        // Runs once when the class is initialized; if the library cannot be loaded, class
        // initialization fails and no method is usable.
        System.loadLibrary("mz_control");
    }

    /**
     * Result type of compareWithReceivedVersion; the native CompareWithReceivedVersion returns one
     * of these constants directly.
     */
    public static enum ApsVersionResult {
        APS_VERSION_LOWER,
        APS_VERSION_EQUAL,
        APS_VERSION_HIGHER,
        APS_VERSION_INVALID
    }

    /**
     * Native handle passed by nearly every wrapper; 0 until init runs and again after destroy.
     * Only init, reload and destroy write it, always under the class lock.
     */
    private static long mzControlInstance = 0;

    /**
     * isUserChoice is an int flag passed through unchanged, not converted from a boolean.
     */
    public static synchronized int calibrationMark(int isUserChoice) {
        return CalibrationMark(mzControlInstance, isUserChoice);
    }

    public static synchronized int clearCachedActiveProfile() {
        return ClearCachedActiveProfile(mzControlInstance);
    }

    public static synchronized int convertDeviceIdentifier(int deviceIdentifier, int type) {
        return ConvertDeviceIdentifier(mzControlInstance, deviceIdentifier, type);
    }

    /**
     * The only wrapper whose native call receives no instance handle, just the data; it still
     * takes the class lock.
     */
    public static synchronized ApsControlBufferReturn createArbitraryDataMsg(byte[] data)
    {
        return CreateArbitraryDataMsg(data);
    }

    /**
     * profile must be non-null; only its uid and ts reach native code, so two ApsProfile objects
     * with equal uid and ts select the same entry.
     */
    public static synchronized ApsControlBufferReturn deleteProfile(ApsProfile profile) {
        return DeleteProfile(mzControlInstance, profile.getUid(), profile.getTs());
    }

    public static synchronized void destroy() {
        // Destroy receives the current handle before it is cleared; a second destroy in a row
        // passes 0.
        Destroy(mzControlInstance);
        mzControlInstance = 0;
    }

    /**
     * The apsVersion string is passed as given, and the enum constant comes straight back from
     * native code.
     */
    public static synchronized ApsVersionResult compareWithReceivedVersion(String apsVersion) {
        return CompareWithReceivedVersion(mzControlInstance, apsVersion);
	}

    public static synchronized String getActiveProfileName() {
        return GetActiveProfileName(mzControlInstance);
    }

    /**
     * Returned as a long, the same type that the profile-based natives take for ts.
     */
    public static synchronized long getActiveProfileTs() {
        return GetActiveProfileTs(mzControlInstance);
    }

    public static synchronized long getActiveProfileUid() {
        return GetActiveProfileUid(mzControlInstance);
    }

    public static synchronized ApsControlBufferReturn getAncMode() {
        return GetAncMode(mzControlInstance);
    }

    private static native boolean GetAutomaticallyConnectDiscovered(long instance);

    public static synchronized ApsControlBufferReturn getBatteryLevel() {
        return GetBatteryLevel(mzControlInstance);
    }

    public static synchronized byte[] getCalibrationData() {
        return GetCalibrationData(mzControlInstance);
    }

    /**
     * Each calibration GUI timing is a float read through its own native getter.
     */
    public static synchronized float getCalibrationGuiChannelSwitchDelay() {
        return GetCalibrationGuiChannelSwitchDelay(mzControlInstance);
    }

    public static synchronized float getCalibrationGuiMinInteractionTime() {
        return GetCalibrationGuiMinInteractionTime(mzControlInstance);
    }

    public static synchronized float getCalibrationGuiStartDelay() {
        return GetCalibrationGuiStartDelay(mzControlInstance);
    }

    public static synchronized int getCalibrationProgress() {
        return GetCalibrationProgress(mzControlInstance);
    }

    /**
     * Takes uid and ts directly instead of an ApsProfile, so no profile object is needed.
     */
    public static synchronized String getCloudProfile(long uid,long ts) {
        return GetCloudProfile(mzControlInstance, uid, ts);
    }

    /**
     * The uuid string is passed unchanged; getDeviceModelId takes the same argument form.
     */
    public static synchronized int getCompanyId(String uuid) {
        return GetCompanyId(mzControlInstance, uuid);
    }

    /**
     * profile must be non-null, because its uid and ts are read before the native call.
     */
    public static synchronized float getCompensationLevel(ApsProfile profile) {
        return GetCompensationLevel(mzControlInstance, profile.getUid(), profile.getTs());
    }

    public static synchronized int getCustomerNumber() {
        return GetCustomerNumber(mzControlInstance);
    }

    /**
     * Returns an ApsDeviceControlData object built by native code.
     */
    public static synchronized ApsDeviceControlData getDeviceControlData() {
        return GetDeviceControlData(mzControlInstance);
    }

    public static synchronized boolean getDeviceDemandEncryptionKey() {
        return GetDeviceDemandEncryptionKey(mzControlInstance);
    }

    public static synchronized byte[] getDeviceInfoRequest() {
        return GetDeviceInfoRequest(mzControlInstance);
    }

    public static synchronized int getDeviceModelId(String uuid) {
        return GetDeviceModelId(mzControlInstance, uuid);
    }

    /**
     * The result comes back wrapped in ApsControlBufferReturn, like the other buffer-producing
     * wrappers.
     */
    public static synchronized ApsControlBufferReturn getEncryptionKey() {
        return GetEncryptionKey(mzControlInstance);
    }

    public static synchronized String getLibApsVersion() {
		return GetLibApsVersion(mzControlInstance);
	}

    public static synchronized String getLibApsVersionBuild() {
		return GetLibApsVersionBuild(mzControlInstance);
	}

    public static synchronized int getProcessingState() {
        return GetProcessingState(mzControlInstance);
    }

    /**
     * Looks the name up by the profile's uid and ts; the ApsProfile object itself is not passed.
     */
    public static synchronized String getProfileName(ApsProfile profile) {
        return GetProfileName(mzControlInstance, profile.getUid(), profile.getTs());
    }

    public static synchronized byte[] getProfileRequest() {
        return GetProfileRequest(mzControlInstance);
    }

    /**
     * The array of ApsProfile objects is created in native code; numberOfProfiles gets a count
     * through a separate native call.
     */
    public static synchronized ApsProfile[] getProfiles() {
        return GetProfiles(mzControlInstance);
    }

    public static synchronized int getProtectionStatus(ApsProfile profile) {
        return GetProtectionStatus(mzControlInstance, profile.getUid(), profile.getTs());
    }

    public static synchronized int getReceivedDeviceInfoPowerState() {
        return GetReceivedDeviceInfoPowerState(mzControlInstance);
    }

    public static synchronized int getReceivedProcessingState() {
        return GetReceivedProcessingState(mzControlInstance);
    }

    public static synchronized float getReceivedProfileCompensationLevel() {
        return GetReceivedProfileCompensationLevel(mzControlInstance);
    }

    public static synchronized String getReceivedProfileName() {
        return GetReceivedProfileName(mzControlInstance);
    }

    public static synchronized long getReceivedProfileTs() {
        return GetReceivedProfileTs(mzControlInstance);
    }

    public static synchronized long getReceivedProfileUid() {
        return GetReceivedProfileUid(mzControlInstance);
    }

    public static synchronized String getRemoteApsVersion() {
        return GetRemoteApsVersion(mzControlInstance);
    }

    public static synchronized int getRssiNoLimit() {
        return GetRssiNoLimit(mzControlInstance);
    }

    public static synchronized int getTWSState() {
        return GetTWSState(mzControlInstance);
    }

    public static synchronized String getUploadKey() {
		return GetUploadKey(mzControlInstance);
	}

    public static synchronized String getUploadUrl() {
		return GetUploadUrl(mzControlInstance);
	}

    /**
     * Incoming message bytes go to native code with the handle, and the outcome comes back as an
     * ApsControlHandleMsgReturn.
     */
    public static synchronized ApsControlHandleMsgReturn handleMsg(byte[] buffer) {
        return HandleMsg(mzControlInstance, buffer);
    }

    /**
     * Stores the handle returned by Init, which every later wrapper passes; googleApiKey is passed
     * as Init's first parameter.
     */
    public static synchronized void init(String googleApiKey, String brand, int companyId, int  modelId, String url, String key, String hwVersion, String apsVersion, String swVersion) {
        mzControlInstance = Init(googleApiKey, brand, companyId, modelId, url, key, hwVersion, apsVersion, swVersion);
    }

    public static synchronized boolean isBredrUuidSupported(String uuid) {
		return IsBredrUuidSupported(mzControlInstance, uuid);
	}

    /**
     * Vendor, product and subsystem ids and the software version are passed as separate ints; the
     * answer is an int, not a boolean.
     */
    public static synchronized int isDeviceSupported(int deviceVendorId, int deviceProductId, int deviceSubsysId, int swVersion, boolean isDeviceRcu) {
		return IsDeviceSupported(mzControlInstance, deviceVendorId, deviceProductId,
        deviceSubsysId, swVersion, isDeviceRcu);
	}

    public static synchronized boolean isReceivedProfilePredefined() {
        return IsReceivedProfilePredefined(mzControlInstance);
    }

    public static synchronized boolean isReceivedProfileProtected() {
        return IsReceivedProfileProtected(mzControlInstance);
    }

    public static synchronized int numberOfProfiles() {
        return NumberOfProfiles(mzControlInstance);
    }

    public static synchronized int numberOfUserProfiles() {
        return NumberOfUserProfiles(mzControlInstance);
    }

    /**
     * profileName is passed unchanged, and the native int result is returned as is.
     */
    public static synchronized int profileNameBusy(String profileName) {
        return ProfileNameBusy(mzControlInstance, profileName);
    }

    /**
     * Hands the current handle to Reload and replaces it with whatever Reload returns; that value
     * becomes the handle for all later calls.
     */
    public static synchronized void reload(int googleApiKeyRegKey) {
        mzControlInstance = Reload(mzControlInstance, googleApiKeyRegKey);
    }

    public static synchronized boolean remoteProfileAvailable() {
        return RemoteProfileAvailable(mzControlInstance);
    }

    /**
     * profile supplies uid and ts, and newName is passed as given.
     */
    public static synchronized ApsControlBufferReturn renameProfile(ApsProfile profile, String newName) {
        return RenameProfile(mzControlInstance, profile.getUid(), profile.getTs(), newName);
    }

    /**
     * isSpeaker is a Boolean unboxed for the primitive native parameter, so null throws
     * NullPointerException before native code runs.
     */
    public static synchronized int saveCalibration(String offsets, int size, int type, Boolean isSpeaker) {
        return SaveCalibration(mzControlInstance, offsets, size, type, isSpeaker);
    }

    public static synchronized int saveReceivedProfile() {
        return SaveReceivedProfile(mzControlInstance);
    }

    /**
     * Returns a plain byte array, unlike setters such as setAncMode that return
     * ApsControlBufferReturn.
     */
    public static synchronized byte[] setActiveProfile(ApsProfile profile) {
        return SetActiveProfile(mzControlInstance, profile.getUid(), profile.getTs());
    }

    public static synchronized ApsControlBufferReturn setAncMode(int mode) {
        return SetAncMode(mzControlInstance, mode);
    }

    public static synchronized int setCalibrationMute(boolean mute) {
        return SetCalibrationMute(mzControlInstance, mute);
    }

    public static synchronized ApsControlBufferReturn setCompensationLevel(ApsProfile profile, float value) {
        return SetCompensationLevel(mzControlInstance, profile.getUid(), profile.getTs(), value);
    }

    /**
     * Also returns a plain byte array rather than an ApsControlBufferReturn.
     */
    public static synchronized byte[] setProcessingState(int state) {
        return SetProcessingState(mzControlInstance, state);
    }

    /**
     * Only uid, ts and the flag reach native code.
     */
    public static synchronized ApsControlBufferReturn setProtectionStatus(final ApsProfile profile, final boolean isProtected) {
        return SetProtectionStatus(mzControlInstance, profile.getUid(), profile.getTs(), isProtected);
    }

    public static synchronized ApsControlBufferReturn setVdcData() {
        return SetVdcData(mzControlInstance);
    }

    /**
     * startCalibration and stopCalibration both return the native int result unchanged.
     */
    public static synchronized int startCalibration() {
        return StartCalibration(mzControlInstance);
    }

    public static synchronized int stopCalibration() {
        return StopCalibration(mzControlInstance);
    }

    /**
     * uid and ts are given as raw longs, as in getCloudProfile; type is passed unchanged.
     */
    public static synchronized int updateCloudSyncStatus(long uid, long ts, int type) {
        return UpdateCloudSyncStatus(mzControlInstance, uid, ts, type);
    }

    /**
     * Natives are private, so code outside this class reaches them only through the synchronized
     * wrappers, which add the class lock and the stored handle. JNI binds them by package, class
     * and method name, so renaming any of these breaks linking.
     */
    private static native int CalibrationMark(long instance, int isUserChoice);

    private static native int ClearCachedActiveProfile(long instance);

    /**
     * Apart from Init, this is the only native without a leading instance parameter.
     */
    private static native ApsControlBufferReturn CreateArbitraryDataMsg(byte[] data);

    private static native int ConvertDeviceIdentifier(long instance, int deviceIdentifier, int type);

	/**
	 * Returns the enum constant itself, so ApsVersionResult is referenced by native code.
	 */
	private static native ApsVersionResult CompareWithReceivedVersion(long instance, String apsVersion);

    private static native ApsControlBufferReturn DeleteProfile(long instance, long uid, long ts);

    /**
     * Called only by destroy, which clears the handle afterwards.
     */
    private static native void Destroy(long instance);

    private static native String GetActiveProfileName(long instance);

    private static native long GetActiveProfileTs(long instance);

    private static native long GetActiveProfileUid(long instance);

    private static native ApsControlBufferReturn GetAncMode(long instance);

    private static native ApsControlBufferReturn GetBatteryLevel(long instance);

    private static native int GetCompanyId(long instance, String uuid);

    private static native int GetDeviceModelId(long instance, String uuid);

    private static native byte[] GetCalibrationData(long instance);

    private static native float GetCalibrationGuiStartDelay(long instance);

    private static native float GetCalibrationGuiMinInteractionTime(long instance);

    private static native float GetCalibrationGuiChannelSwitchDelay(long instance);

    private static native int GetCalibrationProgress(long instance);

    private static native String GetCloudProfile(long instance, long uid, long ts);

    private static native float GetCompensationLevel(long instance, long uid, long ts);

    private static native int GetCustomerNumber(long instance);

    private static native byte[] GetDeviceInfoRequest(long instance);

    private static native ApsDeviceControlData GetDeviceControlData(long instance);

    private static native boolean GetDeviceDemandEncryptionKey(long instance);

    private static native ApsControlBufferReturn GetEncryptionKey(long instance);

    private static native String GetFWUpgradeURL(long instance);

    private static native boolean GetFwUpgradeEnabled(long instance);

    private static native String GetLibApsVersion(long instance);

    private static native String GetLibApsVersionBuild(long instance);

    private static native int GetProcessingState(long instance);

    private static native String GetProfileName(long instance, long uid, long ts);

    private static native byte[] GetProfileRequest(long instance);

    private static native ApsProfile[] GetProfiles(long instance);

    private static native int GetProtectionStatus(long instance, long uid, long ts);

    private static native int GetReceivedDeviceInfoPowerState(long instance);

    private static native int GetReceivedProcessingState(long instance);

    private static native float GetReceivedProfileCompensationLevel(long instance);

    private static native String GetReceivedProfileName(long instance);

    private static native long GetReceivedProfileTs(long instance);

    private static native long GetReceivedProfileUid(long instance);

    private static native String GetRemoteApsVersion(long instance);

    private static native int GetRssiNoLimit(long instance);

    private static native int GetTWSState(long instance);

    private static native String GetUploadKey(long instance);

    private static native String GetUploadUrl(long instance);

    private static native ApsControlHandleMsgReturn HandleMsg(long instance, byte[] buffer);

    /**
     * Takes no handle and returns a new one, which init stores.
     */
    private static native long Init(String googleApiKeyRegKey, String brand, int companyId, int modelId, String url, String key, String hwVersion, String apsVersion, String swVersion);

	private static native boolean IsBredrUuidSupported(long instance, String uuid);

	private static native int IsDeviceSupported(long instance, int deviceVendorId, int deviceProductId,
            int deviceSubsysId, int swVersion, boolean isDeviceRcu);

    private static native boolean IsReceivedProfilePredefined(long instance);

    private static native boolean IsReceivedProfileProtected(long instance);

    private static native int NumberOfProfiles(long instance);

    private static native int NumberOfUserProfiles(long instance);

    private static native int ProfileNameBusy(long instance, String name);

    /**
     * Takes the current handle and returns the one to use afterwards; reload stores it.
     */
    private static native long Reload(long instance, int googleApiKeyRegKey);

    private static native boolean RemoteProfileAvailable(long instance);

    private static native ApsControlBufferReturn RenameProfile(long instance, long uid, long ts, String name);

    /**
     * Primitive boolean here, while the wrapper accepts a Boolean.
     */
    private static native int SaveCalibration(long instance, String offsets, int size, int type, boolean isSpeaker);

    private static native int SaveReceivedProfile(long instance);

    private static native byte[] SetActiveProfile(long instance, long uid, long ts);

    private static native ApsControlBufferReturn SetAncMode(long instance, int mode);

    private static native int SetCalibrationMute(long instance, boolean mute);

    private static native ApsControlBufferReturn SetCompensationLevel(long instance, long uid, long ts, float value);

    private static native byte[] SetProcessingState(long instance, int state);

    private static native ApsControlBufferReturn SetProtectionStatus(long instance, long uid, long ts, boolean isProtected);

    private static native ApsControlBufferReturn SetVdcData(long instance);

    private static native int StartCalibration(long instance);

    private static native int StopCalibration(long instance);

    private static native int UpdateCloudSyncStatus(long instance, long uid, long ts, int type);
}
