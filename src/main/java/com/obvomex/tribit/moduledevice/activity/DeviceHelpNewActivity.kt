/*
 * Help screen shown while adding an accessory. It fills its text views from string resources,
 * splits each combined resource into a heading and a body, tints the numbered headings, and routes
 * taps to feedback, the web help center or closing. getBinding sets mBinding and wires the
 * listeners, and the other methods read mBinding, so getBinding must run before afterCreate and
 * initStrings. The stored "app_language" preference decides which question mark splits the
 * suggestion text, which connection images appear and which help path loads.
 */
package com.obvomex.tribit.moduledevice.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityDeviceHelpNewBinding
import com.obvomex.tribit.event.ResearchEvent
import com.obvomex.tribit.modulecommon.webview.WebViewActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelCheck
import com.obvomex.tribit.modulemine.activity.FeedBackNewActivity
import com.obvomex.tribit.utils.UpdateUtils
import org.greenrobot.eventbus.EventBus

class DeviceHelpNewActivity : BaseActivity() {

    /**
     * Set in getBinding; every view access in this class goes through it.
     */
    lateinit var mBinding: ActivityDeviceHelpNewBinding
    /**
     * Scoped to this activity through an AndroidViewModelFactory built from the application.
     */
    lateinit var mViewModel: ViewModelCheck

    override fun afterCreate(savedInstanceState: Bundle?) {
        titleBar.addActionIcon(R.drawable.icon_close, "help") {
            finish()
        }
        initStrings()
        UpdateUtils.synchPoint("3210220")
        // Only a stored value of exactly "zh" swaps in the alternate connection images. A missing
        // value reads as an empty string, so the layout's default images stay.
        if (SPUtils.getInstance().getString("app_language", "") == "zh") {
            mBinding.ivConnect.setImageResource(R.drawable.bt_01)
            mBinding.ivConnect2.setImageResource(R.drawable.bt_02)
        }


    }

    override fun initParams(savedInstanceState: Bundle?) {
    }

    override fun getBinding(): ViewDataBinding {
        // DataBindingUtil.setContentView both inflates the layout and attaches it as the content
        // view, so no separate setContentView call is needed.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_device_help_new)
        // Lets LiveData-bound expressions in the layout follow this activity's lifecycle.
        mBinding.setLifecycleOwner(this)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(this.getApplication())
        ).get(ViewModelCheck::class.java)

        // Listeners are attached only after the binding exists, because they reference its views.
        initListener()
        initObserver()
        return mBinding
    }

    private fun initListener() {
        mBinding.ivClosed.setOnClickListener {
            finish()
        }
        mBinding.tvProblemGo.setOnClickListener {
            ActivityUtils.startActivity(FeedBackNewActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()

    }


    private fun initStrings() {
        titleBar.title = ResourceUtils.getString(R.string.add_accessory)
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.device_search)
        val suggest = ResourceUtils.getString(R.string.before_searching_for_devices)
        val language = SPUtils.getInstance().getString("app_language", "en")
        // Chinese and Japanese strings use the full-width question mark, so the split character
        // follows the stored language. The resource must contain that mark, since index 1 of the
        // split is read. For example, "Still can't find it?Send feedback\n" gives "Still can't
        // find it?" and "Send feedback".
        if(language =="zh" || language =="ja" ){
            mBinding.tvProblem.text =suggest.split("？")[0]+"？"
            mBinding.tvProblemGo.text = suggest.split("？")[1].replace("\n","")
        }else{
            mBinding.tvProblem.text =suggest.split("?")[0]+"?"
            mBinding.tvProblemGo.text = suggest.split("?")[1].replace("\n","")
        }

        mBinding.tvTip0.text = ResourceUtils.getString(R.string.bluetooth_connection)
        val tip1 = ResourceUtils.getString(R.string.bluetooth_connection_1)
        // Each tip resource holds a heading and a body joined by "#". The part before the first
        // "#" becomes the heading, and the part after it, with newlines removed, becomes the body.
        mBinding.tvTip1.text = tip1.split("#")[0]
        mBinding.tvTip1Content.text = tip1.split("#")[1].replace("\n","")

        val tip2 =  ResourceUtils.getString(R.string.bluetooth_connection_2)
        mBinding.tvTip2.text = tip2.split("#")[0]
        mBinding.tvTip2Content.text = tip2.split("#")[1].replace("\n","")

        val tip3 = ResourceUtils.getString(R.string.bluetooth_connection_3)
        mBinding.tvTip3.text = tip3.split("#")[0]
        mBinding.tvTip3Content.text = tip3.split("#")[1].replace("\n","")

        mBinding.tvTip4.text = ResourceUtils.getString(R.string.wifi_connection)

        val tip5 =  ResourceUtils.getString(R.string.wifi_connection_1)
        mBinding.tvTip5.text = tip5.split("#")[0]
        mBinding.tvTip5Content.text = tip5.split("#")[1].replace("\n","")

        val tip6 = ResourceUtils.getString(R.string.wifi_connection_2)
        mBinding.tvTip6.text = tip6.split("#")[0]
        mBinding.tvTip6Content.text = tip6.split("#")[1].replace("\n","")

        val tip7 = ResourceUtils.getString(R.string.wifi_connection_3)
        mBinding.tvTip7.text = tip7.split("#")[0]
        mBinding.tvTip7Content.text = tip7.split("#")[1].replace("\n","")

        mBinding.btnRetry.text = ResourceUtils.getString(R.string.try_again)
        mBinding.btnUserHelp.text = ResourceUtils.getString(R.string.user_help)



        // These calls run after the headings are assigned, because setColor reads each view's
        // current text.
        setColor(mBinding.tvTip1)
        setColor(mBinding.tvTip2)
        setColor(mBinding.tvTip3)
        setColor(mBinding.tvTip5)
        setColor(mBinding.tvTip6)
        setColor(mBinding.tvTip7)

    }

    /**
     * 初始化观察者
     */
    private fun initObserver() {

    }

    fun setColor(textView: TextView) {
        val texts = textView.text.toString()
        // Texts shorter than three characters are left plain. For "1. Power on", the span covers
        // indices 0 and 1 and tints "1." in the main color; end index 2 is exclusive.
        if(texts.length>=3) {
            val stringText = SpannableString(texts)
            stringText.setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(R.color.color_main)),
                0,
                2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = stringText
        }
    }

    fun onClick(v: View) {
        when (v.id) {
            // Closing through this branch also posts a ResearchEvent to the default EventBus after
            // finish. The ivClosed listener in initListener does not post this event.
            R.id.iv_closed -> {
                finish()
                EventBus.getDefault().post(ResearchEvent())
            }
            R.id.btn_user_help -> {
               goHelpCenter()
            }

            R.id.tv_problem_go ->{
                ActivityUtils.startActivity(FeedBackNewActivity::class.java)
            }

        }
    }

    fun goHelpCenter() {
        UpdateUtils.synchPoint("321034")
        var base = "https://help.vendor.example/"  // 正式地址
        // SConfig.IS_TEST switches the base address to the test host.
        if (SConfig.IS_TEST) {
            base = "https://test.vendor.example/" // 测试地址
        }

        // Only "zh" gets the Chinese help path. Every other value, including the "en" default used
        // when the preference is missing, opens the English path.
        if (SPUtils.getInstance().getString("app_language", "en") == "zh") {
            WebViewActivity.startWithUrl(
                ResourceUtils.getString(R.string.help_center),
                "${base}tribit_help_zh/"
            )

        } else {
            WebViewActivity.startWithUrl(
                ResourceUtils.getString(R.string.help_center),
                "${base}tribit_help_en/"
            )

        }
    }


}
