package livekit;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class LivekitRecording$RemoveOutputRequest extends
        GeneratedMessageLite<LivekitRecording$RemoveOutputRequest, LivekitRecording$RemoveOutputRequest.RemoveOutputRequestBuilder> implements
        MessageLiteOrBuilder {
    private LivekitRecording$RemoveOutputRequest() {
    }

    public static final int RECORDING_ID_FIELD_NUMBER = 1;
    private String recordingId_ = "";
    /**
     * @return The recordingId.
     */
    public String getRecordingId() {
        return recordingId_;
    }
    /**
     * @return The bytes for recordingId.
     */
    public com.google.protobuf.ByteString
    getRecordingIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(recordingId_);
    }
    /**
     * @param value The recordingId to set.
     */
    private void setRecordingId(
            String value) {
        value.getClass();
        recordingId_ = value;
    }
    private void clearRecordingId() {
        recordingId_ = getDefaultInstance().getRecordingId();
    }
    /**
     * @param value The bytes for recordingId to set.
     */
    private void setRecordingIdBytes(
            com.google.protobuf.ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        recordingId_ = value.toStringUtf8();
    }

    public static final int RTMP_URL_FIELD_NUMBER = 2;
    private String rtmpUrl_ = "";
    /**
     * @return The rtmpUrl.
     */
    public String getRtmpUrl() {
        return rtmpUrl_;
    }
    /**
     * @return The bytes for rtmpUrl.
     */
    public com.google.protobuf.ByteString
    getRtmpUrlBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(rtmpUrl_);
    }
    /**
     * @param value The rtmpUrl to set.
     */
    private void setRtmpUrl(
            String value) {
        value.getClass();
        rtmpUrl_ = value;
    }
    private void clearRtmpUrl() {
        rtmpUrl_ = getDefaultInstance().getRtmpUrl();
    }
    /**
     * @param value The bytes for rtmpUrl to set.
     */
    private void setRtmpUrlBytes(
            com.google.protobuf.ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        rtmpUrl_ = value.toStringUtf8();
    }

    public static LivekitRecording$RemoveOutputRequest parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static LivekitRecording$RemoveOutputRequest parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LivekitRecording$RemoveOutputRequest parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static LivekitRecording$RemoveOutputRequest parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LivekitRecording$RemoveOutputRequest parseFrom(InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static LivekitRecording$RemoveOutputRequest parseFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LivekitRecording$RemoveOutputRequest parseDelimitedFrom(InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static LivekitRecording$RemoveOutputRequest parseDelimitedFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LivekitRecording$RemoveOutputRequest parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static LivekitRecording$RemoveOutputRequest parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LivekitRecording$RemoveOutputRequest parseFrom(ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static LivekitRecording$RemoveOutputRequest parseFrom(
            ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RemoveOutputRequestBuilder newBuilder() {
        return (RemoveOutputRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static RemoveOutputRequestBuilder newBuilder(LivekitRecording$RemoveOutputRequest prototype) {
        return (RemoveOutputRequestBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Builder for {@link LivekitRecording$RemoveOutputRequest}.
     */
    public static final class RemoveOutputRequestBuilder extends
            GeneratedMessageLite.Builder<LivekitRecording$RemoveOutputRequest, RemoveOutputRequestBuilder>
            implements
            MessageLiteOrBuilder {
        private RemoveOutputRequestBuilder() {
            super(DEFAULT_INSTANCE);
        }
    }
    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new LivekitRecording$RemoveOutputRequest();
            }
            case NEW_BUILDER: {
                return new RemoveOutputRequestBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                // Field names in the order the encoded schema below refers to them.
                Object[] objects = new Object[] {
                        "recordingId_",
                        "rtmpUrl_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002" +
                                "\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Lazily created once, double-checked under the class lock.
                Parser<LivekitRecording$RemoveOutputRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (LivekitRecording$RemoveOutputRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<LivekitRecording$RemoveOutputRequest>(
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


    private static final LivekitRecording$RemoveOutputRequest DEFAULT_INSTANCE;
    static {
        LivekitRecording$RemoveOutputRequest defaultInstance = new LivekitRecording$RemoveOutputRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                LivekitRecording$RemoveOutputRequest.class, defaultInstance);
    }

    public static LivekitRecording$RemoveOutputRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<LivekitRecording$RemoveOutputRequest> PARSER;

    public static Parser<LivekitRecording$RemoveOutputRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
