/*
 * Returns a bound property reference, so the activity's default view-model factory is read each
 * time it is invoked.
 */
package com.bytedance.topgo.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

@Suppress("NOTHING_TO_INLINE")
inline fun ActivityDefaultFactory1(activity: ComponentActivity): () -> ViewModelProvider.Factory =
    activity::defaultViewModelProviderFactory
