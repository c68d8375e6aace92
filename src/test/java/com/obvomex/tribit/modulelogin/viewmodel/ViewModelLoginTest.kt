package com.obvomex.tribit.modulelogin.viewmodel

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.tribit.backend.BackendServer
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration

/** E-mail login against the back-end stand-in, through the login screen's view model. */
@RunWith(RobolectricTestRunner::class)
class ViewModelLoginTest {
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer.start(0)
        System.setProperty(BackendServer.PROPERTY, server.baseUrl)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(BackendServer.PROPERTY)
    }

    @Test
    fun passwordLoginStoresTheTokenAndAWrongOneDoesNot() {
        register("ana@example.com", "secret12")
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        val wrong = login(owner, "ana@example.com", "secret99")
        assertEquals(1, wrong.loginFail)
        assertNull(wrong.goMain.value)
        assertNull(AccountTokenManager.getInstance().accountToken)

        val right = login(owner, "ana@example.com", "secret12")
        assertEquals(true, right.goMain.value)
        val token = AccountTokenManager.getInstance().accountToken
        assertEquals("ana@example.com", token.account)
        assertTrue(token.access_token.isNotEmpty())
    }

    private fun login(owner: AppCompatActivity, email: String, password: String): ViewModelLogin {
        val model = ViewModelLogin()
        model.userInfo.country.set("United States")
        model.userInfo.userName.set(email)
        model.userInfo.password.set(password)
        model.login(owner)
        for (i in 0 until 50) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        return model
    }

    /** Registers an account the way the register screens do: code by e-mail, then the account. */
    private fun register(email: String, password: String) {
        val console = ByteArrayOutputStream()
        val out = System.out
        System.setOut(PrintStream(console, true))
        try {
            post("api-user/thirdApi/tribit-users/resendVerCodeByRegTribit", "emailAccount" to email)
        } finally {
            System.setOut(out)
        }
        val code = Regex("\\b(\\d{6})\\b").find(console.toString())!!.groupValues[1]
        post("api-user/thirdApi/tribit-users/checkEmailCodeTribit", "emailAccount" to email, "mailCode" to code)
        post("api-user/thirdApi/tribit-users/saveUserAccountRegBySpNeTribit", "emailAccount" to email, "password" to password)
    }

    private fun post(path: String, vararg fields: Pair<String, String>) {
        val body = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl + path).post(body).build()).execute().close()
    }
}
