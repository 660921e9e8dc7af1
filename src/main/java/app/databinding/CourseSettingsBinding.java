/*
 * Base binding for a course settings layout that exposes a toolbar, five text views, a
 * notification switch, a tab layout and a view pager as public final fields. The generated
 * subclass passes every view through the constructor, so the parameter order here has to match its
 * call.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;

public abstract class CourseSettingsBinding extends ViewDataBinding {

  public final SwitchMaterial switchNotifications;

  public final TabLayout tabLayout;

  public final Toolbar toolBar;

  public final AppCompatTextView txtCourseName;

  public final AppCompatTextView txtCreatedAt;

  public final AppCompatTextView txtDescription;

  public final AppCompatTextView txtEmoji;

  public final AppCompatTextView txtTitle;

  public final ViewPager viewPager;

  /**
   * Parameters follow the alphabetical order of the fields rather than layout order, so the
   * subclass passes slot 7 first and the toolbar's slot 1 third.
   */
  protected CourseSettingsBinding(Object bindingComponent, View view, int localFieldCount, SwitchMaterial switchMaterial,
      TabLayout tabLayout, Toolbar toolbar,
      AppCompatTextView txtCourseName, AppCompatTextView txtCreatedAt,
      AppCompatTextView txtDescription,
      AppCompatTextView txtEmoji, AppCompatTextView txtTitle, ViewPager viewPager) {
    super(bindingComponent, view, localFieldCount);
    this.switchNotifications = switchMaterial;
    this.tabLayout = tabLayout;
    this.toolBar = toolbar;
    this.txtCourseName = txtCourseName;
    this.txtCreatedAt = txtCreatedAt;
    this.txtDescription = txtDescription;
    this.txtEmoji = txtEmoji;
    this.txtTitle = txtTitle;
    this.viewPager = viewPager;
  }
}
