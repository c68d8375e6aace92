package com.obvomex.tribit.moduledevice.fragment

import android.content.Context
import android.os.BatteryManager
import android.view.View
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
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.ActivityEarphoneInfoBinding
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.activity.UiModeSet78Activity
import com.obvomex.tribit.moduledevice.activity.UiModeSettingActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.UpgradeNoticePopup

/**
 * Device page for one earbud set. It toggles features over the classic Bluetooth link, remembers
 * each toggle per device address, and starts the firmware upgrade flow.
 */
class EarphoneInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    BlueToothReceiver.BluetoothListener, ProgressListener, ConnectCallback, OtaManager.OtaListener,
    View.OnClickListener, com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {

    /**
     * Current version sent with the firmware query.
     */
    private var version = 10000
    /**
     * Must be assigned before any toggle or command click, or the access throws.
     */
    lateinit var btClient: BtClient
    private var isGame = false
    private var isProtect = false
    private var is3d = false
    private var isConnectMore = false
    private var isVoice = true
    /**
     * When true, the upgrade button shows the low-battery dialog instead of checking the phone
     * battery.
     */
    private var isLowBattery = false
    lateinit var mViewModel: ViewModelDeviceInfo
    private lateinit var mBinding: ActivityEarphoneInfoBinding

    private fun initStrings() {
        mBinding.tvName.text = ResourceUtils.getString(R.string.edit)
        mBinding.tvFire.text = ResourceUtils.getString(R.string.version_info)
        mBinding.btnUpgrade.text = ResourceUtils.getString(R.string.upgrade_title)
        mBinding.btnFactoryReset.text = ResourceUtils.getString(R.string.reset)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.delete_device)

        mBinding.tvVoice.text = ResourceUtils.getString(R.string.voice_title)
        mBinding.tvKey.text = ResourceUtils.getString(R.string.voice_key_title)
        mBinding.tvGame.text = ResourceUtils.getString(R.string.game_mode)
        mBinding.tvProtect.text = ResourceUtils.getString(R.string.protect_title)
        // The QuietPlus 81 gets a different label for the touch row from every other model.
        if (device.blueName == "Tribit QuietPlus 81") {
            mBinding.tvTouch.text = ResourceUtils.getString(R.string.touch)
        } else {
            mBinding.tvTouch.text = ResourceUtils.getString(R.string.upgrade_right_cmd)
        }
        mBinding.tv3d.text = "空间音效"
        mBinding.tvMore.text = ResourceUtils.getString(R.string.connect_more_title)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_voice -> {
                // Each toggle requires a classic Bluetooth link. The flag is flipped, drawn and
                // saved per device address before the command is sent. If btClient.io is null,
                // nothing is sent, but the saved value has still changed.
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isVoice = !isVoice
                    DateUtils.updateView(isVoice, mBinding.ivVoice)
                    SPUtils.getInstance().put("voice_prompt" + device.address, isVoice)
                    voice()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnect_tip))
                }
            }

            R.id.iv_protect -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isProtect = !isProtect
                    DateUtils.updateView(isProtect, mBinding.ivProtect)
                    SPUtils.getInstance().put("protect_mode" + device.address, isProtect)
                    protect()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnect_tip))
                }
            }

            // Shares isVoice and the "voice_prompt" key with iv_voice. Toggling either switch
            // flips the same flag, but only the view that was tapped is redrawn.
            R.id.iv_key -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isVoice = !isVoice
                    DateUtils.updateView(isVoice, mBinding.ivKey)
                    SPUtils.getInstance().put("voice_prompt" + device.address, isVoice)
                    voice()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnect_tip))
                }
            }

            R.id.iv_game -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isGame = !isGame
                    DateUtils.updateView(isGame, mBinding.ivGame)
                    SPUtils.getInstance().put("game_mode" + device.address, isGame)
                    game()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnect_tip))
                }
            }

            R.id.ll_more -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isConnectMore = !isConnectMore
                    DateUtils.updateView(isConnectMore, mBinding.ivMore)
                    SPUtils.getInstance().put("connect_more" + device.address, isConnectMore)
                    connectMore()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnect_tip))
                }
            }

            R.id.ll_3d -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    is3d = !is3d
                    DateUtils.updateView(is3d, mBinding.iv3d)
                    SPUtils.getInstance().put("3d_mode" + device.address, is3d)
                    // Always builds the command with Bth101Util, whatever the model.
                    btClient.io?.send(Bth101Util.set3D(is3d))
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnect_tip))
                }
            }

            R.id.tv_game -> {
                context?.let { it -> DialogDefault.showGameDialog(it) }
            }

            R.id.tv_protect -> {
                context?.let { it -> DialogDefault.showProtectDialog(it) }
            }

            R.id.tv_more -> {
                context?.let { it -> DialogDefault.showMoreDialog(it) }
            }

            R.id.tv_key -> {
                context?.let { it -> DialogDefault.showKeyDialog(it) }
            }

            // The QuietPlus 81 has its own settings screen.
            R.id.ui_mode_tv -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    if (device.blueName == "Tribit QuietPlus 81") {
                        ActivityUtils.startActivity(UiModeSet78Activity::class.java)
                    } else {
                        ActivityUtils.startActivity(UiModeSettingActivity::class.java)
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnect_tip))
                }
            }

            R.id.tv_touch -> {
                context?.let { it -> DialogDefault.showTouchDialog(it) }
            }


            // Checks run in a fixed order: network, app version, classic Bluetooth link, earbud
            // battery, then phone battery. Each failure stops the chain with its own message.
            R.id.btn_upgrade -> {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(ResourceUtils.getString(R.string.net_tip))
                    return
                }
                if (DialogDefault.checkAppVersion(mBinding.root.context)) {
                    if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                        if (isLowBattery) {
                            showLowBatteryDialog()
                        } else {
                            phoneBattery()
                        }
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.disconnect_tip))
                    }
                }
            }

            R.id.btn_factory_reset -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    showResetDialog()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnect_tip))
                }
            }

            R.id.btn_reboot -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    deviceReboot()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnect_tip))
                }
            }

            // Delete and rename work without a Bluetooth link.
            R.id.btn_delete -> {
                showDeleteDialog()
            }

            R.id.tv_name -> {
                showNameEditDialog()
            }

        }
    }

    /**
     * Always built with Bth92Util, whatever the model.
     */
    private fun voice() {
        btClient.io?.send(Bth92Util.setSound(isVoice))
    }

    /**
     * The QuietPlus 81 takes Bth92Util commands; every other name takes Bth101Util.
     */
    private fun game() {
        if (device.blueName == "Tribit QuietPlus 81") {
            btClient.io?.send(Bth92Util.setGame(isGame))
        } else {
            btClient.io?.send(Bth101Util.setGame(isGame))
        }

    }

    private fun protect() {
        if (device.blueName == "Tribit QuietPlus 81") {
            btClient.io?.send(Bth92Util.setProtect(isProtect))
        } else {
            btClient.io?.send(Bth101Util.setProtect(isProtect))
        }
    }

    /**
     * Always built with Bth101Util, whatever the model.
     */
    private fun connectMore() {
        btClient.io?.send(Bth101Util.setConnectMore(isConnectMore))
    }

    private fun phoneBattery() {
        val manager =
            mBinding.root.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val battery = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $battery")
        // A phone at 10% or below is refused; 11% continues to the firmware query.
        if (battery <= 10) {
            showPhoneLowBatteryDialog()
        } else {
            // Earbuds of a known type other than 3 use the "_1" firmware name
            var s = if (UpdateUtils.earbudsType.isNotEmpty()) {
                if (UpdateUtils.earbudsType[device.address] == 3 || UpdateUtils.earbudsType[device.address] == null) {
                    device.blueName
                } else {
                    device.blueName + "_1"
                }
            } else {
                device.blueName
            }
            // Keeps only the text between the first and second underscore, so "LE_X" becomes "X"
            // and "LE_X_1" also becomes "X".
            if (s.contains("LE_")) {
                val split = s.split("_")
                s = split[1]
            }

            // The firmware query runs only while DeviceControlActivity is on top; otherwise the
            // upgrade click ends here without a query.
            if (ActivityUtils.getTopActivity() is DeviceControlActivity) {
                mViewModel.queryFireVersion(
                    this, s,
                    mBinding.root.context.packageName, version
                )
            }
        }
    }

    /**
     * Calls enable() right after disable() returns true, switching Bluetooth off and then on.
     */
    private fun checkBlueEnable() {
        if (btClient.disable()) {
            btClient.enable()
        }
    }

    private fun showUpgradeDialog(info: LastUpgradeInfo) {
        // The upgrade dialog opens only after the notice is acknowledged through onGot; closing
        // the notice another way does not start it.
        DialogDefault.showUpgradeNoticeDialog(mContext, 0, object : UpgradeNoticePopup.Listener {
            override fun onGot() {
                upgradeDialog(info)
            }
        })
    }

}
