/*
 * Shows two collapsible account help questions with their answers. start puts the chosen type into
 * a bundle under "type", initParams reads it into index (0 if absent), and afterCreate toggles
 * answer 1 or 2 when index is 1 or 2. Clicking a question row toggles its answer through onClick,
 * and each resume sets all titles and texts again from resources.
 */
package com.obvomex.tribit.modulemine.activity

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.BundleUtil
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityAccountHelpBinding

@StabilityInferred(parameters = 0)
class AccountHelpActivity : BaseActivity() {
    companion object {
        fun start(
            type: Int
        ) {
            val bt = BundleUtil.newBuilder().putInt("type", type).build()
            ActivityUtils.startActivity(bt, AccountHelpActivity::class.java)
        }
    }

    lateinit var mBinding: ActivityAccountHelpBinding
    /**
     * 1 or 2 toggles that answer in afterCreate; the default 0, or any other value, toggles none.
     */
    var index = 0

    override fun initParams(bundle: Bundle?) {
        bundle?.let {
            index = bundle.getInt("type", 0)
        }
    }

    override fun afterCreate(bundle: Bundle?) {
        when (index) {
            1 -> answer1()
            2 -> answer2()
        }
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_account_help)
        // Lets the binding observe LiveData in the layout against this activity's lifecycle.
        mBinding.lifecycleOwner = this
        initObserver()
        return mBinding
    }

    private fun initObserver() {}

    override fun onResume() {
        super.onResume()
        initStrings()
    }

    private fun initStrings() {
        titleBar.setTitle("Tribit" + ResourceUtils.getString(R.string.account_help))
        mBinding.tvHelpTitle.text = ResourceUtils.getString(R.string.problem_help)
        mBinding.tvProblem1.text = ResourceUtils.getString(R.string.cancelled_bound_mailbox)
        mBinding.tvProblem2.text = ResourceUtils.getString(R.string.cancelled_cancel_deletion)
        mBinding.tvAnswer1.text = ResourceUtils.getString(R.string.cancelled_unbound_again)
        // Every "30" in the resource text becomes "15"; false makes the match case-sensitive,
        // which makes no difference for digits.
        mBinding.tvAnswer2.text =
            ResourceUtils.getString(R.string.cancelled_restore_account_retrieved).replace("30", "15",false)
    }

    // Toggles the answer belonging to the clicked question view
    fun onClick(view: View) {
        when (view.id) {
            R.id.rl_problem1 -> {
                answer1()
            }
            R.id.rl_problem2 -> {
                answer2()
            }
        }
    }

    fun answer2() {
        // Toggles on the current visibility: a visible answer is hidden with the down arrow,
        // otherwise it is shown with the up arrow, and viewProblem2 follows the answer.
        if (mBinding.rlAnswer2.visibility == View.VISIBLE) {
            mBinding.rlAnswer2.visibility = View.GONE
            mBinding.viewProblem2.visibility = View.GONE
            mBinding.ivProblem2.setImageResource(R.mipmap.ic_next_gray_down)
        } else {
            mBinding.rlAnswer2.visibility = View.VISIBLE
            mBinding.viewProblem2.visibility = View.VISIBLE
            mBinding.ivProblem2.setImageResource(R.mipmap.ic_next_gray_up)
        }
    }

    fun answer1() {
        // Same toggle as answer2, but with no extra view to show or hide.
        if (mBinding.rlAnswer1.visibility == View.VISIBLE) {
            mBinding.rlAnswer1.visibility = View.GONE
            mBinding.ivProblem1.setImageResource(R.mipmap.ic_next_gray_down)
        } else {
            mBinding.rlAnswer1.visibility = View.VISIBLE
            mBinding.ivProblem1.setImageResource(R.mipmap.ic_next_gray_up)
        }
    }
}
