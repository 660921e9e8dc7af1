/*
 * Shows one channel chat in a FrameLayout built in code. onViewCreated observes the
 * ChannelsViewModel state and sends CommunityAction.Dismiss, and render reacts to each result. An
 * EntitiesResult.Success picks the first entity and asks for its channel list. A
 * ChannelMainResult.Success picks the first channel and puts a new MessageFragment into the
 * container, passing on the notification extras kept in the arguments. The entity and channel
 * fields are shared with the audio-room callback.
 */
package chat

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.attachments.MessageFragment
import app.community.ChannelEntity
import app.community.ChannelModel
import app.mvi.ChannelMainResult
import app.mvi.ChannelsViewModel
import app.mvi.CommunityAction
import app.mvi.CommunityViewState
import app.mvi.EntitiesResult
import com.community.activities.AudioRoomsActivity

/**
 * The "chat" tab of the community screen: finds the member's community and its first channel and shows that
 * channel's chat (MessageFragment) inside the tab. getChannelView() gives the community screen's audio-room
 * buttons the channel to open a room for.
 */
class ChatFragment : Fragment() {
    private val viewModel: ChannelsViewModel by viewModels()
    private var entity: ChannelEntity? = null
    private var channel: ChannelModel? = null
    private lateinit var container: FrameLayout

    interface ChannelView {
        fun onRecordAudioClicked()
    }

    /**
     * Starts the audio rooms screen with the current channel and entity; before a channel is known
     * the tap does nothing.
     */
    private val channelView = object : ChannelView {
        override fun onRecordAudioClicked() {
            val channel = channel ?: return
            startActivity(
                Intent(requireActivity(), AudioRoomsActivity::class.java)
                    .putExtra("CHANNEL", channel).putExtra("ENTITY", entity)
            )
        }
    }

    /**
     * Null until render has picked a channel, so callers can tell that no room can be opened yet.
     */
    fun getChannelView(): ChannelView? = if (channel != null) channelView else null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // The generated id gives the child fragment transaction in render a container to replace
        // into.
        container = FrameLayout(requireContext()).apply { id = View.generateViewId() }
        return container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getViewState().observe(viewLifecycleOwner) { render(it) }
        viewModel.handleViewEvent(CommunityAction.Dismiss)
    }

    private fun render(state: CommunityViewState) {
        val entities = state.entitiesResult
        if (entities is EntitiesResult.Success) {
            entity = entities.entitiesResponse.results?.firstOrNull()
            entity?.let { viewModel.handleViewEvent(CommunityAction.FetchChannelList(it.uuid.orEmpty())) }
        }
        val channels = state.channelListResult
        if (channels is ChannelMainResult.Success) {
            entity = channels.channelMainResponse.entity ?: entity
            // When the response has no channels the method returns here, leaving the previous
            // channel and the chat on screen in place; otherwise any chat already in the container
            // is replaced.
            channel = channels.channelMainResponse.channels?.firstOrNull() ?: return
            childFragmentManager.beginTransaction()
                .replace(container.id, MessageFragment.newInstance(entity, channel, null, arguments?.getBundle("EXTRAS")))
                .commit()
        }
    }

    companion object {
        fun newInstance(notificationExtras: Bundle?): ChatFragment = ChatFragment().apply {
            arguments = Bundle().apply { putBundle("EXTRAS", notificationExtras) }
        }
    }
}
