package com.obvomex.tribit.http

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.tribit.backend.BackendServer
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelRegister
import com.obvomex.tribit.modulemine.viewmodel.ViewModelFeedBack
import com.obvomex.tribit.modulemine.viewmodel.ViewModelMessage
import com.squareup.leakcanary.internal.LeakCanaryInternals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration

/** The back-end stand-in running for one test, with the waits the app's asynchronous requests need. */
class Backend {
    val server: BackendServer = BackendServer.start(0)

    init {
        System.setProperty(BackendServer.PROPERTY, server.baseUrl)
    }

    fun stop() {
        server.stop()
        System.clearProperty(BackendServer.PROPERTY)
        // TribitApp installs LeakCanary, which refuses a second install in one process; Robolectric
        // creates the application anew for the next test in the same class loader.
        LeakCanaryInternals.installedRefWatcher = null
    }

    /** Runs the main looper until [condition] holds; fails after five seconds. */
    fun until(what: String, condition: () -> Boolean) {
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("timed out waiting for $what", condition())
    }

    /** Runs the main looper for half a second, for answers that change no observable value. */
    fun settle() {
        for (i in 0 until 25) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** Runs [action] and returns the verification code the stand-in prints meanwhile. */
    fun codeFrom(action: () -> Unit): String {
        val console = ByteArrayOutputStream()
        val out = System.out
        System.setOut(PrintStream(console, true))
        try {
            action()
            until("a code") { Regex("code for .*: \\d{6}").containsMatchIn(console.toString()) }
        } finally {
            System.setOut(out)
        }
        return Regex("code for .*: (\\d{6})").find(console.toString())!!.groupValues[1]
    }

    /** Registers [email] through the register screen's view model, which signs the app in as it. */
    fun signIn(owner: AppCompatActivity, email: String, password: String = "secret12"): ViewModelRegister {
        val model = ViewModelRegister()
        model.userInfo.userName.set(email)
        model.code = codeFrom { model.checkEmailExist(owner) }
        model.password = password
        model.updateCountry("United States")
        model.checkCode(owner)
        until("registration") { model.goMainPage.value == 1 }
        return model
    }

    /** Sends a feedback on an XSound Go as [email] and returns the id of the message thread it opens. */
    fun feedbackThread(owner: AppCompatActivity, email: String, problem: String, equipId: String): String {
        val form = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ViewModelFeedBack().apply {
            feedback.value!!.apply {
                this.email = email
                associatedDevices = "Tribit XSound Go"
                problemMark = problem
                this.equipId = equipId
                productModel = "BTS20"
            }
            reportIssues(form, null)
        }
        until("the feedback to be sent") { form.isFinishing }
        val messages = ViewModelMessage()
        messages.getMessage(owner, "2", "1", "10")
        until("the message list") { messages.getSystemMessage().value != null }
        return messages.getSystemMessage().value!!.single().msgDetailRecord.single().feedUserId
    }
}
