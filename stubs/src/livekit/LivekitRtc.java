// Stand-in for LiveKit's generated protobuf classes livekit.LivekitRtc (the LiveKit protocol classes are not served):
// the messages the RTC helpers build, kept in memory (their fields are not part of the wire schema here).
package livekit;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

public final class LivekitRtc {
    private LivekitRtc() {}

    public static final class SessionDescription extends GeneratedMessageLite<SessionDescription, SessionDescription.Builder> {
        private String type_ = "";
        private String sdp_ = "";
        private static final SessionDescription DEFAULT_INSTANCE;
        private static volatile Parser<SessionDescription> PARSER;
        static { SessionDescription i = new SessionDescription(); DEFAULT_INSTANCE = i; GeneratedMessageLite.registerDefaultInstance(SessionDescription.class, i); }
        private SessionDescription() {}
        public String getType() { return type_; }
        public String getSdp() { return sdp_; }
        public static SessionDescription getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return DEFAULT_INSTANCE.createBuilder(); }
        public static Builder newBuilder(SessionDescription prototype) { return DEFAULT_INSTANCE.createBuilder(prototype); }
        public static final class Builder extends GeneratedMessageLite.Builder<SessionDescription, Builder> {
            private Builder() { super(DEFAULT_INSTANCE); }
            public Builder setType(String value) { copyOnWrite(); instance.type_ = value; return this; }
            public Builder setSdp(String value) { copyOnWrite(); instance.sdp_ = value; return this; }
        }
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: return new SessionDescription();
                case NEW_BUILDER: return new Builder();
                case BUILD_MESSAGE_INFO: return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
                case GET_DEFAULT_INSTANCE: return DEFAULT_INSTANCE;
                case GET_PARSER: {
                    Parser<SessionDescription> parser = PARSER;
                    if (parser == null) {
                        synchronized (SessionDescription.class) {
                            parser = PARSER;
                            if (parser == null) { parser = new DefaultInstanceBasedParser<SessionDescription>(DEFAULT_INSTANCE); PARSER = parser; }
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
