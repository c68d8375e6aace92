/*
 * Finds the clickable span over the words Privacy Policy on the login screen and fires it
 * directly. It then reads the started intent from the application's shadow, because Robolectric
 * records started activities instead of launching them. The same intent is used to build the web
 * page activity, whose title is checked and whose back button is pressed.
 */
package com.obvomex.tribit.modulelogin

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.ImageButton
import android.widget.TextView
import com.obvomex.tribit.R
import com.obvomex.tribit.modulecommon.webview.WebViewActivity
import com.obvomex.tribit.modulelogin.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The login screen's privacy link opens the policy page under a title bar whose back arrow closes it. */
@RunWith(RobolectricTestRunner::class)
class PrivacyLinkTest {
    @Test
    fun privacyLinkOpensTheTitledPage() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val text = login.findViewById<TextView>(R.id.tv_privacy).text as Spanned
        val start = text.indexOf("Privacy Policy")
        // A one-character range at the match's start picks out the link covering those words;
        // single throws if no span or more than one span is found there.
        text.getSpans(start, start + 1, ClickableSpan::class.java).single().onClick(login.findViewById(R.id.tv_privacy))
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
        assertEquals("Privacy Policy", page.titleBar.title.toString())
        assertNotNull(page.titleBar.navigationIcon)
        (0 until page.titleBar.childCount).map { page.titleBar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(page.isFinishing)
    }
}
