/*
 * Converts an OkHttp cookie to and from a hex string by Java-serializing a
 * SerializableOkHttpCookies wrapper, so a cookie can be stored as text. encodeCookie serializes
 * the wrapper and hex-encodes the bytes. decodeCookie turns the hex back into bytes, deserializes
 * the wrapper and returns its rebuilt cookie, or null on any failure.
 */
package com.bytedance.topgo.utils.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import okhttp3.Cookie;

import unnamed.DisplayUtils;
import unnamed.Logger2;

public class PersistentCookieStore {
    private static String logTag = "PersistentCookieStore";

    public static Cookie decodeCookie(String cookieString) {

        Cookie cookie = null;
        try {
            // Hex string (upper-case digits) back to the serialized bytes
            byte[] bytes = new byte[cookieString.length() / 2];
            // Each byte comes from two characters: for "4A", high is 4 << 4 = 0x40 and the low
            // digit is 10, giving 0x4A. The division above drops an odd trailing character.
            for (int i = 0; i < bytes.length; i++) {
                byte high = (byte) ("0123456789ABCDEF".indexOf(cookieString.charAt(i * 2)) << 4);
                bytes[i] = (byte) ((byte) "0123456789ABCDEF".indexOf(cookieString.charAt(i * 2 + 1)) | high);
            }

            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            cookie = ((SerializableOkHttpCookies) objectInputStream.readObject()).getCookies();
        } catch (Exception e) {
            // Any exception, including a null input, malformed hex or a stream that does not hold
            // a wrapper, yields null instead of propagating.
            return null;
        }

        return cookie;
    }

    public static String encodeCookie(SerializableOkHttpCookies cookies) {

        if (cookies == null) {
            return null;
        }

        ByteArrayOutputStream ous = new ByteArrayOutputStream();
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(ous);
            outputStream.writeObject(cookies);
        } catch (IOException e) {
            Logger2.error(logTag, "[-] IOException in encodeCookie", e);
            return null;
        }

        return DisplayUtils.toHex(ous.toByteArray());
    }

}
