/*
 * Drives a password-reset screen: the user enters an email, a new password and a six-character
 * code, and each field's text listener validates the input and copies only accepted values into
 * ViewModelForgetPassword. The two buttons ask that view model to check the email, resend a code
 * or verify the code. LiveData observers react to the results: a successful resend starts a
 * 60-second countdown on btnSend, a successful reset opens the login screen, and a goMainPage
 * value of 1 routes to PermissionActivity or MainActivity. getBinding has to run first, since it
 * creates the binding and view model that every other method uses.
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
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.RegexUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.MainActivity
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityForgetPasswordBinding
import com.obvomex.tribit.moduledevice.activity.PermissionActivity
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelForgetPassword
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.widget.xedittext.XEditText

/**
 * 忘记密码
 */
class ForgotPassWordActivity : BaseActivity() {

    private lateinit var mBinding: ActivityForgetPasswordBinding
    private lateinit var mViewModel: ViewModelForgetPassword
    /**
     * Time of the last successful resend, or 0 if there has been none; onClick uses a value above
     * 0 to choose resending over the first email check.
     */
    private var currentTimeMills: Long = 0
    /**
     * Active resend countdown, or null before the first one; stopCountDownTimer cancels it but
     * keeps the reference.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_forget_password)
        val factory =
            ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel = ViewModelProvider(this, factory)[ViewModelForgetPassword::class.java]
        mBinding.viewModel = mViewModel
        // initEmail, initObserver and initListener all read or write mViewModel, so they are
        // called only after it is created and bound above.
        initEmail()
        initObserver()
        initListener()
        return mBinding
    }

    override fun initParams(intent: Bundle?) {}

    override fun afterCreate(savedInstanceState: Bundle?) {}

    private fun initObserver() {
        // Only a true result navigates; a false result leaves the user on this screen.
        mViewModel.forgetpwResult.observe(this) {
            if (it) {
                //密码修改成功之后跳转到登录页面
                LoginActivity.start(context)
            }
        }

        mViewModel.resendResult.observe(this) {
            if (it) {
                // Recording the time makes every later press of btnSend resend the code instead of
                // checking the email again.
                currentTimeMills = System.currentTimeMillis()
                startCountDownTimer()
            }
        }

        mViewModel.goMainPage.observe(this) {
            if (it == 1) {
                // This also closes the loading dialog opened by showLogin.
                DialogManager.dismissAllDialog()
                SPUtils.getInstance().put("is_agree_login", true)
                // app_first_blue defaults to true when it was never stored, so on a first run
                // PermissionActivity opens unless the channel name equals the excluded one.
                if (SPUtils.getInstance()
                        .getBoolean("app_first_blue", true) && DateUtils.getChannelName() != "华为"
                ) {
                    ActivityUtils.startActivity(PermissionActivity::class.java)
                } else {
                    MainActivity.start(this)
                }
            }
        }
    }

    /**
     * Latest validation results from the three text listeners; isEmail also decides whether
     * btnSend is enabled, and checkData requires isCode.
     */
    private var isEmail = false
    private var isPassword = false
    private var isCode = false
    private fun initListener() {
        mBinding.etEmail.setOnXTextChangeListener(mOnXTextChangeListener)
        // Focus colours the underline view below the field and blur restores the grey one; the
        // password and code fields follow the same pattern.
        mBinding.etEmail.setOnXFocusChangeListener { view: View?, isFocus: Boolean ->
            if (isFocus) {
                mBinding.viewUsername.setBackgroundColor(
                    resources.getColor(
                        R.color.color_0e4599,
                        null
                    )
                )
            } else {
                mBinding.viewUsername.setBackgroundColor(
                    resources.getColor(
                        R.color.color_e3e3ed,
                        null
                    )
                )
            }
        }

        mBinding.etPassword.setOnXTextChangeListener(mOnXTextChangeListener1)
        mBinding.etPassword.setOnXFocusChangeListener { view: View?, isFocus: Boolean ->
            if (isFocus) {
                mBinding.viewPassword.setBackgroundColor(
                    resources.getColor(
                        R.color.color_0e4599,
                        null
                    )
                )
            } else {
                mBinding.viewPassword.setBackgroundColor(
                    resources.getColor(
                        R.color.color_e3e3ed,
                        null
                    )
                )
            }
        }
        mBinding.etCode.setOnXTextChangeListener(mOnXTextChangeListener2)
        mBinding.etCode.setOnXFocusChangeListener { view: View?, isFocus: Boolean ->
            if (isFocus) {
                mBinding.viewCode.setBackgroundColor(
                    resources.getColor(
                        R.color.color_0e4599,
                        null
                    )
                )
            } else {
                mBinding.viewCode.setBackgroundColor(
                    resources.getColor(
                        R.color.color_e3e3ed,
                        null
                    )
                )
            }
        }
    }

    /**
     * 如果上次编辑过有且邮箱是邮箱格式，那么就将邮箱写在输入框中
     */
    fun initEmail() {
        // This check only looks for "@", which is looser than RegexUtils.isEmail, so a saved value
        // can reach the view model without passing the listener's regex.
        val email = SPUtils.getInstance().getString("save_email")
        if (!TextUtils.isEmpty(email) && email.contains("@")) {
            mViewModel.email = email
        }
    }

    private val mOnXTextChangeListener: XEditText.OnXTextChangeListener = object : XEditText.OnXTextChangeListener {
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val email = s.toString().trim()
            isEmail = RegexUtils.isEmail(email)
            // Only valid text is copied, so once the user makes the email invalid the view model
            // keeps the last valid address while btnSend is disabled.
            if (isEmail) {
                mViewModel.email = email
            }
            mBinding.btnSend.setEnabled(isEmail)
        }
    }

    private val mOnXTextChangeListener1: XEditText.OnXTextChangeListener = object : XEditText.OnXTextChangeListener {
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val password = s.toString().trim()
            isPassword = RegexUtils.isPassword(password)
            // As with the email, an invalid entry leaves the previously accepted password in the
            // view model.
            if (isPassword) {
                mViewModel.password = password
            }
        }
    }

    private val mOnXTextChangeListener2: XEditText.OnXTextChangeListener = object : XEditText.OnXTextChangeListener {
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val code = s.toString().trim()
            // Accepts exactly six characters after trimming, e.g. " 123456 " passes; the
            // characters are not checked to be digits.
            isCode = code.length == 6
            if (isCode) {
                mViewModel.code = code
            }
        }
    }

    private fun initString() {
        // Called from onResume, so labels follow the current string resources; during a countdown,
        // the next tick replaces btnSend's text with the seconds left within about a second.
        mBinding.btnGetCode.text = ResourceUtils.getString(R.string.register_get_code)
        mBinding.btnSend.text = ResourceUtils.getString(R.string.login_pass_forgot_send2)
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.reset_password)
        mBinding.etEmail.hint = ResourceUtils.getString(R.string.please_enter_email_address)
        mBinding.etPassword.hint = ResourceUtils.getString(R.string.enter_a_new_password)
        mBinding.etCode.hint = ResourceUtils.getString(R.string.please_input_code)
    }

    override fun onResume() {
        super.onResume()
        initString()
    }

    override fun onDestroy() {
        // Cancelling before super stops further ticks from writing to btnSend after the activity
        // is destroyed.
        stopCountDownTimer()
        super.onDestroy()
    }

    fun onClick(view: View) {
        when (view.id) {
            // btnGetCode runs the full form check and then verifies the code; each branch acts
            // only when isFastClick returns true.
            R.id.btnGetCode -> if (PrivateTextUtil.isFastClick()) {
                checkData()
            }
            R.id.btnSend -> if (PrivateTextUtil.isFastClick()) {
                if (NetworkUtils.isConnected()) {
                    // Before any successful resend, the email is checked with checkEmailExist;
                    // after that, each press resends the code.
                    if (currentTimeMills > 0) {
                        mViewModel.resendVerCodeByBackPwd(this)
                    } else {
                        mViewModel.checkEmailExist(this)
                    }
                } else {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.no_network_connection))
                }
            }
        }
    }

    /**
     * Fields are checked in order (email, password, code), and the first failure shows a toast and
     * stops; the code must have been accepted as six characters.
     */
    fun checkData() {
        // Reads the fields' current text; checkCode itself works with the view model values that
        // the listeners last accepted.
        val email = mBinding.etEmail.text
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(ResourceUtils.getString(R.string.please_enter_email_address))
            return
        } else if (!RegexUtils.isEmail(email)) {
            ToastUtils.show(ResourceUtils.getString(R.string.see_the_wrong_s))
            return
        }
        val password = mBinding.etPassword.text
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(ResourceUtils.getString(R.string.Please_enter_your_new_password))
            return
        } else if (!RegexUtils.isPassword(password)) {
            ToastUtils.show(ResourceUtils.getString(R.string.The_new_password_is_incorrect))
            return
        }
        val code = mBinding.etCode.text
        // The code is judged by isCode rather than by its text, so any length other than six fails
        // here.
        if (TextUtils.isEmpty(code) || !isCode) {
            ToastUtils.show(ResourceUtils.getString(R.string.please_input_code))
            return
        }
        if (NetworkUtils.isConnected()) {
            // The loading dialog is shown before the request starts; the goMainPage observer later
            // dismisses all dialogs.
            showLogin()
            mViewModel.checkCode(this)
        } else {
            ToastUtils.showShort(ResourceUtils.getString(R.string.no_network_connection))
        }
    }

    fun startCountDownTimer() {
        // Cancelling first keeps a single countdown writing to btnSend when another resend
        // succeeds.
        stopCountDownTimer()
        // Runs 60,000 ms in total with a tick every 1,000 ms.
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

    fun stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    fun enableRetrySend() {
        mBinding.btnSend.text = ResourceUtils.getString(R.string.login_pass_forgot_send2)
        // After the countdown, the button is enabled only if the email field last held a valid
        // address.
        mBinding.btnSend.setEnabled(isEmail)
    }

    fun disableRetrySend(millisUntilFinished: Long) {
        // Integer division truncates the remaining time, e.g. 42,700 ms left shows "42".
        mBinding.btnSend.text = (millisUntilFinished / 1000).toString()
        mBinding.btnSend.setEnabled(false)
    }

    private fun showLogin() {
        // The dialog is shown through DialogManager, whose dismissAllDialog is called in the
        // goMainPage observer.
        val loadingDialog = DialogHelper.getDefaultLoadingDialog(
            mBinding.root.context, false
        )
        DialogManager.showDialog(loadingDialog)
    }
}
