/*
 * Builds FeedBackActivity under Robolectric and checks its attachment grid twice: once after
 * updateImageList adds a picture file directly, and once after a picker result Intent is delivered
 * through onActivityResult. Each test starts a new application, so LeakCanary's installed watcher
 * is cleared once before the class runs and again after every test.
 */
package com.obvomex.tribit.modulemine.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.obvomex.tribit.R
import com.squareup.leakcanary.internal.LeakCanaryInternals
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The feedback page's attachments: each picked picture with its delete button, then the add tile; a picked video. */
@RunWith(RobolectricTestRunner::class)
class FeedbackGridTest {
    companion object {
        // LeakCanary refuses a second install in one class loader, and each test makes a new app
        @JvmStatic
        @BeforeClass
        fun allowTheFirstAppStart() {
            // Runs once before any test of the class, and the @After below handles each later
            // start.
            LeakCanaryInternals.installedRefWatcher = null
        }
    }

    @After
    fun allowTheNextAppStart() {
        LeakCanaryInternals.installedRefWatcher = null
    }

    @Test
    fun aPickedPictureShowsBeforeTheAddTile() {
        val page = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        // Sixty-four zero bytes give a real file with a non-zero length to pass as the size.
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "pick.jpg").apply { writeBytes(ByteArray(64)) }
        page.updateImageList(picture, picture.length()) // as the photo picker's answer adds it
        val grid = page.findViewById<RecyclerView>(R.id.recycler_view)
        // The grid is measured and laid out by hand at 900 by 300 so that RecyclerView creates its
        // child views; without a layout pass childCount would stay 0.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 900, 300)
        // One picked picture plus the add tile gives two children, with the picture first.
        assertEquals(2, grid.childCount)
        val (shown, add) = (0..1).map { grid.getChildAt(it) }
        assertEquals(View.VISIBLE, shown.findViewById<ImageView>(R.id.imv_delete).visibility)
        assertEquals(View.GONE, shown.findViewById<ImageView>(R.id.imv_play).visibility)
        // The add tile keeps its delete button INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, add.findViewById<ImageView>(R.id.imv_delete).visibility)
    }

    @Test
    fun aPickedVideoOfAFewMegabytesIsAdded() {
        // A five-megabyte video, and the assertion below checks that it is accepted and listed
        // under its fileName.
        val video = LocalMedia().apply { mimeType = "video/mp4"; size = 5L * 1024 * 1024; fileName = "clip.mp4"; realPath = "/sdcard/clip.mp4" }
        val answer = Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(video))
        val page = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        // Delivered as the picker's result for CHOOSE_REQUEST with RESULT_OK.
        shadowOf(page).callOnActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, answer) // the picker's answer
        // Entries of selImageList are compared by name against the LocalMedia fileName.
        assertEquals(listOf("clip.mp4"), page.selImageList.map { it.name })
    }
}
