package com.bytedance.topgo.bean

import android.net.Uri
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

data class OTPBean(var id: Int, var email: String, var secret: String, var issuer: String, var isDefault: Boolean, var orderBy: Int, var algorithm: String, var uid: String, var digits: String, var period: Int) : Comparable<OTPBean> {
    companion object
    {
        // URLEncoder does form encoding of the value only, so a space becomes '+' and keys stay as
        // written; issuer 'A B' gives issuer=A+B.
        private fun encodeEntry(entry: Map.Entry<String, String>): CharSequence {
            return entry.key + "=" + URLEncoder.encode(entry.value, StandardCharsets.UTF_8.name())
        }
    }

    var isOtpShow: Boolean = false
    var lastShowState: Boolean = false
    var isNeedVerify: Boolean = false
    var isSelected:Boolean = false

    fun generateOTPUrl():String{
        // LinkedHashMap keeps insertion order, so the query always lists secret, issuer,
        // algorithm, digits, period in that order.
        val queryMap = LinkedHashMap<String,String>()
        run {
            queryMap["secret"] = secret
            queryMap["issuer"] = issuer
            queryMap["algorithm"] = algorithm
            queryMap["digits"] = digits
            queryMap["period"] = period.toString()
        }
        val query = queryMap.entries
                .joinToString("&", transform = OTPBean.Companion::encodeEntry)
        // Uri.encode percent-encodes the label, colon included: issuer X and email a@b give
        // X%3Aa%40b.
        val u="otpauth://totp/" + Uri.encode(issuer + ":" + email) + "?" + query
        return u
    }

    override fun toString(): String {
        return "OTPBean(id=$id, email='$email', secret='$secret', issuer='$issuer', isDefault=$isDefault, orderBy=$orderBy, algorithm='$algorithm', uid='$uid', digits='$digits', period=$period, isOtpShow=$isOtpShow, lastShowState=$lastShowState, isNeedVerify=$isNeedVerify)"
    }

    /**
     * Ascending by orderBy: 2 against 5 returns -3, so the smaller orderBy sorts first.
     */
    override fun compareTo(other: OTPBean): Int {
        return orderBy - other.orderBy
    }

}
