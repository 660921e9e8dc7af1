// Stand-in for LiveKit's generated protobuf message livekit.LivekitEgress$RoomCompositeEgressRequest (the LiveKit protocol classes are not served):
// an empty protobuf-lite message, so the recording/egress messages beside it compile and parse.
package livekit;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class LivekitEgress$RoomCompositeEgressRequest extends GeneratedMessageLite<LivekitEgress$RoomCompositeEgressRequest, LivekitEgress$RoomCompositeEgressRequest.Builder> {
    private static final LivekitEgress$RoomCompositeEgressRequest DEFAULT_INSTANCE;
    private static volatile Parser<LivekitEgress$RoomCompositeEgressRequest> PARSER;

    static {
        LivekitEgress$RoomCompositeEgressRequest instance = new LivekitEgress$RoomCompositeEgressRequest();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(LivekitEgress$RoomCompositeEgressRequest.class, instance);
    }

    private LivekitEgress$RoomCompositeEgressRequest() {}

    public static LivekitEgress$RoomCompositeEgressRequest getDefaultInstance() { return DEFAULT_INSTANCE; }

    public static Builder newBuilder() { return DEFAULT_INSTANCE.createBuilder(); }

    public static Builder newBuilder(LivekitEgress$RoomCompositeEgressRequest prototype) { return DEFAULT_INSTANCE.createBuilder(prototype); }

    public static Parser<LivekitEgress$RoomCompositeEgressRequest> parser() { return DEFAULT_INSTANCE.getParserForType(); }

    public static final class Builder extends GeneratedMessageLite.Builder<LivekitEgress$RoomCompositeEgressRequest, Builder> {
        private Builder() { super(DEFAULT_INSTANCE); }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: return new LivekitEgress$RoomCompositeEgressRequest();
            case NEW_BUILDER: return new Builder();
            case BUILD_MESSAGE_INFO: return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
            case GET_DEFAULT_INSTANCE: return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<LivekitEgress$RoomCompositeEgressRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (LivekitEgress$RoomCompositeEgressRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<LivekitEgress$RoomCompositeEgressRequest>(DEFAULT_INSTANCE);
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
