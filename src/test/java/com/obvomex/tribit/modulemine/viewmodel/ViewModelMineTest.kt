/*
 * Signs in, loads the profile through ViewModelMine, saves a changed nickname and reloads it
 * through a new model, then logs out. After the logout a further profile request is made, and the
 * Authorization header must end up gone from EasyHttp's shared config. The profile helper makes a
 * fresh model on each call, so every load comes from the server.
 */
package com.obvomex.tribit.modulemine.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.hjq.http.EasyConfig
import com.obvomex.tribit.http.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The "mine" page's profile: loaded, renamed on the stand-in, and the session ended by logging out. */
@RunWith(RobolectricTestRunner::class)
class ViewModelMineTest {
    private val backend = Backend()

    @After
    fun stop() = backend.stop()

    @Test
    fun aRenameIsKeptAndLogoutEndsTheSession() {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        backend.signIn(owner, "fay@example.com")
        val mine = profile(owner)
        assertEquals("fay", mine.userInfo.value!!.nickname)

        val edited = mine.userInfo.value!!
        edited.nickname = "Fay K"
        mine.updateUserInfo(owner)
        // updateUserInfo counts as done once userInfo holds a different object from the edited
        // one.
        backend.until("the saved profile") { mine.userInfo.value !== edited }
        assertEquals("Fay K", profile(owner).userInfo.value!!.nickname)

        mine.logout(owner)
        backend.until("the logout") { mine.logoutResult.value == true }
        // This request after the logout is what the wait below watches, since the header
        // disappears only once the refused token has been handled.
        ViewModelMine().getUserInfo(owner)
        backend.until("the refused token") { !EasyConfig.getInstance().headers.containsKey("Authorization") }
        assertFalse(EasyConfig.getInstance().headers.containsKey("Authorization"))
    }

    private fun profile(owner: AppCompatActivity): ViewModelMine {
        val model = ViewModelMine()
        model.getUserInfo(owner)
        backend.until("the profile") { model.userInfo.value != null }
        return model
    }
}
