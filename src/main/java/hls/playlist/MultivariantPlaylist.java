package hls.playlist;

import android.net.Uri;

import com.google.android.exoplayer2.Format;

import com.google.android.exoplayer2.offline.StreamKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.android.exoplayer2.drm.DrmInitData;

/**
 * Represents an HLS multivariant playlist.
 */
public class MultivariantPlaylist extends Playlist {

  /** An empty playlist. */
  public static final MultivariantPlaylist EMPTY =
      new MultivariantPlaylist(
          /* baseUri= */ "",
              Collections.emptyList(),
              Collections.emptyList(),
              Collections.emptyList(),
              Collections.emptyList(),
              Collections.emptyList(),
              Collections.emptyList(),
              /* primaryFormat= */ null,
              /* sessionKeyFormats= */ Collections.emptyList(),
                  /* hasIndependentSegments= */ false,
                  /* variables= */ Collections.emptyMap(),
              Collections.emptyList());

  /**
   * A variant stream reference.
   */
  public static final class Variant {

    /**
     * Creates a variant with a given url and a format with id "0" and an HLS container MIME type.
     *
     * @param url The variant's url.
     * @return A {@link Variant} for the given url.
     */
    public static Variant fromUri(Uri url) {
      // Every variant built this way shares id "0", so the id cannot tell such variants apart.
      Format format =
          new Format.Builder()
              .setId("0")
              .setContainerMimeType("application/x-mpegURL")
              .build();
      return new Variant(
          url, format, /* videoGroupId= */ null, /* audioGroupId= */ null, /* subtitleGroupId= */ null,
          /* captionGroupId= */ null);
    }

    /** The variant URI. */
    public final Uri url;

    /** The format of the variant. */
    public final Format format;

    /** The video rendition group referenced by this variant, or {@code null}. */
    public final String videoGroupId;

    /** The audio rendition group referenced by this variant, or {@code null}. */
    public final String audioGroupId;

    /** The subtitle rendition group referenced by this variant, or {@code null}. */
    public final String subtitleGroupId;

    /** The caption rendition group referenced by this variant, or {@code null}. */
    public final String closedCaptionGroupId;

    /**
     * Creates an instance.
     *
     * @param url See {@link #url}.
     * @param format See {@link #format}.
     * @param videoGroupId See {@link #videoGroupId}.
     * @param audioGroupId See {@link #audioGroupId}.
     * @param subtitleGroupId See {@link #subtitleGroupId}.
     * @param captionGroupId See {@link #closedCaptionGroupId}.
     */
    public Variant(
        Uri url,
        Format format,
        String videoGroupId,
        String audioGroupId,
        String subtitleGroupId,
        String captionGroupId) {
      this.url = url;
      this.format = format;
      this.videoGroupId = videoGroupId;
      this.audioGroupId = audioGroupId;
      this.subtitleGroupId = subtitleGroupId;
      this.closedCaptionGroupId = captionGroupId;
    }

    /**
     * Returns a copy of this variant with the specified format.
     */
    public Variant withFormat(Format format) {
      // Only the format is replaced; the url and all group ids carry over.
      return new Variant(url, format, videoGroupId, audioGroupId, subtitleGroupId,
          closedCaptionGroupId);
    }
  }

  /**
   * A rendition reference.
   */
  public static final class Rendition {

    /** The rendition URI, or null. */
    public final Uri url;

    /** The format of the rendition. */
    public final Format format;

    /** The group to which the rendition belongs. */
    public final String groupId;

    /** The name of the rendition. */
    public final String name;

    /**
     * Creates an instance.
     *
     * @param url See {@link #url}.
     * @param format See {@link #format}.
     * @param groupId See {@link #groupId}.
     * @param name See {@link #name}.
     */
    public Rendition(Uri url, Format format, String groupId, String name) {
      this.url = url;
      this.format = format;
      this.groupId = groupId;
      this.name = name;
    }
  }

  /** List of {@link Variant variants}. */
  public final List<Variant> variants;
  public final List<Rendition> audios;
  public final List<Rendition> videos;
  public final List<Rendition> subtitles;
  public final List<Rendition> closedCaptions;
  /** The primary format. */
  public final Format primaryFormat;

  /**
   * A map of variable definitions, keyed by variable name.
   */
  public final Map<String, String> variables;

  /**
   * {@link DrmInitData DrmInitDatas} declared by the playlist.
   */
  public final List<DrmInitData> sessionKeys;

  /**
   * The distinct {@link Uri URIs} of the variants and the non-null rendition URIs, in order.
   */
  public final List<Uri> allUrls;

  /**
   * Session key formats, or null.
   */
  public final List<Format> sessionKeyFormats;

  /**
   * Every list and the variables map must be non-null. Only sessionKeyFormats may be null. Lists
   * are wrapped, not copied, so the caller must not change them afterwards.
   */
  public MultivariantPlaylist(
      String baseUri,
      List<String> tags,
      List<Variant> variants,
      List<Rendition> audios,
      List<Rendition> videos,
      List<Rendition> subtitles,
      List<Rendition> closedCaptions,
      Format primaryFormat,
      List<Format> sessionKeyFormats,
      boolean hasIndependentSegments,
      Map<String, String> variables,
      List<DrmInitData> sessionKeys) {
    super(baseUri, tags, hasIndependentSegments);
    // allUrls is built from the raw arguments in this order: variants, then audio, video, subtitle
    // and caption renditions.
    this.allUrls = Collections.unmodifiableList(
        collectUniqueUris(variants, audios, videos, subtitles, closedCaptions));
    this.variants = Collections.unmodifiableList(variants);
    this.audios = Collections.unmodifiableList(audios);
    this.videos = Collections.unmodifiableList(videos);
    this.subtitles = Collections.unmodifiableList(subtitles);
    this.closedCaptions = Collections.unmodifiableList(closedCaptions);
    this.primaryFormat = primaryFormat;
    // A null sessionKeyFormats stays null. EMPTY passes an empty list, while createSingleVariant
    // passes null, so readers must handle both.
    this.sessionKeyFormats = sessionKeyFormats != null
        ? Collections.unmodifiableList(sessionKeyFormats) : null;
    this.variables = Collections.unmodifiableMap(variables);
    this.sessionKeys = Collections.unmodifiableList(sessionKeys);
  }

  /**
   * Duplicates are found with List.contains, which is quadratic in the number of urls. For
   * variants a and b with audio renditions a and c, the result is a, b, c.
   */
  private static List<Uri> collectUniqueUris(
      List<Variant> variants,
      List<Rendition> audios,
      List<Rendition> videos,
      List<Rendition> subtitles,
      List<Rendition> closedCaptions) {
    List<Uri> urls = new ArrayList<>();
    for (int i = 0; i < variants.size(); i++) {
      Uri uri = variants.get(i).url;
      // Variant urls are added even when null, but only once. Null rendition urls are skipped.
      if (!urls.contains(uri)) {
        urls.add(uri);
      }
    }
    addUniqueUris(audios, urls);
    addUniqueUris(videos, urls);
    addUniqueUris(subtitles, urls);
    addUniqueUris(closedCaptions, urls);
    return urls;
  }

  private static void addUniqueUris(List<Rendition> renditions, List<Uri> uris) {
    for (int i = 0; i < renditions.size(); i++) {
      Uri uri = renditions.get(i).url;
      if (uri != null && !uris.contains(uri)) {
        uris.add(uri);
      }
    }
  }

  /**
   * Uri.parse does not validate its input. The result has an empty base uri and null session key
   * formats.
   */
  public static MultivariantPlaylist createSingleVariant(String uri) {
    List<Variant> variant =
        Collections.singletonList(Variant.fromUri(Uri.parse(uri)));
    return new MultivariantPlaylist(
        /* baseUri= */ "",
        /* tags= */ Collections.emptyList(),
        variant,
        /* audios= */ Collections.emptyList(),
        /* videos= */ Collections.emptyList(),
        /* subtitles= */ Collections.emptyList(),
        /* closedCaptions= */ Collections.emptyList(),
        /* primaryFormat= */ null,
        /* sessionKeyFormats= */ null,
        /* hasIndependentSegments= */ false,
        /* variables= */ Collections.emptyMap(),
        /* sessionKeys= */ Collections.emptyList());
  }

  @Override
  public MultivariantPlaylist copy(List<StreamKey> streamKeys) {
    return new MultivariantPlaylist(
        baseUri,
        tags,
        retainSelectedTracks(variants, 0, streamKeys),
        retainSelectedTracks(audios, 1, streamKeys),
        /* videos= */ Collections.emptyList(),
        retainSelectedTracks(subtitles, 2, streamKeys),
        /* closedCaptions= */ Collections.emptyList(),
        primaryFormat,
        sessionKeyFormats,
        hasIndependentSegments,
        variables,
        sessionKeys);
  }

  /**
   * A track is kept when any key has this group index and the track's position as trackIndex. The
   * original order is kept. With keys (0,2), (0,0) and (1,0), group 0 over a, b, c gives a, c.
   */
  private static <T> List<T> retainSelectedTracks(
      List<T> originalTracksList, int trackGroupIndex, List<StreamKey> streamKeys) {
    List<T> tracks = new ArrayList<>(streamKeys.size());
    for (int i = 0; i < originalTracksList.size(); i++) {
      T track = originalTracksList.get(i);
      for (int j = 0; j < streamKeys.size(); j++) {
        StreamKey streamKey = streamKeys.get(j);
        if (streamKey.groupIndex == trackGroupIndex && streamKey.streamIndex == i) {
          tracks.add(track);
          // Stop at the first matching key so that duplicate keys do not add the track twice.
          break;
        }
      }
    }
    return tracks;
  }
}
