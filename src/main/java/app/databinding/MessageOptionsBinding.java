/*
 * Holds the views of a message options layout: an emoji text field, the body and reply-in-thread
 * layouts, a reactions list, and one text view per option. A subclass finds the views and passes
 * them to the protected constructor, which stores each one once; none is reassigned afterward.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vanniktech.emoji.EmojiEditText;

/**
 * Abstract, so that only a subclass that has found every view can build it.
 */
public abstract class MessageOptionsBinding extends ViewDataBinding {

    @NonNull
    public final EmojiEditText edtChat;

    /**
     * A layout wrapping the reply-in-thread row, stored alongside replyInThreadText, its separate
     * text field.
     */
    @NonNull
    public final LinearLayoutCompat replyInThreadLayout;

    /**
     * In the subclass shown this is the root view of the layout.
     */
    @NonNull
    public final LinearLayoutCompat bodyLayout;

    /**
     * A RecyclerView, so its contents come from an adapter set elsewhere rather than from this
     * binding.
     */
    @NonNull
    public final RecyclerView recentReactionsList;

    @NonNull
    public final AppCompatTextView blockUserText;

    @NonNull
    public final AppCompatTextView copyLinkText;

    @NonNull
    public final AppCompatTextView copyText;

    /**
     * An AppCompatTextView like the option fields beside it, stored the same way.
     */
    @NonNull
    public final AppCompatTextView disabledLabelText;

    @NonNull
    public final AppCompatTextView markUnreadText;

    @NonNull
    public final AppCompatTextView replyInThreadText;

    @NonNull
    public final AppCompatTextView reportMessageText;

    @NonNull
    public final AppCompatTextView reportUserText;

    @NonNull
    public final AppCompatTextView seeReactionsText;

    @NonNull
    public final AppCompatTextView viewInChannelText;

    /**
     * Ten of the parameters are AppCompatTextView, so a subclass that passes two of them out of
     * order still compiles and binds the wrong texts; the order must match the field order.
     */
    protected MessageOptionsBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            EmojiEditText edtChat,
            LinearLayoutCompat replyInThreadLayout,
            LinearLayoutCompat bodyLayout,
            RecyclerView recentReactionsList,
            AppCompatTextView blockUserText,
            AppCompatTextView copyLinkText,
            AppCompatTextView copyText,
            AppCompatTextView disabledLabelText,
            AppCompatTextView markUnreadText,
            AppCompatTextView replyInThreadText,
            AppCompatTextView reportMessageText,
            AppCompatTextView reportUserText,
            AppCompatTextView seeReactionsText,
            AppCompatTextView viewInChannelText
    ) {
        // The base constructor must run first; the subclass here passes localFieldCount 0.
        super(bindingComponent, root, localFieldCount);
        this.edtChat = edtChat;
        this.replyInThreadLayout = replyInThreadLayout;
        this.bodyLayout = bodyLayout;
        this.recentReactionsList = recentReactionsList;
        this.blockUserText = blockUserText;
        this.copyLinkText = copyLinkText;
        this.copyText = copyText;
        this.disabledLabelText = disabledLabelText;
        this.markUnreadText = markUnreadText;
        this.replyInThreadText = replyInThreadText;
        this.reportMessageText = reportMessageText;
        this.reportUserText = reportUserText;
        this.seeReactionsText = seeReactionsText;
        this.viewInChannelText = viewInChannelText;
    }
}
