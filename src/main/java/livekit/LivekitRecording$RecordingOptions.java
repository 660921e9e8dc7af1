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

public final class LivekitRecording$RecordingOptions
    extends GeneratedMessageLite<LivekitRecording$RecordingOptions, LivekitRecording$RecordingOptions.Builder>
    implements MessageLiteOrBuilder {
    public static final int AUDIO_BITRATE_FIELD_NUMBER = 6;
    public static final int AUDIO_FREQUENCY_FIELD_NUMBER = 7;
    public static final int DEPTH_FIELD_NUMBER = 4;
    public static final int FRAMERATE_FIELD_NUMBER = 5;
    public static final int HEIGHT_FIELD_NUMBER = 3;
    public static final int PRESET_FIELD_NUMBER = 1;
    public static final int PROFILE_FIELD_NUMBER = 9;
    public static final int VIDEO_BITRATE_FIELD_NUMBER = 8;
    public static final int WIDTH_FIELD_NUMBER = 2;
    private static final LivekitRecording$RecordingOptions DEFAULT_INSTANCE;
    private static volatile Parser<LivekitRecording$RecordingOptions> PARSER;
    private int audioBitrate_;
    private int audioFrequency_;
    private int depth_;
    private int framerate_;
    private int height_;
    private int preset_;
    private String profile_;
    private int videoBitrate_;
    private int width_;

    public static final class Builder extends GeneratedMessageLite.Builder<LivekitRecording$RecordingOptions, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(LivekitRecording$RecordingOptions.DEFAULT_INSTANCE);
        }
    }

    private LivekitRecording$RecordingOptions() {
        this.profile_ = "";
    }

    private void clearAudioBitrate() {
        this.audioBitrate_ = 0;
    }

    private void clearAudioFrequency() {
        this.audioFrequency_ = 0;
    }

    private void clearDepth() {
        this.depth_ = 0;
    }

    private void clearFramerate() {
        this.framerate_ = 0;
    }

    private void clearHeight() {
        this.height_ = 0;
    }

    private void clearPreset() {
        this.preset_ = 0;
    }

    private void clearProfile() {
        this.profile_ = getDefaultInstance().getProfile();
    }

    private void clearVideoBitrate() {
        this.videoBitrate_ = 0;
    }

    private void clearWidth() {
        this.width_ = 0;
    }

    public static LivekitRecording$RecordingOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(LivekitRecording$RecordingOptions prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static LivekitRecording$RecordingOptions parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static LivekitRecording$RecordingOptions parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static LivekitRecording$RecordingOptions parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static LivekitRecording$RecordingOptions parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static LivekitRecording$RecordingOptions parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static LivekitRecording$RecordingOptions parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static LivekitRecording$RecordingOptions parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static LivekitRecording$RecordingOptions parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static LivekitRecording$RecordingOptions parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static LivekitRecording$RecordingOptions parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static LivekitRecording$RecordingOptions parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static LivekitRecording$RecordingOptions parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<LivekitRecording$RecordingOptions> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAudioBitrate(int value) {
        this.audioBitrate_ = value;
    }

    private void setAudioFrequency(int value) {
        this.audioFrequency_ = value;
    }

    private void setDepth(int value) {
        this.depth_ = value;
    }

    private void setFramerate(int value) {
        this.framerate_ = value;
    }

    private void setHeight(int value) {
        this.height_ = value;
    }

    private void setPreset(LivekitRecording$RecordingPreset preset) {
        this.preset_ = preset.getNumber();
    }

    private void setPresetValue(int value) {
        this.preset_ = value;
    }

    private void setProfile(String value) {
        value.getClass();
        this.profile_ = value;
    }

    private void setProfileBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.profile_ = value.toStringUtf8();
    }

    private void setVideoBitrate(int value) {
        this.videoBitrate_ = value;
    }

    private void setWidth(int value) {
        this.width_ = value;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new LivekitRecording$RecordingOptions();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\t\u0000\u0000\u0001\t\t\u0000\u0000\u0000\u0001\f\u0002\u0004\u0003\u0004\u0004\u0004\u0005\u0004\u0006\u0004\u0007\u0004\b\u0004\t\u0208", new Object[]{"preset_", "width_", "height_", "depth_", "framerate_", "audioBitrate_", "audioFrequency_", "videoBitrate_", "profile_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (LivekitRecording$RecordingOptions.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public int getAudioBitrate() {
        return this.audioBitrate_;
    }

    public int getAudioFrequency() {
        return this.audioFrequency_;
    }

    public int getDepth() {
        return this.depth_;
    }

    public int getFramerate() {
        return this.framerate_;
    }

    public int getHeight() {
        return this.height_;
    }

    public LivekitRecording$RecordingPreset getPreset() {
        LivekitRecording$RecordingPreset forNumber = LivekitRecording$RecordingPreset.forNumber(this.preset_);
        return forNumber == null ? LivekitRecording$RecordingPreset.UNRECOGNIZED : forNumber;
    }

    public int getPresetValue() {
        return this.preset_;
    }

    public String getProfile() {
        return this.profile_;
    }

    public ByteString getProfileBytes() {
        return ByteString.copyFromUtf8(this.profile_);
    }

    public int getVideoBitrate() {
        return this.videoBitrate_;
    }

    public int getWidth() {
        return this.width_;
    }

    static {
        LivekitRecording$RecordingOptions defaultInstance = new LivekitRecording$RecordingOptions();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(LivekitRecording$RecordingOptions.class, defaultInstance);
    }
}
