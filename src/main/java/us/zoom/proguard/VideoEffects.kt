/*
 * Models the video-effects lists and fans their changes out to listeners. The use cases for
 * virtual backgrounds, filters and 3D avatars each build a list and track a selection. When the
 * selection changes, they tell a shared VideoEffectsEmitter, which calls every registered
 * VideoEffectsListener. Virtual backgrounds read images from an optional native manager, while the
 * filter and avatar lists start with only their built-in entries.
 */
package us.zoom.proguard

import us.zoom.feature.videoeffects.jnibridge.VideoBackgroundImageMgr

/** Video-effect events the effect view models listen to (all optional). */
interface VideoEffectsListener {
    /**
     * Every method has an empty body, so an implementer overrides only the events it needs.
     */
    fun onVBItemUpdated(item: VirtualBackgroundItem) {}

    fun onAvatarItemUpdated(item: AvatarItem) {}

    fun onAvatarItemStatusChanged(item: AvatarItem) {}

    fun launchCreateAvatarUI(item: AvatarItem? = null) {}

    fun onVideoFilterItemSelected(item: VideoEffectsEventC) {}

    fun onVideoFilterItemChanged(item: VideoEffectsEventC) {}
}

/** Download results of the native effect data the view models listen to (all optional). */
interface ViewModelCallbackListener {
    fun onCustom3DAvatarAllElementsInDefaultComponentDownloaded(result: Boolean) {}

    fun onCustom3DAvatarAllElementsInAvatarDownloaded(result: Boolean, type: Int, index: Int) {}

    fun onFaceMakeupDataDownloaded(result: Boolean, type: Int, index: Int, category: Int) {}
}

/** A set of listeners; add/register and remove/unregister are the same calls. */
open class ListenerSet<L> {
    protected val listeners = ArrayList<L>()

    fun addListener(l: L) {
        // Duplicates are ignored, so registering the same listener twice still yields one call per
        // event.
        if (!listeners.contains(l)) listeners.add(l)
    }

    fun removeListener(l: L) {
        listeners.remove(l)
    }

    fun register(l: L) = addListener(l)

    fun unregister(l: L) = removeListener(l)

    /**
     * Iterates a copy, so a listener may register or unregister during dispatch without a
     * ConcurrentModificationException; such changes take effect from the next event.
     */
    fun forEachListener(block: (L) -> Unit) = ArrayList(listeners).forEach(block)
}

/** Fans the native core's effect-data download results out to the view models. */
class CallbackDataSource : ListenerSet<ViewModelCallbackListener>()

/** Fans video-effect changes (items updated, selected) out to the view models. */
class VideoEffectsEmitter : ListenerSet<VideoEffectsListener>() {
    fun emitVBItemUpdated(item: VirtualBackgroundItem) = forEachListener { it.onVBItemUpdated(item) }

    fun emitAvatarItemUpdated(item: AvatarItem) = forEachListener { it.onAvatarItemUpdated(item) }

    fun emitVideoFilterItemSelected(item: VideoEffectsEventC) = forEachListener { it.onVideoFilterItemSelected(item) }
}

/** A virtual background: none, blur, the add button, or an image. */
class VirtualBackgroundItem(
    private val name: String,
    private val imagePath: String,
    private val type: Int = TYPE_IMAGE,
    private val selfAdded: Boolean = false,
) {
    private var selected = false
    /**
     * Starts as the name and can change without affecting getName, which selectItem matches on.
     */
    private var displayName: String = name

    fun isNoneItem() = type == TYPE_NONE
    fun isBlurItem() = type == TYPE_BLUR
    fun isAddItem() = type == TYPE_ADD
    fun isAvatar() = false
    fun isSelfAdded() = selfAdded
    fun getName() = name
    fun getImagePath() = imagePath
    fun isSelected() = selected
    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun getDisplayName() = displayName
    fun setDisplayName(name: String) {
        displayName = name
    }

    override fun toString() = "VirtualBackgroundItem(name=$name, type=$type, selected=$selected)"

    companion object {
        const val TYPE_NONE = 0
        const val TYPE_BLUR = 1
        const val TYPE_ADD = 2
        const val TYPE_IMAGE = 3
    }
}

/**
 * The virtual-background list: none, blur, the images of the native manager (null without the native core),
 * the images the user added, then the add button.
 */
class VirtualBackgroundUseCase(private val mgr: VideoBackgroundImageMgr?, private val emitter: VideoEffectsEmitter) {
    class State(private val items: List<VirtualBackgroundItem>) {
        fun getItems(): List<VirtualBackgroundItem> = items
    }

    /**
     * addItems stores paths here without handing them to the native manager.
     */
    private val custom = ArrayList<VirtualBackgroundItem>()
    /**
     * A position in the list that getState builds, with 0 being the none item. Because it is an
     * index and not an item, it points at whatever sits at that position when the list is rebuilt.
     */
    private var selectedIndex = 0
    private var processing = false

    fun getState(): State {
        // The none, blur, native and add items are new objects on every call; only the added
        // images are reused. For that reason selection compares fields, not identity.
        val items = ArrayList<VirtualBackgroundItem>()
        items.add(VirtualBackgroundItem("", "", VirtualBackgroundItem.TYPE_NONE))
        items.add(VirtualBackgroundItem("", "", VirtualBackgroundItem.TYPE_BLUR))
        // Without a manager the count is 0 and no native images appear; a null entry from
        // getItemByIndex is skipped.
        for (i in 0 until (mgr?.itemCount ?: 0)) {
            val native = mgr?.getItemByIndex(i) ?: continue
            items.add(VirtualBackgroundItem(native.name ?: "", native.path ?: "", VirtualBackgroundItem.TYPE_IMAGE, native.isSelfAddedVB))
        }
        items.addAll(custom)
        items.add(VirtualBackgroundItem("", "", VirtualBackgroundItem.TYPE_ADD))
        // For example, with two native images the list is none, blur, image, image, add, and a
        // selectedIndex of 1 marks blur.
        items.forEachIndexed { i, it -> it.setSelected(i == selectedIndex) }
        return State(items)
    }

    fun isProcessing() = processing

    /** Blur is never unavailable here: no avatar is on without the native core. */
    fun checkBlurUnavailable(item: VirtualBackgroundItem) = false

    fun isItemDisabled(item: VirtualBackgroundItem) = false

    fun canDeleteItem(item: VirtualBackgroundItem) = item.isSelfAdded()

    fun selectItem(item: VirtualBackgroundItem): Boolean {
        // Matches on path, name and the blur and add flags. The none, blur and add items all have
        // an empty name and path, so the two flags are what tell them apart.
        val index = getState().getItems().indexOfFirst {
            it.getImagePath() == item.getImagePath() && it.getName() == item.getName() && it.isBlurItem() == item.isBlurItem() && it.isAddItem() == item.isAddItem()
        }
        // Returns false, and emits nothing, for an item that is not in the list or is already
        // selected.
        if (index < 0 || index == selectedIndex) return false
        selectedIndex = index
        emitter.emitVBItemUpdated(item)
        return true
    }

    fun addItems(paths: List<String>): Boolean {
        // Each path becomes a self-added image named after the text after its last slash; for
        // example, "/a/b.jpg" gives "b.jpg". The result is true when at least one path was given.
        paths.forEach { custom.add(VirtualBackgroundItem(it.substringAfterLast('/'), it, VirtualBackgroundItem.TYPE_IMAGE, true)) }
        return paths.isNotEmpty()
    }

    fun deleteItem(item: VirtualBackgroundItem): Boolean {
        if (!canDeleteItem(item)) return false
        // The count taken before removeItem lets a drop afterwards show that the manager removed
        // the image.
        val nativeCount = mgr?.itemCount ?: 0
        mgr?.removeItem(item.getImagePath())
        // Counts as removed when an added image with this path was dropped or when the manager's
        // count fell. On success the selection resets to index 0, the none item.
        val removed = custom.removeAll { it.getImagePath() == item.getImagePath() } || (mgr?.itemCount ?: 0) < nativeCount
        if (removed) selectedIndex = 0
        return removed
    }
}

/** A video filter of the list. */
class VideoEffectsEventC(val type: Int, val index: Int, val name: String) {
    var isSelected = false
    var isDownloaded = true

    override fun toString() = "VideoEffectsEventC(type=$type, index=$index, name=$name)"
}

/** The video-filter list: "no filter" first; the native core adds the others once downloaded. */
class VideoFilterUseCase(private val emitter: VideoEffectsEmitter) {
    /**
     * Starts with one selected "no filter" entry of type 0 and index 0.
     */
    private val items = arrayListOf(VideoEffectsEventC(0, 0, "").also { it.isSelected = true })

    fun getItems(): List<VideoEffectsEventC> = items

    fun isUnavailableWithAvatars(item: VideoEffectsEventC) = false

    fun selectItem(item: VideoEffectsEventC): Boolean {
        if (item.isSelected) return false
        // Marks items by identity, so only an item taken from getItems can become selected.
        items.forEach { it.isSelected = it === item }
        emitter.emitVideoFilterItemSelected(item)
        return true
    }

    fun onFilterDownloaded(type: Int, index: Int) {
        items.firstOrNull { it.type == type && it.index == index }?.isDownloaded = true
    }
}

/** A 3D avatar of the list; the add button creates a customised one. */
class AvatarItem(
    val type: Int,
    val index: Int,
    val name: String,
    val isCreated: Boolean = false,
    val gender: Int = 0,
    val orientation: Int = 0,
    private val addButton: Boolean = false,
) {
    var isSelected = false

    fun isAddButton() = addButton

    override fun toString() = "AvatarItem(type=$type, index=$index, name=$name)"
}

/** The 3D-avatar list: "no avatar", the created avatars, then the add button. */
class AvatarUseCase(private val emitter: VideoEffectsEmitter) {
    private val created = ArrayList<AvatarItem>()
    private var selected: AvatarItem? = null
    private var processing = false

    fun getItems(): List<AvatarItem> {
        val items = ArrayList<AvatarItem>()
        // The "no avatar" entry uses index -1 and the add button uses index -2; both are new
        // objects on every call.
        items.add(AvatarItem(0, -1, ""))
        items.addAll(created)
        items.add(AvatarItem(0, -2, "", addButton = true))
        // A null selection marks the index -1 entry; otherwise only the identical created item is
        // marked.
        items.forEach { it.isSelected = it === selected || (selected == null && it.index == -1) }
        return items
    }

    fun reloadItems() {}

    fun isProcessing() = processing

    fun isCustomAvatarEnabled() = false

    /**
     * The item is not consulted: with MAX_CUSTOMIZED at 1000, the answer turns true once 1000
     * avatars exist.
     */
    fun exceedsMaxCustomizedCount(item: AvatarItem) = created.size >= MAX_CUSTOMIZED

    fun selectItem(item: AvatarItem): Boolean {
        if (selected === item) return false
        // Choosing the index -1 entry stores null, meaning no avatar; the emitter is told in both
        // cases.
        selected = if (item.index == -1) null else item
        emitter.emitAvatarItemUpdated(item)
        return true
    }

    fun applyAvatar(item: AvatarItem) = selectItem(item)

    fun removeAvatar(item: AvatarItem) = removeItem(item)

    fun removeItem(item: AvatarItem): Boolean {
        // Clears the selection first when it is this item, so the list then marks the no-avatar
        // entry.
        if (selected === item) selected = null
        return created.remove(item)
    }

    /** Creating an avatar needs the native avatar core, which is absent. */
    fun addItem() = false

    fun updateDownloadedItem(type: Int, index: Int) {}

    companion object {
        const val MAX_CUSTOMIZED = 1000
    }
}

/** Selects a customised avatar for editing. */
class CustomAvatarUseCase {
    fun selectCustomAvatar(item: AvatarItem) = item.isCreated
}

/** One update of the avatar screen: refresh, show the create screen, or show/hide the action sheet. */
class AvatarUiState(
    val isRefresh: Boolean = false,
    val showAvatarActions: Boolean = false,
    val showCreate: Boolean = false,
    val gender: Int = 0,
    val orientation: Int = 0,
    val avatarActionState: us.zoom.feature.videoeffects.ui.avatar.Zm3DAvaterActionState? = null,
) {
    fun needRefresh() = isRefresh
    fun needShowCreateActivity() = showCreate
    fun getCreateMode() = gender
    fun getAvatarIndex() = orientation
    fun needShowBottomSheet() = showAvatarActions && avatarActionState != null
    /**
     * Call this only after needShowBottomSheet returned true; with a null action state the !!
     * throws a NullPointerException.
     */
    fun getActionState() = avatarActionState!!
}
