package com.obvomex.tribit.moduledevice.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvomex.tribit.R
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.moduledevice.EarbudsPage
import com.obvomex.tribit.moduledevice.tap
import com.obvomex.tribit.moduledevice.waitFor
import com.obvomex.tribit.moduledevice.withText
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The FlyBuds C3's gesture page: the actions picked for the single and the double tap read the
 * same when the page opens again and names them from the earbuds' report.
 */
// the action list is a card in the middle of the page: a phone-sized screen shows all its rows
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class GestureNamesTest {
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun aPickedGestureReadsBackItsName() {
        val ui = EarbudsPage(backend, "Tribit FlyBuds C3")
        val page = Robolectric.buildActivity(UiModeSettingActivity::class.java).setup()
        val gestures = page.get()
        backend.settle()
        val picks = listOf(R.id.rl_single to R.string.str_face_touch, R.id.rl_two to R.string.str_touch)
        for ((row, action) in picks) {
            // the rows refuse a tap within a second of the app's last one
            Thread.sleep(1100)
            gestures.findViewById<View>(row)!!.performClick()
            var choice: View? = null
            waitFor {
                // the dialog lies on top of the page, whose rows may show the same action
                val decor = gestures.window.decorView as ViewGroup
                choice = withText(decor.getChildAt(decor.childCount - 1), gestures.getString(action))
                choice != null
            }
            tap(choice!!)
        }
        // the left ear's single and double tap (slots 1 and 3) hold the actions' codes
        waitFor { ui.buds.gestures[1] == 6 && ui.buds.gestures[3] == 2 }
        page.pause().stop().destroy()

        val again = Robolectric.buildActivity(UiModeSettingActivity::class.java).setup().get()
        val single = again.findViewById<TextView>(R.id.tv_single_set)!!
        val double = again.findViewById<TextView>(R.id.tv_two_set)!!
        waitFor {
            single.text.toString() == again.getString(R.string.str_face_touch)
                && double.text.toString() == again.getString(R.string.str_touch)
        }
    }
}
