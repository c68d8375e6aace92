/*
 * Runs the password check a signed-in user passes before cancelling their account. getBinding
 * inflates the layout, creates an activity-scoped ViewModelSetNewPassword, seeds it with the email
 * saved under "save_email", wires the field listeners and watches cancelResult. Every edit of the
 * password field recomputes continueEnable. A press of Continue goes through the click gate and
 * RegexUtils.isPassword before cancalAccount is requested. A true cancelResult then opens
 * CancelAccountActivity.
 */
package com.obvomex.tribit.modulemine.activity

import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.RegexUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.MainActivity
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityCheckPasswordBinding
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelSetNewPassword
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.widget.xedittext.XEditText

class CheckPasswordActivity : BaseActivity() {
    lateinit var mViewModel: ViewModelSetNewPassword
    lateinit var mBinding: ActivityCheckPasswordBinding
    override fun initParams(bundle: Bundle?) {
    }

    /**
     * Every lateinit field is assigned here, so initListener and the observer must run after both
     * assignments, or they throw on an uninitialized property.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_check_password)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(this.application)
        ).get(ViewModelSetNewPassword::class.java)

        mBinding.viewModel = mViewModel
        val email = SPUtils.getInstance().getString("save_email")
        mViewModel.setEmail(email)
        initListener()
        // Only a true result navigates; a false emission leaves the user on this screen.
        mViewModel.cancelResult.observe(this) { isSuccess ->
            if (isSuccess) {
                ActivityUtils.startActivity(CancelAccountActivity::class.java)
            }
        }
        return mBinding
    }

    private fun initListener() {
        mBinding.etPassword.setOnXTextChangeListener(mOnTextChangeListenerPassword)

        // While the field is focused, the divider under it takes text_color; otherwise it takes
        // view_driver. The theme argument is null.
        mBinding.etPassword.setOnXFocusChangeListener { view: View?, b: Boolean ->
            if (b) {
                mBinding.viewDirverPassowrd.setBackgroundColor(
                    resources.getColor(
                        R.color.text_color,
                        null
                    )
                )
            } else {
                mBinding.viewDirverPassowrd.setBackgroundColor(
                    resources.getColor(
                        R.color.view_driver,
                        null
                    )
                )
            }
        }
    }

    /**
     * Titles, hint and button labels are applied on every resume rather than once at creation.
     */
    override fun onResume() {
        super.onResume()
        initString()
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
    }

    /**
     * This is created as a property initializer, so it already exists when initListener attaches
     * it. Only afterTextChanged reacts, so the check runs once per completed edit.
     */
    var mOnTextChangeListenerPassword = object : XEditText.OnXTextChangeListener {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            checkPassWord()
        }
    }


    private fun initString() {
        setTitleBar(ResourceUtils.getString(R.string.text_cancel_accout))

        mBinding.tvSetNewPasswordTitle.setText(ResourceUtils.getString(R.string.text_cancel_text_1))
        mBinding.btnContinue.setText(ResourceUtils.getString(R.string.text_continue))

        mBinding.etPassword.setHint(ResourceUtils.getString(R.string.text_cancel_text_2))

        mBinding.tvBack.setText(ResourceUtils.getString(R.string.text_forgot_back))
        // The back link is drawn underlined and anti-aliased. setFlags replaces the paint's whole
        // flag set with just the underline flag, and anti-aliasing is then re-enabled.
        val flags = Paint.UNDERLINE_TEXT_FLAG
        mBinding.tvBack.getPaint().setFlags(flags)
        mBinding.tvBack.getPaint().setAntiAlias(true)
    }


    /**
     * The button is disabled first, so clearing the field disables it. Trimming means "   "
     * becomes "" and stays disabled, while " ab " becomes "ab" and enables it.
     */
    private fun checkPassWord() {
        val password = mBinding.etPassword.getText().toString().trim()
        mViewModel.continueEnable.set(false)
        if (TextUtils.isEmpty(password)) {
            return
        }
        if (password.length > 0) {
            mViewModel.continueEnable.set(true)
        }
    }


    /**
     * Dispatches on the clicked view's id. Ids other than these two are ignored.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_continue -> {
                if (PrivateTextUtil.isFastClick()) {
                    checkData()
                }
            }
            R.id.tv_back -> {
                MainActivity.start(this, 1)
            }
        }
    }

    private fun checkData() {
        // Validation runs on the trimmed text, so leading or trailing spaces are not part of what
        // isPassword sees. A rejected value shows a toast and sends no request.
        val password = mBinding.etPassword.getText().toString().trim()
        if (RegexUtils.isPassword(password)) {
            mViewModel.cancalAccount(this)
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.text_check_pass))
        }
    }

    companion object

}
