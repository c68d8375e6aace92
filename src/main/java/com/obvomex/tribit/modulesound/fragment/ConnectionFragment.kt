/*
 * Tracks the headset link by making itself the delegate of both Aps libraries on every resume and
 * reacting to their callbacks. A connect callback stamps the shared connection time, clears the
 * reconnecting flag and calls a subclass hook. A disconnect either marks a reconnect attempt or
 * calls the error hook. That choice depends on the time since connecting, the TWS state, the
 * library state, the reconnecting flag and version support. Subclasses override the two open hooks
 * to react.
 */
package com.obvomex.tribit.modulesound.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.work.WorkManager
import com.telvaza.apscom.ApsComApi
import com.telvaza.apsctrl.ApsCtrlApi
import com.telvaza.apsctrl.utils.ApsConnectionState
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.FragmentSoundBinding
import com.obvomex.tribit.utils.telvaza.ApsComHandler
import com.obvomex.tribit.utils.telvaza.ApsCtrlHandler

open class ConnectionFragment : BaseFragment(), ApsCtrlHandler, ApsComHandler {
    private lateinit var mBinding: FragmentSoundBinding
    /**
     * True between a disconnect that was allowed to reconnect and the next connect callback; while
     * true, another disconnect is refused a reconnect and goes to the error hook.
     */
    var reconnecting = false
    /**
     * Set false by the unsupported-version callback; nothing in this class sets it back to true.
     */
    var isVersionSupported = true

    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
        return DataBindingUtil.inflate<FragmentSoundBinding>(inflater, R.layout.fragment_sound, container, false).also {
            mBinding = it
        }
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
    }

    override fun initParams(bundle: Bundle?) {
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Re-registers on each resume so this fragment receives the callbacks below.
        setApsCallbacks()
        LogUtils.d("onResume, cancel disconnect timer.")
        // Drops any pending WorkManager work under this tag once the fragment is visible again.
        WorkManager.getInstance(TribitApp.getInstance()).cancelAllWorkByTag("disconnectWorker")
    }

    private fun removeApsCallbacks() {
        ApsCtrlApi.removeDelegate()
        ApsComApi.removeDelegate()
    }

    private fun setApsCallbacks() {
        ApsCtrlApi.setDelegate(this)
        ApsComApi.setDelegate(this)
    }

    private fun isBluetoothOff(): Boolean {
        val state: ApsConnectionState = ApsComApi.getState()
        return state === ApsConnectionState.BLUETOOTH_OFF
    }

    override fun ApsComBtOff() {
        val comment = "Bluetooth is disabled"
        LogUtils.d(comment)
        // Logs every time but shows the toast only if the library state is BLUETOOTH_OFF when the
        // callback runs.
        if (isBluetoothOff()) ToastUtils.show(ResourceUtils.getString(R.string.device_disconnect))
    }

    override fun ApsComBtDeviceConnectionSuccessful() {
        LogUtils.d("Headset is connected to device0")
        connectedAt = System.currentTimeMillis()
        reconnecting = false
        connectionHandlingActivityConnected()
    }

    override fun ApsConnectionComplete() {
        val comment = "Headset is connected to device"
        LogUtils.d(comment)
        connectedAt = System.currentTimeMillis()
        reconnecting = false
        connectionHandlingActivityConnected()

    }

    /**
     * Two connect callbacks share the same handling, so either one resets the reconnect window.
     */
    override fun ApsComBtDeviceDisconnected() {
        val comment = "Headset is disconnected from device"
        LogUtils.d(comment)
        // When reconnecting, only a log line is written; no hook is called until the next connect
        // or a refused disconnect.
        if (isAllowedToReconnect()) {
            reconnecting = true
            LogUtils.d("will try to reconnect ")
        } else {
            reconnecting = false

            showDisconnectedError()
        }
    }

    private fun isAllowedToReconnect(): Boolean {
        // For example, a drop 5000 ms after connecting fails the 8000 ms check. It can still
        // reconnect if the TWS state is 3 or 1, provided the user did not disconnect, no reconnect
        // is already running, the session was not terminated and the version is supported.
        return (hasReconnectTimeRequirementPassed() || isTwsAndIsStable()) && !isDisconnectedByUser() && !reconnecting && ApsComApi.getState() !== ApsConnectionState.DISCONNECTED_SESSION_TERMINATED && isVersionSupported
    }

    private fun hasReconnectTimeRequirementPassed(): Boolean {
        val now = System.currentTimeMillis()
        // Reads the companion value, which is shared by every instance of this class.
        val connectedAt = connectedAt
        val diff = now - connectedAt
        // Strictly greater, so a drop at exactly 8000 ms still fails the time check.
        val result = diff > RECONNECT_TIME_REQUIREMENT_MS
        LogUtils.d(
            "Checking reconnect time requirement " + RECONNECT_TIME_REQUIREMENT_MS + " ms." + " now: " + now + ", last connected: " + connectedAt + ", diff: " + result
        )
        return result
    }

    // TWS states 3 and 1 count as stable
    private fun isTwsAndIsStable(): Boolean {
        return ApsCtrlApi.getTWSState() == 3 || ApsCtrlApi.getTWSState() == 1
    }

    private fun isDisconnectedByUser(): Boolean {
        return ApsComApi.getState() === ApsConnectionState.DISCONNECTED_USER
    }

    open fun connectionHandlingActivityConnected() {

    }

    open fun showDisconnectedError() {

    }

    override fun ApsFatalError() {
        val comment = "Fatal error has occurred"
        LogUtils.d(comment)
    }

    override fun ApsLicenseFailure() {
        val comment = "License failure"
        LogUtils.d(comment)
    }

    override fun ApsUnsupportedVersionOnConnectedDevice() {
        LogUtils.e("Aps lib version is too old for these headphones. Can not connect.")
        // From here on isAllowedToReconnect is false, so each later disconnect calls
        // showDisconnectedError.
        isVersionSupported = false
    }

    private fun startActivityIfVersionSupported(intent: Intent?) {
        if (isVersionSupported) {
            startActivity(intent)
        }
    }

    override fun ApsProcessingUpdateDone() {
        LogUtils.d("ApsProcessingUpdateDone 更新完成")
    }


    companion object {
        const val DISCONNECT_AFTER_MINUTES = 2L
        const val RECONNECT_TIME_REQUIREMENT_MS: Long = 8 * 1000
        /**
         * Starts at 0, so before any connect callback the elapsed-time check always passes.
         */
        private var connectedAt: Long = 0
    }
}
