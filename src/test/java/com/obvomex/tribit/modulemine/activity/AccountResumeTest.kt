/*
 * Feeds ViewModelLogin.checkCancel a LoginBean marked as pending deletion, then builds
 * AccountResumeActivity from the Intent that call started. It checks the date text, which of the
 * two layouts is shown and the page title. The app language is set to English first so that the
 * formatted date matches the expected string.
 */
package com.obvomex.tribit.modulemine.activity

import android.view.View
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.bean.LoginBean
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelLogin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A sign-in whose account awaits deletion opens the account-resume screen with the deletion date. */
@RunWith(RobolectricTestRunner::class)
class AccountResumeTest {
    @Test
    fun pendingDeletionShowsItsDate() {
        SPUtils.getInstance().put("app_language", "en")
        // cancelType "in" selects the pending layout, with ll30in visible and ll30out gone, as
        // asserted below.
        val bean = LoginBean().apply { cancelType = "in"; cancelDate = "2026-03-07"; userNkname = "Ana" }
        ViewModelLogin().checkCancel(bean)
        // nextStartedActivity is the Intent that checkCancel launched, and passing it on carries
        // its extras to the new page.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val page = Robolectric.buildActivity(AccountResumeActivity::class.java, started).setup().get()
        assertEquals("Deleted on Mar 07.th 2026", page.mBinding.tvCancelDate.text.toString())
        assertEquals(View.VISIBLE, page.mBinding.ll30in.visibility)
        assertEquals(View.GONE, page.mBinding.ll30out.visibility)
        assertEquals("Tribit", page.titleBar.title.toString())
    }
}
