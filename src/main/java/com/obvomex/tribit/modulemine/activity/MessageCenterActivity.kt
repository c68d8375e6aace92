/*
 * Shows a message center with two swipeable pages of notices under a tab strip, each page with its
 * own edit mode toggled from the title bar. The binding is created in getBinding, which also
 * obtains the view model and builds the two pager pages. Every onResume adds the modify and cancel
 * actions if they are missing, restyles them, refreshes the tab titles and shows the button that
 * matches the current page. Each page's edit flag is kept on the view model, so when the user
 * swipes, the buttons follow the newly selected page's flag.
 */
package com.obvomex.tribit.modulemine.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityMessageCenterBinding
import com.obvomex.tribit.modulemine.adapter.TabLayoutFragmentAdapter
import com.obvomex.tribit.modulemine.fragment.SystemNoticeFragment
import com.obvomex.tribit.modulemine.viewmodel.ViewModelMessage
import com.obvomex.tribit.utils.UpdateUtils

/**
 * 消息中心界面
 */
class MessageCenterActivity : BaseActivity() {
    /**
     * Index 0 is the system notice page and index 1 the background notification page, matching the
     * tab titles and the cases in both updateEditView methods.
     */
    private val fragmentList: ArrayList<Fragment> = ArrayList()
    private val titles: ArrayList<String> = ArrayList()
    /**
     * Only onPageSelected writes this, so when initViewPage sets the first page it is still 0.
     */
    private var mLastPageIndex: Int = 0
    private lateinit var mViewModel: ViewModelMessage
    private lateinit var mBinding: ActivityMessageCenterBinding
    private lateinit var adapter: TabLayoutFragmentAdapter
    override fun getBinding(): ViewDataBinding {
        mBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_message_center) as ActivityMessageCenterBinding
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ViewModelMessage::class.java)
        // The binding needs the lifecycle owner so the layout can observe view model data.
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        // This has to run after mBinding is assigned, because it sets the pager's adapter and
        // callback on the binding.
        initViewPage()

        return mBinding
    }

    override fun initParams(extras: Bundle?) {

    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        UpdateUtils.synchPoint("321033")
    }

    override fun onResume() {
        super.onResume()
        initStrings()
    }

    private fun initStrings() {
        titleBar.titleView.text = ResourceUtils.getString(R.string.string_message_center)
        // editView returns false when the title bar has no modify action yet. The action is added
        // once, and editView is then called again so the new view gets its colour and text.
        if (!editView()) {//编辑按钮
            // Tapping modify hides it, shows cancel and flips the current page's edit flag. For
            // example, on page 1 with isBackEdit false, the flag becomes true and fragment 1
            // enters edit mode.
            titleBar.addActionText(ResourceUtils.getString(R.string.string_modify), R.string.string_modify) {
                titleBar.getActionView(R.string.string_modify).visibility = View.GONE
                titleBar.getActionView(R.string.string_cancel).visibility = View.VISIBLE
                updateEditView()
            }
            editView()
        }
        if (!cancelView()) {//取消按钮
            titleBar.addActionText(
                ResourceUtils.getString(R.string.string_cancel),
                R.string.string_cancel
            ) {
                titleBar.getActionView(R.string.string_modify).visibility = View.VISIBLE
                titleBar.getActionView(R.string.string_cancel).visibility = View.GONE
                updateEditView()
            }
            cancelView()
        }
        // Makes the buttons match the visible page's stored flag, since the same two actions are
        // shared by both pages.
        updateEditView(if (mBinding.viewPager.currentItem == 1) mViewModel.isBackEdit else mViewModel.isSystemEdit)
        // Clearing first keeps the list at exactly two titles however many times onResume runs.
        if (titles.size > 0) {
            titles.clear()
        }
        titles.add(ResourceUtils.getString(R.string.string_system_notice))
        titles.add(ResourceUtils.getString(R.string.str_background_notification))

        //关联viewPage
        mBinding.tabCourse.setViewPager(mBinding.viewPager, titles)
    }

    /**
     * 点击编辑界面按钮
     */
    private fun updateEditView() {
        // Only the current page's flag changes. If the page index is neither 0 nor 1, nothing
        // happens.
        when(mBinding.viewPager.currentItem){
            0->{
                mViewModel.isSystemEdit = !mViewModel.isSystemEdit
                (fragmentList[0] as SystemNoticeFragment).setEditMod(mViewModel.isSystemEdit)
            }
            1->{
                mViewModel.isBackEdit = !mViewModel.isBackEdit
                (fragmentList[1] as SystemNoticeFragment).setEditMod(mViewModel.isBackEdit)
            }
        }
    }

    /**
     * TabLayoutViewPage2 数据初始化
     */
    fun initViewPage() {
        // The fragments are given the arguments "2" and "0". Their order fixes which fragment each
        // pager index casts to.
        fragmentList.add(SystemNoticeFragment("2"))
        fragmentList.add(SystemNoticeFragment("0"))
        adapter = TabLayoutFragmentAdapter(supportFragmentManager, fragmentList, lifecycle)
        mBinding.viewPager.adapter = adapter
        mBinding.viewPager.overScrollMode = View.OVER_SCROLL_NEVER
        // With only two pages, this limit keeps both fragments alive, so each page keeps its edit
        // mode while the other page is shown.
        mBinding.viewPager.offscreenPageLimit = 2
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // If the user swipes from page 1 while it is editing to page 0 with isSystemEdit
            // false, modify shows again and page 1 stays in edit mode.
            override fun onPageSelected(position: Int) {
                mLastPageIndex = position
                when (mLastPageIndex) {
                    0 -> {
                        updateEditView(mViewModel.isSystemEdit)
                    }
                    1 -> {
                        updateEditView(mViewModel.isBackEdit)
                    }
                }
            }
        })
        //初始化tab
        mBinding.viewPager.currentItem = mLastPageIndex //初始化第一个显示的Tab
    }

    /**
     * This only switches which of the two buttons is visible. It changes no flag and no fragment.
     */
    fun updateEditView(isEdit: Boolean) {
        if (isEdit){
            titleBar.getActionView(R.string.string_modify).visibility = View.GONE
            titleBar.getActionView(R.string.string_cancel).visibility = View.VISIBLE
        }else{
            titleBar.getActionView(R.string.string_modify).visibility = View.VISIBLE
            titleBar.getActionView(R.string.string_cancel).visibility = View.GONE
        }
    }

    /**
     * Returns whether the modify action exists. When it does, the view is styled with the theme
     * colour.
     */
    fun editView(): Boolean {
        val view: View? = titleBar.getActionView(R.string.string_modify)
        if (view != null) {
            (view as TextView).let {
                it.setTextColor(ResourceUtils.getColor(R.color.color_theme))
                it.text = ResourceUtils.getString(R.string.string_modify)
            }
            return true
        }
        return false
    }

    /**
     * This works like editView, but for the cancel action, which is coloured red.
     */
    fun cancelView(): Boolean {
        val view: View? = titleBar.getActionView(R.string.string_cancel)
        if (view != null) {

            (view as TextView).let {
                it.setTextColor(ResourceUtils.getColor(R.color.color_red))
                it.text = ResourceUtils.getString(R.string.string_cancel)
            }
            return true
        }
        return false
    }
}
