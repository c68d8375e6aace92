package com.obvomex.tribit

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.headset.Bth95Util
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.utils.ConnectionUtils
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.databinding.ActivityMainNewBinding
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.moduledevice.adapter.DeviceNewAdapter
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.UpdateUtils
import org.litepal.LitePal

class MainNewActivity : BaseActivity(), BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {

    lateinit var mBinding: ActivityMainNewBinding


    val devices: ArrayList<DeviceInfo> = ArrayList()
    val deleteList: ArrayList<DeviceInfo> = ArrayList()


    var deviceDelete: DeviceInfo? = null


    var connectMac = ""

    lateinit var adapter: DeviceNewAdapter

    lateinit var btClient: BtClient

    var info: InformationViewData = InformationViewData();
    fun updateBatteryView(data: BlueData) {
        // Commands 0x30 and 0x31 fill the left and right values. The list is redrawn only once
        // both are non-empty, so a single report changes nothing on screen.
        if (data.command == 0x30) {
            val battery = Bth95Util.payloadToState(data)
            info.left = battery.toString()
        } else if (data.command == 0x31) {
            val battery = Bth95Util.payloadToState(data)
            info.right = battery.toString()
        }
        if (!TextUtils.isEmpty(info.left) && !TextUtils.isEmpty(info.right)) {
            updateListView()
        }
    }


    private fun showDeleteDialog() {
        DialogHelper.getNormalDialog(context)
            .setContent(ResourceUtils.getString(R.string.delete_device2))
            .setPositiveText(
                ResourceUtils.getString(R.string.ok)
            )
            .setNegativeText(
                ResourceUtils.getString(R.string.cancel)
            )
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                    // deviceDelete ends in deleteSuccess, which removes entries from devices but
                    // never from deleteList, so this loop can run over deleteList safely.
                    // deleteList is emptied only after every entry has been handled.
                    for (deviceInfo in deleteList) {
                        deviceDelete(deviceInfo)
                    }

                    deleteList.clear()
                }

            }).show();
    }

    private fun setBinding() {

    }


    fun deviceDelete(deviceInfo: DeviceInfo) {
        //  上传保留设备信息
        var deviceBean: DeviceBean? = DateUtils.bindDevices[deviceInfo.address]
        // If the device has no cached equipId, one is requested before the record is marked.
        if (TextUtils.isEmpty(deviceBean?.equipId)) {
            DateUtils.getEquipId(deviceInfo.blueName, deviceInfo.address)
        }
        var deviceInLocal =
            LitePal.where("mac=?", deviceInfo.address).findFirst(
                DeviceBean::class.java
            )
        // The delete is soft. The local row gets del = "1" and is flagged for upload. If no row
        // exists or the save fails, deleteSuccess never runs and the list stays as it was.
        if (deviceInLocal != null) {
            deviceInLocal.setNeedUpload(true)
            deviceInLocal.del = "1"
            var save = deviceInLocal.saveOrUpdate("mac=?", deviceInfo.address)
            if (save)
                deleteSuccess(deviceInfo)
        }
    }

    fun deleteSuccess(deviceInfo: DeviceInfo) {
        UpdateUtils.synchPoint("32104_101", deviceInfo.blueName)
        //     删除设备接口 关闭连接

        val d = BlueToothReceiver.isConnectClassicBT(deviceInfo.address);
        // Device-specific disconnect commands are sent only while a classic connection to this
        // address is up.
        if (d) {
            // This compares the raw name, while the branches below compare the trimmed name.
            if (deviceInfo.blueName != "Tribit OpenGo"
                && deviceInfo.blueName != "Tribit StormBox Blast 2"
                && deviceInfo.blueName != "Tribit StormBox Lava"
                && deviceInfo.blueName != "Tribit StormBox Mini+"
                && deviceInfo.blueName != "Tribit QuietPlus 81"
                && deviceInfo.blueName != "Tribit FlyBuds C3"
                && deviceInfo.blueName != "Tribit StormBox Micro 3"
                && deviceInfo.blueName != "Tribit StormBox Max"
                && deviceInfo.blueName != "TRIBIT XSound Go"
            )
                btClient.setDefaultEq(deviceInfo.blueName)
            if(deviceInfo.blueName.trim()=="Tribit StormBox Blast"){
               btClient.io?.send(Bts52Util.deleteDevice())
            }else if (deviceInfo.blueName.trim() == "Tribit StormBox Micro 2"||deviceInfo.blueName.trim()== "Tribit AquaEase"){
                btClient.io?.send(Bts11Util.disconnect())
            }else if(
                deviceInfo.blueName.trim() == "Tribit XSound Go"
                || deviceInfo.blueName.trim() == "TRIBIT XSound Go"
                || deviceInfo.blueName.trim() == "Tribit XSound Plus 2"
                || deviceInfo.blueName.trim() == "Tribit StormBox 2"
                || deviceInfo.blueName.trim() == "Tribit StormBox Max"
                || deviceInfo.blueName.trim() == "Tribit StormBox Pro"
                || deviceInfo.blueName.trim() == "Tribit StormBox Micro 3"
                || deviceInfo.blueName.trim() == "Tribit ThunderBox Plus 2"
                || deviceInfo.blueName.trim() == "Tribit StormBox Flow"
                || deviceInfo.blueName.trim() == "Tribit StormBox Lava"){
               btClient.io?.send(Bts13Util.disconnect())
            }else if (deviceInfo.blueName.trim() == "Tribit StormBox Mini+"
                ||deviceInfo.blueName.trim()== "Tribit PocketGo"){
                // These two models are disconnected over BLE, and the device is kept in
                // deviceDelete.
                btClient.bleSendDataNormal(Bts13Util.disconnect())
                btClient.bleDisconnect()
                deviceDelete = deviceInfo

            }
            // Unpairing runs after the disconnect command above has been sent.
            if (DeviceConstant.isUnpair(deviceInfo.blueName)) {
                //todo 连接状态走到这，而且有关闭设备时间
                unpair(deviceInfo)
            }
        }
        DateUtils.bindDevices.remove(deviceInfo.address)
        // The DeviceDelete overload also clears connectMac and updates the list and header, so
        // this bookkeeping runs again below.
        deviceDelete(DeviceDelete())
        devices.remove(deviceInfo)
        quitEdit()
        LogUtils.d("删除设备成功" + "  " + devices.size)
        // The header shows devices.size - 1, so the list holds one entry more than the count
        // shown. With 3 entries it shows "2". When only that extra entry remains, the list is
        // cleared and the empty view is shown.
        if (devices.size == 1) {
            devices.clear()
            adapter.notifyDataSetChanged()
            setEmptieView()
            // "#" in the string is the placeholder for the device count.
            mBinding.tvConnected.setText(
                ResourceUtils.getString(R.string.connect_device).replace(
                    "#",
                    "0"
                )
            )
        } else {
            mBinding.btnEdit.visibility = View.VISIBLE
            mBinding.tvConnected.setText(
                ResourceUtils.getString(R.string.connect_device).replace(
                    "#",
                    (devices.size - 1).toString()
                )
            )
        }
    }

    fun unpair(deviceInfo: DeviceInfo) {
        val bluetoothDevice: BluetoothDevice? =
            btClient.bluetoothAdapter.getRemoteDevice(deviceInfo.address)
        // Takes the name currently reported by the system for this address before the connection
        // is closed.
        if (!TextUtils.isEmpty(bluetoothDevice!!.name)) deviceInfo.setBlueName(bluetoothDevice.name)
        LogUtils.d("关闭连接--")
        btClient.closeConnections()
        // Drops the device from the receiver's cache before removing the bond.
        BlueToothReceiver.mDevices.remove(bluetoothDevice)


        ConnectionUtils.unpairDevice(bluetoothDevice)
    }

    fun deviceDelete(deviceDelete: DeviceDelete) {

        connectMac = ""
        devices.remove(device)
        LogUtils.d("删除设备成功" + "  " + devices.size)
        when (devices.size) {
            1 -> {
                devices.clear()
                adapter.notifyDataSetChanged()
                setEmptieView()
            }

            else -> {
                mBinding.btnEdit.visibility = View.VISIBLE
                mBinding.tvConnected.setText(
                    ResourceUtils.getString(R.string.connect_device).replace(
                        "#",
                        ("${(devices.size - 1)}")
                    )
                )
            }
        }
    }


    override fun onDeviceFoundFinsh() {

    }

    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFound(bluetoothDevice: BluetoothDevice) {

    }

    companion object {
        fun onIntegerReceived(readBattery: Int?) {

        }

        fun checkBluetoothResult(granted: List<String?>, denied: List<String?>) {
            if (denied.isEmpty()) {
                // "blue_connect" is set to 2 only when no permission was denied. Otherwise the
                // stored value is left unchanged.
                SPUtils.getInstance().put("blue_connect", 2)
            }
        }

        /*
    * 启动MainNewActivity
    * @param context
    * */
        fun start(context: Context) {
            val starter = Intent(context, MainNewActivity::class.java)
            // CLEAR_TASK takes effect only together with NEW_TASK. This activity becomes the
            // task's only entry, and a non-Activity context can start it.
            starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            ActivityUtils.startActivity(starter)
        }
    }

}
