/*
 * Shows a screen saying the account deletion is pending, with text refreshed from resources each
 * time the screen resumes. Both the navigation button and the return button call
 * DialogDefault.logoutAndClearToken, so there is no way off this screen that keeps the session.
 * mBinding is set in getBinding and used later by both handlers.
 */
package com.obvomex.tribit.modulemine.activity

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityCancelAccountBinding
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.UpdateUtils

class CancelAccountActivity : BaseActivity() {
    lateinit var mBinding: ActivityCancelAccountBinding

    override fun initParams(bundle: Bundle?) {

    }

    override fun afterCreate(bundle: Bundle?) {
        // Back navigation logs out instead of just closing the screen.
        titleBar.setNavigationOnClickListener {
            DialogDefault.logoutAndClearToken(mBinding.root.context)
        }
        UpdateUtils.synchPoint("32103101")
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this,R.layout.activity_cancel_account)
        mBinding.lifecycleOwner = this
        return mBinding
    }

    override fun onResume() {
        super.onResume()
        // The strings are set on every resume, not once at creation, so text is rebuilt each time
        // the screen comes back.
        initStrings()
    }

    private fun initStrings(){
        titleBar.title = ResourceUtils.getString(R.string.cancel_account)
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.account_pending)

        var deletionTimeText = ResourceUtils.getString(R.string.msg_last_deletion_time)
        var changeLoginText = ResourceUtils.getString(R.string.msg_change_login)

        // Every "30" in these strings becomes "15", including inside a longer number.
        deletionTimeText = deletionTimeText.replace("30","15")
        changeLoginText = changeLoginText.replace("30","15")
        mBinding.tvContent1.text = deletionTimeText
        mBinding.tvContent2.text = changeLoginText
        mBinding.tvContent3.text = ResourceUtils.getString(R.string.msg_bind_account)

        mBinding.btnReturn.text = ResourceUtils.getString(R.string.return_today)

    }

    fun onClick(view: View){
        when(view.id){
            // Only btn_return is handled; any other view id is ignored.
            R.id.btn_return -> DialogDefault.logoutAndClearToken(mBinding.root.context)
        }
    }
}
