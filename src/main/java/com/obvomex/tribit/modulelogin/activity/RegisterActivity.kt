/*
 * Runs the account registration screen: it collects a region, email, password and verification
 * code, and lets the user send a code once region and email are filled in. getBinding inflates the
 * layout, creates the view model and then wires the field listeners and the LiveData observers, so
 * the listeners and observers may use mBinding and mViewModel. The text watchers copy valid
 * password and code values into the view model. The view model's results then drive the dialogs, a
 * 60-second resend countdown and the move to the permission or main screen. Agreement is held in
 * hasAgree, and the running countdown is held in countDownTimer.
 */
package com.obvomex.tribit.modulelogin.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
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
import com.obvomex.tribit.MainActivity
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.CancelBean
import com.obvomex.tribit.databinding.ActivityRegisterBinding
import com.obvomex.tribit.moduledevice.activity.PermissionActivity
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelRegister
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.widget.xedittext.XEditText

/**
 * onClick picks its action by view id, so it serves any view whose click is routed to it; the ids
 * it does not list are ignored.
 */
class RegisterActivity : BaseActivity() {
    /**
     * 是否同意用户协议
     */
    private var hasAgree = false

    /**
     * 是否可以发送验证码
     */
    private var isEmail = false

    /**
     * 是否密码合法
     */
    private var isPassword = false

    /**
     * Set to the wall-clock time in milliseconds whenever the view model reports a successful code
     * send.
     */
    private var currentTimeMills = 0L
    /**
     * Null until the first successful send; each new countdown replaces it after the previous one
     * is cancelled.
     */
    private var countDownTimer: CountDownTimer? = null
    lateinit var mBinding: ActivityRegisterBinding
    lateinit var mViewModel: ViewModelRegister
    override fun initParams(extras: Bundle?) {}
    /**
     * The content view and view model must exist before initListener and initObserver run, because
     * both read the lateinit fields and would throw if they were still unset.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_register)
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel = ViewModelProvider(this, factory).get(
            ViewModelRegister::class.java
        )
        mBinding.viewModel = mViewModel
        initListener()
        initObserver()
        return mBinding
    }

    private fun initListener() {
        // Every edit of the email re-runs checkInput. Focus only switches the divider below the
        // field between the darker and lighter colour, and the password and code fields below
        // follow the same pattern.
        mBinding.etEmail.setOnXTextChangeListener(mOnXTextChangeListener)
        mBinding.etEmail.setOnXFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                mBinding.viewEmailAddressDirver.setBackgroundColor(
                    resources.getColor(
                        R.color.color_8E8C8F, null
                    )
                )
            } else {
                mBinding.viewEmailAddressDirver.setBackgroundColor(
                    resources.getColor(
                        R.color.color_BABABA, null
                    )
                )
            }
        }
        mBinding.etPassword.setOnXTextChangeListener(mOnXTextChangeListener1)
        mBinding.etPassword.setOnXFocusChangeListener { view: View?, hasFocus: Boolean ->
            if (hasFocus) {
                mBinding.viewPassword.setBackgroundColor(
                    resources.getColor(
                        R.color.color_8E8C8F, null
                    )
                )
            } else {
                mBinding.viewPassword.setBackgroundColor(
                    resources.getColor(
                        R.color.color_BABABA, null
                    )
                )
            }
        }
        mBinding.etCode.setOnXTextChangeListener(mOnXTextChangeListener2)
        mBinding.etCode.setOnXFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                mBinding.viewCode.setBackgroundColor(
                    resources.getColor(
                        R.color.color_8E8C8F, null
                    )
                )
            } else {
                mBinding.viewCode.setBackgroundColor(
                    resources.getColor(
                        R.color.color_BABABA, null
                    )
                )
            }
        }
    }

    /**
     * Only afterTextChanged does work, so the send button state is rechecked once per edit.
     */
    private val mOnXTextChangeListener: XEditText.OnXTextChangeListener =
        object : XEditText.OnXTextChangeListener {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                checkInput()
            }
        }
    var mOnXTextChangeListener1: XEditText.OnXTextChangeListener =
        object : XEditText.OnXTextChangeListener {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Only a trimmed password that passes RegexUtils.isPassword is copied, so after an
            // invalid edit the view model keeps the last valid value; checkData checks the field
            // text again before anything is submitted.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val password = s.toString().trim()
                isPassword = RegexUtils.isPassword(password)
                if (isPassword) {
                    mViewModel.password = password
                }
            }

            override fun afterTextChanged(s: Editable) {}
        }
    var mOnXTextChangeListener2: XEditText.OnXTextChangeListener =
        object : XEditText.OnXTextChangeListener {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // The code reaches the view model only at exactly six characters after trimming, so
            // "12345" leaves any earlier code in place and "123456" stores it.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val code = s.toString().trim()
                if (code.length == 6) {
                    mViewModel.code = code
                }
            }

            override fun afterTextChanged(s: Editable) {}
        }

    /**
     * Labels are reloaded on every resume and again from the langChange observer, so they pick up
     * whatever ResourceUtils returns at that moment.
     */
    override fun onResume() {
        super.onResume()
        initStrings()
    }

    /**
     * 初始化界面上的参数
     */
    private fun initStrings() {
        mBinding.btnContinue.text = ResourceUtils.getString(R.string.login_log_reg)
        mBinding.btnSend.text = ResourceUtils.getString(R.string.login_pass_forgot_send2)
        mBinding.tvEmailAddressTips.text = ResourceUtils.getString(R.string.sanguan)
        mBinding.etArea.hint = ResourceUtils.getString(R.string.moni)
        mBinding.etEmail.hint = ResourceUtils.getString(R.string.tribit_firstpage_email2)

        mBinding.etPassword.hint = ResourceUtils.getString(R.string.tribit_firstpage_password2)
        mBinding.etCode.hint = ResourceUtils.getString(R.string.resend_login_et_tip)

        PrivateTextUtil.registerPrivacy(mBinding.tvPrivacy)
    }

    /**
     * The send button starts disabled until checkInput finds both region and email filled in.
     */
    override fun afterCreate(bundle: Bundle?) {
        mBinding.btnSend.isEnabled = false
    }

    @SuppressLint("NonConstantResourceId")
    fun onClick(view: View) {
        when (view.id) {
            // Continue and send act only when PrivateTextUtil.isFastClick() returns true.
            R.id.btn_continue -> if (PrivateTextUtil.isFastClick()) {
                checkData()
            }
            R.id.btn_select_area -> {
                mViewModel.selectRegion()
            }
            R.id.btnSend -> {
                if (PrivateTextUtil.isFastClick()) {
                    mViewModel.checkEmailExist(this)
                }
            }
            // checkInput does not read hasAgree; agreement is enforced only later, by noticeCheck
            // inside checkData.
            R.id.ivAgree -> {
                hasAgree = !hasAgree
                if (hasAgree) {
                    mBinding.ivAgree.setImageResource(R.drawable.icon_choice_pressed)
                    checkInput()
                } else {
                    mBinding.ivAgree.setImageResource(R.drawable.icon_choice)
                }
            }
        }
    }

    private fun initObserver() {
        mViewModel.langChange.observe(this, { n: String? ->
            if (!TextUtils.isEmpty(n)) {
                initStrings()
            }
        })
        // Only resp_code 1 from the email check opens the email-exists dialog, and every other
        // code is ignored here.
        mViewModel.emailResult.observe(this, { data: BaseData<Any> ->
            if (data.resp_code == 1) {
                showEmailExist()
            }
        })
        mViewModel.countryChange.observe(this, { n: String? ->
            if (!TextUtils.isEmpty(n)) {
                mBinding.etArea.setText(n)
                checkInput()
            }
        })
        // The resume dialog appears only for a non-empty cancelDate whose cancelType is "in".
        mViewModel.eamilIsCanceled.observe(this) { bean: CancelBean? ->
            if (!TextUtils.isEmpty(bean!!.cancelDate) && bean.cancelType == "in") {
                showEmailCancel(bean.cancelDate)
            }
        }
        // A successful send disables the button and starts the countdown, and the countdown takes
        // over the button until it finishes.
        mViewModel.resendResult.observe(this) { b: Boolean? ->
            if (b == true) {
                currentTimeMills = System.currentTimeMillis()
                mBinding.btnSend.isEnabled = false
                startCountDownTimer()
            }
        }
        // Code 1 closes all dialogs, including the loading dialog from showLogin, and records the
        // agreement. It opens PermissionActivity if "app_first_blue" is true (true when unset) and
        // the channel name differs from the listed one, and MainActivity otherwise.
        mViewModel.goMainPage.observe(this) { code: Int? ->
            if (code == 1) {
                DialogManager.dismissAllDialog()
                SPUtils.getInstance().put("is_agree_login", true)
                if (SPUtils.getInstance().getBoolean("app_first_blue", true) &&
                    DateUtils.getChannelName() != "华为"
                ) {
                    ActivityUtils.startActivity(PermissionActivity::class.java)
                } else {
                    MainActivity.start(this)
                }
            }
        }
    }

    /**
     * 检测发送验证码的按钮
     */
    fun checkInput() {
        // Both the send button and continueEnable are cleared first, so an early return leaves
        // them off. Example: region "X" with an empty email keeps send disabled. Email format is
        // not checked here, and an edit during a countdown re-enables send only until the next
        // tick disables it again.
        mBinding.btnSend.isEnabled = false
        val email = mBinding.etEmail.text.toString()
        mViewModel.continueEnable.set(false)
        if (TextUtils.isEmpty(mBinding.etArea.getText().toString()) || TextUtils.isEmpty(email)) {
            return
        }
        isEmail = true
        mBinding.btnSend.isEnabled = isEmail
    }

    /**
     * 邮箱存在对话框
     */
    fun showEmailExist() {
        // Only the positive button has a listener here: it finishes this screen and opens
        // LoginActivity.
        DialogHelper.getDefaultNormalDialog(context)
            .setContent(ResourceUtils.getString(R.string.tribit_hadregister))
            .setPositiveText(ResourceUtils.getString(R.string.tribit_immedilogin))
            .setNegativeText(ResourceUtils.getString(R.string.cancle))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    finish()
                    ActivityUtils.startActivity(LoginActivity::class.java)
                }
            })
            .show()
    }

    fun showEmailCancel(date: String) {
        // The dialog text is the date returned by DateUtils.getCacelDate. The negative button asks
        // the view model to resume the account with "1". The positive button records a sync point,
        // stores the user name under "save_email", finishes the top activity and opens
        // LoginActivity.
        val cacelDate = DateUtils.getCacelDate(date)
        DialogHelper.getDefaultNormalDialog(context)
            .setContent(cacelDate)
            .setPositiveText(ResourceUtils.getString(R.string.tribit_resume))
            .setNegativeText(ResourceUtils.getString(R.string.login_pass_forgot_send_later))
            .setNegativeListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    mViewModel.accountResume(this@RegisterActivity, "1")
                }
            })
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    UpdateUtils.synchPoint("3210191")
                    SPUtils.getInstance()
                        .put("save_email", mViewModel.userInfo.userName.get())
                    val act = ActivityUtils.getTopActivity()
                    act?.finish()
                    ActivityUtils.startActivity(LoginActivity::class.java)
                }
            })
            .show()
    }

    /**
     * A false result shakes llShake as a cue to tick the agreement box, and checkData then stops.
     */
    private fun noticeCheck(): Boolean {
        if (!hasAgree) {
            val shake = AnimationUtils.loadAnimation(this, R.anim.anim_shake)
            mBinding.llShake.startAnimation(shake)
        }
        return hasAgree
    }

    /**
     * 检测用户数据
     */
    private fun checkData() {
        // The checks run in order and the first failure shows its toast and returns. Example: a
        // valid region and email with an empty password toasts the mimareg string. The code only
        // has to be non-empty here, even though the view model received it only at six characters.
        val area = mBinding.etArea.getText().toString()
        if (TextUtils.isEmpty(area)) {
            ToastUtils.show(ResourceUtils.getString(R.string.moni))
            return
        }
        val email = mBinding.etEmail.text
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(ResourceUtils.getString(R.string.tribit_firstpage_email2))
            return
        }
        if (!RegexUtils.isEmail(email)) {
            ToastUtils.show(ResourceUtils.getString(R.string.adress_error))
            return
        }
        val password = mBinding.etPassword.text
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(ResourceUtils.getString(R.string.mimareg))
            return
        }
        if (!RegexUtils.isPassword(password)) {
            ToastUtils.show(ResourceUtils.getString(R.string.tribit_passwordformat))
            return
        }
        val code = mBinding.etCode.text
        if (TextUtils.isEmpty(code?.trim())) {
            ToastUtils.show(ResourceUtils.getString(R.string.resend_login_et_tip))
            return
        }
        if (!noticeCheck()) {
            return
        }

        // The loading dialog is shown only when a network is connected; the goMainPage observer
        // dismisses it on success.
        if (NetworkUtils.isConnected()) {
            // 开启加载框
            showLogin()
            mViewModel.checkCode(this)
        } else {
            ToastUtils.showShort(ResourceUtils.getString(R.string.net_no_broke))
        }
    }

    private fun startCountDownTimer() {
        // The old timer is cancelled first so that two timers never tick the same button. The
        // countdown runs for 60000 ms with one tick per 1000 ms.
        stopCountDownTimer()
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                disableRetrySend(millisUntilFinished)
            }

            override fun onFinish() {
                enableRetrySend()
            }
        }.also { countDownTimer = it }
        countDownTimer?.start()
    }

    /**
     * Cancelling leaves the reference set, and the next start replaces it.
     */
    private fun stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
    }

    private fun enableRetrySend() {
        // 倒计时结束，恢复发送按钮
        mBinding.btnSend.isEnabled = true
        mBinding.btnSend.text = ResourceUtils.getString(R.string.login_pass_forgot_send2)
        // “发送”可用
        mBinding.btnSend.isEnabled = true
    }

    /**
     * Integer division drops the remainder, so 59999 ms shows "59" and 999 ms shows "0".
     */
    private fun disableRetrySend(millisUntilFinished: Long) {
        // 展示倒计时数字
        mBinding.btnSend.text = (millisUntilFinished / 1000).toString()
        // 置灰“发送”
        mBinding.btnSend.isEnabled = false
    }

    private fun showLogin() {
        val loadingDialog = DialogHelper.getDefaultLoadingDialog(mBinding.root.context, false)
        DialogManager.showDialog(loadingDialog)
    }

    /**
     * The timer is cancelled here so that no tick or finish touches the binding after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The flags are reset and the countdown timer is cancelled here.
        stopCountDownTimer()
        isEmail = false
        isPassword = false
    }
}
