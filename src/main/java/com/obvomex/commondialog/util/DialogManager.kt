package com.obvomex.commondialog.util

import com.obvomex.commondialog.dialog.LoadingDialog
import com.obvomex.commondialog.dialog.base.BaseDialog

/**
 * Shows dialogs and keeps them in show order, so screens can close the newest one, only the
 * loading ones, or all of them without holding references. Dialogs closed in other ways are
 * dropped from the list the next time it is used.
 */
object DialogManager {
    private val dialogs = ArrayList<BaseDialog>()

    /**
     * True while any dialog shown through the manager is still on screen.
     */
    @JvmStatic
    val isShowing: Boolean
        get() {
            prune()
            return dialogs.isNotEmpty()
        }

    @JvmStatic
    fun showDialog(dialog: BaseDialog) {
        prune()
        dialog.show()
        dialogs.remove(dialog)
        dialogs.add(dialog)
    }

    /**
     * Dismisses the newest dialog that is still showing.
     */
    @JvmStatic
    fun dismissLastDialog() {
        prune()
        if (dialogs.isNotEmpty()) {
            dialogs.removeAt(dialogs.size - 1).dismiss()
        }
    }

    @JvmStatic
    fun dismissAllDialog() {
        val all = ArrayList(dialogs)
        dialogs.clear()
        for (dialog in all.asReversed()) {
            dialog.dismiss()
        }
    }

    /**
     * Dismisses the loading dialogs and leaves the others showing.
     */
    @JvmStatic
    fun hideLoading() {
        val loading = dialogs.filterIsInstance<LoadingDialog>()
        dialogs.removeAll(loading)
        for (dialog in loading) {
            dialog.dismiss()
        }
    }

    private fun prune() {
        dialogs.removeAll { !it.isShowing }
    }
}
