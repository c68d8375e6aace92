package com.obvomex.tribit.moduledevice.fragment

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.SupportBean
import com.obvomex.tribit.databinding.FragmentBtsControlBinding
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.activity.CheckSearchConditionActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.launch

class BtsControlFragment : BaseFragment(), DeviceUpdateNewDialog.OnDialogItemClick,
    NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener,
    OTAManager.OTAListener, DspManager.OtaListener, BtClient.DspListener {
    private lateinit var mBinding: FragmentBtsControlBinding
    private lateinit var mViewModel: ViewModelDeviceBts
    private lateinit var btClient: BtClient
    var isUserReconnect = false

    //设备控制界面设备类型声明
    private var type: Int = 1

    //  设备固件版本 默认最低版本
    private var version = 10000

    // 支持版本
    private var support = ArrayList<SupportBean>()

    private fun obeserverBind() {
        // From Android 12 (API 31) BLUETOOTH_CONNECT is a runtime permission needed to read bond
        // state and device names, so without it the user is sent to the permission screen and no
        // bond observer is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    mBinding.root.context,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                CheckSearchConditionActivity.start("from_main_activity")
                return
            }
        }
        btClient.bondState()
            .asLiveData()
            .observe(this) {
                if (it != null) {
                    // Bond changes are only acted on during a user-started reconnect. Otherwise
                    // every system bond event would trigger connects or dialogs.
                    if (isUserReconnect) {
                        when (it.state) {
                            BluetoothDevice.BOND_BONDING -> {}
                            BluetoothDevice.BOND_BONDED -> {
                                it.bluetoothDevice?.let { device ->
                                    BlueToothReceiver.mDevices.add(device)
                                    if (!TextUtils.isEmpty(device.name) && ActivityUtils.getTopActivity() is BtsControlActivity) {
                                        // The match is exact and case-sensitive, which is why both
                                        // "Tribit" and "TRIBIT" spellings are listed. Names not in
                                        // this list are ignored.
                                        when (device.name) {
                                            "Tribit XSound Go",
                                            "Tribit XSound Mega",
                                            "Tribit AquaEase",
                                            "Tribit StormBox Blast",
                                            "TRIBIT XSound Go",
                                            "Tribit XSound Plus 2",
                                            "Tribit StormBox 2",
                                            "Tribit StormBox Max",
                                            "Tribit StormBox Pro",
                                            "Tribit StormBox Blast 2",
                                            "Tribit StormBox Micro 2",
                                            "Tribit StormBox Micro 3",
                                            "Tribit ThunderBox Plus 2",
                                            "Tribit StormBox Flow",
                                            "Tribit StormBox Lava",
                                            "TRIBIT StormBox Blast 2" -> {
                                                // The top activity is checked again here. Connecting
                                                // is skipped when this device is already the
                                                // connected one. With no connected thread, the
                                                // address is null, so any listed device connects.
                                                if (ActivityUtils.getTopActivity() is BtsControlActivity && device.address != btClient.mConnectedThread?.address) {
                                                    checkedToConnect(device)
                                                } else {
                                                    LogUtils.d("不在设备控制页面")
                                                }
                                            }
                                        }
                                        //其他设备不做处理
                                    }
                                }
                            }
                            // When the bond is removed, the dialog is shown and a reconnect is
                            // started. Because it runs in lifecycleScope, the reconnect is
                            // cancelled if the fragment is destroyed.
                            BluetoothDevice.BOND_NONE -> {
                                DialogDefault.showSysBlueDialog(
                                    mBinding.root.context,
                                    isUserReconnect
                                )
                                lifecycleScope.launch {
                                    reconnectAfterBondChange(this@BtsControlFragment)
                                }
                            }
                        }
                    }
                }
            }
    }

    private fun batteryView() {
        type = Bts35BlueUtil.getDeviceType(device.blueName)
        setTitleBar(device.name)
        titleBar.setNavigationOnClickListener {
            activity?.finish()
        }
        // This guard keeps repeated calls from stacking duplicate help icons on the title bar.
        if (titleBar.getActionView("help") == null) {
            titleBar.addActionIcon(R.mipmap.mine_icon_help, "help") {
                //帮助与反馈
                if (NetworkUtils.isConnected()) {
                    UpdateUtils.goDeviceHelp(device.blueName, support)
                } else ToastUtils.show(ResourceUtils.getString(R.string.no_network_online))
            }
        }
        mViewModel.device.value = device
        // An empty battery level is shown as 0% rather than left blank.
        if (TextUtils.isEmpty(device.left)) {
            leftNull()
        } else {
            // A non-empty left must be a decimal integer string, such as "85", because toInt
            // throws on anything else.
            battertView(device.left.toInt())
        }
        // The version stays at the 10000 default until this parse replaces it.
        version = DateUtils.versionView(device.version)
    }

    /**
     * 剩余电量为空时
     */
    private fun leftNull() {
        mBinding.tvBattery.text = "0%"
        mBinding.ivBattery.progress = 0
    }

    private fun initStrings() {
        mBinding.tvUpgrade.text = ResourceUtils.getString(R.string.app_upgrade)
        mBinding.tvUpgradeNow.text = ResourceUtils.getString(R.string.update_now)
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.bt_no)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.no_network_online)
        mBinding.llNoBluetooth.btnConnect.text =
            ResourceUtils.getString(R.string.reconnection)
        mBinding.tvLight.text = ResourceUtils.getString(R.string.check_light)
    }

    override fun getBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): ViewDataBinding {
        //xml布局文件名
        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_bts_control,
            viewGroup,
            false
        )
        // The ViewModel is scoped to this fragment, so it survives configuration changes.
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(TribitApp.application)
        )[ViewModelDeviceBts::class.java]
        mBinding.viewmodel = mViewModel
        // Without a lifecycle owner, LiveData-bound views in the layout would not update.
        mBinding.lifecycleOwner = this
        // This runs only after mBinding and mViewModel are assigned, because both are lateinit and
        // the observers and listeners use them.
        initObserver()
        initListener()
        return mBinding
    }
}
