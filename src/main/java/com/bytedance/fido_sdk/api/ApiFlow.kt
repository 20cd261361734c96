package com.bytedance.fido_sdk.api

import com.bytedance.fido_sdk.runCatchingWithTag

/** Runs one auth API call; a failure is logged under the tag and returned in the Result. */
internal suspend fun <T> String.apiFlow(block: suspend () -> T): Result<T> =
    runCatchingWithTag(this) { block() }
