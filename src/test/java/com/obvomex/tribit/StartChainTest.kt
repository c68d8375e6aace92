/*
 * Drives the app's entry screens under Robolectric against a local back-end that each test gets as
 * a new field and stops in @After. Each test builds an activity, taps its views, then calls
 * settle() so the main looper and the back-end's answers run before it reads the started activity,
 * the stored preferences or the shown dialogs and toasts. SPUtils and AccountTokenManager are
 * shared singletons, so a test first sets any preference it relies on. nextStarted() pops the
 * shadow's queue of started intents, so each call sees a different one.
 */
package com.obvomex.tribit

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.hjq.http.EasyConfig
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.modulelogin.activity.FirstActivity
import com.obvomex.tribit.modulelogin.activity.LoginActivity
import com.obvomex.tribit.modulelogin.activity.LoginNewActivity
import com.obvomex.tribit.modulelogin.activity.RegisterNewActivity
import com.obvomex.tribit.modulemine.activity.SecurityCenterNewActivity
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.ui.dialog.AppUpdateDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/** The start chain against the back-end stand-in: splash, login screen, main screen and its prompts. */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    /**
     * JUnit makes a new test instance per method, so each test starts its own server and sets the
     * property carrying its base URL.
     */
    private val backend = Backend()

    /**
     * Besides stopping the server, this clears the URL property and LeakCanary's installed
     * watcher, so the next test's application can start.
     */
    @After
    fun stop() = backend.stop()

    @Test
    fun quickStartIsEnabledAfterTheSplashAndOpensLogin() {
        // Starting from false lets the assertion below show that the quick-start tap is what
        // records the agreement.
        SPUtils.getInstance().put("is_agree_private", false) // SPUtils outlives the test's application
        val first = Robolectric.buildActivity(FirstActivity::class.java).setup().get()
        val quickStart = first.findViewById<Button>(R.id.btn_login)
        // The enabled check comes after settle so that the splash's pending work has run.
        settle()
        assertTrue(quickStart.isEnabled)
        quickStart.performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted())
        assertTrue(SPUtils.getInstance().getBoolean("is_agree_private"))
    }

    @Test
    fun emailLoginNeedsTheAgreementAndTheRightPassword() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // signIn registers with the default password "secret12", so "secret99" below fails and
        // "secret12" later succeeds.
        backend.signIn(login, "ana@example.com")
        // Applies the binding's queued updates now, before the fields below are set by hand.
        login.mBinding.executePendingBindings()
        login.mBinding.tvArea.text = "Germany"
        login.mBinding.etusername.setText("ana@example.com")
        login.mBinding.etuserpassword.setText("secret99")
        login.mBinding.btnLogin.performClick() // not agreed yet: nothing is sent
        settle()
        // loginFail counts failed answers; it stays 0 because no request went out, and becomes 1
        // after the wrong password.
        assertEquals(0, login.mViewModel.loginFail)

        // Calling onClick with img_check ticks the agreement, which both login buttons need.
        login.onClick(login.findViewById(R.id.img_check))
        login.mBinding.btnLogin.performClick()
        settle()
        assertEquals(1, login.mViewModel.loginFail)
        assertTrue(toasts().contains("Sign-in failed. Check your e-mail and password."))
        // A failed sign-in starts no activity.
        assertNull(nextStarted())

        login.mBinding.etuserpassword.setText("secret12")
        login.mBinding.btnLogin.performClick()
        settle()
        assertEquals(MainActivity::class.java.name, nextStarted())
        // The token stored under "app_token" is the one the token manager holds.
        assertEquals(SPUtils.getInstance().getString("app_token"), AccountTokenManager.getInstance().accountToken.access_token)
    }

    @Test
    fun guestLoginOpensMainWithAGuestToken() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.onClick(login.findViewById(R.id.img_check))
        login.mBinding.btnGuest.performClick()
        settle()
        assertEquals(MainActivity::class.java.name, nextStarted())
        // "2" is the login_type this code stores for a guest, the same value the security page
        // test sets.
        assertEquals("2", SPUtils.getInstance().getString("login_type"))
        val token = SPUtils.getInstance().getString("guest_token")
        assertEquals(token, AccountTokenManager.getInstance().accountToken.access_token)
    }

    @Test
    fun aSavedTokenGoesStraightToMain() {
        SPUtils.getInstance().put("is_agree_private", true)
        // With the agreement stored and a token saved, the splash skips login; the token reaches
        // the HTTP headers as "Bearer saved-token".
        AccountTokenManager.getInstance().insertOrUpdate("ana@example.com", "saved-token")
        Robolectric.buildActivity(FirstActivity::class.java).setup()
        settle()
        assertEquals(MainActivity::class.java.name, nextStarted())
        assertEquals("Bearer saved-token", EasyConfig.getInstance().headers["Authorization"])
    }

    @Test
    fun mainScreenPromptsForANewerVersionAndForARatingAfterAnHour() {
        // Publishes version "9.9.0", which the update dialog must show.
        backend.server.releaseApp(99, "9.9.0", "Faster pairing")
        backend.signIn(Robolectric.buildActivity(LoginActivity::class.java).setup().get(), "ana@example.com")
        // The key is "user_register_time" followed by the e-mail, and the value is two hours ago,
        // past the one hour the rating prompt waits.
        SPUtils.getInstance().put("user_register_time" + "ana@example.com",
            TimeUtils.date2String(Date(System.currentTimeMillis() - 2 * 3600_000L)))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        // Searches each shown dialog's views for the update view; firstNotNullOf throws if no
        // dialog holds one.
        val update = ShadowDialog.getShownDialogs().firstNotNullOf { find(it.window!!.decorView, AppUpdateDialog::class.java) }
        assertEquals("9.9.0", update.findViewById<TextView>(R.id.tvVersion).text.toString())
        assertTrue(DialogDefault.ratingDialog!!.isShowing)
    }

    @Test
    fun aGuestSentToRegisterFromTheNewSecurityPageGetsTheNewLoginBelowIt() {
        SPUtils.getInstance().put("login_type", "2")
        val page = Robolectric.buildActivity(SecurityCenterNewActivity::class.java).setup().get()
        // The row opens a confirm dialog; confirming starts two activities, read here in the
        // queue's order.
        page.findViewById<View>(R.id.rl_cancel_account).performClick()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(RegisterNewActivity::class.java.name, nextStarted()) // the latest start comes first
        val login = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginNewActivity::class.java.name, login.component?.className)
        // Tests the clear-task bit of the flags with a bitwise and.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    /** Two seconds for the answers and timers; the next tap then is not a "fast click". */
    private fun settle() = repeat(4) { backend.settle(); Thread.sleep(250) }

    /**
     * Null when no started intent is left, or when it names no component.
     */
    private fun nextStarted(): String? =
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    /**
     * Reads the text from each toast view's message field; toasts without a view or that field are
     * dropped.
     */
    private fun toasts(): List<String> = shadowOf(RuntimeEnvironment.getApplication()).shownToasts
        .mapNotNull { it.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() }

    /**
     * Depth first in child order, the root itself included; returns the first match or null.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }
}
