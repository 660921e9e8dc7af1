package hls.playlist;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

/**
 * Factory for objects that can parse HLS playlists.
 */
public interface PlaylistParserFactory {

  /**
   * Creates a playlist parser.
   */
  ParsingLoadable.Parser<Playlist> createPlaylistParser();

  /**
   * Creates a playlist parser for a stream of the given multivariant playlist.
   *
   * @param multivariantPlaylist  The multivariant playlist.
   * @param previousMediaPlaylist The media playlist previously parsed from the same uri.
   * @return The parser.
   */
  ParsingLoadable.Parser<Playlist> createPlaylistParser(
      MultivariantPlaylist multivariantPlaylist, MediaPlaylist previousMediaPlaylist);

}
