package com.obvomex.tribit.modulemine.activity

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.tribit.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The feedback page's attachment grid: each picked picture with its delete button, then the add tile. */
@RunWith(RobolectricTestRunner::class)
class FeedbackGridTest {

    @Test
    fun aPickedPictureShowsBeforeTheAddTile() {
        val page = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "pick.jpg").apply { writeBytes(ByteArray(64)) }
        page.updateImageList(picture, picture.length()) // as the photo picker's answer adds it
        val grid = page.findViewById<RecyclerView>(R.id.recycler_view)
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 900, 300)
        assertEquals(2, grid.childCount)
        val (shown, add) = (0..1).map { grid.getChildAt(it) }
        assertEquals(View.VISIBLE, shown.findViewById<ImageView>(R.id.imv_delete).visibility)
        assertEquals(View.GONE, shown.findViewById<ImageView>(R.id.imv_play).visibility)
        assertEquals(View.INVISIBLE, add.findViewById<ImageView>(R.id.imv_delete).visibility)
    }
}
