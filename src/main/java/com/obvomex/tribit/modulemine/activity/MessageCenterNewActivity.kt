/*
 * Shows a two-page message center: a ViewPager2 holding two SystemNoticeNewFragment instances,
 * switched by two header tabs or by swiping, with one shared edit button. getBinding inflates the
 * layout, creates the ViewModelMessage, builds the pager and wires the listeners. initStrings,
 * called from afterCreate, writes into mBinding, so it relies on getBinding having run first. Each
 * page's edit flag lives in the view model: isSystemEdit for page 0 and isBackEdit for page 1. The
 * edit button flips the current page's flag and passes it to that page's fragment, while a page
 * change refreshes the button from the newly shown page's flag.
 */
package com.obvomex.tribit.modulemine.activity

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityMessageCenterNewBinding
import com.obvomex.tribit.modulemine.adapter.TabLayoutFragmentAdapter
import com.obvomex.tribit.modulemine.fragment.SystemNoticeNewFragment
import com.obvomex.tribit.modulemine.viewmodel.ViewModelMessage
import com.obvomex.tribit.utils.UpdateUtils

class MessageCenterNewActivity : BaseActivity() {

    lateinit var mBinding : ActivityMessageCenterNewBinding
    lateinit var mViewModel: ViewModelMessage

    /**
     * The index matches the pager position. updateEditView casts entries 0 and 1 to
     * SystemNoticeNewFragment, so the order set in initViewPage must stay.
     */
    val fragmentList = ArrayList<Fragment>()
    val titles = ArrayList<String>()

    lateinit var adapter: TabLayoutFragmentAdapter

    /**
     * Holds the edit state last shown on the button. Only the tvEdit click writes it.
     */
    var isEdit: Boolean = false

    /**
     * Tracks the shown page and is updated by tab clicks and onPageSelected. initViewPage uses its
     * initial 0 as the start page.
     */
    var mLastPageIndex = 0

    override fun afterCreate(savedInstanceState: Bundle?) {
        UpdateUtils.synchPoint("321033")
        initStrings()
    }

    override fun getBinding() : ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_message_center_new)
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(ViewModelMessage::class.java)
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this

        initViewPage()
        initListener()

        return mBinding
    }

    private fun initListener() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }

        // Flip the current page's flag first, then read it back so the label shows the new state.
        // For example, on page 1 with isBackEdit false, one click sets it to true and the button
        // shows mine_7.
        mBinding.tvEdit.setOnClickListener {
            updateEditView()
            isEdit = if (mBinding.viewPager.currentItem == 0) mViewModel.isSystemEdit else mViewModel.isBackEdit
            updateEditView(isEdit)
        }

        // Highlights tvPre, clears tvCustom and jumps to page 0 without a scroll animation.
        mBinding.tvPre.setOnClickListener {
            mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.maincolor1))
            mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.typeface6))

            mBinding.tvPre.background = ResourceUtils.getDrawable(R.drawable.message_center_header_select_bg)
            mBinding.tvCustom.background = null

            mLastPageIndex = 0
            mBinding.viewPager.setCurrentItem(mLastPageIndex, false)
        }

        // Mirrors the tvPre handler for page 1.
        mBinding.tvCustom.setOnClickListener {
            mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.typeface6))
            mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.maincolor1))

            mBinding.tvPre.background = null
            mBinding.tvCustom.background = ResourceUtils.getDrawable(R.drawable.message_center_header_select_bg)

            mLastPageIndex = 1
            mBinding.viewPager.setCurrentItem(mLastPageIndex, false)
        }
    }

    override fun initParams(bundle: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initStrings() {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.msg_7)
        if (titles.size>0) {
            titles.clear()
        }

        mBinding.tvPre.text = ResourceUtils.getString(R.string.common_4)
        mBinding.tvCustom.text = ResourceUtils.getString(R.string.settings_30)
    }

    // Toggles the edit mode of the fragment on the current page
    private fun updateEditView() {
        // Only positions 0 and 1 are handled; any other position leaves all flags unchanged.
        when(mBinding.viewPager.currentItem) {
            0 -> {
                mViewModel.isSystemEdit = !mViewModel.isSystemEdit
                val systemNotice: SystemNoticeNewFragment = fragmentList[0] as SystemNoticeNewFragment
                systemNotice.setEditMod(mViewModel.isSystemEdit)
            }

            1 -> {
                mViewModel.isBackEdit = !mViewModel.isBackEdit
                val systemNotice: SystemNoticeNewFragment = fragmentList[1] as SystemNoticeNewFragment
                systemNotice.setEditMod(mViewModel.isBackEdit)
            }
        }
    }

    private fun initViewPage() {
        // Page 0 is built with "2" and page 1 with "0". This order ties them to the tvPre/tvCustom
        // tabs and to isSystemEdit/isBackEdit.
        fragmentList.add(SystemNoticeNewFragment("2"))
        fragmentList.add(SystemNoticeNewFragment("0"))
        adapter = TabLayoutFragmentAdapter(supportFragmentManager, fragmentList, lifecycle)
        mBinding.viewPager.adapter = adapter
        mBinding.viewPager.overScrollMode = View.OVER_SCROLL_NEVER
        // With two pages, a limit of 2 keeps the neighbouring page created alongside the visible
        // one.
        mBinding.viewPager.offscreenPageLimit = 2
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Runs for swipes as well as for tab jumps, so the header styling and edit label
            // follow the visible page either way.
            override fun onPageSelected(position: Int) {
                mLastPageIndex = position
                when(mLastPageIndex) {
                    0 -> {
                        // Only relabels the button from the stored flag; the fragment's edit mode
                        // is not touched here.
                        updateEditView(mViewModel.isSystemEdit)
                        mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.maincolor1))
                        mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.typeface6))
                        mBinding.tvPre.background = ResourceUtils.getDrawable(R.drawable.message_center_header_select_bg)
                        mBinding.tvCustom.background = null
                    }

                    1 -> {
                        updateEditView(mViewModel.isBackEdit)
                        mBinding.tvPre.setTextColor(ResourceUtils.getColor(R.color.typeface6))
                        mBinding.tvCustom.setTextColor(ResourceUtils.getColor(R.color.maincolor1))
                        mBinding.tvPre.background = null
                        mBinding.tvCustom.background = ResourceUtils.getDrawable(R.drawable.message_center_header_select_bg)
                    }

                }


            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // Selects the start page from mLastPageIndex, which is still 0 at this point.
        mBinding.viewPager.currentItem = mLastPageIndex
    }

    /**
     * Changes only the button. Edit mode shows mine_7 in typeface6, and otherwise mine_8 in
     * typeface6_50. The fragments are changed by the no-argument overload.
     */
    private fun updateEditView(isEdit: Boolean) {
        if (isEdit) {
            mBinding.tvEdit.text = ResourceUtils.getString(R.string.mine_7)
            mBinding.tvEdit.setTextColor(ResourceUtils.getColor(R.color.typeface6))
        } else {
            mBinding.tvEdit.text = ResourceUtils.getString(R.string.mine_8)
            mBinding.tvEdit.setTextColor(ResourceUtils.getColor(R.color.typeface6_50))
        }
    }
}
