/*
 * Creates an account, then deletes the stored token so the flow runs signed out. It drives
 * ViewModelForgetPassword in order: the e-mail check, whose code becomes the model's code, then
 * checkCode with the new password. Two fresh logins then show that the old password fails once and
 * the new one reaches the main screen.
 */
package com.obvomex.tribit.modulelogin.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.http.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A forgotten password is replaced with an e-mailed code; then only the new one logs in. */
@RunWith(RobolectricTestRunner::class)
class ViewModelForgetPasswordTest {
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun theMailedCodeSetsANewPassword() {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        backend.signIn(owner, "hal@example.com", "secret12")
        AccountTokenManager.getInstance().delAll()

        val model = ViewModelForgetPassword()
        model.email = "hal@example.com"
        // codeFrom runs the e-mail check, and what it returns becomes the code that checkCode
        // sends next.
        model.code = backend.codeFrom { model.checkEmailExist(owner) }
        backend.until("the code screen") { model.resendResult.value == true }
        model.password = "newer345"
        model.checkCode(owner)
        backend.until("the new password") { model.forgetpwResult.value == true }

        assertEquals(1, login(owner, "secret12").loginFail)
        assertEquals(true, login(owner, "newer345").goMain.value)
    }

    private fun login(owner: AppCompatActivity, password: String): ViewModelLogin {
        val model = ViewModelLogin()
        model.userInfo.country.set("United States")
        model.userInfo.userName.set("hal@example.com")
        model.userInfo.password.set(password)
        model.login(owner)
        // The wait ends on either outcome, so a refused login stops it as surely as an accepted
        // one.
        backend.until("the login's answer") { model.loginFail > 0 || model.goMain.value != null }
        return model
    }
}
