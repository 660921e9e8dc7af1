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

public final class LivekitRecording$EndRecordingRequest extends GeneratedMessageLite<LivekitRecording$EndRecordingRequest, LivekitRecording$EndRecordingRequest.EndRecordingRequestBuilder> implements MessageLiteOrBuilder {
    private static final LivekitRecording$EndRecordingRequest DEFAULT_INSTANCE;
    private static volatile Parser<LivekitRecording$EndRecordingRequest> PARSER = null;
    public static final int RECORDING_ID_FIELD_NUMBER = 1;
    private String recordingId_;

    private LivekitRecording$EndRecordingRequest() {
        this.recordingId_ = "";
    }

    private void clearRecordingId() {
        this.recordingId_ = getDefaultInstance().getRecordingId();
    }

    public static LivekitRecording$EndRecordingRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static EndRecordingRequestBuilder newBuilder() {
        return (EndRecordingRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static EndRecordingRequestBuilder newBuilder(LivekitRecording$EndRecordingRequest prototype) {
        return (EndRecordingRequestBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static LivekitRecording$EndRecordingRequest parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static LivekitRecording$EndRecordingRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static LivekitRecording$EndRecordingRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static LivekitRecording$EndRecordingRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static LivekitRecording$EndRecordingRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static LivekitRecording$EndRecordingRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static LivekitRecording$EndRecordingRequest parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static LivekitRecording$EndRecordingRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static LivekitRecording$EndRecordingRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static LivekitRecording$EndRecordingRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static LivekitRecording$EndRecordingRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static LivekitRecording$EndRecordingRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<LivekitRecording$EndRecordingRequest> parser() {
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

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new LivekitRecording$EndRecordingRequest();
            case NEW_BUILDER:
                return new EndRecordingRequestBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001Ȉ", new Object[]{"recordingId_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                // Lazily created with double-checked locking
                Parser<LivekitRecording$EndRecordingRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (LivekitRecording$EndRecordingRequest.class) {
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

    static {
        LivekitRecording$EndRecordingRequest defaultInstance = new LivekitRecording$EndRecordingRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(LivekitRecording$EndRecordingRequest.class, defaultInstance);
    }

    public static final class EndRecordingRequestBuilder extends GeneratedMessageLite.Builder<LivekitRecording$EndRecordingRequest, EndRecordingRequestBuilder> implements MessageLiteOrBuilder {
        private EndRecordingRequestBuilder() {
            super(LivekitRecording$EndRecordingRequest.DEFAULT_INSTANCE);
        }
    }
}
