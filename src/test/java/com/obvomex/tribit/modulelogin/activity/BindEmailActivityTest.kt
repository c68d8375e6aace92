/*
 * Opens the bind page with the third-party e-mail and the binding type as extras, taps the region
 * field and answers the picker's start-for-result with a country serialized by Gson. Then it types
 * a different e-mail and taps Next. The answer arrives asynchronously, so the test polls the last
 * toast until its message shows the used_email text.
 */
package com.obvomex.tribit.modulelogin.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.obvomex.tribit.R
import com.obvomex.tribit.http.Backend
import com.sahooz.library.Country
import com.sahooz.library.PickActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Binding an e-mail after a third-party sign-in: the picked region shows, Next asks about the typed e-mail. */
@RunWith(RobolectricTestRunner::class)
class BindEmailActivityTest {
    private val backend = Backend()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = backend.stop()

    @Test
    fun thePickedRegionShowsAndNextSendsTheTypedEmail() {
        val page = Robolectric.buildActivity(BindEmailActivity::class.java, Intent(app, BindEmailActivity::class.java)
            .putExtra("thirdpartEmail", "kim@gmail.com").putExtra("bindingType", "google")).setup().get()
        page.findViewById<View>(R.id.tvArea).performClick()
        // Robolectric records the start for result instead of running the picker, so the test
        // hands back the result itself through receiveResult.
        val pick = shadowOf(page).nextStartedActivityForResult
        assertEquals(PickActivity::class.java.name, pick.intent.component!!.className)
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putExtra("country", Gson().toJson(Country(49, "Germany", "德国", "DE", 0))))
        // settle lets the page handle the returned result before the region text is read.
        backend.settle()
        assertEquals("Germany", page.findViewById<TextView>(R.id.tvArea).text.toString())

        page.findViewById<EditText>(R.id.etusername).setText("kim@example.com")
        page.findViewById<View>(R.id.btnGetCode).performClick()
        // the back-end stand-in has no third-party sign-in: it refuses, and the page says so
        backend.until("the server's answer") {
            // The message is read from the toast view's standard message TextView; lastOrNull
            // keeps the poll going, without failing, while no toast has been shown yet.
            shadowOf(app).shownToasts.lastOrNull()?.view?.findViewById<TextView>(android.R.id.message)?.text == app.getString(R.string.used_email)
        }
    }
}
