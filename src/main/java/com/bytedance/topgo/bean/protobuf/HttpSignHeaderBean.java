package com.bytedance.topgo.bean.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class HttpSignHeaderBean {
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    private HttpSignHeaderBean() {
    }

    public static final class HttpSignHeader extends GeneratedMessageLite
            implements HttpSignHeaderOrBuilder {
        private static final HttpSignHeader DEFAULT_INSTANCE;
        private static volatile Parser PARSER;
        public static final int ROOT_KEY_VERSION_FIELD_NUMBER = 1;
        public static final int SIGNING_INPUT_PARAMS_FIELD_NUMBER = 3;
        public static final int SIGNING_KEY_SALT_FIELD_NUMBER = 2;
        public static final int SIGNING_RESULT_FIELD_NUMBER = 4;
        private long rootKeyVersion_;
        private long signingInputParams_;
        private ByteString signingKeySalt_;
        private ByteString signingResult_;

        static {
            HttpSignHeader httpSignHeader = new HttpSignHeader();
            DEFAULT_INSTANCE = httpSignHeader;
            GeneratedMessageLite.registerDefaultInstance(HttpSignHeader.class, httpSignHeader);
        }

        private HttpSignHeader() {
            ByteString byteString = ByteString.EMPTY;
            this.signingKeySalt_ = byteString;
            this.signingResult_ = byteString;
        }

        private void clearRootKeyVersion() {
            this.rootKeyVersion_ = 0;
        }

        private void clearSigningInputParams() {
            this.signingInputParams_ = 0;
        }

        private void clearSigningKeySalt() {
            this.signingKeySalt_ = getDefaultInstance().getSigningKeySalt();
        }

        private void clearSigningResult() {
            this.signingResult_ = getDefaultInstance().getSigningResult();
        }

        public static HttpSignHeader getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static HttpSignHeader parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static HttpSignHeader parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setRootKeyVersion(long j) {
            this.rootKeyVersion_ = j;
        }

        private void setSigningInputParams(long j) {
            this.signingInputParams_ = j;
        }

        private void setSigningKeySalt(ByteString byteString) {
            Objects.requireNonNull(byteString);
            this.signingKeySalt_ = byteString;
        }

        private void setSigningResult(ByteString byteString) {
            Objects.requireNonNull(byteString);
            this.signingResult_ = byteString;
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke generatedMessageLite$MethodToInvoke, Object obj, Object obj2) {
            switch (generatedMessageLite$MethodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new HttpSignHeader();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = {"rootKeyVersion_", "signingKeySalt_", "signingInputParams_", "signingResult_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                            "\0\u0004\0\0\u0001\u0004\u0004\0\0\0\u0001\u0003\u0002\n\u0003\u0003\u0004\n", objects);
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER: {
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (HttpSignHeader.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override // com.bytedance.topgo.bean.protobuf.HttpSignHeaderBean.HttpSignHeaderOrBuilder
        public long getRootKeyVersion() {
            return this.rootKeyVersion_;
        }

        @Override // com.bytedance.topgo.bean.protobuf.HttpSignHeaderBean.HttpSignHeaderOrBuilder
        public long getSigningInputParams() {
            return this.signingInputParams_;
        }

        @Override // com.bytedance.topgo.bean.protobuf.HttpSignHeaderBean.HttpSignHeaderOrBuilder
        public ByteString getSigningKeySalt() {
            return this.signingKeySalt_;
        }

        @Override // com.bytedance.topgo.bean.protobuf.HttpSignHeaderBean.HttpSignHeaderOrBuilder
        public ByteString getSigningResult() {
            return this.signingResult_;
        }

        public static final class Builder extends GeneratedMessageLite.Builder
                implements HttpSignHeaderOrBuilder {
            public Builder clearRootKeyVersion() {
                copyOnWrite();
                ((HttpSignHeader) this.instance).clearRootKeyVersion();
                return this;
            }

            public Builder clearSigningInputParams() {
                copyOnWrite();
                ((HttpSignHeader) this.instance).clearSigningInputParams();
                return this;
            }

            public Builder clearSigningKeySalt() {
                copyOnWrite();
                ((HttpSignHeader) this.instance).clearSigningKeySalt();
                return this;
            }

            public Builder clearSigningResult() {
                copyOnWrite();
                ((HttpSignHeader) this.instance).clearSigningResult();
                return this;
            }

            @Override // com.bytedance.topgo.bean.protobuf.HttpSignHeaderBean.HttpSignHeaderOrBuilder
            public long getRootKeyVersion() {
                return ((HttpSignHeader) this.instance).getRootKeyVersion();
            }

            @Override // com.bytedance.topgo.bean.protobuf.HttpSignHeaderBean.HttpSignHeaderOrBuilder
            public long getSigningInputParams() {
                return ((HttpSignHeader) this.instance).getSigningInputParams();
            }

            @Override // com.bytedance.topgo.bean.protobuf.HttpSignHeaderBean.HttpSignHeaderOrBuilder
            public ByteString getSigningKeySalt() {
                return ((HttpSignHeader) this.instance).getSigningKeySalt();
            }

            @Override // com.bytedance.topgo.bean.protobuf.HttpSignHeaderBean.HttpSignHeaderOrBuilder
            public ByteString getSigningResult() {
                return ((HttpSignHeader) this.instance).getSigningResult();
            }

            public Builder setRootKeyVersion(long j) {
                copyOnWrite();
                ((HttpSignHeader) this.instance).setRootKeyVersion(j);
                return this;
            }

            public Builder setSigningInputParams(long j) {
                copyOnWrite();
                ((HttpSignHeader) this.instance).setSigningInputParams(j);
                return this;
            }

            public Builder setSigningKeySalt(ByteString byteString) {
                copyOnWrite();
                ((HttpSignHeader) this.instance).setSigningKeySalt(byteString);
                return this;
            }

            public Builder setSigningResult(ByteString byteString) {
                copyOnWrite();
                ((HttpSignHeader) this.instance).setSigningResult(byteString);
                return this;
            }

            private Builder() {
                super(HttpSignHeader.DEFAULT_INSTANCE);
            }
        }

        public static Builder newBuilder(HttpSignHeader httpSignHeader) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(httpSignHeader);
        }

        public static HttpSignHeader parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static HttpSignHeader parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static HttpSignHeader parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static HttpSignHeader parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static HttpSignHeader parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static HttpSignHeader parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
        }

        public static HttpSignHeader parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static HttpSignHeader parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static HttpSignHeader parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static HttpSignHeader parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }
    }

    public interface HttpSignHeaderOrBuilder extends MessageLiteOrBuilder {
        @Override
        MessageLite getDefaultInstanceForType();

        long getRootKeyVersion();

        long getSigningInputParams();

        ByteString getSigningKeySalt();

        ByteString getSigningResult();

        boolean isInitialized();
    }
}
