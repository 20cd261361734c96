package unnamed;

import com.google.protobuf.InvalidProtocolBufferException;

import java.nio.ByteBuffer;

/**
 * Class for encoding and decoding between UTF-8 bytes and {@link String} instances.
 */
public abstract class Utf8Codec {

    /**
     * Returns the number of bytes in the UTF-8-encoded form of {@code sequence}. For a well-formed
     * string, this method is equivalent to {@code string.getBytes(UTF_8).length}, but is more
     * efficient in both time and space. An unpaired surrogate makes it throw.
     *
     * @return the number of bytes in the UTF-8-encoded form of {@code sequence}
     */
    public static int encodedLength(String sequence) {
        // Warning to maintainers: this implementation is highly optimized.
        int utf16Length = sequence.length();
        // Starts at one byte per char. The loops below add only the bytes beyond the first.
        int utf8Length = utf16Length;
        int i = 0;

        // This loop optimizes for pure ASCII.
        while (i < utf16Length && sequence.charAt(i) < 0x80) {
            i++;
        }

        // This loop optimizes for chars less than 0x800.
        for (; i < utf16Length; i++) {
            char c = sequence.charAt(i);
            if (c < 0x800) {
                // (0x7f - c) >>> 31 is 1 when c is above 0x7F and 0 otherwise. For example,
                // "héllo" gives 5 + 1 = 6 bytes.
                utf8Length += ((0x7f - c) >>> 31); // branch free!
            } else {
                // From the first char at or above U+0800, the general pass counts the rest, so
                // this loop stops here.
                utf8Length += encodedLengthGeneral(sequence, i);
                break;
            }
        }

        // For example, 1,500,000,000 chars of U+0800 need 4,500,000,000 bytes. That wraps to
        // 205,032,704, which is below the char count.
        if (utf8Length < utf16Length) {
            // Necessary and sufficient condition for overflow because of maximum 3x expansion
            throw new IllegalArgumentException(
                "UTF-8 length does not fit in int: " + (utf8Length + (1L << 32)));
        }
        return utf8Length;
    }

    /**
     * Checks the trailing partial UTF-8 sequence of {@code bytes} between {@code index} and
     * {@code limit}, given the byte preceding {@code index}.
     *
     * @return the state of the partial sequence, or -1 if it is malformed
     */
    public static int partialArrayCheck(
        final byte[] bytes, final int index, final int limit) {
        // Requires index >= 1, since the byte before index is read. remaining must be 0, 1 or 2;
        // any other value is an AssertionError.
        byte previous = bytes[index - 1];
        final int remaining = limit - index;
        switch (remaining) {
            case 0:
                // Previous byte is a well formed complete byte sequence.
                // If we have a high bit set, then ensure it can be a valid 2-4 byte sequence.
                if (previous > (byte) 0xF4) {
                    return -1;
                }
                return previous;
            case 1:
                // Previous byte is a well formed complete 1 - 3 byte sequence.
                return partialTwoBytes(previous, bytes[index]);
            case 2:
                // Previous byte is a well formed complete 1 - 3 byte sequence.
                return partialThreeBytes(previous, bytes[index], bytes[index + 1]);
            default:
                throw new AssertionError();
        }
    }

    /** @see #partialArrayCheck(byte[], int, int) */
    public static int partialBufferCheck(
        final ByteBuffer buffer, final int previous, final int index, final int remaining) {
        switch (remaining) {
            case 0:
                // Previous byte is a well formed complete byte sequence.
                // If we have a high bit set, then ensure it can be a valid 2-4 byte sequence.
                if (previous > (byte) 0xF4) {
                    return -1;
                }
                return previous;
            case 1:
                // Previous byte is a well formed complete 1 - 3 byte sequence.
                return partialTwoBytes(previous, buffer.get(index));
            case 2:
                // Previous byte is a well formed complete 1 - 3 byte sequence.
                return partialThreeBytes(previous, buffer.get(index), buffer.get(index + 1));
            default:
                throw new AssertionError();
        }
    }

    /**
     * Packs a partial two-byte sequence into an int, with byte1 in the low 8 bits and byte2 above
     * it. -1 means malformed.
     */
    public static int partialTwoBytes(final int byte1, final int byte2) {
        // (byte) 0xF4 is -12 and (byte) 0xBF is -65. So lead bytes 0xF5 to 0xFF are rejected, and
        // so is any byte2 outside 0x80 to 0xBF.
        if (byte1 > (byte) 0xF4
            // byte2 is an unsigned char
            || byte2 > (byte) 0xBF) {
            // byte1 is not a valid leading byte
            // byte2 is not a trailing byte
            return -1;
        }
        // Shifting byte2 by 8 leaves the low 8 bits to byte1, so the lead byte can be read back
        // from the state.
        return byte1 ^ (byte2 << 8);
    }

    /**
     * Same packing, with byte3 in bits 16 to 23. All three bytes are checked first.
     */
    public static int partialThreeBytes(final int byte1, final int byte2, final int byte3) {
        if (byte1 > (byte) 0xF4
            // byte2 and byte3 are unsigned chars
            || byte2 > (byte) 0xBF
            || byte3 > (byte) 0xBF) {
            // byte1 is not a valid leading byte
            // byte2 or byte3 is not a trailing byte
            return -1;
        }
        return byte1 ^ (byte2 << 8) ^ (byte3 << 16);
    }

    /** Decodes the given UTF-8 portion of the {@link ByteBuffer} into a {@link String}. */
    public static String decodeUtf8(
        final ByteBuffer buffer, final int index, final int size) throws InvalidProtocolBufferException {
        Md5Util processor = Utf8Codec.processor;
        processor.getClass();
        // Heap buffers decode from the backing array. arrayOffset is added because index is
        // relative to the buffer, not the array.
        if (buffer.hasArray()) {
            int arrayOffset = buffer.arrayOffset();
            return processor.decodeArray(buffer.array(), arrayOffset + index, size);
        }
        // Direct buffers use decodeBuffer for kind 0 and raw native reads otherwise.
        if (buffer.isDirect()) {
            String result;
            switch (processor.kind) {
                case 0:
                    result = Md5Util.decodeBuffer(buffer, index, size);
                    break;
                default:
                    {
                        // ORing the three values leaves the sign bit set if any is negative. So
                        // one test rejects a negative index, a negative size, and index + size
                        // past the limit.
                        if ((index | size | buffer.limit() - index - size) < 0) {
                            String message = String.format("buffer limit=%d, index=%d, limit=%d",
                                Integer.valueOf(buffer.limit()), Integer.valueOf(index), Integer.valueOf(size));
                            throw new ArrayIndexOutOfBoundsException(message);
                        }
                        // Decode directly from the buffer's native memory.
                        long address = UnsafeAccess.memory.getLong(buffer, UnsafeAccess.bufferAddressOffset) + index;
                        long limit = size + address;
                        // Each byte yields at most one char, and a four-byte form yields two
                        // chars, so size chars always suffice.
                        char[] resultArr = new char[size];
                        int resultPos = 0;
                        // This loop optimizes for pure ASCII.
                        while (address < limit) {
                            byte b = UnsafeAccess.memory.getByte(address);
                            if (b < 0) {
                                break;
                            }
                            address += 1L;
                            resultArr[resultPos] = (char) b;
                            resultPos++;
                        }
                        while (address < limit) {
                            long next = address + 1L;
                            UnsafeMemory memory = UnsafeAccess.memory;
                            byte byte1 = memory.getByte(address);
                            if (byte1 >= 0) {
                                int pos = resultPos + 1;
                                resultArr[resultPos] = (char) byte1;
                                // Optimize for interior runs of ASCII bytes.
                                while (next < limit) {
                                    byte b = UnsafeAccess.memory.getByte(next);
                                    if (b < 0) {
                                        break;
                                    }
                                    next += 1L;
                                    resultArr[pos] = (char) b;
                                    pos++;
                                }
                                resultPos = pos;
                                address = next;
                                continue;
                            }
                            // Lead bytes below -32 (0xE0) start two-byte forms, and those below
                            // -16 (0xF0) start three-byte forms. The rest start four-byte forms. A
                            // form cut off by limit throws invalidUtf8 before its bytes are read.
                            if (byte1 < -32) {
                                // Two byte form.
                                if (next >= limit) {
                                    throw InvalidProtocolBufferException.invalidUtf8();
                                }
                                address += 2L;
                                Utf8DecodeHelper.handleTwoBytes(byte1, memory.getByte(next), resultArr, resultPos);
                                resultPos++;
                                continue;
                            }
                            if (byte1 < -16) {
                                // Three byte form.
                                if (next >= limit - 1L) {
                                    throw InvalidProtocolBufferException.invalidUtf8();
                                }
                                long third = address + 2L;
                                byte byte2 = memory.getByte(next);
                                address += 3L;
                                Utf8DecodeHelper.handleThreeBytes(byte1, byte2, memory.getByte(third), resultArr, resultPos);
                                resultPos++;
                                continue;
                            }
                            // Four byte form.
                            if (next >= limit - 2L) {
                                throw InvalidProtocolBufferException.invalidUtf8();
                            }
                            // The four-byte form needs three bytes after the lead and produces a
                            // surrogate pair, hence resultPos += 2.
                            byte byte2 = memory.getByte(next);
                            long fourth = address + 3L;
                            byte byte3 = memory.getByte(address + 2L);
                            address += 4L;
                            Utf8DecodeHelper.handleFourBytes(byte1, byte2, byte3, memory.getByte(fourth), resultArr, resultPos);
                            resultPos += 2;
                        }
                        // Only the first resultPos chars are filled. Multi-byte forms leave the
                        // tail of resultArr unused.
                        result = new String(resultArr, 0, resultPos);
                        break;
                    }
            }
            return result;
        }
        // Buffers that are neither array-backed nor direct use decodeBuffer.
        return Md5Util.decodeBuffer(buffer, index, size);
    }

    /**
     * Returns the number of bytes in the UTF-8-encoded form of a {@code char sequence}. This requires
     * one pass over the {@code sequence}.
     *
     * @param sequence the sequence to be encoded. Must be a well-formed (no unpaired surrogates).
     * @param start    the index of the first char at or above U+0800.
     */
    private static int encodedLengthGeneral(CharSequence sequence, int start) {
        // Counts only the extra bytes from start on, since the caller already counted one byte per
        // char. Chars from U+0800 add 2, giving three bytes. A valid surrogate pair adds 2 and
        // skips its low half, giving four bytes for two chars.
        int utf16Length = sequence.length();
        int utf8Length = 0;
        for (int i = start; i < utf16Length; i++) {
            char c = sequence.charAt(i);
            if (c < 0x800) {
                utf8Length += (0x7f - c) >>> 31; // branch free!
            } else {
                utf8Length += 2;
                if (Character.isSurrogate(c)) {
                    // Check that we have a well-formed surrogate pair.
                    int cp = Character.codePointAt(sequence, i);
                    // codePointAt returns a lone surrogate itself, which is below U+10000. That is
                    // what this test catches.
                    if (cp < Character.MIN_SUPPLEMENTARY_CODE_POINT) {
                        throw new SurrogatePairException(i, utf16Length);
                    }
                    i++;
                }
            }
        }
        return utf8Length;
    }

    /**
     * Holds the processor for the given platform.
     */
    public static final Md5Util processor;
    static {
        // Kind 1 is chosen only when both Unsafe array and buffer operations exist and the
        // platform is not Android. Otherwise kind 0 is used.
        processor = UnsafeAccess.hasUnsafeArrayOperations && UnsafeAccess.hasUnsafeBufferOperations && !Platform.isAndroid()
            ? new Md5Util(1) : new Md5Util(0);
    }
}
