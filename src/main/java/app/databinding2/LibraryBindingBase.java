/*
 * Holds the twelve views of the library screen as public final fields, so callers can reach them
 * directly after inflation. A subclass maps the layout's views and passes them to the single
 * constructor, which forwards the binding component, root and observed-field count to
 * ViewDataBinding and stores each view unchanged.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class LibraryBindingBase extends ViewDataBinding {

    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final AppCompatImageButton accessCodeButton;
    @NonNull
    public final AppCompatImageButton archiveButton;
    /**
     * Typed as AppCompatImageView, unlike the four AppCompatImageButton action fields, so the
     * layout must declare it with that class and code must treat it as a plain image view.
     */
    @NonNull
    public final AppCompatImageView bookmarkButton;
    @NonNull
    public final AppCompatImageButton closeButton;
    @NonNull
    public final AppCompatImageButton searchButton;
    @NonNull
    public final ViewPager libraryPager;
    @NonNull
    public final LinearLayoutCompat libraryActions;
    @NonNull
    public final LinearLayoutCompat pagerContainer;
    @NonNull
    public final RelativeLayout topLayout;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Parameters carry the layout id names while the fields carry descriptive names; for example,
     * ibAccessCode becomes accessCodeButton and txtLibraryTitle becomes titleText. The subclass
     * must pass the views in exactly this order.
     */
    protected LibraryBindingBase(Object bindingComponent, View root, int localFieldCount,
          android.widget.FrameLayout frameContainer, androidx.appcompat.widget.AppCompatImageButton ibAccessCode,
          androidx.appcompat.widget.AppCompatImageButton ibArchive, androidx.appcompat.widget.AppCompatImageView ibBookmark,
          androidx.appcompat.widget.AppCompatImageButton ibClose, androidx.appcompat.widget.AppCompatImageButton ibSearch,
          androidx.viewpager.widget.ViewPager libraryPager, androidx.appcompat.widget.LinearLayoutCompat llLibraryActions,
          androidx.appcompat.widget.LinearLayoutCompat pagerContainer, android.widget.RelativeLayout rlTop,
          com.google.android.material.tabs.TabLayout tabLayout,
          androidx.appcompat.widget.AppCompatTextView txtLibraryTitle) {
        // super must come first; the fields are final and assigned only here, so they stay fixed
        // for the life of the binding.
        super(bindingComponent, root, localFieldCount);
        this.frameContainer = frameContainer;
        this.accessCodeButton = ibAccessCode;
        this.archiveButton = ibArchive;
        this.bookmarkButton = ibBookmark;
        this.closeButton = ibClose;
        this.searchButton = ibSearch;
        this.libraryPager = libraryPager;
        this.libraryActions = llLibraryActions;
        this.pagerContainer = pagerContainer;
        this.topLayout = rlTop;
        this.tabLayout = tabLayout;
        this.titleText = txtLibraryTitle;
    }

}
