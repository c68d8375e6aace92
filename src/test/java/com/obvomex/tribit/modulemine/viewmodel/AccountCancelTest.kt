/*
 * Runs the account cancellation flow in order. DeleteReasonActivity stores the chosen reason under
 * "delete_reason_text", and its continue button mails a code and opens VerificationCodeActivity.
 * ViewModelVerifaicationCode then checks the six digits, and ViewModelSetNewPassword cancels the
 * account given the password, which the page helper supplies through a one-field activity. A wrong
 * password is tried first and must leave cancelResult null; the right one is then sent while
 * standard output is captured to find the logged reason. Finally ViewModelRegister's e-mail check
 * must report the address as pending, with cancelType "in".
 */
package com.obvomex.tribit.modulemine.viewmodel

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.modulemine.activity.DeleteReasonActivity
import com.obvomex.tribit.modulelogin.activity.VerificationCodeActivity
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelRegister
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelSetNewPassword
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelVerifaicationCode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** Cancelling the account: reasons page, code page, password page; the reason goes with it and the e-mail is then pending cancellation. */
@RunWith(RobolectricTestRunner::class)
class AccountCancelTest {
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun theMailedCodeAndPasswordCancelTheAccount() {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The password given here is the one the final cancellation must match.
        backend.signIn(owner, "gu@example.com", "secret12")
        // the reasons page: each of the five can be chosen, the fifth with the user's own words
        val reasons = Robolectric.buildActivity(DeleteReasonActivity::class.java).setup().get()
        for (id in listOf(R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4)) {
            reasons.findViewById<RadioButton>(id).performClick()
            // Each of the first four radio buttons stores its own label as the reason.
            assertEquals(reasons.findViewById<RadioButton>(id).text.toString(), SPUtils.getInstance().getString("delete_reason_text"))
        }
        // The fifth button takes the text typed into et_reason instead of a label.
        reasons.findViewById<RadioButton>(R.id.rb_5).performClick()
        reasons.findViewById<EditText>(R.id.et_reason).setText("I use another speaker app")
        val code = backend.codeFrom { reasons.findViewById<View>(R.id.btn_continue).performClick() }
        // nextStartedActivity can be null until the page has started, hence the safe calls.
        backend.until("the code page") { shadowOf(reasons.application).nextStartedActivity?.component?.className == VerificationCodeActivity::class.java.name }

        val codePage = ViewModelVerifaicationCode()
        codePage.email = "gu@example.com"
        codePage.pageType = "cancel_account"
        // The six characters of the code go one per field, as the code page's six boxes would hold
        // them.
        codePage.et_1 = code.substring(0, 1); codePage.et_2 = code.substring(1, 2); codePage.et_3 = code.substring(2, 3)
        codePage.et_4 = code.substring(3, 4); codePage.et_5 = code.substring(4, 5); codePage.et_6 = code.substring(5)
        codePage.checkEmailCode(owner)
        backend.until("the code check") { codePage.emailCode.value == true }

        val passwordPage = ViewModelSetNewPassword()
        passwordPage.setEmail("gu@example.com")
        passwordPage.cancalAccount(page("secret99"))
        // settle lets the wrong-password request answer before cancelResult is read.
        backend.settle()
        assertNull(passwordPage.cancelResult.value)
        val console = ByteArrayOutputStream()
        val out = System.out
        // Output is captured only around the successful cancellation, and the original stream is
        // put back in finally even when the wait fails.
        System.setOut(PrintStream(console, true))
        try {
            passwordPage.cancalAccount(page("secret12"))
            backend.until("the cancellation") { passwordPage.cancelResult.value == true }
        } finally {
            System.setOut(out)
        }
        // The captured text doubles as the assertion message, so a failure shows what was printed.
        assertTrue(console.toString(), console.toString().contains("cancel the account, reason: I use another speaker app"))

        val register = ViewModelRegister()
        register.userInfo.userName.set("gu@example.com")
        register.checkEmailExist(owner)
        // For an address awaiting cancellation the check sets eamilIsCanceled rather than
        // emailResult, so that is what is awaited.
        backend.until("the e-mail check") { register.eamilIsCanceled.value != null }
        assertEquals("in", register.eamilIsCanceled.value!!.cancelType)
    }

    /** The password page with [password] typed in. */
    private fun page(password: String): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The activity holds only an EditText with the id et_password, from which cancalAccount
        // reads the password.
        activity.setContentView(EditText(activity).apply { id = R.id.et_password; setText(password) })
        return activity
    }
}
