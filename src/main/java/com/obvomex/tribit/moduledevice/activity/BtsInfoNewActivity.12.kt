package com.obvomex.tribit.moduledevice.activity

import android.text.TextUtils
import android.view.View
import com.actions.bluetooth.ota.OTAManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.BlueLogBean
import com.obvomex.bluetoothlib.utils.ByteUtil
import com.obvomex.commondialog.bean.ItemBehavior
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.databinding.ActivityBtsInfoNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog

class BtsInfoNewActivity : BaseActivity(), DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener, View.OnClickListener,
    DspManager.OtaListener, BtClient.DspListener {
    var isVoice = true//语音开关
    var isShutDown = true//自动关机开关
    var isGame = false//游戏模式
    var isUpgrade = false
    lateinit var mBinding: ActivityBtsInfoNewBinding
    var version = 10000//版本-初始一个值
    var batteryType = 0
    lateinit var mViewModel: ViewModelDeviceBts
    var list = ArrayList<ItemBehavior>()
    var list1 = ArrayList<ItemBehavior>()

    // 解析当前设备返回的数据
    fun onDataReceived(receiveData: ReceiveData) {
        if (!(ActivityUtils.getTopActivity() is BtsInfoNewActivity &&
                    (device.address == receiveData.address || device.bleAddress == receiveData.address))
        ) {
            return
        }
        LogUtils.d("接收数据 ${receiveData.data.asList()}")
        ByteUtil.blueLogs.add(
            BlueLogBean(
                TimeUtils.getNowTime(),
                "接收数据 ${receiveData.data.asList()}"
            )
        )
        if (PageUtil.isJieli(receiveData.name)) {
            //OTA升级中 不处理
            if (isUpgrade) {
                return
            }
            if (!TextUtils.isEmpty(receiveData.address) && device.bleAddress == receiveData.address)
                normalView()
        }
        val data = if (receiveData.name == "Tribit StormBox Flow" || receiveData.name == "Tribit XSound Go" || receiveData.name == "Tribit XSound Plus 2" || receiveData.name == "Tribit ThunderBox Plus 2" || receiveData.name == "Tribit StormBox 2" || receiveData.name == "Tribit StormBox Mini+" || receiveData.name == "Tribit StormBox Lava" || receiveData.name == "Tribit StormBox Max" || receiveData.name == "Tribit StormBox Micro 3" || receiveData.name == "Tribit PocketGo" || receiveData.name == "TRIBIT XSound Go"
        ) {
            //7 8 位 内容是 收据总长度
            //如果剩余的数据长度等于 要展示的数据"长度" 则正常展示
            //否则 把后面的数据拼接成新的一个对象 重走 此方法
            if (receiveData.data.size < 9) {
                return

            }
            if (receiveData.data.size > (receiveData.data[7] + ( receiveData.data[8] * 16)) && receiveData.data[7] + ( receiveData.data[8] * 16)>9) {
                LogUtils.d("接收的数据 连包了")
                val byteN = ReceiveData(
                    receiveData.name,
                    receiveData.address,
                    data = receiveData.data.copyOfRange(
                        receiveData.data[7] + ( receiveData.data[8] * 16),
                        receiveData.data.size
                    )
                )
                if(byteN.data.size<9){
                    return
                }
                onDataReceived(byteN)
                receiveData.data.copyOfRange(
                    0,
                    receiveData.data[7] + ( receiveData.data[8] * 16)
                )
            } else {
                receiveData.data
            }
        } else {
            receiveData.data
        }
        if (receiveData.name == "Tribit StormBox Micro 2") {
            Bts12Util.type = data[5]
        }
        when (data[0].toInt()) {
            0x09 -> {
                val receive = Bts35BlueUtil.getReceive(data)
                when (receive.command.toInt()) {
                    -111, 0x91 -> {
                        // 语音提示开关
                        if (device.blueName != "Tribit StormBox Micro 2" && device.blueName != "Tribit StormBox Flow" && device.blueName != "Tribit XSound Go" && device.blueName != "Tribit XSound Plus 2" && device.blueName != "Tribit ThunderBox Plus 2" && device.blueName != "Tribit StormBox 2" && device.blueName != "Tribit StormBox Pro" && device.blueName != "Tribit StormBox Mini+" && device.blueName != "Tribit StormBox Lava" && device.blueName != "Tribit StormBox Max" && device.blueName != "Tribit StormBox Micro 3" && device.blueName != "Tribit PocketGo" && device.blueName != "TRIBIT XSound Go") {
                            val voiceState = Bts35BlueUtil.payloadToState(receive)
                            SPUtils.getInstance().put("voice_prompt" + device.address, voiceState)
                            isVoice = voiceState != 0
                            DateUtils.updateView1(isVoice, mBinding.ivVoice)
                            return
                        }
                        val voiceStr = Bts12Util.payloadToString(receive)
                        LogUtils.d("语音提示开关-- $voiceStr")
                        voiceStr.split(",")
                        isVoice = voiceStr.contains("1")
                        mBinding.viewVoice.visibility = View.VISIBLE
                        mBinding.llVoice.visibility = View.VISIBLE
                        if (isVoice) {
                            mBinding.tvVoiceState.text = ResourceUtils.getString(2131887649)
                        } else {
                            mBinding.tvVoiceState.text = ResourceUtils.getString(2131887648)
                        }
                        if (receive.payload.size == 5) {
                            voiceView(10000)
                        } else if (device.blueName == "Tribit StormBox Flow") {
                            voiceViewOld(10126)
                        }
                        SPUtils.getInstance().put(device.address + "voice_mode", voiceStr)
                    }
                    0x02 -> {
                        // 获取电量
                        val intType = Bts35BlueUtil.payloadToState(receive)
                        val powerL = "$intType"
                        // 左耳机电量
                        device.left = powerL
                        // 右耳机电量
                        device.right = "0"
                        if(device.blueName=="Tribit XSound Mega"){
                            Bts35BlueUtil.setOtaView(mBinding.btnUpgrade)
                        }
                        if(device.blueName=="Tribit StormBox Micro 3"){
                            Bts36Constant.china = Bts35BlueUtil.type==2
                        }
                    }
                    0x06 -> {
                        // 获取版本
                        val versionStr =
                            Bts35BlueUtil.payloadToString(receive)
                        if (versionStr.split("v").size < 2) {
                            return
                        }
                        device.versionName =
                            "v" + versionStr.split("v")[1]
                        val bean = device.versionName
                        val intVersion = DateUtils.versionView(bean)
                        device.version = intVersion.toString()
                        mBinding.tvVersion.text = bean
                        if (intVersion > version) {
                            version = intVersion
                            updateDeviceInfo()
                        }
                        PageUtil.newVersion = device.blueName=="Tribit StormBox Lava"&& DateUtils.versionView(device.version)>10199
                        PageUtil.newVersion33 = device.blueName=="Tribit StormBox Mini+"&& DateUtils.versionView(device.version)>10140
                        updateEqbutton()
                    }
                    0x11 -> {
                        // 休眠
                        val result = Bts35BlueUtil.payloadToString(receive)
                        var list = result.split(",")
                        val list2= mutableListOf<String>()
                        list.forEach {
                            if(!TextUtils.isEmpty(it)){
                                list2.add(it)
                            }
                        }
                        if (TextUtils.isEmpty(result)||list2.size < 2) {
                            return
                        }
                        val sleepValue: Int
                        val timeSwitch: String
                        if (mViewModel.isSleepNew()) {
                            val h =
                                list2[0].toIntOrNull() ?: return
                            val m =
                                list2[1].toIntOrNull() ?: return
                            sleepValue = h * 60 + m
                            updateSleepNew(h, m)
                            timeSwitch = if (list2.size > 2) {
                                list2[2]
                            } else {
                                ""
                            }
                        } else {
                            sleepValue = list2[0].toIntOrNull() ?: return
                            timeSwitch = list2[1]
                            updateSleep(sleepValue)
                        }
                        // 缓存睡眠时间
                        SPUtils.getInstance()
                            .put("bts35_sleep_time" + device.address, sleepValue)
                        if (device.blueName =="Tribit StormBox Micro 3"||device.blueName =="Tribit PocketGo") {
                            val shutdownState = timeSwitch.toIntOrNull() ?: return
                            SPUtils.getInstance().put("bts36_auto_shutdown" + device.address, shutdownState)
                            isShutDown = timeSwitch != "0"
                            when (shutdownState) {
                                1,2,3,4 -> {
                                    mBinding.tvShutdownState .text=  list1[shutdownState-1].title
                                }
                                else -> {
                                    mBinding.tvShutdownState .text=  list1[4].title
                                }
                            }
                        } else {
                            isShutDown = timeSwitch != "0"
                            DateUtils.updateView1(isShutDown, mBinding.ivShutdown)
                        }

                    }
                    0x12 -> {
                        // 电池类型
                        batteryType = Bts13Util.payloadToState(receive)
                        SPUtils.getInstance()
                            .put(device.address + "bts13_battery_type", batteryType)
                    }
                    0x13 -> {
                        val state = Bts12Util.payloadToState(receive)
                        if (Bts12Util.type == 2) {
                            if (state == 0) {
                                voiceView(10200)
                                shutdownView(10200)
                            } else {
                                voiceView(10125)
                                shutdownView(10125)
                            }
                        }
                    }
                    0x15 -> {
                        // 获取灯光状态
                        val lightMoode = Bts35BlueUtil.payloadToState(receive)
                        SPUtils.getInstance()
                            .put(device.address + "light_mode", lightMoode)
                        updateLightView(lightMoode)
                    }
                    0x19 -> {
                        // 时间格式
                        val timeFormat = Bts11Util.payloadToState(receive)
                        SPUtils.getInstance()
                            .put(device.address + "time_format", timeFormat)
                    }
                    0x28 -> {
                        // 游戏模式
                        val gameMode = Bts13Util.payloadToState(receive)
                        SPUtils.getInstance().put("game_mode" + device.address, gameMode)
                        isGame = gameMode == 1
                        DateUtils.updateView1(isGame, mBinding.ivGame)
                        LogUtils.d("游戏模式-- $isGame")
                    }
                    0x42 -> {
                        bts56OtaStart()
                    }
                    else -> {}
                }
            }
            0xEA.toByte().toInt() -> {
               if(device.blueName == "Tribit StormBox Blast"){
                   mViewModel.bts52Read(receiveData.data)
               }else if(device.blueName=="TRIBIT StormBox Blast 2"){
                   mViewModel.bts56Read(receiveData.data,"TRIBIT StormBox Blast 2")
               }else{
                   mViewModel.bts56Read(receiveData.data)
               }
                if (data[2]== 0x42.toByte()) {
                    bts56OtaStart()
                }
                if((device.blueName=="Tribit StormBox Blast 2"||device.blueName=="TRIBIT StormBox Blast 2")&&data[2]== 0x48.toByte()){
                    eqButtonView(10000)
                }
            }
        }
    }
}
