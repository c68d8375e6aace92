/*
 * Shows a screen for an account whose cancellation is pending, filled from a LoginBean and a type
 * passed in the extras, and lets the user resume the account, register, log out or continue as a
 * guest. initParams reads the extras, getBinding inflates the layout, creates ViewModelLogin and
 * subscribes to its main signal, and afterCreate then fills the views. The type picks which of two
 * view groups is visible. Resume and register both go through ViewModelLogin.accountResume, and a
 * true value from getMain opens MainActivity.
 */
package com.obvomex.tribit.modulemine.activity

import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.MainActivity
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.LoginBean
import com.obvomex.tribit.databinding.ActivityAccountResumeBinding
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelLogin
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.GlideUtils
import com.obvomex.tribit.utils.UpdateUtils

class AccountResumeActivity:BaseActivity() {
    lateinit var mBinding: ActivityAccountResumeBinding
    lateinit var mViewModel: ViewModelLogin
    var type = 0
    lateinit var info: LoginBean
    override fun initParams(bundle: Bundle?) {
        if (null != bundle) {
            // With no "type" extra the value stays 0, which selects the user block in afterCreate.
            type = bundle.getInt("type", 0)
            // info is set only when a "loginBean" extra exists, so afterCreate must check
            // isInitialized before reading it; an extra of any other type makes the cast throw.
            bundle.getSerializable("loginBean")?.let {
                info = it as LoginBean
            }
        }
    }

    override fun afterCreate(bundle: Bundle?) {

        // The same string is both the label and the key of the action, and getActionView below
        // finds it by that key, so the two must stay equal.
        titleBar.addActionText(ResourceUtils.getString(R.string.cancel_ok),ResourceUtils.getString(R.string.cancel_ok)
        ) { _ ->
            DialogDefault.logoutAndClearToken(mBinding.root.context)
        }

        titleBar.getActionView(ResourceUtils.getString(R.string.cancel_ok)).apply {
            // The cast throws if the action view is not a TextView.
            this as TextView
            setTextColor(ResourceUtils.getColor(R.color.red))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        }

        initStrings()
        // mBinding and mViewModel are lateinit fields set in getBinding, so that method must have
        // run before this one.
        if (this::info.isInitialized) {
            // cancelDate must be non-null whenever info is present, or the !! throws.
            mBinding.tvCancelDate.text = DateUtils.getCacelDateShort(info.cancelDate!!)
            if (TextUtils.isEmpty(info.userNkname)) {
                mBinding.tvNickName.text = ":"
            } else {
                mBinding.tvNickName.text = info.userNkname
            }

            // The stored head URL is always overwritten, with an empty string when there is no
            // picture, so an earlier user's URL is not kept.
            if (TextUtils.isEmpty(info.userPic)) {
                SPUtils.getInstance().put("user_head_url", "")
                mBinding.ivHead.setImageResource(R.mipmap.ic_acatar)
            } else {
                SPUtils.getInstance().put("user_head_url", info.userPic)
                GlideUtils.setImageCache(mBinding.root.context,info.userPic,mBinding.ivHead)
            }

            // type 0 shows the user, inside and second content views and hides the out view; any
            // other value, such as 1, does the reverse.
            if (type == 0) {
                mBinding.llUser.visibility = View.VISIBLE
                mBinding.ll30in.visibility = View.VISIBLE
                mBinding.tvContent2.visibility = View.VISIBLE
                mBinding.ll30out.visibility = View.GONE
            } else {
                mBinding.llUser.visibility = View.GONE
                mBinding.ll30in.visibility = View.GONE
                mBinding.tvContent2.visibility = View.GONE
                mBinding.ll30out.visibility = View.VISIBLE
            }
        }

        UpdateUtils.synchPoint("3210191")

        // Manufacturer and model are joined by two spaces, so "X" and "Y" give "X  Y".
        mViewModel.mobModel = Build.MANUFACTURER + "  " + Build.MODEL
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_account_resume)
        mBinding.lifecycleOwner = this
        mViewModel = ViewModelProvider(
            this, ViewModelProvider.AndroidViewModelFactory(application)).get(
            ViewModelLogin::class.java
        );
        initObserver()
        return mBinding
    }

    private fun initObserver(){
        // Only true starts MainActivity; false is ignored, and the observer is tied to this
        // activity's lifecycle.
        mViewModel.getMain().observe(this) {
            if (it){
                MainActivity.start(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }



    private fun initStrings() {
        titleBar.title = "Tribit"
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.my_account_wilcancel)


        var resumeTipsText = ResourceUtils.getString(R.string.tips_account_resume)
        var contentOutText = ResourceUtils.getString(R.string.msg_100)

        // replace swaps every "30" in the text, so "300" would become "150" too.
        resumeTipsText = resumeTipsText.replace("30", "15")
        contentOutText = contentOutText.replace("30", "15")

        mBinding.tvContent1.text = ResourceUtils.getString(R.string.msg_account_settings_ready)
        mBinding.tvContent2.text = resumeTipsText
        mBinding.tvExit.text =  ResourceUtils.getString(R.string.cancel)
        mBinding.btnContinue.text = ResourceUtils.getString(R.string.continue_to)
        mBinding.tvExit.paint.flags = Paint.UNDERLINE_TEXT_FLAG // 下划线
        // 消除锯齿
        mBinding.tvExit.paint.isAntiAlias = true


        mBinding.tvTitleOut.text = ResourceUtils.getString(R.string.my_account_wilcancel)
        mBinding.tvContentOut.text = contentOutText
        mBinding.tvGuest.text =  ResourceUtils.getString(R.string.guest_login)
        mBinding.btnRegister.text = ResourceUtils.getString(R.string.register)
        mBinding.tvGuest.paint.flags = Paint.UNDERLINE_TEXT_FLAG // 下划线
        // 消除锯齿
        mBinding.tvGuest.paint.isAntiAlias = true
    }

    /**
     * Each action uses the view id, and ids not listed here do nothing.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_continue -> {
                UpdateUtils.synchPoint("3210192")
                // Continue and register call the same method and differ only in the "0" or "1"
                // argument.
                mViewModel.accountResume(this,"0")
            }
            R.id.btn_register -> {
                mViewModel.accountResume(this,"1")
            }
            R.id.tv_exit -> {//退出登录
                DialogDefault.logoutAndExit(this)
            }
            R.id.tv_guest -> {//继续游客登录
                mViewModel.showGuestLogin(this,this)
            }
        }
    }
}
