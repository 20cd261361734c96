/*
 * Wraps an activity's view-model store in a no-argument function.
 */
package com.bytedance.topgo.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivityViewModelStore5(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    /**
     * Fetches the store from the activity on each call.
     */
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
