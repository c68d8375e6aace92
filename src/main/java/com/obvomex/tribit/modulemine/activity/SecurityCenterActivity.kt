/*
 * Shows the account security screen, whose single handled tap opens account deletion once a
 * connectivity check and a login-type check both pass. The layout and view model are set up in
 * getBinding, and the visible text is reapplied in every onResume, so it is reloaded whenever the
 * screen returns.
 */
package com.obvomex.tribit.modulemine.activity

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivitySecurityCenterBinding
import com.obvomex.tribit.modulemine.viewmodel.ViewModelSettings
import com.obvomex.tribit.utils.DialogDefault

class SecurityCenterActivity : BaseActivity() {

    lateinit var mBinding: ActivitySecurityCenterBinding
    lateinit var mViewModel: ViewModelSettings

    override fun afterCreate(savedInstanceState: Bundle?) {
    }

    override fun getBinding(): ViewDataBinding {
        // mBinding is assigned here, so this must run before onResume reads its views.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_security_center)
        mViewModel = ViewModelProvider(this,
            ViewModelProvider.AndroidViewModelFactory(TribitApp.application)
        ).get(ViewModelSettings::class.java)
        mBinding.lifecycleOwner = this
        initObserver()
        return mBinding
    }

    override fun initParams(param: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        initStrings()
    }

    private fun initStrings() {
        // titleBar must be set by now or the !! throws; a fixed literal is prepended to the
        // localized title.
        this.titleBar!!.setTitle("Tribit" + ResourceUtils.getString(R.string.text_security_center))
        mBinding.tvCancelAccount.text = ResourceUtils.getString(R.string.setting_cancel_account_title)//注销账号
    }

    fun onClick(view: View){
        when(view.id){
            R.id.rl_cancel_account -> {

                if(NetworkUtils.isConnected()) {
                    // Deletion opens only when checkLoginType returns true; when offline, only the
                    // no-network toast appears and this check is skipped.
                    if(DialogDefault.checkLoginType(this, true))
                        ActivityUtils.startActivity(DeleteAccountActivity::class.java)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.no_net))
                }

            }
        }
    }

    private fun initObserver() {
    }

}
