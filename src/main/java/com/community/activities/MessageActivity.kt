/*
 * Drives the chat screen from the extras and the ChannelsViewModel state. onCreate either opens
 * the given channel, asks for the entity's channel list, or sends CommunityAction.Dismiss. render
 * turns the results into the entity and channel fields and a MessageFragment in contentFrame. The
 * search and mentions list is added as a child of that MessageFragment, and the search header
 * replaces the normal header while the list is open. The drawer, member list and audio-room
 * buttons read the same two fields.
 */
package com.community.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.attachments.MessageFragment
import app.community.ChannelEntity
import app.community.ChannelModel
import app.community3.SearchTab
import app.databinding.ChannelHeaderBinding
import app.databinding.ExpandableListBinding
import app.mvi.ChannelMainResult
import app.mvi.ChannelsViewModel
import app.mvi.CommunityAction
import app.mvi.CommunityViewState
import app.mvi.EntitiesResult
import app.resources.LayoutIds
import app.resources.StringIds
import com.community.customeview.UnSearchAndMentionHeader

/**
 * The community chat screen: finds the member's community and its channels, then shows the chat of the
 * channel given in the extras ("ENTITY", "CHANNEL"; a push adds "IS_NOTIFICATION") or else of the first channel.
 * MessageFragment and MentionSearchFragment use its header (setHeaderVisible, showSearchHeader, showLoader).
 */
class MessageActivity : AppCompatActivity() {
    /**
     * Set first thing in onCreate; every other method, and the fragments that call the header
     * methods, rely on it.
     */
    lateinit var binding: ChannelHeaderBinding
    var searchFragment: MentionSearchFragment? = null
    private val viewModel: ChannelsViewModel by viewModels()
    private var entity: ChannelEntity? = null
    private var channel: ChannelModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_message)
        binding.ibBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.ibSearch.setOnClickListener { openSearch(SearchTab.SEARCH) }
        // Pops the search list from the chat's child back stack, where openSearch added it, and
        // brings the normal header back.
        binding.searchHeader.onBackClickListener = {
            searchFragment?.parentFragmentManager?.popBackStack()
            showSearchHeader(false)
        }
        binding.ibMenu.setOnClickListener { openDrawer() }
        // These pass the fields as they are at tap time; they are null until the extras or a
        // loaded result set them.
        binding.cardMembers.setOnClickListener { startActivity(Intent(this, ChannelDetailsActivity::class.java).putExtra("CHANNEL", channel).putExtra("ENTITY", entity)) }
        binding.ibAudioRoom.setOnClickListener { startActivity(Intent(this, AudioRoomsActivity::class.java).putExtra("CHANNEL", channel).putExtra("ENTITY", entity)) }
        viewModel.getViewState().observe(this) { render(it) }
        entity = intent.getParcelableExtra("ENTITY")
        channel = intent.getParcelableExtra("CHANNEL")
        // A recreated activity already has its chat fragment restored, so no event is sent and no
        // chat is opened; render's restored branch then only relabels the header.
        if (savedInstanceState != null) {
            // a search left open over the restored chat is closed again by the header's back arrow
            searchFragment = (supportFragmentManager.findFragmentById(binding.contentFrame.id) as? MessageFragment)
                ?.childFragmentManager?.fragments?.filterIsInstance<MentionSearchFragment>()?.lastOrNull()
            return
        }
        when {
            // No entity: send Dismiss and wait for render. Entity only: fetch its channels, with
            // an empty id when its uuid is null. Both: open the chat at once.
            entity == null -> viewModel.handleViewEvent(CommunityAction.Dismiss)
            channel == null -> viewModel.handleViewEvent(CommunityAction.FetchChannelList(entity?.uuid.orEmpty()))
            else -> openChannel()
        }
    }

    private fun render(state: CommunityViewState) {
        val entities = state.entitiesResult
        if (entities is EntitiesResult.Success) {
            entity = entities.entitiesResponse.results?.firstOrNull()
            entity?.let { viewModel.handleViewEvent(CommunityAction.FetchChannelList(it.uuid.orEmpty())) }
        }
        val channels = state.channelListResult
        if (channels is ChannelMainResult.Success) {
            // True when a chat fragment is already in contentFrame, as after recreation; that chat
            // is kept and only the header labels follow the loaded data.
            val restored = supportFragmentManager.findFragmentById(binding.contentFrame.id) != null
            entity = channels.channelMainResponse.entity ?: entity
            // Outside recreation the first channel of the response always replaces the field; when
            // the list is empty the field becomes null and openChannel shows nothing.
            if (!restored || channel == null) channel = channels.channelMainResponse.channels?.firstOrNull()
            if (restored) {
                binding.txtChannel.text = channel?.title ?: channel?.name
                binding.txtEntity.text = entity?.title
            } else {
                openChannel()
            }
        }
        // The shimmer shows while entities are Empty or channels are Loading; for example,
        // entities Success with channels Loading still shows it.
        showLoader(entities is EntitiesResult.Empty || channels is ChannelMainResult.Loading)
    }

    private fun openChannel() {
        val channel = channel ?: return
        binding.txtChannel.text = channel.title ?: channel.name
        binding.txtEntity.text = entity?.title
        // The launch extras reach the chat only for a notification launch; otherwise it gets null.
        val extras = if (intent.getBooleanExtra("IS_NOTIFICATION", false)) intent.extras else null
        supportFragmentManager.beginTransaction()
            .replace(binding.contentFrame.id, MessageFragment.newInstance(entity, channel, null, extras))
            .commit()
    }

    /** The side drawer (fragment_community_drawer in frame_drawer); its mentions row opens the mentions list. */
    private fun openDrawer() {
        // The drawer content is inflated into frame_drawer only once; later calls just open the
        // drawer again.
        if (binding.drawerFrame.childCount == 0) {
            val drawer: ExpandableListBinding = DataBindingUtil.inflate(layoutInflater, LayoutIds.fragment_community_drawer, binding.drawerFrame, true)
            drawer.imageButton.setOnClickListener { binding.drawerLayout.closeDrawers() }
            drawer.linearLayout.setOnClickListener {
                binding.drawerLayout.closeDrawers()
                openSearch(SearchTab.MENTIONS)
            }
        }
        binding.drawerLayout.openDrawer(binding.navView)
    }

    private fun openSearch(tab: SearchTab) {
        val fragment = MentionSearchFragment.newInstance(tab, channel?.uuid, entity?.uuid, channel?.title)
        // the search list is a child of the open chat (it reads its parentFragment as the MessageFragment)
        val chat = supportFragmentManager.findFragmentById(binding.contentFrame.id) as? MessageFragment ?: return
        searchFragment = fragment
        val title = if (tab == SearchTab.MENTIONS) getString(StringIds.mentions_tag) else channel?.title.orEmpty()
        binding.searchHeader.setData(UnSearchAndMentionHeader.SearchAndMentionHeaderData(title, entity?.title.orEmpty(), tab))
        showSearchHeader(true)
        // Making the chat the primary navigation fragment lets a system back press pop the search
        // list from the chat's child back stack before leaving the activity.
        supportFragmentManager.beginTransaction().setPrimaryNavigationFragment(chat).commit()
        // addToBackStack lets both the back press and the header's back arrow remove the list
        // again.
        chat.childFragmentManager.beginTransaction().add(chat.binding.containerSearchMentions.id, fragment).addToBackStack(null).commit()
    }

    fun showLoader(show: Boolean) {
        binding.shimmerLayout.root.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Only one of the two headers shows at a time; setHeaderVisible below touches only the normal
     * header and leaves the search header as it is.
     */
    fun showSearchHeader(show: Boolean) {
        binding.searchHeader.visibility = if (show) View.VISIBLE else View.GONE
        binding.normalHeader.visibility = if (show) View.GONE else View.VISIBLE
    }

    fun setHeaderVisible(visible: Boolean) {
        binding.normalHeader.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
