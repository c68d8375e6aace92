package com.obvomex.tribit

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.ArraySet
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.lxj.xpopup.XPopup
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.databinding.ActivityMainNewBinding
import com.obvomex.tribit.moduledevice.adapter.DeviceNewAdapter
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.AppUpdateDialog
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat

class MainNewActivity : BaseActivity(), BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {
    lateinit var mBinding: ActivityMainNewBinding
    lateinit var mViewModel: ViewModelMainNew
    val devices = ArrayList<DeviceInfo>()
    var info: InformationViewData = InformationViewData()
    lateinit var btClient: BtClient
    var receiver: BlueToothReceiver? = null

    lateinit var adapter: DeviceNewAdapter

    var isConnecting: Boolean = false
    var isConnect: Boolean = false
    var isUpload: Boolean = false
    var onStop: Boolean = false
    var connectedDevices = ArraySet<BluetoothDevice>()
    var disconnectDevice: BluetoothDevice? = null
    var onPause: Boolean = false
    var isAll: Boolean = false
    var isRefresh: Boolean = false
    var resend: Boolean = false
    var deviceDelete: DeviceInfo? = null
    var deviceName = ""
    val deleteList = ArrayList<DeviceInfo>()
    var connectMac = ""
    var connectBle = ""
    private var playCmd = 0

    companion object {
        const val CHECKED = "checked_index"

        fun start(context: Context) {
            val starter = Intent(context, MainNewActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            ActivityUtils.startActivity(starter)
        }
    }

    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
    }

    override fun afterCreate(bundle: Bundle?) {
        setStatusBarLightMode(false)
        UpdateUtils.synchPoint("321021")
        DialogDefault.showNotificationDialog(this)
        syncData()
        mViewModel.querySupportDevices(this)
        val channelName = DateUtils.getChannelName()
        // The update check is skipped when a new version is already known or for the named
        // channel.
        if (!UpdateUtils.hasNewVersion && channelName != "华为") {
            mViewModel.checkUpdate(this, context.packageName)
        }
        btClient = BtClient.getInstance(TribitApp.getInstance())
        setReceiveData()
        activityDeviceReceiver()
        btClient.bleState.observe(this) {
            // State 3 disconnects the active device; state 2 closes all dialogs and forgets the
            // pending disconnect target.
            if (it != null && it == 3) {
                PageUtil.getActivityDevice()?.let { device -> disconnect(device) }
            }
            if (it != null && it == 2) {
                DialogManager.dismissAllDialog()
                disconnectDevice = null
            }
        }
        val activityDevice = BlueToothReceiver.activityDevice
        receiver = BlueToothReceiver(mBinding.root.context, this)
        NetworkUtils.registerNetworkStatusChangedListener(this)
        mViewModel.getDeviceList(this)
        //适配12版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            checkBluetooth()
        } else {
            isAll = true
        }
    }

    fun setReceiveData() {
        btClient.receiveData.observe(this) {
            it?.let { it1 ->
                if (!TextUtils.isEmpty(it1.address)) {
                    onDataReceived(it1)
                }
            }
        }
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main_new)
        mViewModel = ViewModelProvider(
            this, ViewModelProvider.AndroidViewModelFactory(
                application
            )
        ).get(
            ViewModelMainNew::class.java
        )
        mBinding.viewModel = mViewModel
        mBinding.lifecycleOwner = this
        // These steps use mBinding and mViewModel, so both lateinit fields must be assigned first
        // or access throws.
        setBinding()
        initObservers()
        initListener()
        initAdapter()
        setBottom()
        return mBinding
    }

    private fun initObservers() {
        mViewModel.ratingContent.observe(this) {
            if (TextUtils.isEmpty(it)) {
                val email = SPUtils.getInstance().getString("save_email", "")
                // Registration time is stored per email, so the rating check applies only when
                // this account has a saved time.
                val account = SPUtils.getInstance().getString("user_register_time$email")
                if (!TextUtils.isEmpty(account)) {
                    val millis =
                        TimeUtils.string2Millis(account, SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                    LogUtils.d("注册时间-- $millis")
                    val times = SPUtils.getInstance().getLong("app_rating_cancel_time$email", 0)
                    val currentTImes = TimeUtils.getNowTimeLong()

                    // Prompt again only if never cancelled (stored 0) or at least 7 days since the
                    // last cancel: 1000*60*60*24*7 = 604,800,000 ms, which still fits in an Int.
                    if (times <= 0 || currentTImes - times >= (1000 * 60 * 60 * 24 * 7)) {
                        // Also require the account to be at least one hour old (3,600,000 ms since
                        // the stored registration time).
                        if (currentTImes - millis >= 1000 * 60 * 60) {
                            LogUtils.d("注册时间-- ratingContent")
                            DialogDefault.showRatingDialog(this,this)
                        }
                    }
                }
            }
        }
        mViewModel.updateResult.observe(this@MainNewActivity, {
            if (it != null) XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(it.upgradeIsForce != 1)
                .asCustom(AppUpdateDialog(this@MainNewActivity, it))
                .show()
        })
        mViewModel.deviceResult.observe(this) {
            // isRefresh stays true only while this result is applied.
            isRefresh = true
            // A null list throws here; an empty one clears the bound devices, the list and the
            // adapter.
            if (it!!.isNotEmpty()) {
                mBinding.btnEdit.visibility = View.VISIBLE
                DateUtils.addBindDevices(it)
                updateView(it)
                SystemUtil.getActivityDevice(context)
            } else {
                DateUtils.bindDevices.clear()
                devices.clear()
                adapter.notifyDataSetChanged()
                setEmptieView()
            }
            mBinding.refresh.finishRefresh()
            isRefresh = false
        }
        mViewModel.setObserver(this, ::updateData)

        mViewModel.setConnection(this, ::updateConnection)
        mViewModel.bts52Info.observe(this, {
            if (it.hasBatteryData) {
                updateData(it)
            }
        })
        mViewModel.playState.observe(this, {
            PageUtil.setPlay(it == 1)
            LogUtils.d("播放状态变化-- ${PageUtil.isPlay}")
            // playView runs on the UI thread whichever thread delivered the state.
            runOnUiThread {
                playView()
            }
        })
        mViewModel.netTiemout.observe(this) { initObserversLambda9(it) }
        mViewModel.deviceDelete.observe(this) {
            if (it) {
                deviceDelete?.let { device -> deleteSuccess(device) }
            }
        }
        mViewModel.batteryState.observe(this, {
            LogUtils.d("充电状态-- $it  $connectMac")
            adapter.data.forEachIndexed { index, deviceInfo ->
                if (deviceInfo.address == connectMac || deviceInfo.bleAddress == connectMac) {
                    deviceInfo.charge = it!!
                }
            }
            adapter.notifyDataSetChanged()
        })
    }

    override fun onResume() {
        super.onResume()
        val type = SPUtils.getInstance().getString("login_type", "1") == "1"
        LogUtils.d("当前登录时间--- ${TimeUtils.getNowTime()}")
        FirebaseApp.initializeApp(applicationContext)
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
        }
        val url = SPUtils.getInstance().getString("firebase_url", "")
        if (!TextUtils.isEmpty(url)) {
            // Edit mode is left before the stored link opens.
            quitEdit()
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ActivityUtils.startActivity(intent)
            // The link is cleared after launch so the next resume does not open it again.
            SPUtils.getInstance().put("firebase_url","")
        }
        onPause = false
        initStrings()
        queryDeviceList()
        playView()
    }
}
