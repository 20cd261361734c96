/*
 * Wraps android.util.Base64 and SHA-256 hashing for the FIDO client's byte handling. Each encode
 * and decode pair uses the same flags, so a value round-trips. Every hash call makes a new
 * MessageDigest, so the helpers share no state.
 */
package com.bytedance.fido_sdk.base

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.MessageDigest

object ByteArrayUtil {
    /** Standard alphabet with padding, on one line. */
    fun encodeBase64(data: ByteArray): String = Base64.encodeToString(data, Base64.NO_WRAP)

    fun decodeBase64(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)

    /** URL-safe alphabet without padding, as WebAuthn JSON carries binary fields. */
    fun encodeBase64URL(data: ByteArray): String =
        Base64.encodeToString(data, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

    /**
     * Reads the unpadded URL-safe text that encodeBase64URL writes, where 2 bytes become 3
     * characters instead of a padded 4.
     */
    fun decodeBase64URL(text: String): ByteArray =
        Base64.decode(text, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

    /**
     * Returns a new array of size first.size + second.size, with first's bytes leading.
     */
    fun merge(first: ByteArray, second: ByteArray): ByteArray = first + second

    fun sha256(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(data)

    /** SHA-256 of the UTF-8 bytes, as the rp id hash is formed. */
    fun sha256(text: String): ByteArray = sha256(text.toByteArray(Charsets.UTF_8))
}

/** Collects what the block writes, e.g. a command byte followed by its CBOR parameters. */
inline fun buildByteArray(block: ByteArrayOutputStream.() -> Unit): ByteArray =
    ByteArrayOutputStream().apply(block).toByteArray()
