/*
 * Supplies the CreationExtras for building a ViewModel: the producer's result when a producer is
 * given, otherwise the activity's default extras.
 */
package com.obvomex.tribit.moduledevice.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class AmbientSoundViewModelExtras constructor(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) {

    operator fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
