package livekit;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class LivekitRecording$RecordingInfo extends GeneratedMessageLite<LivekitRecording$RecordingInfo, LivekitRecording$RecordingInfo.Builder> implements MessageLiteOrBuilder {
    public static final int ACTIVE_FIELD_NUMBER = 3;
    public static final int ERROR_FIELD_NUMBER = 4;
    public static final int FILE_FIELD_NUMBER = 5;
    public static final int ID_FIELD_NUMBER = 1;
    private static final LivekitRecording$RecordingInfo DEFAULT_INSTANCE;
    private static volatile Parser<LivekitRecording$RecordingInfo> PARSER;
    public static final int ROOM_NAME_FIELD_NUMBER = 2;
    public static final int RTMP_FIELD_NUMBER = 6;
    private boolean active_;
    private String id_ = "";
    private String roomName_ = "";
    private String error_ = "";
    private LivekitRecording$FileResult file_;
    private Internal.ProtobufList<LivekitRecording$RtmpResult> rtmp_ = GeneratedMessageLite.emptyProtobufList();

    public static final class Builder extends GeneratedMessageLite.Builder<LivekitRecording$RecordingInfo, LivekitRecording$RecordingInfo.Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    private LivekitRecording$RecordingInfo() {
    }

    public String getId() {
        return this.id_;
    }

    public ByteString getIdBytes() {
        return ByteString.copyFromUtf8(this.id_);
    }

    private void setId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.id_ = value;
    }

    private void clearId() {
        this.id_ = getDefaultInstance().getId();
    }

    private void setIdBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.id_ = value.toStringUtf8();
    }

    public String getRoomName() {
        return this.roomName_;
    }

    public ByteString getRoomNameBytes() {
        return ByteString.copyFromUtf8(this.roomName_);
    }

    private void setRoomName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.roomName_ = value;
    }

    private void clearRoomName() {
        this.roomName_ = getDefaultInstance().getRoomName();
    }

    private void setRoomNameBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.roomName_ = value.toStringUtf8();
    }

    public boolean getActive() {
        return this.active_;
    }

    private void setActive(boolean value) {
        this.active_ = value;
    }

    private void clearActive() {
        this.active_ = false;
    }

    public String getError() {
        return this.error_;
    }

    public ByteString getErrorBytes() {
        return ByteString.copyFromUtf8(this.error_);
    }

    private void setError(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.error_ = value;
    }

    private void clearError() {
        this.error_ = getDefaultInstance().getError();
    }

    private void setErrorBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.error_ = value.toStringUtf8();
    }

    public boolean hasFile() {
        return this.file_ != null;
    }

    public LivekitRecording$FileResult getFile() {
        return this.file_ == null ? LivekitRecording$FileResult.getDefaultInstance() : this.file_;
    }

    private void setFile(LivekitRecording$FileResult value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.file_ = value;
    }

    private void mergeFile(LivekitRecording$FileResult value) {
        if (value == null) {
            throw new NullPointerException();
        }
        LivekitRecording$FileResult current = this.file_;
        if (current != null && current != LivekitRecording$FileResult.getDefaultInstance()) {
            this.file_ = (LivekitRecording$FileResult) ((LivekitRecording$FileResult.Builder) LivekitRecording$FileResult.newBuilder(this.file_).mergeFrom(value)).buildPartial();
        } else {
            this.file_ = value;
        }
    }

    private void clearFile() {
        this.file_ = null;
    }

    public List<LivekitRecording$RtmpResult> getRtmpList() {
        return this.rtmp_;
    }

    public List<? extends LivekitRecording$RtmpResultOrBuilder> getRtmpOrBuilderList() {
        return this.rtmp_;
    }

    public int getRtmpCount() {
        return this.rtmp_.size();
    }

    public LivekitRecording$RtmpResult getRtmp(int index) {
        return (LivekitRecording$RtmpResult) this.rtmp_.get(index);
    }

    public LivekitRecording$RtmpResultOrBuilder getRtmpOrBuilder(int index) {
        return (LivekitRecording$RtmpResultOrBuilder) this.rtmp_.get(index);
    }

    private void ensureRtmpIsMutable() {
        Internal.ProtobufList<LivekitRecording$RtmpResult> tmp = this.rtmp_;
        if (!tmp.isModifiable()) {
            this.rtmp_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setRtmp(int index, LivekitRecording$RtmpResult value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureRtmpIsMutable();
        this.rtmp_.set(index, value);
    }

    private void addRtmp(LivekitRecording$RtmpResult value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureRtmpIsMutable();
        this.rtmp_.add(value);
    }

    private void addRtmp(int index, LivekitRecording$RtmpResult value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureRtmpIsMutable();
        this.rtmp_.add(index, value);
    }

    private void addAllRtmp(Iterable<? extends LivekitRecording$RtmpResult> values) {
        ensureRtmpIsMutable();
        AbstractMessageLite.addAll(values, this.rtmp_);
    }

    private void clearRtmp() {
        this.rtmp_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void removeRtmp(int index) {
        ensureRtmpIsMutable();
        this.rtmp_.remove(index);
    }

    public static LivekitRecording$RecordingInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (LivekitRecording$RecordingInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static LivekitRecording$RecordingInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (LivekitRecording$RecordingInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static LivekitRecording$RecordingInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (LivekitRecording$RecordingInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static LivekitRecording$RecordingInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (LivekitRecording$RecordingInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static LivekitRecording$RecordingInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (LivekitRecording$RecordingInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static LivekitRecording$RecordingInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (LivekitRecording$RecordingInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static LivekitRecording$RecordingInfo parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (LivekitRecording$RecordingInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static LivekitRecording$RecordingInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (LivekitRecording$RecordingInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static LivekitRecording$RecordingInfo parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (LivekitRecording$RecordingInfo) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static LivekitRecording$RecordingInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (LivekitRecording$RecordingInfo) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static LivekitRecording$RecordingInfo parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (LivekitRecording$RecordingInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static LivekitRecording$RecordingInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (LivekitRecording$RecordingInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static LivekitRecording$RecordingInfo.Builder newBuilder() {
        return (LivekitRecording$RecordingInfo.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static LivekitRecording$RecordingInfo.Builder newBuilder(LivekitRecording$RecordingInfo prototype) {
        return (LivekitRecording$RecordingInfo.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new LivekitRecording$RecordingInfo();
            case NEW_BUILDER:
                return new LivekitRecording$RecordingInfo.Builder();
            case BUILD_MESSAGE_INFO: {
                // Field names and message class in schema order
                Object[] objects = {"id_", "roomName_", "active_", "error_", "file_", "rtmp_",
                        LivekitRecording$RtmpResult.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        "\0\u0006\0\0\u0001\u0006\u0006\0\u0001\0\u0001\u0208\u0002\u0208\u0003\u0007\u0004\u0208\u0005\t\u0006\u001b",
                        objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (LivekitRecording$RecordingInfo.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        LivekitRecording$RecordingInfo defaultInstance = new LivekitRecording$RecordingInfo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(LivekitRecording$RecordingInfo.class, defaultInstance);
    }

    public static LivekitRecording$RecordingInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<LivekitRecording$RecordingInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
