/*
 * Shows the newer account security screen with the same flow as SecurityCenterActivity: a tap on
 * the cancel-account row opens account deletion only when online and when a login-type check
 * passes. It differs by painting the title bar white in afterCreate, by using the plain localized
 * title, and by calling checkLoginTypeNew. Text is reapplied on every onResume, so it is reloaded
 * whenever the screen returns.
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
import com.obvomex.tribit.databinding.ActivitySecurityCenterNewBinding
import com.obvomex.tribit.modulemine.viewmodel.ViewModelSettings
import com.obvomex.tribit.utils.DialogDefault

class SecurityCenterNewActivity : BaseActivity() {

    lateinit var mBinding: ActivitySecurityCenterNewBinding
    lateinit var mViewModel: ViewModelSettings

    override fun afterCreate(savedInstanceState: Bundle?) {
        // titleBar must already exist when afterCreate runs, or the !! throws.
        titleBar!!.setBackgroundColor(ResourceUtils.getColor(R.color.color_white))
    }

    override fun getBinding(): ViewDataBinding {
        // mBinding is assigned here, before onResume reads tvCancelAccount.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_security_center_new)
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
        this.titleBar!!.setTitle(ResourceUtils.getString(R.string.text_security_center))
        mBinding.tvCancelAccount.text = ResourceUtils.getString(R.string.setting_cancel_account_title)//注销账号
    }

    fun onClick(view: View){
        when(view.id){
            R.id.rl_cancel_account -> {
                if(NetworkUtils.isConnected()) {
                    // Only a true result from checkLoginTypeNew opens deletion; any other view id
                    // is ignored by the when.
                    if(DialogDefault.checkLoginTypeNew(this, true))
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
