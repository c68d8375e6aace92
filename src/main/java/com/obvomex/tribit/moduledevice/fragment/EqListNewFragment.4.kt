package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import android.view.View
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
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
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.FragmentEqlistNewBinding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.CustomEqSaveEvent
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.SystemUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EqListNewFragment : BaseFragment(), BlueToothReceiver.BluetoothListener, NetworkUtils.OnNetworkStatusChangedListener {

    private var isSaveEq = false

    lateinit var mBinding: FragmentEqlistNewBinding

    //VM
    private lateinit var mViewModel: ViewModelEqlist

    // 记录登录过的日期，满足条件时弹出 EQ 评价框
    private fun eqCheckEvaluate() {
        val nowDay = TimeUtils.getNowTime().substring(0, 10)
        var element = SPUtils.getInstance().getString("logined_days")
        val createEqTime = SPUtils.getInstance().getInt("create_eq_time", 0)
        val createEqDay = SPUtils.getInstance().getString("create_eq_day", "")
        if (element.isEmpty()) {
            SPUtils.getInstance().put("logined_days", nowDay)
            return
        }
        if (!element.contains(nowDay)) {
            element = "$element,$nowDay"
            SPUtils.getInstance().put("logined_days", element)
        }
        context?.let {
            val isLogin = DialogDefault.checkLoginType(it)
            if (element.split(",").size > 2 && element.split(",").last() == createEqDay && isLogin && createEqTime > 2) {
                context?.let { ctx -> DialogDefault.showEqEvaluateDialog(ctx) }
            }
        }
    }

    private fun queryEqlist() {
        mViewModel.localEqlist(device.address)
    }

    override fun onStateChanged(state: Boolean) {
        //判断数据连接
        if (state && SystemUtil.isConnectClassic(device.address)) {
            normalView()
            queryEqlist()
            return
        }
        blueDisconnect()
        EventBus.getDefault().post(ConnectStatus(false))
    }

    private fun blueDisconnect() {

        device.setConnected(false)
        mBinding.rlEq.visibility = View.GONE
        mBinding.lnEqList.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.db_479)
        titleBar.getActionView(ResourceUtils.getString(R.string.connect))?.visibility = View.GONE
        mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.colorPrimary))
        titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.colorPrimary))
    }

    private fun normalView() {
        device.setConnected(true)
        mBinding.rlEq?.visibility = View.VISIBLE
        mBinding.lnEqList?.visibility = View.VISIBLE
        mBinding.llNoBluetooth?.root?.visibility = View.GONE
        mBinding.llNoNet?.root?.visibility = View.GONE
        titleBar.getActionView(ResourceUtils.getString(R.string.connect))?.visibility = View.VISIBLE
        mBinding.lnContent.setBackgroundColor(ResourceUtils.getColor(R.color.color_FFF3F4F6))
        titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.color_FFF3F4F6))
    }

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (BtsControlActivity.current != 1) return
        if (device.address != blueDevice?.address) return
        if (isConnected) {
            //如果在线
            normalView()
            queryEqlist()

        } else {
            //如果离线
            blueDisconnect()
        }
        EventBus.getDefault().post(ConnectStatus(isConnected))

    }

    //自定义点击保存
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqSaveEvent) {
        isSaveEq = true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun onDataReceived(receive: ReceiveData) {

        if (device.address.substring(0,7) != receive.address.substring(0,7)) {
            return
        }

        if (ActivityUtils.getTopActivity() is BtsControlActivity && (
                    device.address == receive.address || device.bleAddress == receive.address) && BtsControlActivity.current > 0){
            LogUtils.d( "接收数据 ${receive.data.asList()}")
            ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 ${receive.data.asList()}"))
        }else if (ActivityUtils.getTopActivity() is DeviceControlActivity && ( device.address == receive.address || device.bleAddress == receive.address)) {
            LogUtils.d( "接收数据 ${receive.data.asList()}")
            ByteUtil.blueLogs.add(BlueLogBean(TimeUtils.getNowTime(), "接收数据 ${receive.data.asList()}"))
        }else{
            return
        }
        val dataONO = if (receive.name == "Tribit StormBox Flow" || receive.name ==  "Tribit XSound Plus 2" || receive.name ==  "Tribit ThunderBox Plus 2" || receive.name ==  "Tribit XSound Go" || receive.name ==  "Tribit StormBox 2" || receive.name ==  "Tribit StormBox Mini+" || receive.name ==  "Tribit StormBox Lava" || receive.name ==  "Tribit StormBox Max" || receive.name ==  "Tribit StormBox Micro 3" || receive.name ==  "Tribit PocketGo" || receive.name == "TRIBIT XSound Go") {
            if (receive.data.size < 9){
                return
            }
            val packSize = receive.data[7] + receive.data[8] * 16
            // 数据里带了下一包，拆开后先处理后面的那一包
            if (receive.data.size > packSize && packSize > 9){
                LogUtils.d("接收的数据 连包了")
                val dataONTwoO = receive.data.copyOfRange(receive.data[7] + receive.data[8] * 16,receive.data.size)
                val dataOne = receive.data.copyOfRange(0,receive.data[7] + receive.data[8] * 16)
                val dataONTwo = ReceiveData(receive.name,receive.address,dataONTwoO)
                if (dataONTwo.data.size < 9){
                    return
                }
                onDataReceived(dataONTwo)
                dataOne
            }else{
                //正常处理
                receive.data
            }
        }else{
            receive.data
        }

        LogUtils.d( "接收数据 ${dataONO.asList()}")
        when(dataONO[0].toInt()){
            9 -> {
                val bluedata = when (device.blueName) {
                    "Tribit OpenGo" -> {
                        Bth92Util.getReceive(dataONO)
                    }
                    "Tribit QuietPlus 81" -> {
                        Bth92Util.getReceive(dataONO)
                    }
                    "Tribit FlyBuds C1 Pro" -> {
                        Btha2BlueUtil.getReceive(dataONO)
                    }
                    else -> {
                        Bts35BlueUtil.getReceive(dataONO)
                    }
                }
                when(bluedata.command){
                    0x07 ->{
                        val data = Bts13Util.payloadToString(bluedata)
                        LogUtils.d(data.toString())
                        receiveEq(data)
                    }
                    0x54 ->{
                        val data = Bth92Util.payloadToString(bluedata)
                        LogUtils.d(data.toString())
                        receiveEq(data)
                    }
                    0x05 ->{
                        val data = Bts35BlueUtil.payloadToString(bluedata)
                        LogUtils.d(data.toString())
                        if (TextUtils.isEmpty(data))return
                        receiveEq(data)
                    }
                }
            }
            -22 -> {
                val bluedata = Bts52Util.getReceive(dataONO)
                when(bluedata.command){
                    21, 82 ->{
                        if (device.blueName == "Tribit StormBox Blast") {
                            bts52EqView(Bts52Util.payloadToState(bluedata))
                        }else{
                            bts56EqView(bluedata.payload.asList().toString().replace("[", "").replace("]", "").replace("\\s".toRegex(),""), Bts52Util.payloadToState(bluedata))
                        }
                    }
                }
            }
            1 -> {

                val bluedata = when (device.blueName) {
                    "Tribit OpenGo" -> {
                        Bth92Util.getReceive(dataONO)
                    }
                    "Tribit QuietPlus 81" -> {
                        Bth92Util.getReceive7(dataONO)
                    }
                    else -> {
                        Bts35BlueUtil.getReceive(dataONO)
                    }
                }
                when(bluedata.command){
                    0x4e ->{
                        if (bluedata.payload.size > 6){
                            LogUtils.d("78耳机 EQ-- ${bluedata.payload[6]}")
                            val nodeEqStatus = bluedata.payload[6]
                            if (bluedata.name == "Tribit QuietPlus 81"){
                                if (nodeEqStatus.toInt() == -2){
                                    if (bluedata.payload.size == 17){
                                        val payload = bluedata.payload.copyOfRange(6,bluedata.payload.size)
                                        LogUtils.d("78耳机 EQ-- ${payload.asList()}")
                                        val payloadEq = payload.asList().toString().replace("[", "").replace("]", "").replace("\\s".toRegex(),"")
                                        receiveEq(payloadEq)
                                    }
                                }else {
                                    receiveEq("${nodeEqStatus.toInt()},0")
                                }
                            }
                        }

                    }
                    0x54 ->{
                        val data = Bth92Util.payloadToString(bluedata)
                        LogUtils.d(data.toString())
                        if (bluedata.name == "Tribit QuietPlus 81"){
                            if (bluedata.payload.size == 11){
                                receiveEq(data)
                            }
                        }else {
                            receiveEq(data)
                        }
                    }
                }
            }
            else -> {

            }
        }

        if (receive.name == "Tribit FlyBuds C3") {
            if(receive.data.size >= 6){

                val bluedata = Bth101Util.getReceive(receive.data)
                if (bluedata.payload.isNotEmpty() &&bluedata.payload[0].toInt() == 4){
                    val data = Bth101Util.payloadToString(bluedata)
                    LogUtils.d(data.toString())
                    if (data.contains(",") && data.length > 2){
                        receiveEq(data)
                    }
                }
            }
        }
    }

}
