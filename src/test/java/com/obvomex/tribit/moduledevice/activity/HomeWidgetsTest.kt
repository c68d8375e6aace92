package com.obvomex.tribit.moduledevice.activity

import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.obvomex.tribit.R
import com.obvomex.tribit.device.DeviceStandIn
import com.obvomex.tribit.event.ActivityDeviceEvent
import com.obvomex.tribit.moduledevice.waitFor
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Both home-screen widgets added as a launcher adds them, a speaker connected, then system updates
 * and taps as Android sends them: every broadcast reaches a new provider instance.
 */
@RunWith(RobolectricTestRunner::class)
class HomeWidgetsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun widgetsShowTheConnectedSpeakerAndTheirButtonsReachIt() {
        val speaker = DeviceStandIn.putOnAir("Tribit XSound Go", "00:11:22:33:44:77")
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val manager = AppWidgetManager.getInstance(app)
        val widgets = shadowOf(manager)
        // createWidget inflates the layout and returns the widget id that getViewFor later takes.
        val control = widgets.createWidget(ControlWidget::class.java, R.layout.control_widget)
        val player = widgets.createWidget(SpeakerControlWidget::class.java, R.layout.app_widget_watch)
        // the shadow enables only the first provider class; Android enables each one
        SpeakerControlWidget().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED))

        // the device list tells who listens that the speaker is the one in use (DeviceFragment)
        EventBus.getDefault().post(ActivityDeviceEvent(speaker.device))
        fun text(widget: Int, id: Int) = widgets.getViewFor(widget).findViewById<TextView>(id).text.toString()
        // Each try sends the update again, so the views are redrawn with whatever the connection
        // has reported by then.
        waitFor {
            for ((provider, id) in listOf(ControlWidget() to control, SpeakerControlWidget() to player)) {
                provider.onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
            }
            // With a version v and battery 90, the awaited text is "v 90%".
            text(player, R.id.speaker_state) == "${speaker.version} ${speaker.battery}%"
        }
        assertEquals(speaker.name, text(control, R.id.appwidget_text))
        assertEquals(speaker.name, text(player, R.id.speaker_device))

        val view = widgets.getViewFor(player)
        val before = speaker.playState
        view.findViewById<View>(R.id.speaker_bt).performClick()
        // Two taps move the play state away and then back, so the check holds whichever state the
        // speaker starts in.
        waitFor { speaker.playState != before }
        view.findViewById<View>(R.id.speaker_bt).performClick()
        waitFor { speaker.playState == before }
        view.findViewById<View>(R.id.speaker_next).performClick()
        // Next raises trackSkips and previous lowers it, so one of each brings it back to 0.
        waitFor { speaker.trackSkips == 1 }
        view.findViewById<View>(R.id.speaker_last).performClick()
        waitFor { speaker.trackSkips == 0 }
    }
}
