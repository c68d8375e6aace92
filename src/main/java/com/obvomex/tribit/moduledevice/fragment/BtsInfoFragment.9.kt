package com.obvomex.tribit.moduledevice.fragment

import android.content.Intent
import android.view.View
import com.actions.bluetooth.ota.OTAManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.ActivityBtsInfoBinding
import com.obvomex.tribit.moduledevice.activity.BlueLogsActivity
import com.obvomex.tribit.moduledevice.activity.ClockSetActivity
import com.obvomex.tribit.moduledevice.activity.EqButtonActivity
import com.obvomex.tribit.moduledevice.activity.LightControlActivity
import com.obvomex.tribit.moduledevice.activity.ShutdownSettingActivity
import com.obvomex.tribit.moduledevice.activity.SleepSetActivity
import com.obvomex.tribit.moduledevice.activity.VoiceSettingActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog

/**
 * Click handler for every row of the device page. Most actions need a live classic Bluetooth link
 * to device.address; without one they only show the not_connect toast.
 */
class BtsInfoFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener,View.OnClickListener,
    DspManager.OtaListener,BtClient.DspListener {
    lateinit var mViewModel: ViewModelDeviceBts
    private lateinit var mBinding: ActivityBtsInfoBinding
    lateinit var btClient : BtClient
    /**
     * Local switch states. Auto-shutdown and voice prompt start on. The click handlers flip them;
     * auto-shutdown and voice prompt are also saved to SPUtils under keys suffixed with the device
     * address, so each speaker keeps its own value.
     */
    private var isShutDown=true
    private var isHowing=false
    private var isMac=false
    private var isVolume=false
    private var isGame=false
    private var isVoice=true//语音提示
    private var howing=0
    private var mac=0
    private var lightVolume=1

    override fun onClick(v: View) {

        when(v.id){
            R.id.rl_update_info ->{
                // context is null once the fragment is detached, and then no dialog is shown.
                if(null !=context) DialogDefault.showVoideDialog(context!!)
            }
            R.id.rl_eq ->{
                // The exact Bluetooth name chooses the EQ dialog. Any other name, including an
                // empty one, gets the default dialog.
                if(device.blueName =="Tribit StormBox Micro 3") DialogDefault.showEqDialog1(mBinding.root.context)
                else DialogDefault.showEqDialog(mBinding.root.context)
            }
            R.id.rl_shutsetting ->{//关机设置
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ActivityUtils.startActivity(ShutdownSettingActivity::class.java)
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.rl_light_setting-> {//灯光设置
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    // LightControlActivity reads the device from the "device_info1" extra.
                    var bundle= Intent()
                    bundle.putExtra("device_info1",device)
                    bundle.setClass(mBinding.root.context, LightControlActivity::class.java)
                    ActivityUtils.startActivity(bundle)
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.rl_device_name ->{
                showNameEditDialog()
            }
            R.id.iv_shutdown -> {
                if (BlueToothReceiver.isConnectClassicBT(device.address)) { //自动关机
                    // The icon is refreshed right after the flip, before the value is saved and
                    // sent.
                    isShutDown=!isShutDown;DateUtils.updateView(isShutDown,mBinding.ivShutdown)
                    // The key includes the address, so two speakers never share this setting.
                    SPUtils.getInstance().put("bts35_auto_shutdown"+device.address, isShutDown)
                    shutdown()
                    shutdownEvent()
                    LogUtils.d("自动关机-- 设置 $isShutDown")
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.rl_timer->{
                timePage()
            }
            R.id.rl_voice_prompt->{
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    // On this model the voice prompt row opens the full voice settings page. Every
                    // other name gets a simple on/off toggle.
                    if(device.blueName == "Tribit StormBox Micro 2"){
                        ActivityUtils.startActivity(VoiceSettingActivity::class.java)
                    }else {
                        isVoice = !isVoice; DateUtils.updateView(isVoice, mBinding.ivVoice)
                        SPUtils.getInstance().put("voice_prompt" + device.address, isVoice)
                        voice()
                    }
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.rl_voice_setting-> {//语音设置
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ActivityUtils.startActivity(VoiceSettingActivity::class.java)
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.rl_eq_button ->{
                if (BlueToothReceiver.isConnectClassicBT(device.address)){
                    ActivityUtils.startActivity(EqButtonActivity::class.java)
                }else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.iv_delete_device ->{
                // A failure while building the delete dialog is only printed, so the click cannot
                // crash the page.
                try{
                    showDeleteDialog()
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            R.id.iv_reset ->{
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    showResetDialog()
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            2131296442 ->{
                ActivityUtils.startActivity(BlueLogsActivity::class.java)
            }
            2131296451 ->{
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    deviceReboot()
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            2131296463 ->{
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    showShutdownDialog()
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            // These three ids share one dialog, which is given the device name.
            2131296789, 2131296798, 2131297877 ->{
                DialogDefault.showShutdownDialog(mBinding.root.context, device.blueName)
            }
            R.id.rl_sleep->{
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    // The sync point is recorded only when connected, before the sleep dialog
                    // opens.
                    UpdateUtils.synchPoint("32104_5", device.name)
                    showSleepDialog()
                }else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            2131297002 ->{
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    LogUtils.d("跳转休眠设置页面")
                    ActivityUtils.startActivity(SleepSetActivity::class.java)
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.btn_update ->{
                // The network check runs first and returns from onClick, so no app-version,
                // connection or battery dialog appears while offline.
                if(!NetworkUtils.isConnected()){
                    ToastUtils.show(ResourceUtils.getString(R.string.no_network))
                    return
                }
                // The order of checks is app version, then connection, then battery. A low battery
                // shows a dialog instead of starting the update.
                if(DialogDefault.checkAppVersion(mBinding.root.context)) {
                    if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                        if(EqListUtil.isLowBattery()){
                            DialogDefault.showLowBatteryDialog(mBinding.root.context)
                        }else {
                            phoneBattery()
                        }
                    } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
                }
            }
            R.id.btn_update1 ->{
                if(!NetworkUtils.isConnected()){
                    ToastUtils.show(ResourceUtils.getString(R.string.no_network))
                    return
                }
                if(DialogDefault.checkAppVersion(mBinding.root.context)) {
                    if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                        if(EqListUtil.isLowBattery()){
                            DialogDefault.showLowBatteryDialog(mBinding.root.context)
                        }else{
                            phoneBattery1()
                        }
                    } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
                }
            }
            R.id.rl_fire ->{
                DialogDefault.showFireDialog(mBinding.root.context)
            }
            R.id.rl_game ->{
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    if(device.blueName == "Tribit PocketGo") {
                        // changeGame() runs first, so game() sends isGame as it stands afterwards.
                        changeGame();game()
                    }else showGameDialog()
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.rl_mac ->{
                DialogDefault.showMacDialog(mBinding.root.context)
            }
            R.id.switch_howing ->{//判断是否快速点击
                // Taps rejected by isFastClick_100 return before the flag is flipped, so nothing
                // changes and nothing is sent.
                if (!PrivateTextUtil.isFastClick_100())return
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isHowing=!isHowing
                    // Observers see the switch state as 1 for on and 0 for off.
                    mViewModel.howing.value = if(isHowing)1 else 0;
                    btClient.io?.send(Bts52Util.setHowling(howing));
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.switch_mac ->{
                if (!PrivateTextUtil.isFastClick_100())return
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isMac=!isMac
                    mViewModel.mac.value = if(isMac)1 else 0
                    btClient.io?.send(Bts52Util.setMac(mac));
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.rl_howling ->{
                DialogDefault.showHowlingDialog(mBinding.root.context)
            }
            R.id.rl_high_low ->{
                if (!PrivateTextUtil.isFastClick_100())return
                if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                    isVolume=!isVolume
                    mViewModel.lightVolume.value = if(isVolume)1 else 0
                    btClient.io?.send(Bts52Util.setLightVolume(lightVolume));
                } else ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
            }
            R.id.rl_volume ->{
                DialogDefault.showVolumeDialog(mBinding.root.context)
            }
            R.id.rl_voice ->{
                DialogDefault.showVoiceDialog(mBinding.root.context)
            }
        }
    }

    /**
     * The clock page opens only while the classic link is up.
     */
    private fun timePage() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            LogUtils.d("跳转时钟设置页面")
            ActivityUtils.startActivity(ClockSetActivity::class.java)
        }else  ToastUtils.show(ResourceUtils.getString(R.string.not_connect))
    }

    /**
     * PocketGo takes the game command over BLE. Other models use the classic io channel, and
     * nothing is sent when io is null.
     */
    private fun game() {
        if (device.blueName=="Tribit PocketGo"){
            btClient.bleSendDataNormal(Bts13Util.setGame(isGame));
        }else{
            btClient.io?.send(Bts13Util.setGame(isGame));
        }
    }
}
