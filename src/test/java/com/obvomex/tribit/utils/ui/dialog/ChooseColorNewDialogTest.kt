package com.obvomex.tribit.utils.ui.dialog

import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.XPopup
import com.obvomex.tribit.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The custom light page's colour picker: typed channels reach the page only as bytes. */
@RunWith(RobolectricTestRunner::class)
class ChooseColorNewDialogTest {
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
        chosen.clear()
        val red = picker.findViewById<EditText>(R.id.editr)
        red.setText("99999999999")
        red.setText("300")
        assertEquals(listOf<String>(), chosen)
        red.setText("128")
        assertEquals(listOf("128-0-0"), chosen)
    }
}
