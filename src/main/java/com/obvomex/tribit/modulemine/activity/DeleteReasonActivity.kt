/*
 * Collects the user's reason for deleting the account before a cancellation code is requested.
 * Checking a radio button sets reasonIndex and, for options 1 to 4, saves that button's text in
 * SPUtils under "delete_reason_text"; option 5 instead shows a free-text field capped at max
 * characters. Pressing continue validates the choice, saves the index under "delete_reason" and
 * asks the view model for a code. When codeResult emits true, the observer opens the verification
 * screen with the saved email. getBinding assigns mBinding and mViewModel before it calls
 * initListener and initObserver, which both use them.
 */
package com.obvomex.tribit.modulemine.activity

import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.MainActivity
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityDeleteReasonBinding
import com.obvomex.tribit.modulelogin.activity.VerificationCodeActivity
import com.obvomex.tribit.modulemine.viewmodel.ViewModelSettings

class DeleteReasonActivity : BaseActivity(){
    /**
     * 0 means no reason chosen yet, and onClick refuses to continue while it is 0; 1 to 5 match
     * rb_1 to rb_5.
     */
    private var reasonIndex: Int =0
    lateinit var mViewModel: ViewModelSettings
    lateinit var mBinding: ActivityDeleteReasonBinding
    /**
     * Shared by the input LengthFilter and the counter text, so the limit and the displayed
     * maximum stay equal.
     */
    val max=500
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_delete_reason)
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(
            TribitApp.application)).get(ViewModelSettings::class.java)
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()

        return mBinding
    }

    override fun initParams(paramBundle: Bundle?) {

    }

    override fun afterCreate(paramBundle: Bundle?) {

    }

    private fun initObserver() {
        // Only a true result navigates; false or null emissions are ignored.
        mViewModel.codeResult.observe(this){
                t ->
            if(t==true){
                val email = SPUtils.getInstance().getString("save_email")
                VerificationCodeActivity.start(email,"cancel_account")
            }
        }
    }

    private fun initListener() {

        mBinding.rgReason.setOnCheckedChangeListener{
                _,b ->

            when(b){
                R.id.rb_1->{
                    reasonIndex=1
                    SPUtils.getInstance().put("delete_reason_text",
                        mBinding.rb1.text.toString().trim())
                }

                R.id.rb_2->{
                    reasonIndex=2
                    SPUtils.getInstance().put("delete_reason_text",
                        mBinding.rb2.text.toString().trim())
                }
                R.id.rb_3->{
                    reasonIndex=3
                    SPUtils.getInstance().put("delete_reason_text",
                        mBinding.rb3.text.toString().trim())
                }

                R.id.rb_4->{
                    reasonIndex=4
                    SPUtils.getInstance().put("delete_reason_text",
                        mBinding.rb4.text.toString().trim())
                }
                R.id.rb_5->{
                    reasonIndex=5
                }

            }
            // Reason 5 is a free-text reason, so the input field is only shown for it
            if(reasonIndex==5){
                mBinding.flReason.visibility=View.VISIBLE
            }else{
                mBinding.flReason.visibility=View.GONE
            }
        }

        // The filter stops input at max, so the counter tops out at "500/500".
        mBinding.etReason.filters= arrayOf(InputFilter.LengthFilter(max))

        mBinding.etReason.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, end: Int) {

                // s is the full text after the change, so typing 12 characters shows "12/500".
                mBinding.tvReasonCount.text= "${s.length}/$max"
            }

            override fun afterTextChanged(s: Editable) {

            }

        })

        // Initial counter before any text change fires.
        mBinding.tvReasonCount.text= "0/$max"


    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so titles, labels and hints are set again from resources each time
        // the screen returns to the foreground.
        initStrings()
    }

    private fun initStrings() {

        titleBar.setTitle(ResourceUtils.getString(R.string.cancel_tip9))
        mBinding.tvNickName.text= ResourceUtils.getString(R.string.delete_account_tip5)
        mBinding.rb1.text= ResourceUtils.getString(R.string.delete_account_tip6)
        mBinding.rb2.text= ResourceUtils.getString(R.string.delete_account_tip7)
        mBinding.rb3.text= ResourceUtils.getString(R.string.delete_account_tip8)
        mBinding.rb4.text= ResourceUtils.getString(R.string.delete_account_tip9)
        mBinding.rb5.text= ResourceUtils.getString(R.string.delete_account_tip10)

        mBinding.btnContinue.text= ResourceUtils.getString(R.string.cancel_account)
        mBinding.etReason.hint= ResourceUtils.getString(R.string.note_to_us)

        mBinding.tvBack.text= ResourceUtils.getString(R.string.video_cancel)

        // Assigning flags replaces all existing paint flags, which clears anti-aliasing, so the
        // next line sets it again.
        mBinding.tvBack.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mBinding.tvBack.paint.isAntiAlias = true;
    }

    fun onClick(view: View) {
        val id = view.id

        if(id==R.id.tv_back){
            // Leaves this flow and opens MainActivity with argument 1.
            MainActivity.start(this,1)
            return
        }else if (id==R.id.btn_continue){
            // Order of checks: a reason must be chosen, and reason 5 also needs non-blank trimmed
            // text, which is saved only once it passes. Every valid path then stores the index
            // before the code request.
            if (reasonIndex==0){
                ToastUtils.show(ResourceUtils.getString(R.string.choose_delete_reason))
                return
            }else if(reasonIndex==5){
                if (TextUtils.isEmpty(mBinding.etReason.text.toString().trim())){
                    ToastUtils.show(ResourceUtils.getString(R.string.note_to_us))
                    return
                }else{
                    SPUtils.getInstance().put("delete_reason_text",
                        mBinding.etReason.text.toString().trim())
                }
            }
            SPUtils.getInstance().put("delete_reason",reasonIndex)
            mViewModel.getCancaleCode(this)
        }

    }
}
