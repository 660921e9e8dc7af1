/*
 * Chat-list filter types and a simple menu dialog. Each filter subclass fixes its title resource
 * and carries a mutable selected flag, false until set. MenuDialogFactory.builder gives a Builder
 * that takes a ListAdapter and a listener together. build hands both to a new MenuDialog, whose
 * AlertDialog lists the adapter's rows and calls the listener with the dialog and the tapped
 * position.
 */
package us.zoom.proguard

import android.content.Context
import android.widget.ListAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import us.zoom.videomeetings.R

/** A filter of the chat list, shown in the filter menu by its title. */
abstract class ChannelRepository(val titleRes: Int) {
    var isSelected: Boolean = false
}

class FilterAll : ChannelRepository(R.string.meeting_filter_all)

class FilterUnread : ChannelRepository(R.string.meeting_filter_unread)

class FilterMentioned : ChannelRepository(R.string.meeting_filter_mentioned)

class FilterFavorite : ChannelRepository(R.string.meeting_filter_favorite)

/** Builds a menu dialog over an adapter; a tap on an item calls the listener and closes the menu. */
object MenuDialogFactory {
    @JvmStatic
    fun builder(context: Context) = Builder(context)

    class Builder(private val context: Context) {
        private var adapter: ListAdapter? = null
        private var listener: ((Any?, Int) -> Unit)? = null

        fun setAdapter(adapter: ListAdapter, listener: (Any?, Int) -> Unit): Builder {
            this.adapter = adapter
            this.listener = listener
            return this
        }

        fun build(): MenuDialog = MenuDialog().also { it.adapter = adapter; it.listener = listener }
    }

    class MenuDialog : DialogFragment() {
        var adapter: ListAdapter? = null
        var listener: ((Any?, Int) -> Unit)? = null

        override fun onCreateDialog(savedInstanceState: android.os.Bundle?) =
            AlertDialog.Builder(requireContext())
                .setAdapter(adapter) { dialog, which -> listener?.invoke(dialog, which) }
                .create()

        fun show(fm: FragmentManager) {
            // The class name is the fragment tag, so every menu dialog uses the same tag.
            show(fm, MenuDialog::class.java.name)
        }
    }
}

/** An entry of the chat-list panel, ordered by sortOrder. */
class ChatPanelOptItem(val label: String, val sortOrder: Int)
