/*
 * Invoking it returns the activity's ViewModelStore, which lives as long as the activity.
 */
package com.obvomex.tribit.moduledevice.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class AmbientSoundViewModelStore constructor(private val activity: ComponentActivity) {

    operator fun invoke(): ViewModelStore = activity.viewModelStore
}
