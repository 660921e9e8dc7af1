/*
 * View binding for a bottom sheet with a heading, a description and two buttons, cancel and
 * delete. inflate builds the sheet detached, optionally adds it to the parent, and passes the root
 * to bind. bind fetches the four children in a fixed order and stops at the first one missing,
 * throwing a NullPointerException with that view's resource name.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;

public final class DeleteAccountSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * This is the view with ID btn_cancel.
   */
  @NonNull
  public final MaterialButton cancelButton;

  /**
   * This is the view with ID btn_delete.
   */
  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView heading;

  private DeleteAccountSheetBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton deleteButton,
      @NonNull AppCompatTextView description, @NonNull AppCompatTextView heading) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.description = description;
    this.heading = heading;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the sheet root comes back and the parent is used only for layout
    // params.
    View root = inflater.inflate(R.layout.fragment_delete_account_sheet, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteAccountSheetBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its resource name.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      // Returns null when no child of rootView has this ID, which ends the block below.
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.heading;
      AppCompatTextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      // The cast requires the sheet's root to be a LinearLayoutCompat; otherwise a
      // ClassCastException is thrown here.
      return new DeleteAccountSheetBinding((LinearLayoutCompat) rootView, cancelButton,
          deleteButton, description, heading);
    }
    // id is left at the failed lookup, so the exception names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
