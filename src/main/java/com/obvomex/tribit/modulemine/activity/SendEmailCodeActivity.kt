/*
 * Lets the user resend a password-reset check for a stored email and moves on to code verification
 * when the server accepts it. On each resume the address is read from preferences under
 * "save_email", shown, and kept in email. The resend button sends that address along with the
 * stored API language. A zero response code opens the verification screen for that address, any
 * other code shows the server message, and a network failure shows the exception text.
 */
package com.obvomex.tribit.modulemine.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.databinding.ActivitySendEmailCodeBinding
import com.obvomex.tribit.http.model.CheckEmailBackPwd
import com.obvomex.tribit.modulelogin.activity.VerificationCodeActivity
import com.obvomex.tribit.utils.ui.PrivateTextUtil

/**
 * 找回密码页面 SendEmailCodeActivity
 */
class SendEmailCodeActivity : BaseActivity() {

    lateinit var mBinding: ActivitySendEmailCodeBinding
    /**
     * Starts empty and is filled in initStrings, so a request uses the address read at the latest
     * resume.
     */
    var email = ""

    override fun afterCreate(savedInstanceState: Bundle?) {
        setStatusBarLightMode(false)
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_send_email_code)
        mBinding.lifecycleOwner = this
        return mBinding
    }

    override fun initParams(param: Bundle?) {

    }

    override fun onResume() {
        super.onResume()
        initStrings()
    }

    private fun initStrings() {
        email = SPUtils.getInstance().getString("save_email")
        mBinding.tvEmail.text = email
        mBinding.tvVerifyTitle.text = ResourceUtils.getString(R.string.text_verify_title_pwd)
        mBinding.tvVerifyTips.text = ResourceUtils.getString(R.string.text_verify_tips)
        mBinding.btnResend.text = ResourceUtils.getString(R.string.text_resend)
    }

    fun onClick(view: View){
        when(view.id){
            R.id.btn_resend -> {
                // The request goes out only when isFastClick returns true; otherwise the tap is
                // dropped.
                if (PrivateTextUtil.isFastClick())
                    checkEmailExist()
            }
        }
    }

    //判断邮箱是否存在
    fun checkEmailExist() {
        // Falls back to "en_US" when no language has been saved.
        val lang = SPUtils.getInstance().getString("api_lang", "en_US")
        val model = CheckEmailBackPwd(email, lang)
        EasyHttp.get(this)
            .api(model)//请求实体
            .request(object : OnHttpListener<BaseData<Any>> {
                override fun onHttpSuccess(result: BaseData<Any>) {
                    // Zero means accepted; for any other code the server's resp_msg is toasted, or
                    // nothing is shown when it is null.
                    if (result.resp_code == 0)//去验证码页面
                        VerificationCodeActivity.start(email,"accountSecurity")
                    else
                        result.resp_msg?.let { ToastUtils.show(it) }
                }

                override fun onHttpFail(e: Throwable) {
                    // Failures are logged and their message is shown to the user.
                    e.printStackTrace()
                    // If the exception has no message, its toString text is shown instead.
                    ToastUtils.show(e.message ?: e.toString())
                }
            })
    }

    companion object {
        //跳转页面
        fun start(context: Context){
            val intent = Intent(context, SendEmailCodeActivity::class.java)
            // The new-task flag lets the intent start outside an Activity context; the context
            // argument is used only to build the intent.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ActivityUtils.startActivity(intent)
        }
    }
}
