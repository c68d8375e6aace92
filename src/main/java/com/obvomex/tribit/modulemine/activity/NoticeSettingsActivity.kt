/*
 * Notification settings screen with three switches (all messages, system notices and feedback
 * replies), persisted in SPUtils under the same keys NoticeSetNewActivity uses, so both screens
 * read and write one shared state. The flags are loaded when getBinding inflates the layout, and
 * the labels are refreshed on every onResume. onClick toggles a flag, saves it and hands it with
 * its icon view to DateUtils.updateView rather than updateView1. Unlike NoticeSetNewActivity,
 * afterCreate leaves the title bar untouched.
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
import com.obvomex.tribit.databinding.ActivityNoticeSettingsBinding
import com.obvomex.tribit.utils.DateUtils

/*
通知设置*/
class NoticeSettingsActivity : BaseActivity() {

    private var isAllMessage = false
    private var isSystemNotice = false
    private var isFeedback = false//反馈回复
    private lateinit var mBinding: ActivityNoticeSettingsBinding

    override fun initParams(savedInstanceState: Bundle?) {

    }

    override fun afterCreate(savedInstanceState: Bundle?) {
    }

    override fun getBinding(): ViewDataBinding {
        // initSetting dereferences mBinding, so the assignment has to come first.
        mBinding = DataBindingUtil.setContentView<ActivityNoticeSettingsBinding>(this, R.layout.activity_notice_settings)
        initSetting()
        return mBinding
    }

    override fun onResume() {
        super.onResume()
        // The strings are reapplied on each resume, not only on creation.
        initStrings()
    }

    private fun initStrings() {
        titleBar.setTitle(ResourceUtils.getString(R.string.notice_settings))
        mBinding.tvAllMessage.text = ResourceUtils.getString(R.string.all_message)
        mBinding.tvSystemNotice.text = ResourceUtils.getString(R.string.system_notices)
        mBinding.tvFeedback.text = ResourceUtils.getString(R.string.feedback_reply)
    }

    private fun initSetting() {
        // A flag that was never saved defaults to true, so with no stored values all three
        // switches start on.
        isAllMessage = SPUtils.getInstance().getBoolean("all_message", true)
        isSystemNotice = SPUtils.getInstance().getBoolean("system_notice", true)
        isFeedback = SPUtils.getInstance().getBoolean("feedback_reply", true)
        DateUtils.updateView(isAllMessage, mBinding.ivAll)
        DateUtils.updateView(isSystemNotice, mBinding.ivSystem)
        DateUtils.updateView(isFeedback, mBinding.ivFeedback)
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.layout_all -> {
                // All acts as a master switch: its new value is copied to both sub-flags and all
                // three are saved, so none of them can disagree afterwards.
                isAllMessage = !isAllMessage
                isSystemNotice = isAllMessage
                isFeedback = isAllMessage
                SPUtils.getInstance().put("all_message", isAllMessage)
                SPUtils.getInstance().put("system_notice", isSystemNotice)
                SPUtils.getInstance().put("feedback_reply", isFeedback)
                DateUtils.updateView(isAllMessage, mBinding.ivAll)
                DateUtils.updateView(isSystemNotice, mBinding.ivSystem)
                DateUtils.updateView(isFeedback, mBinding.ivFeedback)
            }
            R.id.layout_system -> {
                isSystemNotice = !isSystemNotice
                SPUtils.getInstance().put("system_notice", isSystemNotice)
                DateUtils.updateView(isSystemNotice, mBinding.ivSystem)
                // Only the all flag is derived here; system and feedback are toggled independently
                // of each other.
                updateAllView()
            }
            R.id.layout_feedback -> {
                isFeedback = !isFeedback
                SPUtils.getInstance().put("feedback_reply", isFeedback)
                DateUtils.updateView(isFeedback, mBinding.ivFeedback)
                updateAllView()

            }
        }

    }

    private fun updateAllView() {
        // This derives all as system AND feedback. For example, turning feedback off while system
        // is on stores all=false, and turning it back on stores all=true.
        if (isSystemNotice && isFeedback) {
            isAllMessage = true
            SPUtils.getInstance().put("all_message", isAllMessage)
            DateUtils.updateView(isAllMessage, mBinding.ivAll)
        }
        if (!isSystemNotice || !isFeedback) {
            isAllMessage = false
            SPUtils.getInstance().put("all_message", isAllMessage)
            DateUtils.updateView(isAllMessage, mBinding.ivAll)
        }
    }

}
