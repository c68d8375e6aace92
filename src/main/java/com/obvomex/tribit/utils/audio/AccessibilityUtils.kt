package com.obvomex.tribit.utils.audio

import android.view.View
import androidx.core.view.ViewCompat

/**
 * Accessibility settings of single views, used by the base screens.
 */
object AccessibilityUtils {

    /**
     * Marks view as important (or not) for accessibility services such as TalkBack.
     */
    @JvmStatic
    fun setImportantForAccessibility(view: View?, important: Boolean) {
        view ?: return
        ViewCompat.setImportantForAccessibility(
            view,
            if (important) ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES
            else ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO
        )
    }

    /**
     * Sets the text a screen reader speaks for view.
     */
    @JvmStatic
    fun setContentDescription(view: View?, description: CharSequence?) {
        view ?: return
        view.contentDescription = description
    }
}
