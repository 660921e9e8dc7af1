/*
 * Declares the twelve views of a download settings layout: an available-space text, a checkbox, a
 * download button, and for each of three quality levels (low, medium, high) a parent row, a radio
 * button and a size text. A concrete subclass finds the views and passes them to the protected
 * constructor, which stores them in final fields after the base ViewDataBinding is initialised.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class DownloadSettingsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView availableSpaceText;

  @NonNull
  public final AppCompatCheckBox downloadSettingCheckbox;

  @NonNull
  public final MaterialButton downloadVideoButton;

  @NonNull
  public final LinearLayoutCompat qualityHighParent;

  @NonNull
  public final LinearLayoutCompat qualityLowParent;

  @NonNull
  public final LinearLayoutCompat qualityMediumParent;

  @NonNull
  public final AppCompatRadioButton radioHigh;

  @NonNull
  public final AppCompatRadioButton radioLow;

  @NonNull
  public final AppCompatRadioButton radioMedium;

  @NonNull
  public final AppCompatTextView sizeHigh;

  @NonNull
  public final AppCompatTextView sizeLow;

  @NonNull
  public final AppCompatTextView sizeMedium;

  /**
   * Parameters arrive grouped by widget type rather than by quality level, so a subclass must keep
   * high, low and medium in that order within each group. Swapping two same-typed arguments
   * compiles but wires the wrong view.
   */
  protected DownloadSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView availableSpaceText, AppCompatCheckBox downloadSettingCheckbox,
      MaterialButton downloadVideoButton, LinearLayoutCompat qualityHighParent,
      LinearLayoutCompat qualityLowParent, LinearLayoutCompat qualityMediumParent,
      AppCompatRadioButton radioHigh, AppCompatRadioButton radioLow,
      AppCompatRadioButton radioMedium, AppCompatTextView sizeHigh, AppCompatTextView sizeLow,
      AppCompatTextView sizeMedium) {
    super(_bindingComponent, _root, _localFieldCount);
    this.availableSpaceText = availableSpaceText;
    this.downloadSettingCheckbox = downloadSettingCheckbox;
    this.downloadVideoButton = downloadVideoButton;
    this.qualityHighParent = qualityHighParent;
    this.qualityLowParent = qualityLowParent;
    this.qualityMediumParent = qualityMediumParent;
    this.radioHigh = radioHigh;
    this.radioLow = radioLow;
    this.radioMedium = radioMedium;
    this.sizeHigh = sizeHigh;
    this.sizeLow = sizeLow;
    this.sizeMedium = sizeMedium;
  }
}
