package com.obvomex.tribit.moduledevice.bth101

import android.content.Context
import android.os.BatteryManager
import android.view.View
import com.galvozo.devicemanager.DeviceCommManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.callback.ConnectCallback
import com.obvomex.bluetoothlib.callback.ProgressListener
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.headset.OtaManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityEarphoneInfoNewBinding
import com.obvomex.tribit.moduledevice.activity.UiModeActivity
import com.obvomex.tribit.moduledevice.activity.UiModeSetNewActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog

class EarInfo101Activity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener,
    View.OnClickListener, com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {

    lateinit var mBinding: ActivityEarphoneInfoNewBinding
    lateinit var mViewModel: ViewModelDeviceInfo

    var version = 10000
    var failedCount = 0
    var commManager: DeviceCommManager? = null
    lateinit var btClient: BtClient
    var otaMana: com.galvozo.fota.OtaManager? = null

    /**
     * Initial toggle states before any click. isVoice starts on, the others off.
     */
    var isVoice = true
    var isGame = false
    var isProtect = false
    var isConnectMore = false
    var is3d = false
    var isLowBattery = false

    override fun onDestroy() {
        failedCount = 0
        // The view model is destroyed before its repository's receivers are unregistered. This is
        // still done before super.onDestroy(), so mBinding and device stay usable throughout.
        mViewModel.destroy()
        mViewModel.deviceRepository?.unregisterBroadcastReceivers()
        // The command bytes passed here must match the ones the callbacks were registered under.
        // Otherwise the manager keeps references to this destroyed activity.
        commManager?.unregisterResponseCallable((-96).toByte())
        commManager?.unregisterNotificationCallback((-93).toByte())
        // Reset before dropping the reference so the OTA session stops. Nulling the field makes
        // any later otaMana?. call a no-op.
        otaMana?.reset()
        otaMana = null
        super.onDestroy()
    }

    private fun initStrings() {
        mBinding.apply {
            tvTitle.text = ResourceUtils.getString(R.string.delete_tip1)+device.name
            tvName.text = ResourceUtils.getString(R.string.name)
            tvFire.text = ResourceUtils.getString(R.string.firmware_vision)
            btnUpgrade.text = ResourceUtils.getString(R.string.ota_upgrade)
            btnFactoryReset.text = ResourceUtils.getString(R.string.factory)
            btnDelete.text = ResourceUtils.getString(R.string.delete)
            tvVoice.text = ResourceUtils.getString(R.string.voice)
            tvKey.text = ResourceUtils.getString(R.string.mute)
            tvGame.text = ResourceUtils.getString(R.string.game_mode)
            tvProtect.text = ResourceUtils.getString(R.string.protect)
            tvTouch.text = ResourceUtils.getString(R.string.touch)
            tv3d.text = "空间音效"
            tvMore.text = ResourceUtils.getString(R.string.more)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> finish()
            //恢复出厂设置
            R.id.btn_factory_reset -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    showResetDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.btn_edit -> {
                showNameEditDialog()
            }
            //删除设备
            R.id.btn_delete -> {
                showDeleteDialog()
            }
            // The upgrade button, firmware button and firmware row all run the same gate in the
            // same order. First network, then app version, then classic Bluetooth connection, then
            // earbud battery, then phone battery.
            R.id.btn_upgrade -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.check_network))
                    return
                } else {
                    if (!DialogDefault.checkAppVersion(mBinding.root.context)) return
                }
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    // The earbud battery check uses isLowBattery, which is set elsewhere. Its
                    // initial value is false.
                    if (isLowBattery) {
                        showLowBatteryDialog()
                    } else {
                        phoneBattery()
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.btn_fire -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.check_network))
                    return
                } else {
                    if (!DialogDefault.checkAppVersion(mBinding.root.context)) return
                }
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    if (isLowBattery) {
                        showLowBatteryDialog()
                    } else {
                        phoneBattery()
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.rl_fire -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.check_network))
                    return
                } else {
                    if (!DialogDefault.checkAppVersion(mBinding.root.context)) return
                }
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    if (isLowBattery) {
                        showLowBatteryDialog()
                    } else {
                        phoneBattery()
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            // The key and voice buttons share the isVoice flag and the same stored key, so either
            // one toggles the same setting.
            R.id.btn_key -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    // Each toggle follows the same order: flip the flag, redraw the icon, persist
                    // it per device address, then send the command. The send uses getIO()?., so
                    // without IO the stored and shown state still changes but nothing is sent.
                    isVoice = !isVoice
                    DateUtils.updateView1(isVoice, mBinding.ivKey)
                    SPUtils.getInstance().put("voice_prompt" + device.address, isVoice)
                    voice()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.tv_key -> {
                context?.let { DialogDefault.showKeyDialog1(it) }
            }
            R.id.btn_voice -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isVoice = !isVoice
                    DateUtils.updateView1(isVoice, mBinding.ivVoice)
                    SPUtils.getInstance().put("voice_prompt" + device.address, isVoice)
                    voice()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.btn_game -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isGame = !isGame
                    DateUtils.updateView1(isGame, mBinding.ivGame)
                    SPUtils.getInstance().put("game_mode" + device.address, isGame)
                    game()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.btn_protect -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isProtect = !isProtect
                    DateUtils.updateView1(isProtect, mBinding.ivProtect)
                    SPUtils.getInstance().put("protect_mode" + device.address, isProtect)
                    protect()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.btn_more -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isConnectMore = !isConnectMore
                    DateUtils.updateView1(isConnectMore, mBinding.ivMore)
                    SPUtils.getInstance()
                        .put("connect_more" + device.address, isConnectMore)
                    connectMore()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.btn_3d -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    is3d = !is3d
                    DateUtils.updateView1(is3d, mBinding.iv3d)
                    SPUtils.getInstance().put("3d_mode" + device.address, is3d)
                    // The 3D setting is always sent through Bth101Util, with no name-based branch.
                    btClient.getIO()?.send(Bth101Util.set3D(is3d))
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.tv_game -> {
                context?.let { DialogDefault.showGameDialog1(it) }
            }
            R.id.tv_more -> {
                context?.let { DialogDefault.showMoreDialog1(it) }
            }
            R.id.tv_protect -> {
                context?.let { DialogDefault.showProtectDialog1(it) }
            }
            R.id.tv_touch -> {
                context?.let { DialogDefault.showTouchDialog1(it) }
            }
            R.id.iv_help -> {
                if (NetworkUtils.isConnected()) {
                    UpdateUtils.goDeviceHelp(device.blueName, DateUtils.getSupport())
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.check_network))
                }
            }
            R.id.btn_reboot -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    deviceReboot()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
            R.id.btn_ui_mode -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    // Exact, case-sensitive name match. Every other name opens
                    // UiModeSetNewActivity.
                    if (device.blueName == "Tribit MoveBuds H1") {
                        ActivityUtils.startActivity(UiModeActivity::class.java)
                    } else {
                        ActivityUtils.startActivity(UiModeSetNewActivity::class.java)
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.link_again))
                }
            }
        }
    }

    private fun voice() {
        // The sound setting always goes through Bth92Util, whatever the device name.
        btClient.getIO()?.send(Bth92Util.setSound(isVoice))
    }

    private fun game() {
        // Only this exact name uses the Bth92Util command set. Every other name, including case
        // variants, uses Bth101Util. protect() applies the same rule.
        val name = device.blueName == "Tribit QuietPlus 81"
        if (name) {
            btClient.getIO()?.send(Bth92Util.setGame(isGame))
        } else {
            btClient.getIO()?.send(Bth101Util.setGame(isGame))
        }
    }

    private fun protect() {
        val name = device.blueName == "Tribit QuietPlus 81"
        if (name) {
            btClient.getIO()?.send(Bth92Util.setProtect(isProtect))
        } else {
            btClient.getIO()?.send(Bth101Util.setProtect(isProtect))
        }
    }

    private fun connectMore() {
        btClient.getIO()?.send(Bth101Util.setConnectMore(isConnectMore))
    }

    /**
     * Checks the phone's own battery, then queries the firmware version under a lookup name built
     * from the device's Bluetooth name.
     */
    private fun phoneBattery() {
        val bm =
            mBinding.root.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
        val mBatteryLevel: Int = bm!!.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $mBatteryLevel")
        // A level of 10 percent or less blocks the firmware query and shows the low battery dialog
        // instead.
        if (mBatteryLevel <= 10) {
            showPhoneLowBatteryDialog()
        } else {
            // Builds the lookup name from the earbuds type map keyed by address. An empty map or
            // type 3 keeps blueName. Any other stored type appends "_1", so type 2 for "Foo" gives
            // "Foo_1". A missing entry also keeps blueName.
            var address = if (UpdateUtils.getEarbudsType().size != 0) {
                if (UpdateUtils.getEarbudsType().get(device.address) == 3) {
                    device.blueName
                } else {
                    if (UpdateUtils.getEarbudsType().get(device.address) != null) device.blueName + "_1" else device.blueName
                }
            } else {
                device.blueName
            }

            var newStr = address
            // Keeps only the second "_"-separated field, so "LE_Foo_1" becomes "Foo" and any "_1"
            // suffix is dropped.
            if (address.contains("LE_")) {
                val split = address.split("_".toRegex()).toTypedArray()
                newStr = split[1]
            }
            val packageName = mBinding.root.context.packageName
            // version is passed unchanged from its field value.
            mViewModel.queryFireVersion(this@EarInfo101Activity, newStr, packageName, version)
        }
    }

}
