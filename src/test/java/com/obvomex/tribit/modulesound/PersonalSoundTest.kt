package com.obvomex.tribit.modulesound

import android.Manifest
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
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
    private val name = "Tribit FlyBuds C1 Pro"
    private val mac = "00:11:22:33:44:88"
    private val email = "flo@example.com"
    private lateinit var buds: DeviceStandIn
    private lateinit var owner: AppCompatActivity

    @Before
    fun signIn() {
        buds = DeviceStandIn.putOnAir(name, mac)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION)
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
        val list = openPage().findViewById<RecyclerView>(R.id.rv_sounds)!!
        waitFor { rows(list) == listOf("Work", "Home", app.getString(R.string.tv_sound_add)) }
        row(list, "Home").performClick()
        waitFor { buds.soundProfile == "Home" && buds.isSoundOn }
    }

    /** Profiles this phone's engine and the account already hold, as an earlier hearing test left them. */
    private fun saved(vararg names: String) {
        File(app.filesDir, ".ht_profiles/telvaza_ps_profiles.json").writeText(names.mapIndexed { i, n ->
            """{"name":"$n","uid":${i + 1},"ts":${100 - i},"compensation":1,"cloud":0,"left":[10,20,30,40],"right":[20,20,30,50]}"""
        }.joinToString(",", "[", "]"))
        ApsCtrl.getSharedManager().reset()
        names.forEachIndexed { i, n ->
            ViewModelSound().postProfile(owner, SoundBean(n, "0, -10, -20, -30", "-10, -10, -20, -40",
                DateUtils.getProductId(name), DateUtils.getEquipId(name, mac), mac, email))
            waitFor { accountSounds().size == i + 1 }
        }
    }

    private fun accountSounds(): List<String> {
        val model = ViewModelSoundManager()
        model.getSoundList(owner, name, mac)
        waitFor { model.soundList.value != null }
        return model.soundList.value!!.map { it.perSoundName }
    }

    /** Connects the earbuds from the search screen; their page opens on the sound tab. */
    private fun openPage(): DeviceControlActivity {
        DeviceSearchingActivity.start("from_devicelist")
        val search = openStarted(DeviceSearchingActivity::class.java)
        val results = search.findViewById<RecyclerView>(R.id.rv_result)!!
        waitFor { results.childCount == 1 }
        results.getChildAt(0).performClick()
        search.findViewById<View>(R.id.btnConnect)!!.performClick()
        return openStarted(DeviceControlActivity::class.java)
    }

    private fun rows(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_music_name).text.toString() }

    private fun row(list: RecyclerView, text: String) = list.getChildAt(rows(list).indexOf(text))
}
