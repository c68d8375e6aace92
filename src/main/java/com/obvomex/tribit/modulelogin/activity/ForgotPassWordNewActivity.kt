/*
 * Runs a password-reset screen with three input watchers and a set of button actions. The email,
 * new-password and code watchers check each edit and pass only valid values to the ViewModel.
 * Button clicks either check the email or resend a code, or validate the form and call checkCode.
 * The ViewModel's LiveData results drive the screen: a successful send starts a 60-second
 * countdown on the send button, a true forgetpwResult opens login, and a goMainPage value of 1
 * routes to a permission or main screen. getBinding must run before anything else, because it
 * creates the binding and ViewModel that every listener and observer uses.
 */
package com.obvomex.tribit.modulelogin.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.RegexUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.MainNewActivity
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityForgetPasswordNewBinding
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelForgetPassword
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.widget.xedittext.XEditText

class ForgotPassWordNewActivity : BaseActivity() {
    /**
     * Stays zero until the first true resendResult. After that, any positive value makes the send
     * button resend the code instead of checking the email again.
     */
    private var currentTimeMills: Long = 0

    private var countDownTimer: CountDownTimer? = null

    private lateinit var mBinding: ActivityForgetPasswordNewBinding
    private lateinit var mViewModel: ViewModelForgetPassword


    /**
     * Follows the latest email edit. It enables the send button and also decides whether the
     * button is re-enabled when a countdown ends.
     */
    private var isEmail = false

    private var isPassword = false

    private var isCode = false

    private var mOnXTextChangeListener: XEditText.OnXTextChangeListener = object : XEditText.OnXTextChangeListener {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val email = s.toString().trim()
            isEmail = RegexUtils.isEmail(email)
            if (isEmail) {
                mViewModel.email = email
            }
            mBinding.btnSend.isEnabled = isEmail
        }

        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }
    }

    /**
     * Invalid text leaves the previously accepted password in the ViewModel, just as the email
     * watcher does.
     */
    private var mOnPasswordTextChangeListener: XEditText.OnXTextChangeListener = object : XEditText.OnXTextChangeListener {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val password = s.toString().trim()
            isPassword = RegexUtils.isPassword(password)
            if (isPassword) {
                mViewModel.password = password
            }
        }

        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }
    }

    /**
     * Accepts any trimmed text of exactly six characters. " 123456 " passes, but letters are not
     * rejected here. checkData relies on isCode rather than checking the code again.
     */
    private var mOnCodeTextChangeListener: XEditText.OnXTextChangeListener = object : XEditText.OnXTextChangeListener {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val code = s.toString().trim()
            isCode = code.length == 6
            if (isCode) {
                mViewModel.code = code
            }
        }

        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }
    }

    override fun initParams(savedInstanceState: Bundle?) {
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.transparent))
    }

    /**
     * Order matters here: initEmail writes to mViewModel and initListener attaches to views of
     * mBinding, so both must follow the two assignments above.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_forget_password_new)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ViewModelForgetPassword::class.java)
        mBinding.viewModel = mViewModel
        initEmail()
        initObserver()
        initListener()
        return mBinding
    }

    private fun initObserver() {
        // Opens the login screen only when the result is true; a false result does nothing here.
        mViewModel.forgetpwResult.observe(this) {
            if (it) {
                LoginNewActivity.start(context)
            }
        }
        // A true result records the send time, which switches later send clicks to resend, and
        // then restarts the countdown.
        mViewModel.resendResult.observe(this) {
            if (it) {
                currentTimeMills = System.currentTimeMillis()
                startCountDownTimer()
            }
        }
        // Acts only on type 1. It clears all dialogs, including the loading dialog opened by
        // showLogin, and stores the login agreement flag before navigating.
        mViewModel.goMainPage.observe(this) { type: Int? ->
            if (type != null && type == 1) {
                DialogManager.dismissAllDialog()
                SPUtils.getInstance().put("is_agree_login", true)
                // The "app_first_blue" flag defaults to true when it is absent. The permission
                // screen is shown only when the flag is true and the channel name differs from the
                // given one; otherwise the main screen opens.
                if (SPUtils.getInstance().getBoolean("app_first_blue", true) && DateUtils.getChannelName() != "华为") {
                    ActivityUtils.startActivity(PermissionNewActivity::class.java)
                } else {
                    MainNewActivity.start(this)
                }
            }
        }
    }

    private fun initListener() {
        mBinding.etusername.setOnXTextChangeListener(mOnXTextChangeListener)
        mBinding.etuserpassword.setOnXTextChangeListener(mOnPasswordTextChangeListener)
        mBinding.etCode.setOnXTextChangeListener(mOnCodeTextChangeListener)
    }

    /**
     * Prefills the ViewModel with a saved email only if it contains "@". It does not set isEmail,
     * so the send button's state is left unchanged here.
     */
    private fun initEmail() {
        val email = SPUtils.getInstance().getString("save_email")
        if (!TextUtils.isEmpty(email)) {
            if (email.contains("@")) {
                mViewModel.email = email
            }
        }
    }


    /**
     * Called on every resume, so all labels are reloaded. During a countdown this sets the send
     * button back to its "send" label until the next tick, at most a second later, writes the
     * seconds again.
     */
    private fun initString() {
        mBinding.btnGetCode.text = ResourceUtils.getString(R.string.get_code)
        mBinding.btnSend.text = ResourceUtils.getString(R.string.send)
        var str = ResourceUtils.getString(R.string.scan_send_validationcode)
        // Adds a line break after each ASCII comma and each full-width comma, so the title wraps
        // at clause boundaries in either script.
        str = str.replace(",", ",\r\n")
        str = str.replace("，", "，\r\n")
        LogUtils.d(str)
        mBinding.tvTitle.text = str
        mBinding.tvEmail.text = ResourceUtils.getString(R.string.email)
        mBinding.tvPassword.text = ResourceUtils.getString(R.string.set_password)
        mBinding.etusername.hint = ResourceUtils.getString(R.string.enter_your_email)
        mBinding.etuserpassword.hint = ResourceUtils.getString(R.string.enter_your_password)
        mBinding.etCode.hint = ResourceUtils.getString(R.string.enter_your_code)
    }

    override fun onResume() {
        super.onResume()
        initString()
    }

    override fun onDestroy() {
        // Cancelling first stops pending ticks from writing to the binding after the activity is
        // destroyed.
        stopCountDownTimer()
        super.onDestroy()
    }

    fun onClick(view: View) {
        when (view.id) {
            // Both buttons act only when PrivateTextUtil.isFastClick() returns true for the click.
            R.id.btn_get_code -> if (PrivateTextUtil.isFastClick()) {
                checkData()
            }
            R.id.btn_send -> if (PrivateTextUtil.isFastClick()) {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.network_error_try_again_later))
                    return
                }
                // A countdown already started means the code was sent once, so resend it
                if (currentTimeMills > 0) {
                    mViewModel.resendVerCodeByBackPwd(this)
                } else {
                    mViewModel.checkEmailExist(this)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Reads the email and password straight from the fields rather than from the watcher flags,
     * and checks email, then password, then code. The first failure shows its toast and stops. The
     * loading dialog opens before checkCode so it covers the request.
     */
    private fun checkData() {
        var email = mBinding.etusername.text
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(ResourceUtils.getString(R.string.enter_your_email))
            return
        }
        if (!RegexUtils.isEmail(email)) {
            ToastUtils.show(ResourceUtils.getString(R.string.valid_nmail_hint))
            return
        }
        var password = mBinding.etuserpassword.text
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(ResourceUtils.getString(R.string.enter_your_new_password))
            return
        }
        if (!RegexUtils.isPassword(password)) {
            ToastUtils.show(ResourceUtils.getString(R.string.password_limit))
            return
        }

        if (TextUtils.isEmpty(mBinding.etCode.text) || !isCode) {
            ToastUtils.show(ResourceUtils.getString(R.string.enter_your_code))
            return
        }

        if (NetworkUtils.isConnected()) {
            showLogin()
            mViewModel.checkCode(this)
        } else {
            ToastUtils.showShort(ResourceUtils.getString(R.string.network_error_try_again_later))
        }
    }

    private fun startCountDownTimer() {
        // Cancelling any running timer first keeps two countdowns from writing alternate numbers
        // onto the button.
        stopCountDownTimer()
        // 发送验证码的倒计时时间，单位为毫秒，60000L 即 60 秒
        countDownTimer = object : CountDownTimer(60000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                disableRetrySend(millisUntilFinished)
            }

            override fun onFinish() {
                enableRetrySend()
            }
        }
        countDownTimer?.start()
    }

    private fun stopCountDownTimer() {
        countDownTimer?.cancel()
    }

    /**
     * The button comes back enabled only if the current email text is still valid, so clearing the
     * email during a countdown keeps it disabled.
     */
    private fun enableRetrySend() {
        mBinding.btnSend.text = ResourceUtils.getString(R.string.send)
        mBinding.btnSend.isEnabled = isEmail
    }

    private fun disableRetrySend(millisUntilFinished: Long) {
        // Integer division drops the fraction: 59400 ms left displays "59".
        mBinding.btnSend.text = (millisUntilFinished / 1000).toString()
        mBinding.btnSend.isEnabled = false
    }

    private fun showLogin() {
        DialogManager.showDialog(DialogHelper.getDefaultLoadingDialog(mBinding.root.context, false))
    }
}
