/*
 * Lets the user pick one of four UI modes (0 to 3) for the current `device`, shows the
 * button-function labels for the chosen mode, and sends the choice to the device through
 * `BtClient`. Two fields drive it: `mode` holds the value the device last reported and `uiMode`
 * holds the value selected on screen. `onResume` asks the device for its mode, and
 * `onDataReceived` parses replies to set `mode`, so a selection that differs from `mode` marks the
 * screen as changed and triggers a prompt on leaving. Connection events from EventBus, or a drop
 * packet from the device, start a reconnect through `checkedToConnect`.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BlueToothReceiver.BluetoothListener
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.headset.Bth95Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityUiModeBinding
import com.obvomex.tribit.event.ActivityDeviceEvent
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelUiMode
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Of the `BluetoothListener` callbacks, only `onConnected` does anything. The listener is handed
 * to the `BlueToothReceiver` created in `afterCreate`.
 */
class UiModeActivity : BaseActivity(), BluetoothListener {
    private lateinit var mBinding: ActivityUiModeBinding
    private lateinit var mViewModel: ViewModelUiMode
    /**
     * Set to true only when the user confirms "apply" in the leave dialog. It makes the next
     * confirmation, from reply 56 or from `getMode`, close the activity.
     */
    private var isEdit = false

    private lateinit var btClient: BtClient
    /**
     * Stays -1 until the device reports a mode. Comparing it with `uiMode` decides whether there
     * are unapplied changes.
     */
    private var mode = -1
    /**
     * Stays -1 until a radio button is chosen or a mode reply arrives. This is the value
     * `changeMode` sends.
     */
    private var uiMode = -1
    override fun initParams(bundle: Bundle?) {

    }

    /**
     * Registers for EventBus here, matched by the unregister in `onDestroy`. `mBinding` and
     * `mViewModel` must be assigned before `initListener`, `initObserver` and `setBottom` run,
     * because all three use them.
     */
    override fun getBinding(): ViewDataBinding {
        EventBus.getDefault().register(this)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_ui_mode)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        )[ViewModelUiMode::class.java]
        mBinding.viewMode = mViewModel
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()
        setBottom()
        return mBinding
    }

    private fun initObserver() {
        // Values of -1 or below are ignored. A valid value becomes the confirmed mode and clears
        // `isChanged`, and it ends the screen if the user chose to apply on exit.
        mViewModel.getMode.observe(this) {
            if (it > -1) {
                mode = it
                mViewModel.isChanged.value = false
                if (isEdit) {
                    finish()
                }

            }
        }

    }

    override fun onDeviceFound(blueDevice: BluetoothDevice) {}

    override fun onDeviceFoundStart() {}

    override fun onDeviceFoundFinsh() {}

    override fun onStateChanged(state: Boolean) {}

    /**
     * 界面加载完成后会执行这个方法
     */
    override fun afterCreate(bundle: Bundle?) {
        setTitleBar(ResourceUtils.getString(R.string.ui_mode))
        // Navigation closes the screen only when `chechEdit` finds no pending change. Otherwise it
        // leaves the dialog open.
        titleBar.setNavigationOnClickListener {
            if (chechEdit()) finish()
        }
        btClient = BtClient.getInstance(TribitApp.getInstance())
        // Observed with this activity's lifecycle, so packets are handled only while it is active.
        // Null packets are skipped.
        btClient.receiveData.observe(this) {
            it?.let { receive ->
                onDataReceived(receive)
            }
        }
        // The instance is not stored. Only the constructor call, with this activity as listener,
        // is made.
        BlueToothReceiver(mBinding.root.context, this)
        initStrings()
    }


    private fun initListener() {
        // When the classic link to `device` is down, this shows a toast and returns, so `uiMode`
        // keeps its old value. Any id other than the four listed also keeps the old `uiMode`, and
        // `updateRadio` still runs with it.
        mBinding.rgUi.setOnCheckedChangeListener { _, checkedId ->

            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                return@setOnCheckedChangeListener
            }
            when (checkedId) {
                R.id.rbNormal -> {
                    uiMode = 0
                }

                R.id.rbTheaterTv -> {
                    uiMode = 1
                }

                R.id.rbGames -> {
                    uiMode = 2
                }

                R.id.rbGroupMusic -> {
                    uiMode = 3
                }
            }
            updateRadio(uiMode)
        }
        mBinding.btnSetUiMode.setOnClickListener {
            // `changeMode` runs only when `PrivateTextUtil.isFastClick()` returns true.
            if (PrivateTextUtil.isFastClick()) changeMode()
        }
    }

    private fun changeMode() {
        // Sends the selected `uiMode` addressed by the device's `blueName`. `mode` is updated only
        // when the device answers with command 56.
        btClient.setUiMode(device.blueName, uiMode)
    }

    /**
     * Builds the label text for every panel. Multi-line labels are joined with "\n", and the same
     * strings are reused across panels: `m1` appears in panels 1, 2 and 4, and `m1Double` adds the
     * hang-up text as a third line for panel 3. Panel 3 sets no power-on or power-off rows.
     */
    private fun initStrings() {
        titleBar.setTitle(ResourceUtils.getString(R.string.ui_mode))
        val m1 =
            "${ResourceUtils.getString(R.string.Play_pause)}\n${ResourceUtils.getString(R.string.answer_a_call)}"
        val m1Double =
            "${ResourceUtils.getString(R.string.Play_pause)}\n${ResourceUtils.getString(R.string.answer_a_call)}\n${
                ResourceUtils.getString(
                    R.string.hang_up
                )
            }"
        val left12 = ResourceUtils.getString(R.string.previous_track)
        val right12 = ResourceUtils.getString(R.string.next_track)
        val left13 =
            "${ResourceUtils.getString(R.string.previous_track)}\n${ResourceUtils.getString(R.string.hang_up)}"
        val right13 =
            "${ResourceUtils.getString(R.string.next_track)}\n${ResourceUtils.getString(R.string.hang_up)}"
        val center13 =
            "${ResourceUtils.getString(R.string.hang_up)}\n${ResourceUtils.getString(R.string.reject_a_call)}"
        val chnnelSelect =
            ResourceUtils.getString(R.string.activate_voice_assistant)
        val volumeCurve =
            ResourceUtils.getString(R.string.ambient_mode)
        val left21 = ResourceUtils.getString(R.string.volume_decrease)
        val right21 = ResourceUtils.getString(R.string.volume_increase)
        val left15 =
            "${ResourceUtils.getString(R.string.volume_decrease)}\n${ResourceUtils.getString(R.string.reject_a_call)}"
        val right15 =
            "${ResourceUtils.getString(R.string.volume_increase)}\n${ResourceUtils.getString(R.string.reject_a_call)}"
        mBinding.llUiMode1.tvLeft11.text = m1
        mBinding.llUiMode1.tvRight11.text = m1
        mBinding.llUiMode1.tvLeft12.text = left12
        mBinding.llUiMode1.tvRight12.text = right12
        mBinding.llUiMode1.tvLeft13.text = center13
        mBinding.llUiMode1.tvRight13.text = center13
        mBinding.llUiMode1.tvLeft14.text = chnnelSelect
        mBinding.llUiMode1.tvRight14.text = volumeCurve
        mBinding.llUiMode1.tvLeft5.text = ResourceUtils.getString(R.string.power_on)
        mBinding.llUiMode1.tvRight5.text = ResourceUtils.getString(R.string.power_on)
        mBinding.llUiMode1.tvLeft6.text = ResourceUtils.getString(R.string.power_off)
        mBinding.llUiMode1.tvRight6.text = ResourceUtils.getString(R.string.power_off)
        mBinding.llUiMode2.tvLeft21.text = left21
        mBinding.llUiMode2.tvRight21.text = right21
        mBinding.llUiMode2.tvLeft22.text = m1
        mBinding.llUiMode2.tvRight22.text = m1
        mBinding.llUiMode2.tvLeft23.text = left12
        mBinding.llUiMode2.tvRight23.text = right12
        mBinding.llUiMode2.tvLeft24.text = center13
        mBinding.llUiMode2.tvRight24.text = center13
        mBinding.llUiMode2.tvLeft25.text = chnnelSelect
        mBinding.llUiMode2.tvRight25.text = volumeCurve
        mBinding.llUiMode2.tvLeft5.text = ResourceUtils.getString(R.string.power_on)
        mBinding.llUiMode2.tvRight5.text = ResourceUtils.getString(R.string.power_on)
        mBinding.llUiMode2.tvLeft6.text = ResourceUtils.getString(R.string.power_off)
        mBinding.llUiMode2.tvRight6.text = ResourceUtils.getString(R.string.power_off)
        mBinding.llUiMode3.tvLeft31.text = m1Double
        mBinding.llUiMode3.tvRight31.text = m1Double
        mBinding.llUiMode3.tvLeft32.text = chnnelSelect
        mBinding.llUiMode3.tvRight32.text = volumeCurve
        mBinding.llUiMode4.tvLeft41.text = m1
        mBinding.llUiMode4.tvRight41.text = m1
        mBinding.llUiMode4.tvLeft42.text = left13
        mBinding.llUiMode4.tvRight42.text = right13
        mBinding.llUiMode4.tvLeft43.text = chnnelSelect
        mBinding.llUiMode4.tvRight43.text = volumeCurve
        mBinding.llUiMode4.tvLeft44.text = left15
        mBinding.llUiMode4.tvRight44.text = right15
        mBinding.llUiMode4.tvLeft5.text = ResourceUtils.getString(R.string.power_on)
        mBinding.llUiMode4.tvRight5.text = ResourceUtils.getString(R.string.power_on)
        mBinding.llUiMode4.tvLeft6.text = ResourceUtils.getString(R.string.power_off)
        mBinding.llUiMode4.tvRight6.text = ResourceUtils.getString(R.string.power_off)
        mBinding.btnSetUiMode.text = ResourceUtils.getString(R.string.apply_mode)
    }

    /**
     * Stores the mode in `SPUtils` under the device address followed by "ui_mode". It then resets
     * all four panels and radio backgrounds before showing the one that matches. A value outside 0
     * to 3 leaves every panel hidden and every radio unchecked. For example, if the device reports
     * 1 and the user picks 2, `isChanged` becomes true. When it is called from reply 55, `mode`
     * has already been set to the same value, so `isChanged` becomes false.
     */
    fun updateRadio(mode: Int) {
        uiMode = mode
        SPUtils.getInstance().put(device.address + "ui_mode", uiMode)
        mBinding.llUiMode1.root.visibility = View.GONE
        mBinding.llUiMode2.root.visibility = View.GONE
        mBinding.llUiMode3.root.visibility = View.GONE
        mBinding.llUiMode4.root.visibility = View.GONE
        mBinding.rb1.setBackgroundResource(R.mipmap.ic_ui_mode1)
        mBinding.rb2.setBackgroundResource(R.mipmap.ic_ui_mode2)
        mBinding.rb3.setBackgroundResource(R.mipmap.ic_ui_mode3)
        mBinding.rb4.setBackgroundResource(R.mipmap.ic_ui_mode4)
        when (uiMode) {
            0 -> {
                mBinding.rb1.setBackgroundResource(R.mipmap.ic_ui_mode1_checked)
                mBinding.llUiMode1.root.visibility = View.VISIBLE
            }

            1 -> {
                mBinding.rb2.setBackgroundResource(R.mipmap.ic_ui_mode2_checked)
                mBinding.llUiMode2.root.visibility = View.VISIBLE
            }

            2 -> {
                mBinding.rb3.setBackgroundResource(R.mipmap.ic_ui_mode3_checked)
                mBinding.llUiMode3.root.visibility = View.VISIBLE
            }

            3 -> {
                mBinding.rb4.setBackgroundResource(R.mipmap.ic_ui_mode4_checked)
                mBinding.llUiMode4.root.visibility = View.VISIBLE
            }
        }
        mViewModel.isChanged.value = this.mode != uiMode
    }

    /**
     * Handles only packets whose address matches `device`, and only while this activity is on top.
     * Any such packet marks the device as connected. A first byte of -1 routes the packet through
     * `Bth95Util.getReceive`, and its `command` picks the branch.
     */
    fun onDataReceived(receive: ReceiveData) {
        if (receive.address == device.address) {
            if (ActivityUtils.getTopActivity() is UiModeActivity) {
                LogUtils.d("接收数据 ${receive.data.asList()} ")
                device.isConnected = true
                if (receive.data[0] == (-1).toByte()) {
                    val rec = Bth95Util.getReceive(receive.data)
                    when (rec.command) {
                        // Command 55 carries the device's current mode. The code adopts it as both
                        // `mode` and the selection, which clears the changed state.
                        55 ->{
                            this.mode = Bth95Util.payloadToState(rec)
                            updateRadio(mode)
                        }
                        // Command 56 follows an apply: it stores the new `mode`, clears
                        // `isChanged`, shows a saved message, and finishes if the apply came from
                        // the leave dialog. `isEdit` is reset first, so only one finish results.
                        56 -> {
                            runOnUiThread {
                                mode = Bth95Util.payloadToState(rec)
                                mViewModel.isChanged.value = false
                                ToastUtils.show(ResourceUtils.getString(R.string.saved_successfully))
                                if (isEdit) {
                                    isEdit = false
                                    finish()
                                }
                            }
                        }
                    }
                }

                // A 10-byte packet starting with 0 means the link dropped: reconnect after a short delay
                if (receive.data[0] == 0.toByte() && receive.data.size == 10) {
                    device.isConnected = false
                    // Looks up a fresh `BluetoothDevice` from the adapter by address, so the
                    // reconnect does not depend on a stored instance.
                    val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
                    lifecycleScope.launch {
                        // Waits 500 ms before reconnecting. The coroutine belongs to
                        // `lifecycleScope`, so it is cancelled if the activity is destroyed first.
                        delay(500)
                        checkedToConnect(remoteDevice)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Queries the mode on every resume, but only while the classic link is up. The answer
        // comes back as command 55.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) btClient.getUiMode(device.blueName)

    }

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // Reacts only to a disconnect of this screen's device. Connect events and other devices
        // are ignored.
        if (!isConnected && device.address == blueDevice?.address) {
            ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
        }
    }

    override fun onBackPressed() {
        if (chechEdit()) super.onBackPressed()
    }

    /**
     * Returns true when `mode` equals `uiMode`, so the caller may close; both start at -1, so an
     * untouched screen closes at once. Otherwise it shows the apply dialog and returns false. For
     * example, with `mode` 0 and `uiMode` 3, choosing "yes" sends 3 and the screen closes later on
     * confirmation, while choosing "no" closes without sending. If the link is down, "yes" leaves
     * the dialog open.
     */
    fun chechEdit(): Boolean {
        if (mode != uiMode) {
            DialogHelper.getDefaultNormalDialog(this)
                .setContent(ResourceUtils.getString(R.string.apply_selected_mode))
                .setPositiveText(ResourceUtils.getString(R.string.yes))
                .setNegativeText(ResourceUtils.getString(R.string.no))
                .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                    override fun onClick(dialog: BaseDialog) {
                        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                            dialog.dismiss()
                            isEdit = true
                            changeMode()
                        }
                    }
                })
                .setNegativeListener(object : BaseDialog.OnDialogClickListener {
                    override fun onClick(dialog: BaseDialog) {
                        dialog.dismiss()
                        finish()
                    }
                })
                .show()
        } else return true
        return false
    }

    /**
     * Delivered on the main thread. Events without a device are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateActivity(event: ActivityDeviceEvent) {
        event.activityDevice?.let {
            checkedToConnect(it)
        }

    }

    /**
     * Each call attaches a new observer to a fresh connection `LiveData`. On success the device is
     * added to `BlueToothReceiver.getMDevices()`, and both environment mode and UI mode are
     * requested by device name. On failure the device is removed from that list.
     */
    private fun checkedToConnect(it: BluetoothDevice) {
        LogUtils.d("普通连接---  主线程-${(Looper.getMainLooper().thread == Thread.currentThread())}  ")
        connect(it).observe(this) { connect ->
            when (connect) {
                is BtConnection.BtConnectingLoadingState -> {
                    LogUtils.d("普通连接中")
                }

                is BtConnection.BtConnectedState -> {
                    LogUtils.d(
                        "普通连接成功  主线程-${
                            (Looper.getMainLooper().thread == Thread.currentThread())
                        }"
                    )
                    BlueToothReceiver.getMDevices().add(it)
                    btClient.getEvnMode(it.name)
                    btClient.getUiMode(it.name)
                }

                is BtConnection.BtErrorConnectingState -> {
                    LogUtils.d("普通连接失败 ")
                    BlueToothReceiver.getMDevices().remove(it)

                }
            }
        }
    }

    /**
     * Turns the connection flow from `connectDevice` into `LiveData`, so `checkedToConnect` can
     * observe it with this activity's lifecycle.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register in `getBinding`, so EventBus stops delivering `ActivityDeviceEvent`
        // to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

}
