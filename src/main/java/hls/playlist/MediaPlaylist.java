package hls.playlist;

import android.net.Uri;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;

import com.google.android.exoplayer2.offline.StreamKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.android.exoplayer2.drm.DrmInitData;

/** Represents an HLS media playlist. */
public final class MediaPlaylist extends Playlist {

  /** A media segment. */
  public static final class Segment extends SegmentBase {

    /** The title of the segment. */
    public final String title;
    /** The parts of the segment. */
    public final List<PartialSegment> parts;

    /**
     * Constructs a segment without initialization segment, with an empty title, zero duration, a
     * relative discontinuity sequence of -1, an unset relative start time, no DRM data, no gap tag
     * and no parts.
     *
     * @param url See {@link #url}.
     * @param byteRangeOffset See {@link #byteRangeOffset}.
     * @param byteRangeLength See {@link #byteRangeLength}.
     * @param fullSegmentEncryptionKeyUri See {@link #fullSegmentEncryptionKeyUri}.
     * @param encryptionIV See {@link #encryptionIv}.
     */
    public Segment(String url, long byteRangeOffset, long byteRangeLength,
        String fullSegmentEncryptionKeyUri, String encryptionIV) {
      // The byte range arguments move after the IV in the full constructor; keep that order when
      // changing either signature.
      this(url, null, "", 0, -1, -9223372036854775807L, null, fullSegmentEncryptionKeyUri, encryptionIV,
           byteRangeOffset, byteRangeLength, false, ImmutableList.of());
    }

    /**
     * See field definitions for details.
     */
    public Segment(String uri, Segment initializationSegment, String title,
        long durationUs, int relativeDiscontinuitySequence, long relativeStartTimeUs,
        DrmInitData drmInitData, String fullSegmentEncryptionKeyUri, String encryptionIV,
        long byteRangeOffset, long byteRangeLength, boolean hasGapTag, List<PartialSegment> parts) {
      super(
          uri,
          initializationSegment,
          durationUs,
          relativeDiscontinuitySequence,
          relativeStartTimeUs,
          drmInitData,
          fullSegmentEncryptionKeyUri,
          encryptionIV,
          byteRangeOffset,
          byteRangeLength,
          hasGapTag);
      this.title = title;
      // ImmutableList.copyOf snapshots the parts, so later caller changes do not show, and it
      // rejects null elements with a NullPointerException.
      this.parts = ImmutableList.copyOf(parts);
    }

    /**
     * Creates a copy of the segment, but with new start times and discontinuity sequence. The
     * parts are copied with consecutive start times beginning at {@code startTimeUs}.
     *
     * @param startTimeUs The new start time for the segment.
     * @param relativeDiscontinuitySequence The new relative discontinuity sequence.
     * @return the segment copy.
     */
    public Segment copyWithRelativeStart(
        long startTimeUs, int relativeDiscontinuitySequence) {
      // Parts get back-to-back start times. With startTimeUs 10_000_000 and part durations
      // 2_000_000 and 1_000_000, they start at 10_000_000 and 12_000_000.
      List<PartialSegment> newParts = new ArrayList<>();
      long relativeStartTimeUs = startTimeUs;
      for (int i = 0; i < parts.size(); i++) {
        PartialSegment part = parts.get(i);
        // Every part takes the segment's new discontinuity sequence, not its own.
        newParts.add(part.copyWithRelativeStart(relativeStartTimeUs, relativeDiscontinuitySequence));
        relativeStartTimeUs += part.durationUs;
      }
      // The initialization segment reference is reused as is and is not re-timed. The segment's
      // own duration is kept, whatever the parts sum to.
      return new Segment(
          url,
          parent,
          title,
          durationUs,
          relativeDiscontinuitySequence,
          startTimeUs,
          drmInitData,
          fullSegmentEncryptionKeyUri,
          encryptionIv,
          byteRangeOffset,
          byteRangeLength,
          hasGapTag,
          newParts);
    }
  }

  /** A media part. */
  public static final class PartialSegment extends SegmentBase {

    /** Whether the part is independent. */
    public final boolean isIndependent;
    /** Whether the part is a preload hint. */
    public final boolean isPreloadHint;

    /**
     * See field definitions for details.
     */
    public PartialSegment(
        String uri,
        Segment initializationSegment,
        long durationUs,
        int relativeDiscontinuitySequence,
        long relativeStartTimeUs,
        DrmInitData drmInitData,
        String fullSegmentEncryptionKeyUri,
        String encryptionIV,
        long byteRangeOffset,
        long byteRangeLength,
        boolean hasGapTag,
        boolean isIndependent,
        boolean isPreloadHint) {
      super(
          uri,
          initializationSegment,
          durationUs,
          relativeDiscontinuitySequence,
          relativeStartTimeUs,
          drmInitData,
          fullSegmentEncryptionKeyUri,
          encryptionIV,
          byteRangeOffset,
          byteRangeLength,
          hasGapTag);
      this.isIndependent = isIndependent;
      this.isPreloadHint = isPreloadHint;
    }

    /**
     * Creates a copy of the partial segment, but with new start time and discontinuity sequence.
     *
     * @param startTimeUs The new start time for the segment.
     * @param relativeDiscontinuitySequence The new relative discontinuity sequence.
     * @return the segment copy.
     */
    public PartialSegment copyWithRelativeStart(
        long startTimeUs, int relativeDiscontinuitySequence) {
      // Only the start time and discontinuity sequence change. Every other field, including the
      // initialization segment reference, carries over.
      return new PartialSegment(
          url,
          parent,
          durationUs,
          relativeDiscontinuitySequence,
          startTimeUs,
          drmInitData,
          fullSegmentEncryptionKeyUri,
          encryptionIv,
          byteRangeOffset,
          byteRangeLength,
          hasGapTag,
          isIndependent,
          isPreloadHint);
    }
  }

  /** Media segment reference. */
  public static class SegmentBase implements Comparable<Long> {

    /** The url of the segment. */
    public final String url;
    /** The initialization segment for this segment. May be null. */
    public final Segment parent;

    /** The duration of the segment in microseconds. */
    public final long durationUs;
    /** The relative discontinuity sequence of this segment. */
    public final int relativeDiscontinuitySequence;
    /**
     * The start time of the segment in microseconds, relative to the start of the playlist.
     */
    public final long relativeStartTimeUs;

    /**
     * The DRM initialization data.
     */
    public final DrmInitData drmInitData;

    /**
     * The encryption key uri for the full segment data; may be null.
     */
    public final String fullSegmentEncryptionKeyUri;
    /** The encryption IV for the full segment data; may be null. */
    public final String encryptionIv;
    /** The start offset of the segment data in bytes. */
    public final long byteRangeOffset;
    /**
     * The length of the segment data in bytes.
     */
    public final long byteRangeLength;

    /** Whether the segment has a gap tag. */
    public final boolean hasGapTag;

    /**
     * See field definitions for details.
     */
    private SegmentBase(String url, Segment parent, long durationUs,
        int relativeDiscontinuitySequence, long relativeStartTimeUs,
        DrmInitData drmInitData, String fullSegmentEncryptionKeyUri, String encryptionIv,
        long byteRangeOffset, long byteRangeLength, boolean hasGapTag) {
      this.url = url;
      this.parent = parent;
      this.durationUs = durationUs;
      this.relativeDiscontinuitySequence = relativeDiscontinuitySequence;
      this.relativeStartTimeUs = relativeStartTimeUs;
      this.drmInitData = drmInitData;
      this.fullSegmentEncryptionKeyUri = fullSegmentEncryptionKeyUri;
      this.encryptionIv = encryptionIv;
      this.byteRangeOffset = byteRangeOffset;
      this.byteRangeLength = byteRangeLength;
      this.hasGapTag = hasGapTag;
    }

    /**
     * Comparing against a Long start time lets a list ordered by start time be searched with a
     * time key, for example with Collections.binarySearch. Equal start times compare as 0, so this
     * ordering is not consistent with equals. A null argument fails on unboxing.
     */
    @Override
    public int compareTo(Long relativeStartTimeUs) {
      // The explicit comparisons avoid the long overflow that subtraction would hit with values
      // near the unset marker.
      return this.relativeStartTimeUs > relativeStartTimeUs
          ? 1
          : (this.relativeStartTimeUs < relativeStartTimeUs ? -1 : 0);
    }
  }

  /** A server control attribute. */
  public static final class ServerControl {

    /** The skip until offset in microseconds. */
    public final long skipUntilUs;
    /** Whether date ranges can be skipped. */
    public final boolean canSkipDateRanges;
    /** The hold back offset in microseconds. */
    public final long holdBackUs;
    /** The part hold back offset in microseconds. */
    public final long partHoldBackUs;
    /** Whether blocking reload is supported. */
    public final boolean canBlockReload;

    /** See field definitions for details. */
    public ServerControl(
        long skipUntilUs,
        boolean canSkipDateRanges,
        long holdBackUs,
        long partHoldBackUs,
        boolean canBlockReload) {
      this.skipUntilUs = skipUntilUs;
      this.canSkipDateRanges = canSkipDateRanges;
      this.holdBackUs = holdBackUs;
      this.partHoldBackUs = partHoldBackUs;
      this.canBlockReload = canBlockReload;
    }
  }

  /** An entry of {@link #renditionReports}. */
  public static final class EncryptionKey {

    /** The uri of the media playlist. */
    public final Uri uri;
    /**
     * The last media sequence of the media playlist.
     */
    public final long lastMediaSequence;
    /**
     * The last part index of the media playlist.
     */
    public final int lastPartIndex;

    /** See field definitions for details. */
    public EncryptionKey(Uri uri, long lastMediaSequence, int lastPartIndex) {
      this.uri = uri;
      this.lastMediaSequence = lastMediaSequence;
      this.lastPartIndex = lastPartIndex;
    }
  }

  public final int version;
  /** The start offset in microseconds; {@link #getEndTimeUs()} adds {@link #endTimeUs} to it. */
  public final long startOffsetUs;
  public final boolean hasEndTag;
  public final boolean preciseStart;
  /** The discontinuity sequence of the playlist. */
  public final int discontinuitySequence;
  /** The media sequence of the playlist. */
  public final long mediaSequence;
  public final int targetDuration;
  public final long partTargetDuration;
  /** The server controls of the playlist. */
  public final ServerControl serverControl;
  /** Whether the playlist has an end tag; set by {@link #copyWithEndTag()}. */
  public final boolean hasPlaylistEnd;
  /** The media segments, sorted in playlist order. */
  public final List<Segment> segments;
  /** The trailing partial segments. */
  public final List<PartialSegment> trailingParts;
  /**
   * The end of the last trailing part, or of the last segment if there are no trailing parts,
   * relative to the start of the playlist, in microseconds; 0 if there are neither.
   */
  public final long endTimeUs;
  public final boolean canSkipUntil;
  /**
   * The start time of the playlist in microseconds: the requested start offset clamped to
   * [0, {@link #endTimeUs}], counted from the end when negative, or -9223372036854775807 if it
   * was unset.
   */
  public final long startTimeUs;
  public final long partHoldBack;

  /**
   * The DRM initialization data of the playlist.
   */
  public final DrmInitData drmInitData;

  /** The rendition reports, keyed by uri. */
  public final Map<Uri, EncryptionKey> renditionReports;

  /**
   * The constructor builds a snapshot. Segments, parts and rendition reports are copied, while
   * tags are only wrapped. Several parameters fill fields of a different name; see the
   * assignments.
   */
  public MediaPlaylist(
      int version,
      String uri,
      List<String> playlistTags,
      long startOffsetUs,
      boolean hasEndTag,
      long relativeStartTimeUs,
      boolean exposeAllSegments,
      int relativeDiscontinuitySequence,
      long mediaSequence,
      int playerEmsgCallback,
      long targetDurationUs,
      long partTargetDurationUs,
      boolean hasIndependentSegments,
      boolean hasPlaylistEnd,
      boolean canSkipUntil,
      DrmInitData drmInitData,
      List<Segment> segments,
      List<PartialSegment> parts,
      ServerControl serverControl,
      Map<Uri, EncryptionKey> renditionReports) {
    // Tags are wrapped as a read-only view by the superclass. The list must not be null.
    super(uri, playlistTags, hasIndependentSegments);
    this.version = version;
    // The field startOffsetUs comes from the relativeStartTimeUs parameter, not from the parameter
    // of the same name. The copy methods rely on these argument positions.
    this.startOffsetUs = relativeStartTimeUs;
    this.hasEndTag = hasEndTag;
    this.preciseStart = exposeAllSegments;
    this.discontinuitySequence = relativeDiscontinuitySequence;
    this.mediaSequence = mediaSequence;
    // targetDuration, partTargetDuration and partHoldBack take the next three parameters in order,
    // whatever those parameters are named.
    this.targetDuration = playerEmsgCallback;
    this.partTargetDuration = targetDurationUs;
    this.partHoldBack = partTargetDurationUs;
    this.hasPlaylistEnd = hasPlaylistEnd;
    this.canSkipUntil = canSkipUntil;
    this.drmInitData = drmInitData;
    // Guava copies reject null elements, keys and values. None of these three arguments may be
    // null.
    this.segments = ImmutableList.copyOf(segments);
    this.trailingParts = ImmutableList.copyOf(parts);
    this.renditionReports = ImmutableMap.copyOf(renditionReports);
    // Trailing parts take precedence over segments. If the last segment starts at 20_000_000 and
    // lasts 6_000_000, but the last part starts at 26_000_000 and lasts 1_000_000, then endTimeUs
    // is 27_000_000.
    if (!parts.isEmpty()) {
      PartialSegment last = Iterables.getLast(parts);
      endTimeUs = last.relativeStartTimeUs + last.durationUs;
    } else if (segments.isEmpty()) {
      endTimeUs = 0;
    } else {
      Segment last = Iterables.getLast(segments);
      endTimeUs = last.relativeStartTimeUs + last.durationUs;
    }

    // The parameter startOffsetUs is the requested start; a negative value counts from the end.
    startTimeUs =
        startOffsetUs == -9223372036854775807L
            ? -9223372036854775807L
            : (startOffsetUs >= 0
                ? Math.min(endTimeUs, startOffsetUs)
                : Math.max(0, endTimeUs + startOffsetUs));
    // With endTimeUs 30_000_000, the start computed above works out as follows: a request of
    // -10_000_000 gives 20_000_000, -40_000_000 gives 0, and 45_000_000 gives 30_000_000.
    // hasStartOffset is true for any request of 0 or more, even a clamped one, and false for the
    // unset marker.
    hasStartOffset = startOffsetUs >= 0;
    this.serverControl = serverControl;
  }

  /** Whether the requested start offset was not negative. */
  public final boolean hasStartOffset;

  @Override
  public MediaPlaylist copy(List<StreamKey> streamKeys) {
    // Stream keys are ignored, and the instance itself is returned rather than a copy.
    return this;
  }

  /**
   * Returns a copy of this playlist with the given start offset and discontinuity sequence,
   * passing {@link #startTimeUs} as the requested start.
   *
   * @param startOffsetUs The start offset for the new playlist.
   * @param relativeDiscontinuitySequence The discontinuity sequence for the new playlist.
   * @return The copied playlist.
   */
  public MediaPlaylist copyWithNewStartOffset(
      long startOffsetUs,
      int relativeDiscontinuitySequence) {
    // This playlist's startTimeUs is already within [0, endTimeUs] or unset, and endTimeUs stays
    // the same. So the copy keeps the same startTimeUs, while hasStartOffset becomes true unless
    // the start was unset.
    return new MediaPlaylist(
        version,
        baseUri,
        tags,
        this.startTimeUs,
        hasEndTag,
        startOffsetUs,
        /* preciseStart= */ true,
        relativeDiscontinuitySequence,
        mediaSequence,
        targetDuration,
        partTargetDuration,
        partHoldBack,
        hasIndependentSegments,
        hasPlaylistEnd,
        canSkipUntil,
        drmInitData,
        segments,
        trailingParts,
        serverControl,
        renditionReports);
  }

  /**
   * Returns a playlist identical to this one except that {@link #hasPlaylistEnd} is set.
   */
  public MediaPlaylist copyWithEndTag() {
    // An already-ended playlist returns itself, so callers may get the same instance back.
    // Otherwise only hasPlaylistEnd changes; hasEndTag and the recomputed startTimeUs stay the
    // same.
    return this.hasPlaylistEnd
        ? this
        : new MediaPlaylist(
            version,
            baseUri,
            tags,
            this.startTimeUs,
            hasEndTag,
            this.startOffsetUs,
            this.preciseStart,
            this.discontinuitySequence,
            this.mediaSequence,
            this.targetDuration,
            this.partTargetDuration,
            this.partHoldBack,
            this.hasIndependentSegments,
            /* hasPlaylistEnd= */ true,
            this.canSkipUntil,
            this.drmInitData,
            this.segments,
            this.trailingParts,
            this.serverControl,
            this.renditionReports);
  }

  /**
   * Returns the end time of the playlist in microseconds: {@link #startOffsetUs} plus
   * {@link #endTimeUs}.
   */
  public long getEndTimeUs() {
    // For example, startOffsetUs 5_000_000 and endTimeUs 27_000_000 give 32_000_000.
    return startOffsetUs + endTimeUs;
  }

  /**
   * Returns whether this playlist is newer than <code>other</code>.
   *
   * @param other The other playlist.
   * @return Whether this playlist is newer than the other playlist.
   */
  public boolean isNewerThan(MediaPlaylist other) {
    // The order of checks is: higher media sequence, then more segments, then more trailing parts,
    // then having an end the other lacks. A null other counts as older.
    if (other == null || mediaSequence > other.mediaSequence) {
      return true;
    }
    if (mediaSequence < other.mediaSequence) {
      return false;
    }
    // For example, with both playlists at media sequence 100 and 5 segments each, the one with 3
    // trailing parts beats the one with 2.
    int segmentCount = segments.size() - other.segments.size();
    if (segmentCount != 0) {
      return segmentCount > 0;
    }
    int partCount = trailingParts.size();
    int otherPartCount = other.trailingParts.size();
    // The comparison is strict, so two equal snapshots are not newer than each other.
    return partCount > otherPartCount
        || (partCount == otherPartCount && hasPlaylistEnd && !other.hasPlaylistEnd);
  }
}
