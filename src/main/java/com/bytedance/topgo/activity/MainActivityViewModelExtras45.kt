package com.bytedance.topgo.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import unnamed.Callback0

class MainActivityViewModelExtras45(
    private val extrasProducer: Callback0?,
    private val activity: ComponentActivity
) : Callback0 {
    /**
     * Falls back to the activity's default extras when no producer is given or the producer
     * returns null.
     */
    override fun invoke(): CreationExtras =
        (extrasProducer?.invoke() as CreationExtras?) ?: activity.defaultViewModelCreationExtras
}
