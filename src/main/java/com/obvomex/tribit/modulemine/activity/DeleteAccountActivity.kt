/*
 * Shows the first account-deletion screen. It presents the stored avatar and nickname, explanatory
 * texts, and routes onward. getBinding only inflates the layout and sets the lifecycle owner.
 * afterCreate loads the avatar, fills every text once and calls UpdateUtils.synchPoint. onClick
 * sends the user to DeleteReasonActivity, back to MainActivity, or to AccountHelpActivity with
 * topic 1 or 2.
 */
package com.obvomex.tribit.modulemine.activity

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.MainActivity
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityDeleteAccountBinding
import com.obvomex.tribit.utils.GlideUtils
import com.obvomex.tribit.utils.UpdateUtils

class DeleteAccountActivity : BaseActivity() {
    lateinit var mBinding: ActivityDeleteAccountBinding
    override fun initParams(bundle: Bundle?) {
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_delete_account)
        mBinding.lifecycleOwner = this
        return mBinding
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        // An empty or missing "user_head_url" skips the image load, so ivHead keeps whatever the
        // layout gives it.
        val url = SPUtils.getInstance().getString("user_head_url", "");
        if (!TextUtils.isEmpty(url)) {
            GlideUtils.setImageCache(mBinding.root.context, url, mBinding.ivHead);
        }
        initStrings()
        UpdateUtils.synchPoint("3210310")
    }

    override fun onResume() {
        super.onResume()

    }

    private fun initStrings() {
        titleBar.setTitle(ResourceUtils.getString(R.string.text_ware_delete_account))

        val userName = SPUtils.getInstance().getString("nick_name")

        // The colon is always shown. No stored nickname gives ":", and "abc" gives "abc:".
        if (TextUtils.isEmpty(userName)) {
            mBinding.tvNickName.setText(":")
        } else {
            val name = "$userName:"
            mBinding.tvNickName.setText(name)
        }

        mBinding.tvContent1.setText(ResourceUtils.getString(R.string.text_delete_account_process))
        mBinding.tvContent2.setText(ResourceUtils.getString(R.string.text_delete_account_final))


        val tempSalesReturned = ResourceUtils.getString(R.string.text_sales_returned)
        val tempBack = ResourceUtils.getString(R.string.text_back_on_sale)
        // replace swaps every occurrence of "30" in each loaded string for "15". For example,
        // "x30y30" becomes "x15y15". A string without "30" is shown unchanged.
        val replaceSalesReturned = tempSalesReturned.replace("30", "15")
        val replacBack = tempBack.replace("30", "15")


        mBinding.tvContent3.setText(replaceSalesReturned)
        mBinding.tvContent4.setText(replacBack)
        mBinding.tvContent5.setText(ResourceUtils.getString(R.string.text_account_leave_content1))
        mBinding.tvContent6.setText(ResourceUtils.getString(R.string.text_come_back_by_last_order))


        mBinding.btnContinue.setText(ResourceUtils.getString(R.string.text_tracking_line_8))

        mBinding.tvBack.setText(ResourceUtils.getString(R.string.text_forgot_back))
        // setFlags replaces all paint flags with the underline flag, so anti-aliasing is switched
        // back on afterwards.
        val flags = Paint.UNDERLINE_TEXT_FLAG
        mBinding.tvBack.getPaint().setFlags(flags)
        mBinding.tvBack.getPaint().setAntiAlias(true)

        mBinding.tvTitleQuestion.setText(ResourceUtils.getString(R.string.text_have_question))
        mBinding.tvQuestion1.setText(ResourceUtils.getString(R.string.text_verify_question))
        mBinding.tvQuestion2.setText(ResourceUtils.getString(R.string.text_verify_question_2))

    }

    /**
     * Dispatches on view id. Both question links open the same help screen and differ only in the
     * number passed to AccountHelpActivity.start.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_continue -> {
                ActivityUtils.startActivity(DeleteReasonActivity::class.java)
            }

            R.id.tv_back -> {
                MainActivity.start(this, 1)
            }
            R.id.tv_question_1 -> {
                AccountHelpActivity.start(1)
            }

            R.id.tv_question_2 -> {
                AccountHelpActivity.start(2)
            }
        }
    }
}
