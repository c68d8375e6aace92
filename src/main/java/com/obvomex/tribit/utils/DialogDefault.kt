/*
 * Gathers the app's dialogs and popups in one singleton object. Each is built either through
 * DialogHelper's prepared dialogs or through XPopup's builder with a custom popup view. Most
 * methods build a fresh dialog, fill it from string resources and show it at once. A few keep the
 * last Bluetooth, rating, new-version or location dialog in a field, so a repeat call can skip it
 * or a later call can dismiss it. Other methods act on the session: they clear stored tokens and
 * the Authorization header and restart at a login screen, send ratings and feedback over HTTP, or
 * set shared-preference flags so a prompt appears only once.
 */
package com.obvomex.tribit.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import android.util.SparseArray
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.GsonUtils
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.obvomex.commondialog.bean.InputBean
import com.obvomex.commondialog.bean.ItemBean
import com.obvomex.commondialog.bean.ItemBehavior
import com.obvomex.commondialog.dialog.NormalDialog
import com.obvomex.commondialog.dialog.RatingDialog
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.commondialog.dialog.base.BaseEditDialog
import com.obvomex.commondialog.dialog.base.BaseListDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ScreenUtils
import com.obvomex.tool.utils.ThreadUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.RatingBean
import com.obvomex.tribit.bean.UserInfoBean
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.event.CustomEqEvent
import com.obvomex.tribit.helper.PairHelper
import com.obvomex.tribit.http.model.RatingData
import com.obvomex.tribit.moduledevice.activity.CheckSearchConditionActivity
import com.obvomex.tribit.moduledevice.activity.DeviceSearchNewActivity
import com.obvomex.tribit.modulelogin.activity.LoginActivity
import com.obvomex.tribit.modulelogin.activity.LoginNewActivity
import com.obvomex.tribit.modulelogin.activity.RegisterActivity
import com.obvomex.tribit.modulelogin.activity.RegisterNewActivity
import com.obvomex.tribit.modulemine.activity.FeedBackActivity
import com.obvomex.tribit.utils.audio.NotificationUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.EqHelpNewPopup
import com.obvomex.tribit.utils.ui.dialog.EqHelpPopup
import com.obvomex.tribit.utils.ui.dialog.EqResetDialog
import com.obvomex.tribit.utils.ui.dialog.EvaluateDialog
import com.obvomex.tribit.utils.ui.dialog.FireHelpPopup
import com.obvomex.tribit.utils.ui.dialog.GameHelpNewPopup
import com.obvomex.tribit.utils.ui.dialog.GameHelpPopup
import com.obvomex.tribit.utils.ui.dialog.HowlingPopup
import com.obvomex.tribit.utils.ui.dialog.KeyHelpNewPopup
import com.obvomex.tribit.utils.ui.dialog.KeyHelpPopup
import com.obvomex.tribit.utils.ui.dialog.LocationDialog
import com.obvomex.tribit.utils.ui.dialog.MacNewPopup
import com.obvomex.tribit.utils.ui.dialog.MacPopup
import com.obvomex.tribit.utils.ui.dialog.MoreHelpNewPopup
import com.obvomex.tribit.utils.ui.dialog.MoreHelpPopup
import com.obvomex.tribit.utils.ui.dialog.ProtectHelpNewPopup
import com.obvomex.tribit.utils.ui.dialog.ProtectHelpPopup
import com.obvomex.tribit.utils.ui.dialog.ShutdownHelpNewPopup
import com.obvomex.tribit.utils.ui.dialog.ShutdownHelpPopup
import com.obvomex.tribit.utils.ui.dialog.SupportDeviceDialog
import com.obvomex.tribit.utils.ui.dialog.ToPairDialog
import com.obvomex.tribit.utils.ui.dialog.TouchHelpNewPopup
import com.obvomex.tribit.utils.ui.dialog.TouchHelpPopup
import com.obvomex.tribit.utils.ui.dialog.UpgradeNoticePopup
import com.obvomex.tribit.utils.ui.dialog.VideoHelpNewPopup
import com.obvomex.tribit.utils.ui.dialog.VideoHelpPopup
import com.obvomex.tribit.utils.ui.dialog.VoiceHelpNewPopup
import com.obvomex.tribit.utils.ui.dialog.VoiceHelpPopup
import com.obvomex.tribit.utils.ui.dialog.VolumeNewPopup
import com.obvomex.tribit.utils.ui.dialog.VolumePopup
import com.obvomex.tribit.utils.ui.dialog.X3dHelpPopup
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal
import java.util.ArrayList

/**
 * As a Kotlin object there is one instance per process, so each stored dialog field keeps the
 * dialog, and the context it was built with, until a later call replaces it.
 */
object DialogDefault {
    /**
     * Read from shared preferences once, when the object is first used. getContent compares it
     * with exactly "zh", so a language changed later, a value such as "zh-CN", or the empty
     * default all take the non-Chinese branch.
     */
    val appLang = SPUtils.getInstance().getString("app_language", "")
    /**
     * Holds the Bluetooth-off dialog built by showSysBlueDialog.
     */
    var dialog: NormalDialog? = null
    /**
     * Last dialog built by showRatingDialog. Each call replaces it, and here it is only read for
     * the showing check right after it is built.
     */
    var ratingDialog: RatingDialog? = null
    /**
     * Last dialog built by showAppNewVersionDialog. Each call replaces it, and here it is only
     * read for the showing check right after it is built.
     */
    var newVersionDialog: NormalDialog? = null
    /**
     * Last popup built by showLocationDialog. showLocationDialog reads it to avoid stacking a
     * second location popup on the same screen.
     */
    private var locationPopup: BasePopupView? = null

    //检查登录状态
    fun checkLoginType(context: Context, showDialog: Boolean = false): Boolean {
        // Reads the stored login type, which defaults to "1" when none is saved. Only "2" counts
        // as a guest: it returns false and, when asked, shows the guest prompt. "1" and any other
        // value return true, so a stored "3" returns true with no dialog.
        return when (SPUtils.getInstance().getString("login_type", "1")) {
            "1" -> true
            "2" -> {
                if (showDialog) {
                    showGuestDialog(context)
                }
                false
            }

            else -> true
        }
    }
    //检查登录状态
    fun checkLoginTypeNew(context: Context, showDialog: Boolean = false): Boolean {
        // Same rule as checkLoginType, but the guest prompt comes from showGuestNewDialog.
        return when (SPUtils.getInstance().getString("login_type", "1")) {
            "1" -> true
            "2" -> {
                if (showDialog) {
                    showGuestNewDialog(context)
                }
                false
            }

            else -> true
        }
    }
    //*游客模式弹窗
    fun showGuestDialog(context: Context) {
        // The positive button logs the guest out and opens registration through
        // loginoutToRegister. The negative button gets no listener here.
        DialogHelper.getDefaultNormalDialog(context).apply {
            setContent(ResourceUtils.getString(R.string.account_tourists_warning))
            setPositiveText(ResourceUtils.getString(R.string.login_to_register))
            setNegativeText(ResourceUtils.getString(R.string.common_cancel))
            setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    //跳转注册
                    loginoutToRegister()
                }

            })
            show()
        }
    }
    //*游客模式弹窗
    fun showGuestNewDialog(context: Context) {
        // Differs from showGuestDialog only in the DialogHelper factory used and in sending the
        // positive button to loginoutToRegisterNew.
        DialogHelper.getNormalDialog(context).apply {
            setContent(ResourceUtils.getString(R.string.account_tourists_warning))
            setPositiveText(ResourceUtils.getString(R.string.login_to_register))
            setNegativeText(ResourceUtils.getString(R.string.common_cancel))
            setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    //跳转注册
                    loginoutToRegisterNew()
                }

            })
            show()
        }
    }

    //退出到注册页面
    fun loginoutToRegister() {
        // Stored tokens and the Authorization header are dropped first, so requests sent
        // afterwards carry no old credentials.
        AccountTokenManager.getInstance().delAll()
        EasyConfig.getInstance().headers.remove("Authorization")
        // The login screen is started before the register screen, so registration is launched
        // last. The application instance is used as the context.
        LoginActivity.start(TribitApp.getInstance())
        ActivityUtils.startActivity(RegisterActivity::class.java)
    }
    //退出到注册页面
    fun loginoutToRegisterNew() {
        // Same clearing steps as loginoutToRegister.
        AccountTokenManager.getInstance().delAll()
        EasyConfig.getInstance().headers.remove("Authorization")
        // Same start order as loginoutToRegister, but with LoginNewActivity and
        // RegisterNewActivity.
        LoginNewActivity.start(TribitApp.getInstance())
        ActivityUtils.startActivity(RegisterNewActivity::class.java)
    }

    //蓝牙未打开弹窗
    fun showSysBlueDialog(context: Context, showDialog: Boolean) {
        // When showDialog is false, or the stored dialog already shows on this screen, nothing
        // happens and the stored dialog keeps its previous value.
        if (showDialog && !(dialog?.isShowing == true && dialog?.context === context)) {
            // A new dialog is built on every call that passes the check, and the field is
            // overwritten. sysBlueDismiss therefore reaches only the newest one, even if an older
            // one is still showing on another screen.
            dialog = DialogHelper.getDefaultNormalDialog(context).apply {
                setContent(ResourceUtils.getString(R.string.tribit_pair_bluetooth_open))
                setNegativeText(ResourceUtils.getString(R.string.common_cancel))
                setPositiveText(
                    ResourceUtils.getString(
                        R.string.common_ok
                    )
                )
                setPositiveListener(object : BaseDialog.OnDialogClickListener {
                    override fun onClick(dialog: BaseDialog) {
                        // Opens the system Bluetooth settings screen, using the context the dialog
                        // was built with.
                        context.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                    }

                })
            }
            // The !! holds because the field was assigned just above.
            if(!dialog!!.isShowing){
                dialog?.show()
            }
        }
    }

    //关闭蓝牙未打开弹窗
    fun sysBlueDismiss() {
        // Does nothing if no dialog has been built yet. Otherwise it dismisses the stored
        // Bluetooth dialog.
        if(dialog!=null){
            if(dialog!!.isShowing){
                dialog?.dismiss()
            }
        }
    }

    /**
     * One-button notice with the tribit_single_tips text. The button only closes the dialog.
     */
    fun showSingleDialog(context: Context) {
        DialogHelper.getDefaultNormalDialog(context).apply {
            setContent(ResourceUtils.getString(R.string.tribit_single_tips))
            setPositiveText(ResourceUtils.getString(R.string.common_i_know))
            setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                }

            })
            show()
        }
    }

    /**
     * One-button notice with the tribit_single_test_tips text. The button only closes the dialog.
     */
    fun showSingleTestDialog(context: Context) {
        DialogHelper.getDefaultNormalDialog(context).apply {
            setContent(ResourceUtils.getString(R.string.tribit_single_test_tips))
            setPositiveText(ResourceUtils.getString(R.string.common_i_know))
            setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                }

            })
            show()
        }
    }

    //*设备名称编辑对话框
    fun showEditDialog(context: Context) {
        // Shows only the device_edit_title text. The positive button closes the dialog and then
        // finishes whatever activity ActivityUtils reports as on top; if that is null, nothing is
        // finished.
        DialogHelper.getDefaultNormalDialog(context).apply {
            setContent(ResourceUtils.getString(R.string.device_edit_title))
            setPositiveText(ResourceUtils.getString(R.string.common_go_to_connet))
            setNegativeText(ResourceUtils.getString(R.string.common_wait_a_minute))
            setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                    ActivityUtils.getTopActivity()?.finish()
                }
            })
            show()
        }
    }

    //*EQ不支持提示
    fun showEqNotSupportDialog(context: Context) {
        // One-button notice with the tribit_eq3d_not_support text. The button only closes the
        // dialog.
        DialogHelper.getDefaultNormalDialog(context).apply {
            setContent(ResourceUtils.getString(R.string.tribit_eq3d_not_support))
            setPositiveText(ResourceUtils.getString(R.string.common_i_know))
            setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                }

            })
            show()
        }
    }

    //*音效对话框
    fun showSoundNotSupportDialog(context: Context) {
        // One-button notice with the tribit_sound_not_support text. The button only closes the
        // dialog.
        DialogHelper.getDefaultNormalDialog(context).apply {
            setContent(ResourceUtils.getString(R.string.tribit_sound_not_support))
            setPositiveText(ResourceUtils.getString(R.string.common_i_know))
            setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                }

            })
            show()
        }
    }

    /**
     * Clears the local session and restarts at LoginActivity. The clearing steps sit in a try
     * block, so a failure there is only printed and the navigation still happens.
     */
    fun logoutAndClearToken(context: Context) {
        //清除数据库内容 Token
        try {
            ThreadUtils.getCachedPool()
            // Deletes every stored UserInfoBean row, then the account tokens, then empties
            // token_word, then removes the Authorization header. The first step that throws skips
            // the rest.
            LitePal.deleteAll(UserInfoBean::class.java)
            AccountTokenManager.getInstance().delAll()
            SPUtils.getInstance().put("token_word","")
            EasyConfig.getInstance().headers.remove("Authorization")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val intent = Intent(context, LoginActivity::class.java)
        // NEW_TASK together with CLEAR_TASK finishes every activity in the task and leaves the
        // login screen as its only entry, so back cannot return to signed-in screens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        ActivityUtils.startActivity(intent)
    }
    /**
     * Same steps as logoutAndClearToken, but it ends at LoginNewActivity.
     */
    fun logoutAndClearToken1(context: Context) {
        //清除数据库内容 Token
        try {
            ThreadUtils.getCachedPool()
            LitePal.deleteAll(UserInfoBean::class.java)
            AccountTokenManager.getInstance().delAll()
            SPUtils.getInstance().put("token_word","")
            EasyConfig.getInstance().headers.remove("Authorization")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val intent = Intent(context, LoginNewActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        ActivityUtils.startActivity(intent)
    }

    /**
     * Drops the tokens and the Authorization header but leaves the UserInfoBean rows and
     * token_word in place. It then starts LoginActivity in a cleared task and moves the caller's
     * task to the background.
     */
    fun logoutAndExit(context: Activity) {
        AccountTokenManager.getInstance().delAll()
        EasyConfig.getInstance().headers.remove("Authorization")
        val intent = Intent(context, LoginActivity::class.java)
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        ActivityUtils.startActivity(intent)
        // Passing true moves the task back even when this activity is not the root of its task.
        context.moveTaskToBack(true)
    }

    //*连接失败弹窗
    fun showConnectFailedDialog(context: Context) {
        // The left-aligned content is the check tips, a blank line, and then the troubleshooting
        // text.
        val failedDialog = DialogHelper.getDefaultNormalDialog(context).apply {
            setTitle(ResourceUtils.getString(R.string.tribit_pair_connect_failed))
            setContentLeft(ResourceUtils.getString(R.string.tribit_pair_connect_check) + "\n\n" + ResourceUtils.getString(
                R.string.tribit_pair_connect_tropleshooting
            ))
            setNegativeText(ResourceUtils.getString(R.string.common_cancel))
            setPositiveText(ResourceUtils.getString(R.string.common_feedback))
            setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    // Feedback needs the network. With no connection only a toast is shown.
                    if (NetworkUtils.isConnected()) {
                        ActivityUtils.startActivity(
                            FeedBackActivity::class.java
                        )
                    } else {
                        ToastUtils.show(
                            ResourceUtils.getString(R.string.common_no_network)
                        )
                    }

                }

            })
        }
        if(!failedDialog.isShowing){
            failedDialog.show()
        }
    }

    fun showRatingDialog(context: Context, lifecycleOwner: LifecycleOwner) {
        // One input field with the account_what_do_you_expect hint and an empty start value. The
        // values 500 and -1 are passed to InputBean unchanged.
        val inputBean1 = InputBean(
            ResourceUtils.getString(R.string.account_what_do_you_expect),
            "",
            500,
            -1
        )
        // The dialog cannot be closed by touching outside, by cancelling, or with the back key, so
        // the user must pick a button.
        ratingDialog = DialogHelper.getRatingEditDialog(context).apply {
            setTitle(ResourceUtils.getString(R.string.evaluate_this_product))
            setInputBean1(inputBean1)
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            setBackable(false)
            setNegativeText(ResourceUtils.getString(R.string.common_cancel))
            setPositiveText(ResourceUtils.getString(R.string.confirm))
            setNegativeListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    // Cancel stores the current time under a key that ends with the saved email,
                    // so each account keeps its own last-cancel time. With no saved email the key
                    // is just "app_rating_cancel_time".
                    val user = SPUtils.getInstance().getString("save_email", "")
                    val time = TimeUtils.getNowTimeLong()
                    SPUtils.getInstance().put("app_rating_cancel_time$user", time)
                }
            })
            // isAutoDismiss returns false, so the dialog stays open until onEditCompleted
            // dismisses it after a valid submit.
            setPositiveListener(object : BaseEditDialog.OnEditCompletedListener { override fun isAutoDismiss() = false

                override fun onEditCompleted(dialog: BaseEditDialog, array: SparseArray<*>) {
                    // Reads the trimmed text stored under key 1. Both non-empty text and a star
                    // count above zero are needed. For example, 4 stars with "good" sends rating
                    // "4" and closes the dialog, while 0 stars shows the rating tip and keeps the
                    // dialog open.
                    val phone = array.get(1).toString().trim()
                    if (!TextUtils.isEmpty(phone) && dialog.ratings > 0) {
                        updateRating(lifecycleOwner, "" + dialog.ratings, phone)
                        dialog.dismiss()
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.account_rating_tips))
                    }
                }

            })
        }
        // The !! holds because ratingDialog was assigned just above.
        if(!ratingDialog!!.isShowing){
            ratingDialog?.show()
        }

    }

    fun updateRating(lifecycleOwner: LifecycleOwner, rating: String, content: String) {
        // The request body uses the saved email, forced non-null with !!. If that read returns
        // null, the call throws before any request is sent.
        val email = SPUtils.getInstance().getString("save_email")
        // The request is bound to the given lifecycle owner through EasyHttp.post.
        EasyHttp.post(lifecycleOwner)
            .api(RatingData(email!!, rating, content)).request(object :
                OnHttpListener<BaseData<RatingBean>> {
                override fun onHttpSuccess(result: BaseData<RatingBean>) {
                    // A result counts only when resp_code is 0 and datas is non-null. Then the
                    // RatingBean is stored as JSON under app_first_rating and a success toast is
                    // shown. Any other code, or empty datas, is ignored without a message.
                    if (result.resp_code == 0) {
                        if (result.datas != null) {
                            val ratingBean = result.datas as RatingBean
                            SPUtils.getInstance().put("app_first_rating", GsonUtils.toJson(ratingBean))
                            ToastUtils.show(ResourceUtils.getString(R.string.tribit_rating_successfully))
                        }
                    }
                }

                // Failures are only printed. The user sees nothing, and the rating dialog was
                // already dismissed right after this request was started.
                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    fun checkAppVersion(context: Context): Boolean {
        // When UpdateUtils flags a newer version, this shows the update prompt and returns false.
        // Callers should go on only when it returns true.
        if (UpdateUtils.hasNewVersion) {
            showAppNewVersionDialog(context)
            return false
        }
        return true
    }

    fun showAppNewVersionDialog(context: Context) {
        // The positive button opens the app's detail page for this package through
        // UpdateUtils.launchAppDetail.
        newVersionDialog = DialogHelper.getDefaultNormalDialog(context).apply {
            setContent(ResourceUtils.getString(R.string.account_update_content))
            setNegativeText(ResourceUtils.getString(R.string.common_cancel))
            setPositiveText(ResourceUtils.getString(R.string.update_now))
            setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    UpdateUtils.launchAppDetail(context, context.packageName)
                }

            })
        }
        if(!newVersionDialog!!.isShowing){
            newVersionDialog?.show()
        }
    }

    fun showDeviceFeedback(context: Context) {
        // Without a connection no dialog opens; only a toast is shown.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(R.string.common_no_network)
            return
        }
        val inputBean = InputBean(
            ResourceUtils.getString(R.string.account_input_tips),
            "",
            300,
            -1
        )
        DialogHelper.getEditNewDialog(context).apply {
            setTitle(ResourceUtils.getString(R.string.common_feedback))
            setInputBean1(inputBean)
            setCanceledOnTouchOutside(false)
            setPositiveListener(object : BaseEditDialog.OnEditCompletedListener { override fun isAutoDismiss() = false

                override fun onEditCompleted(dialog: BaseEditDialog, array: SparseArray<*>) {
                    // Connectivity is checked again on submit, since it may drop while the user
                    // types. In that case only the toast appears and the dialog is not dismissed.
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.show(R.string.common_no_network)
                        return
                    }
                    val phone = array.get(1).toString().trim()
                    // Non-empty text is sent with a fixed subject line through
                    // DateUtils.deviceFeedBack, and the dialog closes. Empty text shows a tip and
                    // keeps the dialog open.
                    if (!TextUtils.isEmpty(phone)) {
                        DateUtils.deviceFeedBack("Device models I want to support", phone)
                        dialog.dismiss()
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.account_tips2))
                    }
                }

            })
            setPositiveText(ResourceUtils.getString(R.string.common_submit))
            setNegativeText(ResourceUtils.getString(R.string.common_cancel))
            setNegativeTextColor(ResourceUtils.getColor(R.color.color_666666))
            show()
        }

    }

    fun showFeedbackDialog(context: Context, device: DeviceInfo, isEvaluate: Boolean = false) {
        // The name, the id from DateUtils.getEquipId and the version are read once, when the
        // dialog is built. Submit sends these captured values even if the device's fields are
        // reassigned later.
        val blueName = device.blueName
        val equipId = DateUtils.getEquipId(
            device.blueName,
            device.address
        )
        val version = device.version

        val inputBean = InputBean(
            ResourceUtils.getString(R.string.common_significant_problems),
            "",
            300,
            -1
        )
        DialogHelper.getEditNewDialog(context).apply {
            setTitle(ResourceUtils.getString(R.string.common_feedback))
            setInputBean1(inputBean)
            setCanceledOnTouchOutside(false)
            setPositiveListener(object : BaseEditDialog.OnEditCompletedListener { override fun isAutoDismiss() = false

                override fun onEditCompleted(dialog: BaseEditDialog, array: SparseArray<*>) {
                    val phone = array.get(1).toString().trim()
                    if (!TextUtils.isEmpty(phone)) {
                        DateUtils.problemFeedBack(blueName, equipId, version, phone)
                        // When isEvaluate is set, the text is also passed to
                        // UpdateUtils.synchPointData along with the fixed code and -1.
                        if (isEvaluate) UpdateUtils.synchPointData(
                            "3212014",
                            -1,
                            phone
                        )
                        dialog.dismiss()
                    } else {
                        // Empty text shows the account_tips3 tip both as a toast and in the
                        // dialog's content area, and the dialog stays open.
                        ToastUtils.show(ResourceUtils.getString(R.string.account_tips3))
                        dialog.setContent(ResourceUtils.getString(R.string.account_tips3))
                    }
                }

            })
            setPositiveText(ResourceUtils.getString(R.string.common_submit))
            setNegativeText(ResourceUtils.getString(R.string.common_cancel))
            setNegativeTextColor(ResourceUtils.getColor(R.color.color_666666))
            show()
        }

    }

    //耳机电量低提示
    fun showLowBatteryDialog(context: Context) {
        // One-button notice with the chargebox_power title and low_power_and_charge text. The
        // button only closes the dialog.
        DialogHelper.getDefaultNormalDialog(context).apply {
            setTitle(ResourceUtils.getString(R.string.chargebox_power))
            setContent(ResourceUtils.getString(R.string.low_power_and_charge))
            setPositiveText(ResourceUtils.getString(R.string.common_i_know))
            setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                }

            })
            show()
        }
    }

    //手机电量低提示
    fun showPhoneLowBatteryDialog(context: Context) {
        // One-button notice with the phone battery title and low_power_without_charge text. The
        // button only closes the dialog.
        DialogHelper.getDefaultNormalDialog(context).apply {
            setTitle(ResourceUtils.getString(R.string.electricity_in_mobile_phone))
            setContent(ResourceUtils.getString(R.string.low_power_without_charge))
            setPositiveText(ResourceUtils.getString(R.string.common_i_know))
            setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                }

            })
            show()
        }
    }

    //通知栏消息管理引导
    fun showNotificationDialog(context: Context) {
        // The prompt appears only while notifications are off for the app and the
        // is_notification_show flag is still false.
        val isNotificationShow = SPUtils.getInstance().getBoolean("is_notification_show", false)
        if (!NotificationUtil.isNotifyEnabled(context) && !isNotificationShow) {
            DialogHelper.getDefaultNormalDialog(context).apply {
                setTitle(ResourceUtils.getString(R.string.common_tips))
                setContent(ResourceUtils.getString(com.google.android.gms.auth.api.R.string.common_open_on_phone))
                setPositiveText(ResourceUtils.getString(R.string.common_go_to_connet))
                setNegativeText(ResourceUtils.getString(R.string.common_wait_a_minute))
                setPositiveListener(object : BaseDialog.OnDialogClickListener {
                    override fun onClick(dialog: BaseDialog) {
                        // Opens the notification settings through NotificationUtil, then closes
                        // the dialog.
                        NotificationUtil.startSetting(context)
                        dialog.dismiss()
                    }

                })
                show()
            }
            // The flag is set as soon as the prompt is shown, whatever the user picks. It will not
            // appear again unless that preference is cleared.
            SPUtils.getInstance().put("is_notification_show", true)

        }
    }

    fun showSupportListDialog(context: Context) {
        // Lists DateUtils.suportDevices. It cannot be closed by an outside touch or the back key,
        // and it is destroyed after it closes.
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .isViewMode(true)
            .asCustom(SupportDeviceDialog(context, DateUtils.suportDevices)).show()
    }
    //关机帮助
    fun showShutdownDialog(context: Context,name:String) {
        // The help popups below share one setup: destroyed on dismiss, not closed by an outside
        // touch, back key left at the builder's default, and view mode on. This one also passes
        // the name to its popup.
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(ShutdownHelpPopup(context,name))
            .show()
    }
    //关机帮助
    fun showShutdownDialog1(context: Context,name:String) {
        // Same setup as showShutdownDialog, but with ShutdownHelpNewPopup and the same name.
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(ShutdownHelpNewPopup(context, name))
            .show()
    }
    //个人语音助手
    fun showVoiceDialog(context: Context) {
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(VoiceHelpPopup(context))
            .show()
    }
    //个人语音助手
    fun showVoiceDialog1(context: Context) {
        // Same setup as showVoiceDialog, but with VoiceHelpNewPopup.
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(VoiceHelpNewPopup(context))
            .show()
    }
    //触摸控制
    fun showTouchDialog(context: Context) {
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(TouchHelpPopup(context))
            .show()
    }
    //触摸控制
    fun showTouchDialog1(context: Context) {
        // Same setup as showTouchDialog, but with TouchHelpNewPopup.
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(TouchHelpNewPopup(context))
            .show()
    }
    //实体按键
    fun showKeyDialog(context: Context) {
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(KeyHelpPopup(context))
            .show()
    }
    //实体按键
    fun showKeyDialog1(context: Context) {
        // Same setup as showKeyDialog, but with KeyHelpNewPopup.
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(KeyHelpNewPopup(context))
            .show()
    }
    //使用更多功能
    fun showMoreDialog(context: Context) {
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(MoreHelpPopup(context))
            .show()
    }
    //使用更多功能
    fun showMoreDialog1(context: Context) {
        // Same setup as showMoreDialog, but with MoreHelpNewPopup.
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(MoreHelpNewPopup(context))
            .show()
    }
    //X3d环绕音效
    fun showX3dDialog(context: Context) {
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(X3dHelpPopup(context))
            .show()
    }
    //防火墙
    fun showFireDialog(context: Context) {
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(FireHelpPopup(context))
            .show()
    }
    //防火墙
    fun showFireDialog1(context: Context) {
        // Builds the same FireHelpPopup with the same options as showFireDialog.
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(FireHelpPopup(context))
            .show()
    }
    //连接体验
    fun showGameDialog(context: Context) {
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(GameHelpPopup(context))
            .show()
    }
    //连接体验
    fun showGameDialog1(context: Context) {
        // Same setup as showGameDialog, but with GameHelpNewPopup.
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(GameHelpNewPopup(context))
            .show()
    }
    //模式切换
    fun showVoideDialog(context: Context) {
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(VideoHelpPopup(context))
            .show()
    }
    //模式切换
    fun showVoideDialog1(context: Context) {
        // Same setup as showVoideDialog, but with VideoHelpNewPopup.
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(VideoHelpNewPopup(context))
            .show()
    }
    //自动开关机
    fun showProtectDialog(context: Context) {
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(ProtectHelpPopup(context))
            .show()
    }
    //自动开关机
    fun showProtectDialog1(context: Context) {
        // Same setup as showProtectDialog, but with ProtectHelpNewPopup.
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(ProtectHelpNewPopup(context))
            .show()
    }


    //跳转设备添加页面
    fun jumpAddDevicePage() {
        // Goes on only when PrivateTextUtil.isFastClick returns true; calls for which it returns
        // false do nothing. The search-condition screen is opened with the from_devicelist source.
        if (PrivateTextUtil.isFastClick()) {
            CheckSearchConditionActivity.start("from_devicelist")
        }
    }
    //跳转设备添加页面
    fun jumpAddDevicePage1() {
        if (PrivateTextUtil.isFastClick()) {
            // If Bluetooth is on, the search screen opens directly. Otherwise PairHelper is asked
            // to turn it on and no screen opens, so the caller must invoke this again once
            // Bluetooth is on.
            val openState = PairHelper.getInstance().getOpenState("Bluetooth")
            if(openState){
                DeviceSearchNewActivity.start("from_devicelist")
            }else {
                PairHelper.getInstance().open("Bluetooth")
            }
        }
    }

    //升级提醒弹窗
    fun showUpgradeNoticeDialog(context: Context, orientation: Int, listener: UpgradeNoticePopup.Listener){
        // The orientation and listener are passed straight to UpgradeNoticePopup.
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(UpgradeNoticePopup(context, orientation, listener))
            .show()
    }

    //Eq调整弹窗
    fun showEqEvaluateDialog(context: Context){
        // Shown at most once. The no_need_evaluate flag returns early once it is set, and it is
        // set right after the popup is shown, before the user answers.
        val noNeedEvaluate = SPUtils.getInstance().getBoolean("no_need_evaluate", false)
        if(noNeedEvaluate){
            return
        }
        // The popup cannot be closed by an outside touch or the back key, and offsetY moves it by
        // -100 along the Y axis.
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .isViewMode(true)
            .offsetY(-100)
            .asCustom(EvaluateDialog(context))
            .show()
        SPUtils.getInstance().put("no_need_evaluate",true)
    }

    //Eq重置
    fun showResetDialog(context: Context, listener: EqResetDialog.ResetListener){
        // Not closable by an outside touch or the back key. Unlike the help popups it does not
        // turn on view mode. The caller's listener goes to EqResetDialog.
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(EqResetDialog(context, listener))
            .show()
    }

    //自定义模式修改类型
    fun showEditListDialog(eq: EqualizerBean, context: Context) {
        // The three items carry the ids "0", "1" and "3". No item uses "2", so only those three
        // types can be posted.
        val list = ArrayList<ItemBean>()
        list.add(ItemBean(
            ResourceUtils.getString(R.string.device_eq_calm),
            null,
            ResourceUtils.getString(R.string.device_eq_calm), "0"
        ))
        list.add(ItemBean(
            ResourceUtils.getString(R.string.device_eq_exhilirant),
            null,
            ResourceUtils.getString(R.string.device_eq_exhilirant), "1"
        ))
        list.add(ItemBean(
            ResourceUtils.getString(R.string.device_eq_funny),
            null,
            ResourceUtils.getString(R.string.device_eq_funny),
            "3"
        ))

        DialogHelper.getDefaultListDialog(context, false).apply {
            setItemList(list)
            // The list height is capped at half the screen height.
            setMaxHeight(ScreenUtils.getScreenHeight() / 2)
            // 回调监听
            setOnItemSelectedListener(object : BaseListDialog.OnItemSelectedListener{
                override fun onItemSelected(dialog: BaseListDialog?, bean: ItemBehavior) {
                    val equipId = bean.equipId
                    // The chosen item's equipId is parsed to an Int and posted with the given
                    // EqualizerBean as a CustomEqEvent. For example, picking the third item posts
                    // type 3. The dialog is not dismissed here.
                    val eqType = Integer.parseInt(equipId)
                    EventBus.getDefault().post(CustomEqEvent(eq, eqType))
                }

            })
            show()
        }
    }

    //GPS提示
    fun showLocationDialog(context: Context, show: Boolean) {
        // While an earlier location popup is showing on this screen nothing happens. Otherwise a
        // popup is built with the show flag passed through to LocationDialog.
        if (locationPopup?.isShow == true && locationPopup?.context === context) return
        // A new popup is built each time the check passes. It is stored before showing, so the
        // next call can see it.
        val view = XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .isViewMode(true)
            .asCustom(LocationDialog(context, show))
        locationPopup = view
        if(!view.isShow){
            view.show()
        }
    }

    //连接耳机引导
    fun showPairDialog(context: Context) {
        // Pairing guide popup. It cannot be closed by an outside touch or the back key.
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .isViewMode(true)
            .asCustom(ToPairDialog(context))
            .show()
    }

    //Eq 中的按钮
    fun showEqButtonDialog(context: Context, type: Int, listener: BaseDialog.OnDialogClickListener){
        // The text comes from getContent(type). The caller's listener handles the confirm button,
        // and cancel gets no listener here.
        val content = getContent(type)
        DialogHelper.getDefaultNormalDialog(context).apply {
            setTitle(ResourceUtils.getString(R.string.common_reminder))
            setContent(content)
            setPositiveText(ResourceUtils.getString(R.string.confirm))
            setNegativeText(ResourceUtils.getString(R.string.common_cancel))
            setPositiveListener(listener)
            show()
        }
    }

    //Eq 中的按钮
    fun showEqButtonDialog1(context: Context, type: Int, listener: BaseDialog.OnDialogClickListener){
        // Same content rule as showEqButtonDialog, but built with getNormalDialog and the
        // common_alert title.
        val content = getContent(type)
        DialogHelper.getNormalDialog(context).apply {
            setTitle(ResourceUtils.getString(R.string.common_alert))
            setContent(content)
            setPositiveText(ResourceUtils.getString(R.string.confirm))
            setNegativeText(ResourceUtils.getString(R.string.common_cancel))
            setPositiveListener(listener)
            show()
        }
    }

    /**
     * Builds the EQ warning by replacing text in one string resource. Type 1 returns it unchanged.
     * Types 2 to 4 first replace "XBass Off" with a fixed label, one for "zh" and another for any
     * other language. Type 3 then turns every "EQ" into "XBass", and type 4 turns every remaining
     * "XBass" into the account_xbass_off string. Any other type, including 0, returns
     * device_eq3d_set_on_ear_headset.
     */
    fun getContent(type: Int): String {
        return when (type) {
            1 -> ResourceUtils.getString(R.string.account_eq_alert_content)

            2 -> if (appLang!="zh")ResourceUtils.getString(R.string.account_eq_alert_content)
                .replace("XBass Off", "TRIBIT Signature")
            else ResourceUtils.getString(R.string.account_eq_alert_content)
                .replace("XBass Off", "默认")

            // Example for type 3: "XBass Off, EQ" first becomes "<label>, EQ" and then "<label>,
            // XBass".
            3 -> if (appLang!="zh")ResourceUtils.getString(R.string.account_eq_alert_content)
                .replace("XBass Off", "TRIBIT Signature")
                .replace("EQ", "XBass")
            else ResourceUtils.getString(R.string.account_eq_alert_content)
                .replace("XBass Off", "默认")
                .replace("EQ", "XBass")

            // Order matters here. "XBass Off" is replaced before plain "XBass"; otherwise it would
            // become the account_xbass_off text followed by " Off". So "XBass Off or XBass" gives
            // "<label> or <account_xbass_off text>".
            4 -> if (appLang!="zh")ResourceUtils.getString(R.string.account_eq_alert_content)
                .replace("XBass Off", "TRIBIT Signature").replace(
                "XBass",
                ResourceUtils.getString(R.string.account_xbass_off)
            ) else ResourceUtils.getString(R.string.account_eq_alert_content)
                .replace("XBass Off", "默认").replace(
                    "XBass",
                    ResourceUtils.getString(R.string.account_xbass_off)
                )

            else -> ResourceUtils.getString(R.string.device_eq3d_set_on_ear_headset)
        }
    }

    //Eq3d提示
    fun showEq3Dialog(context: Context){
        // One-button tip with the account_tip title and device_eq3d_set_guide text. The button
        // only closes the dialog.
        DialogHelper.getDefaultNormalDialog(context).apply {
            setTitle(ResourceUtils.getString(R.string.account_tip))
            setContent(ResourceUtils.getString(R.string.device_eq3d_set_guide))
            setPositiveText(ResourceUtils.getString(R.string.common_i_know))
            setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                }
            })
            show()
        }
    }

    //EQ模式帮助说明
    fun showEqDialog(context: Context){
        // EqHelpPopup takes a title and a body. Here they are account_tip and device_eq_set_guide.
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(
                EqHelpPopup(
                    context,
                    ResourceUtils.getString(R.string.account_tip),
                    ResourceUtils.getString(R.string.device_eq_set_guide)
                )
            )
            .show()
    }
    /**
     * Same title and body as showEqDialog, shown in EqHelpNewPopup.
     */
    fun showEqDialog2(context: Context){
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(
                EqHelpNewPopup(
                    context,
                    ResourceUtils.getString(R.string.account_tip),
                    ResourceUtils.getString(R.string.device_eq_set_guide)
                )
            )
            .show()
    }

    //eq帮助说明
    fun showEqDialog1(context: Context){
        // Same popup class as showEqDialog, with the eq_button title and device_eq_reminder body.
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(
                EqHelpPopup(
                    context,
                    ResourceUtils.getString(R.string.eq_button),
                    ResourceUtils.getString(R.string.device_eq_reminder)
                )
            )
            .show()
    }
    /**
     * EqHelpNewPopup with the same texts as showEqDialog1.
     */
    fun showEqDialog12(context: Context){
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(
                EqHelpNewPopup(
                    context,
                    ResourceUtils.getString(R.string.eq_button),
                    ResourceUtils.getString(R.string.device_eq_reminder)
                )
            )
            .show()
    }

    //单独提示
    fun showEqAddedDialog(context: Context){
        // One-button notice with the device_eq_added text. The button only closes the dialog.
        DialogHelper.getDefaultNormalDialog(context).apply {
            setContent(ResourceUtils.getString(R.string.device_eq_added))
            setPositiveText(ResourceUtils.getString(R.string.common_i_know))
            setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                }
            })
            show()
        }
    }

    //单独提示
    fun showEqAddedDialog1(context: Context){
        // Same notice as showEqAddedDialog, built with getNormalDialog.
        DialogHelper.getNormalDialog(context).apply {
            setContent(ResourceUtils.getString(R.string.device_eq_added))
            setPositiveText(ResourceUtils.getString(R.string.common_i_know))
            setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                }
            })
            show()
        }
    }

    //音量调节指引
    fun showVolumeDialog(context: Context){
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(VolumePopup(context)).show()
    }
    //音量调节指引
    fun showVolumeDialog1(context: Context){
        // Same setup as showVolumeDialog, but with VolumeNewPopup.
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(VolumeNewPopup(context)).show()
    }

    fun showMacDialog(context: Context){
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(MacPopup(context)).show()
    }

    fun showMacDialog1(context: Context){
        // Same setup as showMacDialog, but with MacNewPopup.
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(MacNewPopup(context)).show()
    }
    ///抑制啸叫指引
    fun showHowlingDialog(context: Context){
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(HowlingPopup(context)).show()
    }

    ///抑制啸叫指引
    fun showHowlingDialog1(context: Context){
        // Builds the same HowlingPopup with the same options as showHowlingDialog.
        XPopup.Builder(context).isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .isViewMode(true)
            .asCustom(HowlingPopup(context)).show()
    }

    //弹窗提醒
    fun showLastVersionDialog(context: Context){
        // Title-only dialog. Its positive listener is empty, so the button adds no action of its
        // own.
        DialogHelper.getNormalDialog(context).apply {
            setTitle(ResourceUtils.getString(R.string.device_latest_version))
            setPositiveText(ResourceUtils.getString(R.string.common_confirm))
            setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {}
            })
            show()
        }
    }
}
