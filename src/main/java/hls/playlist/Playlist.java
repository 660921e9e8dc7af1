package hls.playlist;

import com.google.android.exoplayer2.offline.FilterableManifest;

import java.util.Collections;
import java.util.List;

/**
 * Represents an HLS playlist.
 */
public abstract class Playlist implements FilterableManifest<Playlist> {

  /**
   * The base uri.
   */
  public final String baseUri;

  /**
   * The tags of the playlist, as an unmodifiable list.
   */
  public final List<String> tags;

  /**
   * Whether media segments in this playlist are independent.
   */
  public final boolean hasIndependentSegments;

  protected Playlist(String baseUri, List<String> tags, boolean hasIndependentSegments) {
    this.baseUri = baseUri;
    // The list is wrapped, not copied, so later changes the caller makes to the passed list still
    // show through this read-only view.
    this.tags = Collections.unmodifiableList(tags);
    this.hasIndependentSegments = hasIndependentSegments;
  }
}
