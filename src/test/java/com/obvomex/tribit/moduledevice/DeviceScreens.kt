package com.obvomex.tribit.moduledevice

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Builds the next activity of this type that the app started. */
fun <T : Activity> openStarted(type: Class<T>): T {
    var started: Intent? = null
    waitFor {
        do started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        while (started != null && started.component?.className != type.name)
        started != null
    }
    return Robolectric.buildActivity(type, started).setup().get()
}

/** Runs the main looper until [condition] holds; fails after ten seconds. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}
