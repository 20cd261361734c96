/*
 * Packs several unrelated decoders and helpers into one class whose three Object slots take a
 * different meaning for each constructor, which records it in kind. Each method casts the slots to
 * the types its own role expects, so it may only be called on an instance built for that role;
 * decodeBitmap and getImageType also branch on kind themselves. The bit-stream decoder runs
 * decodeAllCodes, which calls decodeSegment repeatedly, which in turn uses readBits and
 * isLatchToOtherMode over the shared BitSource and Decoder state. The byte-collecting string
 * builder feeds appendChar and setEci through flushBytes into toString. The module reader pairs
 * getModuleBit with readCodewordBits.
 */
package unnamed;

// ViewBindingHolder's library roles, out of the build (copy of ZXing, Glide and Lottie): ZXing's
// Data Matrix BitMatrixParser (kind 3), the ECI string builder of its DecodedBitStreamParser (kind
// 9) and the RSS-expanded GeneralAppIdDecoder (kind 15); Glide's ImageReader (kinds 16, 17), its
// BitmapDrawable transformation (kind 10) and decoder; Lottie's ImageAssetManager (kind 0) and
// MaskKeyframeAnimation (kind 26). The (byte, kind) constructor's other branch, a listener registry
// on a MessageHandler thread (addListener, post), has no user in the tree and came along with it.
public final class ViewBindingHolderCopy implements Transformer {
    // selects which role this instance plays; the three slots below hold different objects per kind
    public final int kind;
    /**
     * Kind 3: matrix of modules already read. Kind 9: decoded text, created on the first flush.
     * Kind 15: Decoder holding the bit position and current Mode. Kind 16: array pool. Kind 17:
     * parser list. Kind 0: asset folder. Kind 26: opacity animations. Kind 10: the resource
     * encoder argument. Listener role: the PostTask that is reposted.
     */
    public Object secondary;
    /**
     * Kind 3: the matched Version. Kind 9: current Charset, starting at ISO-8859-1. Kind 15: the
     * reused text buffer. Kind 16: parser list. Kind 17: FileDescriptorHolder. Kind 0: asset map.
     * Kind 26: the mask list. Kind 10: the resource decoder argument. Listener role: the listener
     * set.
     */
    public Object tertiary;
    /**
     * Kind 3: the mapping matrix without alignment patterns. Kind 9: pending one-byte characters.
     * Kind 15: the BitSource. Kind 16: the stream wrapper. Kind 17: array pool. Kind 0: Context or
     * null. Kind 26: shape animations. Kind 10: bitmap pool. Listener role: the MessageHandler.
     */
    public Object primary;

    /**
     * Static, so one lock is shared by every instance; setCachedBitmap takes it for each bitmap
     * store.
     */
    public static final Object LOCK = new Object();

    /**
     * Reads the most significant bit first: bits 1, 0, 1 at start..start+2 with count 3 give 4 + 0
     * + 1 = 5. Positions are not range-checked here, so callers compare start + count with
     * source.size first. count must stay below 32 for the value to fit an int.
     */
    public static int readBits(int start, int count, BitSource source) {
        int value = 0;
        for (int offset = 0; offset < count; offset++) {
            if (source.get(start + offset)) {
                value |= 1 << count - offset - 1;
            }
        }
        return value;
    }

    public void addListener(Listener listener) {
        // A null listener is ignored. The set keeps each listener only once. Every add calls
        // remove for the task and then sends it again with a 30000 ms delay; any failure along the
        // way is swallowed.
        if (listener != null) {
            try {
                ((CopyOnWriteArraySet) this.tertiary).add(listener);
                ((MessageHandler) this.primary).remove((PostTask) this.secondary);
                MessageHandler messageHandler = (MessageHandler) this.primary;
                PostTask postTask = (PostTask) this.secondary;
                messageHandler.sendDelayed(Message.obtain(messageHandler.handler, postTask), 30000L);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Keeps only the low 8 bits, so each pending character stands for one byte: a char value of
     * 321 is stored as 65, 'A'. flushBytes relies on this when it turns pending text back into
     * ISO-8859-1 bytes.
     */
    public void appendChar(char value) {
        ((StringBuilder) this.primary).append((char) (value & 255));
    }

    public void setEci(int value) throws FormatException {
        // Bytes collected so far are decoded with the old charset before the switch, so each run
        // is read in the charset that was active when it arrived. An unknown ECI value throws
        // FormatException after the flush has happened and leaves the charset unchanged.
        flushBytes();
        CharacterSetECI characterSetECIByValue = CharacterSetECI.getCharacterSetECIByValue(value);
        if (characterSetECIByValue == null) {
            throw FormatException.getFormatInstance();
        }
        this.tertiary = characterSetECIByValue.getCharset();
    }

    public String decodeAllCodes(StringBuilder builder, int position) throws FormatException, NotFoundException {
        // remaining carries a digit left over from one segment into the next; it starts as null.
        String remaining = null;
        while (true) {
            DecodedSegment segment = decodeSegment(position, remaining);
            // Each segment's text goes through parseFields. A null result adds nothing, but the
            // loop still continues.
            String parsed = StringDecoder.parseFields(segment.text);
            if (parsed != null) {
                builder.append(parsed);
            }
            if (segment.hasRemaining) {
                remaining = String.valueOf(segment.remainingValue);
            } else {
                remaining = null;
            }
            int next = segment.newPosition;
            // Ends when a segment did not move the position, which is how the end of the data or
            // undecodable bits stop the loop. Any content the caller already put in the builder is
            // part of the returned string.
            if (position == next) {
                return builder.toString();
            }
            position = next;
        }
    }

    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        // Kind 16 resets its buffered stream so each decode starts at the first byte. Every other
        // kind is treated as the file-descriptor role and rewinds the descriptor instead.
        switch (this.kind) {
            case 16: {
                ReusableStream reusableStream = (ReusableStream) ((Asn1OutputStream) this.primary).wrapped;
                reusableStream.reset();
                return BitmapFactory.decodeStream(reusableStream, null, options);
            }
            default:
                return BitmapFactory.decodeFileDescriptor(((FileDescriptorHolder) this.tertiary).rewind().getFileDescriptor(), null, options);
        }
    }

    public DecodedSegment decodeSegment(int position, String remaining) throws FormatException {
        // The buffer is reused across calls and is cleared first; a digit carried over from the
        // previous segment becomes its first character.
        StringBuilder buffer = (StringBuilder) this.tertiary;
        buffer.setLength(0);
        if (remaining != null) {
            buffer.append(remaining);
        }
        Decoder state = (Decoder) this.secondary;
        // state.number is the bit position and state.value the current Mode. Both persist in the
        // instance, so the mode one call ends in is where the next call starts.
        state.number = position;
        int startPosition;
        BlockResult result;
        boolean finished;
        int endPosition;
        // Each pass decodes one block in the current mode. The loop ends when a block consumed no
        // bits or reported that it finished, as on the '$' marker or a numeric value of 10.
        do {
            startPosition = state.number;
            Mode mode = (Mode) state.value;
            BitSource source = (BitSource) this.primary;
            if (mode == Mode.ALPHA) {
                while (true) {
                    int current = state.number;
                    alphaCheck: {
                        // A character is taken only if the next bits form a valid alphanumeric
                        // code: a 5-bit value from 5 to 15, or a 6-bit value from 16 to 62.
                        // Otherwise control falls to the latch checks below.
                        if (current + 5 <= source.size) {
                            int fiveBits = readBits(current, 5, source);
                            if (fiveBits < 5 || fiveBits >= 16) {
                                if (current + 6 > source.size) {
                                    break alphaCheck;
                                }
                                int sixBits = readBits(current, 6, source);
                                if (sixBits < 16 || sixBits >= 63) {
                                    break alphaCheck;
                                }
                            }
                            int start = state.number;
                            int value = readBits(start, 5, source);
                            DecodedChar decodedChar;
                            // Value 15 is the '$' marker, and 5..14 are digits, e.g. 5 + 43 = 48,
                            // '0'. 6-bit values 32..57 map to letters, e.g. 32 + 33 = 65, 'A', and
                            // 58..62 map to five punctuation marks.
                            if (value == 15) {
                                decodedChar = new DecodedChar('$', start + 5);
                            } else if (value >= 5 && value < 15) {
                                decodedChar = new DecodedChar((char) (value + 43), start + 5);
                            } else {
                                int sixValue = readBits(start, 6, source);
                                if (sixValue >= 32 && sixValue < 58) {
                                    decodedChar = new DecodedChar((char) (sixValue + 33), start + 6);
                                } else {
                                    char symbol;
                                    switch (sixValue) {
                                        case 58:
                                            symbol = '*';
                                            break;
                                        case 59:
                                            symbol = ',';
                                            break;
                                        case 60:
                                            symbol = '-';
                                            break;
                                        case 61:
                                            symbol = '.';
                                            break;
                                        case 62:
                                            symbol = '/';
                                            break;
                                        default:
                                            throw new IllegalStateException(MessageFormat.appendInt(sixValue, "Decoding invalid alphanumeric value: "));
                                    }
                                    decodedChar = new DecodedChar(symbol, start + 6);
                                }
                            }
                            int next = state.number = decodedChar.newPosition;
                            char character = decodedChar.value;
                            // The '$' marker ends the block as finished without being added to the
                            // text.
                            if (character == '$') {
                                result = new BlockResult(new DecodedSegment(next, buffer.toString()), true, 0);
                                break;
                            }
                            buffer.append(character);
                            continue;
                        }
                    }
                    // Three clear bits latch to numeric mode and are consumed. Failing that, the
                    // 00100 pattern latches to ISO/IEC 646 and consumes five bits, or all that
                    // remain. If neither matches, no bits are consumed and the outer loop stops.
                    int bit = state.number;
                    int latchEnd = bit + 3;
                    latch: {
                        if (latchEnd <= source.size) {
                            while (true) {
                                if (bit >= latchEnd) {
                                    state.number += 3;
                                    state.value = Mode.NUMERIC;
                                    break latch;
                                }
                                if (source.get(bit)) {
                                    break;
                                }
                                bit++;
                            }
                        }
                        if (isLatchToOtherMode(state.number)) {
                            int next = state.number;
                            int size = source.size;
                            if (next + 5 < size) {
                                next += 5;
                                state.number = next;
                            } else {
                                state.number = size;
                            }
                            state.value = Mode.ISO_IEC_646;
                        }
                    }
                    // Not finished, so the outer loop continues in the new mode if a latch moved
                    // the position.
                    result = new BlockResult(0);
                    break;
                }
                finished = result.finished;
            } else if (mode == Mode.ISO_IEC_646) {
                while (true) {
                    int current = state.number;
                    isoCheck: {
                        // Valid ISO/IEC 646 codes are a 5-bit value from 5 to 15, a 7-bit value
                        // from 64 to 115, or an 8-bit value from 232 to 252; anything else goes to
                        // the latch checks.
                        if (current + 5 <= source.size) {
                            int fiveBits = readBits(current, 5, source);
                            if (fiveBits < 5 || fiveBits >= 16) {
                                if (current + 7 > source.size) {
                                    break isoCheck;
                                }
                                int sevenBits = readBits(current, 7, source);
                                if (sevenBits < 64 || sevenBits >= 116) {
                                    if (current + 8 > source.size) {
                                        break isoCheck;
                                    }
                                    int eightBits = readBits(current, 8, source);
                                    if (eightBits < 232 || eightBits >= 253) {
                                        break isoCheck;
                                    }
                                }
                            }
                            int start = state.number;
                            int value = readBits(start, 5, source);
                            DecodedChar decodedChar;
                            if (value == 15) {
                                decodedChar = new DecodedChar('$', start + 5);
                            } else if (value >= 5 && value < 15) {
                                decodedChar = new DecodedChar((char) (value + 43), start + 5);
                            } else {
                                int sevenValue = readBits(start, 7, source);
                                // 7-bit values 64..89 map to upper-case letters (64 + 1 = 65, 'A')
                                // and 90..115 to lower case (90 + 7 = 97, 'a'). 8-bit values
                                // 232..252 select the punctuation listed below.
                                if (sevenValue >= 64 && sevenValue < 90) {
                                    decodedChar = new DecodedChar((char) (sevenValue + 1), start + 7);
                                } else if (sevenValue >= 90 && sevenValue < 116) {
                                    decodedChar = new DecodedChar((char) (sevenValue + 7), start + 7);
                                } else {
                                    char symbol;
                                    switch (readBits(start, 8, source)) {
                                        case 232:
                                            symbol = '!';
                                            break;
                                        case 233:
                                            symbol = '\"';
                                            break;
                                        case 234:
                                            symbol = '%';
                                            break;
                                        case 235:
                                            symbol = '&';
                                            break;
                                        case 236:
                                            symbol = '\'';
                                            break;
                                        case 237:
                                            symbol = '(';
                                            break;
                                        case 238:
                                            symbol = ')';
                                            break;
                                        case 239:
                                            symbol = '*';
                                            break;
                                        case 240:
                                            symbol = '+';
                                            break;
                                        case 241:
                                            symbol = ',';
                                            break;
                                        case 242:
                                            symbol = '-';
                                            break;
                                        case 243:
                                            symbol = '.';
                                            break;
                                        case 244:
                                            symbol = '/';
                                            break;
                                        case 245:
                                            symbol = ':';
                                            break;
                                        case 246:
                                            symbol = ';';
                                            break;
                                        case 247:
                                            symbol = '<';
                                            break;
                                        case 248:
                                            symbol = '=';
                                            break;
                                        case 249:
                                            symbol = '>';
                                            break;
                                        case 250:
                                            symbol = '?';
                                            break;
                                        case 251:
                                            symbol = '_';
                                            break;
                                        case 252:
                                            symbol = ' ';
                                            break;
                                        default:
                                            throw FormatException.getFormatInstance();
                                    }
                                    decodedChar = new DecodedChar(symbol, start + 8);
                                }
                            }
                            int next = state.number = decodedChar.newPosition;
                            char character = decodedChar.value;
                            if (character == '$') {
                                result = new BlockResult(new DecodedSegment(next, buffer.toString()), true, 0);
                                break;
                            }
                            buffer.append(character);
                            continue;
                        }
                    }
                    int bit = state.number;
                    int latchEnd = bit + 3;
                    latch: {
                        if (latchEnd <= source.size) {
                            while (true) {
                                if (bit >= latchEnd) {
                                    state.number += 3;
                                    state.value = Mode.NUMERIC;
                                    break latch;
                                }
                                if (source.get(bit)) {
                                    break;
                                }
                                bit++;
                            }
                        }
                        // Here the 00100 latch switches back to alphanumeric mode.
                        if (isLatchToOtherMode(state.number)) {
                            int next = state.number;
                            int size = source.size;
                            if (next + 5 < size) {
                                next += 5;
                                state.number = next;
                            } else {
                                state.number = size;
                            }
                            state.value = Mode.ALPHA;
                        }
                    }
                    result = new BlockResult(0);
                    break;
                }
                finished = result.finished;
            } else {
                while (true) {
                    int current = state.number;
                    int size = source.size;
                    boolean numericAhead;
                    numericCheck: {
                        // With at least 7 bits left, numeric mode continues unless the first four
                        // bits are all clear. With fewer than 7 bits left, it continues only while
                        // 4 bits remain.
                        if (current + 7 <= size) {
                            int bit = current;
                            while (true) {
                                int fnc1Bit = current + 3;
                                if (bit >= fnc1Bit) {
                                    numericAhead = source.get(fnc1Bit);
                                    break numericCheck;
                                }
                                if (source.get(bit)) {
                                    break;
                                }
                                bit++;
                            }
                            numericAhead = true;
                        } else {
                            numericAhead = current + 4 <= size;
                        }
                    }
                    if (numericAhead) {
                        int start = state.number;
                        int end = start + 7;
                        CountResult countResult;
                        // Near the end, a 4-bit value is read instead and the position jumps to
                        // source.size. A value of 0 means no digits (both 10), and any other value
                        // v gives the single digit v - 1.
                        if (end > source.size) {
                            int fourBits = readBits(start, 4, source);
                            if (fourBits == 0) {
                                countResult = new CountResult(source.size, 10, 10);
                            } else {
                                countResult = new CountResult(source.size, fourBits - 1, 10);
                            }
                        } else {
                            // A full 7-bit value minus 8 holds two digits in base 11: 30 - 8 = 22
                            // gives 22 / 11 = 2 and 22 % 11 = 0, so "20". A 10 in either place
                            // ends the block instead of adding a digit.
                            int sevenBits = readBits(start, 7, source) - 8;
                            countResult = new CountResult(end, sevenBits / 11, sevenBits % 11);
                        }
                        int next = countResult.newPosition;
                        state.number = next;
                        int firstDigit = countResult.firstDigit;
                        int secondDigit = countResult.secondDigit;
                        // A first digit of 10 finishes the block. A real second digit is then
                        // passed out as the remaining value for the next segment instead of being
                        // appended.
                        if (firstDigit == 10) {
                            DecodedSegment segment;
                            if (secondDigit == 10) {
                                segment = new DecodedSegment(next, buffer.toString());
                            } else {
                                segment = new DecodedSegment(next, secondDigit, buffer.toString());
                            }
                            result = new BlockResult(segment, true, 0);
                        } else {
                            buffer.append(firstDigit);
                            // Two real digits continue the numeric loop; a second digit of 10
                            // finishes the block after appending the first.
                            if (secondDigit != 10) {
                                buffer.append(secondDigit);
                                continue;
                            }
                            DecodedSegment segment = new DecodedSegment(state.number, buffer.toString());
                            result = new BlockResult(segment, true, 0);
                        }
                    } else {
                        // Leaving numeric mode: if the next four bits are clear, or the data ends
                        // before a set bit, the mode switches to alphanumeric and the position
                        // advances by four. A set bit among them leaves the position unchanged,
                        // which stops the outer loop.
                        int start = state.number;
                        if (start + 1 <= source.size) {
                            int offset = 0;
                            while (true) {
                                if (offset < 4) {
                                    int bit = offset + start;
                                    if (bit < source.size) {
                                        if (source.get(bit)) {
                                            break;
                                        }
                                        offset++;
                                        continue;
                                    }
                                }
                                state.value = Mode.ALPHA;
                                state.number += 4;
                                break;
                            }
                        }
                        result = new BlockResult(0);
                    }
                    finished = result.finished;
                    break;
                }
            }
            endPosition = state.number;
        } while (startPosition != endPosition && !finished);
        // A digit carried out of the last block is passed on with the collected text. The returned
        // position is where decoding stopped, which decodeAllCodes compares with its start.
        DecodedSegment information = (DecodedSegment) result.information;
        if (information != null && information.hasRemaining) {
            return new DecodedSegment(endPosition, information.remainingValue, buffer.toString());
        }
        return new DecodedSegment(endPosition, buffer.toString());
    }

    /**
     * Pending characters each hold one byte, so they are encoded back with ISO-8859-1 and then
     * decoded with the current charset: pending 0xC3 0xA9 under UTF-8 become 'é'. Under ISO-8859-1
     * itself, the pending builder is moved over or appended as is. A non-empty pending buffer is
     * always replaced by a fresh one, and the result builder is created by the first flush that
     * has content.
     */
    public void flushBytes() {
        if (!((Charset) this.tertiary).equals(StandardCharsets.ISO_8859_1)) {
            if (((StringBuilder) this.primary).length() > 0) {
                byte[] bytes = ((StringBuilder) this.primary).toString().getBytes(StandardCharsets.ISO_8859_1);
                this.primary = new StringBuilder();
                if (this.secondary == null) {
                    this.secondary = new StringBuilder(new String(bytes, (Charset) this.tertiary));
                } else {
                    ((StringBuilder) this.secondary).append(new String(bytes, (Charset) this.tertiary));
                }
            }
        } else if (((StringBuilder) this.primary).length() > 0) {
            if (this.secondary == null) {
                this.secondary = (StringBuilder) this.primary;
                this.primary = new StringBuilder();
                return;
            }
            ((StringBuilder) this.secondary).append((StringBuilder) this.primary);
            this.primary = new StringBuilder();
        }
    }

    @Override
    public Resource transform(Resource resource, Options options) {
        // A BitmapDrawable's bitmap is wrapped as a bitmap resource using the primary slot and
        // passed to the secondary slot's transform. A drawable of the other checked type goes to
        // the tertiary slot, and any other drawable yields null.
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            BitmapResource bitmapResource = BitmapResource.obtain((BitmapPoolHolder) this.primary, bitmap);
            return ((Decoder) this.secondary).transform(bitmapResource, options);
        } else if (drawable instanceof DrawableResource) {
            return ((DrawableTranscoder) this.tertiary).transform(resource, options);
        }
        return null;
    }

    public ImageHeaderParser.ImageType getImageType() throws IOException {
        // Every kind but 16 is treated as the file-descriptor role. Each parser gets a fresh
        // buffered stream over the rewound descriptor, and the descriptor is rewound again
        // afterwards so the next parser and later decodes start at the beginning. The first answer
        // other than UNKNOWN wins; an empty list, or all parsers answering UNKNOWN, gives UNKNOWN.
        if (this.kind != 16) {
            FileDescriptorHolder fileDescriptorHolder = (FileDescriptorHolder) this.tertiary;
            ArrayPool arrayPool = (ArrayPool) this.primary;
            ArrayList list = (ArrayList) this.secondary;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ImageTypeParser imageTypeParser = (ImageTypeParser) list.get(i);
                ReusableStream reusableStream = null;
                ImageHeaderParser.ImageType type;
                try {
                    reusableStream = new ReusableStream(new FileInputStream(fileDescriptorHolder.rewind().getFileDescriptor()), arrayPool);
                    type = imageTypeParser.getType(reusableStream);
                } catch (Throwable th) {
                    if (reusableStream != null) {
                        try {
                            reusableStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    fileDescriptorHolder.rewind();
                    throw th;
                }
                try {
                    reusableStream.close();
                } catch (IOException ignored) {
                }
                fileDescriptorHolder.rewind();
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            }
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // Kind 16 resets its shared buffered stream and lets the helper run the parsers over it.
        ReusableStream reusableStream = (ReusableStream) ((Asn1OutputStream) this.primary).wrapped;
        reusableStream.reset();
        return KotlinIntrinsics.getImageType((ArrayPool) this.secondary, reusableStream, (ArrayList) this.tertiary);
    }

    // five bits "00100" switch between the alphanumeric and ISO/IEC 646 encodings
    public boolean isLatchToOtherMode(int position) {
        // At least one bit must remain. Bits past the end of the source are not checked, so a
        // cut-off pattern still counts: with three bits left reading 0, 0, 1, the method returns
        // true. A clear third bit, or any other bit set, returns false.
        BitSource source = (BitSource) this.primary;
        if (position + 1 > source.size) {
            return false;
        }
        for (int offset = 0; offset < 5; offset++) {
            int bit = offset + position;
            if (bit >= source.size) {
                break;
            } else if (offset == 2) {
                if (!source.get(position + 2)) {
                    return false;
                }
            } else if (source.get(bit)) {
                return false;
            }
        }
        return true;
    }

    public void post(Runnable runnable) {
        // Sends the runnable to the handler created by the byte constructor, with no delay.
        MessageHandler messageHandler = (MessageHandler) this.primary;
        messageHandler.sendDelayed(Message.obtain(messageHandler.handler, runnable), 0L);
    }

    public void setCachedBitmap(String key, Bitmap bitmap) {
        // The key must already be in the asset map; a missing key makes get return null and the
        // field store throw a NullPointerException. The static LOCK serializes these stores across
        // all instances.
        synchronized (LOCK) {
            ((LottieImageAsset) ((HashMap) this.tertiary).get(key)).bitmap = bitmap;
        }
    }

    // reads one module, wrapping positions that fall outside the symbol
    public boolean getModuleBit(int row, int column, int numRows, int numColumns) {
        // Positions before the first row or column wrap to the far side and shift the other
        // coordinate. For numRows 10, (10 + 4) & 7 = 6, so a negative row moves down by 10 and
        // left by 2 columns. Rows past the end wrap back by numRows. Each module read is also
        // marked in the secondary matrix.
        if (row < 0) {
            row += numRows;
            column += 4 - ((numRows + 4) & 7);
        }
        if (column < 0) {
            column += numColumns;
            row += 4 - ((numColumns + 4) & 7);
        }
        if (row >= numRows) {
            row -= numRows;
        }
        ((BitMatrix) this.secondary).set(column, row);
        return ((BitMatrix) this.primary).get(column, row);
    }

    // reads the eight modules of a standard codeword shape ending at (row, column)
    public int readCodewordBits(int row, int column, int numRows, int numColumns) {
        // Reads eight modules, most significant first: row-2 at columns c-2 and c-1, then row-1 at
        // c-2..c, then row at c-2..c, giving a value from 0 to 255. Negative positions are wrapped
        // by getModuleBit.
        int rowMinus2 = row - 2;
        int columnMinus2 = column - 2;
        int bits = (getModuleBit(rowMinus2, columnMinus2, numRows, numColumns) ? 1 : 0) << 1;
        int columnMinus1 = column - 1;
        bits = (getModuleBit(rowMinus2, columnMinus1, numRows, numColumns) ? bits | 1 : bits) << 1;
        int rowMinus1 = row - 1;
        bits = (getModuleBit(rowMinus1, columnMinus2, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (getModuleBit(rowMinus1, columnMinus1, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (getModuleBit(rowMinus1, column, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (getModuleBit(row, columnMinus2, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (getModuleBit(row, columnMinus1, numRows, numColumns) ? bits | 1 : bits) << 1;
        if (getModuleBit(row, column, numRows, numColumns)) {
            return bits | 1;
        }
        return bits;
    }

    public ViewBindingHolderCopy(List masks) {
        // Builds one shape animation and one opacity animation per mask, so index i in both lists
        // belongs to mask i.
        this.kind = 26;
        this.tertiary = masks;
        this.primary = new ArrayList<>(masks.size());
        this.secondary = new ArrayList<>(masks.size());
        for (int i = 0; i < masks.size(); i++) {
            ArrayList shapeAnimations = (ArrayList) this.primary;
            ShapeValue shape = ((MaskEntry) masks.get(i)).shape;
            shapeAnimations.add(new ShapeAnimation((List) shape.keyframes));
            OpacityValue opacity = ((MaskEntry) masks.get(i)).opacity;
            ((ArrayList) this.secondary).add(opacity.createAnimation());
        }
    }

    public ViewBindingHolderCopy(byte marker, int kind) {
        this.kind = kind;
        // The byte only selects this overload and is not read. Kind 9 starts the string-builder
        // role with ISO-8859-1. Any other kind sets up the listener role and starts the handler's
        // thread at once, before any listener is added.
        switch (kind) {
            case 9:
                this.tertiary = StandardCharsets.ISO_8859_1;
                this.primary = new StringBuilder();
                return;
            default:
                this.secondary = new PostTask(this, 2);
                this.tertiary = new CopyOnWriteArraySet<>();
                MessageHandler messageHandler = new MessageHandler();
                this.primary = messageHandler;
                messageHandler.thread.start();
                return;
        }
    }

    public ViewBindingHolderCopy(Drawable.Callback callback, String str, HashMap<String, LottieImageAsset> hashMap) {
        this.kind = 0;
        // Appends a trailing '/' to a non-empty folder that lacks one, so "images" becomes
        // "images/". Null, empty or already-terminated folders are kept as they are.
        if (!TextUtils.isEmpty(str) && str.charAt(str.length() - 1) != '/') {
            this.secondary = str.concat("/");
        } else {
            this.secondary = str;
        }
        // Without a View host there is no Context, and a new empty map replaces the one passed in.
        if (callback instanceof View) {
            this.primary = ((View) callback).getContext();
            this.tertiary = hashMap;
            return;
        }
        LottieLog.warning("LottieDrawable must be inside of a view for images to work.");
        this.tertiary = new HashMap<>();
        this.primary = null;
    }

    public ViewBindingHolderCopy(BitMatrix bitMatrix) throws FormatException {
        this.kind = 3;
        int height = bitMatrix.height;
        // Accepts only even heights from 8 to 144 and even widths. It then scans the first 48
        // versions for one whose symbol size matches both; no match throws FormatException.
        if (height < 8 || height > 144 || (height & 1) != 0) {
            throw FormatException.getFormatInstance();
        }
        int width = bitMatrix.width;
        if ((height & 1) != 0 || (width & 1) != 0) {
            throw FormatException.getFormatInstance();
        }
        Version[] versions = Version.VERSIONS;
        for (int index = 0; index < 48; index++) {
            Version version = versions[index];
            int symbolRows = version.symbolRows;
            if (symbolRows == height) {
                int symbolColumns = version.symbolColumns;
                if (symbolColumns == width) {
                    this.tertiary = version;
                    if (bitMatrix.height != symbolRows) {
                        throw new IllegalArgumentException("Dimension of bitMatrix must match the version size");
                    }
                    int regionRows = version.regionRows;
                    int regionsDown = symbolRows / regionRows;
                    int regionColumns = version.regionColumns;
                    int regionsAcross = symbolColumns / regionColumns;
                    // strips the alignment patterns between data regions
                    BitMatrix mappingMatrix = new BitMatrix(regionsAcross * regionColumns, regionsDown * regionRows);
                    // Each data region sits inside a one-module border, so region r starts reading
                    // at row (regionRows + 2) * r + 1. With regionRows 8, region row 1's row 0 is
                    // read from row 11 and written to row 8; columns map the same way.
                    for (int regionRow = 0; regionRow < regionsDown; regionRow++) {
                        int regionRowOffset = regionRow * regionRows;
                        for (int regionColumn = 0; regionColumn < regionsAcross; regionColumn++) {
                            int regionColumnOffset = regionColumn * regionColumns;
                            for (int row = 0; row < regionRows; row++) {
                                int readRow = (regionRows + 2) * regionRow + 1 + row;
                                int writeRow = regionRowOffset + row;
                                for (int column = 0; column < regionColumns; column++) {
                                    if (bitMatrix.get((regionColumns + 2) * regionColumn + 1 + column, readRow)) {
                                        mappingMatrix.set(regionColumnOffset + column, writeRow);
                                    }
                                }
                            }
                        }
                    }
                    this.primary = mappingMatrix;
                    // Starts empty at the mapping matrix's size; getModuleBit marks each module it
                    // reads here.
                    this.secondary = new BitMatrix(mappingMatrix.width, mappingMatrix.height);
                    return;
                }
            }
        }
        throw FormatException.getFormatInstance();
    }

    public ViewBindingHolderCopy(int capacity) {
        this.kind = 9;
        // Same state as the byte constructor's kind 9, but with a chosen initial capacity. The
        // result builder stays null until the first flush that has content.
        this.tertiary = StandardCharsets.ISO_8859_1;
        this.primary = new StringBuilder(capacity);
    }

    public ViewBindingHolderCopy(ArrayPool arrayPool, InputStream stream, ArrayList parsers) {
        this.kind = 16;
        // The stream is wrapped together with the array pool so decodeBitmap and getImageType can
        // reset it and reread from the start.
        Checks.requireNonNull(arrayPool, "Argument must not be null");
        this.secondary = arrayPool;
        Checks.requireNonNull(parsers, "Argument must not be null");
        this.tertiary = parsers;
        this.primary = new Asn1OutputStream(stream, arrayPool);
    }

    public ViewBindingHolderCopy(BitSource bitSource) {
        this.kind = 15;
        // Decoding begins at bit 0 in numeric mode, and decodeSegment advances this same Decoder
        // across calls.
        Decoder decoder = new Decoder();
        decoder.number = 0;
        decoder.value = Mode.NUMERIC;
        this.secondary = decoder;
        this.tertiary = new StringBuilder();
        this.primary = bitSource;
    }

    public ViewBindingHolderCopy(ParcelFileDescriptor descriptor, ArrayList parsers, ArrayPool arrayPool) {
        this.kind = 17;
        Checks.requireNonNull(arrayPool, "Argument must not be null");
        this.primary = arrayPool;
        Checks.requireNonNull(parsers, "Argument must not be null");
        this.secondary = parsers;
        // The descriptor is wrapped in a holder that decodeBitmap and getImageType rewind before
        // each read.
        this.tertiary = new FileDescriptorHolder(descriptor);
    }

    public ViewBindingHolderCopy(ResourceDecoder resourceDecoder, ResourceEncoder resourceEncoder, BitmapPool bitmapPool) {
        this.kind = 10;
        this.tertiary = resourceDecoder;
        this.secondary = resourceEncoder;
        this.primary = bitmapPool;
    }

    // toString, kind 9:
    @Override
    public String toString() {
        // Kind 9 flushes pending bytes first, so recently appended characters are included; if
        // nothing was ever flushed, it returns an empty string.
        String versionName = "";
        switch (this.kind) {
            case 9:
                flushBytes();
                return ((StringBuilder) this.secondary) != null ? ((StringBuilder) this.secondary).toString() : versionName;
            default:
                return super.toString();
        }
    }
}
