/*
 * Signs in, opens a feedback thread on the Backend and adds one picture reply and one video reply
 * through ViewModelMessageDetail. It then opens MessageDetailActivity on that thread and taps the
 * media of two rows. The picture row must start PhotoPreviewActivity with the picture's URL, and
 * that preview must come back after a recreate. The video row must start VideoPlayerActivity with
 * the video's URL and the feedback title. The local tap helper scrolls first because RecyclerView
 * only binds holders for rows in view.
 */
package com.obvomex.tribit.modulemine.activity

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.tribit.R
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.modulecommon.videoplayer.VideoPlayerActivity
import com.obvomex.tribit.modulemine.viewmodel.ViewModelMessageDetail
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** In a feedback thread, a tap on a picture opens the photo preview and one on a video the player. */
@RunWith(RobolectricTestRunner::class)
class MessageMediaTest {
    private val backend = Backend()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = backend.stop()

    @Test
    fun aThreadsPictureOpensThePreviewAndItsVideoThePlayer() {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        backend.signIn(owner, "mo@example.com")
        val threadId = backend.feedbackThread(owner, "mo@example.com", "Drops the connection", "Tribit XSound Go_DDEE04")
        // Both URLs point at the Backend's server, so the thread's rows carry these exact strings
        // for the asserts to compare.
        val picture = backend.server.baseUrl + "files/shot.png"
        val video = backend.server.baseUrl + "files/clip.mp4"
        val replies = ViewModelMessageDetail().apply { thirdId = threadId }
        // sendMessage takes the text, the picture URL and the video URL in that order, and only
        // the picture is given here.
        replies.sendMessage(owner, "", picture, "")
        backend.until("the picture reply") { replies.getSendResult().value != null }
        // Clearing the result lets the next wait detect the second reply rather than the value
        // left by the first.
        replies.getSendResult().value = null
        replies.sendMessage(owner, "", "", video)
        backend.until("the video reply") { replies.getSendResult().value != null }

        // the thread as the message centre opens it
        val screen = Robolectric.buildActivity(MessageDetailActivity::class.java,
            Intent(app, MessageDetailActivity::class.java).putExtra("feedback_reply_id", threadId)).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.rvMessage)
        // Waits until the video reply, the last one sent, is in the list, so both media rows are
        // loaded before any tap.
        backend.until("the thread") { screen.messages.any { it.messageVideo == video } }
        fun tap(itemType: Int) {
            // itemType picks the row by kind; this test uses 2 for the picture row and 5 for the
            // video row.
            val position = screen.messages.indexOfFirst { it.itemType == itemType }
            rows.scrollToPosition(position)
            // A holder exists only once the scrolled-to row has been laid out.
            backend.until("row $position") { rows.findViewHolderForAdapterPosition(position) != null }
            rows.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ivSendImage).performClick()
        }

        tap(2)
        // nextStartedActivity hands back the started Intents in launch order, so each tap is
        // checked right after it happens.
        val preview = shadowOf(app).nextStartedActivity
        assertEquals(PhotoPreviewActivity::class.java.name, preview.component!!.className)
        assertEquals(arrayListOf(picture), preview.getStringArrayListExtra("extra_image_items"))
        // the preview rebuilt after a rotation shows the picture again
        val previewPage = Robolectric.buildActivity(PhotoPreviewActivity::class.java, preview).setup()
        previewPage.recreate()
        // recreate builds the activity anew from the same Intent, and a resumed fragment shows
        // that the preview came back with content.
        backend.until("the picture again") { previewPage.get().supportFragmentManager.fragments.any { it.isResumed } }
        tap(5)
        val player = shadowOf(app).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        assertEquals(video, player.getStringExtra("path"))
        assertEquals(app.getString(R.string.user_feedback), player.getStringExtra("title"))
    }
}
