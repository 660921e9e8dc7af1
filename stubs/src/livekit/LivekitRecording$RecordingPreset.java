// Stand-in for LiveKit's generated protobuf enum livekit.LivekitRecording$RecordingPreset (the LiveKit protocol
// classes are not served): the recording quality presets of the recording options message.
package livekit;

import com.google.protobuf.Internal;

public enum LivekitRecording$RecordingPreset implements Internal.EnumLite {
    NONE(0),
    HD_30(1),
    HD_60(2),
    FULL_HD_30(3),
    FULL_HD_60(4),
    UNRECOGNIZED(-1);

    private final int value;

    LivekitRecording$RecordingPreset(int value) { this.value = value; }

    @Override
    public int getNumber() {
        if (this == UNRECOGNIZED) throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        return value;
    }

    public static LivekitRecording$RecordingPreset forNumber(int value) {
        for (LivekitRecording$RecordingPreset p : values()) if (p != UNRECOGNIZED && p.value == value) return p;
        return null;
    }
}
