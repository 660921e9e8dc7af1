/*
 * Exposes every view of a channel header layout as a public final field, so callers reach widgets
 * directly instead of looking them up by id. A subclass finds the views and passes them to the
 * protected constructor, which stores each one once; the fields never change after that. Besides
 * plain views it holds one nested binding, shimmerLayout, whose own field reaches the shimmer
 * view. It also holds a drawer layout with separate content and drawer frames.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.community.customeview.UnSearchAndMentionHeader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;

/**
 * Abstract, so only a subclass that has already found every view can create it. It adds no
 * behaviour beyond the stored references.
 */
public abstract class ChannelHeaderBinding extends ViewDataBinding {

    /**
     * The numbers pair the views: cardMember1 goes with ivMember1 and txtInitials1, and
     * cardMember2 with ivMember2 and txtInitials2. Keep these triples in step when changing the
     * header.
     */
    @NonNull
    public final MaterialCardView cardMember1;

    @NonNull
    public final MaterialCardView cardMember2;

    @NonNull
    public final MaterialCardView cardMembers;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final FrameLayout drawerFrame;

    @NonNull
    public final FrameLayout frameUnread;

    @NonNull
    public final LottieAnimationView headphoneAnim;

    @NonNull
    public final AppCompatImageButton ibAudioRoom;

    @NonNull
    public final AppCompatImageButton ibBack;

    @NonNull
    public final AppCompatImageButton ibClose;

    @NonNull
    public final AppCompatImageButton ibInfo;

    @NonNull
    public final AppCompatImageButton ibMenu;

    /**
     * Typed as a plain ImageButton, unlike the other header buttons, which are
     * AppCompatImageButton, so only ImageButton members are available on it without a cast.
     */
    @NonNull
    public final ImageButton ibSearch;

    @NonNull
    public final AppCompatImageView ivMember1;

    @NonNull
    public final AppCompatImageView ivMember2;

    @NonNull
    public final LinearLayoutCompat llHeader;

    @NonNull
    public final NavigationView navView;

    @NonNull
    public final AppBarLayout normalHeader;

    /**
     * A custom header view, stored next to normalHeader, which is an AppBarLayout.
     */
    @NonNull
    public final UnSearchAndMentionHeader searchHeader;

    /**
     * A nested binding object rather than a view; reach the shimmer view through its shimmerLayout
     * field or its getRoot().
     */
    @NonNull
    public final ShimmerLayoutBinding shimmerLayout;

    @NonNull
    public final Toolbar toolBar;

    @NonNull
    public final AppCompatTextView txtChannel;

    @NonNull
    public final AppCompatTextView txtEntity;

    @NonNull
    public final AppCompatTextView txtInitials1;

    @NonNull
    public final AppCompatTextView txtInitials2;

    @NonNull
    public final AppCompatTextView txtMemberCount;

    /**
     * Parameters follow the field order exactly. Many share a type, so swapping two arguments of
     * the same type in a subclass still compiles but binds the wrong views.
     */
    protected ChannelHeaderBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            MaterialCardView cardMember1,
            MaterialCardView cardMember2,
            MaterialCardView cardMembers,
            DrawerLayout drawerLayout,
            FrameLayout contentFrame,
            FrameLayout drawerFrame,
            FrameLayout frameUnread,
            LottieAnimationView headphoneAnim,
            AppCompatImageButton ibAudioRoom,
            AppCompatImageButton ibBack,
            AppCompatImageButton ibClose,
            AppCompatImageButton ibInfo,
            AppCompatImageButton ibMenu,
            ImageButton ibSearch,
            AppCompatImageView ivMember1,
            AppCompatImageView ivMember2,
            LinearLayoutCompat llHeader,
            NavigationView navView,
            AppBarLayout normalHeader,
            UnSearchAndMentionHeader searchHeader,
            ShimmerLayoutBinding shimmerLayout,
            Toolbar toolBar,
            AppCompatTextView txtChannel,
            AppCompatTextView txtEntity,
            AppCompatTextView txtInitials1,
            AppCompatTextView txtInitials2,
            AppCompatTextView txtMemberCount
    ) {
        // The base constructor must run before any field is set. localFieldCount tells it how many
        // observable fields to track, and the subclass here passes 0.
        super(bindingComponent, root, localFieldCount);
        this.cardMember1 = cardMember1;
        this.cardMember2 = cardMember2;
        this.cardMembers = cardMembers;
        this.drawerLayout = drawerLayout;
        this.contentFrame = contentFrame;
        this.drawerFrame = drawerFrame;
        this.frameUnread = frameUnread;
        this.headphoneAnim = headphoneAnim;
        this.ibAudioRoom = ibAudioRoom;
        this.ibBack = ibBack;
        this.ibClose = ibClose;
        this.ibInfo = ibInfo;
        this.ibMenu = ibMenu;
        this.ibSearch = ibSearch;
        this.ivMember1 = ivMember1;
        this.ivMember2 = ivMember2;
        this.llHeader = llHeader;
        this.navView = navView;
        this.normalHeader = normalHeader;
        this.searchHeader = searchHeader;
        this.shimmerLayout = shimmerLayout;
        this.toolBar = toolBar;
        this.txtChannel = txtChannel;
        this.txtEntity = txtEntity;
        this.txtInitials1 = txtInitials1;
        this.txtInitials2 = txtInitials2;
        this.txtMemberCount = txtMemberCount;
    }
}
