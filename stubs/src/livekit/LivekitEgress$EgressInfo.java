// Stand-in for LiveKit's generated protobuf message livekit.LivekitEgress$EgressInfo (the LiveKit protocol classes are not served):
// an empty protobuf-lite message, so the recording/egress messages beside it compile and parse.
package livekit;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class LivekitEgress$EgressInfo extends GeneratedMessageLite<LivekitEgress$EgressInfo, LivekitEgress$EgressInfo.Builder> {
    private static final LivekitEgress$EgressInfo DEFAULT_INSTANCE;
    private static volatile Parser<LivekitEgress$EgressInfo> PARSER;

    static {
        LivekitEgress$EgressInfo instance = new LivekitEgress$EgressInfo();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(LivekitEgress$EgressInfo.class, instance);
    }

    private LivekitEgress$EgressInfo() {}

    public static LivekitEgress$EgressInfo getDefaultInstance() { return DEFAULT_INSTANCE; }

    public static Builder newBuilder() { return DEFAULT_INSTANCE.createBuilder(); }

    public static Builder newBuilder(LivekitEgress$EgressInfo prototype) { return DEFAULT_INSTANCE.createBuilder(prototype); }

    public static Parser<LivekitEgress$EgressInfo> parser() { return DEFAULT_INSTANCE.getParserForType(); }

    public static final class Builder extends GeneratedMessageLite.Builder<LivekitEgress$EgressInfo, Builder> {
        private Builder() { super(DEFAULT_INSTANCE); }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: return new LivekitEgress$EgressInfo();
            case NEW_BUILDER: return new Builder();
            case BUILD_MESSAGE_INFO: return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
            case GET_DEFAULT_INSTANCE: return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<LivekitEgress$EgressInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (LivekitEgress$EgressInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<LivekitEgress$EgressInfo>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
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
