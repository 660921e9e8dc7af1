/*
 * Holds the close icon, the shaped user image and three text views of a user card layout as public
 * final fields set once in the constructor. It has no inflate helpers of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class UserCardBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ShapeableImageView ivUser;

  @NonNull
  public final AppCompatTextView emailText;

  @NonNull
  public final AppCompatTextView joinDateText;

  @NonNull
  public final AppCompatTextView txtName;

  /**
   * txtEmail is stored as emailText and txtJoinDate as joinDateText, while txtName keeps its name.
   * The three text parameters share a type, so a mistake in their order is not caught by the
   * compiler.
   */
  protected UserCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, ShapeableImageView ivUser, AppCompatTextView txtEmail,
      AppCompatTextView txtJoinDate, AppCompatTextView txtName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivUser = ivUser;
    this.emailText = txtEmail;
    this.joinDateText = txtJoinDate;
    this.txtName = txtName;
  }
}
