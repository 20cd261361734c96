package com.bytedance.topgo.utils;

import com.google.gson.JsonSyntaxException;

import unnamed.ck0;
import unnamed.dk0;
import unnamed.hk0;
import unnamed.kk0;

/**
 * Reads an empty string or the string "null" as zero.
 */
public class LongDefault0Adapter implements kk0, ck0 {

    @Override
    public final Object a(dk0 element) {
        // A failure reading the element as a string is swallowed, so non-string elements still
        // fall through to numeric parsing.
        try {
            if (element.d().equals("") || element.d().equals("null")) {
                return 0L;
            }
        } catch (Exception ignore) {
        }
        try {
            return element.c();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public final hk0 b(Object value) {
        return new hk0((Long) value);
    }
}
