/*
 * Hosts the app's two bottom-bar tabs (device list and account) and runs startup work: data sync,
 * notification and rating prompts, update checks, push-token logging and opening a stored link.
 * getBinding does the setup: it inflates the layout, creates ViewModelMain, wires the LiveData
 * observers and builds the bottom bar. afterCreate relies on mBinding and mViewModel already being
 * set there. Network answers flow into ViewModelMain's ratingContent and updateResult, whose
 * observers show dialogs. EventBus is registered in initParams and unregistered in onDestroy, and
 * a ReloginEvent in between triggers re-authentication.
 */
package com.obvomex.tribit

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.hjq.http.EasyHttp
import com.lxj.xpopup.XPopup
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.ActivityMainBinding
import com.obvomex.tribit.event.ReloginEvent
import com.obvomex.tribit.http.model.QueryRating
import com.obvomex.tribit.moduledevice.fragment.DeviceFragment
import com.obvomex.tribit.modulemine.fragment.MineFragment
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.AppUpdateDialog
import com.obvomex.widget.bottombar.BottomBar
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements onPageChangeListener so the bottom bar reports tab switches to onChange.
 */
class MainActivity : BaseActivity(), BottomBar.onPageChangeListener {


    /**
     * Assigned in getBinding; as a lateinit property, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: ActivityMainBinding

    /**
     * Both fragments are created in setBinding and later used by onChange to refresh the selected
     * tab.
     */
    lateinit var deviceFragment: DeviceFragment
    lateinit var mineFragment: MineFragment

    /**
     * The tab to open, read from the CHECKED extra: 0 is the device tab and 1 the mine tab,
     * following the addItem order in setBinding.
     */
    var index = 0

    //切换至第几个界面
    companion object {
        val CHECKED: String = "checked_index"
        /**
         * Clears the task so this activity becomes the only one in it; with no CHECKED extra,
         * index stays 0.
         */
        fun start(context: Context) {
            val starter = Intent(context, MainActivity::class.java)
            starter.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            ActivityUtils.startActivity(starter)
        }

        /**
         * Same as start(context), but passes the tab to select through CHECKED.
         */
        fun start(context: Context, index: Int) {
            val starter = Intent(context, MainActivity::class.java)
            starter.putExtra(CHECKED, index)
            starter.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            ActivityUtils.startActivity(starter)
        }
    }

    override fun initParams(bundle: Bundle?) {
        try {
            // Wrapped in try so a registration failure, such as registering twice, is logged
            // instead of crashing.
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            LogUtils.e("EventBus register failed: ${e.message}")
        }
        // A null bundle or a missing key both give 0.
        index = bundle?.getInt(CHECKED, 0) ?: 0
    }

    override fun afterCreate(bundle: Bundle?) {
        setStatusBarLightMode(false)
        
        // Only tab 1 is set explicitly; any other value keeps the tab the bar starts on.
        if (index == 1) {
            mBinding.bottomBar.setCheckedIndex(index)
        }
        
        // 同步点位数据
        com.obvomex.tribit.utils.UpdateUtils.synchPoint("321021")


        DialogDefault.showNotificationDialog(this)


        syncData()

        mViewModel.querySupportDevices(this)


        // The update check runs only if UpdateUtils has not already flagged a new version and the
        // channel is not "华为"; its result arrives through the updateResult observer.
        val channelName = DateUtils.getChannelName()
        if (!UpdateUtils.hasNewVersion && channelName != "华为") {
            val packageName = getContext()!!.packageName
            mViewModel.checkUpdate(this, packageName)
        }

        // The rating query; its answer reaches ratingContent through RatingQueryListener.
        EasyHttp.get(this).api(QueryRating(SPUtils.getInstance().getString("save_email", "")))
            .request(RatingQueryListener(mViewModel))
    }

    /**
     * Created in getBinding with an AndroidViewModelFactory, so it is scoped to this activity.
     */
    lateinit var mViewModel: ViewModelMain

    /**
     * Order matters: mViewModel must exist before it is bound to the layout and before
     * initObservers subscribes to its LiveData.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_main) as ActivityMainBinding
        val application = application
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel = ViewModelProvider(this, factory).get(ViewModelMain::class.java)
        mBinding.viewModel = mViewModel
        // Gives the binding a lifecycle owner so LiveData used in the layout updates the views.
        mBinding.setLifecycleOwner(this)
        setBinding()
        initObservers()
        setBottom()
        return mBinding
    }
    
    override fun setupAccessibility() {
        super.setupAccessibility()
        
        // 设置底部导航栏的无障碍描述
        com.obvomex.tribit.utils.audio.AccessibilityUtils.setContentDescription(
            mBinding.bottomBar,
            getString(R.string.bottom_bar_content_description)
        )
        
        // 设置Activity无障碍环境
        com.obvomex.tribit.utils.AccessibilityHelper.setupActivityAccessibility(this)
    }

    fun initObservers() {

        // An empty rating response means the server gave no content, so eligibility for the local
        // rating dialog is checked instead.
        mViewModel.ratingContent.observe(this) { s ->

            if (TextUtils.isEmpty(s)) {
                //最后登录的邮箱

                val saveEmail =
                    SPUtils.getInstance().getString("save_email", "")!!

                // Keys are per email, so each account keeps its own registration and cancel times.
                val userRegisterTime = SPUtils.getInstance().getString("user_register_time" + saveEmail)
                if (!TextUtils.isEmpty(userRegisterTime)) {
                    val registerMillis = TimeUtils.string2Millis(
                        userRegisterTime,
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    )
                    LogUtils.d("注册时间-- $registerMillis")
                    val cancelMillis = SPUtils.getInstance()
                        .getLong("app_rating_cancel_time" + saveEmail,0)

                    val currentTime = TimeUtils.getNowTimeLong()

                    // 从未取消过评分，或距上次取消已满7天
                    if (cancelMillis <= 0 || currentTime - cancelMillis >= 7 * 24 * 60 * 60 * 1000L) {

                        // 注册满一小时后才弹出评分框
                        if (currentTime - registerMillis >= 60 * 60 * 1000L) {
                            LogUtils.d("注册时间-- ratingContent")
                            DialogDefault.showRatingDialog(this, this)
                        }
                    }
                }
            }
        }


        // Null results are ignored, so only a delivered LastUpgradeInfo opens the dialog.
        mViewModel.updateResult.observe(
            this
        ) { info -> if (info != null) showUpdate(info) }
    }

    fun showUpdate(info: LastUpgradeInfo) {
        val appUpdateDialog = AppUpdateDialog(this, info)
        // When upgradeIsForce is 1, tapping outside cannot dismiss the dialog. isDestroyOnDismiss
        // frees it after it closes.
        XPopup.Builder(this).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(info.upgradeIsForce != 1)
            .asCustom(appUpdateDialog)
            .show() // 最后一个调用show方法
    }

    fun setBinding() {
        deviceFragment = DeviceFragment()
        mineFragment = MineFragment()
        mBinding.bottomBar.setTitleBeforeAndAfterColor(
            ResourceUtils.getColor(R.color._605e5e),
            ResourceUtils.getColor(R.color.text_color_primary)
        )
        // Fragments are hosted in the given container, and page changes are reported back to this
        // activity.
        mBinding.bottomBar.setContainer(supportFragmentManager, com.google.android.material.R.id.container, this)
        mBinding.bottomBar.addItem(
            deviceFragment, null,
            ResourceUtils.getString(R.string.bottom_bar_device),
            R.mipmap.bottom_bar_device_normal, R.mipmap.bottom_bar_device_selected
        )
        mBinding.bottomBar.addItem(
            mineFragment, null,
            ResourceUtils.getString(R.string.bottom_mine_my_title),
            R.mipmap.bottom_bar_mine_n, R.mipmap.bottom_bar_mine_s
        )
        // Called after all items are added, which fixes the tab indices at 0 for device and 1 for
        // mine.
        mBinding.bottomBar.build()
    }


    override fun onResume() {
        super.onResume()
        val isEmailLogin = SPUtils.getInstance().getString("login_type", "1") == "1"


        val i = java.lang.Integer.parseInt("4B", 16)
        val string = (i + 1).toString(16)
        val upperCase = string.uppercase(Locale.ROOT)
        LogUtils.d("当前登录时间--- ${TimeUtils.getNowTime()}  $upperCase")

        // Firebase is initialized on every resume before FirebaseMessaging is used below.
        FirebaseApp.initializeApp(applicationContext)

        // The token arrives asynchronously; on failure the callback logs the exception and
        // returns.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                LogUtils.w("Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }
            FirebaseInstallations.getInstance().id
            // Get the token
            val token = task.result
            // Only a mask is logged, never the token itself: "" when empty and "***" otherwise.
            val tokenState = if (TextUtils.isEmpty(token)) "" else "***"

            LogUtils.d("FirebaseMessaging token-- $tokenState ${FirebaseInstallations.getInstance().id} ")
        }


        // A stored link is opened once and then cleared, so later resumes do not open it again.
        val firebaseUrl = SPUtils.getInstance().getString("firebase_url", "")
        if (!TextUtils.isEmpty(firebaseUrl)) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(firebaseUrl))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ActivityUtils.startActivity(intent)
            SPUtils.getInstance().put("firebase_url", "")
        }
    }

    fun syncData() {
        // The two sync calls run in order on the IO dispatcher: the device list first, then the EQ
        // info.
        MainScope().launch(Dispatchers.IO) {
            UpdateUtils.syncDeviceList()
            UpdateUtils.syncDeviceEqinfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("销毁--")
        try {
            // Paired with the registration in initParams; a failure is logged only.
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            LogUtils.e("EventBus unregister failed: ${e.message}")
        }
    }

    /**
     * Runs on the main thread. It does nothing while mViewModel.isCheck is true; login_type "1"
     * calls checkToken, "2" calls loginGuest, and any other value does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceDelete(info: ReloginEvent): Unit {
        LogUtils.d("token无效 刷新")
        if (!mViewModel.isCheck) {
            when (SPUtils.getInstance().getString("login_type")) {
                "1" -> mViewModel.checkToken(this)
                "2" -> mViewModel.loginGuest(this)
            }
        }
    }


    /**
     * 底部栏切换时刷新对应页面的数据
     *
     * @param index 切换到的页面下标
     */
    override fun onChange(index: Int) {
        // Reloads the newly selected tab: the device list for 0, the user info for 1; other
        // indices are ignored.
        when (index) {
            0 -> deviceFragment.getDeviceList()
            1 -> mineFragment.queryUserInfo()
        }
    }
}
