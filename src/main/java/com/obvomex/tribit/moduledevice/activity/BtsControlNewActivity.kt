package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import com.actions.ibluz.factory.IBluzDevice
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.EqListBean
import com.obvomex.tribit.bean.ProductSupport
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityDeviceControlNewBinding
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class BtsControlNewActivity : BaseActivity(),
    NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener {
    /**
     * These fields live in the companion object, so they are shared by every instance of this
     * activity and keep their values when it is recreated in the same process.
     */
    companion object {
        private var current = 0 //当前升级文件位置，升级DSP和文件要区分开
        private var isUpgrade = false//是否是从升级界面过来的
        private var isSuccess = false //是否升级成功

        private var hasReset = false //是否已经执行过重置操作
    }

    private var isUserReconnect: Boolean = false //用户点重连的时候 对应的connect 需要区分过滤

    private var isConnecting = false
    private var volume = 0
    private var index = 0 // ble升级的裸流
    private var isDsp = false // 当前有 dsp
    private var isLight: Boolean = false // 按钮点击灯光通知
    private var batteryType = 0// 0 Single 1 Left 2 Right

    private var hasDsp = false
    private var version = 0 //版本
    var has70 = false  //是否存在70版本
    private var isVersion35 = false//部分设备的版本格式发生变化,进行版本校验
    private var hasQueryState = false // 是否请求到当前的状态
    private var hasQueryVersion = false //是否请求到当前的版本
    private var type = 1
    private var mOTAStatus = 1
    private var filePath = ""
    private var filePathDsp = ""
    private var reconnect = 3  //如果断开了连接可以重试的次数
    private var eqLists: ArrayList<EqListBean?> = ArrayList<EqListBean?>()
    private var mBluzConnector: IBluzDevice? = null
    private var support: ArrayList<ProductSupport?> = arrayListOf()
    private var receiveDatas: ArrayList<ReceiveData?> = arrayListOf()

    private val appLifecycleObserver = object : DefaultLifecycleObserver {}


    private lateinit var mBinding: ActivityDeviceControlNewBinding
    private lateinit var mViewModel: ViewModelDeviceBts
    private lateinit var btClient: BtClient

    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        try {
            // Set only when the parsed version is above 10035. If parsing throws, it stays false.
            isVersion35 =
                DateUtils.versionView(device.version) > 10035

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun afterCreate(bundle: Bundle?) {

        mBinding.tvTitle.text = ResourceUtils.getString(R.string.text_new_control)
        // The battery starts hidden and grey until the first battery state arrives.
        mBinding.pbBattery.visibility = View.INVISIBLE
        mBinding.ivBattery.background = ResourceUtils.getDrawable(R.drawable.ic_battery_grey)
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)


        UpdateUtils.deviceImage(mBinding.root.context, device.blueName, mBinding.ivIcon)

        batteryView()

        EqListUtil.isLowBattery()
        btClient = BtClient.getInstance(TribitApp.getInstance())
        // Null emissions are ignored, and the observation stops with this activity's lifecycle.
        btClient.receiveData.observe(this) {
            it?.let { it1 -> onDataReceived(it1) }
        }
        btClient.bleState.observe(this) {
            it?.let {
                // State 2 marks a completed connection. The classic device is looked up by its
                // address and posted together with the BLE address.
                if (it == 2) {
                    //连接成功，建立绑定
                    normalView()
                    lifecycleScope.launch(Dispatchers.IO) {
                    }
                    val bluetoothDevice: BluetoothDevice =
                        btClient.bluetoothAdapter.getRemoteDevice(device.address)
                    EventBus.getDefault()
                        .post(SwitchDeviceEvent(bluetoothDevice, device.bleAddress))
                }


            }
        }
        obeserverBind()

        NetworkUtils.registerNetworkStatusChangedListener(this)

        val bluetoothAdapter = BlueToothReceiver.activityDevice
        BlueToothReceiver(
            mBinding.root.context,
            this
        )


        // This parsed version also picks which light value the light observer treats as off: 4
        // above 10037, otherwise 3.
        version = DateUtils.versionView(device.version)
        // The log button is shown only when SConfig.IS_PRE is set.
        if (SConfig.IS_PRE) {
            mBinding.btnLog.visibility = View.VISIBLE
        } else {
            mBinding.btnLog.visibility = View.GONE
        }
        mBinding.rlLight.setBackgroundResource(R.mipmap.ic_light_bg)
        //调整进度条滑动灵敏度
        mBinding.sbSound.incrementProgressBy(1)
        mViewModel.querySupportDevice(device.blueName, this);

    }


    override fun getBinding(): ViewDataBinding {
        // The binding and view model are assigned here, and every helper called below may read
        // them. Both are lateinit, so afterCreate throws if it runs before this.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_device_control_new)
        mViewModel = ViewModelProvider(this, AndroidViewModelFactory(TribitApp.getApplication())).get(
            ViewModelDeviceBts::class.java
        )

        // Without a lifecycle owner, LiveData expressions in the layout never update.
        mBinding.lifecycleOwner = this
        setBinding()
        setBottom()
        initListener()
        initObserver()
        return mBinding
    }


    private fun initObserver() {
        mViewModel.update.observe(this) {
            if (it != null) {
                mBinding.ivSetting.setImageResource(R.mipmap.ic_main_has_update)
            }
        }
        mViewModel.upgradeStates.observe(this) {

            // Null and empty messages produce no toast.
            if (!TextUtils.isEmpty(it)) {
                ToastUtils.show(it)

            }

        }

        mViewModel.light.observe(this) {
            // A light value equal to this version's off value is shown as 0. Any other value is
            // passed through unchanged.
            if (version > 10037) {
                if (it == null || it != 4) {
                    lightView(it!!)
                } else {
                    lightView(0)
                }
            } else {
                if (it == null || it != 3) {
                    lightView(it!!)
                } else {
                    lightView(0)

                }

            }
        }
        //更新产品支持情况
        mViewModel.deviceSupport.observe(this) {
            if (it != null) {
                // TypeToken keeps the generic element type, so Gson builds a list of
                // ProductSupport rather than untyped maps.
                val type: Type = object : TypeToken<List<ProductSupport>>() {}.type
                // An empty or null FAQ field leaves the previous support list untouched.
                if (!TextUtils.isEmpty(it.getProductFaqUrl())) {
                    val list =
                        GsonUtils.fromJson<List<ProductSupport>>(it.getProductFaqUrl(), type)
                    // Clearing before adding replaces the list instead of appending duplicates.
                    support.clear()
                    support.addAll(list)

                }
            }

        }
        // 1 is charging and 2 is fully charged. Any other value, including null, hides the
        // progress bar and clears the status text.
        mViewModel.batteryState.observe(this) {
            LogUtils.d("充电状态-- $it")
            if (it == 1) {
                mBinding.pbBattery.visibility = View.VISIBLE
                mBinding.tvBatteryState.text = ResourceUtils.getString(R.string.text_charging)
                mBinding.ivBattery.setImageResource(R.mipmap.ic_battery_blue)
            } else if (it == 2) {
                mBinding.pbBattery.visibility = View.VISIBLE
                mBinding.tvBatteryState.text = ResourceUtils.getString(R.string.text_charged_full)
                mBinding.ivBattery.setImageResource(R.mipmap.ic_battery_green)
            } else {
                mBinding.pbBattery.visibility = View.INVISIBLE
                mBinding.tvBatteryState.text = ""
                mBinding.ivBattery.setImageResource(R.mipmap.ic_battery_green)
            }

        }
    }

}
