package com.obvomex.tribit.moduledevice.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.obvomex.tribit.R
import com.obvomex.tribit.ViewModelMain
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.moduledevice.openStarted
import com.obvomex.tribit.moduledevice.waitFor
import com.obvomex.tribit.moduledevice.withText
import com.obvomex.tribit.utils.DateUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The help page reached from the search page: the supported-devices list (speakers and earbuds on
 * their tabs, "not your device" leading on) and a product's setup guide.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceHelpActivityTest {
    private val backend = Backend()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = backend.stop()

    @Test
    fun supportedDevicesListSpeakersAndEarbudsAndNotYourDeviceLeadsOn() {
        // the list the main screen fetches at its start
        ViewModelMain().querySupportDevices(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        // Blocks until the query has filled DateUtils.suportDevices, so the list already holds the
        // back-end's devices when the help page is built next.
        backend.until("the supported devices") { DateUtils.suportDevices.isNotEmpty() }
        val help = Robolectric.buildActivity(DeviceHelpActivity::class.java).setup().get()
        help.findViewById<View>(R.id.tv_tip1_click).performClick()
        var notYours: View? = null
        // withText returns null until the list lays the row out, so the view is looked up again on
        // every try.
        waitFor {
            notYours = withText(help.window.decorView, app.getString(R.string.not_your_device))
            notYours?.isShown == true
        }
        // A positive height shows the row was laid out, not only attached to the page.
        assertTrue(notYours!!.height > 0)
        // the Speaker tab lists the back-end's speakers, the Earbud tab its earbuds
        var list = notYours!!.parent as View
        // Climbs the parents until it reaches a RecyclerView; the cast assumes one encloses the
        // row.
        while (list !is RecyclerView) list = list.parent as View
        // Only the first two rows are compared, so speakers listed after them do not fail the
        // check.
        assertEquals(listOf("Tribit StormBox Micro 2", "Tribit XSound Go"), names(list).take(2))
        (list.parent as ViewGroup).children.filterIsInstance<TabLayout>().single().getTabAt(1)!!.select()
        // The tab switch rebinds the same list; waiting for an earbud in the first row keeps the
        // test from reading the speaker rows still shown.
        waitFor { names(list).firstOrNull() == "Tribit FlyBuds C1 Pro" }
        assertTrue(names(list).none { it.contains("StormBox") || it.contains("XSound") })
        notYours!!.performClick()
        openStarted(DeviceNotListActivity::class.java)
    }

    /**
     * Children without a deviceName view are skipped, so the result holds only device names, in
     * row order.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount)
        .mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.deviceName)?.text?.toString() }

    @Test
    fun aProductOpensItsGuide() {
        val help = Robolectric.buildActivity(DeviceHelpActivity::class.java).setup().get()
        val products = help.findViewById<RecyclerView>(R.id.rvDevice)
        waitFor { products.childCount > 0 }
        val row = products.getChildAt(0)
        // first throws if no text in the row starts with "Tribit".
        val name = (row as ViewGroup).texts().first { it.startsWith("Tribit") }
        row.performClick()
        val guide = openStarted(TribitBtsActivity::class.java)
        assertEquals(name, guide.titleBar.title.toString())
        assertEquals(app.getString(R.string.tips_setting1), guide.findViewById<TextView>(R.id.tv_tip1).text.toString())
    }

    /**
     * Collects text depth-first in child order, descending into every nested group.
     */
    private fun ViewGroup.texts(): List<String> = (0 until childCount).map { getChildAt(it) }.flatMap {
        if (it is ViewGroup) it.texts() else listOfNotNull((it as? TextView)?.text?.toString())
    }
}
