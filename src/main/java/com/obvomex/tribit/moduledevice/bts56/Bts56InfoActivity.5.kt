package com.obvomex.tribit.moduledevice.bts56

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
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityBtsInfo56Binding
import com.obvomex.tribit.moduledevice.activity.BlueLogsActivity
import com.obvomex.tribit.moduledevice.activity.ClockSetActivity
import com.obvomex.tribit.moduledevice.activity.SleepSetNewActivity
import com.obvomex.tribit.moduledevice.activity.VoiceSetNewActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog

// Click handling for the controls of the Bts56 info screen, plus the game, clock page,
// auto-shutdown and auto-shutdown event helpers. Members declared elsewhere in the class
// and used here:
//   private fun voice()
//   private fun phoneBattery()
//   private fun phoneBattery1()
//   private fun showDeleteDialog()
//   private fun showShutdownDialog()
//   private fun showResetDialog()
//   private fun showNameEditDialog()
//   fun showGameDialog()
//   private fun changeGame()
//   private fun showTimePickerDialog()
//   private fun deviceReboot()
class Bts56InfoActivity :
    BaseActivity(),
    DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener,
    BlueToothReceiver.BluetoothListener ,
    View.OnClickListener,DspManager.OtaListener,
    BtClient.DspListener {
    lateinit var btClient: BtClient
    var howing=0
    var isGame = false
    var isHowing=false
    var isMac=false
    var isSleep=false
    var isVolume=false
    lateinit var mBinding: ActivityBtsInfo56Binding
    lateinit var mViewModel: ViewModelDeviceBts
    var mac=0
    /**
     * Auto-shutdown and voice prompt both start as enabled until a toggle changes them.
     */
    var isShutDown=true
    var isVoice=true
    var lightVolume = 1

    private fun game() {

        // Tribit PocketGo gets the game command through bleSendDataNormal. Other models use the
        // classic io channel, and nothing is sent when io is null.
        if (device.blueName == "Tribit PocketGo") {

            btClient.bleSendDataNormal(Bts13Util.setGame(isGame))
        } else {

            btClient.io?.send(Bts13Util.setGame(isGame))
        }



    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_name_edit ->

                showNameEditDialog()


            R.id.ll_bluetooth_log->ActivityUtils.startActivity(BlueLogsActivity::class.java)
            R.id.bt_reset->{
                // Actions that talk to the speaker first require a live classic Bluetooth link to
                // this device's address. Otherwise a "not connected" toast is shown.
                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    showResetDialog()
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }

            }
            2131296451->{
                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    deviceReboot()
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }
            }
            2131296463->{
                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    showShutdownDialog()
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }
            }
            2131296745->finish()
            2131296783->{
                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    // On a PocketGo the game state is switched and sent straight away. Other
                    // models choose it through a dialog instead.
                    if(device.blueName=="Tribit PocketGo"){
                        changeGame()
                        game()
                    }else{
                        showGameDialog()
                    }
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }
            }
            R.id.ll_device_ota,   R.id.ll_time_ota,R.id.iv_time_ota->{


                // The checks run in a fixed order: network, then app version, then classic
                // Bluetooth link, then the low-battery check. Each one that fails stops the update
                // before it starts.
                if(!NetworkUtils.isConnected()){
                    ToastUtils.show(ResourceUtils.getString(R.string.app_own_network_checking_failed_tips))
                    return
                }
                if(DialogDefault.checkAppVersion( mBinding.root.context)){
                    if(BlueToothReceiver.isConnectClassicBT(device.address))
                    {
                        // A low battery shows its dialog and returns, so phoneBattery() never
                        // runs.
                        if(EqListUtil.isLowBattery()){
                            DialogDefault.showLowBatteryDialog(mBinding.root.context)
                            return
                        }
                        phoneBattery()
                    }else{
                        ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                    }


                }


            }

            R.id.ll_scan_ota->{

                // This uses the same check chain as the other update entries, but it ends in
                // phoneBattery1().
                if(!NetworkUtils.isConnected()){
                    ToastUtils.show(ResourceUtils.getString(R.string.app_own_network_checking_failed_tips))
                    return
                }
                if(DialogDefault.checkAppVersion( mBinding.root.context)) {
                    if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                        if (EqListUtil.isLowBattery()) {
                            DialogDefault.showLowBatteryDialog(mBinding.root.context)
                            return
                        }

                        phoneBattery1()
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                    }
                }


            }
            R.id.ll_delete_all->{
                // Any exception thrown while building the delete dialog is printed and swallowed,
                // so the screen stays open.
                try {
                    showDeleteDialog()
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            // Three controls share the same shutdown explanation dialog, which is passed the
            // speaker's blueName.
            R.id.ll_shutdown, 2131296798, 2131297877->DialogDefault.showShutdownDialog1(mBinding.root.context,device.blueName)
            R.id.ll_fire->DialogDefault.showFireDialog1(mBinding.root.context)
            R.id.ll_voice_prompt->{
                DialogDefault.showVoiceDialog1(mBinding.root.context)}

            R.id.ll_fastback->{
                DialogDefault.showVolumeDialog1(mBinding.root.context)
            }
            R.id.ll_voice->{
                // The dialog is skipped when context is null.
                context?.let { DialogDefault.showVoideDialog1(it) }
            }
            R.id.ll_howling->{


               DialogDefault.showHowlingDialog1(mBinding.root.context)
            }
            R.id.ll_mac->{

                DialogDefault.showMacDialog1(mBinding.root.context)
            }
            R.id.ll_audio->{

                // StormBox Micro 3 gets its own EQ dialog. Every other model gets the shared one.
                if(device.blueName=="Tribit StormBox Micro 3"){
                    DialogDefault.showEqDialog12(mBinding.root.context)
                }else{
                    DialogDefault.showEqDialog2(mBinding.root.context)

                }



            }
            2131296809->{
                // The toggle goes ahead only when isFastClick_100 returns true. Otherwise the
                // click is dropped before any state changes.
                if(!PrivateTextUtil.isFastClick_100()){
                    return
                }
                if(!BlueToothReceiver.isConnectClassicBT(device.address)){
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                    return
                }
                isHowing = !isHowing
                // The view model holds the flag as 1 or 0 rather than as a Boolean.
                mViewModel.howing.value = if(isHowing)1 else 0
                btClient.io?.send(Bts52Util.setHowling(howing))
            }
            2131296834->{
                if(!PrivateTextUtil.isFastClick_100()){
                    return
                }
                if(!BlueToothReceiver.isConnectClassicBT(device.address)){
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                    return
                }
                isMac = !isMac
                mViewModel.mac.value = if(isMac)1 else 0
                btClient.io?.send(Bts52Util.setMac(mac))
            }
            R.id.bt_shutdown->{
                if(NetworkUtils.isConnected()){
                    // Opening device help needs a network connection. Without one, the network
                    // failure toast is shown.
                    UpdateUtils.goDeviceHelp(device.blueName,DateUtils.support)
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.app_own_network_checking_failed_tips))
                }
            }

            R.id.rl_voice_prompt->{
                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    // StormBox Micro 2 opens its own voice settings page. isVoice and the stored
                    // preference stay untouched.
                    if(device.blueName=="Tribit StormBox Micro 2"){
                        ActivityUtils.startActivity(VoiceSetNewActivity::class.java)
                        return
                    }
                    isVoice=  !isVoice
                    DateUtils.updateView1(isVoice,mBinding.ivVoice)
                    // The voice prompt choice is stored per speaker, keyed by its address.
                    SPUtils.getInstance().put("voice_prompt"+device.address,isVoice)
                    voice()

                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }
            }
            2131296883->{
                if(!PrivateTextUtil.isFastClick_100()){
                    return
                }
                if(!BlueToothReceiver.isConnectClassicBT(device.address)){
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                    return
                }
                isVolume = !isVolume
                mViewModel.lightVolume.value = if(isVolume)1 else 0
                btClient.io?.send(Bts52Util.setLightVolume(lightVolume))
            }
            R.id.cl_device_light_control->{
                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    val intent = Intent()
                    // The light control screen reads the device from the "device_info1" extra.
                    intent.putExtra("device_info1", device )

                    intent.setClass(mBinding.root.context, LightControl56Activity::class.java)
                    ActivityUtils.startActivity(intent)
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }
            }


            R.id.rl_shutdown->{
                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    // Order matters: the flag is flipped first, because shutdown() and
                    // shutdownEvent() both read the new value.
                    isShutDown=  !isShutDown
                    DateUtils.updateView1(isShutDown,mBinding.ivShutdown)
                    // The setting is stored per speaker, keyed by its address, so several speakers
                    // each keep their own auto-shutdown state.
                    SPUtils.getInstance().put("bts35_auto_shutdown"+device.address,isShutDown)
                    shutdown()
                    shutdownEvent()
                    LogUtils.d("自动关机-- 设置 $isShutDown")
                }else{

                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }
            }

            R.id.ll_time_setting->{

               timePage()

                }

            R.id.ll_sleep->{

                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    LogUtils.d("跳转休眠设置页面 $isSleep")
                    ActivityUtils.startActivity(SleepSetNewActivity::class.java)
                }else{

                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }
            }
            R.id.ll_timer->{
                if(BlueToothReceiver.isConnectClassicBT(device.address)){

                    LogUtils.d("弹出时间选择弹框")
                    //弹出时间选择弹框
                    showTimePickerDialog()
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }
            }
            2131297013->{
                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    ActivityUtils.startActivity(VoiceSetNewActivity::class.java)
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }
            }

            R.id.ll_speaker_audio->
            {

                if(BlueToothReceiver.isConnectClassicBT(device.address)){
                    ActivityUtils.startActivity(EqButton56Activity::class.java)
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
                }


            }
        }
    }

    private fun timePage() {
        // This uses the same classic Bluetooth guard as the other settings pages before opening
        // the clock page.
        if(BlueToothReceiver.isConnectClassicBT(device.address)){
            LogUtils.d("跳转时钟设置页面")
            ActivityUtils.startActivity(ClockSetActivity::class.java)
        }else{
            ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_not_connected))
        }
    }

    private fun shutdownEvent() {


        // The event code follows the new state: the first code when auto-shutdown is on, the
        // second when it is off. It is reported with device.name, not blueName.
        UpdateUtils.synchPoint(if (isShutDown)"32104_9" else "32104_10",  device.name )
    }


    private fun shutdown() {
        btClient.io?.send( Bts52Util.autoCloseSet(isShutDown))
    }

}
