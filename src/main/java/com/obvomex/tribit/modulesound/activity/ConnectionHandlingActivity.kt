/*
 * An open base activity that registers itself as the delegate of both the Aps control and
 * communication libraries and turns their connection callbacks into a reconnect-or-error decision.
 * Each resume re-registers those delegates and cancels WorkManager jobs tagged "disconnectWorker".
 * A successful connection stamps the shared connectedAt time, clears reconnecting and calls
 * connectionHandlingActivityConnected. A disconnect either marks a reconnect attempt or calls
 * showDisconnectedError; both hooks are empty and open. EventBus registration lasts from
 * afterCreate to onDestroy.
 */
package com.obvomex.tribit.modulesound.activity

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.work.WorkManager
import com.telvaza.apscom.ApsComApi
import com.telvaza.apsctrl.ApsCtrlApi
import com.telvaza.apsctrl.utils.ApsConnectionState
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityHearingTestBinding
import com.obvomex.tribit.utils.telvaza.ApsComHandler
import com.obvomex.tribit.utils.telvaza.ApsCtrlHandler
import org.greenrobot.eventbus.EventBus

open class ConnectionHandlingActivity : BaseActivity(), ApsCtrlHandler, ApsComHandler {
    /**
     * Set true when a disconnect may reconnect and cleared by either connect callback; while it is
     * true, a further disconnect is refused and shows the error.
     */
    var reconnecting = false
    /**
     * Once the unsupported-version callback clears this, nothing here sets it back, so every later
     * disconnect shows the error.
     */
    var isVersionSupported = true
    lateinit var mBinding1: ActivityHearingTestBinding

    override fun initParams(bundle: Bundle?) {

    }

    override fun afterCreate(bundle: Bundle?) {
        EventBus.getDefault().register(this)
    }

    override fun getBinding(): ViewDataBinding {
        mBinding1 = DataBindingUtil.setContentView(this, R.layout.activity_hearing_test)
        return mBinding1
    }

    override fun onResume() {
        super.onResume()
        // Delegates are set again on every resume, so callbacks go to whichever activity resumed
        // last.
        setApsCallbacks()
        LogUtils.d("onResume, cancel disconnect timer.")
        WorkManager.getInstance(TribitApp.getInstance()).cancelAllWorkByTag("disconnectWorker")
    }

    override fun onPause() {
        super.onPause()
    }

    fun setApsCallbacks() {
        ApsCtrlApi.setDelegate(this)
        ApsComApi.setDelegate(this) //bt pairing+connection
    }

    fun isBluetoothOff(): Boolean {
        return ApsComApi.getState() == ApsConnectionState.BLUETOOTH_OFF
    }

    override fun ApsComBtOff() {
        LogUtils.d("Bluetooth is disabled")
        // The library state is checked again, so the error appears only while it still reports
        // BLUETOOTH_OFF.
        if (isBluetoothOff()) {
            showDisconnectedError()
        }
    }

    open fun showDisconnectedError() {

    }

    override fun ApsComBtDeviceConnectionSuccessful() {
        LogUtils.d("Headset is connected to device0")
        connectedAt = System.currentTimeMillis()
        reconnecting = false
        connectionHandlingActivityConnected()
    }

    override fun ApsConnectionComplete() {
        LogUtils.d("Headset is connected to device")
        connectedAt = System.currentTimeMillis()
        reconnecting = false
        connectionHandlingActivityConnected()
    }

    open fun connectionHandlingActivityConnected() {

    }

    override fun ApsComBtDeviceDisconnected() {
        LogUtils.d("Headset is disconnected from device")
        if (isAllowedToReconnect()) {
            reconnecting = true
            LogUtils.d("will try to reconnect ")
        } else {
            reconnecting = false
            showDisconnectedError()
        }
    }

    /**
     * Reconnecting needs all of these: 8 s since the last connect or TWS state 1 or 3, no user
     * disconnect, no attempt already running, no terminated session, and a supported version.
     */
    fun isAllowedToReconnect(): Boolean {
        return (hasReconnectTimeRequirementPassed() || isTwsAndIsStable()) &&
                !isDisconnectedByUser() && !reconnecting &&
                !(ApsComApi.getState() == ApsConnectionState.DISCONNECTED_SESSION_TERMINATED) && isVersionSupported
    }

    fun hasReconnectTimeRequirementPassed(): Boolean {
        val now: Long = System.currentTimeMillis()
        // With connectedAt 10000 and now 17000 the gap is 7000, so this is false. With connectedAt
        // still 0, any real clock value passes.
        val diff: Boolean = now - Companion.connectedAt > 8000L
        LogUtils.d("Checking reconnect time requirement 8000 ms. now: " + now + ", last connected: " + Companion.connectedAt + ", diff: " + diff)
        return diff
    }

    fun isTwsAndIsStable(): Boolean {
        return ApsCtrlApi.getTWSState() == 3 || ApsCtrlApi.getTWSState() == 1
    }

    fun isDisconnectedByUser(): Boolean {
        return ApsComApi.getState() == ApsConnectionState.DISCONNECTED_USER
    }

    override fun ApsFatalError() {
        LogUtils.d("Fatal error has occurred")
    }

    override fun ApsLicenseFailure() {
        LogUtils.d("License failure")
    }

    override fun ApsUnsupportedVersionOnConnectedDevice() {
        LogUtils.e("Aps lib version is too old for these headphones. Can not connect.")
        isVersionSupported = false
    }

    override fun ApsProfileMismatch() {
        ApsCtrlApi.saveReceivedProfile(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * connectedAt lives in the companion, so a connect in one activity resets the 8 s window for
     * every instance.
     */
    companion object {
        @JvmField
        var connectedAt: Long = 0
    }
}
