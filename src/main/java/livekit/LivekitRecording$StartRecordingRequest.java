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

public final class LivekitRecording$StartRecordingRequest extends GeneratedMessageLite<LivekitRecording$StartRecordingRequest, LivekitRecording$StartRecordingRequest.StartRecordingRequestBuilder> implements MessageLiteOrBuilder {
    public static final int FILEPATH_FIELD_NUMBER = 4;
    private static final LivekitRecording$StartRecordingRequest DEFAULT_INSTANCE;
    private static volatile Parser<LivekitRecording$StartRecordingRequest> PARSER;
    public static final int RTMP_FIELD_NUMBER = 3;
    public static final int TEMPLATE_FIELD_NUMBER = 2;
    public static final int URL_FIELD_NUMBER = 1;
    private int inputCase_ = 0;
    private Object input_;
    private LivekitRecording$RecordingOptions options_;
    private int outputCase_ = 0;
    private Object output_;
    public static final int OPTIONS_FIELD_NUMBER = 5;

    public enum StartRecordingInputCase {
        URL(1),
        TEMPLATE(2),
        INPUT_NOT_SET(0);
        
        private final int value;

        StartRecordingInputCase(int value) {
            this.value = value;
        }

        public static StartRecordingInputCase forNumber(int number) {
            switch (number) {
                case 0:
                    return INPUT_NOT_SET;
                case 1:
                    return URL;
                case 2:
                    return TEMPLATE;
                default:
                    return null;
            }
        }
    }

    public enum StartRecordingOutputCase {
        RTMP(3),
        FILEPATH(4),
        OUTPUT_NOT_SET(0);
        
        private final int value;

        StartRecordingOutputCase(int value) {
            this.value = value;
        }

        public static StartRecordingOutputCase forNumber(int number) {
            switch (number) {
                case 0:
                    return OUTPUT_NOT_SET;
                case 1:
                case 2:
                default:
                    return null;
                case 3:
                    return RTMP;
                case 4:
                    return FILEPATH;
            }
        }
    }

    public static final class StartRecordingRequestBuilder extends GeneratedMessageLite.Builder<LivekitRecording$StartRecordingRequest, LivekitRecording$StartRecordingRequest.StartRecordingRequestBuilder> implements MessageLiteOrBuilder {
        private StartRecordingRequestBuilder() {
            super(LivekitRecording$StartRecordingRequest.DEFAULT_INSTANCE);
        }
    }

    private LivekitRecording$StartRecordingRequest() {
    }

    private void clearFilepath() {
        if (this.outputCase_ == 4) {
            this.outputCase_ = 0;
            this.output_ = null;
        }
    }

    private void clearInput() {
        this.inputCase_ = 0;
        this.input_ = null;
    }

    private void clearOptions() {
        this.options_ = null;
    }

    private void clearOutput() {
        this.outputCase_ = 0;
        this.output_ = null;
    }

    private void clearRtmp() {
        if (this.outputCase_ == 3) {
            this.outputCase_ = 0;
            this.output_ = null;
        }
    }

    private void clearTemplate() {
        if (this.inputCase_ == 2) {
            this.inputCase_ = 0;
            this.input_ = null;
        }
    }

    private void clearUrl() {
        if (this.inputCase_ == 1) {
            this.inputCase_ = 0;
            this.input_ = null;
        }
    }

    public static LivekitRecording$StartRecordingRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeOptions(LivekitRecording$RecordingOptions options) {
        options.getClass();
        LivekitRecording$RecordingOptions currentOptions = this.options_;
        if (currentOptions == null || currentOptions == LivekitRecording$RecordingOptions.getDefaultInstance()) {
            this.options_ = options;
        } else {
            this.options_ = (LivekitRecording$RecordingOptions) ((LivekitRecording$RecordingOptions.Builder) LivekitRecording$RecordingOptions.newBuilder(this.options_).mergeFrom(options)).buildPartial();
        }
    }

    private void mergeRtmp(LivekitRecording$RtmpOutput rtmp) {
        rtmp.getClass();
        if (this.outputCase_ == 3 && this.output_ != LivekitRecording$RtmpOutput.getDefaultInstance()) {
            this.output_ = ((LivekitRecording$RtmpOutput.RtmpOutputBuilder) LivekitRecording$RtmpOutput.newBuilder((LivekitRecording$RtmpOutput) this.output_).mergeFrom(rtmp)).buildPartial();
        } else {
            this.output_ = rtmp;
        }
        this.outputCase_ = 3;
    }

    private void mergeTemplate(LivekitRecording$RecordingTemplate template) {
        template.getClass();
        if (this.inputCase_ == 2 && this.input_ != LivekitRecording$RecordingTemplate.getDefaultInstance()) {
            this.input_ = ((LivekitRecording$RecordingTemplate.Builder) LivekitRecording$RecordingTemplate.newBuilder((LivekitRecording$RecordingTemplate) this.input_).mergeFrom(template)).buildPartial();
        } else {
            this.input_ = template;
        }
        this.inputCase_ = 2;
    }

    public static StartRecordingRequestBuilder newBuilder() {
        return (StartRecordingRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static StartRecordingRequestBuilder newBuilder(LivekitRecording$StartRecordingRequest prototype) {
        return (StartRecordingRequestBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static LivekitRecording$StartRecordingRequest parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static LivekitRecording$StartRecordingRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static LivekitRecording$StartRecordingRequest parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static LivekitRecording$StartRecordingRequest parseFrom(ByteString bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static LivekitRecording$StartRecordingRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static LivekitRecording$StartRecordingRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static LivekitRecording$StartRecordingRequest parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static LivekitRecording$StartRecordingRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static LivekitRecording$StartRecordingRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static LivekitRecording$StartRecordingRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static LivekitRecording$StartRecordingRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static LivekitRecording$StartRecordingRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<LivekitRecording$StartRecordingRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setFilepath(String value) {
        value.getClass();
        this.outputCase_ = 4;
        this.output_ = value;
    }

    private void setFilepathBytes(ByteString bytes) {
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.output_ = bytes.toStringUtf8();
        this.outputCase_ = 4;
    }

    private void setOptions(LivekitRecording$RecordingOptions options) {
        options.getClass();
        this.options_ = options;
    }

    private void setRtmp(LivekitRecording$RtmpOutput rtmp) {
        rtmp.getClass();
        this.output_ = rtmp;
        this.outputCase_ = 3;
    }

    private void setTemplate(LivekitRecording$RecordingTemplate template) {
        template.getClass();
        this.input_ = template;
        this.inputCase_ = 2;
    }

    private void setUrl(String value) {
        value.getClass();
        this.inputCase_ = 1;
        this.input_ = value;
    }

    private void setUrlBytes(ByteString bytes) {
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.input_ = bytes.toStringUtf8();
        this.inputCase_ = 1;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new LivekitRecording$StartRecordingRequest();
            case NEW_BUILDER:
                return new StartRecordingRequestBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0002\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u023b\u0000\u0002<\u0000\u0003<\u0001\u0004\u023b\u0001\u0005\t", new Object[]{"input_", "inputCase_", "output_", "outputCase_", LivekitRecording$RecordingTemplate.class, LivekitRecording$RtmpOutput.class, "options_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<LivekitRecording$StartRecordingRequest> parser = PARSER;
                Parser<LivekitRecording$StartRecordingRequest> result = parser;
                if (parser == null) {
                    synchronized (LivekitRecording$StartRecordingRequest.class) {
                        Parser<LivekitRecording$StartRecordingRequest> current = PARSER;
                        Parser<LivekitRecording$StartRecordingRequest> created = current;
                        if (current == null) {
                            GeneratedMessageLite.DefaultInstanceBasedParser<LivekitRecording$StartRecordingRequest> newParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    public String getFilepath() {
        return this.outputCase_ == 4 ? (String) this.output_ : "";
    }

    public ByteString getFilepathBytes() {
        return ByteString.copyFromUtf8(this.outputCase_ == 4 ? (String) this.output_ : "");
    }

    public StartRecordingInputCase getInputCase() {
        return StartRecordingInputCase.forNumber(this.inputCase_);
    }

    public LivekitRecording$RecordingOptions getOptions() {
        LivekitRecording$RecordingOptions options = this.options_;
        return options == null ? LivekitRecording$RecordingOptions.getDefaultInstance() : options;
    }

    public StartRecordingOutputCase getOutputCase() {
        return StartRecordingOutputCase.forNumber(this.outputCase_);
    }

    public LivekitRecording$RtmpOutput getRtmp() {
        return this.outputCase_ == 3 ? (LivekitRecording$RtmpOutput) this.output_ : LivekitRecording$RtmpOutput.getDefaultInstance();
    }

    public LivekitRecording$RecordingTemplate getTemplate() {
        return this.inputCase_ == 2 ? (LivekitRecording$RecordingTemplate) this.input_ : LivekitRecording$RecordingTemplate.getDefaultInstance();
    }

    public String getUrl() {
        return this.inputCase_ == 1 ? (String) this.input_ : "";
    }

    public ByteString getUrlBytes() {
        return ByteString.copyFromUtf8(this.inputCase_ == 1 ? (String) this.input_ : "");
    }

    public boolean hasFilepath() {
        return this.outputCase_ == 4;
    }

    public boolean hasOptions() {
        return this.options_ != null;
    }

    public boolean hasRtmp() {
        return this.outputCase_ == 3;
    }

    public boolean hasTemplate() {
        return this.inputCase_ == 2;
    }

    public boolean hasUrl() {
        return this.inputCase_ == 1;
    }

    static {
        LivekitRecording$StartRecordingRequest defaultInstance = new LivekitRecording$StartRecordingRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(LivekitRecording$StartRecordingRequest.class, defaultInstance);
    }
}
