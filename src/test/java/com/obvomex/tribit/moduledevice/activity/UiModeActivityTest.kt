package com.obvomex.tribit.moduledevice.activity

import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.tribit.R
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.moduledevice.EarbudsPage
import com.obvomex.tribit.moduledevice.openStarted
import com.obvomex.tribit.moduledevice.tap
import com.obvomex.tribit.moduledevice.waitFor
import com.obvomex.tribit.moduledevice.withText
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.audio.DeviceInfoManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The MoveBuds H1, whose firmware is the back-end's newest: the earbuds tab shows no update notice;
 * its touch-mode page, opened from the tab, applies the mode chosen on the earbuds. (Each test
 * class runs in its own process, with one pair of earbuds on the air.)
 */
@RunWith(RobolectricTestRunner::class)
class UiModeActivityTest {
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun theChosenModeIsApplied() {
        val ui = EarbudsPage(backend, "Tribit MoveBuds H1")
        val tab = ui.earbuds().mBinding
        waitFor { tab.rlUi.isShown }
        tab.rlUi.performClick()
        val modes = openStarted(UiModeActivity::class.java)
        waitFor { modes.findViewById<View>(R.id.ll_ui_mode1)!!.isShown }
        // the answer to the page's own poll of the mode, which redraws the choice
        backend.settle()
        modes.findViewById<View>(R.id.rbGames)!!.performClick()
        // Apply mode, the page's one plain button, enabled once the choice differs from the buds'
        var apply: Button? = null
        waitFor {
            apply = modes.window.decorView.touchables.filterIsInstance<Button>().singleOrNull { it !is CompoundButton }
            apply != null
        }
        apply!!.performClick()
        waitFor { ui.buds.gestures[0] == 2 }
        // nothing newer on the back-end
        assertFalse(tab.rlUpgrade.isShown)
    }
}

/**
 * The QuietPlus 81's gesture page reads the earbuds' gestures in the form their firmware gives:
 * (gesture, action) pairs up to 1.3.1.
 */
@RunWith(RobolectricTestRunner::class)
class UiModeSet78ActivityTest {
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun theGesturesAreReadInTheFormOfTheFirmware() {
        val ui = EarbudsPage(backend, "Tribit QuietPlus 81") { it.setVersion(1, 3, 0) }
        // the version the information tab knows on a later visit, which shows its touch row
        DeviceInfoManager.getDeviceInfo()!!.version = ui.buds.version
        val gestures = Robolectric.buildActivity(UiModeSet78Activity::class.java).setup().get()
        val single = gestures.findViewById<TextView>(R.id.tv_single_set)!!
        val hold = gestures.findViewById<TextView>(R.id.tv_long_set)!!
        waitFor { single.text.isNotEmpty() }
        assertEquals(DateUtils.getUIString78()[0], single.text.toString())
        assertEquals(DateUtils.getUIString78()[0], hold.text.toString())
    }
}

/**
 * The QuietPlus 81 on a firmware with EQ gestures (after 1.3.1): the EQ action picked for the
 * double tap opens the EQ page, and the EQ picked there reaches the earbuds with the gesture.
 */
@RunWith(RobolectricTestRunner::class)
class EqSelectActivityTest {
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun theDoubleTapPlaysThePickedEq() {
        val ui = EarbudsPage(backend, "Tribit QuietPlus 81")
        DeviceInfoManager.getDeviceInfo()!!.version = ui.buds.version
        val gestures = Robolectric.buildActivity(UiModeSet78Activity::class.java).setup().get()
        gestures.findViewById<View>(R.id.rl_two)!!.performClick()
        var eqAction: View? = null
        waitFor {
            eqAction = withText(gestures.window.decorView, gestures.getString(R.string.str_adaptive))
            eqAction != null
        }
        tap(eqAction!!)
        val eqs = openStarted(EqSelectActivity::class.java)
        val list = eqs.findViewById<RecyclerView>(R.id.rv_eq)!!
        waitFor { withText(list, eqs.getString(R.string.classical)) != null }
        tap(withText(list, eqs.getString(R.string.classical))!!)
        tap(withText(eqs.window.decorView, eqs.getString(R.string.tri_free_confirm))!!)
        waitFor { ui.buds.gestures[2] == 1 && ui.buds.getGestureEq(2) != null }
    }
}
