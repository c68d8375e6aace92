/*
 * Invoking it returns the activity's default ViewModelProvider.Factory, read again on each call.
 */
package com.obvomex.tribit.moduledevice.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class AmbientSoundViewModelFactory constructor(private val activity: ComponentActivity) {

    operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory


}
