package com.bytedance.topgo.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import unnamed.Callback0

class MainActivityViewModelExtras9(
    private val extrasProducer: Callback0?,
    private val activity: ComponentActivity
) : Callback0 {
    /**
     * Producer output must be CreationExtras or null; null or an absent producer yields the
     * activity defaults.
     */
    override fun invoke(): CreationExtras =
        (extrasProducer?.invoke() as CreationExtras?) ?: activity.defaultViewModelCreationExtras
}
