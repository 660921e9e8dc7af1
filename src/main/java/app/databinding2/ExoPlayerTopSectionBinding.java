/*
 * Wraps the views of the fragment_exo_player_top_section layout in typed final fields, so callers
 * skip repeated id lookups. inflate builds the view tree without attaching it, adds it to the
 * parent only if asked, then passes it to bind. bind finds each required child by id and, at the
 * first one absent, throws a NullPointerException naming that resource. The root must be a
 * LinearLayout, because it is returned by getRoot and also stored as contentLayout.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.galridex.reader.customviews.GraphyStyledPlayerView;

public final class ExoPlayerTopSectionBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView debugText;

  /**
   * Holds the view found under pip_artwork, which the constructor receives as its pipArtwork
   * parameter.
   */
  public final AppCompatImageView audioView;

  public final FrameLayout playerContainer;

  public final GraphyStyledPlayerView playerView;

  public final LinearLayout contentLayout;

  public final SubtitleView subtitleView;

  public final AppCompatTextView zoomText;

  private ExoPlayerTopSectionBinding(LinearLayout rootView, TextView debugText,
      AppCompatImageView pipArtwork, FrameLayout playerContainer,
      GraphyStyledPlayerView playerView, LinearLayout contentLayout,
      SubtitleView subtitleView, AppCompatTextView zoomText) {
    this.rootView = rootView;
    this.debugText = debugText;
    this.audioView = pipArtwork;
    this.playerContainer = playerContainer;
    this.playerView = playerView;
    this.contentLayout = contentLayout;
    this.subtitleView = subtitleView;
    this.zoomText = zoomText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ExoPlayerTopSectionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to supply the root's layout params; attaching happens on the
    // next lines instead. With attachToParent true the parent must not be null, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.fragment_exo_player_top_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ExoPlayerTopSectionBinding bind(View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.debug_text_view;
      TextView debugText = ViewBindings.findChildViewById(rootView, id);
      if (debugText == null) {
        break missingId;
      }

      id = R.id.pip_artwork;
      AppCompatImageView pipArtwork = ViewBindings.findChildViewById(rootView, id);
      if (pipArtwork == null) {
        break missingId;
      }

      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.player_view;
      GraphyStyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // No lookup or null check is made here because the content layout is the root itself. The
      // cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.subtitle;
      SubtitleView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.txt_zoom;
      AppCompatTextView zoomText = ViewBindings.findChildViewById(rootView, id);
      if (zoomText == null) {
        break missingId;
      }

      return new ExoPlayerTopSectionBinding((LinearLayout) rootView, debugText, pipArtwork,
          playerContainer, playerView, contentLayout, subtitleView, zoomText);
    }
    // This line is reached only through a break, so id holds the first id, in lookup order, that
    // found nothing. For example, with debug_text_view present and pip_artwork absent, the message
    // names pip_artwork.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
