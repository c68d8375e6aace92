/*
 * A Robolectric test that opens the sleep timer popup at 1:30 with the default time zone set to
 * UTC. It drags only the minute wheel one row up and checks that confirming reports hour 1 and
 * minute 31. The zone is restored in finally, so later tests see the original default.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.XPopup
import com.obvomex.tribit.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone

/** The sleep timer's hour and minute wheels, on a phone outside UTC+8. */
@RunWith(RobolectricTestRunner::class)
class SleepTimePopupTest {
    @Test
    fun movingOnlyTheMinuteWheelKeepsTheStartingHour() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val picked = mutableListOf<Int>()
            val popup = SleepTimePopup(screen, 1, 30) { hour, min -> picked += listOf(hour, min) }
            XPopup.Builder(screen).isViewMode(true).asCustom(popup).show()
            shadowOf(Looper.getMainLooper()).idle()
            // The wheels sit in the first child of time_view, and child 1 of that is the minute
            // wheel.
            val minutes = (popup.findViewById<FrameLayout>(R.id.time_view).getChildAt(0) as ViewGroup).getChildAt(1)
            // the minute wheel dragged up slowly by one of its three rows, to 31
            val (x, y, t) = Triple(minutes.width / 2f, minutes.height / 2f, SystemClock.uptimeMillis())
            // Down, then a move and an up 2000 ms later, a third of the wheel's height higher; on
            // a 300-pixel wheel that is 100 pixels up. The slow pace leaves no fling, so the wheel
            // settles one row on.
            for ((action, at, dy) in listOf(Triple(MotionEvent.ACTION_DOWN, 0L, 0f),
                    Triple(MotionEvent.ACTION_MOVE, 2000L, -minutes.height / 3f), Triple(MotionEvent.ACTION_UP, 2000L, -minutes.height / 3f))) {
                minutes.dispatchTouchEvent(MotionEvent.obtain(t, t + at, action, x, y + dy, 0))
            }
            shadowOf(Looper.getMainLooper()).idle()
            popup.findViewById<View>(R.id.confirm).performClick()
            // The hour stays 1 even though only the minute wheel moved.
            assertEquals(listOf(1, 31), picked)
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
