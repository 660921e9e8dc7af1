// Stand-in for LiveKit's generated protobuf classes livekit.LivekitModels (the LiveKit protocol classes are not served):
// the messages the RTC helpers build, kept in memory (their fields are not part of the wire schema here).
package livekit;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

public final class LivekitModels {
    private LivekitModels() {}

    public enum VideoQuality implements Internal.EnumLite {
        LOW(0), MEDIUM(1), HIGH(2), OFF(3), UNRECOGNIZED(-1);

        private final int value;

        VideoQuality(int value) { this.value = value; }

        @Override
        public int getNumber() { return value; }

        public static VideoQuality forNumber(int value) {
            for (VideoQuality q : values()) if (q != UNRECOGNIZED && q.value == value) return q;
            return null;
        }
    }

    public static final class VideoLayer extends GeneratedMessageLite<VideoLayer, VideoLayer.Builder> {
        private VideoQuality quality_ = VideoQuality.LOW;
        private int width_ = 0;
        private int height_ = 0;
        private int bitrate_ = 0;
        private int ssrc_ = 0;
        private static final VideoLayer DEFAULT_INSTANCE;
        private static volatile Parser<VideoLayer> PARSER;
        static { VideoLayer i = new VideoLayer(); DEFAULT_INSTANCE = i; GeneratedMessageLite.registerDefaultInstance(VideoLayer.class, i); }
        private VideoLayer() {}
        public VideoQuality getQuality() { return quality_; }
        public int getWidth() { return width_; }
        public int getHeight() { return height_; }
        public int getBitrate() { return bitrate_; }
        public int getSsrc() { return ssrc_; }
        public static VideoLayer getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return DEFAULT_INSTANCE.createBuilder(); }
        public static Builder newBuilder(VideoLayer prototype) { return DEFAULT_INSTANCE.createBuilder(prototype); }
        public static final class Builder extends GeneratedMessageLite.Builder<VideoLayer, Builder> {
            private Builder() { super(DEFAULT_INSTANCE); }
            public Builder setQuality(VideoQuality value) { copyOnWrite(); instance.quality_ = value; return this; }
            public Builder setWidth(int value) { copyOnWrite(); instance.width_ = value; return this; }
            public Builder setHeight(int value) { copyOnWrite(); instance.height_ = value; return this; }
            public Builder setBitrate(int value) { copyOnWrite(); instance.bitrate_ = value; return this; }
            public Builder setSsrc(int value) { copyOnWrite(); instance.ssrc_ = value; return this; }
        }
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: return new VideoLayer();
                case NEW_BUILDER: return new Builder();
                case BUILD_MESSAGE_INFO: return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
                case GET_DEFAULT_INSTANCE: return DEFAULT_INSTANCE;
                case GET_PARSER: {
                    Parser<VideoLayer> parser = PARSER;
                    if (parser == null) {
                        synchronized (VideoLayer.class) {
                            parser = PARSER;
                            if (parser == null) { parser = new DefaultInstanceBasedParser<VideoLayer>(DEFAULT_INSTANCE); PARSER = parser; }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED: return null;
            }
            throw new UnsupportedOperationException();
        }
    }
}
