package com.obvomex.tribit

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.headset.Bth95Util
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainNewActivity:BaseActivity(), BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {

    lateinit var btClient: BtClient

    private lateinit var scanDialog2: SearchDevicesDialog2

    lateinit var mViewModel: ViewModelMainNew

    /**
     * Set from the address of the last disconnect frame.
     */
    var disconnectDevice:BluetoothDevice? = null

    var isConnecting = false

    /**
     * Once true, stops the follow-up device-info and version requests.
     */
    var resend = false

    /**
     * Frames from other addresses are dropped unless their name is one of the two exempt ones.
     */
    var connectMac = ""
    var info = InformationViewData()

    var deviceName = ""

    /**
     * 数据接收
     */
    override fun onDataReceived(receive: ReceiveData) {
        // Any incoming frame clears the connecting flag, even one filtered out below.
        isConnecting = false
        // 当在 MainActivity  数据接收 利用蓝牙地址做过滤
        try {
            val receiveData = receive.data
            // Frames are handled only while this activity is on top. They must also come from
            // connectMac or carry one of the two names accepted at any address. All others are
            // logged and dropped.
            if (ActivityUtils.getTopActivity() !is MainNewActivity
                || !(receive.address == connectMac || receive.name == "Tribit StormBox Mini+" || receive.name == "Tribit PocketGo")
            ) {
                LogUtils.d("接收数据 ${receive.address}--连接  $connectMac")
                return
            }
            LogUtils.d("接收数据 ${receive.address}--连接 $connectMac ${receiveData.asList()}")

            // info is shared across frames and accumulates fields. The address is written before
            // the length checks, so it changes even for dropped frames.
            info.bluetoothAddress = receive.address

            // 数据太短的不做处理
            if ((receiveData.size < 9 && PageUtil.activityDevice?.name=="Tribit FlyBuds C1 Pro") ||
                (receiveData.size < 5 && PageUtil.activityDevice?.name=="Tribit StormBox Blast")||
                (receiveData.size < 5 && PageUtil.activityDevice?.name=="Tribit StormBox Blast 2")||
                (receiveData.size < 6 && PageUtil.activityDevice?.name=="Tribit MoveBuds H1") ||
                (receiveData.size < 10 && ((PageUtil.activityDevice?.name=="Tribit XSound Mega")||
                        (PageUtil.activityDevice?.name=="Tribit StormBox Micro 2")||
                        (PageUtil.activityDevice?.name=="Tribit AquaEase")))){
                // Each model has a minimum frame length, and shorter frames are dropped before any
                // fixed index is read. The model is taken from PageUtil.activityDevice, not from
                // receive.name.
                return
            }
            // Frames whose first byte is 0x3f or 0xc1 are ignored before decoding.
            if (receiveData[0] == 0x3f.toByte() || receiveData[0] == 0xc1.toByte()) {
                return
            }
            deviceName = receive.name

            // Picks the frame decoder from the advertised name. Several names share one decoder.
            val receiveBase= when (receive.name as String) {
                "Tribit XSound Go" -> {
                    Bts31Util.getReceive(receiveData)
                }
                "Tribit XSound Mega" -> {
                    Bts35BlueUtil.getReceive(receiveData)
                }
                "Tribit AquaEase" -> {
                    Bts11Util.getReceive(receiveData)
                }
                "Tribit StormBox Blast" -> {
                    Bts52Util.getReceive(receiveData)
                }
                "Tribit StormBox Mini+" -> {
                    Bts31Util.getReceive(receiveData)
                }
                "TRIBIT XSound Go" -> {
                    Bts31Util.getReceive(receiveData)
                }
                "Tribit XSound Plus 2" -> {
                    Bts31Util.getReceive(receiveData)
                }
                "FlyBuds 3" -> {
                    Bth92Util.getReceive(receiveData)
                }
                "Tribit StormBox 2" -> {
                    Bts31Util.getReceive(receiveData)
                }

                "Tribit QuietPlus 81" -> {
                    Bth92Util.getReceive7(receiveData)
                }

                "LE_Tribit StormBox 51" -> {
                    Bts31Util.getReceive(receiveData)
                }

                "Tribit StormBox Max" -> {
                    Bts31Util.getReceive(receiveData)
                }

                "Tribit StormBox Pro" -> {
                    Bts31Util.getReceive(receiveData)
                }
                "Tribit StormBox Blast 2" -> {
                    Bts52Util.getReceive(receiveData)
                }
                "Tribit FlyBuds C1" -> {
                    Bth95Util.getReceive(receiveData)
                }
                "Tribit FlyBuds C2" -> {
                    Bth95Util.getReceive(receiveData)
                }
                "Tribit FlyBuds C3" -> {
                    Bth101Util.getReceive(receiveData)
                }
                "Tribit FlyBuds C1 Pro" -> {
                    Btha2BlueUtil.getReceive(receiveData)
                }

                "Tribit PocketGo" -> {
                    Bts31Util.getReceive(receiveData)
                }
                "Tribit StormBox Micro 2" -> {
                    Bts12Util.getReceive(receiveData)
                }
                "Tribit StormBox Micro 3" -> {
                    Bts31Util.getReceive(receiveData)
                }
                "Tribit OpenGo" -> {
                    Bth92Util.getReceive(receiveData)
                }

                "LE_Tribit OpenGo" -> {
                    Bth92Util.getReceive(receiveData)
                }
                "Tribit ThunderBox Plus 2" -> {
                    Bts31Util.getReceive(receiveData)
                }

                "Tribit StormBox Flow" -> {
                    Bts31Util.getReceive(receiveData)
                }

                "Tribit StormBox Lava" -> {
                    Bts31Util.getReceive(receiveData)
                }

                "Tribit SolarBuds C2" -> {
                    Bth95Util.getReceive(receiveData)
                }
                "Tribit MoveBuds H1" -> {
                    Bth95Util.getReceive(receiveData)
                }

                else -> {
                    // An unknown name picks its decoder by length: a 5-byte frame goes to
                    // Bts52Util, anything else to Bts35BlueUtil.
                    if(receiveData.size == 5)  Bts52Util.getReceive(receiveData) else Bts35BlueUtil.getReceive(receiveData)
                }

            }
            info.name = receive.name
            info.type = receiveBase.type

            // The first byte selects the branch. Only 0x01, 0xff, 0xea and 0x09 are handled here,
            // and the checks after this block run for every frame.
            when (receiveData[0]) {
                0x01.toByte()-> {
                    // 蓝牙设备
                    if (info.name == "FlyBuds 3" || info.name == "Tribit OpenGo" || info.name == "LE_Tribit OpenGo") {
                        if (receiveBase.command == 0x4d) {
                            // Both 0x4d branches query the battery with the same fixed name
                            // string.
                            btClient.queryBattery("FlyBuds 3")
                        } else {
                            Bth92Util.parseBth92(receiveBase, info)
                        }
                    }

                    if (info.name == "Tribit QuietPlus 81") {
                        if (receiveBase.command == 0x4d) {
                            btClient.queryBattery("FlyBuds 3")
                        }else if(receiveBase.command == 0x4e){
                            Bth92Util.parseBth78(receiveBase, info)
                        }
                    }


                }
                0xff.toByte()-> {
                    if (info.name == "Tribit MoveBuds H1"){
                        Bth95Util.parseBth95New(receiveBase, info)
                    }else{
                        Bth95Util.parseBth95(receiveBase, info)
                    }

                    if (!TextUtils.isEmpty(info.fwVersion) &&
                        (info.name == "Tribit FlyBuds C1" || info.name == "Tribit FlyBuds C2" || info.name=="Tribit SolarBuds C2")
                    ) {
                        // A firmware version containing "-1" forces type 4. The type is also
                        // stored per address in UpdateUtils.earbudsType, so it outlives this info
                        // object.
                        if (info.fwVersion.contains("-1")) {
                            info.type = 4
                            UpdateUtils.earbudsType[receive.address] = 4
                        }
                        when(receiveBase.command){
                            0x09 -> {
                                // Setting resend here keeps the later device-info and version
                                // requests from being sent again.
                                resend = true
                                // The dialog is configured through runOnUiThread, so its UI work
                                // runs on the main thread whichever thread delivered the frame.
                                runOnUiThread {
                                    scanDialog2.setConfig(this, info, deviceName)
                                }
                            }
                        }
                    }
                    checkBattery(receiveBase)
                }

                0xea.toByte()-> {
                    if (info.name == "Tribit StormBox Blast") {
                        mViewModel.bts52Read(receive)
                    } else {
                        mViewModel.bts56Read(receive)

                    }
                }

                0x09.toByte()-> {
                    when(receive.name as String){
                        "Tribit XSound Mega" -> {
                            Bts35BlueUtil.parse(receiveBase, info)
                            var index =7
                            // Byte 7 holds the offset of a second packet carried in the same
                            // frame. When that offset lies inside the frame, the tail from it is
                            // decoded and parsed into the same info. For example, size 20 and byte
                            // 7 = 12 means bytes 12..19 are parsed as a second packet.
                            if (receiveData.size > receiveData[index]){
                                Bts35BlueUtil.parse(Bts35BlueUtil.getReceive(receiveData.asList().subList(receiveData[index].toInt(),receiveData.size).toByteArray()),info)

                            }

                        }
                        "Tribit AquaEase" -> {
                            Bts11Util.parse(receiveBase, info)
                        }
                        "Tribit FlyBuds C1 Pro" -> {
                            // Byte 4 must be 0x01 before the frame is parsed and the battery
                            // checked.
                            if (receiveData[4] == 0x01.toByte()) {
                                Btha2BlueUtil.parse(receiveBase,info)

                                checkBattery(receiveBase)
                            }
                        }
                        "Tribit StormBox Micro 2" -> {
                            Bts12Util.parse(receiveBase, info)
                        }
                        "Tribit XSound Go", "Tribit StormBox Mini+","TRIBIT XSound Go",
                        "Tribit XSound Plus 2","Tribit StormBox 2","LE_Tribit StormBox 51",
                        "Tribit StormBox Max","Tribit StormBox Pro","Tribit PocketGo",
                        "Tribit StormBox Micro 3",
                        "Tribit ThunderBox Plus 2",
                        "Tribit StormBox Flow",
                        "Tribit StormBox Lava"-> {
                            Bts13Util.parse(receiveBase, info)
                            // Command 32 carries the charging state, which is pushed to the view
                            // model.
                            if (receiveBase.command == 32) {
                                LogUtils.d("充电状态-- ${Bts13Util.payloadToState(receiveBase)}")
                                mViewModel.batteryState.value = Bts13Util.payloadToState(receiveBase)
                            }
                        }
                        else -> {

                        }
                    }

                    if (DeviceConstant.deviceType(info.name) == 1) {
                        if (receiveBase.command == 0x02) {
                            // 刷新电量
                            updateListView()

                        }
                    }
                    if (info.name == "Tribit FlyBuds C1 Pro") {
                        if (receiveBase.command == 0x03) {
                            // 刷新电量
                            updateListView()

                        }

                    }

                    // Command 0x08 carries play state for every name in this branch and is always
                    // decoded with Bts35BlueUtil. Payload 1 means playing, any other value means
                    // not playing.
                    if (receiveBase.command == 0x08) {
                        // 播放状态
                        PageUtil.isPlay = Bts35BlueUtil.payloadToState(receiveBase) == 1
                        playView()
                        LogUtils.d( "播放状态-- ${PageUtil.isPlay}")
                    }

                }
                else -> {
                }
            }

            when {
                receive.name == "Tribit FlyBuds C3" -> {
                    // 解析FlyBuds C3
                    if (receiveData[1] == 0x27.toByte()) {
                        Bth101Util.parseBth101(receiveBase, info)
                    }


                }
            }

            // Once fwVersion is known, resend stops further version requests. The dialog is
            // configured only when the sides are known: left alone for deviceType 1, both left and
            // right otherwise.
            if (!TextUtils.isEmpty(info.fwVersion)) {
                // 设备版本信息更新成功 刷新数据
                resend = true
                if (DeviceConstant.deviceType(info.name) == 1) {
                    if (!TextUtils.isEmpty(info.left)) {
                        runOnUiThread {
                            scanDialog2.setConfig(this, info, deviceName)
                            // 更新软固件
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(info.left) && !TextUtils.isEmpty(info.right)) {
                        runOnUiThread {
                            scanDialog2.setConfig(this, info, deviceName)
                            // 更新软固件
                        }

                    }
                }
            } else {
                // While the version is still unknown and resend is false, a missing left/right
                // asks one model for device info. Known left and right ask for the version.
                if ((info.name == "Tribit FlyBuds C1 Pro" && TextUtils.isEmpty(info.left) && TextUtils.isEmpty(info.right) && !resend)) {
                    btClient.deviceInfo(info.name)
                }
                if (!TextUtils.isEmpty(info.left) && !TextUtils.isEmpty(info.right) && TextUtils.isEmpty(
                        info.fwVersion
                    ) && !resend && !TextUtils.isEmpty(info.name)
                ) {
                    LogUtils.d("resend deviceVersion")
                    btClient.deviceVersion(info.name)
                }

                if (!TextUtils.isEmpty(info.fwVersion) && info.name == "Tribit FlyBuds C1" && info.left == "" && info.right == "") {
                    resend = true
                    runOnUiThread {
                        scanDialog2.setConfig(this, info, deviceName)
                        // 更新软固件
                    }
                }
            }

            // 脱出断开重连
            if (receiveData[0] == 0x00.toByte() && receiveData.size == 10) {
                // A 10-byte frame starting with 0x00 ends the link. Most models are checked again
                // after 500 ms: if still connected, the reconnect flow runs, otherwise disconnect.
                // The five listed names are disconnected at once, without the wait.
                disconnectDevice = btClient.bluetoothAdapter.getRemoteDevice(receive.address)
                val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(receive.address)
                if(receive.name !="Tribit FlyBuds C1" && receive.name !="FlyBuds 3" && receive.name !="Tribit OpenGo" && receive.name !="Tribit QuietPlus 81"
                    && receive.name!="Tribit FlyBuds C3"){
                    lifecycleScope.launch {
                        delay(500L)
                        if(btClient.isConnected(receive.address)){
                            PageUtil.activityDevice = remoteDevice
                            LogUtils.d("蓝牙重连")
                            checkedToConnect(remoteDevice)
                        }else{
                            LogUtils.d("蓝牙断连")
                            disconnect(remoteDevice)
                        }
                    }
                }else{
                    disconnect(remoteDevice)
                }
            }

        } catch (e: ArrayIndexOutOfBoundsException) {
            LogUtils.d("接收数据 ${receive.name} ${receive.address}--连接 $connectMac ${receive.data.asList()}")
        }
    }
}
