/*
 * Drives e-mail registration through ViewModelRegister against a Backend instance. The code that
 * codeFrom returns while the e-mail check runs is the one later accepted. A different code is
 * rejected first, and a second check of the same address afterwards reports it as taken. Logins
 * through the login helper confirm that the wrong code left no usable account and that the right
 * one did. The steps must run in this order, because each relies on the account state the previous
 * one left on the backend.
 */
package com.obvomex.tribit.modulelogin.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.http.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** E-mail registration against the back-end stand-in, through the register screen's view model. */
@RunWith(RobolectricTestRunner::class)
class ViewModelRegisterTest {
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun theMailedCodeCreatesTheAccountAndAWrongOneDoesNot() {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val model = ViewModelRegister()
        model.userInfo.userName.set("bo@example.com")
        val code = backend.codeFrom { model.checkEmailExist(owner) }
        backend.until("the code screen") { model.resendResult.value == true }
        model.password = "secret12"
        model.updateCountry("United States")

        // Picks a six-digit code that cannot equal the mailed one: if the mailed code is "000000"
        // the wrong one is "111111", and otherwise it is "000000".
        model.code = if (code == "000000") "111111" else "000000"
        model.checkCode(owner)
        // settle gives the rejected check time to answer, so the null goMainPage below reflects a
        // refusal and not an unanswered request.
        backend.settle()
        assertNull(model.goMainPage.value)
        // A loginFail of 1 shows that no account with this password exists yet.
        assertEquals(1, login("secret12").loginFail)

        model.code = code
        model.checkCode(owner)
        backend.until("registration") { model.goMainPage.value == 1 }
        assertEquals("bo@example.com", AccountTokenManager.getInstance().accountToken.account)

        val again = ViewModelRegister()
        again.userInfo.userName.set("bo@example.com")
        again.checkEmailExist(owner)
        backend.until("the check of a taken e-mail") { again.emailResult.value != null }
        // resp_code 1 is this check's answer for a registered address, and a null resendResult
        // means no new code screen was opened.
        assertEquals(1, again.emailResult.value!!.resp_code)
        assertNull(again.resendResult.value)

        // Clears the stored token so that the login below has to obtain a new one from the server.
        AccountTokenManager.getInstance().delAll()
        assertEquals(true, login("secret12").goMain.value)
        assertEquals("bo@example.com", AccountTokenManager.getInstance().accountToken.account)
    }

    /**
     * Signs in with the fixed address and country, and waits until either outcome flag is set, so
     * callers can assert on whichever one came.
     */
    private fun login(password: String): ViewModelLogin {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val model = ViewModelLogin()
        model.userInfo.country.set("United States")
        model.userInfo.userName.set("bo@example.com")
        model.userInfo.password.set(password)
        model.login(owner)
        backend.until("the login's answer") { model.loginFail == 1 || model.goMain.value == true }
        return model
    }
}
