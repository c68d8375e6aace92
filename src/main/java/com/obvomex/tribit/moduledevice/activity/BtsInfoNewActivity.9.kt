package com.obvomex.tribit.moduledevice.activity

import android.content.Intent
import android.view.View
import com.actions.bluetooth.ota.OTAManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityBtsInfoNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog

/**
 * Device settings page. It handles taps for every settings row and also receives Bluetooth, DSP
 * and OTA callbacks and update dialog choices.
 */
class BtsInfoNewActivity : BaseActivity(), View.OnClickListener,
    BlueToothReceiver.BluetoothListener, BtClient.DspListener, OTAManager.OTAListener, DspManager.OtaListener,
    DeviceUpdateNewDialog.OnDialogItemClick {

    lateinit var mBinding: ActivityBtsInfoNewBinding
    lateinit var mViewModel: ViewModelDeviceBts
    lateinit var btClient: BtClient
    /**
     * Toggle states start out as sleep off, voice prompt on, auto shutdown on, and howling, mac
     * and volume off.
     */
    var isSleep = false
    var isVoice = true
    var isShutDown = true
    var isHowing = false
    var isMac = false
    var isVolume = false
    var howing = 0
    var mac = 0
    var lightVolume = 1

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_view -> finish()
            //恢复出厂设置
            R.id.reset_ly -> if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                showResetDialog()
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
            }

            R.id.game_ly -> if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                // On this model tapping the row switches game mode directly. Other models ask
                // through a dialog first.
                if ("Tribit PocketGo" == device.blueName) {
                    changeGame()
                    game()
                } else {
                    showGameDialog()
                }
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
            }

            //重置名称按钮
            R.id.name_edit_ly -> showNameEditDialog()
            //打开设备帮助页面
            R.id.update_info_ly -> if (NetworkUtils.isConnected()) {
                UpdateUtils.goDeviceHelp(device.blueName,DateUtils.getSupport())
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.net_err_0))
            }

            R.id.shutdown_set_ly -> if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                ActivityUtils.startActivity(ShutdownSetNewActivity::class.java)
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
            }

            R.id.light_ly -> if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                val intent = Intent()
                intent.putExtra("device_info1", device)
                intent.setClass(mBinding.root.context, LightControlActivity::class.java)
                ActivityUtils.startActivity(intent)
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
            }

            R.id.eq_ly -> if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                ActivityUtils.startActivity(EqButtonNewActivity::class.java)
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
            }
            //音效调节
            R.id.eq_label_ly -> if ("Tribit StormBox Micro 3" == device.blueName) {
                DialogDefault.showEqDialog12(mBinding.root.context)
            } else {
                DialogDefault.showEqDialog2(mBinding.root.context)
            }
            R.id.ll_timer_set -> {
                timePage()
            }

            R.id.rl_shutdown -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    // The new state is shown, then saved under a key ending in the device address,
                    // then sent. Each speaker keeps its own setting.
                    isShutDown = !isShutDown
                    DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
                    SPUtils.getInstance().put("bts35_auto_shutdown${device.address}",isShutDown)
                    shutdown()
                    shutdownEvent()
                    LogUtils.d("自动关机-- 设置 $isShutDown")
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                }
            }
            R.id.rl_voice -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    // On this model the row opens a separate settings page instead of toggling in
                    // place.
                    if ("Tribit StormBox Micro 2" == device.blueName) {
                        ActivityUtils.startActivity(VoiceSetNewActivity::class.java)
                    } else {
                        // Same per-address toggle as auto shutdown, but for voice prompts.
                        isVoice = !isVoice
                        DateUtils.updateView1(isVoice, mBinding.ivVoice)
                        SPUtils.getInstance().put("voice_prompt${device.address}",isVoice)
                        voice()
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                }
            }

            R.id.voice_prompt_ly1 -> {
                getContext()?.let { it1 -> DialogDefault.showVoideDialog1(it1) }
            }

            R.id.voice_prompt_ly2 -> {
                DialogDefault.showVoiceDialog1(mBinding.root.context)
            }

            R.id.rl_light -> {
                // A tap is ignored when isFastClick_100() returns false, before anything toggles,
                // so rapid repeats cannot flip the flag several times.
                if (!PrivateTextUtil.isFastClick_100()) {
                    return
                }
                if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                } else {
                    isVolume = !isVolume
                    val volumeOn = isVolume
                    // The view model gets 1 for on and 0 for off, the same encoding used for
                    // howing and mac below.
                    mViewModel.lightVolume.value = if (volumeOn) 1 else 0
                    btClient.io?.send(Bts52Util.setLightVolume(lightVolume))
                }
            }

            R.id.rl_volume -> {
                DialogDefault.showVolumeDialog1(mBinding.root.context)
            }


            R.id.rl_fire -> {
                DialogDefault.showFireDialog1(mBinding.root.context)
            }

            R.id.iv_improve, R.id.improve_ly, R.id.improve_name -> {
                DialogDefault.showShutdownDialog1(mBinding.root.context,device.blueName)
            }

            R.id.rl_feedback -> {
                DialogDefault.showHowlingDialog1(mBinding.root.context)
            }

            R.id.rl_delay ->{
                DialogDefault.showMacDialog1(mBinding.root.context)
            }
            R.id.rl_howing -> {
                // Same tap filter as rl_light, applied before the flag flips.
                if (!PrivateTextUtil.isFastClick_100()) {
                    return
                }
                if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                } else {
                    isHowing = !isHowing
                    val howingOn = isHowing
                    mViewModel.howing.value = if (howingOn) 1 else 0
                    btClient.io?.send(Bts52Util.setHowling(howing))
                }
            }

            R.id.rl_mac -> {
                // Same tap filter as rl_light, applied before the flag flips.
                if (!PrivateTextUtil.isFastClick_100()) {
                    return
                }
                if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                } else {
                    isMac = !isMac
                    val mac1 = isMac
                    mViewModel.mac.value = if (mac1) 1 else 0
                    btClient.io?.send(Bts52Util.setMac(mac))
                }
            }

            // Upgrade gate, checked in order: network, then app version, then classic Bluetooth
            // link, then battery. When checkAppVersion returns false nothing is shown here, so any
            // message comes from that call.
            R.id.rl_upgrade, R.id.iv_upgrades, R.id.update_ly -> if (NetworkUtils.isConnected()) {
                if (DialogDefault.checkAppVersion(mBinding.root.context)) {
                    if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                        if (EqListUtil.isLowBattery()) {
                            DialogDefault.showLowBatteryDialog(mBinding.root.context)
                        } else {
                           phoneBattery()
                        }
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                    }
                }
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.net_err_0))
            }
            // Same gate as the upgrade entry above, but this id ends in phoneBattery1() instead of
            // phoneBattery().
            2131296469 -> if (NetworkUtils.isConnected()) {
                if (DialogDefault.checkAppVersion(mBinding.root.context)) {
                    if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                        if (EqListUtil.isLowBattery()) {
                            DialogDefault.showLowBatteryDialog(mBinding.root.context)
                        } else {
                            phoneBattery1()
                        }
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                    }
                }
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.net_err_0))
            }
            R.id.rl_sleep ->
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    UpdateUtils.synchPoint("32104_5",device.name)
                    //切换休眠开关，关闭时把休眠时间设为 0:0
                    isSleep = !isSleep
                    // Turning sleep on only shows the time row and sends nothing here; the time is
                    // sent once it is picked through ll_shutdown_time.
                    if (isSleep) {

                        mBinding.llShutdownTime.visibility = View.VISIBLE
                        mBinding.viewTime.visibility = View.VISIBLE
                    } else {
                        mBinding.llShutdownTime.visibility = View.GONE
                        mBinding.viewTime.visibility = View.GONE
                    }
                    DateUtils.updateView1(isSleep, mBinding.ivSleep)
                    // Turning sleep off sends "0:0" right away, so the speaker stops using the old
                    // sleep time.
                    if (!isSleep) {
                        btClient.setSleepTime(device.blueName, "0:0")
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                }

            R.id.log_ly -> ActivityUtils.startActivity(BlueLogsActivity::class.java)
            R.id.tv_sleep_condition -> if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                LogUtils.d("跳转休眠设置页面 $isSleep")
                ActivityUtils.startActivity(SleepSetNewActivity::class.java)
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
            }

            R.id.ly_microphone -> if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                ActivityUtils.startActivity(VoiceSetNewActivity::class.java)
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
            }

            // Any exception from the delete dialog is caught and printed, so a failure there does
            // not close the page.
            R.id.device_remove -> try {
                showDeleteDialog()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            R.id.ll_shutdown_time -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    LogUtils.d("弹出时间选择弹框")
                    showTimePickerDialog()

                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
                }
            }

            R.id.reboot -> if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                deviceReboot()
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
            }
            //关机
            R.id.off_ly -> if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                showShutdownDialog()
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.disconnected))
            }

            else -> {}
        }
    }
    
}
