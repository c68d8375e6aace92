package com.obvomex.tribit.moduledevice.activity

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityDeviceControlNewBinding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.PageUtil
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class BtsControlNewActivity : BaseActivity(), NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener {

    private val TAG: String? = "BtsControl BtsControlNewActivity"
    lateinit var btClient: BtClient
    lateinit var mViewModel: ViewModelDeviceBts
    lateinit var mBinding: ActivityDeviceControlNewBinding
    var type: Int = 1
    var version: Int = 0
    var isUserReconnect = false
    var isPlay = false
    var isLight = false

    var isUpdateInfo = false

    var mCurrentLightIndex = 0
    var mCurrentEqIndex = 0

    fun obeserverBind() {
        // On Android 12 and later BLUETOOTH_CONNECT is a runtime permission. Without it the user
        // is sent to the search-condition screen and no bond observer is registered.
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
        btClient.bondState().asLiveData().observe(this) {
            it ?: return@observe
            // Bond changes are acted on only while isUserReconnect is set; otherwise every event
            // is ignored.
            if (isUserReconnect) {
                when (it.state) {
                    BluetoothDevice.BOND_BONDING -> {
                    }

                    BluetoothDevice.BOND_BONDED -> {
                        it.bluetoothDevice?.let {
                            // Each bonded device is recorded in the receiver's shared device set
                            // before the name checks, so unlisted models are recorded too.
                            BlueToothReceiver.mDevices.add(it)
                        }
                        if (!TextUtils.isEmpty(it.bluetoothDevice?.name)) {
                            if (ActivityUtils.getTopActivity() is BtsControlNewActivity) {
                                // Only these exact names trigger a connection, and the match is
                                // case-sensitive. That is why both "TRIBIT XSound Go" and "Tribit
                                // XSound Go" are listed.
                                when (it.bluetoothDevice?.name) {
                                    "Tribit StormBox Micro 2", "Tribit StormBox Blast 2",
                                    "Tribit StormBox Lava", "Tribit XSound Plus 2",
                                    "Tribit StormBox 2", "Tribit StormBox Max",
                                    "Tribit StormBox Pro", "TRIBIT XSound Go",
                                    "Tribit XSound Mega", "Tribit AquaEase",
                                    "Tribit StormBox Blast", "Tribit StormBox Micro 3",
                                    "Tribit ThunderBox Plus 2", "Tribit StormBox Flow",
                                    "Tribit XSound Go" -> {
                                        // The address check skips the device the connected thread
                                        // already holds, so a bond event never reconnects to the
                                        // current speaker.
                                        if (ActivityUtils.getTopActivity() is BtsControlNewActivity
                                            && it.bluetoothDevice?.address != btClient.mConnectedThread?.address
                                        ) {
                                            checkedToConnect(it.bluetoothDevice!!)
                                        } else {
                                            LogUtils.d("不在设备控制页面")
                                        }
                                    }
                                }
                            }
                        }
                    }

                    BluetoothDevice.BOND_NONE -> {
                        // A bond that ends in BOND_NONE shows the system Bluetooth dialog. The
                        // follow-up block runs in lifecycleScope, so it is cancelled when this
                        // activity is destroyed.
                        DialogDefault.showSysBlueDialog(mBinding.root.context, isUserReconnect)

                        lifecycleScope.launch {
                            BtsUtils.obeserverBindBlock(this@BtsControlNewActivity)
                        }
                    }
                }
            }
        }


    }

    fun batteryView() {
        type = Bts35BlueUtil.getDeviceType(device.blueName)
        mViewModel.device.value = device
        // An empty battery value shows "0%" with an empty bar.
        if (TextUtils.isEmpty(device.left)) {
            leftNull()
        } else {
            val left: Int = device.left.toInt();
            battertView(left)
        }
        version = DateUtils.versionView(device.version)
        //亮灯处理
        if (DeviceConstant.speakerLight.contains(device.blueName)) {
            mBinding.rlLight.visibility = View.VISIBLE
        } else {
            mBinding.rlLight.visibility = View.GONE
        }
    }

    fun leftNull() {
        mBinding.tvBattery.text = "0%"
        mBinding.pbBattery.progress = 0f
    }

    fun battertView(left: Int) {
        // The bar is set before the range check. An out-of-range value such as 120 is then reset
        // by leftNull to "0%" and 0.
        mBinding.pbBattery.progress = left.toFloat()
        if (left < 0 || left > 100) {
            leftNull()
        } else {
            mBinding.tvBattery.text = "${left}%"
        }
    }

    fun lightView(mode: Int) {
        PageUtil.setLightMode(mode)
        isLight = true;
        // The mode is read back from PageUtil rather than taken from the parameter. Any value
        // other than 1, 2 or 3 counts as lights off.
        when (PageUtil.lightMode) {
            1 -> {
                // AquaEase shows its own label for mode 1; every other model shows the breathing
                // label.
                if (device.blueName == "Tribit AquaEase") {
                    mBinding.tvLightMode.text = ResourceUtils.getString(R.string.pooling)
                } else {
                    mBinding.tvLightMode.text = ResourceUtils.getString(R.string.breath)
                }
                mBinding.rlLight.setBackgroundResource(R.drawable.bg_control_light)
            }

            2 -> {
                mBinding.tvLightMode.text = ResourceUtils.getString(R.string.always)
                mBinding.rlLight.setBackgroundResource(R.drawable.bg_light_on)
            }

            3 -> {
                mBinding.tvLightMode.text = ResourceUtils.getString(R.string.dark)
                mBinding.rlLight.setBackgroundResource(R.drawable.bg_xsound_mega_off)
            }

            else -> {
                mBinding.ivLeft.visibility = View.INVISIBLE
                mBinding.ivRight.visibility = View.VISIBLE
                mBinding.tvLightMode.text = ""
                mBinding.rlLight.setBackgroundResource(R.drawable.bg_bts_x_sound_10)
                isLight = false
            }
        }
        // This block decides the final arrow visibility: the right arrow while a light mode is on,
        // the left one when off.
        if (isLight) {
            mBinding.ivLeft.visibility = View.INVISIBLE
            mBinding.ivRight.visibility = View.VISIBLE
        } else {
            mBinding.ivLeft.visibility = View.VISIBLE
            mBinding.ivRight.visibility = View.INVISIBLE
        }
    }

    /**
     * 状态正常，UI显示
     */
    fun normalView() {
        // Marks the device connected and posts ConnectStatus(true) to EventBus subscribers before
        // the control panel is shown.
        device.setConnected(true)
        EventBus.getDefault().post(ConnectStatus(true))
        mBinding.llConent.visibility = View.VISIBLE
        mBinding.rlContorl.visibility = View.VISIBLE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.GONE
        // Resets the connect button so it is enabled with its default text the next time the
        // no-Bluetooth panel appears.
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect)
        mBinding.llNoBluetooth.btnConnect.isEnabled = true
        DialogDefault.sysBlueDismiss()
    }

    /**
     * 断开连接
     */
    fun blueDisconnect() {
        device.setConnected(false)
        // Closes the Bluetooth connections, then hides the controls, pauses playback and dismisses
        // every open dialog.
        btClient.closeConnections()
        mBinding.llConent.visibility = View.GONE
        mBinding.rlContorl.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        pausePlay()
        DialogManager.dismissAllDialog()
    }

    fun preEqIndex(currentEqIndex: Int) {
        // EqUtil computes the previous EQ index for this device's name.
        updateEqView(EqUtil.preEqIndex(currentEqIndex, device.blueName))
    }

    companion object
}
