package com.bytedance.topgo.bean.protobuf;

import java.io.IOException;

public final class KnockBean {
    private KnockBean() {}
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {
    }

    public interface alg_infoOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        String getAlg();

        com.google.protobuf.ByteString
        getAlgBytes();

        @Override
        com.google.protobuf.MessageLite getDefaultInstanceForType();

        String getSecret();

        com.google.protobuf.ByteString
        getSecretBytes();

        boolean isInitialized();
    }

    public  static final class alg_info extends
            com.google.protobuf.GeneratedMessageLite<
                    alg_info, alg_info.Builder> implements
            alg_infoOrBuilder {
        private alg_info() {
            alg_ = "";
            secret_ = "";
        }
        public static final int ALG_FIELD_NUMBER = 1;
        private String alg_;

        @Override
        public String getAlg() {
            return alg_;
        }

        @Override
        public com.google.protobuf.ByteString
        getAlgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(alg_);
        }

        private void setAlg(
                String value) {
            value.getClass();

            alg_ = value;
        }

        private void clearAlg() {

            alg_ = getDefaultInstance().getAlg();
        }

        private void setAlgBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            alg_ = value.toStringUtf8();

        }

        public static final int SECRET_FIELD_NUMBER = 2;
        private String secret_;

        @Override
        public String getSecret() {
            return secret_;
        }

        @Override
        public com.google.protobuf.ByteString
        getSecretBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(secret_);
        }

        private void setSecret(
                String value) {
            value.getClass();

            secret_ = value;
        }

        private void clearSecret() {

            secret_ = getDefaultInstance().getSecret();
        }

        private void setSecretBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            secret_ = value.toStringUtf8();

        }

        public static alg_info parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(alg_info prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        alg_info, Builder> implements
                alg_infoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public String getAlg() {
                return instance.getAlg();
            }

            @Override
            public com.google.protobuf.ByteString
            getAlgBytes() {
                return instance.getAlgBytes();
            }

            public Builder setAlg(
                    String value) {
                copyOnWrite();
                instance.setAlg(value);
                return this;
            }

            public Builder clearAlg() {
                copyOnWrite();
                instance.clearAlg();
                return this;
            }

            public Builder setAlgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setAlgBytes(value);
                return this;
            }

            @Override
            public String getSecret() {
                return instance.getSecret();
            }

            @Override
            public com.google.protobuf.ByteString
            getSecretBytes() {
                return instance.getSecretBytes();
            }

            public Builder setSecret(
                    String value) {
                copyOnWrite();
                instance.setSecret(value);
                return this;
            }

            public Builder clearSecret() {
                copyOnWrite();
                instance.clearSecret();
                return this;
            }

            public Builder setSecretBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setSecretBytes(value);
                return this;
            }

        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new alg_info();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "alg_",
                            "secret_",
                    };
                    // Field layout descriptor read by the protobuf-lite runtime
                    String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208" +
                                    "\u0002\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<alg_info> parser = PARSER;
                    if (parser == null) {
                        synchronized (alg_info.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<alg_info>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final alg_info DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new alg_info();
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    alg_info.class, DEFAULT_INSTANCE);
        }

        public static alg_info getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<alg_info> PARSER;

        public static com.google.protobuf.Parser<alg_info> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static alg_info parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException  {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static alg_info parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static alg_info parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static alg_info parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static alg_info parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static alg_info parseFrom(java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static alg_info parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static alg_info parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static alg_info parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static alg_info parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static alg_info parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

    }

    public interface responseOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        int getCode();

        boolean hasData();

        knocking_response getData();

        @Override
        com.google.protobuf.MessageLite getDefaultInstanceForType();

        String getMessage();

        com.google.protobuf.ByteString
        getMessageBytes();

        boolean isInitialized();
    }

    public  static final class response extends
            com.google.protobuf.GeneratedMessageLite<
                    response, response.Builder> implements
            responseOrBuilder {
        private response() {
            message_ = "";
        }
        // Presence bit 0 tracks whether data_ has been set
        private int bitField0_;
        public static final int CODE_FIELD_NUMBER = 1;
        private int code_;

        @Override
        public int getCode() {
            return code_;
        }

        private void setCode(int value) {

            code_ = value;
        }

        private void clearCode() {

            code_ = 0;
        }

        public static final int DATA_FIELD_NUMBER = 2;
        private knocking_response data_;

        @Override
        public boolean hasData() {
            return (bitField0_ & 0x00000001) != 0;
        }

        @Override
        public knocking_response getData() {
            return data_ == null ? knocking_response.getDefaultInstance() : data_;
        }

        private void setData(knocking_response value) {
            value.getClass();
            data_ = value;
            bitField0_ |= 0x00000001;
        }

        @SuppressWarnings("ReferenceEquality")
        private void mergeData(knocking_response value) {
            value.getClass();
            if (data_ != null && data_ != knocking_response.getDefaultInstance()) {
                data_ = knocking_response.newBuilder(data_).mergeFrom(value).buildPartial();
            } else {
                data_ = value;
            }
            bitField0_ |= 0x00000001;
        }

        private void clearData() {  data_ = null;
            bitField0_ = (bitField0_ & ~0x00000001);
        }

        public static final int MESSAGE_FIELD_NUMBER = 3;
        private String message_;

        @Override
        public String getMessage() {
            return message_;
        }

        @Override
        public com.google.protobuf.ByteString
        getMessageBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(message_);
        }

        private void setMessage(
                String value) {
            value.getClass();

            message_ = value;
        }

        private void clearMessage() {

            message_ = getDefaultInstance().getMessage();
        }

        private void setMessageBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            message_ = value.toStringUtf8();

        }

        public static response parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(response prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        response, Builder> implements
                responseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getCode() {
                return instance.getCode();
            }

            public Builder setCode(int value) {
                copyOnWrite();
                instance.setCode(value);
                return this;
            }

            public Builder clearCode() {
                copyOnWrite();
                instance.clearCode();
                return this;
            }

            @Override
            public boolean hasData() {
                return instance.hasData();
            }

            @Override
            public knocking_response getData() {
                return instance.getData();
            }

            public Builder setData(knocking_response value) {
                copyOnWrite();
                instance.setData(value);
                return this;
            }

            public Builder setData(
                    knocking_response.Builder builderForValue) {
                copyOnWrite();
                instance.setData((knocking_response)
                        builderForValue.build());
                return this;
            }

            public Builder mergeData(knocking_response value) {
                copyOnWrite();
                instance.mergeData(value);
                return this;
            }

            public Builder clearData() {  copyOnWrite();
                instance.clearData();
                return this;
            }

            @Override
            public String getMessage() {
                return instance.getMessage();
            }

            @Override
            public com.google.protobuf.ByteString
            getMessageBytes() {
                return instance.getMessageBytes();
            }

            public Builder setMessage(
                    String value) {
                copyOnWrite();
                instance.setMessage(value);
                return this;
            }

            public Builder clearMessage() {
                copyOnWrite();
                instance.clearMessage();
                return this;
            }

            public Builder setMessageBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setMessageBytes(value);
                return this;
            }

        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new response();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "bitField0_",
                            "code_",
                            "data_",
                            "message_",
                    };
                    // Field layout descriptor read by the protobuf-lite runtime
                    String info =
                            "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002" +
                                    "\u1009\u0000\u0003\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<response> parser = PARSER;
                    if (parser == null) {
                        synchronized (response.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<response>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final response DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new response();
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    response.class, DEFAULT_INSTANCE);
        }

        public static response getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<response> PARSER;

        public static com.google.protobuf.Parser<response> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static response parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException  {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static response parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static response parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static response parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static response parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static response parseFrom(java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static response parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static response parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static response parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static response parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static response parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

    }

    public interface knocking_responseOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        String getType();

        com.google.protobuf.ByteString
        getTypeBytes();

        @Override
        com.google.protobuf.MessageLite getDefaultInstanceForType();

        boolean getEnable();

        boolean hasAlgInfo();

        alg_info getAlgInfo();

        boolean isInitialized();
    }

    public  static final class knocking_response extends
            com.google.protobuf.GeneratedMessageLite<
                    knocking_response, knocking_response.Builder> implements
            knocking_responseOrBuilder {
        private knocking_response() {
            type_ = "";
        }
        // Presence bit 0 tracks whether algInfo_ has been set
        private int bitField0_;
        public static final int TYPE_FIELD_NUMBER = 1;
        private String type_;

        @Override
        public String getType() {
            return type_;
        }

        @Override
        public com.google.protobuf.ByteString
        getTypeBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(type_);
        }

        private void setType(
                String value) {
            value.getClass();

            type_ = value;
        }

        private void clearType() {

            type_ = getDefaultInstance().getType();
        }

        private void setTypeBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            type_ = value.toStringUtf8();

        }

        public static final int ENABLE_FIELD_NUMBER = 2;
        private boolean enable_;

        @Override
        public boolean getEnable() {
            return enable_;
        }

        private void setEnable(boolean value) {

            enable_ = value;
        }

        private void clearEnable() {

            enable_ = false;
        }

        public static final int ALG_INFO_FIELD_NUMBER = 3;
        private alg_info algInfo_;

        @Override
        public boolean hasAlgInfo() {
            return (bitField0_ & 0x00000001) != 0;
        }

        @Override
        public alg_info getAlgInfo() {
            return algInfo_ == null ? alg_info.getDefaultInstance() : algInfo_;
        }

        private void setAlgInfo(alg_info value) {
            value.getClass();
            algInfo_ = value;
            bitField0_ |= 0x00000001;
        }

        @SuppressWarnings("ReferenceEquality")
        private void mergeAlgInfo(alg_info value) {
            value.getClass();
            if (algInfo_ != null && algInfo_ != alg_info.getDefaultInstance()) {
                algInfo_ =
                        alg_info.newBuilder(algInfo_).mergeFrom(value).buildPartial();
            } else {
                algInfo_ = value;
            }
            bitField0_ |= 0x00000001;
        }

        private void clearAlgInfo() {  algInfo_ = null;
            bitField0_ = (bitField0_ & ~0x00000001);
        }

        public static knocking_response parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(knocking_response prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        knocking_response, Builder> implements
                knocking_responseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public String getType() {
                return instance.getType();
            }

            @Override
            public com.google.protobuf.ByteString
            getTypeBytes() {
                return instance.getTypeBytes();
            }

            public Builder setType(
                    String value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            public Builder setTypeBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setTypeBytes(value);
                return this;
            }

            @Override
            public boolean getEnable() {
                return instance.getEnable();
            }

            public Builder setEnable(boolean value) {
                copyOnWrite();
                instance.setEnable(value);
                return this;
            }

            public Builder clearEnable() {
                copyOnWrite();
                instance.clearEnable();
                return this;
            }

            @Override
            public boolean hasAlgInfo() {
                return instance.hasAlgInfo();
            }

            @Override
            public alg_info getAlgInfo() {
                return instance.getAlgInfo();
            }

            public Builder setAlgInfo(alg_info value) {
                copyOnWrite();
                instance.setAlgInfo(value);
                return this;
            }

            public Builder setAlgInfo(
                    alg_info.Builder builderForValue) {
                copyOnWrite();
                instance.setAlgInfo((alg_info)
                        builderForValue.build());
                return this;
            }

            public Builder mergeAlgInfo(alg_info value) {
                copyOnWrite();
                instance.mergeAlgInfo(value);
                return this;
            }

            public Builder clearAlgInfo() {  copyOnWrite();
                instance.clearAlgInfo();
                return this;
            }

        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new knocking_response();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "bitField0_",
                            "type_",
                            "enable_",
                            "algInfo_",
                    };
                    // Field layout descriptor read by the protobuf-lite runtime
                    String info =
                            "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208" +
                                    "\u0002\u0007\u0003\u1009\u0000";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<knocking_response> parser = PARSER;
                    if (parser == null) {
                        synchronized (knocking_response.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<knocking_response>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final knocking_response DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new knocking_response();
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    knocking_response.class, DEFAULT_INSTANCE);
        }

        public static knocking_response getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<knocking_response> PARSER;

        public static com.google.protobuf.Parser<knocking_response> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static knocking_response parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException  {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static knocking_response parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static knocking_response parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static knocking_response parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static knocking_response parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static knocking_response parseFrom(java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static knocking_response parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static knocking_response parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static knocking_response parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static knocking_response parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static knocking_response parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

    }

    public interface knocking_request_bodyOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        String getAuthCode();

        com.google.protobuf.ByteString
        getAuthCodeBytes();

        @Override
        com.google.protobuf.MessageLite getDefaultInstanceForType();

        int getUserId();

        String getDeviceId();

        com.google.protobuf.ByteString
        getDeviceIdBytes();

        long getTimestamp();

        boolean isInitialized();
    }

    public  static final class knocking_request_body extends
            com.google.protobuf.GeneratedMessageLite<
                    knocking_request_body, knocking_request_body.Builder> implements
            knocking_request_bodyOrBuilder {
        private knocking_request_body() {
            authCode_ = "";
            deviceId_ = "";
        }
        public static final int AUTH_CODE_FIELD_NUMBER = 1;
        private String authCode_;

        @Override
        public String getAuthCode() {
            return authCode_;
        }

        @Override
        public com.google.protobuf.ByteString
        getAuthCodeBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(authCode_);
        }

        private void setAuthCode(
                String value) {
            value.getClass();

            authCode_ = value;
        }

        private void clearAuthCode() {

            authCode_ = getDefaultInstance().getAuthCode();
        }

        private void setAuthCodeBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            authCode_ = value.toStringUtf8();

        }

        public static final int USER_ID_FIELD_NUMBER = 2;
        private int userId_;

        @Override
        public int getUserId() {
            return userId_;
        }

        private void setUserId(int value) {

            userId_ = value;
        }

        private void clearUserId() {

            userId_ = 0;
        }

        public static final int DEVICE_ID_FIELD_NUMBER = 3;
        private String deviceId_;

        @Override
        public String getDeviceId() {
            return deviceId_;
        }

        @Override
        public com.google.protobuf.ByteString
        getDeviceIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(deviceId_);
        }

        private void setDeviceId(
                String value) {
            value.getClass();

            deviceId_ = value;
        }

        private void clearDeviceId() {

            deviceId_ = getDefaultInstance().getDeviceId();
        }

        private void setDeviceIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            deviceId_ = value.toStringUtf8();

        }

        public static final int TIMESTAMP_FIELD_NUMBER = 4;
        private long timestamp_;

        @Override
        public long getTimestamp() {
            return timestamp_;
        }

        private void setTimestamp(long value) {

            timestamp_ = value;
        }

        private void clearTimestamp() {

            timestamp_ = 0L;
        }

        public static knocking_request_body parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(knocking_request_body prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        knocking_request_body, Builder> implements
                knocking_request_bodyOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public String getAuthCode() {
                return instance.getAuthCode();
            }

            @Override
            public com.google.protobuf.ByteString
            getAuthCodeBytes() {
                return instance.getAuthCodeBytes();
            }

            public Builder setAuthCode(
                    String value) {
                copyOnWrite();
                instance.setAuthCode(value);
                return this;
            }

            public Builder clearAuthCode() {
                copyOnWrite();
                instance.clearAuthCode();
                return this;
            }

            public Builder setAuthCodeBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setAuthCodeBytes(value);
                return this;
            }

            @Override
            public int getUserId() {
                return instance.getUserId();
            }

            public Builder setUserId(int value) {
                copyOnWrite();
                instance.setUserId(value);
                return this;
            }

            public Builder clearUserId() {
                copyOnWrite();
                instance.clearUserId();
                return this;
            }

            @Override
            public String getDeviceId() {
                return instance.getDeviceId();
            }

            @Override
            public com.google.protobuf.ByteString
            getDeviceIdBytes() {
                return instance.getDeviceIdBytes();
            }

            public Builder setDeviceId(
                    String value) {
                copyOnWrite();
                instance.setDeviceId(value);
                return this;
            }

            public Builder clearDeviceId() {
                copyOnWrite();
                instance.clearDeviceId();
                return this;
            }

            public Builder setDeviceIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setDeviceIdBytes(value);
                return this;
            }

            @Override
            public long getTimestamp() {
                return instance.getTimestamp();
            }

            public Builder setTimestamp(long value) {
                copyOnWrite();
                instance.setTimestamp(value);
                return this;
            }

            public Builder clearTimestamp() {
                copyOnWrite();
                instance.clearTimestamp();
                return this;
            }

        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new knocking_request_body();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "authCode_",
                            "userId_",
                            "deviceId_",
                            "timestamp_",
                    };
                    // Field layout descriptor read by the protobuf-lite runtime
                    String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208" +
                                    "\u0002\u000b\u0003\u0208\u0004\u0002";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<knocking_request_body> parser = PARSER;
                    if (parser == null) {
                        synchronized (knocking_request_body.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<knocking_request_body>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final knocking_request_body DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new knocking_request_body();
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                    knocking_request_body.class, DEFAULT_INSTANCE);
        }

        public static knocking_request_body getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<knocking_request_body> PARSER;

        public static com.google.protobuf.Parser<knocking_request_body> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static knocking_request_body parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException  {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static knocking_request_body parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static knocking_request_body parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static knocking_request_body parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static knocking_request_body parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static knocking_request_body parseFrom(java.io.InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static knocking_request_body parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static knocking_request_body parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static knocking_request_body parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static knocking_request_body parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static knocking_request_body parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
    }
}
