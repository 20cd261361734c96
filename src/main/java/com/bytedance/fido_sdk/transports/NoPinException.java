/*
 * Checked exception with no message, cause or data; only its type signals the condition.
 */
package com.bytedance.fido_sdk.transports;

public final class NoPinException extends Exception {
}
