/*
 * Provides an activity's view-model creation extras as a no-argument function.
 */
package com.bytedance.topgo.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MainActivityViewModelExtras45(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * A null producer falls back to the activity's default extras; otherwise the producer runs
     * again on every call.
     */
    override fun invoke(): CreationExtras =
        (extrasProducer?.invoke() as CreationExtras?) ?: activity.defaultViewModelCreationExtras
}
