/*
 * Shows three notification switches (all messages, system notices and feedback replies), each
 * stored as a boolean in SPUtils under "all_message", "system_notice" and "feedback_reply", the
 * same keys NoticeSettingsActivity uses. getBinding inflates the layout and loads the flags, and
 * onResume sets the labels. onClick flips a flag, saves it and passes it with its icon view to
 * DateUtils.updateView1. The all-messages switch sets the other two, and they feed back into it
 * through updateAllView, so after each click the stored all-message flag equals system AND
 * feedback.
 */
package com.obvomex.tribit.modulemine.activity

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityNoticeSettingsNewBinding
import com.obvomex.tribit.utils.DateUtils

class NoticeSetNewActivity : BaseActivity() {

    /**
     * These are copies of the stored flags. They stay false until initSetting runs, and a missing
     * preference reads as true.
     */
    private var isAllMessage = false
    private var isSystemNotice = false
    private var isFeedback = false//反馈回复
    private lateinit var mBinding : ActivityNoticeSettingsNewBinding

    override fun initParams(savedInstanceState: Bundle?) {

    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.c1))
    }

    override fun getBinding(): ViewDataBinding {
        // mBinding must be set before initSetting, which reads the icon views from it; calling
        // initSetting first would throw on the uninitialised lateinit.
        mBinding = DataBindingUtil.setContentView<ActivityNoticeSettingsNewBinding>(this, R.layout.activity_notice_settings_new)
        initSetting()
        return mBinding
    }

    override fun onResume() {
        super.onResume()
        initStrings()
    }

    private fun initStrings() {
        titleBar.setTitle(ResourceUtils.getString(R.string.notice_settings))
        mBinding.tvAllMessage.text = ResourceUtils.getString(R.string.all_message)
        mBinding.tvSystemNotice.text = ResourceUtils.getString(R.string.system_notices)
        mBinding.tvFeedback.text = ResourceUtils.getString(R.string.feedback_reply)
    }

    fun initSetting() {
        isAllMessage = SPUtils.getInstance().getBoolean("all_message", true)
        isSystemNotice = SPUtils.getInstance().getBoolean("system_notice", true)
        isFeedback = SPUtils.getInstance().getBoolean("feedback_reply", true)
        DateUtils.updateView1(isAllMessage, mBinding.ivAll)
        DateUtils.updateView1(isSystemNotice, mBinding.ivSystem)
        DateUtils.updateView1(isFeedback, mBinding.ivFeedback)
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.layout_all -> {
                // Toggling all copies its new value to both sub-flags; for example, turning all
                // from on to off turns system and feedback off as well.
                isAllMessage = !isAllMessage
                isSystemNotice = isAllMessage
                isFeedback = isAllMessage
                SPUtils.getInstance().put("all_message", isAllMessage)
                SPUtils.getInstance().put("system_notice", isSystemNotice)
                SPUtils.getInstance().put("feedback_reply", isFeedback)
                DateUtils.updateView1(isAllMessage, mBinding.ivAll)
                DateUtils.updateView1(isSystemNotice, mBinding.ivSystem)
                DateUtils.updateView1(isFeedback, mBinding.ivFeedback)
            }
            R.id.layout_system -> {
                isSystemNotice = !isSystemNotice
                SPUtils.getInstance().put("system_notice", isSystemNotice)
                DateUtils.updateView1(isSystemNotice, mBinding.ivSystem)
                updateAllView()
            }
            R.id.layout_feedback -> {
                isFeedback = !isFeedback
                SPUtils.getInstance().put("feedback_reply", isFeedback)
                DateUtils.updateView1(isFeedback, mBinding.ivFeedback)
                updateAllView()

            }
        }

    }

    fun updateAllView() {
        // These two tests are complements, so exactly one of them runs. All is true only when both
        // sub-flags are; for example, system on and feedback off leaves all off.
        if (isSystemNotice && isFeedback) {
            isAllMessage = true
            SPUtils.getInstance().put("all_message", isAllMessage)
            DateUtils.updateView1(isAllMessage, mBinding.ivAll)
        }
        if (!isSystemNotice || !isFeedback) {
            isAllMessage = false
            SPUtils.getInstance().put("all_message", isAllMessage)
            DateUtils.updateView1(isAllMessage, mBinding.ivAll)
        }
    }

}
