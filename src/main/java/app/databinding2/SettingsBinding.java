/*
 * Data binding for a settings screen layout: the public constructor maps 36 view slots from the
 * root, and the private constructor hands most of them to ContentScreenBinding and keeps the root,
 * content layout and seven included layouts itself. Included layouts are wrapped with
 * RootViewOnlyBinding only when their slot is non-null. The layout declares no variables, so the
 * dirty flag is the only binding state: invalidateAll sets it and executeBindings clears it
 * without touching any view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;

public class SettingsBinding extends ContentScreenBinding  {

  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps view IDs to slots 12, 13 and 18 to 35 of the bindings array; the constructor also reads
    // slots 0 to 11 and 14 to 17, which this map does not list.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.faq_divider, 12);
    sViewsWithIds.put(R.id.contact_us_divider, 13);
    sViewsWithIds.put(R.id.txt_name, 18);
    sViewsWithIds.put(R.id.ib_insta, 19);
    sViewsWithIds.put(R.id.ib_facebook, 20);
    sViewsWithIds.put(R.id.ib_twitter, 21);
    sViewsWithIds.put(R.id.ib_youtube, 22);
    sViewsWithIds.put(R.id.ib_linkedin, 23);
    sViewsWithIds.put(R.id.txt_blog, 24);
    sViewsWithIds.put(R.id.txt_custom_tab, 25);
    sViewsWithIds.put(R.id.txt_about_us, 26);
    sViewsWithIds.put(R.id.txt_faq, 27);
    sViewsWithIds.put(R.id.txt_contact_us, 28);
    sViewsWithIds.put(R.id.txt_become_affiliate, 29);
    sViewsWithIds.put(R.id.txt_chat_with_us, 30);
    sViewsWithIds.put(R.id.txt_chat_with_kakao, 31);
    sViewsWithIds.put(R.id.txt_rate_us_on_play_store, 32);
    sViewsWithIds.put(R.id.progress_bar, 33);
    sViewsWithIds.put(R.id.btn_switch_website, 34);
    sViewsWithIds.put(R.id.txt_version, 35);
  }

  /**
   * Starts at -1 and is set to 1 by invalidateAll at the end of the constructor; 0 means nothing
   * is pending.
   */
  private long mDirtyFlags = -1L;



  private final RelativeLayout rootLayout;

  private final LinearLayoutCompat contentLayout;

  

  
  private final RootViewOnlyBinding includeOne;
  
  private final RootViewOnlyBinding includeTwo;
  
  private final RootViewOnlyBinding includeThree;
  
  private final RootViewOnlyBinding includeFour;
  
  private final RootViewOnlyBinding includeFive;
  
  private final RootViewOnlyBinding includeSix;
  
  private final RootViewOnlyBinding includeSeven;
  

  public SettingsBinding(DataBindingComponent bindingComponent, View root) {
    // The slot count 36 must exceed the highest index read, 35; any larger index would fall
    // outside the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 36, null, sViewsWithIds));

  }
  private SettingsBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the super constructor's parameter order, not slot order, for example slot
    // 13 before 12 and slot 20 before 19, so reordering them here silently swaps views.
    super(bindingComponent, root, 0
        , (com.google.android.material.button.MaterialButton) bindings[34]
        , bindings[13] != null ? RootViewOnlyBinding.bind((View) bindings[13]) : null
        , bindings[12] != null ? RootViewOnlyBinding.bind((View) bindings[12]) : null
        , (androidx.appcompat.widget.AppCompatImageButton) bindings[20]
        , (androidx.appcompat.widget.AppCompatImageButton) bindings[19]
        , (androidx.appcompat.widget.AppCompatImageButton) bindings[23]
        , (androidx.appcompat.widget.AppCompatImageButton) bindings[21]
        , (androidx.appcompat.widget.AppCompatImageButton) bindings[22]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[8]
        , (android.widget.ProgressBar) bindings[33]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
        );
    // rowOne to rowSeven are assigned by the super constructor, so these calls rely on it having
    // run first.
    this.rowOne.setTag(null);
    this.rowTwo.setTag(null);
    this.rowThree.setTag(null);
    this.rowFour.setTag(null);
    this.rowFive.setTag(null);
    this.rowSix.setTag(null);
    this.rowSeven.setTag(null);
    // Slot 0 is the root RelativeLayout and slot 1 the content layout; both tags are cleared like
    // the rows'.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.contentLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
    this.contentLayout.setTag(null);
    // Each include stays null when its slot is null, so readers of these fields must handle a
    // missing include.
    this.includeOne = bindings[9] != null ? RootViewOnlyBinding.bind((View) bindings[9]) : null;
    this.includeTwo = bindings[10] != null ? RootViewOnlyBinding.bind((View) bindings[10]) : null;
    this.includeThree = bindings[11] != null ? RootViewOnlyBinding.bind((View) bindings[11]) : null;
    this.includeFour = bindings[14] != null ? RootViewOnlyBinding.bind((View) bindings[14]) : null;
    this.includeFive = bindings[15] != null ? RootViewOnlyBinding.bind((View) bindings[15]) : null;
    this.includeSix = bindings[16] != null ? RootViewOnlyBinding.bind((View) bindings[16]) : null;
    this.includeSeven = bindings[17] != null ? RootViewOnlyBinding.bind((View) bindings[17]) : null;
    setRootTag(root);
    // Runs last so the requested rebind finds every field assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No variables or expressions exist, so a rebind only marks the binding clean.
      mDirtyFlags = 0;
    }
  }

  /** The layout declares no variables. */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
