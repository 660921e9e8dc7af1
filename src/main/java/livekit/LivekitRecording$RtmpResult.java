package livekit;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class LivekitRecording$RtmpResult extends GeneratedMessageLite<LivekitRecording$RtmpResult, LivekitRecording$RtmpResult.RtmpResultBuilder> implements LivekitRecording$RtmpResultOrBuilder {
    public static final int DURATION_FIELD_NUMBER = 2;
    private static final LivekitRecording$RtmpResult DEFAULT_INSTANCE;
    private static volatile Parser<LivekitRecording$RtmpResult> PARSER;
    private long duration_;
    public static final int STREAM_URL_FIELD_NUMBER = 1;
    private String streamUrl_ = "";

    public static final class RtmpResultBuilder extends GeneratedMessageLite.Builder<LivekitRecording$RtmpResult, LivekitRecording$RtmpResult.RtmpResultBuilder> implements LivekitRecording$RtmpResultOrBuilder {
        private RtmpResultBuilder() {
            super(LivekitRecording$RtmpResult.DEFAULT_INSTANCE);
        }
    }

    private LivekitRecording$RtmpResult() {
    }

    private void clearDuration() {
        this.duration_ = 0L;
    }

    private void clearStreamUrl() {
        this.streamUrl_ = getDefaultInstance().getStreamUrl();
    }

    public static LivekitRecording$RtmpResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static LivekitRecording$RtmpResult.RtmpResultBuilder newBuilder() {
        return (LivekitRecording$RtmpResult.RtmpResultBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static LivekitRecording$RtmpResult.RtmpResultBuilder newBuilder(LivekitRecording$RtmpResult prototype) {
        return (LivekitRecording$RtmpResult.RtmpResultBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static LivekitRecording$RtmpResult parseDelimitedFrom(InputStream inputStream) throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static LivekitRecording$RtmpResult parseDelimitedFrom(InputStream inputStream, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static LivekitRecording$RtmpResult parseFrom(com.google.protobuf.ByteString bytes) throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static LivekitRecording$RtmpResult parseFrom(com.google.protobuf.ByteString bytes, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static LivekitRecording$RtmpResult parseFrom(com.google.protobuf.CodedInputStream input) throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static LivekitRecording$RtmpResult parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static LivekitRecording$RtmpResult parseFrom(InputStream inputStream) throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static LivekitRecording$RtmpResult parseFrom(InputStream inputStream, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static LivekitRecording$RtmpResult parseFrom(ByteBuffer byteBuffer) throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static LivekitRecording$RtmpResult parseFrom(ByteBuffer byteBuffer, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static LivekitRecording$RtmpResult parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static LivekitRecording$RtmpResult parseFrom(byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<LivekitRecording$RtmpResult> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setDuration(long duration) {
        this.duration_ = duration;
    }

    private void setStreamUrl(String value) {
        value.getClass();
        this.streamUrl_ = value;
    }

    private void setStreamUrlBytes(com.google.protobuf.ByteString bytes) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.streamUrl_ = bytes.toStringUtf8();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new LivekitRecording$RtmpResult();
            case NEW_BUILDER:
                return new LivekitRecording$RtmpResult.RtmpResultBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0002", new Object[]{"streamUrl_", "duration_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<LivekitRecording$RtmpResult> parser = PARSER;
                Parser<LivekitRecording$RtmpResult> result = parser;
                if (parser == null) {
                    synchronized (LivekitRecording$RtmpResult.class) {
                        Parser<LivekitRecording$RtmpResult> current = PARSER;
                        Parser<LivekitRecording$RtmpResult> created = current;
                        if (current == null) {
                            GeneratedMessageLite.DefaultInstanceBasedParser<LivekitRecording$RtmpResult> newParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            created = newParser;
                            PARSER = newParser;
                        }
                        result = created;
                    }
                }
                return result;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public long getDuration() {
        return this.duration_;
    }

    public String getStreamUrl() {
        return this.streamUrl_;
    }

    public com.google.protobuf.ByteString getStreamUrlBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(this.streamUrl_);
    }

    static {
        LivekitRecording$RtmpResult defaultInstance = new LivekitRecording$RtmpResult();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(LivekitRecording$RtmpResult.class, defaultInstance);
    }
}
