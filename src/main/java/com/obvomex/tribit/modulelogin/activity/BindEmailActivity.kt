/*
 * Lets the user enter a region and an email address to bind during a third-party login, then opens
 * the verification code screen. start packs the third-party email and binding type into a bundle,
 * and initParams reads them back into fields. getBinding inflates the layout, creates the view
 * model and attaches the text, focus and result listeners. A button click runs checkData and then
 * asks the view model whether the email exists. When checkResult emits true, the entered user name
 * is passed on together with the stored fields.
 */
package com.obvomex.tribit.modulelogin.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.BundleUtil
import com.obvomex.tool.utils.RegexUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityBindEmailBinding
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelBindEmail
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.widget.xedittext.XEditText

class BindEmailActivity : BaseActivity() {
    companion object {
        /**
         * The keys "thirdpartEmail" and "bindingType" must match the keys read in initParams.
         * thirdpartEmail may be null, while bindingType may not.
         */
        fun start(thirdpartEmail: String?, bindingType: String) {
            //跳转并携带参数
            ActivityUtils.startActivity(
                BundleUtil.newBuilder()
                    .putString("thirdpartEmail", thirdpartEmail)
                    .putString("bindingType", bindingType)
                    .build(),
                BindEmailActivity::class.java
            )
        }
    }

    lateinit var mBinding: ActivityBindEmailBinding
    lateinit var mViewModel: ViewModelBindEmail
    /**
     * Stays "" when the extra is absent or empty, and is then forwarded as "" to
     * VerificationCodeActivity.
     */
    var thirdpartEmail: String = "" // 从第三方获取的到的邮箱
    var bindingType : String = ""// 登录的类型
    //邮箱change监听
    private val mOnXTextChangeListener: XEditText.OnXTextChangeListener =
        object : XEditText.OnXTextChangeListener {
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
                val account: String = mBinding.etusername.text.toString().trim()
                mViewModel.continueEnable.set(false)

                if (TextUtils.isEmpty(account))
                    return

                mViewModel.continueEnable.set(true)
            }

        }

    /**
     * A null bundle, a missing key or an empty string keeps the "" default for each field.
     */
    override fun initParams(bundle: Bundle?) {
        val email = bundle?.getString("thirdpartEmail")
        if (email != null) {
            if (!TextUtils.isEmpty(email))
                thirdpartEmail = email
        }

        val bindingType1 = bundle?.getString("bindingType")
        if (bindingType1 != null) {
            if (!TextUtils.isEmpty(bindingType1))
                bindingType = bindingType1
        }
    }

    override fun getBinding(): ViewDataBinding {
        // mBinding and mViewModel are lateinit and first assigned here, so the listeners and
        // onClick below must not run before this method.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_bind_email)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ViewModelBindEmail::class.java)
        mBinding.viewModel = mViewModel
        mBinding.etusername.onXTextChangeListener = mOnXTextChangeListener

        // Uses an orange underline while the field has focus and a transparent one otherwise.
        mBinding.etusername.setOnXFocusChangeListener(object : XEditText.OnXFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    mBinding.viewUsername.setBackgroundColor(resources.getColor(R.color.color_FF6921, null))
                } else {
                    mBinding.viewUsername.setBackgroundColor(resources.getColor(R.color.transparant, null))
                }
            }
        })

        // A false result does nothing. A true result starts verification with the type
        // "bindEmail".
        mViewModel.checkResult.observe(this) {
            if (it) {
                VerificationCodeActivity.start(mViewModel.userInfo.userName.get(), "bindEmail",thirdpartEmail,bindingType)
            }
        }
        return mBinding
    }

    override fun afterCreate(bundle: Bundle?) {
    }

    fun initString() {
        mBinding.tvBindEmail.setText(ResourceUtils.getString(R.string.bind_email))
        mBinding.tvArea.hint = ResourceUtils.getString(R.string.region_string)
        mBinding.etusername.hint = ResourceUtils.getString(R.string.email_string)
        mBinding.btnGetCode.text = ResourceUtils.getString(R.string.next_string)
    }

    /**
     * The texts are reapplied on each resume, so they follow any change in the resource strings.
     */
    override fun onResume() {
        super.onResume()
        initString()
    }

    fun onClick(view: View) {
        val id = view.id
        if (id == R.id.btnGetCode) {
            // The click is ignored unless isFastClick returns true.
            if (!PrivateTextUtil.isFastClick())
                return
            if (checkData()) {
                mViewModel.checkEmailExist(this)
            }
        } else if (id == R.id.tvArea) {
            mViewModel.selectRegion()
        }
    }

    //数据校验
    fun checkData(): Boolean {
        // Region is checked before email, and only the first failure shows a toast. For example,
        // an empty region with a bad email shows only the region hint.
        if (TextUtils.isEmpty(mBinding.tvArea.text.toString().trim())) {
            ToastUtils.show(ResourceUtils.getString(R.string.region_string))
            return false;
        }
        if (!RegexUtils.isEmail(mBinding.etusername.text.toString().trim())) {
            ToastUtils.show(ResourceUtils.getString(R.string.please_enter_a_valid_email))
            return false
        }
        return true
    }
}
