package com.obvomex.tribit.moduledevice.fragment

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.BlueLogBean
import com.obvomex.bluetoothlib.utils.ByteUtil
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.constant.Bts35Constant
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.constant.Bts37Constant
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.FragmentBtsControlBinding
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.launch

class BtsControlFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener, OTAManager.OTAListener,
    DspManager.OtaListener, BtClient.DspListener {
    private var batteryType = 0
    private var hasQueryState = false
    private var index = 0
    private var isPlay = false
    private lateinit var mBinding: FragmentBtsControlBinding
    private lateinit var mViewModel: ViewModelDeviceBts
    private var volume = 0
    private var version = 10000
    private var lineData = Bts35Constant.xBassGains
    private var eqName = ""
    private val receiveDatas = ArrayList<ReceiveData>()

    fun onDataReceived(data: ReceiveData) {
        device.connected = true
        if (ActivityUtils.getTopActivity() is BtsControlActivity) {
            if (device.address  == data.address || device.bleAddress == data.address) {
                LogUtils.d("接收数据 "+data.data.asList())
                ByteUtil.blueLogs.add(
                    BlueLogBean(
                        TimeUtils.getNowTime(),
                        "接收数据 " + data.data.asList()
                    )
                )
                if (receiveDatas.contains(data)) {
                    LogUtils.d("接收数据 重复 " + data.data.asList())
                    return
                }
                receiveDatas.add(data)
                if (PageUtil.isJieli(data.name)) { //杰理芯片
                    if (BtsControlActivity.isUpgrade()) return
                    if (!TextUtils.isEmpty(data.address) && device.bleAddress == data.address) {
                        normalView()
                    }
                }
                var bts = data.data
                if (data.name == "Tribit StormBox Flow"
                    || data.name == "Tribit XSound Plus 2"
                    || data.name == "Tribit ThunderBox Plus 2"
                    || data.name == "Tribit XSound Go"
                    || data.name == "Tribit StormBox 2"
                    || data.name == "Tribit StormBox Mini+"
                    || data.name == "Tribit StormBox Lava"
                    || data.name == "Tribit StormBox Max"
                    || data.name == "Tribit StormBox Micro 3"
                    || data.name == "Tribit PocketGo"
                    || data.name == "TRIBIT XSound Go"

                ) {
                    if (data.data.size < 9) return
                    //本地
                    val index = data.data[7] + data.data[8] * 16
                    if (data.data.size > index) {
                        //如果数据出现连包 需要重新分开数据  本地 远端
                        if (index > 9) {
                            LogUtils.d("接收的数据 连包了")
                            val d2 = ReceiveData(
                                name = data.name,
                                address = data.address,
                                data =
                                    data.data.copyOfRange(
                                        data.data[7] + data.data[8] * 16,
                                        data.data.size
                                    )
                            )
                            if (d2.data.size < 9) return
                            onDataReceived(d2)
                            bts = data.data.copyOfRange(
                                0,
                                data.data[7] + data.data[8] * 16
                            )
                        }
                    }
                }

                if (data.name == "Tribit StormBox Micro 2") {
                    Bts12Util.type = bts[5]
                }
                activity?.runOnUiThread {
                    when (bts[0].toInt()) {
                        -22 -> {
                            // Bts52 / Bts56 frames
                            mViewModel.bts52Data.bluetoothAddress = data.address
                            if(device.blueName == "Tribit StormBox Blast"){
                                mViewModel.bts52Read(data.data)
                            }else{
                                mViewModel.bts56Read(data.data)
                            }
                            if (bts[2].toInt() == 0x42) {
                                bts56OtaStart()
                            }
                            if (bts[2].toInt() == 0x60) {
                                val bts52 = Bts52Util.payloadToState(Bts52Util.getReceive(bts))
                                if(bts52 > 0){
                                    LogUtils.d("从机电量-- $bts52")
                                    mBinding.rlBattery.visibility = View.VISIBLE
                                    mBinding.tvBatteryRight.text = "从机电量 $bts52%"
                                    mBinding.ivBatteryRight.setProgress(bts52)
                                }else{
                                    mBinding.rlBattery.visibility = View.GONE
                                    mBinding.tvBatteryRight.text = "$0%"
                                    mBinding.ivBatteryRight.setProgress(0)
                                }
                            }
                        }
                        0x09 -> { //应答指令
                            val receive = Bts35BlueUtil.getReceive(bts)
                            if (device.blueName == "Tribit StormBox Max") {
                                Bts37Constant.china = (Bts35BlueUtil.getType() == 2)
                            }
                            if (device.blueName == "Tribit StormBox Micro 3") {
                                Bts36Constant.china = (Bts35BlueUtil.getType() == 2)
                            }
                            when (receive.command) {
                                9, 136 -> { //音量获取
                                    volume = Bts35BlueUtil.payloadToState(receive)
                                    mBinding.sbSound.setProgress(volume)
                                }
                                2 -> { //电池  主机 从机
                                    val battery = Bts35BlueUtil.payloadToState(receive)
                                    device.left = battery.toString()
                                    device.right = "0"
                                    LogUtils.d("电量--- $battery")
                                    battertView(battery)
                                }
                                32 -> {
                                    val battery = Bts13Util.payloadToState(receive)
                                    mViewModel.batteryState.value = battery
                                }
                                6 -> { //查固件版本号
                                    val bts35Content =
                                        Bts35BlueUtil.payloadToString(receive)
                                    val bts35ContentLastV = bts35Content.split("v")
                                    device.versionName = "v${bts35ContentLastV[1]}"
                                    var deviceVersion = DateUtils.versionView(device.versionName)
                                    device.version = deviceVersion.toString()
                                    if (deviceVersion > version) {
                                        version = deviceVersion
                                        updateDeviceInfo()
                                    }
                                    if(device.blueName == "Tribit XSound Mega" || device.blueName == "Tribit StormBox Micro 2"){
                                        device.deviceType = Bts35BlueUtil.getType()
                                    }
                                    if(device.blueName == "Tribit StormBox Flow" ||
                                        device.blueName == "Tribit XSound Go"||
                                        device.blueName == "Tribit XSound Plus 2"||
                                        device.blueName == "Tribit ThunderBox Plus 2"||
                                        device.blueName == "Tribit StormBox 2"||
                                        device.blueName == "Tribit StormBox Mini+"||
                                        device.blueName == "Tribit StormBox Lava"||
                                        device.blueName == "Tribit StormBox Max"||
                                        device.blueName == "Tribit StormBox Micro 3" ||
                                        receive.name == "Tribit PocketGo"||
                                        device.blueName == "TRIBIT XSound Go"
                                    ){
                                        device.deviceType = 2
                                    }
                                    bts31Volumu()
                                    queryState()
                                    if(device.blueName != "Tribit StormBox Flow"){
                                        queryVersion()
                                    }
                                    if(device.blueName == "Tribit StormBox Mini+"){
                                        PageUtil.newVersion33 = DateUtils.versionView(device.version)>10140
                                    }
                                    PageUtil.newVersion = device.blueName == "Tribit StormBox Lava"&& DateUtils.versionView(device.version)>10199
                                }
                                66 -> { //OTA
                                    bts56OtaStart()
                                }
                                8 -> { //播放 暂停
                                    val playPause = Bts35BlueUtil.payloadToState(receive)
                                    isPlay = playPause == 1
                                    playStateView()
                                }
                                21 -> {
                                    val light = Bts35BlueUtil.payloadToState(receive)
                                    SPUtils.getInstance()
                                        .put(device.address + "light_mode", light)
                                    lightView(light)
                                }
                                5 -> {
                                    hasQueryState = false
                                    val content = Bts35BlueUtil.payloadToString(receive)
                                    LogUtils.d(content)
                                    if (TextUtils.isEmpty(content)) return@runOnUiThread
                                    val eqDataIndex = content.split(",")
                                    if (eqDataIndex.isEmpty()) return@runOnUiThread
                                    val eqIndex = eqDataIndex[0].trim().toInt()
                                    lineData = if(device.blueName == "Tribit XSound Go"){
                                        EqUtil.getBts13EqData(eqDataIndex)
                                    }else if(device.blueName == "Tribit AquaEase"){
                                        EqUtil.getBts11EqData(eqDataIndex)
                                    }
                                    else if(device.blueName == "Tribit StormBox Mini+"){
                                        EqUtil.getBts13EqData(eqDataIndex)
                                    }
                                    else if(device.blueName == "TRIBIT XSound Go"){
                                        EqUtil.getBts13EqData(eqDataIndex)
                                    }
                                   else if(device.blueName == "Tribit XSound Plus 2"){
                                      EqUtil.getBts25EqData(eqDataIndex)
                                    }
                                    else if(device.blueName == "Tribit StormBox 2"){
                                        EqUtil.getBts30EqData(eqDataIndex)
                                    }
                                    else if(device.blueName == "Tribit StormBox Max"){
                                        EqUtil.getBts13EqData(eqDataIndex)
                                    }
                                    else if(device.blueName == "Tribit StormBox Pro"){
                                        EqUtil.getBts31EqData(eqDataIndex)
                                    }
                                    else if(device.blueName == "Tribit PocketGo"){
                                        EqUtil.getBts13EqData(eqDataIndex)
                                    }
                                   else if(device.blueName == "Tribit StormBox Micro 2"){
                                        EqUtil.getBts12EqData(eqDataIndex)
                                    }
                                    else if(device.blueName == "Tribit StormBox Micro 3"){
                                        EqUtil.getBts13EqData(eqDataIndex)
                                    }
                                    else if(device.blueName == "Tribit ThunderBox Plus 2"){
                                        EqUtil.getBts25EqData(eqDataIndex)
                                    }
                                    else if(device.blueName == "Tribit StormBox Flow"){
                                        EqUtil.getBts13EqData(eqDataIndex)
                                    }
                                    else if(device.blueName == "Tribit StormBox Lava"){
                                        EqUtil.getBts13EqData(eqDataIndex)
                                    }else{
                                        EqUtil.getEqData(eqDataIndex)
                                    }
                                    if (eqIndex == -2) { //自定义
                                        val savedName = SPUtils.getInstance()
                                            .getString(device.blueName + device.address + "name","")
                                        if(ResourceUtils.getString( R.string.title_eq) != savedName
                                            &&  !TextUtils.isEmpty(savedName)){
                                            index = 4
                                            eqName = savedName
                                            updateEqView(4)
                                        }else{
                                            eqName = ResourceUtils.getString( R.string.title_eq)
                                            SPUtils.getInstance().put(device.blueName + device.address + "name", eqName)
                                            SPUtils.getInstance().put(device.blueName + device.address, 1)
                                            if(device.blueName != "Tribit StormBox Pro"){
                                                saveCustomEq()
                                            }
                                            index = 5
                                            updateEqView(5)
                                       }
                                    } else {
                                        preEqIndex(eqIndex)
                                    }
                                }
                                18 -> { //电池类型
                                    batteryType =  Bts13Util.payloadToState(receive)
                                    SPUtils.getInstance().put(device.address + "bts13_battery_type", batteryType)
                                    queryVersion()
                                    if(SConfig.IS_PRE){
                                        ToastUtils.show(
                                            if(batteryType == 0) "力科电池" else "威力电池"
                                        )
                                    }
                                }
                                19 -> {
                                    val state = Bts12Util.payloadToState(receive)
                                    if (Bts12Util.type.toInt() == 2) {
                                        if (state == 0) {
                                            queryVersion()
                                        } else {
                                            queryVersion()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    lifecycleScope.launch {
                        receiveInCoroutine(data)
                    }
                    if (bts[0].toInt() == 0 && bts.size == 10 && device.blueName != "Tribit StormBox Micro 3" && device.blueName != "Tribit StormBox Max") {
                        //断开连接
                        blueDisconnect()
                        PageUtil.connecting = false
                    }
                }
            }
        }
    }
}
