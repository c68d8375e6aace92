package com.obvomex.tribit.modulemine.viewmodel

import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.tribit.R
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelRegister
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelSetNewPassword
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelVerifaicationCode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Cancelling the account: code from the settings page, code page, password page; the e-mail is then pending cancellation. */
@RunWith(RobolectricTestRunner::class)
class AccountCancelTest {
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun theMailedCodeAndPasswordCancelTheAccount() {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        backend.signIn(owner, "gu@example.com", "secret12")
        val settings = ViewModelSettings()
        val code = backend.codeFrom { settings.getCancaleCode(owner) }
        backend.until("the code to be sent") { settings.codeResult.value == true }

        val codePage = ViewModelVerifaicationCode()
        codePage.email = "gu@example.com"
        codePage.pageType = "cancel_account"
        codePage.et_1 = code.substring(0, 1); codePage.et_2 = code.substring(1, 2); codePage.et_3 = code.substring(2, 3)
        codePage.et_4 = code.substring(3, 4); codePage.et_5 = code.substring(4, 5); codePage.et_6 = code.substring(5)
        codePage.checkEmailCode(owner)
        backend.until("the code check") { codePage.emailCode.value == true }

        val passwordPage = ViewModelSetNewPassword()
        passwordPage.setEmail("gu@example.com")
        passwordPage.cancalAccount(page("secret99"))
        backend.settle()
        assertNull(passwordPage.cancelResult.value)
        passwordPage.cancalAccount(page("secret12"))
        backend.until("the cancellation") { passwordPage.cancelResult.value == true }

        val register = ViewModelRegister()
        register.userInfo.userName.set("gu@example.com")
        register.checkEmailExist(owner)
        backend.until("the e-mail check") { register.eamilIsCanceled.value != null }
        assertEquals("in", register.eamilIsCanceled.value!!.cancelType)
    }

    /** The password page with [password] typed in. */
    private fun page(password: String): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(EditText(activity).apply { id = R.id.et_password; setText(password) })
        return activity
    }
}
