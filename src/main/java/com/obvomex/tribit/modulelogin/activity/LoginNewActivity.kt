/*
 * Drives the email sign-in screen by binding the layout to a ViewModelLogin and prefilling the
 * saved email, region and password. Text edits and the agree toggle both run loginView, which
 * recomputes continueEnable. Taps arrive in onClick, which validates through checkData before
 * asking the view model to log in or to log in as guest. When getMain() emits true, the screen
 * closes its dialogs, records agreement and routes to the permission screen or the main screen.
 * hasAgree gates every login path and the SDK setup, and a loginFail count above 4 starts a
 * one-minute timer that resets that count.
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
import com.obvomex.tool.utils.ScreenUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.MainNewActivity
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityLoginNewBinding
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelLogin
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.LoginDiffDialog
import com.obvomex.tribit.utils.ui.dialog.PrivateAgreeNewDialog
import com.obvomex.widget.xedittext.XEditText
import com.obvomex.widget.xedittext.XnEditText

class LoginNewActivity : BaseActivity() {

    companion object {
        /**
         * Clears the existing task so this screen becomes the only activity in it.
         * FLAG_ACTIVITY_NEW_TASK also lets a non-activity context start it.
         */
        fun start(context: Context) {
            val intent = Intent(context, LoginNewActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            ActivityUtils.startActivity(intent)
        }
    }

    private lateinit var mBinding: ActivityLoginNewBinding
    private lateinit var mViewModel: ViewModelLogin
    private var countDownTimer: CountDownTimer? = null
    /**
     * Read once when the activity object is built and defaults to true when the key was never
     * stored, so a fresh install counts as first use in startMainActivity.
     */
    private val isFirst = SPUtils.getInstance().getBoolean("app_first_blue", true)
    /**
     * Starts false each time this screen is created, so the user must agree again through the icon
     * or the dialog before continueEnable can turn true or any login request goes out.
     */
    var hasAgree = false

    override fun initParams(savedInstanceState: Bundle?) {


    }

    /**
     * The binding and view model are created here, not in afterCreate, because initlistener and
     * initEmail both need mBinding and mViewModel already assigned. The view model is attached to
     * the binding before initEmail writes the saved values into it.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_login_new)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(this.application)
        )[ViewModelLogin::class.java]
        mBinding.loginViewmodel = mViewModel
        initlistener()
        initEmail()
        return mBinding
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        initObserve()
        // Drops any Authorization header left from an earlier session, so the next login request
        // is sent without it.
        EasyConfig.getInstance().headers.remove("Authorization")
        // 这里获取一下手机型号
        val model = Build.MODEL
        mViewModel.mobModel = model

        // showOffsiteLogin clears this flag, so the notice appears only once per time the flag is
        // set.
        val isOtherOut = SPUtils.getInstance().getBoolean("other_login", false)
        if (isOtherOut) {
            showOffsiteLogin()
        }
        initStrings()
    }

    private fun initlistener() {
        mBinding.etusername.setOnXTextChangeListener(mOnXTextChangeListener)
        mBinding.etuserpassword.setOnXTextChangeListener(mOnXTextChangeListener1)
    }

    private val mOnXTextChangeListener = object : XEditText.OnXTextChangeListener {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        // Both listeners act only after the edit and rebuild the button state from the current
        // text of both fields.
        override fun afterTextChanged(s: Editable) {
            loginView()
        }
    }

    private val mOnXTextChangeListener1 = object : XnEditText.OnXTextChangeListener {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            loginView()
        }

    }

    private fun initObserve() {
        mViewModel.langChange.observe(this) { result ->
            if (!TextUtils.isEmpty(result)) {
            }
        }

        // 观察ViewModel中的LiveData
        mViewModel.getMain().observe(this) { result ->
            if (result == true) {
                // Closes the loading dialog that showLogin opened before leaving the screen.
                DialogManager.dismissAllDialog()
                SPUtils.getInstance().put("is_agree_login", true)
                startMainActivity()
            }
        }
    }

    private fun initStrings() {
        mBinding.btnLogin.text = ResourceUtils.getString(R.string.sign_in)
        mBinding.tvSignIn.text = ResourceUtils.getString(R.string.sign_in)
        mBinding.tvAreaChoice.text = ResourceUtils.getString(R.string.string_area_select)
        mBinding.tvArea.hint = ResourceUtils.getString(R.string.string_area_select)
        mBinding.etusername.hint = ResourceUtils.getString(R.string.input_username)
        mBinding.etuserpassword.hint = ResourceUtils.getString(R.string.input_password)
        mBinding.tvForgetPassword.text = ResourceUtils.getString(R.string.forget_password)
        mBinding.tvPassword.text = ResourceUtils.getString(R.string.string_password)
        mBinding.tvArea.text = ResourceUtils.getString(R.string.string_area_select)
        mBinding.tvEmail.text = ResourceUtils.getString(R.string.string_email)
        mBinding.btnRegister.text = ResourceUtils.getString(R.string.sign_up)
        mBinding.btnGuest.text = ResourceUtils.getString(R.string.guest)
        mBinding.tvTitle1.text = ResourceUtils.getString(R.string.string_forget_password_new)
        PrivateTextUtil.firstText1(mBinding.tvPrivacy, ResourceUtils.getString(R.string.private_new))
    }

    /**
     * Returns the current agreement. When it is false, the method also opens the agreement dialog.
     * That dialog's confirm callback sets hasAgree but does not rerun the action, so the user has
     * to tap again.
     */
    private fun noticeCheck(): Boolean {
        if (!hasAgree) {
            showAgreeView()
        }
        return hasAgree
    }

    private fun loginView() {
        val us = mBinding.etusername.text.toString().trim()
        val ps = mBinding.etuserpassword.text.toString().trim()
        mViewModel.continueEnable.set(false)
        if (TextUtils.isEmpty(ps) || !RegexUtils.isEmail(us) || ps.length < 6) {
            return
        }

        mViewModel.continueEnable.set(hasAgree)
    }

    private fun startMainActivity() {
        // 判断是否第一次登录
        if (isFirst && DateUtils.getChannelName() != "华为") {
            // 第一次进入 权限申请界面
            ActivityUtils.startActivity(PermissionNewActivity::class.java)
        } else {
            // 第二次进入 主页面
            MainNewActivity.start(this)
        }
    }


    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_login -> { // 点击登录
                // The login request goes ahead only when PrivateTextUtil.isFastClick() returns
                // true.
                if (PrivateTextUtil.isFastClick()) {
                    UpdateUtils.synchPoint("321011")
                    EasyConfig.getInstance().headers.remove("Authorization")
                    if (checkData()) {
                        // A loginFail count above 4, meaning 5 or more failures, blocks the
                        // request. Each tap in this state restarts the full minute, and login is
                        // possible again only after onFinish sets the count back to 0.
                        if (mViewModel.loginFail > 4) {
                            //失败登录，1分钟之内不能登录
                            startCountDownTimer()
                            ToastUtils.show(ResourceUtils.getString(R.string.login_forbid))
                        } else {
                            // 点击登录按钮进行登录
                            showLogin()
                            mViewModel.login(this)
                        }
                    }
                }
            }

            R.id.btn_register -> { // 点击注册新用户
                if (NetworkUtils.isConnected()) {
                    ActivityUtils.startActivity(RegisterNewActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_network))
                }
            }

            R.id.tv_forget_password -> { // 点击忘记密码
                // 忘记密码
                UpdateUtils.synchPoint("321017")
                ActivityUtils.startActivity(ForgotPassWordNewActivity::class.java)
            }

            // Turning agreement on starts Firebase, Flutter and initUmSdk each time, including
            // repeat toggles. Turning it off only swaps the icon. Either way, loginView then
            // rechecks the button.
            R.id.iv_agree -> {
                hasAgree = !hasAgree
                if (hasAgree) {
                    mBinding.ivAgree.setImageResource(R.mipmap.agree_select)

                    FirebaseApp.initializeApp(this.applicationContext)
                    TribitApp.getInstance().flutterInit()
                    TribitApp.getInstance().initUmSdk()
                } else {
                    mBinding.ivAgree.setImageResource(R.mipmap.arc_agree)
                }
                loginView()
            }

            R.id.btn_guest -> { // 游客登录
                // Guest login skips checkData and checks only connectivity and agreement.
                if (NetworkUtils.isConnected()) {
                    if (noticeCheck()) {
                        showLogin()
                        mViewModel.loginGuest(this)
                    }
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_network))
                }
            }

            R.id.tv_area_choice -> {
                // 选择地区
                mViewModel.selectRegion()
            }
        }
    }

    /**
     * Checks run in this order and stop at the first failure, each with its own toast: area, empty
     * email, email format, empty password, length under 6, password regex, network, then
     * agreement. Because agreement comes last, the dialog appears only once the input is otherwise
     * valid.
     */
    private fun checkData(): Boolean {
        if (TextUtils.isEmpty(mBinding.tvArea.text.toString().trim())) {
            ToastUtils.show(ResourceUtils.getString(R.string.set_area))
            return false
        }
        val us = mBinding.etusername.text.toString().trim()
        // 首先检查是否为空
        if (TextUtils.isEmpty(us)) {
            ToastUtils.show(ResourceUtils.getString(R.string.enter_email))
            return false
        } else if (!RegexUtils.isEmail(us)) {
            ToastUtils.show(ResourceUtils.getString(R.string.eamil_format_tips))
            return false
        }
        val ps = mBinding.etuserpassword.text.toString().trim()
        if (TextUtils.isEmpty(ps)) {
            ToastUtils.show(ResourceUtils.getString(R.string.password_again))
            return false
        } else if (ps.length < 6) {
            ToastUtils.show(ResourceUtils.getString(R.string.password_format_tips_1))
            return false
        } else if (!RegexUtils.isPassword(ps)) {
            ToastUtils.show(ResourceUtils.getString(R.string.password_format_tips_2))
            return false

        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_network))
            return false
        } else if (!noticeCheck()) {
            return false
        }

        return true
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Cancels a pending timer so that onFinish cannot run after the screen is gone.
        stopCountDownTimer()
        super.onDestroy()
    }

    /**
     * 初始化邮箱
     */
    private fun initEmail() {
        // 首先邮箱
        var isSave = false
        val email = SPUtils.getInstance().getString("save_email")
        // isSave actually means "the value is empty", so each block below runs only when a value
        // was stored.
        isSave = TextUtils.isEmpty(email)
        if (!isSave) {
            // A stored value without "@" is ignored, which leaves the email field blank.
            if (email.contains("@")) { // 保存邮箱进行校验，合格之后在写入
                mViewModel.userInfo.userName.set(email)
            }

        }

        val save_region = SPUtils.getInstance().getString("save_region")
        isSave = TextUtils.isEmpty(save_region)
        if (!isSave) {
            mViewModel.userInfo.country.set(save_region)
        }

        // The password is stored as Base64 text. It is decoded to bytes, and String() turns those
        // bytes into text with the platform default charset.
        val save_password = SPUtils.getInstance().getString("token_word")
        isSave = TextUtils.isEmpty(save_password)
        if (!isSave) {
            mViewModel.userInfo.password.set(
                String(
                    Base64.decode(
                        save_password, Base64.DEFAULT
                    )
                )
            )
        }
    }

    private fun showOffsiteLogin() {
        XPopup.Builder(getContext()).isDestroyOnDismiss(true).dismissOnTouchOutside(
            false
        ).dismissOnBackPressed(false).asCustom(
            getContext()?.let { LoginDiffDialog(it) }
        ).show()
        // Both keys are reset right after the notice is shown, so the next launch does not show it
        // again.
        SPUtils.getInstance().put("guest_token", "")
        SPUtils.getInstance().put("other_login", false)
    }

    private fun showLogin() {
        // The dialog goes through DialogManager so that dismissAllDialog can close it once login
        // succeeds.
        DialogManager.showDialog(DialogHelper.getDefaultLoadingDialog(mBinding.root.context, false))
    }

    /**
     * 开始计时
     * 一分钟之后继续登录
     */
    private fun startCountDownTimer() {
        // Cancels any earlier timer first, so repeated blocked taps never leave two timers
        // running.
        stopCountDownTimer()
        // Runs for 60 * 1000 = 60000 ms with 1000 ms ticks. onTick does nothing; only onFinish
        // matters.
        countDownTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                mViewModel.loginFail = 0
            }
        }
        countDownTimer!!.start()
    }

    /**
     * 停止倒计时
     */
    private fun stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }


    fun showAgreeView() {
        // Caps the dialog at 80% of screen width; for example, a 1080 px screen gives 864. The
        // callback repeats the agree branch of onClick: it sets hasAgree, swaps the icon and runs
        // the same three SDK inits. continueEnable is then recomputed at the next text change or
        // toggle.
        XPopup.Builder(this).isDestroyOnDismiss(true).dismissOnTouchOutside(
            false
        ).maxWidth((ScreenUtils.getScreenWidth() * 0.8).toInt()).asCustom(
            PrivateAgreeNewDialog(this, PrivateAgreeNewDialog.Listener { hasAgree = true
            mBinding.ivAgree.setImageResource(R.mipmap.agree_select)
            FirebaseApp.initializeApp(this.applicationContext)
            TribitApp.getInstance().flutterInit()
            TribitApp.getInstance().initUmSdk()
            })
        ).show()
    }
}
