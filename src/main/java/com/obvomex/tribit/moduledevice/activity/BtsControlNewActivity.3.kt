package com.obvomex.tribit.moduledevice.activity

import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ThreadUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.databinding.ActivityDeviceControlNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BtsControlNewActivity : BaseActivity(), NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener {

    lateinit var mViewModel: ViewModelDeviceBts
    lateinit var mBinding: ActivityDeviceControlNewBinding
    lateinit var btClient: BtClient
    var batteryType: Int = 0
    var version: Int = 0
    var isDsp: Boolean = false
    var hasDsp: Boolean = false
    var isLight: Boolean = false
    var hasQueryVersion: Boolean = false

    companion object

    /**
     * Builds the model key for the firmware query. For "Tribit StormBox Blast 2" it may also issue
     * a separate DSP query first. The main query at the end always runs, for every model.
     */
    fun queryVersion() {
        // 查询dsp版本
        var model = device.blueName
        if (device.blueName == "Tribit StormBox Blast 2"){
            // The DSP query uses a "_d" key and the DSP version. Without hasDsp, the version
            // request is sent to the speaker only once per activity, guarded by hasQueryVersion.
            if (hasDsp){
                isDsp = true
                mViewModel.queryFireVersion(this, "${model}_d", mBinding.root.context.packageName, DateUtils.dspVersion, isDsp)
            }else{
                if (!hasQueryVersion){
                    hasQueryVersion = true
                    btClient.queryVersion("Tribit StormBox Blast 2")
                }
            }
        }else{
            isDsp = false
        }
        // 起飞查询版本
        model = device.blueName
        if (device.blueName == "Tribit StormBox Micro 2") {
            // A negative board means no board reply yet, so the suffix comes from the version
            // instead. Example: 10150 gives "_1", 10200 gives "_2", and 10113 gives no suffix.
            if (Bts12Util.board < 0){
                if (version in 10114..10199) {
                    model += "_1"
                } else if (version > 10199) {
                    model += "_2"
                }
            }else{
                // Once the board is known, only board 1 gets "_1". Other boards keep the plain
                // name, whatever the version.
                if (Bts12Util.board == 1) {
                    model += "_1"
                }
            }
        }

        if (device.blueName == "Tribit StormBox Flow") {
            if (batteryType == 1) {
                model += "_1"
            }
        }
        if(device.blueName=="TRIBIT XSound Go"){
            model += "_n"
        }

        if(device.blueName=="Tribit StormBox Micro 3"){
            if(Bts36Constant.isChina){
                model += "_c"
            }
        }
        mViewModel.queryFireVersion(this, model, mBinding.root.context.packageName, version)
    }

    /**
     * 跳转氛围灯，灯光
     */
    fun goLightPage() {
        if (isLight) {
            val intent = Intent()
            intent.putExtra("device_info1", device)
            intent.setClass(mBinding.root.context, LightControlNewActivity::class.java)
            ActivityUtils.startActivity(intent)
        }

    }

    /**
     * Initializes string resources for the UI.
     *
     * This method sets the device name and the text for the no-bluetooth view,
     * the no-network view, the connect button, and the light and EQ labels.
     * It ensures that all displayed strings are sourced from localized resources.
     */
    private fun initStrings() {
        mBinding.tvName.text = device.name
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.powerOn)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.no_network)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.bluetooth_connect)
        mBinding.tvLight.text = ResourceUtils.getString(R.string.light)
        mBinding.tvEq.text = ResourceUtils.getString(R.string.eq)
    }

    override fun onResume() {
        super.onResume()
        initStrings()
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            LogUtils.d("名称显示-- ${PageUtil.eqName}")
            updateEqName()
        }

        // These models use a 31-step volume bar. "Tribit StormBox Blast" gets 31 steps only above
        // version 10036. Every other model gets 16.
        if (device.blueName == "Tribit StormBox Flow" || device.blueName == "Tribit XSound Plus 2" || device.blueName == "Tribit ThunderBox Plus 2" || device.blueName == "Tribit StormBox 2" ||
            device.blueName == "Tribit StormBox Blast 2" || device.blueName == "Tribit StormBox Lava"||device.blueName == "Tribit StormBox Max" ||device.blueName == "Tribit StormBox Micro 3") {
            mBinding.sbSound.max = 31
        } else if (device.blueName == "Tribit StormBox Blast") {
            if (version > 10036) {
                mBinding.sbSound.max = 31
            } else {
                mBinding.sbSound.max = 16
            }
        } else {
            mBinding.sbSound.max = 16
        }

        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            lightView(PageUtil.lightMode)
            // With isSwitchNot set, the page shows the disconnected state and no queries are sent.
            if (PageUtil.isSwitchNot) {
                blueDisconnect()
                return
            }
            queryVersion()
            if (PageUtil.isJieli(device.blueName)){
                val ble = btClient.bleConnected.value
                LogUtils.d("ble-- ${ble?.deviceAddress}")
                // With no BLE address yet, a BLE link is opened to the classic address. Otherwise
                // device info and state are requested 200 ms apart.
                if (TextUtils.isEmpty(btClient.bleAddress)){
                    btClient.bluetoothAdapter.getRemoteDevice(device.address)?.let { device ->
                        connectBts33(device)
                    }
                }else{
                    LogUtils.d("ble-- 查询设备信息")
                    lifecycleScope.launch {
                        delay(200L)
                        btClient.deviceInfo(device.blueName)
                        delay(200L)
                        queryState()
                    }
                }
            }else{
                queryBattery()
                checkConnection()
                checkBoard()
            }
            if (isSpeaker()) {
                lifecycleScope.launch {
                    delay(200L)
                    btClient.deviceInfo(device.blueName)
                    delay(200L)
                    queryState()
                }
            }

            if (device.blueName == "Tribit StormBox Lava"){
                btClient.io?.send(Bts13Util.getCharge())
            }

            if (device.blueName == "Tribit StormBox Blast" || device.blueName == "Tribit StormBox Blast 2") {
                // The three requests are staggered at 550, 700 and 800 ms, so they go out one at a
                // time, in a fixed order.
                ThreadUtils.runOnUiThreadDelayed({
                    btClient.io?.send(Bts52Util.getPlayState())
                }, 550)

                ThreadUtils.runOnUiThreadDelayed({
                    btClient.deviceInfo(device.blueName)
                }, 700)
                ThreadUtils.runOnUiThreadDelayed({
                    btClient.io?.send(Bts52Util.getBatteryRight())
                }, 800)
            }
            normalView()
            // Runs after normalView, so a missing network still shows its view over the normal
            // layout.
            if (!NetworkUtils.isConnected()) {
                netDisconnect()
            }
            return
        }
        blueDisconnect()
    }

    /**
     * Reconnects only when a connection thread exists for a different address than this device's.
     * In every other case this does nothing.
     */
    fun checkConnection() {
        if (PageUtil.isSwitchNot) {
            return
        }
        if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
            return
        }
        if (btClient.mConnectedThread == null) {
            return
        }
        // The thread already serves this device, so the link is kept.
        if (btClient.mConnectedThread?.address == device.address) {
            return
        }
        btClient.closeConnections()
        mViewModel.disconnect(mBinding.root.context)
        normalReconnect()
    }

    /**
     * Checks the board type and sends a board query if the device is "Tribit StormBox Micro 2".
     *
     * Uses the connected [btClient] to send the board query command.
     */
    fun checkBoard() {
        if (device.blueName == "Tribit StormBox Micro 2") {
            btClient.io?.send(Bts12Util.getBoard_2())
        }
    }

    /**
     * The pause icon is shown while playing, and the play icon while stopped.
     */
    private fun playView() {
        if (PageUtil.isPlay) {
            mBinding.ivPlay.setImageResource(R.mipmap.ic_pause)
        } else {
            mBinding.ivPlay.setImageResource(R.mipmap.ic_paly)
        }
        LogUtils.d("播放状态-- ${PageUtil.isPlay}")
    }

    fun pausePlay() {
        // Sets the flag and the icon together, so a later playView shows the same state.
        PageUtil.isPlay = false
        mBinding.ivPlay.setImageResource(R.mipmap.ic_paly)
    }

}
