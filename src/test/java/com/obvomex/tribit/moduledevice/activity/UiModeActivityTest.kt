package com.obvomex.tribit.moduledevice.activity

import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import com.obvomex.tribit.R
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.moduledevice.EarbudsPage
import com.obvomex.tribit.moduledevice.openStarted
import com.obvomex.tribit.moduledevice.waitFor
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.audio.DeviceInfoManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The MoveBuds H1's touch-mode page, opened from the earbuds tab: the mode chosen is applied on
 * the earbuds. (Each test class runs in its own process, with one pair of earbuds on the air.)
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
        modes.findViewById<View>(R.id.rbGames)!!.performClick()
        // Apply mode, the page's one plain button, enabled once the choice differs from the buds'
        var apply: Button? = null
        waitFor {
            apply = modes.window.decorView.touchables.filterIsInstance<Button>().singleOrNull { it !is CompoundButton }
            apply != null
        }
        apply!!.performClick()
        waitFor { ui.buds.gestures[0] == 2 }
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
