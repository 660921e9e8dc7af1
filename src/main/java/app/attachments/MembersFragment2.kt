/*
 * Lists a channel's members one page at a time and loads the next page when the list is scrolled
 * to its bottom. onViewCreated sets up the list and asks for the first page. fetchMessages sends a
 * FetchChannelMembers action to the ChannelsViewModel shared with the activity, and the results
 * come back through renderState. On success the new members are appended and offset grows by their
 * count, so the next request starts after them. isLoading blocks a second scroll-triggered request
 * while one is pending.
 */
package app.attachments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters2.PastSessionAdapter
import app.community.ChannelModel
import app.community.MemberDetails
import app.community3.ProgressDialogHelper
import app.databinding.MembersBinding
import app.mvi.ChannelsViewModel
import app.mvi.CommunityAction
import app.mvi.CommunityViewState
import app.mvi.MembersResult
import app.mvi.MviFragment
import app.mvi.tagOf
import app.resources.LayoutIds
import com.community.activities.ChannelDetailsActivity
import java.time.Instant

class MembersFragment2 : MviFragment<CommunityViewState, CommunityAction, ChannelsViewModel>() {

    /**
     * activityViewModels gives the view model scoped to the hosting activity, so state such as
     * channelMembersResult is shared with other fragments of that activity.
     */
    override val viewModel: ChannelsViewModel by activityViewModels()
    private val logTag = "MembersFragment"
    private var isLoading: Boolean = false
    private var isLastPage: Boolean = false
    /**
     * Number of members received so far, used as the start of the next page.
     */
    private var offset = 0L
    private var adapter: PastSessionAdapter? = null
    lateinit var binding: MembersBinding

    companion object {
        fun newInstance(channelModel: ChannelModel) = MembersFragment2().apply {
            arguments = Bundle().apply {
                putParcelable("CHANNEL", channelModel)
            }
        }
    }

    override fun renderState(viewState: CommunityViewState) {
        // A Loading result does nothing here, and a null result leaves the list as it is.
        viewState.channelMembersResult?.let { result ->
            when (result) {
                is MembersResult.Success -> {
                    ProgressDialogHelper.dismissProgress()
                    onFetchSuccess(result)
                }
                is MembersResult.Error -> {
                    // An error dismisses the dialog, removes the progress row and clears isLoading,
                    // so a later scroll to the bottom can retry the fetch.
                    ProgressDialogHelper.dismissProgress()
                    adapter?.hideProgressItem()
                    isLoading = false
                }
                is MembersResult.Loading -> {
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // binding is assigned before super.onCreateView runs, and its root is returned as the
        // fragment's view.
        binding = DataBindingUtil.inflate(
            inflater,
            LayoutIds.fragment_members,
            container,
            false
        )
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val channelModel = arguments?.getParcelable<ChannelModel>("CHANNEL")
        setupRecyclerView()
        fetchMessages()
    }

    /** Asks for the next page of the channel's members (the entity is the hosting ChannelDetailsActivity's). */
    private fun fetchMessages() {
        Log.d(logTag, "fetchMessages: ${Instant.now()}")
        val channel = arguments?.getParcelable<ChannelModel>("CHANNEL")
        // The page size is 20, so with offset 40 this asks for members 40 to 59. If the activity
        // is not a ChannelDetailsActivity, the entity id is passed as null.
        viewModel.handleViewEvent(CommunityAction.FetchChannelMembers((activity as? ChannelDetailsActivity)?.entity?.uuid, channel?.uuid, offset, 20L))
    }

    private fun setupRecyclerView() {
        binding.membersList.layoutManager = LinearLayoutManager(requireActivity())
        // Adapter with no initial items
        adapter = PastSessionAdapter(requireActivity() as AppCompatActivity, ArrayList<MemberDetails>())
        binding.membersList.adapter = adapter

        // Add scroll listener for infinite scrolling
        binding.membersList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false once the list cannot scroll further down, which
                // means at its bottom end, and also when all rows fit on screen.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!isLoading && !isLastPage) {
                        Log.d(tagOf(this), "onScrollStateChanged: TOP")
                        // isLoading is set before the request, so further scroll events start no
                        // new fetch until renderState clears the flag.
                        isLoading = true
                        adapter?.showProgressItem()
                        fetchMessages()
                    }
                }
            }
        })
    }


    private fun onFetchSuccess(
        response: MembersResult.Success,
    ) {
        // The progress row is removed before the new items are added.
        adapter?.hideProgressItem()
        isLoading = false
        response.membersResponse.results?.forEach { adapter?.addItem(MemberDetails(it)) }
        // offset advances by the count actually returned, for example 0, then 20, then 27 when
        // pages of 20 and 7 arrive. A null result list leaves it unchanged.
        offset += response.membersResponse.results?.size ?: 0
    }
}
