/*
 * Gson adapter for Integer values. Deserializing turns an empty string or the text "null" into 0,
 * parses anything else as an int, and wraps a NumberFormatException in JsonSyntaxException;
 * serializing writes the value as a JSON primitive.
 */
package com.bytedance.topgo.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Reads an empty string or the string "null" as zero.
 */
public class IntegerDefault0Adapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {

    @Override
    public final Integer deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext context) {
        // getAsString throws for elements that have no string form, such as objects or JsonNull,
        // so the catch lets those fall through to getAsInt.
        try {
            if (element.getAsString().equals("") || element.getAsString().equals("null")) {
                return 0;
            }
        } catch (Exception ignore) {
        }
        try {
            // "42" or 42 gives 42; "abc" fails to parse and surfaces as JsonSyntaxException.
            return element.getAsInt();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public final JsonElement serialize(Integer value, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(value);
    }
}
