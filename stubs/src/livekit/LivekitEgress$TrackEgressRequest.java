// Stand-in for LiveKit's generated protobuf message livekit.LivekitEgress$TrackEgressRequest (the LiveKit protocol classes are not served):
// an empty protobuf-lite message, so the recording/egress messages beside it compile and parse.
package livekit;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class LivekitEgress$TrackEgressRequest extends GeneratedMessageLite<LivekitEgress$TrackEgressRequest, LivekitEgress$TrackEgressRequest.Builder> {
    private static final LivekitEgress$TrackEgressRequest DEFAULT_INSTANCE;
    private static volatile Parser<LivekitEgress$TrackEgressRequest> PARSER;

    static {
        LivekitEgress$TrackEgressRequest instance = new LivekitEgress$TrackEgressRequest();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(LivekitEgress$TrackEgressRequest.class, instance);
    }

    private LivekitEgress$TrackEgressRequest() {}

    public static LivekitEgress$TrackEgressRequest getDefaultInstance() { return DEFAULT_INSTANCE; }

    public static Builder newBuilder() { return DEFAULT_INSTANCE.createBuilder(); }

    public static Builder newBuilder(LivekitEgress$TrackEgressRequest prototype) { return DEFAULT_INSTANCE.createBuilder(prototype); }

    public static Parser<LivekitEgress$TrackEgressRequest> parser() { return DEFAULT_INSTANCE.getParserForType(); }

    public static final class Builder extends GeneratedMessageLite.Builder<LivekitEgress$TrackEgressRequest, Builder> {
        private Builder() { super(DEFAULT_INSTANCE); }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: return new LivekitEgress$TrackEgressRequest();
            case NEW_BUILDER: return new Builder();
            case BUILD_MESSAGE_INFO: return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
            case GET_DEFAULT_INSTANCE: return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<LivekitEgress$TrackEgressRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (LivekitEgress$TrackEgressRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<LivekitEgress$TrackEgressRequest>(DEFAULT_INSTANCE);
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
