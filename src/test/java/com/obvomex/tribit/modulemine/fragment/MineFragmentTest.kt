/*
 * Hosts MineFragment in a plain FragmentActivity and taps the settings and about labels in turn.
 * After each tap it checks that the next started Intent opens the matching activity. A label
 * itself may have no click listener, so the loop climbs its parents to the first view that has
 * one, as a touch on the label would.
 */
package com.obvomex.tribit.modulemine.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.obvomex.tribit.R
import com.obvomex.tribit.modulemine.activity.AboutActivity
import com.obvomex.tribit.modulemine.activity.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The mine tab's rows open their pages when tapped on their labels. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    @Test
    fun labelsOpenTheirRows() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val mine = MineFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        for ((label, page) in listOf(R.id.tv_settings to SettingsActivity::class.java, R.id.tv_about to AboutActivity::class.java)) {
            // a tap on the label lands on the nearest clickable view holding it
            var tapped: View = mine.requireView().findViewById(label)
            // Reaching a parent that is not a View throws a ClassCastException, which means no
            // ancestor had a listener.
            while (!tapped.hasOnClickListeners()) tapped = tapped.parent as View
            tapped.performClick()
            assertEquals(page.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        }
    }
}
