/*
 * Base binding for the channel screen layout, exposing twenty-one views as public final fields:
 * three image buttons, two image views, two linear layouts, three relative layouts, two
 * RecyclerViews and nine text views. A generated subclass finds the views by id and passes them
 * through the constructor in a fixed parameter order. After construction the references never
 * change.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ChannelScreenBinding extends ViewDataBinding {

  public final AppCompatImageButton minimizeButton;

  public final AppCompatImageButton endSessionButton;

  public final AppCompatImageButton leaveButton;

  /**
   * Declared as an image view, not an image button, although it carries a button-style name.
   */
  public final AppCompatImageView muteButton;

  public final AppCompatImageView ivUser;

  public final LinearLayoutCompat llBottom;

  public final LinearLayoutCompat startContainer;

  public final RelativeLayout rlInner;

  /**
   * Holds the layout's root view from slot 0, not a child found by id.
   */
  public final RelativeLayout rlRoot;

  public final RelativeLayout rlTop;

  public final RecyclerView rvAudience;

  public final RecyclerView rvStage;

  public final AppCompatTextView joinButton;

  public final AppCompatTextView txtAudience;

  public final AppCompatTextView txtInitials;

  public final AppCompatTextView roomStateText;

  public final AppCompatTextView statusText;

  public final AppCompatTextView txtName;

  public final AppCompatTextView participantCountText;

  public final AppCompatTextView txtStage;

  /**
   * A text view despite its name; it receives the txt_title_pip view.
   */
  public final AppCompatTextView pipContainer;

  /**
   * Parameters keep the layout id names while the fields use other names, so ibChat lands in
   * minimizeButton, ibMic in muteButton, txtAction in joinButton, txtMessage in roomStateText,
   * txtMuted in statusText and txtTitlePip in pipContainer. When changing the order, keep the
   * subclass call matched argument for argument.
   */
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
    super(bindingComponent, view, localFieldCount);
    this.minimizeButton = ibChat;
    this.endSessionButton = ibEndRoom;
    this.leaveButton = ibExit;
    this.muteButton = ibMic;
    this.ivUser = ivUser;
    this.llBottom = llBottom;
    this.startContainer = llUser;
    this.rlInner = rlInner;
    this.rlRoot = rlRoot;
    this.rlTop = rlTop;
    this.rvAudience = rvAudience;
    this.rvStage = rvStage;
    this.joinButton = txtAction;
    this.txtAudience = txtAudience;
    this.txtInitials = txtInitials;
    this.roomStateText = txtMessage;
    this.statusText = txtMuted;
    this.txtName = txtName;
    this.participantCountText = txtParticipantCount;
    this.txtStage = txtStage;
    this.pipContainer = txtTitlePip;
  }
}
