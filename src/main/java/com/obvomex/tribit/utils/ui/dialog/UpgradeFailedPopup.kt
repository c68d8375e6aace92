/*
 * Shows a bottom popup saying a firmware upgrade failed. It includes a device-specific failure
 * scenario, an optional reason, and buttons that report retry, help or cancel back to the caller's
 * OnDialogItemClick. onCreate fills the texts from string resources, then calls setFailContent.
 * setFailContent looks up the device named by name in DateUtils.suportDevices and parses its JSON
 * scenarios to pick the text for the saved app language. typeView then chooses between a single
 * retry button and a fallback row based on type. showType must run before the popup is created for
 * that choice to take effect.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.core.BottomPopupView
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.UpgradeFailedBean
import com.obvomex.tribit.utils.DateUtils

@Suppress("DEPRECATION")
class UpgradeFailedPopup(
    context: Context, val name: String,
    val reason: String,val listener: OnDialogItemClick
) : BottomPopupView(context) {

    /**
     * Chooses the button layout in typeView; it is set through showType and read only when
     * onCreate runs.
     */
    private var type = 0

    /**
     * Every button first dismisses the popup and then calls exactly one of these methods.
     */
    interface OnDialogItemClick {
        fun onRetry()
        fun onHelp()
        fun onCancel()
    }

    override fun getImplLayoutId() = R.layout.dialog_upgrade_failed

    override fun onCreate() {
        super.onCreate()
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvTip1 = findViewById<TextView>(R.id.tv_tip1)
        val tvTip3 = findViewById<TextView>(R.id.tv_tip3)
        val btnRetry = findViewById<Button>(R.id.btn_i_got_it)
        val btnHelp = findViewById<Button>(R.id.btn_help)
        val btnFallbackHelp = findViewById<Button>(R.id.btn_fallback_help)
        val ivClose = findViewById<ImageView>(R.id.iv_close)

        tvTitle.text = ResourceUtils.getString(R.string.title_firmware_upgrade_failed)
        setFailContent(tvTip1!!)
        // An empty reason leaves tvTip3 with whatever text the layout defines.
        if (!TextUtils.isEmpty(reason)) {
            tvTip3.text = reason
        }

        btnHelp.text = ResourceUtils.getString(R.string.software_help)
        // The fallback button carries the retry label and, like btnRetry, calls onRetry, so both
        // layouts offer a retry.
        btnFallbackHelp.text = ResourceUtils.getString(R.string.retry_upgrade)
        btnRetry.text = ResourceUtils.getString(R.string.retry_upgrade)

        btnRetry.setOnClickListener {
            dismiss()
            listener.onRetry()
        }

        btnFallbackHelp.setOnClickListener {
            dismiss()
            listener.onRetry()
        }

        ivClose.setOnClickListener {
            dismiss()
            listener.onCancel()
        }

        btnHelp.setOnClickListener {
            dismiss()
            listener.onHelp()
        }

        typeView()
    }


    // Shows the device's failure scenario in the app language, falling back to English.
    private fun setFailContent(tvTip1: TextView) {
        var scenarioJson = ""
        var englishScenario = ""
        var langData = ""
        val appLanguage = SPUtils.getInstance()
            .getString("app_language")
        val suportInfos = DateUtils.suportDevices

        // The loop does not stop on a match, so if several devices share the name, the last one
        // with a non-empty scenario wins.
        for (suportInfo in suportInfos) {
            if (suportInfo.productName == name) {
                if (!TextUtils.isEmpty(suportInfo.upFailureScenario)) {
                    scenarioJson = suportInfo.upFailureScenario
                }
            }
        }
        if (!TextUtils.isEmpty(scenarioJson)) {
            try {
                // The scenario is parsed as a JSON array of UpgradeFailedBean entries, each
                // holding a lang code and a scenario text.
                val failedBeans = GsonUtils.fromJson<List<UpgradeFailedBean>?>(
                    scenarioJson,
                    object : TypeToken<List<UpgradeFailedBean?>?>() {
                    }.type
                )
                // A null parse result throws here and lands in the catch below, the same as a
                // malformed JSON string.
                if (failedBeans!!.size > 0) {
                    for (bean in failedBeans) {
                        if (!TextUtils.isEmpty(bean.lang)) {
                            // Example: with app language "fr" and entries for "en" and "fr",
                            // langData gets the French text and englishScenario the English one;
                            // with "de", only the English text is found.
                            if (bean.lang == appLanguage && !TextUtils.isEmpty(bean.upFailureScenario)) {
                                langData = bean.upFailureScenario!!
                            }
                            if (bean.lang == "en" && !TextUtils.isEmpty(bean.upFailureScenario)) {
                                englishScenario = bean.upFailureScenario!!
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // After a parse error the popup still opens, and the text below falls back to
                // whatever was collected before the error, often nothing.
                e.printStackTrace()
            }
            // If neither the app language nor English has text, tvTip1 stays visible but empty.
            tvTip1.text =if (TextUtils.isEmpty(langData)) englishScenario else langData
        } else {
            tvTip1.text = ""
            // The view is hidden only when the device has no scenario JSON at all.
            tvTip1.visibility = GONE
        }
    }

    fun showType(type: Int) {
        this.type = type
    }

    fun typeView() {
        val btnRetry = findViewById<Button>(R.id.btn_i_got_it)
        val fallbackView = findViewById<LinearLayout>(R.id.ll_layout_fallback)

        LogUtils.d("失败次数--$type")
        // Example: showType(2) before show hides btnRetry and shows the fallback row; a type of 0
        // or 1, or never calling showType, keeps the single retry button.
        when (type) {
            0, 1 -> {
                btnRetry.visibility = View.VISIBLE
                fallbackView.visibility = View.GONE
            }
            else -> {
                btnRetry.visibility = View.GONE
                fallbackView.visibility = View.VISIBLE
            }
        }
    }

}
