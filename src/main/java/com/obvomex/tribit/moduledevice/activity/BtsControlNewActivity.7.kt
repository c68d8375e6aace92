package com.obvomex.tribit.moduledevice.activity

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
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
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityDeviceControlNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import kotlinx.coroutines.launch

class BtsControlNewActivity : BaseActivity(), NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener {

    lateinit var mBinding: ActivityDeviceControlNewBinding
    lateinit var mViewModel: ViewModelDeviceBts
    var receiveDatas = ArrayList<ReceiveData>()
    var isUserReconnect = false
    var batteryType = 0
    var hasQueryState = false
    var isConnecting = false

    companion object

    fun foregroundConnect() {
        // Reconnects only when the classic link is up or the name is one of these models, this
        // activity is on top, and the user asked to reconnect.
        if (BlueToothReceiver.isConnectClassicBT(device.address) || device.blueName == "Tribit StormBox Flow" || device.blueName == "Tribit XSound Go" || device.blueName == "Tribit XSound Plus 2" || device.blueName == "Tribit ThunderBox Plus 2" || device.blueName == "Tribit StormBox 2" || device.blueName == "Tribit StormBox Mini+" || device.blueName == "TRIBIT XSound Go" || device.blueName == "Tribit StormBox Lava" || device.blueName == "Tribit StormBox Max" || device.blueName == "Tribit StormBox Micro 3" || device.blueName == "Tribit PocketGo") {
            if (ActivityUtils.getTopActivity() is BtsControlNewActivity) {
                if (isUserReconnect) {
                    LogUtils.d("普通连接 foregroundConnect true")
                    normalReconnect()
                } else {
                    LogUtils.d("普通连接 foregroundConnect false")
                }
            }
        }
    }

    override fun onDataReceived(receive: ReceiveData) {
        // This flag is set for any packet, before the top-activity and address checks.
        device.connected = true
        // Packets arriving while another screen is on top are dropped without being recorded.
        if (ActivityUtils.getTopActivity() is BtsControlNewActivity) {
            // A packet counts for this device if it came from either the classic or the BLE
            // address.
            if (device.address == receive.address || device.bleAddress == receive.address) {
                LogUtils.d("接收数据 ${receive.data.toList()}")
                ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 ${receive.data.toList()}"))
                // Equal ReceiveData entries already seen are ignored; every accepted packet stays
                // in receiveDatas for this check, including ones later dropped by the size guards.
                if (receiveDatas.contains(receive)) {
                    LogUtils.d("接收数据 重复 ${receive.data.toList()}")
                    return
                }
                receiveDatas.add(receive)
                if (PageUtil.isJieli(receive.name)) {
                    if (!TextUtils.isEmpty(receive.address)) {
                        if (device.bleAddress == receive.address) {
                            normalView()
                        }
                    }
                }
                var data = receive.data
                if (receive.name == "Tribit StormBox Flow" || receive.name == "Tribit XSound Plus 2" || receive.name == "Tribit ThunderBox Plus 2" || receive.name == "Tribit XSound Go" || receive.name == "Tribit StormBox 2" || receive.name == "Tribit StormBox Mini+" || receive.name == "Tribit StormBox Lava" || receive.name == "Tribit StormBox Max" || receive.name == "Tribit StormBox Micro 3" || receive.name == "Tribit PocketGo" || receive.name == "TRIBIT XSound Go") {
                    // At least 9 bytes are needed because bytes 7 and 8 are read below.
                    if (receive.data.size < 9) return
                    // Bytes 7 and 8 hold the packet length; anything beyond it is a second packet
                    if (receive.data.size > (receive.data[7] + receive.data[8] * 16) && (receive.data[7] + receive.data[8] * 16) > 9) {
                        LogUtils.d("接收的数据 连包了")
                        var data2 = ReceiveData(
                            name = receive.name,
                            address = receive.address,
                            data = receive.data.copyOfRange((receive.data[7] + receive.data[8] * 16), receive.data.size)
                        )
                        if (data2.data.size < 9) return
                        // The trailing packet is dispatched, and its UI work posted, before the
                        // leading packet; it passes the same dedup and splitting checks, so a
                        // chain of joined packets is peeled off one by one.
                        onDataReceived(data2)
                        // From here on data holds only the first packet, but the 0xEA branch still
                        // hands the unsplit receive.data to the view model.
                        data = receive.data.copyOfRange(0, (receive.data[7] + receive.data[8] * 16))
                    } else {
                        data = receive.data
                    }
                }
                if (receive.name == "Tribit StormBox Micro 2") {
                    // Byte 5 holds the type for this model, so shorter packets are dropped.
                    if (data.size <= 5) return
                    Bts12Util.type = data[5]
                }
                // data[0] is read on the UI thread below, so an empty packet must stop here.
                if (data.isEmpty()) return
                runOnUiThread {
                    when (data[0]) {
                        0xEA.toByte() -> {
                            mViewModel.bts52Data.bluetoothAddress = receive.address
                            if (device.blueName == "Tribit StormBox Blast") {
                                mViewModel.bts52Read(receive.data)
                            } else {
                                mViewModel.bts56Read(receive.data)
                            }
                            // A 0x60 third byte carries a second battery level; 0 or less hides
                            // the battery row.
                            if (data.size > 2 && data[2] == 0x60.toByte()) {
                                var data2 = Bts52Util.payloadToState(Bts52Util.getReceive(data))
                                if (data2 > 0) {
                                    LogUtils.d("从机电量-- ${data2}")
                                    mBinding.rlBattery.visibility = View.VISIBLE
                                    mBinding.tvBatteryRight.text = "从机电量 ${data2}%"
                                    mBinding.ivBatteryRight.setProgress(data2)
                                } else {
                                    mBinding.rlBattery.visibility = View.GONE
                                    mBinding.tvBatteryRight.text = "$0%"
                                    mBinding.ivBatteryRight.setProgress(0)
                                }
                            }
                        }

                        0x09.toByte() -> {
                            var content = Bts35BlueUtil.getReceive(data)
                            when (content.command) {
                                0x05 -> {
                                    hasQueryState = false
                                    var content2 = Bts35BlueUtil.payloadToString(content)
                                    LogUtils.d(content2.toString())
                                    if (TextUtils.isEmpty(content2)) return@runOnUiThread
                                    val eqs = content2.split(",")
                                    if (eqs.isEmpty()) return@runOnUiThread
                                    // Only the first comma-separated field is used; a non-numeric
                                    // field leaves the EQ view unchanged.
                                    val eqIndex = eqs[0].trim().toIntOrNull() ?: return@runOnUiThread
                                    // -2 is resolved from the saved name: no name or the default
                                    // label selects index 5 and stores the default, any other name
                                    // selects index 4.
                                    if (eqIndex == -2) {
                                        var name = SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
                                        LogUtils.d("选中名称--- " + name)
                                        val defName = ResourceUtils.getString(R.string.customize)
                                        if (TextUtils.isEmpty(name) || name == defName) {
                                            index = 5
                                            PageUtil.eqName = defName
                                            SPUtils.getInstance().put(device.blueName + device.address + "name", defName)
                                            SPUtils.getInstance().put(device.blueName + device.address, 1)
                                        } else {
                                            index = 4
                                            PageUtil.eqName = name
                                        }
                                        updateEqView(index)
                                    } else {
                                        preEqIndex(eqIndex)
                                    }
                                }

                                0x06 -> {
                                    var content2 = Bts35BlueUtil.payloadToString(content)
                                    // Only the part between the first and second "v" is kept, e.g.
                                    // "xx v1.2" gives "v1.2".
                                    val versionParts = content2.split("v")
                                    if (versionParts.size < 2) return@runOnUiThread
                                    device.versionName = "v" + versionParts[1]
                                    var versionInt = DateUtils.versionView(device.versionName)
                                    device.version = versionInt.toString()
                                    // version only ever grows, so a lower report does not undo a
                                    // higher one.
                                    if (versionInt > version) version = versionInt
                                    if (device.blueName == "Tribit XSound Mega" || device.blueName == "Tribit StormBox Micro 2") {
                                        device.deviceType = Bts35BlueUtil.type
                                    }
                                    if (device.blueName == "Tribit StormBox Flow" || device.blueName == "Tribit XSound Go" || device.blueName == "Tribit XSound Plus 2" || device.blueName == "Tribit ThunderBox Plus 2" || device.blueName == "Tribit StormBox 2" || device.blueName == "Tribit StormBox Mini+" || device.blueName == "Tribit StormBox Lava" || device.blueName == "Tribit StormBox Max" || device.blueName == "Tribit StormBox Micro 3" || content.name == "Tribit PocketGo" || device.blueName == "TRIBIT XSound Go") {
                                        device.deviceType = 2
                                    }
                                    bts31Volumu()
                                    queryState()
                                    // Only StormBox Lava with a version value above 10199 turns
                                    // this on; every other version report clears it.
                                    PageUtil.newVersion = device.blueName == "Tribit StormBox Lava" && DateUtils.versionView(device.version) > 10199
                                }

                                0x08 -> {
                                    PageUtil.play = Bts35BlueUtil.payloadToState(content) == 1
                                    playView()
                                }

                                0x15 -> {
                                    PageUtil.lightMode = Bts35BlueUtil.payloadToState(content)
                                    SPUtils.getInstance().put(device.address + "light_mode", PageUtil.lightMode)
                                    lightView(PageUtil.lightMode)
                                }

                                0x20 -> {
                                    var state = Bts13Util.payloadToState(content)
                                    mViewModel.batteryState.value = state
                                }

                                0x02 -> {
                                    var state = Bts35BlueUtil.payloadToState(content)
                                    LogUtils.d("电量--- $state")
                                    device.left = state.toString()
                                    device.right = "0"
                                    battertView(state)
                                }

                                0x12 -> {
                                    batteryType = Bts13Util.payloadToState(content)
                                    SPUtils.getInstance().put(device.address + "bts13_battery_type", batteryType)
                                    if (SConfig.IS_PRE) {
                                        // The battery type label is shown only when SConfig.IS_PRE
                                        // is set; 0 picks the first label.
                                        ToastUtils.show(if (batteryType == 0) "力科电池" else "威力电池")
                                    }
                                }

                                0x13 -> {
                                    Bts12Util.payloadToState(content)
                                    val state = Bts12Util.type
                                }

                                0x09, 0x88 -> {
                                    val sound = Bts35BlueUtil.payloadToState(content)
                                    mBinding.sbSound.setProgress(sound)
                                }
                            }
                        }
                    }
                    lifecycleScope.launch {
                    }

                    // A 10-byte packet whose first byte is 0x00 is treated as a disconnect,
                    // whatever the when above matched.
                    if (data[0] == 0x00.toByte() && data.size == 10) {
                        blueDisconnect()
                        isConnecting = false
                    }
                }
            }
        }
    }

    var index = 0
    fun bts31Volumu() {
        if ("Tribit StormBox Pro" == device.blueName) {
            // StormBox Pro versions above 10146 get a 31-step volume range, older ones 16.
            if (version > 10146) {
                mBinding.sbSound.max = 31
            } else {
                mBinding.sbSound.max = 16
            }
        }
    }

    var version = 0
}
