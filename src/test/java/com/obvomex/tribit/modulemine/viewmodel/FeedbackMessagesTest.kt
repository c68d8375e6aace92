/*
 * Sends feedback through ViewModelFeedBack and follows it into the message centre.
 * ViewModelMessage lists the feedback, and ViewModelMessageDetail loads the same page through its
 * GetMessageListener, posts a reply and reads the thread. Deleting the message then leaves the
 * list empty. The second test creates a thread on the Backend and, for both message centre
 * activities, recreates the screen and waits for the thread text in its view tree. shows matches
 * any TextView, at any depth, whose text starts with the given text.
 */
package com.obvomex.tribit.modulemine.viewmodel

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.hjq.http.EasyHttp
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.http.model.MessageRecords
import com.obvomex.tribit.modulemine.activity.MessageCenterActivity
import com.obvomex.tribit.modulemine.activity.MessageCenterNewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Feedback sent from the feedback screen shows up in the message centre (still on its tab when the
 * centre is rebuilt after a rotation), takes replies and can be removed.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackMessagesTest {
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun sentFeedbackIsAThreadInTheMessageCentre() {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        backend.signIn(owner, "ed@example.com")
        // A separate activity is used for the form, because its finishing is the sign that the
        // feedback was sent.
        val form = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val feedback = ViewModelFeedBack()
        feedback.feedback.value!!.apply {
            email = "ed@example.com"
            associatedDevices = "Tribit StormBox Micro 2"
            problemMark = "No sound after the update"
            equipId = "Tribit StormBox Micro 2_DDEE03"
            productModel = "BTS12"
        }
        feedback.reportIssues(form, null)
        backend.until("the feedback to be sent") { form.isFinishing }

        val messages = ViewModelMessage()
        // The same three arguments are used for every list request in this test, so the reload
        // after the deletion asks for the same list.
        messages.getMessage(owner, "2", "1", "10")
        backend.until("the message list") { messages.getSystemMessage().value != null }
        // Each single() requires exactly one entry holding exactly one record, which is the
        // feedback just sent.
        val record = messages.getSystemMessage().value!!.single().msgDetailRecord.single()
        assertEquals("No sound after the update", record.messageMsg)

        val detail = ViewModelMessageDetail()
        // The record's feedUserId is the thread id that the detail model works on.
        detail.thirdId = record.feedUserId
        // the same page through the detail model's page listener
        EasyHttp.get(owner).api(MessageRecords("ed@example.com", "2", "1", "10"))
            .request(ViewModelMessageDetail.GetMessageListener(detail, "1"))
        backend.until("the listener's page") { detail.getMessages().value != null }
        assertEquals(record.msgId, detail.getMessages().value!!.single().msgDetailRecord.single().msgId)
        detail.sendMessage(owner, "Still silent", "", "")
        backend.until("the reply") { detail.getSendResult().value != null }
        detail.getMessageDetail(owner)
        backend.until("the thread") { detail.getDetail().value != null }
        val rows = detail.getDetail().value!!.map { it.messageMsg }
        // endsWith rather than equality, since the thread's row may carry text before the
        // feedback; the row list is the failure message.
        assertTrue(rows.toString(), rows.any { it.endsWith("No sound after the update") })
        // The reply just sent is the last row.
        assertEquals("Still silent", rows.last())

        messages.deleteMessage(owner, record.msgId)
        backend.until("the removal") { messages.getDelete().value == true }
        // The old list is cleared so that the null asserted below comes from the reload and not
        // from the earlier value.
        messages.getSystemMessage().value = null
        messages.getMessage(owner, "2", "1", "10")
        // The end of the refresh is awaited instead of the list, because an empty answer leaves
        // the list unset.
        backend.until("the emptied list") { messages.getEndRefresh().value == true }
        assertNull(messages.getSystemMessage().value)
    }

    @Test
    fun bothMessageCentresRebuiltAfterARotationStillListTheFeedback() {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        backend.signIn(owner, "ed@example.com")
        backend.feedbackThread(owner, "ed@example.com", "No sound after the update", "Tribit XSound Go_DDEE03")
        // Both centre activities go through the same rebuild and the same check.
        for (centre in listOf(MessageCenterActivity::class.java, MessageCenterNewActivity::class.java)) {
            val screen = Robolectric.buildActivity(centre).setup()
            screen.recreate() // the system rebuilds the tabs through their no-argument constructors
            // the feedback tab lists the thread again, beside the notices' tab
            backend.until("the thread in $centre") { shows(screen.get().window.decorView, "No sound after the update") }
        }
    }

    /**
     * startsWith lets a row's text continue past the feedback text.
     */
    private fun shows(view: View, text: String): Boolean = view is TextView && view.text.startsWith(text)
        || view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it), text) }
}
