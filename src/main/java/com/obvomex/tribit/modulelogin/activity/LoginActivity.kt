/*
 * Runs the email and password sign-in screen: it binds the layout to a ViewModelLogin, prefills
 * saved credentials, and lets guest, email, Facebook and Google logins proceed only after the
 * agreement toggle is on. Every text change in either field reruns loginView, which sets the view
 * model's continue flag from the field contents and the agreement. Clicks are dispatched by view
 * id in onClick. Email login runs checkData first and, once the view model counts more than four
 * failures, starts a 60-second timer that clears the count instead of logging in. When the view
 * model's main LiveData emits true, the screen closes its dialogs and opens MainActivity.
 */
package com.obvomex.tribit.modulelogin.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.FirebaseApp
import com.hjq.http.EasyConfig
import com.lxj.xpopup.XPopup
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.RegexUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.MainActivity
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityLoginBinding
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelLogin
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.LoginDiffDialog
import com.obvomex.widget.xedittext.XEditText

class LoginActivity : BaseActivity() {
    lateinit var mViewModel: ViewModelLogin
    lateinit var mBinding: ActivityLoginBinding
    /**
     * Starts false on each new instance, so agreement must be given again every time the screen is
     * created; only the img_check click flips it, and noticeCheck and loginView read it.
     */
    var hasAgree = false
    override fun initParams(bundle: Bundle?) {
    }

    /**
     * Order matters here: mViewModel must exist before it is bound into the layout and before
     * initEmail writes saved values into its userInfo fields.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_login)
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel = ViewModelProvider(this, factory).get(ViewModelLogin::class.java)
        mBinding.loginViewmodel = mViewModel
        initlistener()
        initEmail()
        return mBinding
    }

    /**
     * Each field's underline takes the highlight color while focused and the grey color otherwise;
     * both fields share one text listener so either edit rechecks the form.
     */
    fun initlistener() {
        mBinding.etusername.setOnXFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                mBinding.viewUsername.setBackgroundColor(resources.getColor(R.color.color_e7574c, null))
            } else {
                mBinding.viewUsername.setBackgroundColor(resources.getColor(R.color.color_e2e2e2, null))
            }
        }
        mBinding.etuserpassword.setOnXFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                mBinding.viewPassword.setBackgroundColor(resources.getColor(R.color.color_e7574c, null))
            } else {
                mBinding.viewPassword.setBackgroundColor(resources.getColor(R.color.color_e2e2e2, null))
            }
        }
        mBinding.etusername.setOnXTextChangeListener(mOnXTextChangeListener)
        mBinding.etuserpassword.setOnXTextChangeListener(mOnXTextChangeListener)
    }

    /**
     * Removing Authorization from the shared EasyConfig headers means requests sent from this
     * screen carry no token left from an earlier session.
     */
    override fun afterCreate(bundle: Bundle?) {
        initObserve()
        EasyConfig.getInstance().headers.remove("Authorization")
        mViewModel.mobModel = Build.MODEL
        // The dialog shows only once per flag, because showOffsiteLogin clears other_login itself.
        if (SPUtils.getInstance().getBoolean("other_login", false)) {
            showOffsiteLogin()
        }
        mBinding.tvOr.visibility = View.INVISIBLE
        mBinding.llThird.visibility = View.INVISIBLE
    }

    fun initObserve() {
        mViewModel.langChange.observe(this) { langChange ->
            if (TextUtils.isEmpty(langChange)) {
            } else {
            }
        }
        // Only a true value acts; false or null emissions leave the screen as it is.
        mViewModel.getMain().observe(this) { t ->
            if (t == true) {
                DialogManager.dismissAllDialog()
                SPUtils.getInstance().put("is_agree_login", true)
                startMainActivity()
            }
        }
    }

    /**
     * Called from onResume, so every label and hint is read from resources again each time the
     * screen comes back to the foreground.
     */
    private fun initStrings() {
        mBinding.btnLogin.text = ResourceUtils.getString(R.string.sign_in)
        mBinding.tvSignIn.text = ResourceUtils.getString(R.string.sign_in)
        mBinding.tvArea.hint = ResourceUtils.getString(R.string.input_region)
        mBinding.etusername.hint = ResourceUtils.getString(R.string.input_user_name)
        mBinding.etuserpassword.hint = ResourceUtils.getString(R.string.input_password)
        mBinding.tvForgetPassword.text = ResourceUtils.getString(R.string.forget_password)
        mBinding.tvNoAccount.text =
            ResourceUtils.getString(R.string.not_account)
        mBinding.tvToRegister.text = ResourceUtils.getString(R.string.register_global_tribit)
        mBinding.tvOr.text = ResourceUtils.getString(R.string.or)
        mBinding.btnGuest.text = ResourceUtils.getString(R.string.login_visitor)
        mBinding.ivClose.visibility = View.INVISIBLE
        val tvPrivacy = mBinding.tvPrivacy
        PrivateTextUtil.registerPrivacy(tvPrivacy)
    }

    /**
     * Returns the agreement state and, as a side effect, shakes llShake when it is false;
     * loginView also calls it, so a valid form without agreement shakes as the user types.
     */
    fun noticeCheck(): Boolean {
        if (!hasAgree) {
            val anim = AnimationUtils.loadAnimation(this, R.anim.shake)
            mBinding.llShake.startAnimation(anim)
        }
        return hasAgree
    }

    val mOnXTextChangeListener: XEditText.OnXTextChangeListener =
        object : XEditText.OnXTextChangeListener {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                loginView()
            }
        }

    fun loginView() {
        val email: String = mBinding.etusername.getText().toString().trim()
        val password = mBinding.etuserpassword.getText().toString().trim()
        mViewModel.continueEnable.set(false)
        if (TextUtils.isEmpty(password)) {
            return
        }
        if (!RegexUtils.isEmail(email)) {
            return
        }
        if (password.length < 6) {
            return
        }

        mViewModel.continueEnable.set(hasAgree)
        noticeCheck()
    }

    fun startMainActivity() {
        MainActivity.start(this)
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_guest, R.id.tv_guest ->
                if (NetworkUtils.isConnected()) {
                    if (noticeCheck()) {
                        showLogin()
                        mViewModel.loginGuest(this)
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.net_error))
                }
            R.id.btn_login -> {
                // Returns at once when PrivateTextUtil.isFastClick() is false, before any tracking
                // call or header change.
                if (!PrivateTextUtil.isFastClick()) return
                UpdateUtils.synchPoint("321011")
                EasyConfig.getInstance().headers.remove("Authorization")
                if (checkData()) {
                    // More than four means five or more failures: the click is refused and the
                    // timer restarts, since startCountDownTimer cancels any running timer, so each
                    // refused click pushes the reset another 60 seconds out.
                    if (mViewModel.loginFail > 4) {
                        startCountDownTimer()
                        ToastUtils.show(ResourceUtils.getString(R.string.four_wrong))
                    } else {
                        showLogin()
                        mViewModel.login(this)
                    }
                }
            }
            R.id.tv_area ->
                mViewModel.selectRegion()
            R.id.btn_wx -> if (NetworkUtils.isConnected()) {
                mViewModel.wxLogin(this)
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.net_error))
            }
            R.id.tv_to_register, R.id.tv_sign_up -> {
                if (NetworkUtils.isConnected()) {
                    ActivityUtils.startActivity(RegisterActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.net_error))
                }
            }
            R.id.tv_forget_password -> {
                UpdateUtils.synchPoint("321017")
                ActivityUtils.startActivity(ForgotPassWordActivity::class.java)
            }
            R.id.btn_facebook ->
                if (NetworkUtils.isConnected()) {
                    if (noticeCheck()) {
                        UpdateUtils.synchPoint("321014")
                        mViewModel.facebookLogin(this)
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.net_error))
                }
            R.id.btn_google -> {
                if (NetworkUtils.isConnected()) {
                    if (noticeCheck()) {
                        UpdateUtils.synchPoint("321015")
                        mViewModel.googleLogin(mBinding.root.context, this)
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.net_error))
                }
            }
            R.id.img_check ->
                {
                    // Turning agreement on initializes Firebase, the Flutter part and the UM SDK;
                    // they are called again on every later re-check. loginView then recomputes the
                    // continue state for the new agreement value.
                    hasAgree = !hasAgree
                    if (hasAgree) {
                        mBinding.ivAgree.setImageResource(R.mipmap.online_ic_userprocotol_selected)
                        FirebaseApp.initializeApp(applicationContext)
                        TribitApp.getInstance().flutterInit()
                        TribitApp.getInstance().initUmSdk()
                    } else {
                        mBinding.ivAgree.setImageResource(R.mipmap.online_ic_userprocotol_default)
                    }
                    loginView()
                }
        }
    }

    /**
     * Checks run in a fixed order (region, empty email, email format, empty password, length of at
     * least six, password pattern, network, agreement) and the first failure shows its toast and
     * returns false. Agreement is last, so the shake only happens once everything else is valid.
     */
    private fun checkData(): Boolean {
        val region: String = mBinding.tvArea.text.toString().trim()
        if (TextUtils.isEmpty(region)) {
            ToastUtils.show(ResourceUtils.getString(R.string.empty_region))
            return false
        }
        val userName = mBinding.etusername.text.toString().trim()
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.show(ResourceUtils.getString(R.string.empty_email))
            return false
        }
        if (!RegexUtils.isEmail(userName)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_email))
            return false
        }
        val password = mBinding.etuserpassword.text.toString().trim()
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(ResourceUtils.getString(R.string.empty_pwd))
            return false
        }
        if (password.length < 6) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_length))
            return false
        }
        if (!RegexUtils.isPassword(password)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_style))
            return false
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(ResourceUtils.getString(R.string.net_error))
            return false
        }
        return noticeCheck()
    }

    override fun onResume() {
        super.onResume()
        initStrings()
    }

    override fun onDestroy() {
        stopCountDownTimer()
        super.onDestroy()
    }

    /**
     * A saved email is used only when it contains "@". The stored token_word is Base64-decoded
     * with DEFAULT flags and turned into a string with the platform default charset before it is
     * written into the password field.
     */
    private fun initEmail() {
        val loginEmail = SPUtils.getInstance().getString("save_email")
        val isEmpty = TextUtils.isEmpty(loginEmail)
        if (!isEmpty) {
            if (loginEmail!!.contains("@")) {
                mViewModel.userInfo.userName.set(loginEmail)
            }
        }
        val loginRegion = SPUtils.getInstance().getString("save_region")
        if (!TextUtils.isEmpty(loginRegion)) {
            mViewModel.userInfo.country.set(loginRegion)
        }
        val loginPwd = SPUtils.getInstance().getString("token_word")
        if (!TextUtils.isEmpty(loginPwd)) {
            val decode = Base64.decode(loginPwd, Base64.DEFAULT)
            val password = String(decode)
            mViewModel.userInfo.password.set(password)
        }
    }

    /**
     * The popup cannot be closed by an outside touch or the back key. Clearing guest_token and
     * other_login here means the next afterCreate does not show it again.
     */
    fun showOffsiteLogin() {
        XPopup.Builder(context).isDestroyOnDismiss(true).dismissOnTouchOutside(false)
            .dismissOnBackPressed(false).asCustom(context?.let { LoginDiffDialog(it) }).show()
        SPUtils.getInstance().put("guest_token", "")
        SPUtils.getInstance().put("other_login", false)
    }
    private fun showLogin() {
        DialogManager.showDialog(DialogHelper.getDefaultLoadingDialog(mBinding.root.context, false))
    }

    /**
     * Runs 60 seconds in one-second ticks that do nothing; only onFinish acts, resetting loginFail
     * to 0 so the next email login click is let through.
     */
    private fun startCountDownTimer() {
        stopCountDownTimer()
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                mViewModel.loginFail = 0
            }
        }
        countDownTimer?.start()
    }

    var countDownTimer: CountDownTimer? = null

    /**
     * Called from onDestroy so a pending timer cannot reset loginFail after the screen is gone.
     */
    private fun stopCountDownTimer() {
        countDownTimer?.cancel()
    }

    companion object {
        /**
         * FLAG_ACTIVITY_CLEAR_TASK removes every activity already in the target task, so this
         * screen becomes the task's only activity and back does not return to earlier screens.
         */
        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            //没有或者没有启动过  创建一个新任务
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            ActivityUtils.startActivity(intent)
        }
    }
}
