/*
 * Shows a device-search help screen with a dark title bar, two tips and an underlined link that
 * opens the device feedback dialog. getBinding sets the layout and obtains a ViewModelCheck.
 * afterCreate then styles the title bar and fills in the text. afterCreate reads mBinding, which
 * getBinding assigns, so it depends on getBinding having run first.
 */
package com.obvomex.tribit.moduledevice.activity

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityDeviceNotListBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelCheck
import com.obvomex.tribit.utils.DialogDefault

class DeviceNotListActivity : BaseActivity() {
    lateinit var mViewModel: ViewModelCheck
    lateinit var mBinding: ActivityDeviceNotListBinding

    var deviceLists = ArrayList<Any>()

    var deviceMore = ArrayList<Any>()

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_device_not_list)
        mBinding.lifecycleOwner = this
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ViewModelCheck::class.java)

        initObserver()
        return mBinding
    }

    private fun initObserver() {
    }


    override fun initParams(savedInstanceState: Bundle?) {
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        // Gives the title bar a fixed dark background color.
        titleBar.setBackgroundColor(Color.parseColor("#3F4044"))
        initStrings()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initStrings() {
        titleBar.setTitle(ResourceUtils.getString(R.string.device_search))
        mBinding.tvTip1.text = ResourceUtils.getString(R.string.device_search_tip1)
        mBinding.tvTip1Click.text = ResourceUtils.getString(R.string.ask)
        mBinding.tvTip2.text = ResourceUtils.getString(R.string.device_search_tip2)
        // Assigning flags replaces all paint flags, which also clears anti-aliasing, so the next
        // line restores it.
        mBinding.tvTip1Click.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mBinding.tvTip1Click.paint.isAntiAlias = true
    }


    /**
     * Only the link id is handled; other clicks do nothing.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.tv_tip1_click -> DialogDefault.showDeviceFeedback(context)
        }
    }

}
