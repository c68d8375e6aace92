/*
 * Robolectric tests that connect the earbuds through the search screen, drive the device page's
 * sound tab, hearing test and profile manager, and then check the result in up to three places:
 * the DeviceStandIn's own state, ApsCtrlApi's profile list on the phone, and the account's sound
 * list read back through ViewModelSoundManager. Before each test the earbuds go on air, the
 * permissions are granted and the account is signed in through owner. After each test the APS link
 * is closed and the back end stopped. Steps that depend on background work wait on a condition
 * with waitFor instead of asserting at once.
 */
package com.obvomex.tribit.modulesound

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.SoundBean
import com.obvomex.tribit.device.DeviceStandIn
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.moduledevice.activity.CheckSearchConditionActivity
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.activity.DeviceSearchingActivity
import com.obvomex.tribit.moduledevice.openStarted
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelSound
import com.obvomex.tribit.moduledevice.waitFor
import com.obvomex.tribit.modulesound.activity.HearingTestActivity
import com.obvomex.tribit.modulesound.activity.SoundManagerActivity
import com.obvomex.tribit.modulesound.activity.TestOverActivity
import com.obvomex.tribit.modulesound.viewmodel.ViewModelSoundManager
import com.obvomex.tribit.utils.DateUtils
import com.telvaza.apscom.ApsComApi
import com.telvaza.apsctrl.ApsCtrl
import com.telvaza.apsctrl.ApsCtrlApi
import com.telvaza.apsctrl.utils.ApsConnectionState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Personal sound on the FlyBuds C1 Pro: the sound tab, the hearing test and the profile manager,
 * with the APS engine and the earbuds' APS side of the stand-ins and the account's sounds on the
 * back-end stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PersonalSoundTest {
    private val backend = Backend()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * name and mac together identify the earbuds everywhere: when they go on air, in the product
     * and equipment ids of each saved SoundBean, and in the account query. A change here must hold
     * for all of them.
     */
    private val name = "Tribit FlyBuds C1 Pro"
    private val mac = "00:11:22:33:44:88"
    private val email = "flo@example.com"
    private lateinit var buds: DeviceStandIn
    /**
     * This is a plain activity, not the page under test. It serves as the context and lifecycle
     * owner for sign-in and for the view models that seed and read the account.
     */
    private lateinit var owner: AppCompatActivity

    @Before
    fun signIn() {
        buds = DeviceStandIn.putOnAir(name, mac)
        // These are granted before any screen opens: the Bluetooth permissions that newer Android
        // asks for, and the location permissions that older scans need.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        backend.signIn(owner, email)
    }

    @After
    fun stop() {
        try {
            ApsComApi.disconnectDevice(true) // the earbuds' APS link closes, as when the user leaves the earbuds
            waitFor { ApsComApi.getState() == ApsConnectionState.DISCONNECTED_USER }
        } finally {
            backend.stop()
        }
    }

    @Test
    fun theSoundTabListsTheAccountsProfilesAndLoadsTheOneTappedOnTheEarbuds() {
        saved("Home", "Work")
        val list = openPage().get().findViewById<RecyclerView>(R.id.rv_sounds)!!
        // The tab lists the profiles in reverse of the order saved posted them, so Work comes
        // before Home, and the add row comes last.
        waitFor { rows(list) == listOf("Work", "Home", app.getString(R.string.tv_sound_add)) }
        row(list, "Home").performClick()
        waitFor { buds.soundProfile == "Home" && buds.isSoundOn }
    }

    @Test
    fun theHearingTestSavesANamedProfileOnTheEarbudsAndTheAccount() {
        val page = openPage()
        waitFor { !page.get().device.left.isNullOrEmpty() } // the step dialog starts with both buds' batteries known
        // btn_create opens a dialog. Its noButton leads to the condition check screen and then to
        // the hearing test, and openStarted must find them in that order.
        page.get().findViewById<View>(R.id.btn_create)!!.performClick()
        waitFor { shown(R.id.noButton) != null }
        shown(R.id.noButton)!!.performClick()
        openStarted(CheckSearchConditionActivity::class.java)
        val test = openStarted(HearingTestActivity::class.java)
        var answers = 0
        // Each round waits until the earbuds have played one more tone than there are answers, so
        // no answer comes before its tone. The second isFinishing check covers a test that ends
        // during the pause.
        while (!test.isFinishing) {
            waitFor { buds.tonesPlayed > answers || test.isFinishing }
            val answerAt = SystemClock.uptimeMillis() + 600 // a user takes a moment to answer
            waitFor { SystemClock.uptimeMillis() > answerAt }
            if (!test.isFinishing) test.findViewById<View>(if (answers++ % 2 == 0) R.id.btn_yes else R.id.btn_no)!!.performClick()
        }
        assertEquals(2 * 4 * 2, answers) // heard at 30 dB, not at 20: two tones a frequency, four frequencies an ear

        val over = openStarted(TestOverActivity::class.java)
        over.findViewById<View>(R.id.btn_yes)!!.performClick()
        waitFor { shown(R.id.yesButton) != null }
        // Confirming with the name still empty shows the name_empty toast and leaves the dialog
        // open. That is why the same yesButton is found again after the name is typed.
        shown(R.id.yesButton)!!.performClick()
        waitFor { shadowOf(app).shownToasts.lastOrNull()?.view?.findViewById<TextView>(android.R.id.message)?.text == app.getString(R.string.name_empty) }
        (shown(R.id.name) as EditText).setText("Home")
        shown(R.id.yesButton)!!.performClick()
        waitFor { over.isFinishing }
        assertEquals("Home", buds.soundProfile)
        assertEquals(listOf("Home"), ApsCtrlApi.getProfiles().map { it.name })
        assertEquals(listOf("Home"), accountSounds())
        page.pause().resume() // the page shows again
        val list = page.get().findViewById<RecyclerView>(R.id.rv_sounds)!!
        waitFor { rows(list) == listOf("Home", app.getString(R.string.tv_sound_add)) }
    }

    @Test
    fun theManagerRenamesReordersAndDeletesProfilesOnTheAccount() {
        saved("Home", "Work", "Gym")
        val page = openPage().get()
        val list = page.findViewById<RecyclerView>(R.id.rv_sounds)!!
        waitFor { rows(list).size == 4 }
        page.findViewById<View>(R.id.btn_yes)!!.performClick()
        val manager = openStarted(SoundManagerActivity::class.java)
        val rows = manager.findViewById<RecyclerView>(R.id.rv_sounds)!!
        waitFor { rows(rows) == listOf("Gym", "Work", "Home") }

        row(rows, "Work").findViewById<View>(R.id.iv_edit).performClick()
        (shown(R.id.et_content) as EditText).setText("Desk")
        shown(R.id.tv_confirm)!!.performClick()
        // The manager and the account keep opposite orders. After Work is renamed to Desk, the
        // screen reads Gym, Desk, Home and the account reads Home, Desk, Gym, and the engine's
        // list follows the account's order.
        waitFor { rows(rows) == listOf("Gym", "Desk", "Home") && accountSounds() == listOf("Home", "Desk", "Gym") }
        assertEquals(listOf("Home", "Desk", "Gym"), ApsCtrlApi.getProfiles().map { it.name })

        // Home, the bottom row, is dragged onto Gym, the top row. Home then leads on screen (Home,
        // Gym, Desk), and the account receives the same new order.
        drag(rows, row(rows, "Home"), row(rows, "Gym"))
        waitFor { rows(rows) == listOf("Home", "Gym", "Desk") && accountSounds() == listOf("Home", "Gym", "Desk") }

        row(rows, "Gym").findViewById<View>(R.id.iv_icon).performClick()
        shown(R.id.tv_confirm)!!.performClick()
        waitFor { rows(rows) == listOf("Home", "Desk") && accountSounds() == listOf("Home", "Desk") }
        assertEquals(listOf("Home", "Desk"), ApsCtrlApi.getProfiles().map { it.name })
    }

    @Test
    fun aProfileWhoseLevelIsNegativeTakesANewLevel() {
        saved("Home")
        openPage()
        val aps = ApsCtrl.getSharedManager()
        // Setting -3 is retried until it returns 0, so the profile's level is negative from here
        // on. Setting 2 afterwards must then be accepted and read back.
        waitFor { aps.setProfileCompensationLevel(ApsCtrlApi.getProfiles().single(), -3f) == 0 } // once the APS link is up
        assertEquals(0, aps.setProfileCompensationLevel(ApsCtrlApi.getProfiles().single(), 2f))
        assertEquals(2f, ApsCtrlApi.getProfiles().single().compensationLevel)
    }

    /** Profiles this phone's engine and the account already hold, as an earlier hearing test left them. */
    private fun saved(vararg names: String) {
        // Writes a JSON array into the engine's profile file. For saved("Home", "Work") it holds
        // Home with uid 1 and ts 100, then Work with uid 2 and ts 99, both with compensation 1,
        // cloud 0 and the same ear values.
        File(app.filesDir, ".ht_profiles/telvaza_ps_profiles.json").writeText(names.mapIndexed { i, n ->
            """{"name":"$n","uid":${i + 1},"ts":${100 - i},"compensation":1,"cloud":0,"left":[10,20,30,40],"right":[20,20,30,50]}"""
        }.joinToString(",", "[", "]"))
        ApsCtrl.getSharedManager().reset()
        // Posts one SoundBean per name, all with the same ear values. Waiting for the account
        // count to reach i + 1 before the next post keeps the account's order equal to the
        // argument order.
        names.forEachIndexed { i, n ->
            ViewModelSound().postProfile(owner, SoundBean(n, "0, -10, -20, -30", "-10, -10, -20, -40",
                DateUtils.getProductId(name), DateUtils.getEquipId(name, mac), mac, email))
            waitFor { accountSounds().size == i + 1 }
        }
    }

    /**
     * Each call queries through its own ViewModelSoundManager and waits until soundList has a
     * value. The names come back in the account's order, which the screens show reversed.
     */
    private fun accountSounds(): List<String> {
        val model = ViewModelSoundManager()
        model.getSoundList(owner, name, mac)
        waitFor { model.soundList.value != null }
        return model.soundList.value!!.map { it.perSoundName }
    }

    /** Connects the earbuds from the search screen; their page opens on the sound tab. */
    private fun openPage(): ActivityController<DeviceControlActivity> {
        DeviceSearchingActivity.start("from_devicelist")
        val search = openStarted(DeviceSearchingActivity::class.java)
        val results = search.findViewById<RecyclerView>(R.id.rv_result)!!
        waitFor { results.childCount == 1 }
        results.getChildAt(0).performClick()
        search.findViewById<View>(R.id.btnConnect)!!.performClick()
        var started: Intent? = null
        // Drains the activities started so far, dropping any whose component is not
        // DeviceControlActivity. A poll that finds none returns false, and waitFor polls again.
        waitFor {
            do started = shadowOf(app).nextStartedActivity
            while (started != null && started!!.component?.className != DeviceControlActivity::class.java.name)
            started != null
        }
        return Robolectric.buildActivity(DeviceControlActivity::class.java, started).setup()
    }

    private fun rows(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_music_name).text.toString() }

    /**
     * Returns the first row with that text. A text that is not shown gives index -1, and
     * getChildAt returns null for it.
     */
    private fun row(list: RecyclerView, text: String) = list.getChildAt(rows(list).indexOf(text))

    /** A view of the dialog or popup on top. */
    private fun shown(id: Int): View? =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.findViewById<View>(id) }.lastOrNull()

    /** Long-presses [from] and drags it past the middle of [to], as a finger does. */
    private fun drag(list: RecyclerView, from: View, to: View) {
        val down = SystemClock.uptimeMillis()
        val x = from.width / 2f
        fun touch(action: Int, y: Float) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
            // a few frames only while the finger is down: the drag's edge scrolling asks for a frame after each frame
            if (action == MotionEvent.ACTION_MOVE) repeat(4) { shadowOf(Looper.getMainLooper()).runOneTask() }
            else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        touch(MotionEvent.ACTION_DOWN, from.top + from.height / 2f)
        // Holding for 1000 ms goes past the default long-press timeout, so the list treats the
        // touch as a long press and starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val start = from.top + from.height / 2f
        // The end point lies past the target's middle in the direction of travel: 25% into it when
        // moving up, 75% when moving down. For example, with from at top 200 and to at top 0, both
        // 100 high, y goes from 250 to 25 in ten steps of -22.5.
        val end = to.top + to.height * (if (to.top < from.top) 0.25f else 0.75f)
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, start + (end - start) * step / 10)
        touch(MotionEvent.ACTION_UP, end)
    }
}
