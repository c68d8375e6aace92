/*
 * Builds clickable privacy and terms text for TextViews, and holds a few small shared UI helpers.
 * Each text builder joins resource strings with SpanUtils, works out character offsets from the
 * lengths of those same strings, and attaches two ClickableSpan objects. Tapping a span opens
 * WebViewActivity with an address from getTeamOfUes or getProvacy. Every span click first goes
 * through isFastClick, whose one timestamp is shared by all spans from all builders, so a tap
 * anywhere throttles taps everywhere. The other helpers format an upgrade notice, map a mode
 * number to a label, and offer two more throttles that keep their own timestamps.
 */
package com.obvomex.tribit.utils.ui

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.lifecycle.findViewTreeLifecycleOwner

import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.SpanUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.modulecommon.webview.WebViewActivity
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils

/**
 * Because this is an object, each lastClickTime field exists once per process and is shared by
 * every caller of the throttle methods.
 */
object PrivateTextUtil {

    /**
     * 设置隐私政策与服务条款的点击文字，点击时上报埋点
     */
    @JvmStatic
    fun registerPrivacy(textView: TextView) {
        // Covers the last segment, wel_privacy1, and passes that string with the getTeamOfUes
        // address to WebViewActivity.startWithUrl.
        val useSpan: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // A TextView with no movement method never sends taps to ClickableSpan.onClick, so
                // LinkMovementMethod is installed on the first draw. The null check keeps any
                // movement method the caller already set.
                if (textView.movementMethod == null) {
                    textView.movementMethod = LinkMovementMethod.getInstance()
                }
                // super runs first, so the default link underline and color it applies are
                // overwritten here.
                ds.isUnderlineText = false
                ds.color = ResourceUtils.getColor(R.color.color_00C8FF)
            }

            override fun onClick(view: View) {
                // isFastClick returns false within 1000 ms of any earlier call, from this span or
                // any other, and even a rejected call restarts that window.
                if (!isFastClick()) {
                    return
                }
                // The tracking point is sent only when a LifecycleOwner can be found from textView
                // up through its ancestors; the page opens either way.
                if (textView.findViewTreeLifecycleOwner() != null) {
                    UpdateUtils.synchPoint("3210162")
                }
                WebViewActivity.startWithUrl(ResourceUtils.getString(R.string.wel_privacy1), getTeamOfUes())
            }
        }
        // Mirrors useSpan for the about_privacy1 segment, but reports a different point and opens
        // the getProvacy address.
        val privacySpan: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                if (textView.movementMethod == null) {
                    textView.movementMethod = LinkMovementMethod.getInstance()
                }
                ds.isUnderlineText = false
                ds.color = ResourceUtils.getColor(R.color.color_00C8FF)
            }

            override fun onClick(view: View) {
                if (!isFastClick()) {
                    return
                }
                if (textView.findViewTreeLifecycleOwner() != null) {
                    UpdateUtils.synchPoint("3210161")
                }
                WebViewActivity.startWithUrl(ResourceUtils.getString(R.string.about_privacy1), getProvacy())
            }
        }
        SPUtils.getInstance().getString("app_language", "en")
        // 各段文字之间以不换行空格分隔，计算位置时各加1
        val builder = SpanUtils()
                .append(ResourceUtils.getString(R.string.wel_privacy))
                .append("\u00a0")
                .append(ResourceUtils.getString(R.string.about_privacy1))
                .append("\u00a0")
                .append(ResourceUtils.getString(R.string.and))
                .append("\u00a0")
                .append(ResourceUtils.getString(R.string.wel_privacy1))
        .create()
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. Suppose wel_privacy, about_privacy1, and, and
        // wel_privacy1 have lengths 10, 14, 3 and 12. The text is then 42 characters, this span
        // covers 11 to 25, and the next covers 30 to 42. Both formulas assume the exact append
        // order and separators above, so changing either means changing both formulas.
        builder.setSpan(privacySpan, ResourceUtils.getString(R.string.wel_privacy).length + 1,ResourceUtils.getString(R.string.wel_privacy).length + 1+ResourceUtils.getString(R.string.about_privacy1).length, 33)
        builder.setSpan(useSpan, ResourceUtils.getString(R.string.wel_privacy).length + 1+ResourceUtils.getString(R.string.about_privacy1).length + 1+ResourceUtils.getString(R.string.and).length + 1,
                ResourceUtils.getString(R.string.wel_privacy).length + 1+ResourceUtils.getString(R.string.about_privacy1).length + 1+ResourceUtils.getString(R.string.and).length + 1 +ResourceUtils.getString(R.string.wel_privacy1).length, 33)

        textView.text = builder
        // Sets the color shown behind a span while LinkMovementMethod treats it as pressed.
        textView.setHighlightColor(ResourceUtils.getColor(R.color.transparent20))
    }

    /**
     * 在start后换行显示服务条款和隐私政策的点击文字
     */
    fun firstText(textView: TextView, start: String) {
        // Unlike registerPrivacy, these clicks report no tracking point, and the first link,
        // wel_privacy1, follows a line break instead of coming first.
        val useSpan: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                if (textView.movementMethod == null) {
                    textView.movementMethod = LinkMovementMethod.getInstance()
                }
                ds.isUnderlineText = false
                ds.color = ResourceUtils.getColor(R.color.color_00C8FF)
            }

            override fun onClick(view: View) {
                if (!isFastClick()) {
                    return
                }
                WebViewActivity.startWithUrl(ResourceUtils.getString(R.string.wel_privacy1), getTeamOfUes())
            }
        }
        val privacySpan: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                if (textView.movementMethod == null) {
                    textView.movementMethod = LinkMovementMethod.getInstance()
                }
                ds.isUnderlineText = false
                ds.color = ResourceUtils.getColor(R.color.color_00C8FF)
            }

            override fun onClick(view: View) {
                if (!isFastClick()) {
                    return
                }
                WebViewActivity.startWithUrl(ResourceUtils.getString(R.string.about_privacy1), getProvacy())
            }
        }

        val builder = SpanUtils()
                .append(start).append("\n")
                .append(ResourceUtils.getString(R.string.wel_privacy1))
                .append("\u00a0")
                .append(ResourceUtils.getString(R.string.and))
                .append("\u00a0")
                .append(ResourceUtils.getString(R.string.about_privacy1)).create()

        // The line break after start is one character, hence the +1. With start at 20 characters
        // and wel_privacy1 and and at 12 and 3, this span covers 21 to 33 and the privacy span
        // starts at 38.
        builder.setSpan(useSpan,start.length + 1,start.length + 1+ResourceUtils.getString(R.string.wel_privacy1).length, 33)
        builder.setSpan(privacySpan, start.length + 1 + ResourceUtils.getString(R.string.wel_privacy1).length + 1 + ResourceUtils.getString(R.string.and).length + 1,
                start.length + 1 + ResourceUtils.getString(R.string.wel_privacy1).length + 1 + ResourceUtils.getString(R.string.and).length + 1+ResourceUtils.getString(R.string.about_privacy1).length, 33)

        textView.text = builder
        textView.setHighlightColor(ResourceUtils.getColor(R.color.transparent20))
    }

    /**
     * 在content中查找服务条款和隐私政策文字（去掉书名号）并设置点击
     */
    fun firstText1(textView: TextView, content: String) {
        // Both labels lose their 《 and 》 marks before the search, so content must hold them
        // without those marks to match.
        val about = ResourceUtils.getString(R.string.about_privacy).replace("《", "").replace("》", "")
        val wel = ResourceUtils.getString(R.string.wel_privacy2).replace("《", "").replace("》", "")
        // indexOf gives -1 when about is absent; the privacy span is then skipped below.
        val startAbout = content.indexOf(about)
        val endAbout = startAbout + about.length
        val startWel: Int

        // When content lacks wel, startWel falls back to 0, so the terms span is still attached,
        // starting at the first character and spanning wel.length characters.
        if (content.indexOf(wel) < 0) {
            startWel = 0
        } else {
            startWel = content.indexOf(wel)
        }
        val endWel = startWel+ wel.length

        val useSpan: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                if (textView.movementMethod == null) {
                    textView.movementMethod = LinkMovementMethod.getInstance()
                }
                ds.isUnderlineText = false
                // Uses theme_color rather than the color_00C8FF used by the other builders.
                ds.color = ResourceUtils.getColor(R.color.theme_color)
            }

            override fun onClick(view: View) {
                if (!isFastClick()) {
                    return
                }
                // Passes the stripped label, not the raw resource string, as the first argument.
                WebViewActivity.startWithUrl(wel, getTeamOfUes())
            }
        }
        val privacySpan: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                if (textView.movementMethod == null) {
                    textView.movementMethod = LinkMovementMethod.getInstance()
                }
                ds.isUnderlineText = false
                ds.color = ResourceUtils.getColor(R.color.theme_color)
            }

            override fun onClick(view: View) {
                if (!isFastClick()) {
                    return
                }
                WebViewActivity.startWithUrl(about, getProvacy())
            }
        }
        // Only the first occurrence of each label becomes clickable.
        val builder = SpanUtils().append(content).create()
        builder.setSpan(useSpan,startWel,endWel, 33)
        if (startAbout >= 0) {
            builder.setSpan(privacySpan, startAbout,endAbout , 33)
        }

        textView.text = builder
        textView.setHighlightColor(ResourceUtils.getColor(R.color.transparent20))
    }


    /**
     * 服务条款和隐私政策的点击文字，无网络时提示
     */
    fun aboutText(textView: TextView) {
        // Builds the same two spans as firstText without a leading line. When
        // NetworkUtils.isConnected is false, a click shows the network_disconnect toast instead of
        // opening the page.
        val useSpan: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                if (textView.movementMethod == null) {
                    textView.movementMethod = LinkMovementMethod.getInstance()
                }
                ds.isUnderlineText = false
                ds.color = ResourceUtils.getColor(R.color.color_00C8FF)
            }

            override fun onClick(view: View) {
                if (!isFastClick()) {
                    return
                }
                if (NetworkUtils.isConnected()) {
                    WebViewActivity.startWithUrl(ResourceUtils.getString(R.string.wel_privacy1), getTeamOfUes())
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.network_disconnect))
                }
            }
        }
        val privacySpan: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                if (textView.movementMethod == null) {
                    textView.movementMethod = LinkMovementMethod.getInstance()
                }
                ds.isUnderlineText = false
                ds.color = ResourceUtils.getColor(R.color.color_00C8FF)
            }

            override fun onClick(view: View) {
                if (!isFastClick()) {
                    return
                }
                if (NetworkUtils.isConnected()) {
                    WebViewActivity.startWithUrl(ResourceUtils.getString(R.string.about_privacy1), getProvacy())
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.network_disconnect))
                }
            }
        }
        val builder = SpanUtils()
                .append(ResourceUtils.getString(R.string.wel_privacy1))
                .append("\u00a0")
                .append(ResourceUtils.getString(R.string.and))
                .append("\u00a0")
                .append(ResourceUtils.getString(R.string.about_privacy1))
                .create()

        // The text starts with wel_privacy1, so the terms span begins at 0. The privacy span
        // starts after that label, and, and two separators, for example 12+1+3+1 = 17.
        builder.setSpan(useSpan,0,ResourceUtils.getString(R.string.wel_privacy1).length, 33)
        builder.setSpan(privacySpan, ResourceUtils.getString(R.string.wel_privacy1).length + 1+ResourceUtils.getString(R.string.and).length + 1,
                ResourceUtils.getString(R.string.wel_privacy1).length + 1+ResourceUtils.getString(R.string.and).length + 1 +ResourceUtils.getString(R.string.about_privacy1).length, 33)

        textView.text = builder
        textView.setHighlightColor(ResourceUtils.getColor(R.color.transparent20))
    }

    /**
     * Builds message, a dot, then state_upgrate, and colors everything after the dot. With message
     * "abc" and a 7-character state_upgrate, the text is 11 characters and the color covers 4 to
     * 11. Type "1" or "2" returns this colored text; "0" and any other value return plain message.
     */
    fun viewText(message: String, type: String): SpannableString {
        val sb = SpannableString("$message.${ResourceUtils.getString(R.string.state_upgrate)}")
        sb.setSpan(ForegroundColorSpan(Color.parseColor("#3F9BF6")), message.length + 1, "$message.${ResourceUtils.getString(R.string.state_upgrate)}".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return when (type) {
            "0" -> SpannableString(message)
            "1" -> sb
            "2" -> sb
            else -> SpannableString(message)
        }
    }

    /**
     * Shared by every span created in this object and rewritten on each isFastClick call.
     */
    private var lastClickTime: Long = 0L
    // 距上次调用超过间隔时返回true，每次调用都会刷新时间
    fun isFastClick(): Boolean {
        val time = System.currentTimeMillis()
        // The first call always passes because lastClickTime starts at 0. Calls at relative times
        // 0, 900 and 1800 ms return true, false, false, since each call moves lastClickTime; a
        // call at 2800 ms returns true again.
        val isValid = time - lastClickTime >= 1000L
        lastClickTime = time
        return isValid

    }
    /**
     * A separate timestamp, so isFastClick_100 and isFastClick_500 throttle neither isFastClick
     * nor each other.
     */
    private var lastClickTime1: Long = 0L
    fun isFastClick_100(): Boolean {
        val time = System.currentTimeMillis()
        // Returns true when at least 200 ms have passed since this method's previous call; every
        // call refreshes the timestamp.
        val isValid = time - lastClickTime1 >= 200L
        lastClickTime1 = time
        return isValid

    }

    private var lastClickTime5: Long = 0L
    fun isFastClick_500(): Boolean {
        val time = System.currentTimeMillis()
        // Uses a 550 ms window, with the same rule that every call refreshes the timestamp.
        val isValid = time - lastClickTime5 >= 550L
        lastClickTime5 = time
        return isValid

    }

    /**
     * Returns the first fixed address only when SystemUtil.getSystemLanguage() returns exactly
     * "zh", and the second for any other value.
     */
    fun getTeamOfUes():String{
        return if(SystemUtil.getSystemLanguage() == "zh") "https://policy.example/privacypolicy/pages/privacy/teamofuse_cn.html" else "https://policy.example/privacypolicy/pages/privacy/teamofuse_en.html"
    }

    /**
     * Applies the same language rule as getTeamOfUes, for the privacy page.
     */
    fun getProvacy():String{
       return if(SystemUtil.getSystemLanguage() == "zh") "https://policy.example/privacypolicy/pages/privacy/privacy_cn.html" else "https://policy.example/privacypolicy/pages/privacy/privacy_en.html"
    }

    /**
     * Values 0 to 3 each select a uiMode_ string; any other value leaves the view's current text
     * unchanged.
     */
    fun uiModeView(view: TextView,uimode: Int){
        when(uimode){
            0->{
                view.text = ResourceUtils.getString(R.string.uiMode_0)
            }
            1->{
                view.text = ResourceUtils.getString(R.string.uiMode_1)
            }
            2->{
                view.text = ResourceUtils.getString(R.string.uiMode_2)
            }
            3->{
                view.text = ResourceUtils.getString(R.string.uiMode_3)
            }
        }
    }
}
