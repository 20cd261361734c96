package com.bytedance.topgo.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import unnamed.Callback0

class MainActivityViewModelExtras6(
    private val extrasProducer: Callback0?,
    private val activity: ComponentActivity
) : Callback0 {
    /**
     * A producer result that is not CreationExtras throws ClassCastException; a null result uses
     * the activity defaults.
     */
    override fun invoke(): CreationExtras =
        (extrasProducer?.invoke() as CreationExtras?) ?: activity.defaultViewModelCreationExtras
}
