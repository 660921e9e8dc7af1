/*
 * Binds a search-and-mention header through the view-binding API rather than data binding. It
 * holds nine child views plus the view it was bound to, and has no dirty state. bind looks up each
 * child by ID in a fixed order and returns a binding only when all nine are found. inflate adds
 * the header layout into a required parent and then binds that parent, so getRoot returns the
 * parent that was passed in.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class SearchMentionHeaderBinding implements ViewBinding {
  /**
   * The view that bind received; after inflate, this is the caller's parent.
   */
  private final View rootView;

  public final EditText etSearch;

  public final AppCompatImageButton ibBack;

  public final ImageView icCloseBtn;

  public final LinearLayoutCompat llHeader;

  public final ConstraintLayout searchLayout;

  public final ProgressBar searchProgress;

  public final Toolbar toolBar;

  public final AppCompatTextView txtSubtext;

  public final AppCompatTextView txtTitle;

  private SearchMentionHeaderBinding(View rootView, EditText etSearch,
      AppCompatImageButton ibBack, ImageView icCloseBtn,
      LinearLayoutCompat llHeader, ConstraintLayout searchLayout,
      ProgressBar searchProgress, Toolbar toolBar,
      AppCompatTextView txtSubtext, AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ibBack = ibBack;
    this.icCloseBtn = icCloseBtn;
    this.llHeader = llHeader;
    this.searchLayout = searchLayout;
    this.searchProgress = searchProgress;
    this.toolBar = toolBar;
    this.txtSubtext = txtSubtext;
    this.txtTitle = txtTitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Each step stores its ID in id before searching. When a view is missing, the break leaves id
   * holding that ID, so the error names the first missing view; for example, if et_search and
   * ib_back are found but ic_close_btn is not, the message names ic_close_btn.
   */
  public static SearchMentionHeaderBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.et_search;
      // findChildViewById searches only the descendants of rootView and returns null if rootView
      // is not a ViewGroup.
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = ViewIds.ib_back;
      AppCompatImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = ViewIds.ic_close_btn;
      ImageView icCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (icCloseBtn == null) {
        break missingId;
      }

      id = ViewIds.ll_header;
      LinearLayoutCompat llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = ViewIds.search_layout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = ViewIds.search_progress;
      ProgressBar searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      id = ViewIds.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = ViewIds.txt_subtext;
      AppCompatTextView txtSubtext = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtext == null) {
        break missingId;
      }

      id = ViewIds.txt_title;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new SearchMentionHeaderBinding(rootView, etSearch, ibBack, icCloseBtn, llHeader,
          searchLayout, searchProgress, toolBar, txtSubtext, txtTitle);
    }
    // getResourceName converts the numeric ID into its resource name for the message. It throws
    // Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never receives a partly bound header.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static SearchMentionHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // The two-argument inflate attaches the views to parent, and bind then searches parent, so a
    // null parent is rejected here.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutIds.un_search_and_mention_header, parent);
    return bind(parent);
  }
}
