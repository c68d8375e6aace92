package com.obvomex.tribit.moduledevice.activity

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
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.ActivityEarphoneInfoNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.UpgradeNoticePopup

/**
 * Device info screen for one earphone. It routes clicks to toggles and dialogs, sends settings
 * over btClient and starts the firmware upgrade check.
 */
class EarInfoNewActivity : BaseActivity(),
    DeviceUpdateNewDialog.OnDialogItemClick, BlueToothReceiver.BluetoothListener,
    ProgressListener, ConnectCallback, OtaManager.OtaListener,
    View.OnClickListener, com.galvozo.fota.OtaManager.RequestDelegate,
    com.galvozo.fota.OtaManager.EventListener {
    lateinit var mBinding: ActivityEarphoneInfoNewBinding
    lateinit var mViewModel: ViewModelDeviceInfo
    var version = 10000
    lateinit var btClient: BtClient
    var isVoice = true
    var isGame = false
    var isProtect = false
    var isConnectMore = false
    var is3d = false
    var isLowBattery = false
    var failedCount = 0

    override fun onDestroy() {
        // Clears the failure count before the view model is torn down.
        failedCount = 0
        mViewModel.destroy()
        super.onDestroy()
    }

    private fun initStrings() {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.string_device_info) + device.name
        mBinding.tvName.text = ResourceUtils.getString(R.string.string_earphones_name)
        mBinding.tvFire.text = ResourceUtils.getString(R.string.string_firmware)
        mBinding.btnUpgrade.text = ResourceUtils.getString(R.string.string_earphone_upgrade)
        mBinding.btnFactoryReset.text = ResourceUtils.getString(R.string.string_factory_reset)
        mBinding.btnDelete.text = ResourceUtils.getString(R.string.string_delete_device)
        mBinding.tvVoice.text = ResourceUtils.getString(R.string.string_voice_prompt)
        mBinding.tvKey.text = ResourceUtils.getString(R.string.string_key_action)
        mBinding.tvGame.text = ResourceUtils.getString(R.string.string_game_mode)
        mBinding.tvProtect.text = ResourceUtils.getString(R.string.string_protect_setting)
        mBinding.tvTouch.text = ResourceUtils.getString(R.string.string_touch_setting)
        mBinding.tv3d.text = "空间音效"
        mBinding.tvMore.text = ResourceUtils.getString(R.string.string_connect_more)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_upgrade, R.id.btn_upgrade_large,
            R.id.rl_fire_new -> {
                // The upgrade path needs, in order, network, an accepted app version check and a
                // classic Bluetooth link. The earbud battery is checked before the phone battery.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_network_error)
                    )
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
                        ToastUtils.show(
                            ResourceUtils.getString(R.string.string_disconnect_tip_notice)
                        )
                    }
                }
            }

            R.id.btn_delete -> {
                showDeleteDialog()
            }

            R.id.iv_back -> {
                finish()
            }

            R.id.rl_help_new -> {
                if (NetworkUtils.isConnected()) {
                    UpdateUtils.goDeviceHelp(device.blueName, DateUtils.support)
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_network_error)
                    )
                }
            }

            R.id.rl_name_new -> {
                showNameEditDialog()
            }

            R.id.btn_old_reset -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    showResetDialog()
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_disconnect_tip_notice)
                    )
                }
            }

            R.id.btn_reboot -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    deviceReboot()
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_disconnect_tip_notice)
                    )
                }
            }

            R.id.rl_more_new -> {
                // When context is null, nothing is shown.
                context?.let { DialogDefault.showMoreDialog1(it) }
            }

            R.id.btn_protect_new -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    // Every toggle flips the field, redraws the icon and stores it under a key
                    // ending in the device address before sending. When io is null the send is
                    // skipped but the stored value still changes.
                    isProtect = !isProtect
                    DateUtils.updateView1(isProtect, mBinding.ivProtect)
                    SPUtils.getInstance().put("protect_mode" + device.address, isProtect)
                    protect()
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_disconnect_tip_notice)
                    )
                }
            }

            R.id.rl_protect_new -> {
                context?.let { DialogDefault.showProtectDialog1(it) }
            }

            R.id.btn_voice_new -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isVoice = !isVoice
                    DateUtils.updateView1(isVoice, mBinding.ivKey)
                    SPUtils.getInstance().put("voice_prompt" + device.address, isVoice)
                    voice()
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_disconnect_tip_notice)
                    )
                }
            }

            R.id.rl_key_new -> {
                context?.let { DialogDefault.showKeyDialog1(it) }
            }

            R.id.ll_mode_new -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    // Only this exact name opens UiModeActivity. Every other name opens
                    // UiModeSetNewActivity.
                    if (device.blueName == "Tribit MoveBuds H1") {
                        ActivityUtils.startActivity(UiModeActivity::class.java)
                    } else {
                        ActivityUtils.startActivity(UiModeSetNewActivity::class.java)
                    }
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_disconnect_tip_notice)
                    )
                }
            }

            R.id.btn_game_new -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isGame = !isGame
                    DateUtils.updateView1(isGame, mBinding.ivGame)
                    SPUtils.getInstance().put("game_mode" + device.address, isGame)
                    game()
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_disconnect_tip_notice)
                    )
                }
            }

            R.id.rl_game_new -> {
                context?.let { DialogDefault.showGameDialog1(it) }
            }

            R.id.btn_touch_new -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isVoice = !isVoice
                    DateUtils.updateView1(isVoice, mBinding.ivVoice)
                    SPUtils.getInstance().put("voice_prompt" + device.address, isVoice)
                    voice()
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_disconnect_tip_notice)
                    )
                }
            }

            R.id.rl_touch_new -> {
                context?.let { DialogDefault.showTouchDialog1(it) }
            }

            R.id.btn_3d_new -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    is3d = !is3d
                    DateUtils.updateView1(is3d, mBinding.iv3d)
                    SPUtils.getInstance().put("3d_mode" + device.address, is3d)
                    // Spatial audio and multipoint always use the Bth101 command.
                    btClient.io?.send(Bth101Util.set3D(is3d))
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_disconnect_tip_notice)
                    )
                }
            }

            R.id.btn_connect_more_new -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isConnectMore = !isConnectMore
                    DateUtils.updateView1(isConnectMore, mBinding.ivMore)
                    SPUtils.getInstance().put("connect_more" + device.address, isConnectMore)
                    connectMore()
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.string_disconnect_tip_notice)
                    )
                }
            }
        }
    }

    private fun voice() {
        // Voice prompts always use the Bth92 command, whatever the model.
        btClient.io?.send(Bth92Util.setSound(isVoice))
    }

    private fun game() {
        // Only the QuietPlus 81 takes Bth92 commands for game mode. Every other name, including
        // unknown ones, gets the Bth101 form.
        if (device.blueName != "Tribit QuietPlus 81") {
            btClient.io?.send(Bth101Util.setGame(isGame))
        } else {
            btClient.io?.send(Bth92Util.setGame(isGame))
        }
    }

    fun protect() {
        // Same model split as game mode.
        if (device.blueName != "Tribit QuietPlus 81") {
            btClient.io?.send(Bth101Util.setProtect(isProtect))
        } else {
            btClient.io?.send(Bth92Util.setProtect(isProtect))
        }
    }

    fun connectMore() {
        btClient.io?.send(Bth101Util.setConnectMore(isConnectMore))
    }


    private fun phoneBattery() {
        val bm =
            mBinding.root.context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
        val battery = bm!!.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        LogUtils.d("手机电量-- $battery")
        // A phone at or below 10 percent capacity gets a warning instead of a firmware query.
        if (battery <= 10) {
            showPhoneLowBatteryDialog()
        } else {
            // Known earbuds of a type other than 3 query firmware under a "_1" suffixed name
            var name =
                if (UpdateUtils.earbudsType.size != 0 && UpdateUtils.earbudsType[device.address] == 3 || UpdateUtils.earbudsType[device.address] == null) {
                    // Reached when the address maps to type 3 or has no entry at all. && binds
                    // before ||, so an unknown address keeps the plain name even when the map is
                    // empty.
                    device.blueName
                } else {
                    device.blueName + "_1"
                }
            // Keeps only the text between the first and second underscore, so "LE_Buds_1" becomes
            // "Buds" and any "_1" suffix added above is dropped.
            if (name.contains("LE_")) {
                val device1s = name.split("_")
                name = device1s[1]
            }
            val pkgName =mBinding.root.context.packageName
            // The version field is sent unchanged with every firmware query.
            mViewModel.queryFireVersion(this, name, pkgName, version)
        }
    }

    private fun showUpgradeDialog(upgradeInfo: LastUpgradeInfo) {
        // upgradeDialog runs only after the notice is acknowledged through onGot.
        DialogDefault.showUpgradeNoticeDialog(this, 0, object : UpgradeNoticePopup.Listener {
            override fun onGot() {
                upgradeDialog(upgradeInfo)
            }
        })
    }


}
