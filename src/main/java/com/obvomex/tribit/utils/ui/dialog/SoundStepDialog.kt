/*
 * Guides the user through a sound test in a centered popup, with an auto-playing banner of three
 * steps above a start button and a close icon. Start reads the left and right values of the device
 * held by the hosting DeviceControlActivity. If either is empty or not positive, it shows the
 * single-test dialog and stays open. Otherwise it calls onStartAnc, dismisses, and opens
 * CheckSearchConditionActivity with the "from_sound_test" source. Close calls onCancelAnc and
 * dismisses.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView

import com.lxj.xpopup.core.CenterPopupView
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.SoundStep
import com.obvomex.tribit.moduledevice.activity.CheckSearchConditionActivity
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.ui.SoundStepAdapter
import com.to.aboomy.pager2banner.Banner
import com.to.aboomy.pager2banner.IndicatorView

class SoundStepDialog(context: Context,private val activity: Activity,private val listener:Listener): CenterPopupView(context) {
    interface Listener{
        fun onStartAnc()
        fun onCancelAnc()
    }
    override fun onCreate() {
        super.onCreate()
        val btStart = findViewById(R.id.noButton) as Button
        val btnClose = findViewById(R.id.iv_close) as ImageView
        val banner = findViewById(R.id.banner) as Banner

        btStart.text = ResourceUtils.getString(R.string.start)
        btStart.setOnClickListener {
            // The cast requires the activity passed in to be a DeviceControlActivity; any other
            // activity throws ClassCastException when start is tapped.
            val device = (activity as DeviceControlActivity).device
            // The empty check comes first so that toInt below never sees an empty string.
            if(TextUtils.isEmpty(device.left) || TextUtils.isEmpty(device.right)){
                DialogDefault.showSingleTestDialog(context)
                return@setOnClickListener
            }
            // For example, left "0" with right "80" shows the single-test dialog; a value that is
            // not numeric would make toInt throw.
            if(device.left.toInt() <= 0 || device.right.toInt() <= 0){
                DialogDefault.showSingleTestDialog(context)
                return@setOnClickListener
            }
            // The order is onStartAnc, then dismiss, then launching the next screen.
            listener.onStartAnc()
            dismiss()
            CheckSearchConditionActivity.Companion.start("from_sound_test")
        }
        btnClose.setOnClickListener {
            listener.onCancelAnc()
            dismiss()
        }
        val indicatorView = findViewById(R.id.indicator) as IndicatorView
            indicatorView.setIndicatorColor(ResourceUtils.getColor(R.color.indicator_color))
            .setIndicatorSelectorColor(ResourceUtils.getColor(R.color.indicator_selected_color))
            .setIndicatorRatio(2.0f)
            .setIndicatorRadius(2.0f)
            .setIndicatorSelectedRatio(3.5f)
            .setIndicatorSelectedRadius(2.0f)
            .setIndicatorStyle(1)
        // The steps are numbered 1 to 3, each pairing a title string with its description string,
        // and are shown in that order by the adapter.
        val data = ArrayList<SoundStep>()
        val step1 = ResourceUtils.getString(R.string.one)
        val step2 = ResourceUtils.getString(R.string.one_description)
        data.add(SoundStep(1, step1, step2))
        val step3 = ResourceUtils.getString(R.string.two)
        val step4 = ResourceUtils.getString(R.string.two_description)
        data.add(SoundStep(2, step3, step4))
        val step5 = ResourceUtils.getString(R.string.three)
        val step6 = ResourceUtils.getString(R.string.three_description)
        data.add(SoundStep(3, step5, step6))
        val adapter = SoundStepAdapter(R.layout.banner_sound_layout,data)
        banner.setIndicator(indicatorView, false)
        banner.setAdapter(adapter)
        // Pages slide over 1000 ms and advance on their own.
        banner.setPagerScrollDuration(1000)
            .setAutoPlay(true)
    }

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_sound_step_layout
    }
}
