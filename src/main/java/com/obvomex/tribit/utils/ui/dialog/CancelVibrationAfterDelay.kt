/*
 * Suspends for 100 milliseconds, then stops the given vibrator.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.os.Vibrator
import kotlinx.coroutines.delay

suspend fun cancelVibrationAfterDelay(vibrator: Vibrator) {
	delay(100)
	vibrator.cancel()
}
