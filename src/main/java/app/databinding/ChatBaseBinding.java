/*
 * Exposes the views of a chat layout as public final fields, so callers reach the message input,
 * the message and reply lists, the link preview, the recording panel, the unread pill and related
 * views without looking them up. A concrete subclass such as ChatBinding maps the inflated layout
 * and casts each slot to its widget type. It then passes the results, in order, to the protected
 * constructor, which only stores them. Many fields are named differently from the constructor
 * parameters that feed them, so trace a layout ID through the parameter name rather than the field
 * name.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ChatBaseBinding extends ViewDataBinding {
    /**
     * Filled from the btnJumpToEnd parameter, which ChatBinding reads from slot 41
     * (ViewIds.btn_jumpToEnd).
     */
    public final androidx.appcompat.widget.LinearLayoutCompat btnScrollToBottom;

    /**
     * Filled from the cardEdt parameter, which is slot 30 in ChatBinding.
     */
    public final com.google.android.material.card.MaterialCardView cardChatInput;

    /**
     * Filled from the cardLink parameter, which is slot 17 in ChatBinding.
     */
    public final com.google.android.material.card.MaterialCardView cardLinkPreview;

    public final com.google.android.material.card.MaterialCardView cardMoreSuggestions;

    public final android.widget.FrameLayout containerSearchMentions;

    public final com.vanniktech.emoji.EmojiEditText edtChat;

    public final com.community.utils.FlowLayout flowFiles;

    public final android.widget.FrameLayout frameChannelsOnboarding;

    public final androidx.appcompat.widget.LinearLayoutCompat frameMentions;

    public final android.widget.FrameLayout frameParentMessage;

    public final androidx.appcompat.widget.AppCompatImageButton ibAttach;

    public final androidx.appcompat.widget.AppCompatImageView ibRecord;

    public final androidx.appcompat.widget.AppCompatImageButton ibSend;

    public final androidx.appcompat.widget.AppCompatImageView ivLinkCover;

    public final androidx.appcompat.widget.AppCompatImageView ivSiteIcon;

    public final androidx.appcompat.widget.LinearLayoutCompat llBottom;

    public final androidx.appcompat.widget.LinearLayoutCompat llEmptyState;

    public final androidx.appcompat.widget.LinearLayoutCompat llParentMessage;

    /**
     * Slot 0 in ChatBinding, which is the root view that mapBindings finds by its layout tag;
     * ChatBinding clears that tag after construction.
     */
    public final android.widget.RelativeLayout rlRoot;

    /**
     * Filled from llSendInner (slot 31). Don't confuse it with layoutChatBox, which comes from
     * llSendMessage (slot 29).
     */
    public final androidx.appcompat.widget.LinearLayoutCompat layoutMessageInput;

    public final androidx.appcompat.widget.LinearLayoutCompat layoutChatBox;

    public final com.airbnb.lottie.LottieAnimationView lottieRecording;

    public final android.widget.ProgressBar progressBar;

    /**
     * Filled from rlAudioRecording, which is slot 36.
     */
    public final android.widget.RelativeLayout layoutRecording;

    /**
     * Filled from rlNoPermission, which is slot 27.
     */
    public final android.widget.RelativeLayout layoutPostingDisabled;

    public final androidx.recyclerview.widget.RecyclerView rvAttachments;

    public final androidx.recyclerview.widget.RecyclerView rvMessages;

    public final androidx.recyclerview.widget.RecyclerView rvReplies;

    /**
     * Typed as a HorizontalScrollView and filled from scrollMessageSuggestions, which is slot 24.
     */
    public final android.widget.HorizontalScrollView layoutSuggestion;

    /**
     * Filled from scrollReplies, which is slot 6.
     */
    public final androidx.core.widget.NestedScrollView nsvReplies;

    /**
     * A nested binding object rather than a View. ChatBinding passes null when slot 2 is empty, so
     * check this field before using it.
     */
    public final app.databinding.ShimmerLayoutBinding layoutShimmer;

    /**
     * Filled from tvReadMessage, which is slot 4.
     */
    public final android.widget.TextView txtUnreadCount;

    public final androidx.appcompat.widget.AppCompatTextView txtAudioDuration;

    /**
     * Filled from txtMessageSuggestion, which is slot 25.
     */
    public final androidx.appcompat.widget.AppCompatTextView txtSuggestion;

    /**
     * Filled from txtNoReplyPermission, which is slot 28.
     */
    public final androidx.appcompat.widget.AppCompatTextView txtPostingDisabled;

    /**
     * Filled from txtRepliesCount, which is slot 10.
     */
    public final androidx.appcompat.widget.AppCompatTextView txtViewOlderReplies;

    /**
     * Filled from txtSiteDescription, which is slot 20.
     */
    public final androidx.appcompat.widget.AppCompatTextView txtLinkDescription;

    public final androidx.appcompat.widget.AppCompatTextView txtSiteName;

    public final androidx.appcompat.widget.AppCompatTextView txtSiteTitle;

    public final androidx.appcompat.widget.AppCompatTextView txtTitleParentMessage;

    /**
     * Filled from unReadMessage (slot 3). The close icon beside it, unReadPillClose, keeps its
     * parameter name and is slot 5.
     */
    public final android.widget.LinearLayout layoutUnreadPill;

    public final android.widget.ImageView unReadPillClose;

    /**
     * Stores each argument in its field and does nothing else. The arguments are matched by
     * position, and eight of them are AppCompatTextView, so swapping two in a caller still
     * compiles but binds the wrong views.
     */
    protected ChatBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
                , androidx.appcompat.widget.LinearLayoutCompat btnJumpToEnd
                , com.google.android.material.card.MaterialCardView cardEdt
                , com.google.android.material.card.MaterialCardView cardLink
                , com.google.android.material.card.MaterialCardView cardMoreSuggestions
                , android.widget.FrameLayout containerSearchMentions
                , com.vanniktech.emoji.EmojiEditText edtChat
                , com.community.utils.FlowLayout flowFiles
                , android.widget.FrameLayout frameChannelsOnboarding
                , androidx.appcompat.widget.LinearLayoutCompat frameMentions
                , android.widget.FrameLayout frameParentMessage
                , androidx.appcompat.widget.AppCompatImageButton ibAttach
                , androidx.appcompat.widget.AppCompatImageView ibRecord
                , androidx.appcompat.widget.AppCompatImageButton ibSend
                , androidx.appcompat.widget.AppCompatImageView ivLinkCover
                , androidx.appcompat.widget.AppCompatImageView ivSiteIcon
                , androidx.appcompat.widget.LinearLayoutCompat llBottom
                , androidx.appcompat.widget.LinearLayoutCompat llEmptyState
                , androidx.appcompat.widget.LinearLayoutCompat llParentMessage
                , android.widget.RelativeLayout rlRoot
                , androidx.appcompat.widget.LinearLayoutCompat llSendInner
                , androidx.appcompat.widget.LinearLayoutCompat llSendMessage
                , com.airbnb.lottie.LottieAnimationView lottieRecording
                , android.widget.ProgressBar progressBar
                , android.widget.RelativeLayout rlAudioRecording
                , android.widget.RelativeLayout rlNoPermission
                , androidx.recyclerview.widget.RecyclerView rvAttachments
                , androidx.recyclerview.widget.RecyclerView rvMessages
                , androidx.recyclerview.widget.RecyclerView rvReplies
                , android.widget.HorizontalScrollView scrollMessageSuggestions
                , androidx.core.widget.NestedScrollView scrollReplies
                , app.databinding.ShimmerLayoutBinding shimmerLayout
                , android.widget.TextView tvReadMessage
                , androidx.appcompat.widget.AppCompatTextView txtAudioDuration
                , androidx.appcompat.widget.AppCompatTextView txtMessageSuggestion
                , androidx.appcompat.widget.AppCompatTextView txtNoReplyPermission
                , androidx.appcompat.widget.AppCompatTextView txtRepliesCount
                , androidx.appcompat.widget.AppCompatTextView txtSiteDescription
                , androidx.appcompat.widget.AppCompatTextView txtSiteName
                , androidx.appcompat.widget.AppCompatTextView txtSiteTitle
                , androidx.appcompat.widget.AppCompatTextView txtTitleParentMessage
                , android.widget.LinearLayout unReadMessage
                , android.widget.ImageView unReadPillClose
            ) {
        // ViewDataBinding uses _localFieldCount to size its observed-field tracking. ChatBinding
        // passes 0, so this binding observes nothing.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnScrollToBottom = btnJumpToEnd;
        this.cardChatInput = cardEdt;
        this.cardLinkPreview = cardLink;
        this.cardMoreSuggestions = cardMoreSuggestions;
        this.containerSearchMentions = containerSearchMentions;
        this.edtChat = edtChat;
        this.flowFiles = flowFiles;
        this.frameChannelsOnboarding = frameChannelsOnboarding;
        this.frameMentions = frameMentions;
        this.frameParentMessage = frameParentMessage;
        this.ibAttach = ibAttach;
        this.ibRecord = ibRecord;
        this.ibSend = ibSend;
        this.ivLinkCover = ivLinkCover;
        this.ivSiteIcon = ivSiteIcon;
        this.llBottom = llBottom;
        this.llEmptyState = llEmptyState;
        this.llParentMessage = llParentMessage;
        this.rlRoot = rlRoot;
        this.layoutMessageInput = llSendInner;
        this.layoutChatBox = llSendMessage;
        this.lottieRecording = lottieRecording;
        this.progressBar = progressBar;
        this.layoutRecording = rlAudioRecording;
        this.layoutPostingDisabled = rlNoPermission;
        this.rvAttachments = rvAttachments;
        this.rvMessages = rvMessages;
        this.rvReplies = rvReplies;
        this.layoutSuggestion = scrollMessageSuggestions;
        this.nsvReplies = scrollReplies;
        this.layoutShimmer = shimmerLayout;
        this.txtUnreadCount = tvReadMessage;
        this.txtAudioDuration = txtAudioDuration;
        this.txtSuggestion = txtMessageSuggestion;
        this.txtPostingDisabled = txtNoReplyPermission;
        this.txtViewOlderReplies = txtRepliesCount;
        this.txtLinkDescription = txtSiteDescription;
        this.txtSiteName = txtSiteName;
        this.txtSiteTitle = txtSiteTitle;
        this.txtTitleParentMessage = txtTitleParentMessage;
        this.layoutUnreadPill = unReadMessage;
        this.unReadPillClose = unReadPillClose;
    }

}
