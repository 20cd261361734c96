package com.bytedance.fido_sdk

/** Marks the raw CTAP transport classes, whose shape may still change. */
@Retention(AnnotationRetention.BINARY)
annotation class UnstableFidoApi

/** Marks the single CTAP commands of a session that the auth APIs build on. */
@Retention(AnnotationRetention.BINARY)
annotation class InternalFidoApi
