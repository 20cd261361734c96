/*
 * Builds a bracketed text result from the inherited decoder state, and aiType picks the layout.
 * Types 0 and 1 need a.b to be at least 48 and throw NotFoundException otherwise. Both write b(sb,
 * 8), then "(392" or "(393", the value kg0.i returns for 48 and 2, and ')', and end with the b
 * field of a decoder.g result. Type 1 also inserts the zero-padded kg0.i(50, 10, ...) value. Every
 * other aiType starts from "(01)" and returns decoder.e's result.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public final class Gs1AiDecoder extends g {
    public final int aiType;

    public Gs1AiDecoder(mb bitArray, int i) {
        super(bitArray);
        this.aiType = i;
    }

    @Override
    public final String a() throws FormatException, NotFoundException {
        int i = this.aiType;
        if (i != 0) {
            if (i != 1) {
                StringBuilder sb = TextBuilders.newBuilderWith("(01)");
                int length = sb.length();
                kg0 decoder = this.b;
                sb.append(kg0.i(4, 4, (mb) decoder.b));
                c(sb, 8, length);
                return decoder.e(sb, 48);
            } else if (a.b >= 48) {
                StringBuilder sb2 = new StringBuilder();
                b(sb2, 8);
                kg0 decoder = this.b;
                int readBits = kg0.i(48, 2, (mb) decoder.b);
                sb2.append("(393");
                sb2.append(readBits);
                sb2.append(')');
                int readBits2 = kg0.i(50, 10, (mb) decoder.b);
                // Pads a non-negative value to three digits: 7 gets two zeros and prints "007", 42
                // gets one and prints "042", and 123 gets none.
                if (readBits2 / 100 == 0) {
                    sb2.append('0');
                }
                if (readBits2 / 10 == 0) {
                    sb2.append('0');
                }
                sb2.append(readBits2);
                sb2.append(decoder.g(60, null).b);
                return sb2.toString();
            } else {
                throw NotFoundException.getNotFoundInstance();
            }
        } else if (a.b >= 48) {
            StringBuilder sb4 = new StringBuilder();
            b(sb4, 8);
            kg0 decoder = this.b;
            int readBits3 = kg0.i(48, 2, (mb) decoder.b);
            sb4.append("(392");
            sb4.append(readBits3);
            sb4.append(')');
            sb4.append(decoder.g(50, null).b);
            return sb4.toString();
        } else {
            throw NotFoundException.getNotFoundInstance();
        }
    }
}
