package hls.playlist;

import android.net.Uri;

import java.io.IOException;

import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

import com.google.android.exoplayer2.source.MediaSourceEventListener;

import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;

/** Tracks HLS playlists. */
public interface HlsPlaylistTracker {

  /** Factory for {@link HlsPlaylistTracker} instances. */
  interface TrackerFactory {
    /**
     * Creates an {@link HlsPlaylistTracker} instance.
     *
     * @param dataSourceProvider A {@link HlsDataSourceFactory}.
     * @param loadErrorHandlingPolicy A {@link LoadErrorHandlingPolicy} for loads of playlists.
     * @param playlistParserFactory A {@link PlaylistParserFactory} for creating parsers for HLS
     *     playlists.
     */
    HlsPlaylistTracker createTracker(
        HlsDataSourceFactory dataSourceProvider,
        LoadErrorHandlingPolicy loadErrorHandlingPolicy,
        PlaylistParserFactory playlistParserFactory);
  }

  /**
   * Whether the playlist points to a live stream.
   */
  boolean isLive();

  /** Returns the start time in microseconds of the initial media playlist. */
  long getInitialStartTimeUs();

  /**
   * Adds a {@link PlaylistErrorListener}.
   *
   * @param listener A {@link PlaylistErrorListener} to add.
   */
  void addListener(PlaylistErrorListener listener);

  /**
   * Removes a listener previously added by {@link #addListener(PlaylistErrorListener)}.
   *
   * @param listener The listener to remove.
   */
  void removeListener(PlaylistErrorListener listener);

  /**
   * Starts the playlist tracker with the provided initial playlist URI.
   *
   * @param initialPlaylistUri The URI of the initial playlist.
   * @param playerEmsgCallback The {@link MediaSourceEventListener.EventDispatcher} for load events.
   * @param primaryPlaylistListener The listener of primary playlist refreshes.
   */
  void start(
      Uri initialPlaylistUri,
      MediaSourceEventListener.EventDispatcher playerEmsgCallback,
      PlaylistRefreshListener primaryPlaylistListener);

  /** Stops the tracker. */
  void stop();

  /**
   * Checks for a refresh error of the primary playlist.
   */
  void maybeThrowPrimaryPlaylistRefreshError();

  /**
   * Checks for a refresh error of the playlist with the given url.
   *
   * @param url The url of the playlist.
   */
  void maybeThrowPlaylistRefreshError(Uri url);

  /**
   * Returns the most recent snapshot available of the media playlist referenced by the provided
   * {@code url}.
   *
   * @param url The url of the playlist.
   * @param isForPlayback Whether the playlist is being requested for playback purposes.
   * @return The snapshot of the media playlist.
   */
  MediaPlaylist getPlaylistSnapshot(Uri url, boolean isForPlayback);

  /** Returns the multivariant playlist. */
  MultivariantPlaylist getMultivariantPlaylist();

  /**
   * Whether the snapshot of the playlist with the given url is valid.
   *
   * @param url The url to check.
   */
  boolean isSnapshotValid(Uri url);

  /**
   * Triggers a playlist refresh.
   *
   * @param url The url of the playlist to be refreshed.
   */
  void refreshPlaylist(Uri url);

  /**
   * Excludes the media playlist with the given url for {@code blacklistDurationMs} milliseconds.
   *
   * @param url The url of the playlist that should be excluded.
   * @param blacklistDurationMs The exclusion duration in milliseconds.
   */
  boolean excludeMediaPlaylist(Uri url, long blacklistDurationMs);

  /** Listener for playlist changes and errors. */
  interface PlaylistErrorListener {

    /**
     * Called when an error occurs while loading or refreshing a playlist.
     *
     * @param url The url of the playlist.
     * @param loadErrorInfo {@link LoadErrorHandlingPolicy.LoadErrorInfo} describing the error.
     * @param forceRetry Whether a retry is forced.
     */
    boolean onPlaylistError(Uri url, LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo, boolean forceRetry);

    /**
     * Called when a playlist changes.
     */
    void onPlaylistChanged();
  }

  /** Listener for primary playlist changes. */
  interface PlaylistRefreshListener {

    /**
     * Called when the primary playlist changes.
     *
     * @param mediaPlaylist The new snapshot of the primary media playlist.
     */
    void onPlaylistRefreshed(MediaPlaylist mediaPlaylist);
  }

  /** Thrown when a media playlist refresh discovers that the playlist has reset. */
  final class PlaylistResetException extends IOException {

    /** The url of the media playlist. */
    public final Uri url;

    /**
     * The url is the only payload: the exception carries no message or cause, so handlers must
     * read this field to tell which media playlist reset.
     */
    public PlaylistResetException(Uri url) {
      this.url = url;
    }
  }

  /**
   * Thrown when a media playlist is stuck.
   */
  final class PlaylistStuckException extends IOException {

    /** The url of the media playlist. */
    public final Uri url;

    /**
     * As with the reset exception, the url is the only payload, with no message or cause, so
     * handlers must read it to find the stuck playlist.
     */
    public PlaylistStuckException(Uri url) {
      this.url = url;
    }
  }
}
