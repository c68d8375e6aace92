/*
 * Puts a 300 KB file in the image cache folder, opens SettingsActivity and checks the size it
 * shows. It then taps clear cache and confirms in the dialog, after which the file must be gone
 * and the shown size reset. withText searches a view tree depth first for the first TextView with
 * exactly the given text, and is used to find the dialog's confirm button.
 */
package com.obvomex.tribit.modulemine.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvomex.tribit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Clear cache on the settings page clears the cache whose size the page shows, then shows the new size. */
@RunWith(RobolectricTestRunner::class)
class SettingsCacheTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun clearCacheEmptiesWhatThePageMeasured() {
        // a picture in the image loader's cache folder
        val picked = File(app.cacheDir, "image_manager_disk_cache/picked.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(300 * 1024)) }
        val page = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val size = page.findViewById<TextView>(R.id.tv_clear_size)
        assertEquals("300.00K", size.text.toString())

        page.findViewById<View>(R.id.setting_clear_cache).performClick()
        // The confirm button is found by its label, since the dialog is reached only as
        // ShadowDialog's latest one.
        withText(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.confirm))!!.performClick()
        assertFalse(picked.exists())
        // The clear and the redisplay both happen within the click, so these assertions need no
        // waiting.
        assertEquals("0M", size.text.toString())
    }
}
