/*
 * Builds the login screen, taps Guest without ticking the agreement, and drains the main looper so
 * the prompt dialog is posted and shown before it is read. The test then finds every clickable
 * span in the dialog's text and collects the words each one covers.
 */
package com.obvomex.tribit.modulelogin

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.obvomex.tribit.R
import com.obvomex.tribit.modulelogin.activity.LoginNewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** "Guest" on the login screen without the agreement ticked asks for the agreement, linking both documents. */
@RunWith(RobolectricTestRunner::class)
class AgreementPromptTest {
    @Test
    fun guestWithoutTheTickShowsTheAgreementPrompt() {
        val login = Robolectric.buildActivity(LoginNewActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btn_guest)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val prompt = ShadowDialog.getLatestDialog()!!
        assertTrue(prompt.isShowing)
        val text = prompt.findViewById<TextView>(R.id.privacy_text)!!.text as Spanned
        // Each span is mapped back to the text it covers, so the assertion checks the link labels
        // and not only that two links exist; the order compared is the order getSpans returns.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).map {
            text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString()
        }
        assertEquals(listOf("Terms of Use", "Privacy Policy"), links)
    }
}
