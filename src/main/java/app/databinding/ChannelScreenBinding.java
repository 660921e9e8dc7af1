package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Exposes every view with an ID on the channel screen. Subclasses must pass the views in
 * constructor order, which is alphabetical by field rather than by position in the layout.
 */
public abstract class ChannelScreenBinding extends ViewDataBinding {

  public final AppCompatImageButton ibChat;

  public final AppCompatImageButton ibEndRoom;

  public final AppCompatImageButton ibExit;

  public final AppCompatImageView ibMic;

  public final AppCompatImageView ivUser;

  public final LinearLayoutCompat llBottom;

  public final LinearLayoutCompat llUser;

  public final RelativeLayout rlInner;

  public final RelativeLayout rlRoot;

  public final RelativeLayout rlTop;

  public final RecyclerView rvAudience;

  public final RecyclerView rvStage;

  public final AppCompatTextView txtAction;

  public final AppCompatTextView txtAudience;

  public final AppCompatTextView txtInitials;

  public final AppCompatTextView txtMessage;

  public final AppCompatTextView txtMuted;

  public final AppCompatTextView txtName;

  public final AppCompatTextView txtParticipantCount;

  public final AppCompatTextView txtStage;

  public final AppCompatTextView txtTitlePip;

  protected ChannelScreenBinding(Object bindingComponent, View view, int localFieldCount,
      AppCompatImageButton ibChat,
      AppCompatImageButton ibEndRoom, AppCompatImageButton ibExit,
      AppCompatImageView ibMic,
      AppCompatImageView ivUser, LinearLayoutCompat llBottom,
      LinearLayoutCompat llUser,
      RelativeLayout rlInner, RelativeLayout rlRoot,
      RelativeLayout rlTop,
      RecyclerView rvAudience, RecyclerView rvStage, AppCompatTextView txtAction,
      AppCompatTextView txtAudience,
      AppCompatTextView txtInitials, AppCompatTextView txtMessage,
      AppCompatTextView txtMuted,
      AppCompatTextView txtName, AppCompatTextView txtParticipantCount,
      AppCompatTextView txtStage,
      AppCompatTextView txtTitlePip) {
    // The subclass passes zero for localFieldCount, so no observable fields are watched.
    super(bindingComponent, view, localFieldCount);
    this.ibChat = ibChat;
    this.ibEndRoom = ibEndRoom;
    this.ibExit = ibExit;
    this.ibMic = ibMic;
    this.ivUser = ivUser;
    this.llBottom = llBottom;
    this.llUser = llUser;
    this.rlInner = rlInner;
    // rlRoot is the root view itself, not a child that was found by ID.
    this.rlRoot = rlRoot;
    this.rlTop = rlTop;
    this.rvAudience = rvAudience;
    this.rvStage = rvStage;
    this.txtAction = txtAction;
    this.txtAudience = txtAudience;
    this.txtInitials = txtInitials;
    this.txtMessage = txtMessage;
    this.txtMuted = txtMuted;
    this.txtName = txtName;
    this.txtParticipantCount = txtParticipantCount;
    this.txtStage = txtStage;
    this.txtTitlePip = txtTitlePip;
  }
}
