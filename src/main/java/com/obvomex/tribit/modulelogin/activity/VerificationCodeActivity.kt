/*
 * Drives the screen where the user types a six-digit emailed code into six single-character boxes.
 * The static start methods put the account, type and optional third-party values into a bundle,
 * and initParams reads them back. getBinding then inflates the layout, creates the view model,
 * wires the observers and listeners, and starts the 60-second resend countdown. afterCreate fills
 * in the tip text. Each filled box moves focus to the next one, any change in the sixth box asks
 * the view model to check the code, and the emailCode and resend LiveData drive navigation and
 * timer restarts.
 */
package com.obvomex.tribit.modulelogin.activity

import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.BundleUtil
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.MainActivity
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityVerificationcodeBinding
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelVerifaicationCode
import com.obvomex.tribit.modulemine.activity.CheckPasswordActivity
import com.obvomex.tribit.utils.ui.PrivateTextUtil

/**
 *校验邮箱验证码界面
 */
class VerificationCodeActivity : BaseActivity() {

    /**
     * Assigned in getBinding, so every method that touches views relies on getBinding having
     * already run.
     */
    private lateinit var mBinding: ActivityVerificationcodeBinding

    /**
     * Activity-scoped view model that holds the email and page type, checks the code and resends
     * it.
     */
    private lateinit var mViewModel: ViewModelVerifaicationCode

    /**
     * Time of the last handled delete key; the key listeners ignore a delete that comes within 200
     * ms of it, and viewListener seeds it when setup runs.
     */
    private var currentTimeMills: Long = 0

    //验证码倒数60s
    private var countDownTimer: CountDownTimer? = null

    /**
     * Filled from the launch bundle by initParams; null when the bundle lacks the key or no bundle
     * is given.
     */
    @JvmField
    var account: String? = null

    /**
     * Compared against "cancel_account" to pick the tip text, the back link and the screen opened
     * after a code is accepted.
     */
    @JvmField
    var type: String? = null

    /**
     * When non-empty, the accepted code leads to the four-argument SetNewPasswordActivity.start,
     * even if type is "cancel_account".
     */
    @JvmField
    var thirdpartEmail: String? = null

    /**
     * Only forwarded to SetNewPasswordActivity along with thirdpartEmail.
     */
    @JvmField
    var bindingType: String? = null

    /**
     * Reads the same four keys the companion start methods write; keys the two-argument start
     * omits come back as null.
     */
    override fun initParams(bundle: Bundle?) {
        bundle?.let {
            account = it.getString("account")
            type = it.getString("type")
            thirdpartEmail = it.getString("thirdpartEmail")
            bindingType = it.getString("bindingType")
        }
    }

    /**
     * Both branches copy a non-empty account into the view model as the email, and an empty
     * account leaves both the email and the tip text unset.
     */
    override fun afterCreate(bundle: Bundle?) {
        initString()
        if (type == "cancel_account") {
            mBinding.tvBack.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(account)) {
                mViewModel.email = account!!
                // Puts the account in place of the literal placeholder in the resource text
                // instead of formatting it, so the text changes only if the resource contains that
                // exact placeholder.
                val replace = ResourceUtils.getString(R.string.code_sent_bound_account)
                    .replace("***@****.***", account!!, false)
                mBinding.tvVerifyTips.text = replace
            }
        } else {
            mBinding.tvBack.visibility = View.GONE
            if (!TextUtils.isEmpty(account)) {
                mViewModel.email = account!!
                // This branch passes account as a format argument to the resource text.
                mBinding.tvVerifyTips.text =
                    ResourceUtils.getString(R.string.not_find_check, account)
            }
        }
    }

    /**
     * Runs the setup that afterCreate and the listeners depend on: it assigns mBinding and
     * mViewModel, sets the lifecycle owner so data binding follows LiveData, and then registers
     * observers and listeners.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_verificationcode)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        )[ViewModelVerifaicationCode::class.java]
        mBinding.viewModel = mViewModel
        mBinding.lifecycleOwner = this
        // Copies type as it stands at this moment, so initParams has to run before this for the
        // view model to get the page type.
        mViewModel.pageType = type
        initObserver()
        viewListener()
        return mBinding
    }

    /**
     * The observers are registered with this activity as owner, so they only fire while it is
     * started and are removed on destroy.
     */
    private fun initObserver() {
        //邮箱验证码验证
        mViewModel.emailCode.observe(this, Observer {
            // Acts only on a true value and a non-empty account. The resend observer writes false
            // here, and that value only resets the flag.
            if (it && !TextUtils.isEmpty(account)) {
                //带有第三方邮箱时，一并传递第三方参数
                if (!TextUtils.isEmpty(thirdpartEmail)) {
                    SetNewPasswordActivity.start(account, type, thirdpartEmail, bindingType)
                } else {
                    if (type == "cancel_account") {
                        ActivityUtils.startActivity(CheckPasswordActivity::class.java)
                    } else {
                        SetNewPasswordActivity.start(account, type)
                    }

                }
            }
        })
        //重新发送验证码
        mViewModel.resend.observe(this, Observer {
            if (it) {
                // Clears the earlier success so that a new true value counts as a new
                // verification.
                mViewModel.emailCode.value = false
                startCountDownTimer()
            }
        })
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Cancels the countdown before teardown so that no later tick updates the resend button.
     */
    override fun onDestroy() {
        stopCountDownTimer()
        super.onDestroy()
    }

    private fun initString() {
        titleBar.setTitle(ResourceUtils.getString(R.string.verification_code_confirmation))
        mBinding.tvVerifyTitle.text = ResourceUtils.getString(R.string.enter_security_code)
        mBinding.btnResend.text = ResourceUtils.getString(R.string.get_again)
        mBinding.tvBack.text = ResourceUtils.getString(R.string.back_to_tribit)
        // Setting flags replaces every existing paint flag with underline only, which is why
        // anti-aliasing is turned back on right after.
        mBinding.tvBack.paint.flags =
            Paint.UNDERLINE_TEXT_FLAG //下划线
        mBinding.tvBack.paint.isAntiAlias = true
    }

    /**
     * Focuses the first box, starts the countdown, and then attaches the listeners. The first box
     * gets no key listener because there is no earlier box to clear, and the sixth box's watcher
     * checks the code instead of moving focus.
     */
    fun viewListener() {
        mBinding.etNumber1.requestFocus()
        startCountDownTimer()
        currentTimeMills = System.currentTimeMillis()
        mBinding.etNumber2.setOnKeyListener(mOnKeyListener2)
        mBinding.etNumber3.setOnKeyListener(mOnKeyListener3)
        mBinding.etNumber4.setOnKeyListener(mOnKeyListener4)
        mBinding.etNumber5.setOnKeyListener(mOnKeyListener5)
        mBinding.etNumber6.setOnKeyListener(mOnKeyListener6)
        mBinding.etNumber1.addTextChangedListener(mTextWatcher1)
        mBinding.etNumber2.addTextChangedListener(mTextWatcher2)
        mBinding.etNumber3.addTextChangedListener(mTextWatcher3)
        mBinding.etNumber4.addTextChangedListener(mTextWatcher4)
        mBinding.etNumber5.addTextChangedListener(mTextWatcher5)
        mBinding.etNumber6.addTextChangedListener(mTextWatcher6)

        mBinding.etNumber1.setOnTouchListener(onTouchListener)
        mBinding.etNumber2.setOnTouchListener(onTouchListener)
        mBinding.etNumber3.setOnTouchListener(onTouchListener)
        mBinding.etNumber4.setOnTouchListener(onTouchListener)
        mBinding.etNumber5.setOnTouchListener(onTouchListener)
        mBinding.etNumber6.setOnTouchListener(onTouchListener)
    }

    /**
     * This and the next four watchers each move focus forward by one box once their box has text.
     * Clearing a box with setText("") leaves the text empty, so no focus jump follows.
     */
    var mTextWatcher1: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(s: Editable) {
            if (!TextUtils.isEmpty(s.toString())) {
                mBinding.etNumber1.clearFocus()
                mBinding.etNumber2.requestFocus()
            }
        }
    }

    var mTextWatcher2: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(s: Editable) {
            if (!TextUtils.isEmpty(s.toString())) {
                mBinding.etNumber2.clearFocus()
                mBinding.etNumber3.requestFocus()
            }
        }
    }

    var mTextWatcher3: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(s: Editable) {
            if (!TextUtils.isEmpty(s.toString())) {
                mBinding.etNumber3.clearFocus()
                mBinding.etNumber4.requestFocus()
            }
        }
    }

    var mTextWatcher4: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(s: Editable) {
            if (!TextUtils.isEmpty(s.toString())) {
                mBinding.etNumber4.clearFocus()
                mBinding.etNumber5.requestFocus()
            }
        }
    }
    var mTextWatcher5: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(s: Editable) {
            if (!TextUtils.isEmpty(s.toString())) {
                mBinding.etNumber5.clearFocus()
                mBinding.etNumber6.requestFocus()
            }
        }
    }

    var mTextWatcher6: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        // Runs on every change to the sixth box, including when its own key listener clears it, so
        // the view model is asked to check the code then too.
        override fun afterTextChanged(s: Editable) {
            mViewModel.checkEmailCode(this@VerificationCodeActivity)
        }
    }

    /**
     * tv_back opens MainActivity with the value 1. btn_resend only asks the view model to resend
     * when PrivateTextUtil.isFastClick returns true.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_back -> {
                MainActivity.start(this@VerificationCodeActivity, 1)
            }
            R.id.btn_resend -> {
                //点击重发
                if (PrivateTextUtil.isFastClick()) {
                    //重新发送邮箱验证码
                    mViewModel.resendVerificationCode(this@VerificationCodeActivity)
                }
            }
        }
    }

    //只允许点击前一格已填、后一格为空的输入框
    var onTouchListener = View.OnTouchListener { v, _ ->
        when (v.id) {
            R.id.et_number1 -> {
                if (mBinding.etNumber2.text.toString().isNotEmpty()) {
                    return@OnTouchListener true
                }
            }
            R.id.et_number2 -> {
                if (!(mBinding.etNumber1.text.toString()
                        .isNotEmpty() && mBinding.etNumber3.text.toString().isEmpty())
                ) {
                    return@OnTouchListener true
                }
            }
            R.id.et_number3 -> {
                if (!(mBinding.etNumber2.text.toString()
                        .isNotEmpty() && mBinding.etNumber4.text.toString().isEmpty())
                ) {
                    return@OnTouchListener true
                }
            }
            R.id.et_number4 -> {
                if (!(mBinding.etNumber3.text.toString()
                        .isNotEmpty() && mBinding.etNumber5.text.toString().isEmpty())
                ) {
                    return@OnTouchListener true
                }
            }
            R.id.et_number5 -> {
                if (!(mBinding.etNumber4.text.toString()
                        .isNotEmpty() && mBinding.etNumber6.text.toString().isEmpty())
                ) {
                    return@OnTouchListener true
                }
            }
            R.id.et_number6 -> {
                // The last box has no box after it, so it only needs the fifth box to be filled.
                if (mBinding.etNumber5.text.toString().isEmpty()) {
                    return@OnTouchListener true
                }
            }
            else -> {

            }
        }
        // Returning false lets the EditText handle the touch normally, which includes taking
        // focus.
        return@OnTouchListener false
    }

    /**
     * The listener ignores event, so both the down and up of one delete press arrive here; the 200
     * ms gap since currentTimeMills lets only the first through. A delete in box 2 clears box 1
     * and moves focus back there whatever box 2 holds, and box 2's own text is left to the
     * EditText because the listener returns false.
     */
    var mOnKeyListener2: View.OnKeyListener = View.OnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_DEL && System.currentTimeMillis() - currentTimeMills > 200) {
            mBinding.etNumber1.setText("")
            mBinding.etNumber1.requestFocus()
            mBinding.etNumber2.clearFocus()
            currentTimeMills = System.currentTimeMillis()
        }
        false
    }

    var mOnKeyListener3: View.OnKeyListener = View.OnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_DEL && System.currentTimeMillis() - currentTimeMills > 200) {
            mBinding.etNumber2.setText("")
            mBinding.etNumber2.requestFocus()
            mBinding.etNumber3.clearFocus()
            currentTimeMills = System.currentTimeMillis()
        }
        false
    }

    var mOnKeyListener4: View.OnKeyListener = View.OnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_DEL && System.currentTimeMillis() - currentTimeMills > 200) {
            mBinding.etNumber3.setText("")
            mBinding.etNumber3.requestFocus()
            mBinding.etNumber4.clearFocus()
            currentTimeMills = System.currentTimeMillis()
        }
        false
    }

    var mOnKeyListener5: View.OnKeyListener = View.OnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_DEL && System.currentTimeMillis() - currentTimeMills > 200) {
            mBinding.etNumber4.setText("")
            mBinding.etNumber4.requestFocus()
            mBinding.etNumber5.clearFocus()
            currentTimeMills = System.currentTimeMillis()
        }
        false
    }
    var mOnKeyListener6: View.OnKeyListener = View.OnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_DEL && System.currentTimeMillis() - currentTimeMills > 200) {
            // An empty sixth box means the last entered digit is in box 5, so that digit is
            // cleared and focus moves back. Otherwise only the sixth box is cleared and it keeps
            // focus.
            if (mBinding.etNumber6.text.toString().isEmpty()) {
                mBinding.etNumber5.setText("")
                mBinding.etNumber6.clearFocus()
                mBinding.etNumber5.requestFocus()
            } else {
                mBinding.etNumber6.setText("")
                mBinding.etNumber6.requestFocus()
            }
            currentTimeMills = System.currentTimeMillis()
        }
        false
    }

    /**
     * Stopping any running timer first means repeated resends never leave two timers writing to
     * the button at once.
     */
    private fun startCountDownTimer() {
        stopCountDownTimer()
        // Counts down 60000 ms with a tick every 1000 ms; the button stays disabled until onFinish
        // turns it back on.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(timeMs: Long) {
                disableRetrySend(timeMs)
            }

            override fun onFinish() {
                enableRetrySend()
            }
        }
        countDownTimer!!.start()
    }

    private fun stopCountDownTimer() {
        countDownTimer?.let {
            it.cancel()
        }
    }

    private fun enableRetrySend() {
        mBinding.btnResend.text = ResourceUtils.getString(R.string.get_again)
        mBinding.btnResend.isEnabled = true
    }

    private fun disableRetrySend(timeMs: Long) {
        // Integer division cuts the seconds down, so 42500 ms left shows "(42)".
        mBinding.btnResend.text =
            ResourceUtils.getString(R.string.get_again) + " (" + timeMs / 1000 + ")"
        mBinding.btnResend.isEnabled = false
    }

    /**
     * Both overloads launch this activity through ActivityUtils with a bundle whose keys match
     * initParams.
     */
    companion object {
        //邮箱验证界面
        fun start(
            account: String?,
            type: String?,
            thirdpartEmail: String?,
            bindingType: String?
        ) {
            ActivityUtils.startActivity(
                BundleUtil.newBuilder()
                    .putString("account", account)
                    .putString("thirdpartEmail", thirdpartEmail)
                    .putString("bindingType", bindingType)
                    .putString("type", type).build(),
                VerificationCodeActivity::class.java
            )
        }

        //邮箱验证界面
        fun start(
            account: String?,
            type: String?
        ) {
            // Leaves out thirdpartEmail and bindingType, so both read back as null and the
            // accepted code follows the type-based branch.
            ActivityUtils.startActivity(
                BundleUtil.newBuilder()
                    .putString("account", account)
                    .putString("type", type).build(),
                VerificationCodeActivity::class.java
            )
        }
    }
}
