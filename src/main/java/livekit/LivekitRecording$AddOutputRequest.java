package livekit;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class LivekitRecording$AddOutputRequest extends GeneratedMessageLite<LivekitRecording$AddOutputRequest, LivekitRecording$AddOutputRequest.AddOutputRequestBuilder> implements MessageLiteOrBuilder {
    private static final LivekitRecording$AddOutputRequest DEFAULT_INSTANCE;
    private static volatile Parser<LivekitRecording$AddOutputRequest> PARSER = null;
    public static final int RECORDING_ID_FIELD_NUMBER = 1;
    public static final int RTMP_URL_FIELD_NUMBER = 2;
    private String recordingId_;
    private String rtmpUrl_;

    private LivekitRecording$AddOutputRequest() {
        String str = "";
        this.recordingId_ = str;
        this.rtmpUrl_ = str;
    }

    private void clearRecordingId() {
        this.recordingId_ = getDefaultInstance().getRecordingId();
    }

    private void clearRtmpUrl() {
        this.rtmpUrl_ = getDefaultInstance().getRtmpUrl();
    }

    public static LivekitRecording$AddOutputRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AddOutputRequestBuilder newBuilder() {
        return (AddOutputRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static AddOutputRequestBuilder newBuilder(LivekitRecording$AddOutputRequest prototype) {
        return (AddOutputRequestBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static LivekitRecording$AddOutputRequest parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static LivekitRecording$AddOutputRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static LivekitRecording$AddOutputRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static LivekitRecording$AddOutputRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static LivekitRecording$AddOutputRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static LivekitRecording$AddOutputRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static LivekitRecording$AddOutputRequest parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static LivekitRecording$AddOutputRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static LivekitRecording$AddOutputRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static LivekitRecording$AddOutputRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static LivekitRecording$AddOutputRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static LivekitRecording$AddOutputRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<LivekitRecording$AddOutputRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setRecordingId(String str) {
        str.getClass();
        this.recordingId_ = str;
    }

    private void setRecordingIdBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.recordingId_ = byteString.toStringUtf8();
    }

    private void setRtmpUrl(String str) {
        str.getClass();
        this.rtmpUrl_ = str;
    }

    private void setRtmpUrlBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.rtmpUrl_ = byteString.toStringUtf8();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new LivekitRecording$AddOutputRequest();
            case NEW_BUILDER:
                return new AddOutputRequestBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ", new Object[]{"recordingId_", "rtmpUrl_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                // Lazily created with double-checked locking
                Parser<LivekitRecording$AddOutputRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (LivekitRecording$AddOutputRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    public String getRecordingId() {
        return this.recordingId_;
    }

    public ByteString getRecordingIdBytes() {
        return ByteString.copyFromUtf8(this.recordingId_);
    }

    public String getRtmpUrl() {
        return this.rtmpUrl_;
    }

    public ByteString getRtmpUrlBytes() {
        return ByteString.copyFromUtf8(this.rtmpUrl_);
    }

    static {
        LivekitRecording$AddOutputRequest defaultInstance = new LivekitRecording$AddOutputRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(LivekitRecording$AddOutputRequest.class, defaultInstance);
    }

    public static final class AddOutputRequestBuilder extends GeneratedMessageLite.Builder<LivekitRecording$AddOutputRequest, AddOutputRequestBuilder> implements MessageLiteOrBuilder {
        private AddOutputRequestBuilder() {
            super(LivekitRecording$AddOutputRequest.DEFAULT_INSTANCE);
        }
    }
}
