package com.telvaza.apsctrl;

import android.content.Context;

import com.telvaza.apsctrl.utils.ApsCtrlBatteryListener;
import com.telvaza.apsctrl.utils.ApsProfile;
import com.telvaza.apsctrl.utils.ApsSpecialModes;

import java.util.ArrayList;

/**
 * Static entry point for the app. Every call forwards to the single ApsCtrl shared manager, so all
 * callers act on the same state. Each error code or value is passed back from the manager
 * unchanged.
 */
public class ApsCtrlApi {
    /**
     * Sets the context for the API and initializes the required folders.
     *
     * @param ctx                  Application context.
     * @param profilePath          Profile folder path.
     * @param coeffLibPath         Coefficient library folder path.
     * @param deviceFwLibPath      Device firmware library path.
     * @return                     Error code.
     */
    public static int initApi(Context ctx, String profilePath, String coeffLibPath, String deviceFwLibPath) {
        // The context is set first so it is in place when the paths are applied. Only the result
        // of setPaths is returned.
        ApsCtrl.getSharedManager().setContext(ctx);
        return ApsCtrl.getSharedManager().setPaths(profilePath, coeffLibPath, deviceFwLibPath);
    }

    /**
     * Sets the listener for battery information updates.
     *
     * @param cb ApsCtrlBatteryListener callback class instance.
     */
    public static void setBatteryListener(ApsCtrlBatteryListener cb) {
        ApsCtrl.getSharedManager().setBatteryListener(cb);
    }

    /**
     * Counterpart of setBatteryListener. It takes no argument, so whichever listener is set is
     * removed.
     */
    public static void removeBatteryListener() {
        ApsCtrl.getSharedManager().removeBatteryListener();
    }

    /**
     * Sets a delegate to the ApsCtrl API to get callbacks from the library.
     * Check the ApsCtrlAppDelegate class for details.
     *
     * @param cb    ApsCtrlAppDelegate instance.
     */
    public static void setDelegate(ApsCtrlAppDelegate cb) {
        ApsCtrl.getSharedManager().setDelegate(cb);
    }

    /**
     * Counterpart of setDelegate. It takes no argument, so whichever delegate is set is removed.
     */
    public static void removeDelegate() { ApsCtrl.getSharedManager().removeDelegate(); }

    /**
     * Gets the connected Aps Device id.
     *
     * @return     Aps Device ID.
     */
    public static int getConnectedApsDeviceId() {
        return ApsCtrl.getSharedManager().getConnectedApsDeviceId();
    }

    /**
     * Gets connected Device name.
     *
     * @return     Name of the connected device.
     */
    public static String getConnectedDeviceName() {
        return ApsCtrl.getSharedManager().getConnectedDeviceName();
    }

    /**
     * Gets TWS state.
     *
     * @return     TWS State.
     */
    public static int getTWSState() {
        return ApsCtrl.getSharedManager().getTwsState();
    }

    /**
     * Gets APS reference library version.
     *
     * @return     Library version.
     */
    public static String getLibApsVersion() {
        return ApsCtrl.getSharedManager().getLibApsVersion();
    }

    /**
     * Gets APS reference library build name.
     *
     * @return     Library build name.
     */
    public static String getLibApsVersionBuild() {
        return ApsCtrl.getSharedManager().getLibApsVersionBuild();
    }

    /**
     * Gets the APS library version used in the connected device.
     *
     * @return     Remote device library version.
     */
    public static String getRemoteApsVersionBuild() {
        // The public name ends in VersionBuild, but it forwards to getRemoteApsVersion on the
        // manager.
        return ApsCtrl.getSharedManager().getRemoteApsVersion();
    }

    /**
     * Gets the number of profiles.
     *
     * @return     Number of profiles.
     */
    public static int getNumberOfProfiles() {
        return ApsCtrl.getSharedManager().getNumberOfProfiles();
    }

    /**
     * Gets the number of user profiles.
     *
     * @return     Number of user profiles.
     */
    public static int getNumberOfUserProfiles() {
        return ApsCtrl.getSharedManager().getNumberOfUserProfiles();
    }

    /**
     * Checks when a profile name is busy.
     *
     * @param profileName   Profile name.
     * @return              Profile name busy status. True if busy, false if free.
     */
    public static boolean getProfileNameBusy(String profileName) {
        // The result only says whether the name is taken. Callers check it before save or rename.
        return ApsCtrl.getSharedManager().getProfileNameBusy(profileName);
    }

    /**
     * Gets the profile array.
     *
     * @return     List of Aps Profiles.
     */
    public static ArrayList<ApsProfile> getProfiles() {
        return ApsCtrl.getSharedManager().getProfiles();
    }

    public static ApsProfile getLoadedProfile() {
        // "Loaded" here and "active" in the manager refer to the same profile, the one chosen
        // through setActiveProfile.
        return ApsCtrl.getSharedManager().getActiveProfile();
    }

    /**
     * Sets a profile as loaded/active in the device.
     *
     * @param profile      Profile.
     * @return             Error code.
     */
    public static int setActiveProfile(ApsProfile profile) {
        return ApsCtrl.getSharedManager().setActiveProfile(profile);
    }

    /**
     * Deletes a Profile.
     *
     * @param profile      Profile.
     * @return             Error code.
     */
    public static int deleteProfile(ApsProfile profile) {
        return ApsCtrl.getSharedManager().deleteProfile(profile);
    }

    /**
     * Renames a Profile.
     *
     * @param profile        Profile.
     * @param profileName    Profile name.
     * @return               Rename status.
     */
    public static int renameProfile(ApsProfile profile, String profileName) {
        return ApsCtrl.getSharedManager().renameProfile(profile, profileName);
    }

    /**
     * Sets protection status of the user profile.
     *
     * @param profile    Profile.
     * @param protect    True: protected profile, false: unprotected profile.
     * @return           Error code.
     */
    public static int setProfileProtectionStatus(ApsProfile profile, boolean protect) {
        return ApsCtrl.getSharedManager().setProfileProtectionStatus(profile, protect);
    }

    /**
     * Gets protection status of a profile.
     *
     * @param profile    Profile.
     * @return           Protection status of the profile.
     */
    public static int getProfileProtectionStatus(ApsProfile profile) {
        return ApsCtrl.getSharedManager().getProfileProtectionStatus(profile);
    }

    /**
     * Saves a profile.
     *
     * @param profileName        Profile name.
     * @param mode               Mode.
     * @param protectionStatus   Protection status.
     * @param temporary          Temporary flag.
     *
     * @return                   Error code.
     */
    public static int saveProfile(String profileName, int mode, int protectionStatus, boolean temporary) {
        // temporary is passed through unchanged. The mode and protection values are not checked
        // here.
        return ApsCtrl.getSharedManager().saveProfile(profileName, mode, protectionStatus, temporary);
    }

    /**
     * Saves a profile received from the device.
     *
     * @param temporary    Temporary flag.
     *
     * @return             Error code.
     */
    public static int saveReceivedProfile(boolean temporary) {
        // Unlike saveProfile, no name, mode or protection status can be given here.
        return ApsCtrl.getSharedManager().saveReceivedProfile(temporary);
    }

    /**
     * Claims the global audio focus.
     *
     * @return     Error code.
     */
    public static int claimAudioFocus() {
        return ApsCtrl.getSharedManager().claimAudioFocus();
    }

    /**
     * Starts the calibration process.
     *
     * @return     Error code.
     */
    public static int startCalibration() {
        return ApsCtrl.getSharedManager().startCalibration();
    }

    /**
     * Stops the calibration process.
     *
     * @return     Error code.
     */
    public static int stopCalibration() {
        // The manager is always called with true. Callers of this API cannot choose the other
        // value.
        return ApsCtrl.getSharedManager().stopCalibration(true);
    }

    /**
     * Marks that the calibration signal is played or not.
     *
     * @param playing   True or false for calibration tone playing.
     * @return          Error code.
     */
    public static int markCalibrationTone(boolean playing) {
        return ApsCtrl.getSharedManager().markCalibrationTone(playing);
    }

    /**
     * Sets ANC mode on the device.
     *
     * @param index    Index of the ANC mode.
     */
    public static void setAncMode(int index) { ApsCtrl.getSharedManager().setAncMode(index); }

    /**
     * Gets ANC mode from the device.
     */
    public static void getAncMode() { ApsCtrl.getSharedManager().getAncMode(); }

    /**
     * Gets the calibration progress percent.
     *
     * @return     Calibration progress percent.
     */
    public static int getCalibrationProgress() {
        return ApsCtrl.getSharedManager().getCalibrationProgress();
    }

    /**
     * Gets the battery level of the connected device.
     */
    public static void getBatteryLevel() {
        // Nothing is returned here, so the level is not available to the caller from this call.
        ApsCtrl.getSharedManager().getBatteryLevel();
    }

    /**
     * Checks if the state represented by the ApsSpecialMode param is currently active.
     *
     * @return     Active status.
     */
    public static boolean checkApsSpecialMode(ApsSpecialModes specialMode) {
        // A query only. The three methods below change the same mode state.
        return ApsCtrl.getSharedManager().checkApsSpecialMode(specialMode);
    }

    /**
     * Toggles the state represented by the ApsSpecialMode param.
     */
    public static void toggleApsSpecialMode(ApsSpecialModes specialMode) {
        ApsCtrl.getSharedManager().toggleApsSpecialMode(specialMode);
    }

    /**
     * Sets the state represented by the ApsSpecialMode param.
     */
    public static void setApsSpecialMode(ApsSpecialModes specialMode) {
        ApsCtrl.getSharedManager().setApsSpecialMode(specialMode);
    }

    /**
     * Unsets the state represented by the ApsSpecialMode param.
     */
    public static void unsetApsSpecialMode(ApsSpecialModes specialMode) {
        ApsCtrl.getSharedManager().unsetApsSpecialMode(specialMode);
    }

    /**
     * Clears the device whitelist.
     */
    public static void clearWhitelist() {
        ApsCtrl.getSharedManager().clearWhitelist();
    }

    /**
     * Checks when an update is ongoing.
     *
     * @return     Update status.
     */
    public static boolean isUpdating() {
        return ApsCtrl.getSharedManager().isUpdating();
    }
}
