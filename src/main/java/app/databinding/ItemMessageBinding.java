/*
 * Holds typed references to every view in the item_message layout that has an id, and offers the
 * entry points that inflate that layout into a binding. The constructor takes the views as
 * positional arguments and copies each into a public final field, so callers reach views through
 * fields instead of looking them up by id. Both inflate overloads lead to the library's
 * inflateInternal with LayoutIds.item_message, which builds the concrete binding and fills the
 * fields before returning it. No field is reassigned later, so each reference stays fixed for the
 * binding's life.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;

import com.community.utils.FlowLayout;
import com.google.android.material.card.MaterialCardView;

public abstract class ItemMessageBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final AppCompatButton btnNotification;

  @NonNull
  public final MaterialCardView cardImageAttachments;

  @NonNull
  public final MaterialCardView cardJoinNow;

  @NonNull
  public final MaterialCardView cardLink;

  @NonNull
  public final MaterialCardView cardUser;

  @NonNull
  public final AppCompatImageView creatorBadge;

  @NonNull
  public final FlowLayout flowReactions;

  @NonNull
  public final FrameLayout icUnread;

  @NonNull
  public final AppCompatImageView ivChatImage;

  @NonNull
  public final AppCompatImageView ivLinkCover;

  @NonNull
  public final AppCompatImageView ivSiteIcon;

  @NonNull
  public final AppCompatImageView ivUser;

  @NonNull
  public final LinearLayoutCompat llMain;

  @NonNull
  public final LinearLayoutCompat llMessage;

  @NonNull
  public final LinearLayoutCompat llWelcome;

  @NonNull
  public final LinearLayoutCompat llWelcomeMessage;

  @NonNull
  public final LinearLayoutCompat newMessages;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final RelativeLayout rlMessage;

  /**
   * Set from the constructor's rvFiles parameter, so the field name does not match the parameter
   * that feeds it. Search for rvFiles when tracing where this view comes from.
   */
  @NonNull
  public final RecyclerView filesList;

  @NonNull
  public final RecyclerView rvImageAttachments;

  @NonNull
  public final RecyclerView rvOnboarding;

  @NonNull
  public final RecyclerView rvRepliesSmall;

  /**
   * Typed as plain TextView, unlike most text fields here, so AppCompat-specific methods need a
   * cast. The same holds for txtChannel and txtEntity.
   */
  @NonNull
  public final TextView tvMentionTitle;

  @NonNull
  public final AppCompatTextView tvWelcomeMessage1;

  @NonNull
  public final AppCompatTextView tvWelcomeMessage2;

  @NonNull
  public final AppCompatTextView tvWelcomeMessage3;

  @NonNull
  public final AppCompatTextView tvWelcomeTitle;

  @NonNull
  public final TextView txtChannel;

  @NonNull
  public final AppCompatTextView txtChannelEmoji;

  @NonNull
  public final AppCompatTextView txtChannelTitle;

  @NonNull
  public final AppCompatTextView txtDateHeader;

  @NonNull
  public final AppCompatTextView txtDisableReplies;

  @NonNull
  public final AppCompatTextView txtDisableReplies2;

  @NonNull
  public final AppCompatTextView txtDisableRepliesDot;

  @NonNull
  public final TextView txtEntity;

  @NonNull
  public final AppCompatTextView txtInitials;

  @NonNull
  public final AppCompatTextView txtMessage;

  /**
   * Set from the txtName parameter, so the field name differs from the parameter that feeds it.
   */
  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView txtReplies;

  @NonNull
  public final AppCompatTextView txtSiteDescription;

  @NonNull
  public final AppCompatTextView txtSiteName;

  @NonNull
  public final AppCompatTextView txtSiteTitle;

  @NonNull
  public final AppCompatTextView txtTime;

  @NonNull
  public final AppCompatTextView txtUnblock;

  @NonNull
  public final LinearLayoutCompat unReadMessageLayout;

  /**
   * Typed only as View, so only base View methods are available without a cast.
   */
  @NonNull
  public final View viewMention;

  @NonNull
  public final MaterialCardView welcomeMessage1;

  @NonNull
  public final MaterialCardView welcomeMessage2;

  @NonNull
  public final MaterialCardView welcomeMessage3;

  /**
   * Every view arrives as a positional argument, and many neighbours share a type, such as the
   * long run of AppCompatTextView parameters. A caller that shifts one argument still compiles but
   * wires the wrong view to a field, so the order passed by the subclass must match this list
   * exactly.
   */
  protected ItemMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnNotification, MaterialCardView cardImageAttachments,
      MaterialCardView cardJoinNow, MaterialCardView cardLink, MaterialCardView cardUser,
      AppCompatImageView creatorBadge, FlowLayout flowReactions, FrameLayout icUnread,
      AppCompatImageView ivChatImage, AppCompatImageView ivLinkCover,
      AppCompatImageView ivSiteIcon, AppCompatImageView ivUser, LinearLayoutCompat llMain,
      LinearLayoutCompat llMessage, LinearLayoutCompat llWelcome,
      LinearLayoutCompat llWelcomeMessage, LinearLayoutCompat newMessages, RelativeLayout rlHeader,
      RelativeLayout rlMessage, RecyclerView rvFiles, RecyclerView rvImageAttachments,
      RecyclerView rvOnboarding, RecyclerView rvRepliesSmall, TextView tvMentionTitle,
      AppCompatTextView tvWelcomeMessage1, AppCompatTextView tvWelcomeMessage2,
      AppCompatTextView tvWelcomeMessage3, AppCompatTextView tvWelcomeTitle, TextView txtChannel,
      AppCompatTextView txtChannelEmoji, AppCompatTextView txtChannelTitle,
      AppCompatTextView txtDateHeader, AppCompatTextView txtDisableReplies,
      AppCompatTextView txtDisableReplies2, AppCompatTextView txtDisableRepliesDot,
      TextView txtEntity, AppCompatTextView txtInitials, AppCompatTextView txtMessage,
      AppCompatTextView txtName, AppCompatTextView txtReplies, AppCompatTextView txtSiteDescription,
      AppCompatTextView txtSiteName, AppCompatTextView txtSiteTitle, AppCompatTextView txtTime,
      AppCompatTextView txtUnblock, LinearLayoutCompat unReadMessageLayout, View viewMention,
      MaterialCardView welcomeMessage1, MaterialCardView welcomeMessage2,
      MaterialCardView welcomeMessage3) {
    // Hands the component, the root view and the count of observed fields to the library base
    // before any field is set. The subclass passes 0, so no field is watched for changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNotification = btnNotification;
    this.cardImageAttachments = cardImageAttachments;
    this.cardJoinNow = cardJoinNow;
    this.cardLink = cardLink;
    this.cardUser = cardUser;
    this.creatorBadge = creatorBadge;
    this.flowReactions = flowReactions;
    this.icUnread = icUnread;
    this.ivChatImage = ivChatImage;
    this.ivLinkCover = ivLinkCover;
    this.ivSiteIcon = ivSiteIcon;
    this.ivUser = ivUser;
    this.llMain = llMain;
    this.llMessage = llMessage;
    this.llWelcome = llWelcome;
    this.llWelcomeMessage = llWelcomeMessage;
    this.newMessages = newMessages;
    this.rlHeader = rlHeader;
    this.rlMessage = rlMessage;
    // Apart from nameText, this is the only view stored under a different name: rvFiles lands in
    // filesList.
    this.filesList = rvFiles;
    this.rvImageAttachments = rvImageAttachments;
    this.rvOnboarding = rvOnboarding;
    this.rvRepliesSmall = rvRepliesSmall;
    this.tvMentionTitle = tvMentionTitle;
    this.tvWelcomeMessage1 = tvWelcomeMessage1;
    this.tvWelcomeMessage2 = tvWelcomeMessage2;
    this.tvWelcomeMessage3 = tvWelcomeMessage3;
    this.tvWelcomeTitle = tvWelcomeTitle;
    this.txtChannel = txtChannel;
    this.txtChannelEmoji = txtChannelEmoji;
    this.txtChannelTitle = txtChannelTitle;
    this.txtDateHeader = txtDateHeader;
    this.txtDisableReplies = txtDisableReplies;
    this.txtDisableReplies2 = txtDisableReplies2;
    this.txtDisableRepliesDot = txtDisableRepliesDot;
    this.txtEntity = txtEntity;
    this.txtInitials = txtInitials;
    this.txtMessage = txtMessage;
    this.nameText = txtName;
    this.txtReplies = txtReplies;
    this.txtSiteDescription = txtSiteDescription;
    this.txtSiteName = txtSiteName;
    this.txtSiteTitle = txtSiteTitle;
    this.txtTime = txtTime;
    this.txtUnblock = txtUnblock;
    this.unReadMessageLayout = unReadMessageLayout;
    this.viewMention = viewMention;
    this.welcomeMessage1 = welcomeMessage1;
    this.welcomeMessage2 = welcomeMessage2;
    this.welcomeMessage3 = welcomeMessage3;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component that DataBindingUtil currently holds as its default. As with
    // LayoutInflater, when attachToRoot is false, root only supplies layout parameters and the new
    // view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates LayoutIds.item_message and returns the binding the library creates
    // for it. The cast assumes that binding is an ItemMessageBinding and throws ClassCastException
    // if it is not.
    return (ItemMessageBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.item_message, root, attachToRoot, component);
  }
}
