/*
 * Checks that uploaded pictures come back byte for byte from the URLs the app stores. The avatar
 * goes through UserInfoActivity.isCutUpload, two feedback pictures through
 * ViewModelFeedBack.upload, and a reply picture through ViewModelMessageDetail.upload. Each
 * picture is a small single-colour PNG in a different colour so that their bytes differ, and
 * served fetches a URL with a plain OkHttp client. The second test hands
 * MessageDetailActivity.camearImg a photo reported as 3 MB and checks that the reply serves the
 * file's own bytes.
 */
package com.obvomex.tribit.modulemine.viewmodel

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.imagepicker.bean.ImageItem
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.modulemine.activity.MessageDetailActivity
import com.obvomex.tribit.modulemine.activity.UserInfoActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Avatar, feedback and reply pictures go to the storage stand-in and are served where the app saves them. */
@RunWith(RobolectricTestRunner::class)
class UploadsTest {
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    /**
     * Fills an 8 by 8 bitmap with one colour and writes it as a PNG at quality 100 into the app's
     * cache folder.
     */
    private fun picture(name: String, colour: Int) = File(RuntimeEnvironment.getApplication().cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * This is a blocking call, and body!! fails the test if the response has no body.
     */
    private fun served(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }

    @Test
    fun avatarFeedbackAndReplyPicturesAreStoredWhereTheAppSavesThem() {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        backend.signIn(owner, "li@example.com")

        // the avatar row's camera hands the photo it took to the profile page
        val profile = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        backend.until("the profile") { profile.mViewModel.userInfo.value != null }
        // Keeps the loaded object so that the wait below can tell when a new one replaces it.
        val before = profile.mViewModel.userInfo.value
        val photo = picture("camera.png", Color.RED)
        profile.isCutUpload(arrayListOf(LocalMedia().apply { realPath = photo.path; size = photo.length() }))
        // The comparison is by identity, so any new object counts, even one equal in content.
        backend.until("the server's new profile") { profile.mViewModel.userInfo.value !== before }
        // after a restart the profile comes from the server again
        val mine = ViewModelMine()
        // A new model reads the profile from the server rather than from the page's memory.
        mine.getUserInfo(owner)
        backend.until("the profile") { mine.userInfo.value != null }
        assertArrayEquals(photo.readBytes(), served(mine.userInfo.value!!.headImgUrl))

        // a feedback with two pictures, uploaded as the feedback page submits it
        val form = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val feedback = ViewModelFeedBack()
        feedback.feedback.value!!.apply {
            email = "li@example.com"
            associatedDevices = "Tribit StormBox Micro 2"
            problemMark = "Crackles at high volume"
            equipId = "Tribit StormBox Micro 2_DDEE03"
            productModel = "BTS12"
        }
        val pictures = listOf(picture("a.png", Color.GREEN), picture("b.png", Color.BLUE))
        // Both pictures are listed as selected, and upload is called once per picture with the
        // shared urls list; the form finishing shows the feedback went out.
        val selected = ArrayList(pictures.map { ImageItem().apply { path = it.path; mimeType = "image/png" } })
        val urls = ArrayList<String>()
        pictures.forEach { feedback.upload(form, it, urls, selected, false) }
        backend.until("the feedback to be sent") { form.isFinishing }

        // a picture reply in its thread
        val messages = ViewModelMessage()
        messages.getMessage(owner, "2", "1", "10")
        backend.until("the message list") { messages.getSystemMessage().value != null }
        val thread = ViewModelMessageDetail()
        // The thread is the feedback just sent, the only entry in the list.
        thread.thirdId = messages.getSystemMessage().value!!.single().msgDetailRecord.single().feedUserId
        val reply = picture("reply.png", Color.YELLOW)
        thread.upload(owner, reply)
        backend.until("the reply") { thread.getSendResult().value != null }
        thread.getMessageDetail(owner)
        backend.until("the thread") { thread.getDetail().value != null }
        // Rows of itemType 2 carry a picture URL in messagePic, and each is fetched and turned
        // into a byte list.
        val shown = thread.getDetail().value!!.filter { it.itemType == 2 }.map { served(it.messagePic).toList() }
        // Comparing sets of byte lists ignores order, and the size check below keeps a duplicate
        // from hiding a missing picture.
        assertEquals((pictures + reply).map { it.readBytes().toList() }.toSet(), shown.toSet())
        assertEquals(3, shown.size)
    }

    @Test
    fun aLargeCameraPhotoWithoutACompressedCopyIsRepliedFromItsOwnFile() {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        backend.signIn(owner, "jo@example.com")
        val threadId = backend.feedbackThread(owner, "jo@example.com", "Hisses when idle", "Tribit XSound Go_DDEE05")
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(MessageDetailActivity::class.java,
            Intent(app, MessageDetailActivity::class.java).putExtra("feedback_reply_id", threadId)).setup().get()

        // the camera hands over a photo of more than 2 MB that no engine compressed
        val photo = picture("big.png", Color.MAGENTA)
        // The LocalMedia states a size of 3 MB while the real file is small, and no compressed
        // path is set on it.
        screen.camearImg(arrayListOf(LocalMedia().apply { realPath = photo.path; size = 3L * 1024 * 1024 }))
        backend.until("the reply") { screen.messages.any { it.itemType == 2 } }
        // single fails if more or fewer than one picture row appeared.
        assertArrayEquals(photo.readBytes(), served(screen.messages.single { it.itemType == 2 }.messagePic))
    }
}
