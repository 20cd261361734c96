/*
 * Protobuf reader and writer coded by hand on CodedInputStream and CodedOutputStream.
 * Payload.parseFrom reads tags until it gets tag 0, picks the field by its number (the tag shifted
 * right by three), and hands each account, a length-delimited nested message, to
 * OtpParameters.parseFrom inside a pushed limit. toByteArray goes the other way: fields that hold
 * their default value are left out, and each account is written as a nested byte array under field
 * 1. Unknown fields are skipped rather than rejected.
 */
package com.bytedance.topgo.bean.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The authenticator export payload carried by otpauth-migration://offline?data=... (protobuf wire
 * format): the OTP accounts (secret, name, issuer, algorithm, digits, type, counter) and the batch
 * fields. Enum constants are numbered by their position, as on the wire.
 */
public final class OTPMigrationBean {
    private OTPMigrationBean() {
    }

    public static final class Payload {
        /**
         * The ordinal is the wire number, so new constants may only be added at the end.
         */
        public enum Algorithm { ALGORITHM_UNSPECIFIED, ALGORITHM_SHA1, ALGORITHM_SHA256, ALGORITHM_SHA512, ALGORITHM_MD5 }

        public enum DigitCount { DIGIT_COUNT_UNSPECIFIED, DIGIT_COUNT_SIX, DIGIT_COUNT_EIGHT }

        public enum OtpType { OTP_TYPE_UNSPECIFIED, OTP_TYPE_HOTP, OTP_TYPE_TOTP }

        /**
         * Out-of-range numbers fall back to the first, UNSPECIFIED constant; for example 7 or -1
         * for Algorithm, which has five constants, gives ALGORITHM_UNSPECIFIED.
         */
        private static <E extends Enum<E>> E forNumber(E[] values, int number) {
            return number >= 0 && number < values.length ? values[number] : values[0];
        }

        public static final class OtpParameters {
            /**
             * The defaults equal the wire format's defaults, so an unset field reads the same as
             * one written as its default, and toByteArray leaves both out.
             */
            private ByteString secret = ByteString.EMPTY;
            private String name = "";
            private String issuer = "";
            private Algorithm algorithm = Algorithm.ALGORITHM_UNSPECIFIED;
            private DigitCount digits = DigitCount.DIGIT_COUNT_UNSPECIFIED;
            private OtpType type = OtpType.OTP_TYPE_UNSPECIFIED;
            private long counter;

            public ByteString getSecret() { return secret; }
            public String getName() { return name; }
            public String getIssuer() { return issuer; }
            public Algorithm getAlgorithm() { return algorithm; }
            public DigitCount getDigits() { return digits; }
            public OtpType getType() { return type; }
            public long getCounter() { return counter; }

            /**
             * Setters return this for chaining and accept null, but toByteArray then throws
             * NullPointerException at the isEmpty or ordinal check for that field.
             */
            public OtpParameters setSecret(ByteString secret) { this.secret = secret; return this; }
            public OtpParameters setName(String name) { this.name = name; return this; }
            public OtpParameters setIssuer(String issuer) { this.issuer = issuer; return this; }
            public OtpParameters setAlgorithm(Algorithm algorithm) { this.algorithm = algorithm; return this; }
            public OtpParameters setDigits(DigitCount digits) { this.digits = digits; return this; }
            public OtpParameters setType(OtpType type) { this.type = type; return this; }
            public OtpParameters setCounter(long counter) { this.counter = counter; return this; }

            /**
             * Payload.parseFrom calls this with a limit pushed to the account's length, and
             * readTag returns 0 when that limit is reached, which ends the loop.
             */
            static OtpParameters parseFrom(CodedInputStream in) throws IOException {
                OtpParameters p = new OtpParameters();
                while (true) {
                    int tag = in.readTag();
                    // Example: tag 10 is field 1 with wire type 2 (bytes), and tag 32 is field 4
                    // with wire type 0 (varint).
                    switch (tag >>> 3) {
                        // readTag returns 0 at the end of the input or of the current limit.
                        case 0: return p;
                        case 1: p.secret = in.readBytes(); break;
                        case 2: p.name = in.readString(); break;
                        case 3: p.issuer = in.readString(); break;
                        case 4: p.algorithm = forNumber(Algorithm.values(), in.readEnum()); break;
                        case 5: p.digits = forNumber(DigitCount.values(), in.readEnum()); break;
                        case 6: p.type = forNumber(OtpType.values(), in.readEnum()); break;
                        case 7: p.counter = in.readInt64(); break;
                        // Unknown fields are skipped; skipField returns false at an end-group tag,
                        // which ends this message.
                        default: if (!in.skipField(tag)) return p;
                    }
                }
            }

            byte[] toByteArray() throws IOException {
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                // A default-valued field is left out, so an account with nothing set encodes as
                // zero bytes.
                if (!secret.isEmpty()) out.writeBytes(1, secret);
                if (!name.isEmpty()) out.writeString(2, name);
                if (!issuer.isEmpty()) out.writeString(3, issuer);
                // The ordinal is written as the enum number, which matches how forNumber reads it
                // back.
                if (algorithm.ordinal() != 0) out.writeEnum(4, algorithm.ordinal());
                if (digits.ordinal() != 0) out.writeEnum(5, digits.ordinal());
                if (type.ordinal() != 0) out.writeEnum(6, type.ordinal());
                if (counter != 0) out.writeInt64(7, counter);
                // CodedOutputStream buffers internally, and without this flush the byte array
                // would come back short.
                out.flush();
                return bytes.toByteArray();
            }
        }

        /**
         * Accounts keep their order on the wire.
         */
        private final List<OtpParameters> otpParameters = new ArrayList<>();
        private int version;
        private int batchSize;
        private int batchIndex;
        private int batchId;

        /**
         * A read-only view; callers add accounts through addOtpParameters.
         */
        public List<OtpParameters> getOtpParametersList() { return Collections.unmodifiableList(otpParameters); }
        public int getVersion() { return version; }
        public int getBatchSize() { return batchSize; }
        public int getBatchIndex() { return batchIndex; }
        public int getBatchId() { return batchId; }

        public Payload addOtpParameters(OtpParameters parameters) { otpParameters.add(parameters); return this; }
        public Payload setVersion(int version) { this.version = version; return this; }
        public Payload setBatchSize(int batchSize) { this.batchSize = batchSize; return this; }
        public Payload setBatchIndex(int batchIndex) { this.batchIndex = batchIndex; return this; }
        public Payload setBatchId(int batchId) { this.batchId = batchId; return this; }

        public static Payload parseFrom(byte[] data) throws IOException {
            CodedInputStream in = CodedInputStream.newInstance(data);
            Payload payload = new Payload();
            while (true) {
                int tag = in.readTag();
                switch (tag >>> 3) {
                    case 0: return payload;
                    case 1: {
                        // The length varint is read and pushed as a limit, so the nested parser
                        // stops at the account's end; for example, a length of 20 lets it read
                        // only the next 20 bytes. popLimit then restores the outer limit.
                        int limit = in.pushLimit(in.readRawVarint32());
                        payload.otpParameters.add(OtpParameters.parseFrom(in));
                        in.popLimit(limit);
                        break;
                    }
                    // The batch fields are plain varints; a missing field leaves 0.
                    case 2: payload.version = in.readInt32(); break;
                    case 3: payload.batchSize = in.readInt32(); break;
                    case 4: payload.batchIndex = in.readInt32(); break;
                    case 5: payload.batchId = in.readInt32(); break;
                    default: if (!in.skipField(tag)) return payload;
                }
            }
        }

        public byte[] toByteArray() throws IOException {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            for (OtpParameters p : otpParameters) {
                // writeByteArray writes tag 1, the length and then the nested bytes, the shape
                // parseFrom reads back; an empty account is still written, with length 0.
                out.writeByteArray(1, p.toByteArray());
            }
            if (version != 0) out.writeInt32(2, version);
            if (batchSize != 0) out.writeInt32(3, batchSize);
            if (batchIndex != 0) out.writeInt32(4, batchIndex);
            if (batchId != 0) out.writeInt32(5, batchId);
            out.flush();
            return bytes.toByteArray();
        }
    }
}
