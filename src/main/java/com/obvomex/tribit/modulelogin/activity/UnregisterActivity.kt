/*
 * Runs an email-and-region entry screen. It inflates the register layout, binds a
 * ViewModelRegister and keeps the view model's continueEnable flag in step with the region and
 * email fields. Region changes, agreeing to the terms and the text listener all feed into
 * checkInput. The continue click runs checkData before asking the view model whether the email
 * exists, and a resp_code of 1 brings up a dialog that offers to open LoginActivity. getBinding
 * must run before the other methods because it assigns both lateinit fields.
 */
package com.obvomex.tribit.modulelogin.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.RegexUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityRegisterBinding
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelRegister
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.widget.xedittext.XEditText

class UnregisterActivity : BaseActivity() {
    lateinit var mViewModel: ViewModelRegister
    lateinit var mBinding: ActivityRegisterBinding
    /**
     * Flipped only by the iv_agree click, and checkData refuses to continue while it is false.
     */
    var hasAgree: Boolean = false
    /**
     * Only afterTextChanged does any work: it re-evaluates the continue button after each edit.
     */
    val mOnXTextChangeListener: XEditText.OnXTextChangeListener =
        object : XEditText.OnXTextChangeListener {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                checkInput()
            }
        }


    /**
     * Assigns mBinding and mViewModel before calling initListener and initObserver, because both
     * of those read the lateinit fields and would throw UninitializedPropertyAccessException if
     * the fields were unset.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(
            this@UnregisterActivity,
            R.layout.activity_register
        )
        mViewModel = ViewModelProvider(
            this@UnregisterActivity,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ViewModelRegister::class.java)
        mBinding.viewModel = mViewModel
        initListener()
        initObserver()
        return mBinding
    }

    override fun initParams(bundle: Bundle?) {

    }

    private fun initListener() {
        // Recolors the divider under the email field to reflect whether that field has focus.
        mBinding.etEmail.setOnXFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                mBinding.viewEmailAddressDirver.setBackgroundColor(
                    resources.getColor(
                        R.color.divider_focus,
                        null
                    )
                )
            } else {
                mBinding.viewEmailAddressDirver.setBackgroundColor(
                    resources.getColor(
                        R.color.divider_unfocus,
                        null
                    )
                )
            }
        }

    }

    private fun initObserver() {
        // A non-empty language value re-applies all localized texts.
        mViewModel.langChange.observe(this) {
            if (!TextUtils.isEmpty(it)) {
                initStrings()
            }
        }
        mViewModel.emailResult.observe(this) {
            // A resp_code of 1 is treated as an already-registered email, and any other code gets
            // no reaction here.
            if (it.resp_code == 1) {
                showEmailExist()
            }
        }
        mViewModel.countryChange.observe(this) {
            if (!TextUtils.isEmpty(it)) {
                // Writing the chosen country into etArea and rechecking lets the button enable
                // once an email is also present.
                mBinding.etArea.setText(it)
                checkInput()
            }
        }
    }

    private fun showEmailExist() {
        DialogHelper.getDefaultNormalDialog(context)
            .setContent(ResourceUtils.getString(R.string.account_exists_want_login))
            .setPositiveText(ResourceUtils.getString(R.string.login_now))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener {
                LoginActivity.start(context)
            }.show()
    }

    override fun afterCreate(bundle: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        // Strings are re-applied on every resume so they follow a language change made while the
        // screen was hidden.
        initStrings()
    }

    private fun initStrings() {
        mBinding.btnContinue.text = ResourceUtils.getString(R.string.get_security_code)
        mBinding.tvEmailAddressTips.text = ResourceUtils.getString(R.string.sign_up)
        mBinding.etArea.hint = ResourceUtils.getString(R.string.select_region)
        mBinding.etEmail.hint = ResourceUtils.getString(R.string.enter_email)

        PrivateTextUtil.registerPrivacy(mBinding.tvPrivacy)

    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_continue -> {
                // The email check runs only when local validation passes and the device is
                // connected; otherwise a toast tells the user why.
                if (checkData()) {
                    if (NetworkUtils.isConnected()) {
                        mViewModel.checkEmailExist(this@UnregisterActivity)
                    } else {
                        ToastUtils.showShort(ResourceUtils.getString(R.string.network_connection_failed))
                    }
                }
            }
            R.id.iv_agree -> {
                // Each tap flips agreement. Only becoming agreed calls checkInput, so unticking
                // leaves continueEnable as it was.
                hasAgree = !hasAgree
                if (hasAgree) {
                    mBinding.ivAgree.background = ResourceUtils.getDrawable(R.mipmap.ic_tochoose)
                    checkInput()
                } else {
                    mBinding.ivAgree.background = ResourceUtils.getDrawable(R.mipmap.ic_notchoose)
                }
            }

            R.id.layout_area -> {
                mViewModel.selectRegion()
            }
        }
    }

    /**
     * Resets continueEnable to false first and sets it to true only if both region and email text
     * are non-empty. For example, region "US" with an empty email leaves it false. Agreement and
     * email format are not checked here.
     */
    private fun checkInput() {
        val email = mBinding.etEmail.text.toString()
        mViewModel.continueEnable.set(false)
        if (TextUtils.isEmpty(mBinding.etArea.text.toString())) {
            return
        } else {
            if (TextUtils.isEmpty(email)) {
                return
            }
        }
        mViewModel.continueEnable.set(true)
    }

    private fun checkData(): Boolean {
        if (TextUtils.isEmpty(mBinding.etArea.text.toString())) {
            ToastUtils.show(ResourceUtils.getString(R.string.select_region))
            return false
        }
        // The email is trimmed before the regex test, so leading or trailing spaces do not cause a
        // rejection.
        if (!RegexUtils.isEmail(mBinding.etEmail.text.toString().trim())) {
            ToastUtils.show(ResourceUtils.getString(R.string.enter_correct_email))

            return false
        }
        if (!noticeCheck()) {
            return false
        }
        return true
    }

    private fun noticeCheck(): Boolean {
        if (!hasAgree) {
            // Shakes the llShake container with the animation resource given as a literal id,
            // drawing attention to the unticked agreement.
            val shake = AnimationUtils.loadAnimation(this, 2130772062)
            mBinding.llShake.startAnimation(shake)
        }
        return hasAgree
    }
}
