package unnamed;

import okio.ByteString;

/**
 * Moved out of {@link Pkcs12Result} (an R8-merged class): its Lottie (JsonReader.Options) roles, which no app code reaches.
 * Kept out of the build (out-of-build.txt: copy of the library); the app uses the real library.
 */
public class Pkcs12ResultLottieCopy
{

    public int type;
    public Object primary;
    public Object secondary;

    public static Pkcs12Result quoteStrings(String... strArr) {
        ByteString[] byteStringArr = new ByteString[strArr.length];
        Buffer2 buffer2 = new Buffer2();
        for (int i = 0; i < strArr.length; i++) {
            String str = strArr[i];
            String[] escapeTable = MirrorReaderInput.escapeTable;
            // writes the string as a quoted, escaped JSON string
            buffer2.writeByte(34);
            int length = str.length();
            int last = 0;
            for (int index = 0; index < length; index++) {
                char charAt = str.charAt(index);
                String replacement = charAt < 128 ? escapeTable[charAt] : charAt == 8232 ? "\\u2028" : charAt == 8233 ? "\\u2029" : null;
                if (replacement != null) {
                    if (last < index) {
                        buffer2.writeSubstring(last, index, str);
                    }
                    buffer2.writeString(replacement);
                    last = index + 1;
                }
            }
            if (last < length) {
                buffer2.writeSubstring(last, length, str);
            }
            buffer2.writeByte(34);
            buffer2.readByte();
            byteStringArr[i] = buffer2.readByteString();
        }
        return new Pkcs12Result(28, strArr.clone(), ByteStringUtil.joinAll(byteStringArr));
    }
}
