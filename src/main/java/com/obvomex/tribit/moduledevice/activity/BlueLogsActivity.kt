/*
 * Shows a live log of Bluetooth data for the current device and tracks the voice and light state
 * it reports. getBinding sets the layout, wires the view model and builds the list adapter;
 * afterCreate then observes BtClient.receiveData and attaches the Bluetooth listener. Frames for
 * the current device are routed by their first byte, either to the view model or to dataToVoice,
 * which fills voice and isLight. The screen closes when that device disconnects.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.ByteUtil
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityBlueLogsBinding
import com.obvomex.tribit.moduledevice.adapter.BlueLogsAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils

class BlueLogsActivity : BaseActivity(), BlueToothReceiver.BluetoothListener {


    var LightTag: String = "light_on" //灯带开关的tag
    var voice = arrayOf<Int>(0, 0, 0, 0, 0)
    var state = ArrayList<String>()
    var isLight = false
    lateinit var adapter: BlueLogsAdapter
    lateinit var btClient:BtClient
    lateinit var mBinding: ActivityBlueLogsBinding
    lateinit var mViewModel: ViewModelDeviceBts

    override fun initParams(savedInstanceState: Bundle?) {

    }

    override fun afterCreate(savedInstanceState: Bundle?) {
//        不论是经典蓝牙还是BLE 接收数据都在sdk接收 使用实时数据监听
        titleBar.addActionText("清理日志","清理日志") {
            // The log list is cleared in place; the adapter wraps this same list, so the notify
            // empties the view.
            ByteUtil.blueLogs.clear()
            adapter.notifyDataSetChanged()
        }
         btClient = BtClient.getInstance(TribitApp.getInstance())

        // Null emissions are skipped, and the observer stops with this activity's lifecycle.
        btClient.receiveData.observe(this) {
            if(it!=null){
                onDataReceived(it)
            }
        }

        BlueToothReceiver.activityDevice

        // mBinding must already be set by getBinding here; passing this as the listener sends
        // onConnected and onStateChanged to this screen.
        BlueToothReceiver(mBinding.root.context,this)
        initStrings()


    }

    override fun getBinding(): ViewDataBinding {
        // The layout is set before initAdapter runs, because initAdapter reads mBinding.rvLogs.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_blue_logs);
        mViewModel = ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ViewModelDeviceBts::class.java)
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()
        initAdapter()
        return mBinding
    }


    fun initObserver(){
        mViewModel.voice.observe(this){
            // Null or empty strings are ignored; others are parsed the same way as frames in
            // onDataReceived.
            if (!TextUtils.isEmpty(it)){
                dataToVoice(it!!)
            }

        }


    }


    private fun initAdapter() {
        adapter = BlueLogsAdapter(R.layout.item_blue_logs, ByteUtil.blueLogs)
        mBinding.rvLogs.layoutManager = LinearLayoutManager(this)
        mBinding.rvLogs.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position -> }
    }


    private fun initStrings() {
        titleBar.setTitle("蓝牙数据日志")
        mBinding.llContent.visibility = View.VISIBLE
    }

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // Only a disconnect of this screen's own device closes it; events for other addresses are
        // ignored.
        if (device.address == blueDevice?.address&&!isConnected){
            finish()
        }

    }

    override fun onDeviceFoundStart() {}
    override fun onDeviceFound(blueDevice: BluetoothDevice) {}
    override fun onDeviceFoundFinsh() {}
    override fun onStateChanged(state: Boolean) {}

    private fun initListener() {
    }

    fun onDataReceived(receive: ReceiveData) {
        // Frames from other addresses are dropped, and data must hold at least one byte. 0xEA goes
        // to bts52Read when the name is "Tribit StormBox Blast", else to bts56Read. 0x09 is
        // decoded by Bts12Util, and only commands 0x91 or 0x15 update the voice state.
        if (device.address == receive.address) {
            LogUtils.d("接收数据 "+receive.data.asList())
            device.isConnected = true
            val data = receive.data
            if (data[0] == (0xea).toByte()) {
                val isBTS50 =
                        DateUtils.device.blueName == "Tribit StormBox Blast"
                if (isBTS50) {
                    mViewModel.bts52Read(receive.data)
                    return
                }
                mViewModel.bts56Read(receive.data)
                return
            } else if (data[0] == (0x09).toByte()) {
                val bts9Receive = Bts12Util.getReceive(data)
                val command = bts9Receive.command
                if (command == 0x91 || command == 0x15.toByte().toInt()) {
                    dataToVoice(Bts12Util.payloadToString(bts9Receive))
                    return
                }
            }
        }
    }

    fun dataToVoice(lightMode:String){
        setVoice(lightMode)
        // isLight is true when any character is 1, so both "0,1,0,0,0" and "0,0,10,0,0" turn it
        // on.
        isLight = lightMode.contains("1")

    }

    fun setVoice(lightMode: String) {
        // Strings of length 0 or 1 are ignored. Longer ones need at least five comma-separated
        // integers; for example, "1,0,0,2,0" sets voice to [1,0,0,2,0].
        if (lightMode.length > 1) {
            state.clear()
            state.addAll(lightMode.split(","))
            voice[0] = state[0].toInt()
            voice[1] = state[1].toInt()
            voice[2] = state[2].toInt()
            voice[3] = state[3].toInt()
            voice[4] = state[4].toInt()
        }
    }

    override fun onResume() {
        super.onResume()

        // The voice query is sent only while the device is connected over classic Bluetooth.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            btClient.getVoice(device.blueName)
        }
    }

}
