package com.obvomex.tribit.modulelogin.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.http.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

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
