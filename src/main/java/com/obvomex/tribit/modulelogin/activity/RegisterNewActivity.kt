/*
 * Runs a sign-up screen where the user picks a region, enters an email, a password and an emailed
 * security code, and accepts the terms before the code is checked. getBinding inflates the layout,
 * creates the ViewModelRegister, attaches the three text listeners and subscribes to the view
 * model's LiveData, so it must run before any listener or observer can fire. onClick checks fields
 * locally and hands network work to the view model. LiveData results then open dialogs, start a
 * 60-second resend countdown or move on to the next screen, while hasAgree and the timer fields
 * keep screen state between events.
 */
package com.obvomex.tribit.modulelogin.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.RegexUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.MainNewActivity
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.CancelBean
import com.obvomex.tribit.databinding.ActivityRegisterNewBinding
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelRegister
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.widget.xedittext.XEditText

@StabilityInferred(parameters = 0)
class RegisterNewActivity : BaseActivity() {
    /**
     * Assigned in getBinding; reading it earlier throws UninitializedPropertyAccessException, as
     * does mViewModel below.
     */
    lateinit var mBinding: ActivityRegisterNewBinding

    lateinit var mViewModel: ViewModelRegister

    override fun initParams(bundle: Bundle?) {

    }

    override fun afterCreate(bundle: Bundle?) {
        getTitleBar().setBackgroundColor(ResourceUtils.getColor(R.color.colorPrimary0))
    }

    override fun getBinding(): ViewDataBinding {
        // setContentView both inflates the layout and installs it as the content view, so this
        // binding is the one on screen.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_register_new)
        // ViewModelProvider is scoped to this activity, so the same ViewModelRegister instance is
        // returned across configuration changes.
        mViewModel = ViewModelProvider(this,
            ViewModelProvider.AndroidViewModelFactory(application)).get(
            ViewModelRegister::class.java)
        // Gives layout expressions access to the view model, for example its continueEnable flag.
        mBinding.viewModel = mViewModel
        // Listeners and observers use both mBinding and mViewModel, so they are attached only
        // after both are set.
        initListener()
        initObserver()
        return mBinding
    }

    private fun initListener() {
        mBinding.etusername.setOnXTextChangeListener(mOnXTextChangeListener)
        mBinding.etuserpassword.setOnXTextChangeListener(mOnXTextChangeListener1)
        mBinding.etCode.setOnXTextChangeListener(mOnXTextChangeListener2)
    }

    private fun initObserver() {
        mViewModel.langChange.observe(this,
            androidx.lifecycle.Observer<String> {
                // An empty value is ignored; any non-empty value reapplies every screen text.
                if (!TextUtils.isEmpty(it)) {
                    initStrings()
                }
            })

        mViewModel.emailResult.observe(this,
            androidx.lifecycle.Observer<BaseData<Any>> {
                // 账户已存在
                if (it.resp_code == 1) {
                    // Other response codes produce no dialog here.
                    showEmailExist()
                }
            })

        mViewModel.countryChange.observe(this,
            androidx.lifecycle.Observer<String> {
                if (!TextUtils.isEmpty(it)) {
                    // tvArea is filled only by this observer, so a region appears only after the
                    // view model posts it.
                    mBinding.tvArea.text = it
                    checkInput()
                }
            })

        mViewModel.eamilIsCanceled.observe(this,
            androidx.lifecycle.Observer<CancelBean> {
                // The dialog appears only when cancelDate is non-empty and cancelType equals
                // exactly "in"; any other type is ignored.
                if (!TextUtils.isEmpty(it.cancelDate) && it.cancelType == "in") {
                    showEmailCancel(it.cancelDate)
                }
            })

        mViewModel.resendResult.observe(this,
            androidx.lifecycle.Observer<Boolean> {
                if (it == true) {
                    // Records when the resend succeeded; a false or null result leaves the button
                    // and timer unchanged.
                    currentTimeMills = System.currentTimeMillis()
                    startCountDownTimer()
                }
            })
        // 去主页
        mViewModel.goMainPage.observe(this, androidx.lifecycle.Observer<Int?> {
            // Only the value 1 navigates; null or any other number does nothing.
            if (it != null && it == 1) {
                // Also closes the loading dialog that showLogin opened before checkCode.
                DialogManager.dismissAllDialog()
                SPUtils.getInstance().put("is_agree_login", true)
                // 第一次启动时添加蓝牙权限
                if(SPUtils.getInstance().getBoolean("app_first_blue", true)){
                    // When the channel name equals the fixed string, the permission screen is
                    // skipped and the main page opens directly.
                    if(DateUtils.getChannelName() != "华为"){
                        ActivityUtils.startActivity(PermissionNewActivity::class.java)
                    }else{
                        MainNewActivity.start(this)
                    }
                }else{
                    MainNewActivity.start(this)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Texts are reapplied on every return to the screen, so language changes made elsewhere
        // show up without a langChange event.
        initStrings()
    }

    private fun initStrings() {
        val mTvTitle = mBinding.tvTitle
        mTvTitle.text = ResourceUtils.getString(R.string.hello)
        mBinding.tvTitle1.text = ResourceUtils.getString(R.string.welcome_register)
        mBinding.btnContinue.text = ResourceUtils.getString(R.string.sign_up)
        mBinding.btnSend.text = ResourceUtils.getString(R.string.send)
        mBinding.tvAreaChoice.text = ResourceUtils.getString(R.string.select_region)
        mBinding.tvArea.hint = ResourceUtils.getString(R.string.select_region)
        val mTvAccount = mBinding.tvEmail
        mTvAccount.text = ResourceUtils.getString(R.string.email)
        val mTvPassword = mBinding.tvPassword
        mTvPassword.text = ResourceUtils.getString(R.string.password)
        mBinding.etusername.hint = ResourceUtils.getString(R.string.enter_email)
        mBinding.etuserpassword.hint = ResourceUtils.getString(R.string.enter_password)
        mBinding.etCode.hint = ResourceUtils.getString(R.string.enter_security_code)
        PrivateTextUtil.firstText1(mBinding.tvPrivacy,
            ResourceUtils.getString(R.string.privacy_agree))
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_continue -> {
                // The action runs only when isFastClick returns true; rapid repeat taps are
                // dropped.
                if (PrivateTextUtil.isFastClick()){
                    checkData()
                }
            }
            R.id.btnSend -> {
                if (PrivateTextUtil.isFastClick()){
                    // Only a non-empty address that RegexUtils accepts as an email reaches the
                    // view model's existence check.
                    val input = mBinding.etusername.getText().toString().trim()
                    if (TextUtils.isEmpty(input)) {
                        ToastUtils.show(
                            ResourceUtils.getString(R.string.enter_email))
                        return
                    } else {
                        if (!RegexUtils.isEmail(input)) {
                            ToastUtils.show(ResourceUtils.getString(R.string.toast_mail_format_error))
                            return
                        }
                    }
                    mViewModel.checkEmailExist(this)
                }
            }
            R.id.ll_agree_p -> {
                // The icon follows the flag; turning agreement off does not call checkInput.
                hasAgree = !hasAgree
                if (hasAgree) {
                    mBinding.ivAgree.setImageResource(R.mipmap.ic_tochoose)
                    checkInput()
                } else {
                    mBinding.ivAgree.setImageResource(R.mipmap.ic_notchoose)
                }
            }
            // Region selection is left to the view model; the result is shown only through the
            // countryChange observer.
            R.id.ll_country_choice -> mViewModel.selectRegion()

        }
    }

    /**
     * Runs after email edits, region changes and agreeing; each call first sets continueEnable to
     * false and returns early when no region is shown.
     */
    private fun checkInput() {
        val input = mBinding.etusername.getText().toString()
        mViewModel.continueEnable.set(false)
        if (TextUtils.isEmpty(mBinding.tvArea.getText().toString())) {
            return
        }
        TextUtils.isEmpty(input)
    }

    @JvmField
    val mOnXTextChangeListener: XEditText.OnXTextChangeListener =
        object : XEditText.OnXTextChangeListener {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // 检查按钮状态
                checkInput()
            }
        }

    @JvmField
    var mOnXTextChangeListener1: XEditText.OnXTextChangeListener =
        object : XEditText.OnXTextChangeListener {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Trimmed text is copied only when RegexUtils.isPassword accepts it, so an edit
                // that fails the check leaves the last accepted password in the view model.
                val password = s.toString().trim()
                if (RegexUtils.isPassword(password)) {
                    mViewModel.password = password
                }
            }

            override fun afterTextChanged(s: Editable) {}
        }

    @JvmField
    var mOnXTextChangeListener2: XEditText.OnXTextChangeListener =
        object : XEditText.OnXTextChangeListener {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val code = s.toString().trim()
                // Only a trimmed length of exactly 6 is stored: "12345" is ignored, "123456" is
                // stored, and a later 7-character edit keeps the earlier 6.
                if (code.length == 6) {
                    mViewModel.code = code
                }
            }

            override fun afterTextChanged(s: Editable) {}
        }

    //    协议是否同意
    @JvmField
    var hasAgree = false

    //    协议是否同意
    private fun noticeCheck(): Boolean {
        // Without agreement, the agreement row shakes using the animation resource id, and the
        // caller stops.
        if (!hasAgree) {
            val shake = AnimationUtils.loadAnimation(this, 2130772062)
            mBinding.llShake.startAnimation(shake)
        }
        return hasAgree
    }

    private fun showEmailExist() {
        // The positive button closes this screen before opening login; no negative listener is
        // set, so cancel only closes the dialog.
        DialogHelper.getNormalDialog(getContext()).setContent(ResourceUtils.getString(R.string.account_exists_want_login))
            .setPositiveText(ResourceUtils.getString(R.string.login_now)).setNegativeText(
            ResourceUtils.getString(R.string.cancel)).setPositiveListener(
            object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    // 跳转登录页面
                    finish()
                    ActivityUtils.startActivity(LoginNewActivity::class.java)
                }
            }).show()
    }

    // 显示注销弹窗
    private fun showEmailCancel(date: String) {
        // DateUtils turns the raw cancel date into the dialog's message text.
        val dateTime = DateUtils.getCacelDate(date)
        DialogHelper.getNormalDialog(getContext()).setContent(dateTime)
            .setPositiveText(ResourceUtils.getString(R.string.restore_account))
            .setNegativeText(ResourceUtils.getString(R.string.continue_to_register))
            .setNegativeListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    // The "continue to register" button asks the view model to resume the account,
                    // passing "1".
                    mViewModel.accountResume(this@RegisterNewActivity, "1")
                }

            }).setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog) {
                    // The fixed id is passed unchanged to UpdateUtils.synchPoint.
                    UpdateUtils.synchPoint("3210191")
                    // The email from the view model's userInfo is saved under "save_email" before
                    // login opens.
                    SPUtils.getInstance().put("save_email",
                        mViewModel.userInfo.userName.get())
                    // Finishes whatever activity is on top when tapped, which may be this one.
                    ActivityUtils.getTopActivity()?.finish()
                    ActivityUtils.startActivity(LoginNewActivity::class.java)
                }
            }).show()
    }

    /**
     * Held so that a restart or onDestroy can cancel the running countdown.
     */
    @JvmField
    var countDownTimer: CountDownTimer? = null
    @JvmField
    var currentTimeMills: Long = 0

    //    校验输入并提交验证码
    private fun checkData() {
        //  地区校验
        if (TextUtils.isEmpty(mBinding.tvArea.getText().toString())) {
            // Checks run in this order: region, email, password, code, agreement, network; the
            // first failure shows a toast and stops.
            ToastUtils.show(ResourceUtils.getString(R.string.select_region))
            return
        }
        //    账号
        val account = mBinding.etusername.getText()
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(ResourceUtils.getString(R.string.enter_email))
            return
        } else {
            if (!RegexUtils.isEmail(account)) {
                ToastUtils.show(ResourceUtils.getString(R.string.toast_mail_format_error))
                return
            }
        }
        //  密码
        val password = mBinding.etuserpassword.getText()
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(ResourceUtils.getString(R.string.toast_input_password))
            return
        } else {
            // The same RegexUtils.isPassword rule the password listener uses; failing text is
            // rejected here with a hint toast.
            if (!RegexUtils.isPassword(password)) {
                ToastUtils.show(ResourceUtils.getString(R.string.toast_password_support_word))
                return
            }
        }
//        验证码
        val code = mBinding.etCode.getText()
        // The code is only required to be non-empty after trimming; the 6-character rule applies
        // only to what the listener copies.
        if (TextUtils.isEmpty(code?.trim())) {
            ToastUtils.show(ResourceUtils.getString(R.string.enter_security_code))
            return
        }
        //   协议与条款同意
        if (!noticeCheck()) {
            return
        }
        if (NetworkUtils.isConnected()) {
            // The loading dialog opens before the request, and the goMainPage observer dismisses
            // it when the value 1 arrives.
            showLogin()
            mViewModel.checkCode(this)
        } else {
            ToastUtils.showShort(ResourceUtils.getString(R.string.network_connection_failed))
        }
    }

    private fun startCountDownTimer() {
        // Cancels any earlier timer so two timers never write to the send button at once.
        stopCountDownTimer()
        // 60000 ms in total with 1000 ms ticks; each tick disables the button, and onFinish
        // restores it.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                disableRetrySend(millisUntilFinished)
            }

            override fun onFinish() {
                enableRetrySend()
            }
        }
        countDownTimer!!.start()
    }

    private fun stopCountDownTimer() {
        if (countDownTimer != null) {
            // cancel leaves the reference in place; the next start replaces it with a new timer.
            countDownTimer!!.cancel()
        }
    }

    override fun onDestroy() {
        // Cancelled before destruction so that no tick touches the views after the screen is gone.
        stopCountDownTimer()
        super.onDestroy()
    }

    private fun enableRetrySend() {
        mBinding.btnSend.setTextColor(ResourceUtils.getColor(R.color.send_code_enabled))
        mBinding.btnSend.text = ResourceUtils.getString(R.string.send)
        mBinding.btnSend.isEnabled = true
    }

    private fun disableRetrySend(millisUntilFinished: Long) {
        mBinding.btnSend.setTextColor(ResourceUtils.getColor(R.color.send_code_disabled))
        // Integer division truncates: 59990 ms left shows "59s", and 999 ms shows "0s".
        mBinding.btnSend.text = (millisUntilFinished / 1000).toString() + "s"
        mBinding.btnSend.isEnabled = false
    }

    private fun showLogin() {
        DialogManager.showDialog(
            DialogHelper.getDefaultLoadingDialog(mBinding.root.context, false))
    }
}
