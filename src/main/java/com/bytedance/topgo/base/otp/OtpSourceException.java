/*
 * Checked exception, so every caller that computes an OTP code must catch or declare it; the
 * two-argument form keeps the underlying failure as its cause.
 */
package com.bytedance.topgo.base.otp;

/**
 * An OTP code could not be computed (no secret, crypto failure).
 */
public class OtpSourceException extends Exception {
    public OtpSourceException(String message) {
        super(message);
    }

    public OtpSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
