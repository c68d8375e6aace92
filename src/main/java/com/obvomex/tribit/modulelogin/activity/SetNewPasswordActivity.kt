/*
 * An activity where the user enters a new password twice and submits it. The two launchers in the
 * companion object pass their values as extras, and `initParams` reads them back. `getBinding`
 * needs those fields to be set already, because it hands them to the view model and observes
 * `forgotResult`. Text listeners enable the continue button once both fields have text. A click
 * validates the input and calls `setNewPassword`. A `true` result then sends the user either to
 * the login screen or to the user info screen, depending on `type`.
 */
package com.obvomex.tribit.modulelogin.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.util.Base64
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.BundleUtil
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.RegexUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivitySetNewPasswordBinding
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelSetNewPassword
import com.obvomex.tribit.modulemine.activity.UserInfoActivity
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.widget.xedittext.XEditText

@StabilityInferred(parameters = 0)
class SetNewPasswordActivity : BaseActivity() {
    /**
     * Assigned in `getBinding`, as is `mViewModel`. The listeners, `onResume` and `onClick` all
     * read them, so using either one earlier throws `UninitializedPropertyAccessException`.
     */
    private lateinit var mBinding: ActivitySetNewPasswordBinding
    private lateinit var mViewModel: ViewModelSetNewPassword
    private var account: String? = null
    /**
     * After success, the value "forgetpassword" routes to `LoginActivity`. Any other value,
     * including null, routes to `UserInfoActivity`.
     */
    private var type: String? = null
    /**
     * Reaches the view model only when `thirdpartEmail` is non-empty, so a binding type sent
     * without an email is ignored.
     */
    private var bindingType: String? = null
    private var thirdpartEmail: String? = null //绑定的邮箱

    /**
     * The keys must match those written by `start`. A null bundle leaves all four fields null.
     */
    override fun initParams(intent: Bundle?) {
        intent?.run {
            account = getString("account")
            type = getString("type")
            thirdpartEmail = getString("thirdpartEmail")
            bindingType = getString("bindingType")
        }
    }

    override fun getBinding(): ViewDataBinding {

        // Inflates the layout and sets it as the content view in one step. The view model comes
        // from a provider scoped to this activity.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_set_new_password)
        mViewModel =
            ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(
                ViewModelSetNewPassword::class.java
            )
        mBinding.viewModel = mViewModel
        mViewModel.setEmail(account)
        // `account` is passed on even when null, but `type` is passed only when present.
        type?.let { mViewModel.setPageType(it) }
        if (!TextUtils.isEmpty(thirdpartEmail)) {
            mViewModel.setThirdpartEmail(thirdpartEmail)
            mViewModel.setBindingType(bindingType)
        }
        initListener()
        // Only a `true` result does anything. A `false` result gives no navigation and no toast.
        mViewModel.forgotResult.observe(this, Observer<Boolean> {
            if (it) {
                if ("forgetpassword" == type) {
                    val intent = Intent(this, LoginActivity::class.java)
                    // `CLEAR_TASK` together with `NEW_TASK` empties the back stack, so the login
                    // screen becomes the root and Back cannot return here.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

                    ActivityUtils.startActivity(intent)
                } else {
                    val new_password: String = mBinding.etPassword.text.toString().trim()
                    SPUtils.getInstance().put(
                        "token_word",
                        Base64.encodeToString(new_password.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
                    )
                    UpdateUtils.synchPoint("32103221")
                    ActivityUtils.startActivity(Intent(this, UserInfoActivity::class.java))
                }
                // Shown after either branch has started its screen.
                ToastUtils.show(ResourceUtils.getString(R.string.updated_successfully))
            }
        })
        return mBinding
    }

    private fun initListener() {
        // Both fields share the same check, so an edit in either one re-evaluates the button.
        mBinding.etPassword.setOnXTextChangeListener(mOnTextChangeListenerPassword)
        mBinding.etPasswordAgain.setOnXTextChangeListener(mOnTextChangeListenerPasswordAgain)
        // The divider under the field takes the business colour while focused and falls back to
        // the grey colour when focus is lost.
        mBinding.etPassword.setOnXFocusChangeListener(XEditText.OnXFocusChangeListener { view, b ->
            if (b) {
                mBinding.viewDirverPassowrd.setBackgroundColor(resources.getColor(R.color.color_main_business, null))
            } else {
                mBinding.viewDirverPassowrd.setBackgroundColor(resources.getColor(R.color.color_E5E6E9, null))
            }
        })
        mBinding.etPasswordAgain.setOnXFocusChangeListener(XEditText.OnXFocusChangeListener { view, b ->
            if (b) {
                mBinding.viewDirverPassowrdAgain.setBackgroundColor(resources.getColor(R.color.color_main_business, null))
            } else {
                mBinding.viewDirverPassowrdAgain.setBackgroundColor(resources.getColor(R.color.color_E5E6E9, null))
            }
        })
    }


    /**
     * etPassword的文本监听变化
     */
    var mOnTextChangeListenerPassword: XEditText.OnXTextChangeListener = object : XEditText.OnXTextChangeListener {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        // Only the after-change callback is used, and it runs once per edit.
        override fun afterTextChanged(editable: Editable) {
            checkPassWord()
        }
    }
    var mOnTextChangeListenerPasswordAgain: XEditText.OnXTextChangeListener =
        object : XEditText.OnXTextChangeListener {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Same behaviour as the first listener, applied to the confirmation field.
            override fun afterTextChanged(editable: Editable) {
                checkPassWord()
            }
        }

    override fun onResume() {
        super.onResume()
        // Texts and hints are reassigned on every resume, not only on the first.
        initString()
        LogUtils.d("渠道名称 ${DateUtils.getChannelName()}")
    }

    private fun initString() {
        mBinding.tvSetNewPasswordTitle.text = ResourceUtils.getString(R.string.set_new_password)
        mBinding.tvSetNewPasswordTips.text = ResourceUtils.getString(R.string.set_new_password_tips)
        mBinding.btnContinue.text = ResourceUtils.getString(R.string.continues)
        mBinding.etPassword.setHint(ResourceUtils.getString(R.string.two_choose_password))

        mBinding.etPasswordAgain.setHint(ResourceUtils.getString(R.string.confirm_password))
    }

    override fun afterCreate(bundle: Bundle?) {
    }

    /**
     * Only the continue button's id is handled, and other ids do nothing. `checkData` runs only
     * when `isFastClick` returns true.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_continue -> {
                if (PrivateTextUtil.isFastClick()) {
                    checkData()
                }
            }
        }
    }

    /**
     * Disables the button first, then enables it only when both trimmed fields are non-empty. For
     * example, a field holding "   " trims to "" and keeps the button disabled. Whether the two
     * passwords match is not checked here.
     */
    fun checkPassWord() {
        var etPassword = mBinding.etPassword.text.toString().trim()
        var etPasswordAgain = mBinding.etPasswordAgain.text.toString().trim()
        mViewModel.continueEnable.set((false))
        if (TextUtils.isEmpty(etPassword) || TextUtils.isEmpty(etPasswordAgain)) {
            return
        }
        if (etPassword.isNotEmpty() && etPasswordAgain.isNotEmpty()) {
            mViewModel.continueEnable.set(true)
        }
    }

    private fun checkData() {
        var etPassword = mBinding.etPassword.text.toString().trim()
        var etPasswordAgain = mBinding.etPasswordAgain.text.toString().trim()
        // The format is checked on the first field only. Equality is tested afterwards, so a badly
        // formed password shows the format toast even when both fields match.
        if (!RegexUtils.isPassword(etPassword)) {
            ToastUtils.show(ResourceUtils.getString(R.string.password_is_invalid))
            return
        }
        // The comparison uses trimmed text, so "abc1 " and "abc1" count as equal.
        if (etPasswordAgain != etPassword) {
            ToastUtils.show(ResourceUtils.getString(R.string.passwords_entered_twice_inconsistent))
            return
        }
        // Reached only when both checks pass. The result comes back through `forgotResult`.
        mViewModel.setNewPassword(this)
    }

    companion object{
        /**
         * Leaves out `thirdpartEmail` and `bindingType`, so both are null in `initParams` and the
         * third-party branch in `getBinding` is skipped.
         */
        fun start(account: String?, type: String?){
            ActivityUtils.startActivity(
                BundleUtil.newBuilder()
                    .putString("account", account)
                    .putString("type", type)
                    .build(), SetNewPasswordActivity::class.java
            )
        }

        /**
         * Passes all four extras. Non-empty `thirdpartEmail` and `bindingType` values are
         * forwarded to the view model.
         */
        fun start(account: String?, type: String?, thirdpartEmail:String?, bindingType:String?){
            ActivityUtils.startActivity(
                BundleUtil.newBuilder()
                    .putString("account", account)
                    .putString("type", type)
                    .putString("thirdpartEmail", thirdpartEmail)
                    .putString("bindingType", bindingType)
                    .build(), SetNewPasswordActivity::class.java
            )
        }
    }
}
