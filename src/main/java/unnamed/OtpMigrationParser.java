package unnamed;

import android.net.Uri;
import android.util.Base64;

import com.bytedance.topgo.base.otp.Base32String;
import com.bytedance.topgo.bean.protobuf.OTPMigrationBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class OtpMigrationParser {

   public static final Object algorithmNames;
   public static final Object otpTypeNames;
   public static final Object digitCountNames;

   static {
            // These maps are built once at class load. An enum constant missing from a map looks
            // up as null, which is an error for the OTP type but only means the parameter is left
            // out for the algorithm and digits.
            Pair[] algorithmPairs = new Pair[4];
            algorithmPairs[0] = new Pair<OTPMigrationBean.Payload.Algorithm,String>(OTPMigrationBean.Payload.Algorithm.ALGORITHM_SHA1, "SHA1");
            algorithmPairs[1] = new Pair<OTPMigrationBean.Payload.Algorithm,String>(OTPMigrationBean.Payload.Algorithm.ALGORITHM_SHA256, "SHA256");
            algorithmPairs[2] = new Pair<OTPMigrationBean.Payload.Algorithm,String>(OTPMigrationBean.Payload.Algorithm.ALGORITHM_SHA512, "SHA512");
            algorithmPairs[3] = new Pair<OTPMigrationBean.Payload.Algorithm,String>(OTPMigrationBean.Payload.Algorithm.ALGORITHM_MD5, "MD5");
            algorithmNames = CoroutineBuilders.mapOf(algorithmPairs);
            Pair[] digitPairs = new Pair[2];
            digitPairs[0] = new Pair<OTPMigrationBean.Payload.DigitCount,String>(OTPMigrationBean.Payload.DigitCount.DIGIT_COUNT_SIX, "6");
            digitPairs[1] = new Pair<OTPMigrationBean.Payload.DigitCount,String>(OTPMigrationBean.Payload.DigitCount.DIGIT_COUNT_EIGHT, "8");
            digitCountNames = CoroutineBuilders.mapOf(digitPairs);
            Pair[] typePairs = new Pair[2];
            typePairs[0] = new Pair<OTPMigrationBean.Payload.OtpType,String>(OTPMigrationBean.Payload.OtpType.OTP_TYPE_HOTP, "hotp");
            typePairs[1] = new Pair<OTPMigrationBean.Payload.OtpType,String>(OTPMigrationBean.Payload.OtpType.OTP_TYPE_TOTP, "totp");
            otpTypeNames = CoroutineBuilders.mapOf(typePairs);
   }

   public static ArrayList parseMigrationUrl(String migrationUrl) {
      try {
            Intrinsics.checkNotNullParameter(migrationUrl, "migrationUrl");
            Uri uri = Uri.parse(migrationUrl);
            // Scheme and host must both match exactly; areEqual also copes with a null scheme or
            // host from a malformed URI.
            if (!Intrinsics.areEqual((Object)uri.getScheme(), (Object)"otpauth-migration") || !Intrinsics.areEqual((Object)uri.getHost(), (Object)"offline")) {
                   throw new IllegalArgumentException("无效的迁移链接格式");
            } else {
                   String data = uri.getQueryParameter("data");
                   if (data == null) {
                           throw new IllegalArgumentException("迁移链接缺少data参数");
                   } else {
                           byte[] payloadBytes;
                           try {
                                  // Malformed Base64 raises IllegalArgumentException, which is
                                  // rethrown with a specific message and keeps the original as its
                                  // cause.
                                  payloadBytes = Base64.decode(data, 3);
                                  Intrinsics.checkNotNull(payloadBytes);
                           } catch (IllegalArgumentException e) {
                                  throw new IllegalArgumentException("无效的Base64数据", e);
                           }

                           // On a corrupt payload, parseFrom throws the checked
                           // InvalidProtocolBufferException, and the final catch passes it on to
                           // the caller. The result list is presized from the entry count.
                           Iterable otpParametersList = OTPMigrationBean.Payload.parseFrom(payloadBytes).getOtpParametersList();
                           Intrinsics.checkNotNullExpressionValue(otpParametersList, "getOtpParametersList(...)");
                           ArrayList uris = new ArrayList(CollectionSizes.collectionSizeOrDefault(otpParametersList));

                           for (OTPMigrationBean.Payload.OtpParameters parameters : (Iterable<OTPMigrationBean.Payload.OtpParameters>) otpParametersList) {
                                  Intrinsics.checkNotNull(parameters);
                                  // Only HOTP and TOTP are accepted. Any other type, including an
                                  // unspecified one, aborts the whole parse instead of skipping
                                  // the entry.
                                  String type = (String) ((Map) otpTypeNames).get(parameters.getType());
                                  if (type == null) {
                                         throw new IllegalArgumentException("不支持的OTP类型: " + parameters.getType());
                                  }

                                  String name = parameters.getName();
                                  String secret = "";
                                  if (name == null) {
                                         name = "";
                                  }
                                  // Uri.encode percent-escapes the label, so a space becomes %20
                                  // and a colon becomes %3A before the label goes into the URI
                                  // path.
                                  String encodedName = Uri.encode(name);
                                  // Insertion order is kept, so the query always lists algorithm,
                                  // digits, issuer, secret and counter in that order, each one
                                  // only when present.
                                  Map queryParams = new LinkedHashMap();
                                  // An unspecified or unmapped algorithm or digit count is left
                                  // out of the query.
                                  if (parameters.getAlgorithm() != OTPMigrationBean.Payload.Algorithm.ALGORITHM_UNSPECIFIED) {
                                         String algorithm = (String) ((Map) algorithmNames).get(parameters.getAlgorithm());
                                         if (algorithm != null) {
                                                queryParams.put("algorithm", algorithm);
                                         }
                                  }

                                  if (parameters.getDigits() != OTPMigrationBean.Payload.DigitCount.DIGIT_COUNT_UNSPECIFIED) {
                                         String digits = (String) ((Map) digitCountNames).get(parameters.getDigits());
                                         if (digits != null) {
                                                queryParams.put("digits", digits);
                                         }
                                  }

                                  String issuer = parameters.getIssuer();
                                  Intrinsics.checkNotNullExpressionValue(issuer, "getIssuer(...)");
                                  if (issuer.length() > 0) {
                                         queryParams.put("issuer", parameters.getIssuer());
                                  }

                                  // A missing or empty secret adds no secret parameter at all.
                                  if (parameters.getSecret() != null && !parameters.getSecret().isEmpty()) {
                                         byte[] secretBytes = parameters.getSecret().toByteArray();
                                         Intrinsics.checkNotNullExpressionValue(secretBytes, "toByteArray(...)");
                                         Base32String encoding = Base32String.STANDARD;
                                         // Base32-encode the raw secret bytes
                                         if (secretBytes.length != 0) {
                                                // This check guards the bit count: 268435456 bytes
                                                // times 8 is 2^31, which would overflow the int
                                                // bitCount.
                                                if (secretBytes.length >= 268435456) {
                                                       throw new IllegalArgumentException();
                                                }
                                                int bitCount = secretBytes.length * 8;
                                                int bitsPerChar = encoding.bitsPerChar;
                                                // Dividing the bits by the bits per character and
                                                // rounding up gives the exact output length, which
                                                // presizes the builder.
                                                int outputLength = (bitCount + bitsPerChar - 1) / bitsPerChar;
                                                StringBuilder builder = new StringBuilder(outputLength);
                                                // Only the low bitsInBuffer bits of buffer are
                                                // pending. Sign extension from the first byte, and
                                                // bits shifted past the top of the int, are dropped
                                                // later by the mask.
                                                int buffer = secretBytes[0];
                                                int nextByte = 1;
                                                int bitsInBuffer = 8;
                                                // Each pass emits one character. It loads another
                                                // byte when fewer bits than one character remain,
                                                // and zero-pads the last partial group. Worked
                                                // example with 2 bytes and 5 bits per character:
                                                // outputLength = (16 + 4) / 5 = 4. Pending bits go
                                                // 8→3 (char), load to 11→6 (char), 6→1 (char), pad
                                                // by 4 to 5→0 (char), and the loop then stops with
                                                // no bits or bytes left.
                                                while (bitsInBuffer > 0 || nextByte < secretBytes.length) {
                                                       if (bitsInBuffer < bitsPerChar) {
                                                              if (nextByte < secretBytes.length) {
                                                                     buffer = buffer << 8 | secretBytes[nextByte] & 0xff;
                                                                     bitsInBuffer += 8;
                                                                     nextByte++;
                                                              } else {
                                                                     int padding = bitsPerChar - bitsInBuffer;
                                                                     buffer <<= padding;
                                                                     bitsInBuffer += padding;
                                                              }
                                                       }
                                                       bitsInBuffer -= bitsPerChar;
                                                       // The topmost unread group of bitsPerChar bits is
                                                       // shifted down and masked to index the encoding's
                                                       // alphabet.
                                                       int charIndex = buffer >> bitsInBuffer & encoding.mask;
                                                       builder.append(encoding.alphabet[charIndex]);
                                                }
                                                secret = builder.toString();
                                         }

                                         Intrinsics.checkNotNullExpressionValue(secret, "encode(...)");
                                         // Any trailing '=' characters are stripped from the
                                         // encoded secret.
                                         queryParams.put("secret", StringsKt.trimEnd(secret, '='));
                                  }

                                  // Only HOTP entries get a counter; TOTP URIs never carry one.
                                  if (parameters.getType() == OTPMigrationBean.Payload.OtpType.OTP_TYPE_HOTP) {
                                         queryParams.put("counter", String.valueOf(parameters.getCounter()));
                                  }
                                  // Query entries are joined with "&", and ActionDispatcher(14)
                                  // renders each entry.
                                  String query = CollectionUtils.joinToString(queryParams.entrySet(), "&", new ActionDispatcher(14), 30);
                                  uris.add("otpauth://" + type + "/" + encodedName + "?" + query);
                           }

                           return uris;
                   }
            }
      } catch (Throwable thrown) {
            // Every throwable, checked or not, is rethrown unchanged, so callers see the original
            // exception type.
            throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The erased generic cast never fails, so thrown escapes as it is; the RuntimeException
      // return type exists only so callers can write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
