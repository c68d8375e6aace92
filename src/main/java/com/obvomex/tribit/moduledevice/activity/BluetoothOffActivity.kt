/*
 * Asks the user to turn Bluetooth on and closes itself once the Bluetooth listener reports a true
 * state. On Android 12 (S) and later, tapping the open button first requests the scan, connect and
 * advertise permissions through XXPermissions. PairHelper.open("Bluetooth") is called only if none
 * of them is denied. On older versions it is called directly. The result launcher only logs
 * whether the user accepted.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityBluetoothOffBinding
import com.obvomex.tribit.helper.PairHelper
import com.obvomex.tribit.utils.PermissionDescription
import com.obvomex.tribit.utils.PermissionInterceptor

class BluetoothOffActivity : BaseActivity(),
        BlueToothReceiver.BluetoothListener {

    lateinit var mBinding: ActivityBluetoothOffBinding

    /**
     * This is a field initializer because registerForActivityResult must run before the activity
     * reaches STARTED.
     */
    private val requestEnableBluetoothLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            LogUtils.d("蓝牙已打开")
        } else {
            LogUtils.d("蓝牙拒绝")
        }
    }
    override fun initParams(savedInstanceState: Bundle?) {

    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        BlueToothReceiver.activityDevice
        // This relies on getBinding having set mBinding; passing this lets onStateChanged reach
        // this screen.
        BlueToothReceiver(mBinding.root.context,this)
        initStrings()
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_bluetooth_off)
        mBinding.lifecycleOwner = this
        return mBinding
    }
    override fun onResume() {
        super.onResume()
    }
    override fun onDeviceFoundStart() {}
    override fun onDeviceFound(blueDevice: BluetoothDevice) {}
    override fun onDeviceFoundFinsh() {}

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {

    }

    override fun onStateChanged(state: Boolean) {
        // A true state closes the screen; false keeps it open so the button can still be used.
        if (state){
            finish()
        }
    }


    private fun initStrings() {
        mBinding.btnOpen.text = ResourceUtils.getString(R.string.bluetooth_open_settings)
        mBinding.tvNoNet.text = ResourceUtils.getString(R.string.bluetooth_required)
        mBinding.tvTip.text = ResourceUtils.getString(R.string.bluetooth_explain)
    }

    fun onClick(v: View) {
        // Only the open button is handled. Below S the Bluetooth runtime permissions don't exist,
        // so no request is made there.
        if (v.id == R.id.btn_open) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                checkBluetooth()
            } else {
                PairHelper.getInstance().open("Bluetooth")
            }
        }
    }


    fun checkBluetooth() {
        val context = getContext()
        // Without a context, no request is made and the tap does nothing.
        if (context != null) {
            XXPermissions.with(context)
                    // 蓝牙扫描权限
                    .permission(PermissionLists.getBluetoothScanPermission()) // 蓝牙连接权限
                    .permission(PermissionLists.getBluetoothConnectPermission()) // 蓝牙广播权限
                    .permission(PermissionLists.getBluetoothAdvertisePermission()) // 设置权限请求拦截器
                    .interceptor(PermissionInterceptor())
                    // 设置权限说明
                    .description( PermissionDescription())
                    .request { grantedList, deniedList -> if (deniedList.isEmpty()) {
                        // Any denied permission skips the open call; grantedList is not checked.
                        PairHelper.getInstance().open("Bluetooth")
                    } }
        }
    }
}
