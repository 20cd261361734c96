/*
 * Wraps an activity's view-model store in a callable.
 */
package com.bytedance.topgo.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivityViewModelStore8(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    /**
     * Reads the store from the activity anew on every call.
     */
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
