package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;

/**
 * Data binding base for the activity_report_block layout, holding its five views.
 */
public abstract class ActivityReportBlockBinding extends ViewDataBinding {
  //region Public Variables

  public final MaterialButton reportButton;

  public final AppCompatImageButton closeButton;

  public final RecyclerView reasonList;

  public final AppCompatTextView titleText;

  public final AppCompatTextView descriptionText;

  //endregion

  //region Constructor

  protected ActivityReportBlockBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              MaterialButton reportButton, AppCompatImageButton closeButton,
                              RecyclerView reasonList, AppCompatTextView titleText,
                              AppCompatTextView descText) {
    // The local field count is passed on to the base unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.reportButton = reportButton;
    this.closeButton = closeButton;
    this.reasonList = reasonList;
    this.titleText = titleText;
    // The constructor parameter descText is stored as descriptionText.
    this.descriptionText = descText;
  }

  //endregion

  //region Inflate Methods

  /**
   * Inflate view binding object for this layout.
   *
   * @param inflater The layout inflater to use to inflate the layout
   * @return View binding object
   */
  public static ActivityReportBlockBinding inflate(LayoutInflater inflater) {
    // Uses the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflate view binding object for this layout.
   *
   * @param inflater The layout inflater to use to inflate the layout
   * @param bindingComponent The data binding component to use to create the binding object
   * @return View binding object
   */
  @Deprecated
  public static ActivityReportBlockBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // Inflates with a null parent and no attach, so the caller is responsible for placing the
    // root.
    return (ActivityReportBlockBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_report_block, null, false, bindingComponent);
  }

  //endregion
}
