/*
 * Entry screen offering log-in and sign-up, with a switch that picks the test or release HTTP
 * server. getBinding reads the stored server flag, defaulting to SConfig.IS_TEST, and applies the
 * matching server to EasyConfig. The switch listener then keeps the server, SConfig.IS_TEST and
 * the stored flag in step. afterCreate shows an off-site login notice when "other_login" is set,
 * clearing that flag as the dialog appears.
 */
package com.obvomex.tribit.modulelogin.activity

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.hjq.http.EasyConfig
import com.obvomex.commondialog.dialog.NormalDialog
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityPrepareBinding
import com.obvomex.tribit.http.server.ReleaseServer
import com.obvomex.tribit.http.server.TestServer
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.UpdateUtils

class PrepareActivity : com.obvomex.tribit.base.BaseActivity() {
    /**
     * Built at most once and kept so onDestroy can dismiss it.
     */
    private var dialog: NormalDialog?= null
    lateinit var mBinding: ActivityPrepareBinding
    override fun initParams(bundle: Bundle?) {

    }

    override fun afterCreate(bundle: Bundle?) {
        val otherLogin = SPUtils.getInstance().getBoolean("other_login",false)
        if(otherLogin){
            showOffsiteLogin()
        }
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_prepare)
        mBinding.lifecycleOwner = this
        val instance = SPUtils.getInstance()
        val isHttpTest = instance.getBoolean(SConfig.IS_HTTP_TEST, SConfig.IS_TEST)
        if (isHttpTest) {
            // The initial state is set before the listener is attached, so restoring it does not
            // run the listener's writes.
            mBinding.swTest.isChecked = true
            mBinding.swTest.text = "Test"
            EasyConfig.getInstance().setServer(TestServer())
        } else {
            mBinding.swTest.isChecked = false
            mBinding.swTest.text = "Online"
            EasyConfig.getInstance().setServer(ReleaseServer())
            // Only the release branch writes the flag back; the test branch leaves the stored
            // value as it is.
            SPUtils.getInstance().put(SConfig.IS_HTTP_TEST, false)
        }
        // Each toggle switches the server at once and saves the choice, so it holds on the next
        // launch.
        mBinding.swTest.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                mBinding.swTest.text = "Test"
                EasyConfig.getInstance().setServer(TestServer())
                SConfig.IS_TEST = true
                SPUtils.getInstance().put(SConfig.IS_HTTP_TEST, true)
            } else {
                mBinding.swTest.text = "Online"
                EasyConfig.getInstance().setServer(ReleaseServer())
                SConfig.IS_TEST = false
                SPUtils.getInstance().put(SConfig.IS_HTTP_TEST, false)
            }
        }
        return mBinding
    }

    override fun onResume() {
        super.onResume()
        mBinding.btnLogin.text = ResourceUtils.getString(R.string.login_log_in)
        mBinding.btnRegister.text = ResourceUtils.getString(R.string.login_click_sign_up)
    }

    /**
     * Dispatches by view id; ids other than the two buttons are ignored.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_login -> {
                ActivityUtils.startActivity(LoginActivity::class.java)
            }

            R.id.btn_register -> {
                UpdateUtils.synchPoint("321018")
                ActivityUtils.startActivity(RegisterActivity::class.java)
            }
        }
    }

    //异地登录
    private fun showOffsiteLogin() {
        // Created only on the first call; later calls reuse the same dialog.
        if (dialog == null) {
            dialog = DialogHelper.getDefaultNormalDialog(context)
                .setContent(ResourceUtils.getString(R.string.dialog_log_off_site_login_content))
                .setPositiveText(ResourceUtils.getString(R.string.dialog_log_off_login_status))
                .setPositiveListener(object : BaseDialog.OnDialogClickListener{
                    // The positive button only closes the notice; it starts no other action.
                    override fun onClick(dialog: BaseDialog?) {
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                    }
                })
        }
        // The flag is cleared only when the dialog is actually shown, so the notice appears once
        // per flagged login.
        if (dialog !=null && !dialog!!.isShowing){
            SPUtils.getInstance().put("other_login",false)
            dialog!!.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here stops the dialog's window from outliving this activity.
        if (dialog!=null){
            dialog!!.dismiss()
        }
    }
}
