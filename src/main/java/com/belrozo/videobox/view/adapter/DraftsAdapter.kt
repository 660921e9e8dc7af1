/*
 * Feeds a RecyclerView with draft or scheduled-message rows, binding each DraftItem into one
 * inflated row held by ViewHolder. The host passes the list through setItems, switches between
 * Normal and Edit through setMode, and receives events through Listener. onBindViewHolder runs the
 * click, background, avatar, info and content-description binders in that order. The selected set
 * and the mode are shared state that every binder reads, so each change to them is followed by a
 * notify call that rebinds the affected rows. Row click handlers reach the item and the Listener
 * only through weak references.
 */
package com.belrozo.videobox.view.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.belrozo.videobox.model.ZmBuddyMetaInfo
import com.belrozo.videobox.ptapp.ZMsgProtos
import com.belrozo.videobox.ptapp.mm.ZoomMessage
import com.belrozo.videobox.view.AvatarView
import java.lang.ref.WeakReference
import us.zoom.proguard.ChatAppPictureHelper
import us.zoom.proguard.ChatUiInstance
import us.zoom.proguard.ContactTagInfo
import us.zoom.proguard.DraftItem
import us.zoom.proguard.FontStyleHelper
import us.zoom.proguard.MessengerInstanceProvider
import us.zoom.proguard.SessionTitleInfo
import us.zoom.proguard.StringUtil
import us.zoom.proguard.TextIconUtils
import us.zoom.proguard.TimeTextFormatter
import us.zoom.videomeetings.R
import us.zoom.zmsg.view.ZmSessionBriefInfoTitleView
import us.zoom.zmsg.view.mm.MMZoomGroup

/**
 * 草稿和定时消息列表适配器
 */
class DraftsAdapter(
    private val type: DraftsAdapterType,
    /**
     * Context对象，用来获取资源等
     */
    private val context: Context?
) : RecyclerView.Adapter<DraftsAdapter.ViewHolder>() {

    /**
     * 数据类型草稿或定时消息
     */
    enum class DraftsAdapterType {
        /**
         * Draft rows are dated by getLastEditTime and labelled as last edited; Schedule rows are
         * dated by getScheduledTime and use the scheduled-time string.
         */
        Draft, // 草稿
        Schedule // 定时消息
    }

    /**
     * 状态，正常或编辑模式
     */
    enum class Mode {
        /**
         * In Normal mode rows show the avatar and menu button and answer click and long click; in
         * Edit mode both are hidden and a click toggles selection.
         */
        Normal, // 正常模式
        Edit // 编辑模式（选择模式）
    }

    /**
     * 列表项事件回调
     */
    interface Listener {
        /**
         * The menu button also calls this. The row's long-click handler returns the Boolean, so
         * true consumes the long press.
         */
        fun onItemLongClick(item: DraftItem?): Boolean
        fun onItemClick(item: DraftItem?)
        /**
         * selectedCount is the size of the selected set and count is the current list size; both
         * are sent after every mode switch, select-all toggle and single toggle of a listed item.
         */
        fun onSelectionChanged(selectedCount: Int, count: Int)
    }

    private var listener: Listener? = null
    /**
     * Null until setItems gets a non-null list; it holds a mutable copy, so removeItem and
     * refreshItem change only this copy.
     */
    private var items: MutableList<DraftItem>? = null
    /**
     * An insertion-ordered set, so getSelectedItems returns items in the order they were picked;
     * membership depends on DraftItem equality.
     */
    private val selectedItems: MutableSet<DraftItem> = linkedSetOf()
    private var mode = Mode.Normal

    /**
     * Each child view is looked up once, when the holder is created; the binders use safe calls on
     * every field.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layout = view.findViewById<ConstraintLayout>(R.id.layout)// 列表项
        val avatarView = view.findViewById<AvatarView>(R.id.avatar_view)// 头像
        val titleView = view.findViewById<ZmSessionBriefInfoTitleView>(R.id.sessionListItemTitleView)// 聊天标题（单聊是对方的名字，群聊是群名等）
        // title里面的名字
        val nameTextView =
            titleView?.initNameView(ChatUiInstance.getInstance())
        val checkImageView = view.findViewById<ImageView>(R.id.check_image_view)// 选中标志
        val uncheckImageView = view.findViewById<ImageView>(R.id.uncheck_image_view)// 未选中标志
        val dateTextView = view.findViewById<TextView>(R.id.datetime_textview)// 日期
        val replyToTextView = view.findViewById<TextView>(R.id.replyto_textview)// reply to 文字
        val contentTextView =
            view.findViewById<TextView>(R.id.content_textview)// 消息内容
        val fileImageView = view.findViewById<ImageView>(R.id.file_imageview)// 文件标志
        val fileTextView = view.findViewById<TextView>(R.id.file_textview)// 文件标志后面的文字
        val menuButton = view.findViewById<ImageButton>(R.id.menu_image_button)// 更多按钮
        val e2eFlagView =
            view.findViewById<ImageView>(R.id.imgE2EFlag)// e2e标志
        val progressIndicator =
            view.findViewById<CircularProgressIndicator>(R.id.progress_indicator)// 进度指示

    }

    /**
     * 设置列表项事件回调
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * A non-null list is copied and every row is redrawn; a null list clears the field and returns
     * without notifying.
     */
    fun setItems(items: List<DraftItem>?) {
        if (items == null) {
            this.items = null
            return
        }
        this.items = items.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * 从列表中删除一个Item
     */
    fun removeItem(item: DraftItem?) {
        // The index is read before removal so the notify calls refer to the old position.
        if (item == null || items?.contains(item) == false) {
            return
        }
        val index = items?.indexOf(item) ?: -1
        if (index < 0) {
            return
        }

        if (items?.remove(item) != true) {
            return
        }
        notifyItemRemoved(index)
        // The rows after the removed one shift up and need new positions. Example: removing index
        // 1 from 4 items leaves 3, so the range starts at 1 with count 3 - 1 = 2.
        notifyItemRangeChanged(index, (items?.size ?: 0) - index)
    }

    /**
     * 切换模式，同时清空已选中的Item
     * @param mode 模式，正常模式或编辑模式（可多选）
     */
    fun setMode(mode: Mode) {
        // The selection is cleared and 0 is reported before the mode changes, so the host resets
        // its selection UI before the full redraw shows the new mode.
        selectedItems.clear()
        listener?.onSelectionChanged(0, items?.size ?: 0)
        this.mode = mode
        notifyDataSetChanged()
    }

    /**
     * 更新列表项
     */
    fun refreshItem(item: DraftItem?) {
        // When the list already holds an equal but different instance, removing it and
        // re-inserting at the same index puts the passed instance in its place before the row is
        // rebound.
        if (item == null || items?.contains(item) == false) {
            return
        }
        val index = items?.indexOf(item) ?: -1
        if (index < 0) {
            return
        }
        if (items?.remove(item) != true) {
            return
        }
        items?.add(index, item)
        notifyItemChanged(index)
    }

    /**
     * 获取当前选中的Item
     */
    fun getSelectedItems(): List<DraftItem> {
        // Returns a copy, so later selection changes do not alter the list the caller holds.
        return selectedItems.toList()
    }

    /**
     * 全选或取消全选
     */
    fun toggleSelectAll() {
        // Only a non-empty selection as large as the list counts as all selected. Example: 3 of 3
        // selected clears to 0; 2 of 3 adds every item, and the set drops duplicates, giving 3.
        if (selectedItems.size != 0 && selectedItems.size == (items?.size ?: 0)) {
            // 如果已经全选，再点击就是取消全选了
            selectedItems.clear()
        } else {
            // 如果没有全选，就开始全选
            items?.let {
                selectedItems.addAll(it)
            }
        }
        // Every row's background, check icons and description may change, so all rows are rebound
        // before the new counts are reported.
        notifyDataSetChanged()
        listener?.onSelectionChanged(selectedItems.size, items?.size ?: 0)
    }

    /**
     * 统计样式中带文件路径的条目数
     */
    private fun getFontStyleFileCount(style: ZMsgProtos.FontStyle?): Int {
        // Counts style entries whose filePath is non-empty; a null style gives 0.
        var count = 0
        if (style == null) {
            return 0
        }
        for (styleItem in style.itemList) {
            if (!StringUtil.isEmptyOrNull(styleItem.filePath)) {
                count++
            }
        }
        return count
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * 创建列表Item的viewHolder
     * @param parent 这个item的主人，都是recyclerView
     * @param viewType 类型，这里没用
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.zm_mm_draft_item_view, parent, false)
        return ViewHolder(view)
    }

    /**
     * 把数据绑定到holder中的控件
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With no list set, the row is left unbound.
        val item = items?.get(position) ?: return
        bindClickListeners(holder, item)
        updateBackground(holder, item)
        bindAvatar(holder, item)
        bindItemInfo(holder, item)
        // Must run last, because it copies the name, date, reply and content texts that bindAvatar
        // and bindItemInfo have just written.
        updateContentDescription(holder, item)
    }

    private fun updateContentDescription(holder: ViewHolder, item: DraftItem?) {

        // Builds the spoken label one line at a time. In Edit mode a selected or unselected line
        // comes first, then the recipient heading, name, date, reply-to, content and file texts; a
        // missing view or context gives an empty line.
        val des = StringBuilder()
        if (mode == Mode.Edit) {//如果是选择模式
            //是不是处于选中状态
            des.append(
                if (selectedItems.contains(item)) {
                    context?.getString(R.string.zm_draft_ax_selected_478534) ?: ""
                } else {
                    context?.getString(R.string.zm_draft_ax_unselected_478534) ?: ""
                }
            ).append("\n")
        }
        des.append(context?.getString(R.string.zm_draft_tab_accessibility_recipient_426252) ?: "").append(
            "\n"
        )
            .append(holder.nameTextView?.text ?: "").append("\n")
            .append(holder.dateTextView?.text ?: "").append("\n")
            .append(holder.replyToTextView?.text ?: "").append("\n")
            .append(holder.contentTextView?.text ?: "").append("\n")
            .append(holder.fileTextView?.text ?: "")

        // Set on the layout, which takes the clicks; the name view is excluded from accessibility
        // in bindAvatar, so the name is read only here.
        holder.layout?.contentDescription = des.toString()
    }

    private fun updateBackground(holder: ViewHolder, item: DraftItem?) {
        // Without a context no background is set at all.
        val context = context ?: return

        // 是默认模式（不让选择）的话，就直接设置背景为默认
        if (mode == Mode.Normal) {
            holder.layout?.background = context.getDrawable(R.drawable.zm_mm_draft_item_background)
            return
        }

        // Edit 模式，再根据选中状态设置item的背景
        holder.layout?.background = context.getDrawable(
            if (item != null && selectedItems.contains(item)) {
                R.drawable.zm_mm_draft_item_background_checked
            } else {
                R.drawable.zm_mm_draft_item_background_unchecked
            }
        )
    }

    private fun bindClickListeners(holder: ViewHolder, item: DraftItem?) {
        // With no item, no listener is attached and the menu visibility is left as it was.
        item ?: return// 如果为空直接去掉

        // 用了弱引用
        val weakItem = WeakReference<DraftItem>(item)
        val activityReference = WeakReference(listener)

        // Each branch sets the layout's click listener again, because a recycled row may carry one
        // from the other mode.
        if (mode == Mode.Normal) {//默认模式
            holder.menuButton?.visibility = View.VISIBLE
            holder.layout?.setLongClickable(true)// 设置为可长按
            holder.layout?.setOnLongClickListener(
                ItemLongClickListener(weakItem, activityReference)
            )// 长按回调 onItemLongClick()
            holder.layout?.setOnClickListener(
                ItemClickListener(weakItem, activityReference)
            )// 点击回调 onItemClick()
            holder.menuButton?.setOnClickListener(
                MenuClickListener(weakItem, activityReference)
            )
        } else {//编辑模式，不可长按，布局点击是 SelectionToggleListener
            holder.menuButton?.visibility = View.GONE
            // The long-click listener from Normal mode may still be attached, but with
            // long-clickable off the view does not detect long presses.
            holder.layout?.setLongClickable(false)
            // This handler holds the adapter directly, because it changes the adapter's selected
            // set and calls notifyItemChanged.
            holder.layout?.setOnClickListener(
                SelectionToggleListener(
                    weakItem,
                    this,
                    activityReference
                )
            )
        }
    }

    private fun bindAvatar(holder: ViewHolder, item: DraftItem?) {
        item ?: return
        holder.e2eFlagView?.visibility = View.GONE

        // 找到聊天对象
        val mzm = MessengerInstanceProvider.getInstance().zoomMessenger ?: return
        // A missing messenger or session returns here, before the mode-dependent avatar and check
        // icons below are set.
        val chatSession = mzm.getSessionById(item.getSessionId()) ?: return

        // Looked up for every session. For a one-to-one session with no buddy, neither branch
        // below runs, and params stays null.
        val zoomBuddy = mzm.getBuddyWithJID(item.getSessionId())

        // 是否处于消息免打扰状态
        val ns = ChatUiInstance.getInstance().getNotificationSettingMgr()
        // A null settings manager leaves isMuted null, and that counts as not muted everywhere below.
        val isMuted: Boolean? = ns?.isMutedSession(item.getSessionId())

        val isGroup = chatSession.isGroup // 是不是群聊
        var params: AvatarView.Params? = null
        // Collects the contact tag and the muted flag; it is applied to the title view only in
        // Normal mode.
        val bgColor = SessionTitleInfo()
        // 聊天名字颜色，如果被免打扰了，名字用次要颜色
        holder.nameTextView?.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            13.0f
        )
        // Excluded from accessibility because the layout's content description already reads the
        // name.
        holder.nameTextView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        holder.nameTextView?.context?.let {
            holder.nameTextView?.setTextColor(
                ContextCompat.getColor(
                    it,
                    if (isMuted == true) R.color.zm_v2_txt_secondary else R.color.zm_v2_txt_primary
                )
            )
        }
        //单聊
        if (!isGroup && zoomBuddy != null) {
            // 显示名字
            holder.nameTextView?.text = zoomBuddy.screenName

            // A null meta info here, or null avatar params below, returns and skips the
            // mode-dependent block at the end.
            val zoomBuddyMetaInfo =
                ZmBuddyMetaInfo.fromZoomBuddy(zoomBuddy, MessengerInstanceProvider.getInstance())
                    ?: return

            // 标题上的联系人标签信息
            bgColor
                .setContactTag(
                    ContactTagInfo(
                        zoomBuddyMetaInfo.isZoomRoomContact,
                        zoomBuddyMetaInfo.isRobot,
                        zoomBuddyMetaInfo.isExternalUser(),
                        zoomBuddyMetaInfo.getAccountStatus()
                    )
                )
            //默认头像
            params = ChatAppPictureHelper.getAvatarParams(zoomBuddyMetaInfo) ?: return
            //群聊
        } else if (isGroup) {
            val zoomGroup = mzm.getGroupById(item.getSessionId())
            val group = zoomGroup?.let {
                MMZoomGroup.initWithZoomGroup(
                    it,
                    MessengerInstanceProvider.getInstance()
                )
            }

            // Group avatars start from Params(0, true). The when picks the first match:
            // announcement, then isPMCRecurring, then isPMCGroup, then room (public or private),
            // then the plain group icon.
            params = AvatarView.Params(0, true)

            when {
                MessengerInstanceProvider.getInstance().isAnnouncement(item.getSessionId())
                -> params =
                    params.setResource(
                        R.drawable.zm_ic_announcement,
                        null
                    )

                group?.isPMCRecurring == true
                -> params =
                    params.setResource(
                        R.drawable.zm_ic_pmc_recurring,
                        null
                    )

                group?.isPMCGroup == true
                -> params =
                    params.setResource(R.drawable.zm_ic_pmc, null)

                // Inside this branch zoomGroup is smart-cast to non-null, so isPublicRoom can be
                // read directly.
                zoomGroup?.isRoom == true
                -> {
                    params = if (zoomGroup.isPublicRoom) {
                        params.setResource(R.drawable.zm_ic_avatar_room, null)
                    } else {
                        params.setResource(R.drawable.zm_ic_avatar_private_room, null)
                    }
                }

                else
                -> params =
                    params.setResource(R.drawable.zm_ic_avatar_group, null)
            }

            // 标题中的免打扰状态
            bgColor.setMuted(isMuted == true)
            // A missing group gives an empty name, not the previous row's name.
            holder.nameTextView?.text = zoomGroup?.groupName ?: ""
            // The E2E flag is only shown for group chats; every other row has it hidden at the
            // start of the bind.
            holder.e2eFlagView?.visibility =
                if (group?.isE2E == true) View.VISIBLE else View.GONE
        }

        // 编辑模式（选择模式）下隐藏头像，显示选择状态图标
        if (mode == Mode.Edit) {
            if (selectedItems.contains(item)) {
                holder.avatarView?.visibility = View.INVISIBLE

                // 图标，圆圈还是勾
                holder.uncheckImageView?.visibility = View.GONE
                holder.checkImageView?.visibility = View.VISIBLE
            } else {
                holder.avatarView?.visibility = View.INVISIBLE

                // 图标，圆圈还是勾
                holder.uncheckImageView?.visibility = View.VISIBLE
                holder.checkImageView?.visibility = View.GONE
            }
        } else {
            // 默认模式下显示titleView 和 avatarView（头像）
            holder.titleView?.setTitleInfo(bgColor, false)
            // params is null when neither session branch ran; setAvatar is then skipped.
            if (params != null) {
                holder.avatarView?.setAvatar(params)
            }
            holder.avatarView?.visibility = View.VISIBLE

            // 图标，圆圈还是勾
            holder.uncheckImageView?.visibility = View.GONE
            holder.checkImageView?.visibility = View.GONE
        }
    }

    private fun bindItemInfo(holder: ViewHolder, item: DraftItem?) {
        item ?: return

        val context = context
        //日期文字：草稿用最后编辑时间，定时消息用定时时间
        val lastEditDate =
            if (context != null)
                if (TimeTextFormatter.dayOf(System.currentTimeMillis())
                    != TimeTextFormatter.dayOf(
                        if (type == DraftsAdapterType.Draft) item.getLastEditTime() else item.getScheduledTime()
                    )
                ) TimeTextFormatter.formatDate(
                    context,
                    if (type == DraftsAdapterType.Draft) item.getLastEditTime() else item.getScheduledTime()
                )
                else TimeTextFormatter.formatTime(
                    if (type == DraftsAdapterType.Draft) item.getLastEditTime() else item.getScheduledTime()
                ) else ""
        // Drafts get "label, date" via String.format; scheduled rows pass the date as the argument
        // of their resource string. Without a context both texts are empty.
        val dateText = if (context != null) {
            if (type == DraftsAdapterType.Draft) String.format(
                "%s, %s",
                context.getString(R.string.zm_draft_tab_last_edited_426252),
                lastEditDate
            )
            else context.getString(R.string.zm_scheduled_message_scheduled_time_479453, lastEditDate)
        } else ""

        //日期文字
        holder.dateTextView?.text = dateText

        // Reset on every bind, so a recycled row shows progress only when this item's state calls
        // for it.
        holder.progressIndicator?.visibility = View.GONE
        // A sync state of -1 or a non-zero error code means a sync error. Otherwise a synced item
        // keeps its date and shows progress for states 2 and 3, and an unsynced item shows the
        // local-draft text in place of the date.
        if (item.getSyncState() != -1 && item.getErrorCode() == 0) {
            if (item.isSynced()) {
                // 状态为2或3时显示进度
                if (item.getSyncState() == 2 || item.getSyncState() == 3) {
                    holder.progressIndicator?.visibility = View.VISIBLE
                }
            } else {
                holder.dateTextView?.text =
                    context?.getText(R.string.zm_draft_tab_local_draft_478534) ?: ""//本地草稿
            }
        } else {
            val warning =
                context?.getString(R.string.zm_draft_tab_sync_error_warning_478534) ?: "[warning]"
            val syncError =
                context?.getString(R.string.zm_draft_tab_sync_error_478534) ?: ""
            // The warning text is written first so that replaceTextWithIcon can find that same
            // string and swap it for a 16sp warning icon; both calls must use the same text,
            // including the "[warning]" fallback.
            holder.dateTextView?.text = String.format("%s %s", warning, syncError)

            if (holder.dateTextView != null) {
                TextIconUtils.replaceTextWithIcon(
                    holder.dateTextView,
                    context?.getString(R.string.zm_draft_tab_sync_error_warning_478534)
                        ?: "[warning]",
                    R.drawable.zm_ic_warning,
                    context?.resources?.getDimension(R.dimen.zm_ui_kit_text_size_16sp)?.toInt() ?: 0,
                    context?.resources?.getDimension(R.dimen.zm_ui_kit_text_size_16sp)?.toInt() ?: 0
                )
            }
        }

        // 草稿内容
        holder.contentTextView?.let {
            // Styling applies only when the raw content is non-null and a style exists; a null
            // result from applyFontStyle keeps the plain text.
            var content: CharSequence = item.getContent() ?: ""
            val style = item.getFontStyle()
            if (item.getContent() != null && style != null) {//处理了特殊样式
                content = FontStyleHelper.applyFontStyle(content, style, MessengerInstanceProvider.getInstance()) ?: content
            }
            it.text = content
        }
        //文件个数
        val fileCount = item.getFileCount() + item.getImageCount()

        // maxLines trades content lines for the file line: 2 lines without attachments, 1 with
        // them.
        if (fileCount == 0) {//没文件：消息最多显示两行
            holder.contentTextView?.maxLines = 2
            holder.fileImageView?.visibility = View.GONE
            holder.fileTextView?.visibility = View.GONE

        } else {//有文件：消息只显示一行
            holder.contentTextView?.maxLines = 1
            holder.fileImageView?.visibility = View.VISIBLE
            holder.fileTextView?.visibility = View.VISIBLE
            //有图片
            if (item.getImageCount() > 0) {
                holder.fileTextView?.text = context?.resources?.getQuantityString(
                    R.plurals.zm_draft_tab_image_426252,
                    item.getImageCount(),
                    item.getImageCount()
                )
            }
            //有文件：按文件和图片总数显示
            if (item.getFileCount() > 0) {
                // Runs after the image branch, so when both are present the file plural overwrites
                // the image text and counts both. Example: 2 images and 1 file gives the file
                // plural with 3.
                holder.fileTextView?.text = context?.resources?.getQuantityString(
                    R.plurals.zm_draft_tab_file_426252,
                    item.getFileCount() + item.getImageCount(),
                    item.getFileCount() + item.getImageCount()
                )
            }
            //文件文字为空时，文件内容就不显示了
            if (StringUtil.isEmptyText(holder.fileTextView?.text)) {
                holder.contentTextView?.maxLines = 2
                holder.fileImageView?.visibility = View.GONE
                holder.fileTextView?.visibility = View.GONE
            }
        }

        // Checks the text actually set, so content that is empty after styling hides the view.
        if (StringUtil.isEmptyText(holder.contentTextView?.text)) {
            holder.contentTextView?.visibility = View.GONE
        } else {
            holder.contentTextView?.visibility = View.VISIBLE
        }

        // Without the messenger, the method returns before the reply-to line is touched.
        val mzm = MessengerInstanceProvider.getInstance().zoomMessenger ?: return

        val threadID = item.getSessionId()// 聊天ID
        val node = item.getThreadId()// 被回复消息的ID
        var message: ZoomMessage? = null

        //回复发送者
        val replySenderName: String
        // Only a non-empty thread id triggers a lookup. A missing provider, message or sender name
        // gives an empty name, and the reply line is then hidden.
        if (StringUtil.isEmptyOrNull(node)) {
            replySenderName = ""
        } else {
            message = mzm.threadDataProvider?.getMessagePtr(threadID, node)
            replySenderName = message?.senderName ?: ""
        }
        //回复发送者，被回复的消息的消息发送者
        if (!StringUtil.isEmptyOrNull(replySenderName)) {
            // A null context sets null text here, while the line is still made visible.
            holder.replyToTextView?.text =
                context?.getString(R.string.zm_draft_tab_reply_to_478534, replySenderName)
            holder.replyToTextView?.visibility = View.VISIBLE
        } else {
            holder.replyToTextView?.text = ""
            holder.replyToTextView?.visibility = View.GONE
        }

    }

    /**
     * Toggles the item in the adapter's selected set first. Only if the item is still in the list
     * is its row rebound and the new counts reported.
     */
    private class SelectionToggleListener internal constructor(
        private val itemReference: WeakReference<DraftItem>,
        private val adapter: DraftsAdapter,
        private val listenerReference: WeakReference<Listener?>
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val item = itemReference.get() ?: return
            if (adapter.selectedItems.contains(item)) {//是否已被选择
                adapter.selectedItems.remove(item)// 把选择去掉
            } else {
                adapter.selectedItems.add(item)// 选择
            }

            // An item no longer in the list keeps its changed selection state, but no row is
            // redrawn and the listener is not told.
            if (adapter.items?.contains(item) == false) {//列表中是否有该item
                return
            }
            val index = adapter.items?.indexOf(item) ?: -1
            if (index < 0) {//找不到该item
                return
            }
            adapter.notifyItemChanged(index)
            listenerReference.get()?.onSelectionChanged(
                adapter.selectedItems.size,
                adapter.items?.size ?: 0
            )
        }
    }

    /**
     * The menu button goes through onItemLongClick, so the host handles both the same way; the
     * returned Boolean is ignored.
     */
    private class MenuClickListener internal constructor(
        private val weakItem: WeakReference<DraftItem>,
        private val activityReference: WeakReference<Listener?>
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val item = weakItem.get() ?: return
            activityReference.get()?.onItemLongClick(item)//菜单按钮同样回调长按事件
        }
    }

    private class ItemClickListener internal constructor(
        private val weakItem: WeakReference<DraftItem>,
        private val activityReference: WeakReference<Listener?>
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val item = weakItem.get() ?: return
            activityReference.get()?.onItemClick(item)
        }
    }

    private class ItemLongClickListener internal constructor(
        private val itemReference: WeakReference<DraftItem>,
        private val activityReference: WeakReference<Listener?>
    ) : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            val item = itemReference.get() ?: return false
            // Returns false when the item or the Listener is gone, so the press counts as not
            // handled.
            return activityReference.get()?.onItemLongClick(item) ?: false
        }
    }
}
