/*
 * Wraps a screen layout with a back image, a card, a list, a share image and a label as final
 * fields, next to a LinearLayoutCompat root. inflate builds the view tree from the layout resource
 * and passes it to bind. bind finds each view by id and fails with the resource name of the first
 * missing id, and it creates the binding only after all five lookups succeed.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;

public final class CourseModulesDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final MaterialCardView modulesCard;

  @NonNull
  public final RecyclerView courseTocList;

  @NonNull
  public final AppCompatImageView shareIcon;

  @NonNull
  public final AppCompatTextView modulesLabel;

  private CourseModulesDetailBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView backButton, @NonNull MaterialCardView modulesCard,
      @NonNull RecyclerView courseTocList, @NonNull AppCompatImageView shareIcon,
      @NonNull AppCompatTextView modulesLabel) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.modulesCard = modulesCard;
    this.courseTocList = courseTocList;
    this.shareIcon = shareIcon;
    this.modulesLabel = modulesLabel;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseModulesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseModulesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays off because inflate with attach on returns the parent rather than the new root
    // that bind needs. A given parent here only supplies layout params.
    View root = inflater.inflate(R.layout.activity_course_modules_detail, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseModulesDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view; a missing one breaks out with its id for the error.
    int id;
    // Lookups run in the order back, modules_card, rv_course_toc, share_icon, txt_modules_label.
    // If both share_icon and back are absent, the error names back.
    missingId: {
      id = R.id.back;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.modules_card;
      MaterialCardView modulesCard = ViewBindings.findChildViewById(rootView, id);
      if (modulesCard == null) {
        break missingId;
      }

      id = R.id.rv_course_toc;
      RecyclerView courseTocList = ViewBindings.findChildViewById(rootView, id);
      if (courseTocList == null) {
        break missingId;
      }

      id = R.id.share_icon;
      AppCompatImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.txt_modules_label;
      AppCompatTextView modulesLabel = ViewBindings.findChildViewById(rootView, id);
      if (modulesLabel == null) {
        break missingId;
      }

      // The root is cast only after every lookup passes, so a root that is not a
      // LinearLayoutCompat throws ClassCastException here rather than a missing-view error.
      return new CourseModulesDetailBinding((LinearLayoutCompat) rootView, backButton, modulesCard,
          courseTocList, shareIcon, modulesLabel);
    }
    // getResourceName gives the full package:type/entry name of the id that broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
