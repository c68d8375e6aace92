package com.obvomex.tribit.moduledevice.activity

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.device.DeviceStandIn
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.moduledevice.fragment.EqsFragment
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.audio.DeviceInfoManager
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.widget.bottombar.BottomBar
import com.obvomex.tribit.moduledevice.openConnectedSpeaker
import com.obvomex.tribit.moduledevice.openStarted
import com.obvomex.tribit.moduledevice.waitFor
import com.obvomex.tribit.moduledevice.withText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Adding a speaker: the search page finds the speaker on the air and connects it over SPP, the
 * speaker page it opens shows the speaker's battery and version, and the volume set on its
 * slider reaches the speaker.
 */
@RunWith(RobolectricTestRunner::class)
class BtsControlActivityTest {
    private val backend = Backend()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = backend.stop()

    @Test
    fun searchFindsAndConnectsTheSpeakerWhosePageShowsItAndSetsTheVolume() {
        val speaker = DeviceStandIn.putOnAir("Tribit XSound Go", "00:11:22:33:44:66")
        // a signed-in user who granted the Bluetooth permissions at the permission gate
        AccountTokenManager.getInstance().insertOrUpdate("ana@example.com", "token")
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)

        DeviceSearchingActivity.start("from_devicelist")
        val search = openStarted(DeviceSearchingActivity::class.java)
        val results = search.findViewById<RecyclerView>(R.id.rv_result)!!
        waitFor { results.childCount == 1 }
        assertEquals(speaker.name, results.getChildAt(0).findViewById<TextView>(R.id.tv_name)!!.text.toString())
        results.getChildAt(0).performClick()
        search.findViewById<View>(R.id.btnConnect)!!.performClick()

        val screen = openStarted(BtsControlActivity::class.java)
        assertEquals(speaker.address, DateUtils.device.address)
        val battery = screen.findViewById<TextView>(R.id.tv_battery)!!
        waitFor { battery.text.toString() == "${speaker.battery}%" }

        // the user drags the volume slider to three quarters and lets go
        val slider = screen.findViewById<SeekBar>(R.id.sb_sound)!!
        touch(slider, MotionEvent.ACTION_DOWN)
        touch(slider, MotionEvent.ACTION_UP)
        assertNotEquals(10, slider.progress)
        waitFor { speaker.volume == slider.progress }

        // the device information tab shows the version the speaker reported
        screen.findViewById<BottomBar>(R.id.bottom_bar)!!.itemViews.last().performClick()
        val version = screen.findViewById<TextView>(R.id.tv_version)!!
        waitFor { version.isShown && version.text.toString() == speaker.version }
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone's screen: the presets show under the chart above the bottom tab bar
    fun eqTabListsThePresetsAndSendsTheOnePicked() {
        val speaker = DeviceStandIn.putOnAir("Tribit XSound Go", "00:11:22:33:44:66")
        val screen = openConnectedSpeaker(speaker)
        screen.findViewById<BottomBar>(R.id.bottom_bar)!!.itemViews[1].performClick()

        // the presets' page has room under the chart and lists the presets
        val presets = screen.findViewById<ViewPager2>(R.id.viewPager)!!
        waitFor { presets.height > 0 && rows(presets).size >= 3 }
        var name = ""
        for (pick in listOf(2, 1)) {
            Thread.sleep(250) // the list takes no second tap within 200 ms
            waitFor { rows(presets).size >= 3 }
            val row = rows(presets)[pick]
            name = row.findViewById<TextView>(R.id.name_tv)!!.text.toString()
            val sent = speaker.eq
            row.performClick()
            waitFor { !speaker.eq.contentEquals(sent) }
        }
        // the speaker's answer leaves the last pick checked
        Thread.sleep(250)
        waitFor { rows(presets).size >= 3 }
        assertEquals(listOf(name), EqListUtil.preEqs.filter { it.isChecked }.map { it.customName })
    }

    @Test
    fun myEqsListRebuiltAfterARotationKeepsItsEqs() {
        DeviceInfoManager.updateDeviceInfo(DeviceInfo("Tribit XSound Go", "Tribit XSound Go", "00:11:22:33:44:66", "", deviceType = 1, left = "", right = ""))
        val party = EqualizerBean("1", "Party", "", null, "00:11:22:33:44:66", "", arrayListOf(), "[0]", "", "", "", false)
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        page.get().supportFragmentManager.beginTransaction().add(android.R.id.content, EqsFragment(arrayListOf(party), "1")).commitNow()
        page.recreate() // the system rebuilds the list through its no-argument constructor
        val list = page.get().findViewById<RecyclerView>(R.id.rv_eq)!!
        waitFor { withText(list, "Party") != null }
        assertNotNull(list.findViewById(R.id.rl_add)) // the 'My EQs' list's add row
    }

    /** The rows of the EQ list on the pager's current page, in order, once the list is laid out. */
    private fun rows(pager: ViewPager2): List<View> {
        val page = (pager.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(pager.currentItem)
        val list = page?.findViewById<RecyclerView>(R.id.rv_eq)
        if (list == null || list.hasPendingAdapterUpdates() || list.isLayoutRequested) return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.name_tv) != null }
    }

    private fun touch(view: View, action: Int) {
        val time = SystemClock.uptimeMillis()
        val x = view.paddingLeft + (view.width - view.paddingLeft - view.paddingRight) * 0.75f
        val event = MotionEvent.obtain(time, time, action, x, view.height / 2f, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }
}
