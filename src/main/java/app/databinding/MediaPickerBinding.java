/*
 * Abstract data-binding type for a media picker layout. It exposes eight views: five
 * LinearLayoutCompat rows, a MaterialButton, a RecyclerView and a title text, all set once by the
 * protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public abstract class MediaPickerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat addAudio;

  @NonNull
  public final LinearLayoutCompat addVideo;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final LinearLayoutCompat addFileLayout;

  @NonNull
  public final LinearLayoutCompat chooseFromLibraryLayout;

  @NonNull
  public final LinearLayoutCompat takePhotoLayout;

  @NonNull
  public final RecyclerView recentMediaList;

  @NonNull
  public final AppCompatTextView txtRecentTitle;

  /**
   * Several parameters are renamed on assignment (btnUpload becomes doneButton, llAddFile becomes
   * addFileLayout, llChooseFromLib becomes chooseFromLibraryLayout, llTakePhoto becomes
   * takePhotoLayout, rvRecentMedia becomes recentMediaList), so views are matched by position, not
   * by name.
   */
  protected MediaPickerBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, LinearLayoutCompat addAudio, LinearLayoutCompat addVideo,
      MaterialButton btnUpload, LinearLayoutCompat llAddFile, LinearLayoutCompat llChooseFromLib,
      LinearLayoutCompat llTakePhoto, RecyclerView rvRecentMedia, AppCompatTextView txtRecentTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addAudio = addAudio;
    this.addVideo = addVideo;
    this.doneButton = btnUpload;
    this.addFileLayout = llAddFile;
    this.chooseFromLibraryLayout = llChooseFromLib;
    this.takePhotoLayout = llTakePhoto;
    this.recentMediaList = rvRecentMedia;
    this.txtRecentTitle = txtRecentTitle;
  }
}
