/*
 * Reads each otpauth URL's label, secret and parameters into one protobuf entry, appends every
 * entry to a single payload, and emits that payload Base64-encoded inside a migration link.
 */
package unnamed

import android.net.Uri
import android.util.Base64
import com.bytedance.topgo.base.otp.AccountDb
import com.bytedance.topgo.bean.protobuf.OTPMigrationBean
import com.google.protobuf.ByteString

/**
 * Packs otpauth://totp URLs into one otpauth-migration://offline?data=... link that an
 * authenticator app imports (the inverse of OtpMigrationParser).
 */
object OTPMigrationEncoder {
    private val algorithms = mapOf(
        "SHA1" to OTPMigrationBean.Payload.Algorithm.ALGORITHM_SHA1,
        "SHA256" to OTPMigrationBean.Payload.Algorithm.ALGORITHM_SHA256,
        "SHA512" to OTPMigrationBean.Payload.Algorithm.ALGORITHM_SHA512,
        "MD5" to OTPMigrationBean.Payload.Algorithm.ALGORITHM_MD5
    )
    private val digitCounts = mapOf(
        "6" to OTPMigrationBean.Payload.DigitCount.DIGIT_COUNT_SIX,
        "8" to OTPMigrationBean.Payload.DigitCount.DIGIT_COUNT_EIGHT
    )

    @JvmStatic
    fun encodeToMigration(otpUrls: List<String>): String {
        // Version and batch size are fixed at 1; an empty list still gives a link whose payload
        // has no entries.
        val payload = OTPMigrationBean.Payload().setVersion(1).setBatchSize(1)
        for (url in otpUrls) {
            val uri = Uri.parse(url)
            // The label is the path without its leading slash, e.g. "Issuer:account".
            val label = uri.path?.removePrefix("/") ?: ""
            // A missing secret is decoded from the empty string. The algorithm is matched ignoring
            // case, and any unlisted value falls back to SHA1. Digits other than 6 or 8 become
            // six, and only a hotp host gives HOTP.
            val parameters = OTPMigrationBean.Payload.OtpParameters()
                .setSecret(ByteString.copyFrom(AccountDb.decodeBase32(uri.getQueryParameter("secret") ?: "")))
                .setName(label)
                .setIssuer(uri.getQueryParameter("issuer") ?: "")
                .setAlgorithm(algorithms[uri.getQueryParameter("algorithm")?.uppercase()] ?: OTPMigrationBean.Payload.Algorithm.ALGORITHM_SHA1)
                .setDigits(digitCounts[uri.getQueryParameter("digits")] ?: OTPMigrationBean.Payload.DigitCount.DIGIT_COUNT_SIX)
                .setType(if (uri.host == "hotp") OTPMigrationBean.Payload.OtpType.OTP_TYPE_HOTP else OTPMigrationBean.Payload.OtpType.OTP_TYPE_TOTP)
            payload.addOtpParameters(parameters)
        }
        // NO_WRAP keeps the Base64 on one line, and Uri.encode escapes its +, / and = so they
        // survive as one query value; a+b= becomes a%2Bb%3D.
        val data = Base64.encodeToString(payload.toByteArray(), Base64.NO_WRAP)
        return "otpauth-migration://offline?data=" + Uri.encode(data)
    }
}
