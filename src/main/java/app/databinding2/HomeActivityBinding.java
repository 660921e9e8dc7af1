/*
 * View binding for the home screen layout. Its root is a DrawerLayout holding the content frames,
 * bottom navigation, navigation drawer, cover images and cart footer. inflate builds the view tree
 * detached, adds it to the parent only when asked, and passes it to bind. bind looks up the eleven
 * required children one at a time in nested checks. It builds the binding only when every lookup
 * succeeds and otherwise throws a NullPointerException naming the first id that was missing.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;

/**
 * All fields are final and non-null once built, because bind creates a binding only after every
 * view has been found.
 */
public final class HomeActivityBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final androidx.drawerlayout.widget.DrawerLayout rootView;

    @androidx.annotation.NonNull
    public final com.google.android.material.bottomnavigation.BottomNavigationView bottomNavigation;

    @androidx.annotation.NonNull
    public final com.google.android.material.button.MaterialButton btnCheckout;

    /**
     * Same object as rootView; bind passes the cast root for both.
     */
    @androidx.annotation.NonNull
    public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout frameContainer;

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout frameDrawer;

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout frameImages;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivCover1;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivCover2;

    @androidx.annotation.NonNull
    public final com.google.android.material.navigation.NavigationView navView;

    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout rlCartFooter;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtCartPrice;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtCartTitle;

    /**
     * Takes views that bind has already resolved. It does no checking of its own and only stores
     * them.
     */
    private HomeActivityBinding(@androidx.annotation.NonNull androidx.drawerlayout.widget.DrawerLayout rootView, @androidx.annotation.NonNull com.google.android.material.bottomnavigation.BottomNavigationView bottomNavigation, @androidx.annotation.NonNull com.google.android.material.button.MaterialButton btnCheckout, @androidx.annotation.NonNull androidx.drawerlayout.widget.DrawerLayout drawerLayout, @androidx.annotation.NonNull android.widget.FrameLayout frameContainer, @androidx.annotation.NonNull android.widget.FrameLayout frameDrawer, @androidx.annotation.NonNull android.widget.FrameLayout frameImages, @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView ivCover1, @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView ivCover2, @androidx.annotation.NonNull com.google.android.material.navigation.NavigationView navView, @androidx.annotation.NonNull android.widget.RelativeLayout rlCartFooter, @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView txtCartPrice, @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView txtCartTitle) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
        this.btnCheckout = btnCheckout;
        this.drawerLayout = drawerLayout;
        this.frameContainer = frameContainer;
        this.frameDrawer = frameDrawer;
        this.frameImages = frameImages;
        this.ivCover1 = ivCover1;
        this.ivCover2 = ivCover2;
        this.navView = navView;
        this.rlCartFooter = rlCartFooter;
        this.txtCartPrice = txtCartPrice;
        this.txtCartTitle = txtCartTitle;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.drawerlayout.widget.DrawerLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static HomeActivityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Shortcut that inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static HomeActivityBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument stays false so LayoutInflater returns the inflated DrawerLayout
        // rather than the parent. Attachment is done by addView afterward.
        View view = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            // Precondition: parent must be non-null whenever attachToParent is true, since addView
            // is called on it.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Ids are resolved only among rootView's children, so rootView must be the layout root or hold
     * the same descendants.
     */
    @androidx.annotation.NonNull
    public static HomeActivityBinding bind(@androidx.annotation.NonNull View rootView) {
        // Holds the id being looked up so that a missing view can be named in the error.
        int id = R.id.bottom_navigation;
        // Lookup order is fixed, and each success moves id to the next name before searching. The
        // fall-through below therefore reports exactly the first missing view.
        BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, R.id.bottom_navigation);
        if (bottomNavigation != null) {
            id = R.id.btn_checkout;
            MaterialButton btnCheckout = ViewBindings.findChildViewById(rootView, R.id.btn_checkout);
            if (btnCheckout != null) {
                // The root is cast rather than searched for, so it adds no id step. A root that is
                // not a DrawerLayout throws ClassCastException here, after the first two lookups
                // have succeeded.
                DrawerLayout drawerLayout = (DrawerLayout) rootView;
                id = R.id.frame_container;
                FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, R.id.frame_container);
                if (frameContainer != null) {
                    id = R.id.frame_drawer;
                    FrameLayout frameDrawer = ViewBindings.findChildViewById(rootView, R.id.frame_drawer);
                    if (frameDrawer != null) {
                        id = R.id.frame_images;
                        FrameLayout frameImages = ViewBindings.findChildViewById(rootView, R.id.frame_images);
                        if (frameImages != null) {
                            id = R.id.iv_cover_1;
                            AppCompatImageView ivCover1 = ViewBindings.findChildViewById(rootView, R.id.iv_cover_1);
                            if (ivCover1 != null) {
                                id = R.id.iv_cover_2;
                                AppCompatImageView ivCover2 = ViewBindings.findChildViewById(rootView, R.id.iv_cover_2);
                                if (ivCover2 != null) {
                                    id = R.id.nav_view;
                                    NavigationView navView = ViewBindings.findChildViewById(rootView, R.id.nav_view);
                                    if (navView != null) {
                                        id = R.id.rl_cart_footer;
                                        RelativeLayout rlCartFooter = ViewBindings.findChildViewById(rootView, R.id.rl_cart_footer);
                                        if (rlCartFooter != null) {
                                            id = R.id.txt_cart_price;
                                            AppCompatTextView txtCartPrice = ViewBindings.findChildViewById(rootView,
                                                    R.id.txt_cart_price);
                                            if (txtCartPrice != null) {
                                                id = R.id.txt_cart_title;
                                                AppCompatTextView txtCartTitle = ViewBindings.findChildViewById(rootView,
                                                        R.id.txt_cart_title);
                                                if (txtCartTitle != null) {
                                                    // drawerLayout is passed twice: once as rootView for
                                                    // getRoot and once for the public drawerLayout
                                                    // field.
                                                    return new HomeActivityBinding(drawerLayout, bottomNavigation, btnCheckout, drawerLayout, frameContainer, frameDrawer,
                                                            frameImages, ivCover1, ivCover2, navView, rlCartFooter, txtCartPrice, txtCartTitle);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Worked case: if every view up to iv_cover_2 exists but nav_view does not, id was last
        // set to R.id.nav_view. getResourceName turns that into the full resource name for the
        // message.
        String resourceName = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers of bind and inflate never receive a
        // partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
