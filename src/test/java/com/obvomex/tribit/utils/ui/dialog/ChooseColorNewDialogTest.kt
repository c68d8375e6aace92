/*
 * Robolectric tests of two popups shown through XPopup on a bare activity. The colour picker
 * reports an "r-g-b" string to its listener only when a typed channel fits in a byte. The light
 * setting dialog's text field follows its seek bar. The main looper is idled after each show so
 * that the popup's views exist before they are looked up.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.os.Looper
import android.widget.EditText
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.XPopup
import com.obvomex.tribit.R
import com.squareup.leakcanary.internal.LeakCanaryInternals
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The custom light page's colour picker: typed channels reach the page only as bytes; the light
 * setting dialog shows its seek bar's value.
 */
@RunWith(RobolectricTestRunner::class)
class ChooseColorNewDialogTest {
    // LeakCanary refuses a second install in one class loader, and each test makes a new app
    @After
    fun allowTheNextAppStart() {
        LeakCanaryInternals.installedRefWatcher = null
    }

    @Test
    fun typedChannelsBeyondAByteAreNotChosenAndAByteIs() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val chosen = mutableListOf<String>()
        val picker = ChooseColorNewDialog(screen, object : ChooseColorNewDialog.onChooseListener {
            override fun onChoose(color: String) {
                chosen += color
            }

            override fun onLater() {}
        }, "255-0-0", 0)
        XPopup.Builder(screen).isDestroyOnDismiss(true).asCustom(picker).show()
        shadowOf(Looper.getMainLooper()).idle()
        // Anything reported while the popup opened is dropped, so only the typed values count. The
        // picker starts at 255-0-0.
        chosen.clear()
        val red = picker.findViewById<EditText>(R.id.editr)
        // 99999999999 exceeds Int's range and 300 exceeds 255, so neither value is reported.
        red.setText("99999999999")
        red.setText("300")
        assertEquals(listOf<String>(), chosen)
        red.setText("128")
        // 128 is reported with green and blue kept from the starting colour, 0 and 0.
        assertEquals(listOf("128-0-0"), chosen)
    }

    @Test
    fun lightSetDialogShowsItsSeekBarsValue() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // name is set before the show, so the field starts at 40.
        val dialog = LightSetDialog(screen).apply { name = 40 }
        XPopup.Builder(screen).asCustom(dialog).show()
        shadowOf(Looper.getMainLooper()).idle()
        val field = dialog.findViewById<EditText>(R.id.edt_name)
        assertEquals("40", field.text.toString())
        // Setting progress in code updates the field at once, without any idling.
        dialog.findViewById<SeekBar>(R.id.seek_bar).progress = 70
        assertEquals("70", field.text.toString())
        assertTrue(dialog.findViewById<android.view.View>(R.id.btn_next).isEnabled)
    }
}
