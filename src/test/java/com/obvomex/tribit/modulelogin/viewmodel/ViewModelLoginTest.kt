/*
 * Signs accounts up on the test back-end and logs in through ViewModelLogin, filling the fields as
 * the screen would, then waits for either loginFail or goMain. The first test checks that the
 * token store stays empty after a wrong password and holds the account's token after the right
 * one. The second logs the same account in through a raw HTTP call that names another phone model,
 * then checks that the next user-info request sends this phone back to the login screen.
 */
package com.obvomex.tribit.modulelogin.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.modulelogin.activity.LoginActivity
import com.obvomex.tribit.modulemine.viewmodel.ViewModelMine
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** E-mail login against the back-end stand-in, through the login screen's view model. */
@RunWith(RobolectricTestRunner::class)
class ViewModelLoginTest {
    private val backend = Backend()

    @After
    fun stopServer() = backend.stop()

    @Test
    fun passwordLoginStoresTheTokenAndAWrongOneDoesNot() {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        backend.signIn(owner, "ana@example.com", "secret12")
        // signIn leaves a token behind; deleting it makes the checks below depend on what login
        // alone stores.
        AccountTokenManager.getInstance().delAll()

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

    @Test
    fun aLoginOnAnotherPhoneSignsThisOneOut() {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        backend.signIn(owner, "al@example.com", "secret12")
        // The form fields ride in the query string of a POST with an empty body, and logMobModel
        // names a phone model other than this one.
        val other = "grant_type=password&username=al%40example.com&password=secret12&logMobModel=OtherPhone"
        OkHttpClient().newCall(Request.Builder().url(backend.server.baseUrl + "api-uaa/oauth/token?" + other)
            .post(FormBody.Builder().build()).build()).execute().close()

        ViewModelMine().getUserInfo(owner)
        val app = shadowOf(owner.application)
        // peekNextStartedActivity polls for the start without consuming it, so the next line can
        // still take and check it.
        backend.until("the login screen") { app.peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertNull(AccountTokenManager.getInstance().accountToken)
        // Besides sending the user to the login screen, the forced sign-out clears the stored
        // token and sets other_login in SPUtils.
        assertTrue(SPUtils.getInstance().getBoolean("other_login"))
    }

    private fun login(owner: AppCompatActivity, email: String, password: String): ViewModelLogin {
        val model = ViewModelLogin()
        model.userInfo.country.set("United States")
        model.userInfo.userName.set(email)
        model.userInfo.password.set(password)
        model.login(owner)
        backend.until("the login's answer") { model.loginFail > 0 || model.goMain.value != null }
        return model
    }
}
