package livekit;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class LivekitRecording$RtmpOutput extends
        GeneratedMessageLite<LivekitRecording$RtmpOutput, LivekitRecording$RtmpOutput.RtmpOutputBuilder> implements
        MessageLiteOrBuilder {
    private LivekitRecording$RtmpOutput() {
        urls_ = emptyProtobufList();
    }

    public static final int URLS_FIELD_NUMBER = 1;
    private com.google.protobuf.Internal.ProtobufList<String> urls_;
    /**
     * @return A list containing the urls.
     */
    public List<String>
    getUrlsList() {
        return urls_;
    }
    /**
     * @return The count of urls.
     */
    public int getUrlsCount() {
        return urls_.size();
    }
    /**
     * @param index The index of the element to return.
     * @return The urls at the given index.
     */
    public String getUrls(int index) {
        return urls_.get(index);
    }
    /**
     * @param index The index of the value to return.
     * @return The bytes of the urls at the given index.
     */
    public com.google.protobuf.ByteString
    getUrlsBytes(int index) {
        return com.google.protobuf.ByteString.copyFromUtf8(
                urls_.get(index));
    }
    // Replaces a shared immutable list with a private mutable copy before writing.
    private void ensureUrlsIsMutable() {
        com.google.protobuf.Internal.ProtobufList<String> tmp = urls_;
        if (!tmp.isModifiable()) {
            urls_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }
    /**
     * @param index The index to set the value at.
     * @param value The urls to set.
     */
    private void setUrls(
            int index, String value) {
        value.getClass();
        ensureUrlsIsMutable();
        urls_.set(index, value);
    }
    /**
     * @param value The urls to add.
     */
    private void addUrls(
            String value) {
        value.getClass();
        ensureUrlsIsMutable();
        urls_.add(value);
    }
    /**
     * @param values The urls to add.
     */
    private void addAllUrls(
            Iterable<String> values) {
        ensureUrlsIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
                values, urls_);
    }
    private void clearUrls() {
        urls_ = emptyProtobufList();
    }
    /**
     * @param value The bytes of the urls to add.
     */
    private void addUrlsBytes(
            com.google.protobuf.ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        ensureUrlsIsMutable();
        urls_.add(value.toStringUtf8());
    }

    public static LivekitRecording$RtmpOutput parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static LivekitRecording$RtmpOutput parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LivekitRecording$RtmpOutput parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static LivekitRecording$RtmpOutput parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LivekitRecording$RtmpOutput parseFrom(InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static LivekitRecording$RtmpOutput parseFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LivekitRecording$RtmpOutput parseDelimitedFrom(InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static LivekitRecording$RtmpOutput parseDelimitedFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LivekitRecording$RtmpOutput parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static LivekitRecording$RtmpOutput parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LivekitRecording$RtmpOutput parseFrom(ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static LivekitRecording$RtmpOutput parseFrom(
            ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RtmpOutputBuilder newBuilder() {
        return (RtmpOutputBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static RtmpOutputBuilder newBuilder(LivekitRecording$RtmpOutput prototype) {
        return (RtmpOutputBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Builder for {@link LivekitRecording$RtmpOutput}.
     */
    public static final class RtmpOutputBuilder extends
            GeneratedMessageLite.Builder<LivekitRecording$RtmpOutput, RtmpOutputBuilder> implements
            MessageLiteOrBuilder {
        private RtmpOutputBuilder() {
            super(DEFAULT_INSTANCE);
        }
    }
    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new LivekitRecording$RtmpOutput();
            }
            case NEW_BUILDER: {
                return new RtmpOutputBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                // Field names in the order the encoded schema below refers to them.
                Object[] objects = new Object[] {
                        "urls_",
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u021a";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Lazily created once, double-checked under the class lock.
                Parser<LivekitRecording$RtmpOutput> parser = PARSER;
                if (parser == null) {
                    synchronized (LivekitRecording$RtmpOutput.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<LivekitRecording$RtmpOutput>(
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


    private static final LivekitRecording$RtmpOutput DEFAULT_INSTANCE;
    static {
        LivekitRecording$RtmpOutput defaultInstance = new LivekitRecording$RtmpOutput();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                LivekitRecording$RtmpOutput.class, defaultInstance);
    }

    public static LivekitRecording$RtmpOutput getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<LivekitRecording$RtmpOutput> PARSER;

    public static Parser<LivekitRecording$RtmpOutput> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
