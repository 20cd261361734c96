/*
 * Holds a Base32 alphabet plus the derived mask, bit width and reverse lookup that decodeBase32 in
 * AccountDb uses to turn characters into 5-bit values.
 */
package com.bytedance.topgo.base.otp;

import java.util.HashMap;

public class Base32String {

    public static final Base32String STANDARD =
            new Base32String("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567");

    public char[] alphabet;
    public int mask;
    public int bitsPerChar;
    public HashMap<Character, Integer> decodeMap;

    public Base32String(String alphabet) {
        this.alphabet = alphabet.toCharArray();
        // mask and bitsPerChar fit the alphabet only when its length is a power of two: 32
        // characters give mask 31 and 5 bits per character.
        this.mask = this.alphabet.length - 1;
        this.bitsPerChar = (Integer.numberOfTrailingZeros(this.alphabet.length));
        this.decodeMap = new HashMap<Character, Integer>();
        // Each character maps to its index, and lookups are case-sensitive, which is why
        // decodeBase32 uppercases first.
        for (int i = 0; i < this.alphabet.length; i++) {
            decodeMap.put(this.alphabet[i], i);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public static class DecodingException extends Exception {

        public DecodingException(String message) {
            super(message);
        }
    }
}
