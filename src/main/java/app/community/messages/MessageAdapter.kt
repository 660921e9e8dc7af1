/*
 * Shows a newest-first list of MessageModel rows through a single layout. Each row's role comes
 * from its fields: a row with a uuid is a message, a row with only a date is a separator, and
 * isLoader and isNotificationNudge mark the other kinds. The fragment and its socket or paging
 * code change messageList through the add, update and remove methods, and each of those sends the
 * matching RecyclerView notification. Index 0 is the newest row, so "older" content goes to the
 * end of the list. The adapter also keeps lastReadUuid, which decides where the unread divider
 * appears.
 */
package app.community.messages

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters2.MessageFilesAdapter
import app.attachments.MessageFragment
import app.attachments.MessageLongClickListener
import app.community.BlockedUserList
import app.community.LinkPreview
import app.community.Member
import app.community.MessageDeleted
import app.community.MessageModel
import app.community.Reaction
import app.community3.CommunityUtils
import app.community3.ImageLoader
import app.community3.SearchTab
import app.databinding.ItemMessageBinding
import app.utils.getDateLabel
import com.community.activities.MentionSearchFragment

/**
 * The rows of a channel's chat, a thread's replies, or the mention / search results: messages (name, avatar, time,
 * text with mentions, files, link preview, reactions, reply count), date separators (a message with only createdAt),
 * the notification nudge row and loader rows. The list is newest first (the chat list is reverse-laid-out).
 */
class MessageAdapter @JvmOverloads constructor(
    private val activity: AppCompatActivity,
    private val fragment: MessageFragment?,
    val messageList: ArrayList<MessageModel>,
    private val blockedUserList: BlockedUserList?,
    private var lastReadUuid: String? = null,
    private val searchTab: SearchTab? = null,
    private val searchFragment: MentionSearchFragment? = null,
) : RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {

    /**
     * Keeps the view binding, so binding code can reach every view of ItemMessageBinding without
     * findViewById.
     */
    class MessageViewHolder(val binding: ItemMessageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = messageList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        MessageViewHolder(ItemMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Holders are reused, so every visibility and text is set both ways on each bind. Rows without
     * a uuid return early after the header, and their message block is already hidden, so stale
     * content from an earlier row never shows.
     */
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = messageList[position]
        val b = holder.binding
        // A separator is any row with no uuid that is neither a loader nor the notification nudge.
        // For such a row, getDateLabel builds the header text from the message.
        val isSeparator = message.uuid == null && !message.isLoader && !message.isNotificationNudge
        b.txtDateHeader.visibility = if (isSeparator) View.VISIBLE else View.GONE
        b.txtDateHeader.text = if (isSeparator) getDateLabel(message) else ""
        b.btnNotification.visibility = if (message.isNotificationNudge) View.VISIBLE else View.GONE
        b.btnNotification.setOnClickListener { app.utils.openAppSettings(activity) }
        b.rlMessage.visibility = if (message.uuid != null) View.VISIBLE else View.GONE
        // The unread divider appears on the row whose uuid matches lastReadUuid, but never at
        // position 0, which is the newest message.
        b.unReadMessageLayout.visibility =
            if (message.uuid != null && message.uuid == lastReadUuid && position > 0) View.VISIBLE else View.GONE
        if (message.uuid == null) return

        val member = message.member
        b.nameText.text = CommunityUtils.getDisplayName(member)
        ImageLoader.loadAvatar(b.ivUser, member?.avatar, b.txtInitials, CommunityUtils.getDisplayName(member), member?.uuid)
        b.txtTime.text = message.createdAt?.let { CommunityUtils.formatRelativeTime(it) }
        // A message counts as blocked if its own flag is set or if the blocked list holds an entry
        // whose userId equals the author's externalId. A blocked message hides its text, files and
        // link card and shows the unblock label instead.
        val blocked = message.blockedUser || blockedUserList?.any { it.userId == member?.externalId } == true
        b.txtUnblock.visibility = if (blocked) View.VISIBLE else View.GONE
        b.txtMessage.visibility = if (blocked) View.GONE else View.VISIBLE
        bindMessageText(activity, message, b.txtMessage)

        val files = message.metadata?.assets
        b.filesList.visibility = if (files.isNullOrEmpty() || blocked) View.GONE else View.VISIBLE
        // The files adapter needs the fragment, so without a fragment the list can be visible but
        // is left with whatever adapter it had before.
        if (!files.isNullOrEmpty() && fragment != null) {
            b.filesList.layoutManager = LinearLayoutManager(activity)
            b.filesList.adapter = MessageFilesAdapter(activity, fragment, message, ArrayList(files))
        }

        // Only the first link is previewed, and the card shows only when that link has a title.
        val link = message.metadata?.links?.firstOrNull()
        b.cardLink.visibility = if (link?.title != null && !blocked) View.VISIBLE else View.GONE
        b.txtSiteTitle.text = link?.title
        b.txtSiteName.text = link?.siteName
        b.txtSiteDescription.text = link?.description

        fragment?.showReactions(message, b.flowReactions)
        val replies = message.replyCount ?: 0
        // Reply counts are hidden in search results. Without a count the value defaults to 0, so
        // the label is hidden.
        b.txtReplies.visibility = if (replies > 0 && searchTab == null) View.VISIBLE else View.GONE
        b.txtReplies.text = app.utils.formatReplyCount(replies)
        b.txtReplies.setOnClickListener { fragment?.openThread(message, "replies") }
        // A tap on the row opens the thread only in search mode and only when a search fragment is
        // present. In the normal chat a tap does nothing.
        b.rlMessage.setOnClickListener {
            if (searchTab != null) searchFragment?.let { fragment?.openThread(message, "search", true) }
        }
        b.rlMessage.setOnLongClickListener(fragment?.let { MessageLongClickListener(message, it) })
    }

    /** The text with the "<@uuid>" mention markup shown as "@Name". */
    fun bindMessageText(activity: AppCompatActivity, message: MessageModel?, textView: TextView) {
        // Builds the text by replacing each "<@uuid>" from the mentions map with a bold "@" plus
        // the display name, then bolding @channel and @here. Newlines become <br> before parsing,
        // because HTML would otherwise fold them into spaces. For example, "Hi <@u1>\nok" with u1
        // mapped to Ann becomes "Hi <b>@Ann</b><br>ok". A null message gives empty text.
        var text = message?.message.orEmpty()
        message?.mentions?.forEach { (uuid, member) ->
            text = text.replace("<@$uuid>", "<b>@${CommunityUtils.getDisplayName(member)}</b>")
        }
        text = text.replace("<@channel>", "<b>@channel</b>").replace("<@here>", "<b>@here</b>")
        textView.text = Html.fromHtml(text.replace("\n", "<br>"), Html.FROM_HTML_MODE_COMPACT)
    }

    /** Fills in what a message from the socket lacks before it is shown. */
    fun prepareMessage(message: MessageModel): MessageModel {
        // Makes sure later reaction updates have a list to add to, so updateReaction and
        // showReactions never meet a null list for this message.
        if (message.reactions == null) message.reactions = ArrayList()
        return message
    }

    /**
     * A new message goes to index 0, the newest position, which is the bottom of the
     * reverse-laid-out chat.
     */
    fun addMessage(message: MessageModel) {
        messageList.add(0, message)
        notifyItemInserted(0)
    }

    /** Older messages go to the end of the list (top of the screen), newer ones to the start. */
    fun addMessages(messages: List<MessageModel>, older: Boolean = true) {
        // Older pages are added after the current last index, so the notified range starts at the
        // old size. For example, with 20 rows and 10 older messages, positions 20 to 29 are
        // announced.
        if (older) {
            val start = messageList.size
            messageList.addAll(messages)
            notifyItemRangeInserted(start, messages.size)
        } else {
            messageList.addAll(0, messages)
            notifyItemRangeInserted(0, messages.size)
        }
    }

    /**
     * Unlike addMessages, this redraws the whole list. A reload empties the list first and then
     * appends, so the given list replaces the old one in its existing order.
     */
    fun updateMessages(messages: List<MessageModel>, older: Boolean, reload: Boolean) {
        if (reload) messageList.clear()
        if (older || reload) messageList.addAll(messages) else messageList.addAll(0, messages)
        notifyDataSetChanged()
    }

    /**
     * The top loader sits at the end of the list, which is the top of the screen where older pages
     * load.
     */
    fun showTopLoader() = addLoader(messageList.size)

    /**
     * The bottom loader goes to index 0, below the newest message.
     */
    fun showBottomLoader() = addLoader(0)

    fun addLoadingFooterBottom() = addLoader(0)

    private fun addLoader(position: Int) {
        messageList.add(position, MessageModel(isLoader = true))
        notifyItemInserted(position)
    }

    /**
     * Removes every loader row wherever it sits. A full refresh happens only if at least one
     * loader was found.
     */
    fun hideLoaders() {
        val removed = messageList.removeAll { it.isLoader }
        if (removed) notifyDataSetChanged()
    }

    fun removeLoadingFooter() = hideLoaders()

    fun handleMessageDeleted(index: Int, deleted: MessageDeleted) = removeMessage(index, deleted)

    fun removeMessage(index: Int, deleted: MessageDeleted) {
        if (index in messageList.indices) removeMessageAt(index)
    }

    /**
     * An index outside the list is ignored, so a stale index from a socket event cannot throw.
     */
    fun removeMessageAt(index: Int) {
        if (index !in messageList.indices) return
        messageList.removeAt(index)
        notifyItemRemoved(index)
    }

    /**
     * Changing the marker can move the divider from one row to another, so every row is redrawn.
     */
    fun setLastReadMessage(uuid: String?) {
        lastReadUuid = uuid
        notifyDataSetChanged()
    }

    /**
     * Only the row at index is redrawn. Other rows pick up the new uuid the next time they are
     * bound.
     */
    fun setLastReadMessage(uuid: String?, index: Int) {
        lastReadUuid = uuid
        notifyItemChanged(index)
    }

    fun updateMember(index: Int, member: Member?) = notifyItemChanged(index)

    /**
     * An added reaction is appended only if no existing reaction has the same non-null uuid, so a
     * reaction without a uuid is always appended. A removal drops every reaction whose uuid or
     * reactionUuid equals the event's reactionUuid. An index out of range is ignored.
     */
    fun updateReaction(index: Int, reaction: Reaction) {
        val message = messageList.getOrNull(index) ?: return
        val reactions = message.reactions ?: ArrayList<Reaction>().also { message.reactions = it }
        if (reaction.isAdded) {
            if (reactions.none { it.uuid != null && it.uuid == reaction.uuid }) reactions.add(reaction)
        } else {
            reactions.removeAll { it.uuid == reaction.reactionUuid || it.reactionUuid == reaction.reactionUuid }
        }
        notifyItemChanged(index)
    }

    fun updateReplyToggle(index: Int, enabled: Boolean) {
        messageList.getOrNull(index)?.allowReplies = enabled
        notifyItemChanged(index)
    }

    /**
     * If the message has no metadata, the links are not stored, but the row is still redrawn.
     */
    fun updateLinkPreview(index: Int, linkPreview: LinkPreview) {
        val message = messageList.getOrNull(index) ?: return
        message.metadata?.links = linkPreview.links
        notifyItemChanged(index)
    }

    fun updateBlockStatus(index: Int, blocked: Boolean) {
        messageList.getOrNull(index)?.blockedUser = blocked
        notifyItemChanged(index)
    }

    fun clear() {
        messageList.clear()
        notifyDataSetChanged()
    }
}
