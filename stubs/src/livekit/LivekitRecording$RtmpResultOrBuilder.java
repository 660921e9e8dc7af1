// Stand-in for LiveKit's generated protobuf message livekit.LivekitRecording$RtmpResultOrBuilder (the LiveKit protocol classes are not served):
// the read side of RtmpResult, so the recording/egress messages beside it compile and parse.
package livekit;

import com.google.protobuf.MessageLiteOrBuilder;

public interface LivekitRecording$RtmpResultOrBuilder extends MessageLiteOrBuilder {
}
