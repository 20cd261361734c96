/*
 * Returns a bound property reference that reads the activity's view-model store on each call.
 */
package com.bytedance.topgo.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

@Suppress("NOTHING_TO_INLINE")
inline fun ActivityViewModelStore11(activity: ComponentActivity): () -> ViewModelStore =
    activity::viewModelStore
