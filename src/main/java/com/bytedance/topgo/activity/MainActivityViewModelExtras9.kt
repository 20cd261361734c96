/*
 * Exposes an activity's view-model creation extras as a callable.
 */
package com.bytedance.topgo.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MainActivityViewModelExtras9(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * Each call reruns the producer if one exists, and otherwise reads the activity's default
     * extras at that moment.
     */
    override fun invoke(): CreationExtras =
        (extrasProducer?.invoke() as CreationExtras?) ?: activity.defaultViewModelCreationExtras
}
