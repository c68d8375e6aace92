package com.obvomex.tribit.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.MotionEvent
import android.view.Window

/**
 * App-wide guard against double taps: once installed with init, a tap that starts less than
 * MIN_CLICK_INTERVAL ms after the previous tap ended is dropped as a whole gesture, in every
 * activity window.
 */
class FastClickManager private constructor() {

    private var initialized = false
    private var lastUpTime = 0L

    fun init(application: Application) {
        if (initialized) return
        initialized = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                val window = activity.window ?: return
                val callback = window.callback ?: return
                if (callback !is GuardCallback) {
                    window.callback = GuardCallback(callback)
                }
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Passes everything to the activity's own callback except the touch events of a dropped tap.
     */
    private inner class GuardCallback(private val target: Window.Callback) : Window.Callback by target {
        private var dropping = false

        override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
            if (event == null) return target.dispatchTouchEvent(event)
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    dropping = event.eventTime - lastUpTime < MIN_CLICK_INTERVAL
                    if (dropping) return true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (dropping) {
                        dropping = false
                        return true
                    }
                    val handled = target.dispatchTouchEvent(event)
                    if (event.actionMasked == MotionEvent.ACTION_UP) {
                        lastUpTime = event.eventTime
                    }
                    return handled
                }

                else -> if (dropping) return true
            }
            return target.dispatchTouchEvent(event)
        }
    }

    companion object {
        /** ms between the end of one tap and the start of the next. */
        const val MIN_CLICK_INTERVAL = 300L

        private val sInstance by lazy { FastClickManager() }

        @JvmStatic
        fun getInstance(): FastClickManager = sInstance
    }
}
