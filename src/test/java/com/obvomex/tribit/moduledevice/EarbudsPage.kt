package com.obvomex.tribit.moduledevice

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.tribit.R
import com.obvomex.tribit.device.DeviceStandIn
import com.obvomex.tribit.http.Backend
import com.obvomex.tribit.modulemine.viewmodel.ViewModelFeedBack
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.fragment.EarbudsFragment
import com.obvomex.tribit.moduledevice.fragment.EarphoneInfoFragment
import com.obvomex.widget.bottombar.BottomBar
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/**
 * The page of earbuds on the air, found and connected from the search screen by a signed-in
 * user, with its tabs and the dialogs shown over it. The app keeps the Bluetooth client and
 * adapter in statics, so one page opens per test class.
 */
class EarbudsPage(backend: Backend, name: String, before: (DeviceStandIn) -> Unit = {}) {
    val owner: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val buds: DeviceStandIn
    val page: DeviceControlActivity

    init {
        backend.signIn(owner, "ana@example.com")
        buds = DeviceStandIn.putOnAir(name, "00:11:22:33:44:77")
        before(buds)
        page = searchAndConnect(DeviceControlActivity::class.java)
        waitFor { earbuds().mBinding.flContent.isShown }
    }

    fun earbuds() = page.supportFragmentManager.fragments.filterIsInstance<EarbudsFragment>().single()

    fun info() = page.supportFragmentManager.fragments.filterIsInstance<EarphoneInfoFragment>().single()

    /** Opens the information tab and taps one of its rows once it shows. */
    fun row(id: Int) {
        page.findViewById<BottomBar>(R.id.bottom_bar)!!.itemViews.last().performClick()
        val row = info().view!!.findViewById<View>(id)
        waitFor { row.isShown }
        row.performClick()
    }

    /** The shown view with this id, in a dialog or on the page. */
    fun shown(id: Int): View? = roots().mapNotNull { it.findViewById<View>(id) }.firstOrNull { it.isShown }

    /** Taps the shown view with this text, in a dialog or on the page, once it shows. */
    fun click(text: String) {
        var target: View? = null
        waitFor {
            target = roots().firstNotNullOfOrNull { withText(it, text) }
            target != null
        }
        tap(target!!)
    }

    /** The devices the back-end lists for the signed-in user. */
    fun equipList(): List<*> {
        val model = ViewModelFeedBack()
        model.queryEquipList(owner)
        waitFor { model.deviceListResult.value != null }
        return model.deviceListResult.value!!
    }

    private fun roots(): List<View> = ShadowDialog.getShownDialogs().filter(Dialog::isShowing)
        .mapNotNull { it.window?.decorView } + page.window.decorView
}

/** The shown text view under [view] that shows [text]. */
fun withText(view: View, text: String): View? = when {
    view is TextView && view.isShown && view.text.toString() == text -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
    else -> null
}

/** Taps [view], or the row around it that takes the tap, as a finger on the label would. */
fun tap(view: View) {
    var target = view
    while (!target.isClickable && target.parent is View) target = target.parent as View
    target.performClick()
}
