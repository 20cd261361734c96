/*
 * Returns a lambda that yields the caller's creation extras when a producer is given, else the
 * activity's default view-model creation extras.
 */
package com.bytedance.topgo.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

@Suppress("NOTHING_TO_INLINE")
inline fun ActivityCreationExtras15(
    noinline extrasProducer: (() -> CreationExtras)?,
    activity: ComponentActivity,
): () -> CreationExtras = {
    extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
