package com.obvomex.tribit

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.ArraySet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.databinding.ActivityMainNewBinding
import com.obvomex.tribit.event.ReloginEvent
import com.obvomex.tribit.helper.PairHelper
import com.obvomex.tribit.moduledevice.adapter.DeviceNewAdapter
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.PageUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("NotifyDataSetChanged")
class MainNewActivity : BaseActivity() ,
    BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener{

    companion object {
        fun start(context: Context){
            val intent = Intent(context, MainNewActivity::class.java)
            // CLEAR_TASK removes every activity already in the task so this one becomes its root.
            // NEW_TASK is required for that flag to apply.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            ActivityUtils.startActivity(intent)
        }
    }


    var deviceDelete: DeviceInfo? = null
    var isConnecting = false
    var isRefresh = false
    var onStop =false
    @JvmField
    var isAll =false
    var playCmd = 0
    val devices = arrayListOf<DeviceInfo>()
    var info = InformationViewData()
    var connectedDevices: ArraySet<BluetoothDevice> = ArraySet()
    val deleteList = arrayListOf<DeviceInfo>()

    lateinit var mViewModel: ViewModelMainNew
    lateinit var mBinding: ActivityMainNewBinding

    lateinit var adapter: DeviceNewAdapter
    lateinit var btClient: BtClient


    override fun onResume() {
        super.onResume()

        // The token is fetched on every resume. On failure it is only logged.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                LogUtils.w("Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }

            // Get new FCM registration token
            val token1 = task.result
            FirebaseInstallations.getInstance().id
            // Log the token
            val msg = "FirebaseMessaging token-- $token1 ${FirebaseInstallations.getInstance().id} "
            LogUtils.d(msg)
        }

    }

    private fun syncData() {
        MainScope().launch(Dispatchers.IO) {
            syncData1()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceDelete(info: ReloginEvent) {
        LogUtils.d("token无效 刷新")
        // No re-login starts while isCheck() is true.
        if (mViewModel.isCheck()) {
            return
        }
        // Type "1" rechecks the token and "2" logs in as a guest. Any other value, or a missing
        // one, does nothing.
        when (SPUtils.getInstance().getString("login_type")) {
            "1" -> {
                mViewModel.checkToken(this@MainNewActivity)
            }
            "2" -> {//访客
                mViewModel.loginGuest(this@MainNewActivity)
            }
        }

    }

    fun setEmptieView() {
        val layInflater = LayoutInflater.from(context)
        val view = layInflater.inflate(
            R.layout.layout_device_empty,
            null
        )
        view.findViewById<TextView>(R.id.tv_message).text = ResourceUtils.getString(R.string.add_device_tip)
        view.findViewById<TextView>(R.id.tv_detail).text = ResourceUtils.getString(R.string.add_device_detail)
        val btnAddDevice = view.findViewById<Button>(R.id.btn_add_device)
        btnAddDevice.text = ResourceUtils.getString(R.string.add_device)
        btnAddDevice.setOnClickListener {
            DialogDefault.jumpAddDevicePage1()
        }
        adapter.setEmptyView(view)
        mBinding.btnEdit.visibility = View.GONE
        // The "#" in the string resource stands for the device count, which is 0 here.
        mBinding.tvConnected.text =ResourceUtils.getString(R.string.connect_device).replace("#", "0")
    }

    fun updateView(it: List<DeviceBean>) {
        lifecycleScope.launch {
            // The list is cleared and the adapter notified first, so it never shows stale entries
            // while the list is rebuilt.
            devices.clear()
            adapter.notifyDataSetChanged()
            for (deviceBean in it) {
                if (!TextUtils.isEmpty(deviceBean.mac)) {
                    try {
                        // Each device with a non-empty mac is saved or updated by mac. A failed
                        // save is only printed and does not stop the loop.
                        deviceBean.saveOrUpdate("mac = ?", deviceBean.mac)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Stopping mid-loop leaves devices partly rebuilt, with no footer entry and no
                // updated count label.
                if (onStop)
                    return@launch
                var isConnected = false
                // When isAll() is true, both the btClient link and a classic link count as
                // connected. Otherwise only the classic link counts.
                if (isAll())
                    isConnected =
                        btClient.isConnected(deviceBean.mac) || BlueToothReceiver.isConnectClassicBT(
                            deviceBean.mac
                        )
                else
                    isConnected = BlueToothReceiver.isConnectClassicBT(deviceBean.mac)


                val deviceInfo = DeviceInfo(
                    deviceBean.equipName,
                    deviceBean.equipId.split("_")[0],
                    deviceBean.mac,
                    deviceBean.bleMac,
                    deviceBean.firmwareVersion,
                    "",
                    DateUtils.getDeviceType(deviceBean.equipId.split("_")[0]),
                    "",
                    "",
                    isConnected
                )
                devices.add(deviceInfo)
                if (btClient.isBluetoothEnabled) {
                    if (deviceInfo.address != PageUtil.activityDevice?.address && !isConnected && PageUtil.activityDevice != null) {
                        if (deviceInfo.address == PageUtil.activityDevice?.address)
                            continue
                    }
                    adapter.setActivityDevice(adapter.getItemPosition(deviceInfo))
                    // A connection that is open to a different address is closed before connecting
                    // to this device.
                    if (btClient.mConnectedThread != null && isConnected) {
                        if (btClient.mConnectedThread?.address != deviceInfo.address) {
                            LogUtils.d("关闭连接--")
                            btClient.closeConnections()
                        }
                    }

                    LogUtils.e("列表--开始连接")
                    connectDevice(deviceInfo)
                }

            }
            // The count is taken before addFoot(), so the footer entry is not included in it.
            mBinding.tvConnected.text =
                ResourceUtils.getString(R.string.connect_device).replace("#", "${devices.size}")

            addFoot()
            // The final refresh happens only when nothing is connecting and nothing is connected.
            if (!isConnecting && connectedDevices.size == 0) {
                LogUtils.d("刷新列表-- $isConnecting --${connectedDevices.size}")
                adapter.notifyDataSetChanged()
            }

        }
    }

    /**
     * Placeholder entry that always goes after the real devices. It is part of devices, so its
     * position is also a valid click position.
     */
    fun addFoot() {
        val add = DeviceInfo(
            "添加设备",
            "添加设备",
            "00:00:00:00:00:00",
            "00:00:00:00:00:00",
            "0.0.0",
            "",
            DateUtils.getDeviceType("添加设备"),
            "",
            "",
            false
        )
        devices.add(add)
    }

    fun initAdapter()  {
        adapter = DeviceNewAdapter(R.layout.item_device,devices)
        // Devices are shown in a two-column grid.
        mBinding.rvDevice.layoutManager = GridLayoutManager(context, 2)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (isRefresh){
                LogUtils.d("返回 $isRefresh")
                return@setOnItemChildClickListener
            }
                var device = devices[position]
                when (view.id){
                    R.id.rl_bg ->{
                        // In edit mode a tap toggles the item in deleteList. The delete button is
                        // shown only while at least one item is selected.
                        if(adapter.isEdit){
                            var checkView =adapter.getViewByPosition(position,R.id.rl_bg)as ImageView
                            if (deleteList.contains(device)){
                                device.isChecked =false
                                deleteList.remove(device)
                                checkView.setImageResource(R.mipmap.edit_check_no)
                            }else{
                                deleteList.add(device)
                                device.isChecked =true
                                checkView.setImageResource(R.mipmap.edit_check)
                            }
                            if (deleteList.isEmpty()){
                                mBinding.btnDelete.visibility = View.GONE
                            }else{
                                mBinding.btnDelete.visibility = View.VISIBLE
                            }
                            return@setOnItemChildClickListener
                        }else{
                            if (PairHelper.instance.getOpenState("Bluetooth")) {
                                var device = devices[position]
                                // The tapped device is stored as JSON under "device_info1" before
                                // checkDevice runs.
                                SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))
                                checkDevice(device)

                            } else {
                                PairHelper.instance.open("Bluetooth")
                            }
                            return@setOnItemChildClickListener
                        }

                    }
                    R.id.tv_train,R.id.ll_add ->{
                        // Guards against a click position that is past the end of the rebuilt
                        // list.
                        if (position<devices.size) {
                            if (PairHelper.instance.getOpenState("Bluetooth")) {
                                var device = devices[position]
                                SPUtils.getInstance().put("device_info1", GsonUtils.toJson(device))
                                checkDevice(device)

                            } else {
                                PairHelper.instance.open("Bluetooth")
                            }
                        }
                        return@setOnItemChildClickListener
                    }
                    R.id.ll_play ->{
                        if (device.isConnected){
                            // Toggles the shared play state and sends it only to a connected
                            // device. Otherwise playCmd is stored and the device is switched to
                            // first.
                            PageUtil.isPlay = !PageUtil.isPlay
                            // The !! throws if blueName is null.
                            btClient.play(device.blueName!!, PageUtil.isPlay)
                        }else{
                            playCmd =3
                            switchDevice(device)
                        }
                    }
                    R.id.ll_next ->{
                        if (device.isConnected){
                            // Skipping to another track always leaves the state as playing.
                            PageUtil.isPlay =true
                            btClient.playNext(device.blueName!!)
                        }
                    }
                    R.id.ll_last ->{
                        if (device.isConnected){
                            PageUtil.isPlay =true
                            btClient.playLast(device.blueName!!)
                        }
                    }
                    R.id.btn_edit_add ->{
                        quitEdit()
                        DialogDefault.jumpAddDevicePage1()

                    }
            }
            // The edit, add and open-device branches return earlier, so only the play, next, last
            // and edit-add clicks reach this icon refresh.
            if (device.isConnected){
                var ivPlay = adapter.getViewByPosition(position,R.id.ll_play)as ImageView
                if (PageUtil.isPlay){
                    ivPlay.setImageResource(R.mipmap.music_pause)
                }else{
                    ivPlay.setImageResource(R.mipmap.music_play)
                }
            }
        }
        mBinding.rvDevice.adapter = adapter
    }


}
