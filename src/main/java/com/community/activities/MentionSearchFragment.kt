/*
 * Shows a paged list of either mention messages or search results, chosen by the tab passed in its
 * arguments. onViewCreated reads the arguments and builds the list. It then either wires the
 * activity's search box or fetches mentions at once. fetchMessages sends a fetch action to the
 * view model, and renderState takes each outcome back, either feeding results to the adapter or
 * showing an empty state. Paging is started by the scroll listener and by short responses through
 * loadMoreMessages, and loadingMore, hasResults and forceReload decide whether and how a request
 * goes out.
 */
package com.community.activities

import app.community.messages.MessageAdapter
import android.os.Bundle
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.community.customeview.UnSearchAndMentionHeader
import app.databinding.MentionSearchBinding
import app.attachments.MessageFragment
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.community.MessageDeleted
import app.community.MessageModel
import app.community.Reaction
import app.mvi.ChannelsViewModel
import app.mvi.CommunityAction
import app.mvi.CommunityViewState
import app.mvi.MessageMainOutcome
import app.mvi.MviFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.resources.ColorIds
import app.resources.DrawableIds
import app.community3.CommunityUtils
import app.community3.EventTracker
import app.community3.ProgressDialogHelper
import app.community3.SearchTab
import app.community3.SearchTextWatcher

class MentionSearchFragment : MviFragment<CommunityViewState, CommunityAction, ChannelsViewModel>() {

    /**
     * Inflated in onCreateView; readArguments and every later step touch it, so none of them may
     * run before that.
     */
    lateinit var binding: MentionSearchBinding
    /**
     * Created in setupRecyclerView and null until then, which is why most calls use safe access.
     */
    var adapter: MessageAdapter? = null
        private set

    /**
     * Read from the arguments. When it is missing, initByFragmentType does nothing and any fetch
     * takes the search path.
     */
    var fragmentType: SearchTab? = null
        private set

    /**
     * True from the moment a page request goes out until its response is handled, which blocks
     * duplicate page requests.
     */
    private var loadingMore = false
    /**
     * Set once a response comes back empty; after that loadMoreMessages does not ask again until a
     * new search or a forced refresh.
     */
    private var hasResults = false
    /**
     * Kept so onDestroyView can detach both watchers from the search field, which the activity
     * owns.
     */
    private var searchEditText: EditText? = null
    private var headerWatcher: TextWatcher? = null
    private var searchTextWatcher: TextWatcher? = null
    private var entityUid: String? = null
    private var channelUid: String? = null
    private var channelName: String? = null
    /**
     * The last search text longer than two characters; it is used only for analytics events.
     */
    private var searchQuery: String? = null
    /**
     * Set by forceRefresh and cleared after the next non-empty result. It keeps the header spinner
     * hidden, makes mentions start from the current time and is passed to the adapter.
     */
    private var forceReload = false

    private val analyticsModule = "community"

    /**
     * Returns this fragment, so the view model lives in this fragment's own store and uses its
     * default factory.
     */
    private val fragmentProvider = FragmentProvider(this)

    override val viewModel: ChannelsViewModel by createViewModelLazy(
        ChannelsViewModel::class,
        ViewModelStoreProvider(fragmentProvider),
        factoryProducer = ViewModelFactoryProvider(fragmentProvider, this)
    )

    companion object {
        // These argument keys must match the ones read in readArguments; a null uid or name is
        // stored as null.
        fun newInstance(fragmentType: SearchTab, channelUid: String?, entityUid: String?, channelName: String?): MentionSearchFragment {
            val fragment = MentionSearchFragment()
            val args = Bundle()
            args.putParcelable("FRAGMENT_TYPE", fragmentType)
            args.putString("CHANNEL_UID", channelUid)
            args.putString("ENTITY_UID", entityUid)
            args.putString("CHANNEL_NAME", channelName)
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = MentionSearchBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Updates the view from the view model's latest message outcome; outcomes other than success
     * and error change nothing.
     */
    override fun renderState(viewState: CommunityViewState) {
        when (val result = viewState.messageResult) {

            is MessageMainOutcome.Success -> {

                ProgressDialogHelper.dismissProgress()
                // Everything is hidden first, and the branches below show again only the
                // empty-state view that applies.
                binding.toolbarLayout.root.visibility = View.GONE
                binding.rowThree.visibility = View.GONE
                binding.progressBar.visibility = View.GONE
                adapter?.removeLoadingFooter()
                binding.headerBinding.root.visibility = View.GONE
                (activity as MessageActivity).showLoader(false)
                binding.resultsList.visibility = View.VISIBLE
                val results = result.messageMainResponse?.results

                // A non-empty page is appended, while an empty one ends paging by setting
                // hasResults.
                if (!results.isNullOrEmpty()) {
                    handleMessagesLoaded(result)
                } else {
                    hasResults = true

                    // The empty state appears only for a first load, not when a later page comes
                    // back empty.
                    if (fragmentType == SearchTab.MENTIONS) {
                        if (!loadingMore) {
                            binding.rowThree.visibility = View.VISIBLE
                        }
                    } else if (fragmentType == SearchTab.SEARCH) {
                        if (!loadingMore) {
                            binding.toolbarLayout.root.visibility = View.VISIBLE
                        }
                    }

                    loadingMore = false
                }

                // Example: a first page of 10 results with a total count of 10 resets loadingMore
                // in handleMessagesLoaded, so loadMoreMessages asks for the next page at once. An
                // empty page instead leaves hasResults set, and loadMoreMessages does nothing.
                val resultCount = result.messageMainResponse?.results?.size ?: 0

                if (resultCount < 15) {
                    val total = result.messageMainResponse?.count ?: 0
                    if (total < 15) {
                        loadMoreMessages()
                    }
                }
                // Search outcomes are logged as success or fail for each response, page responses
                // included.
                if (fragmentType == SearchTab.SEARCH) {
                    logSearchResult(result.messageMainResponse.results)
                }
            }

            is MessageMainOutcome.Error -> {
                ProgressDialogHelper.dismissProgress()
                binding.headerBinding.root.visibility = View.GONE
                (activity as MessageActivity).showLoader(false)
                adapter?.removeLoadingFooter()
            }

            else -> {}
        }
    }


    /**
     * Delivered on the main thread while registered, from onViewCreated until onDestroy; the
     * parent must be a MessageFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketReactionEvent(reaction: Reaction) {
        (parentFragment as MessageFragment).updateReaction(reaction, adapter)
    }

    /**
     * Unregistering here rather than in onDestroyView keeps events flowing while the view is
     * recreated. The isRegistered check in onViewCreated prevents a second registration.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        // The search field belongs to the activity and outlives this view, so both watchers must
        // be detached or they would keep calling into this fragment.
        searchEditText?.removeTextChangedListener(headerWatcher)
        searchEditText?.removeTextChangedListener(searchTextWatcher)
        searchEditText = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Order matters: the arguments give fragmentType to the adapter, and the adapter must
        // exist before initByFragmentType can fetch.
        readArguments()
        setupRecyclerView()
        initByFragmentType()
    }

    private fun setupRecyclerView() {
        binding.resultsList.visibility = View.VISIBLE
        val layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        // With reverseLayout and stackFromEnd, adapter position 0 is drawn at the bottom and the
        // list fills upward.
        layoutManager.reverseLayout = true
        layoutManager.stackFromEnd = true
        binding.resultsList.layoutManager = layoutManager
        adapter = MessageAdapter(requireActivity() as AppCompatActivity, parentFragment as MessageFragment, java.util.ArrayList<MessageModel>(), null, null, fragmentType, this)
        binding.resultsList.adapter = adapter
        binding.resultsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!recyclerView.canScrollVertically(1)) { // RecyclerView reached the bottom
                    // A last entry with no uuid is removed before the next page is requested.
                    if (!adapter?.messageList.isNullOrEmpty()) {
                        if (adapter!!.messageList.last().uuid.isNullOrEmpty()) {
                            adapter?.removeMessage(adapter!!.messageList.size - 1, MessageDeleted())
                        }
                    }
                    // loadMoreMessages applies its own guards, so repeated scroll-state changes at
                    // the end do not stack requests.
                    loadMoreMessages()
                }
            }
        })
    }

    private fun initByFragmentType() {

        // The search tab waits for typed input, while the mentions tab loads immediately.
        when (fragmentType) {
            SearchTab.SEARCH -> {
                binding.headerBinding.root.visibility = View.GONE
                setupSearchInput()
                (activity as MessageActivity).showSearchHeader(true)
            }
            SearchTab.MENTIONS -> fetchMessages()
            else ->{}
        }
    }

    /**
     * Requests the next page of messages and shows a loading footer meanwhile.
     */
    private fun loadMoreMessages() {
        // Paging needs no request in flight, no earlier empty response and at least one message
        // already shown. The first page therefore always comes from fetchMessages directly.
        if (!loadingMore && !hasResults && !adapter?.messageList.isNullOrEmpty()) {
            loadingMore = true
            adapter?.addLoadingFooterBottom()
            // The fetch is posted to the main dispatcher rather than run inline.
            CoroutineScope(Dispatchers.Main).launch { fetchMessages() }
        }
    }

    private fun fetchMessages() {
        // Welcome cards and loader rows are dropped, so the first remaining message supplies the
        // date.
        val lastMessageId = adapter?.messageList?.filter { !it.showWelcomeCard }?.filter { !it.isLoader }
        if (!loadingMore && !forceReload) {
            binding.headerBinding.root.visibility = View.VISIBLE
        }
        (activity as MessageActivity).showLoader(true)

        // Example: for [welcome, loader, m1, m2] the date is m1.createdAt, and an empty list falls
        // back to the current instant.
        val messageDate = if (!lastMessageId.isNullOrEmpty()) {
            lastMessageId[0].createdAt
        } else {
            Instant.now().toString()
        }

        // A forced refresh of mentions restarts from now, while search always uses the message
        // date.
        if (fragmentType == SearchTab.MENTIONS) {

            val dateStr = if (forceReload) {
                Instant.now().toString()
            } else {
                messageDate
            }
            viewModel.handleViewEvent(CommunityAction.FetchMentionMessages(dateStr))
        } else {
            val dateStr = messageDate
            // The query is read live from the activity's search field and trimmed; searchQuery is
            // not used here.
            val query = (requireActivity() as MessageActivity).binding.searchHeader.searchEditText.text.toString().trim()
            viewModel.handleViewEvent(CommunityAction.FetchSearchMessages(entityUid, channelUid, dateStr, query))
        }

        Log.e("lastMessageDate", messageDate.toString())
    }




    /**
     * Nothing is sent until both a query and a channel name are known, and empty results count as
     * a failure.
     */
    private fun logSearchResult(results: List<MessageModel?>?) {
        if (searchQuery != null && channelName != null) {
            if (results.isNullOrEmpty() || fragmentType != SearchTab.SEARCH) {
                EventTracker.sendSearchEvent(analyticsModule, searchQuery!!, channelName!!, "fail")
            } else {
                EventTracker.sendSearchEvent(analyticsModule, searchQuery!!, channelName!!, "success")
            }
        }
    }

    private fun readArguments() {
        // These keys match newInstance, and absent keys leave the fields null.
        fragmentType = arguments?.getParcelable<SearchTab>("FRAGMENT_TYPE")
        entityUid = arguments?.getString("ENTITY_UID")
        channelUid = arguments?.getString("CHANNEL_UID")
        channelName = arguments?.getString("CHANNEL_NAME")
        // The toolbar stays hidden until an empty search response shows it.
        binding.toolbarLayout.root.visibility = View.GONE
    }

    private fun handleMessagesLoaded(result: MessageMainOutcome.Success) {
        adapter?.removeLoadingFooter()
        // Measured before the update, so the scroll below happens only when the first page fills
        // an empty list.
        val isEmpty = adapter?.messageList?.filter { !it.showWelcomeCard }.isNullOrEmpty()
        // The forceReload flag goes to the adapter once and is then cleared, so only the first
        // response after forceRefresh carries it.
        adapter?.updateMessages(result.messageMainResponse.results!!, false, forceReload)
        forceReload = false
        Log.e("API_call_1", java.lang.String.valueOf(adapter?.messageList))
        if (isEmpty) {
            binding.resultsList.scrollToPosition(adapter!!.messageList.size - 1)
        }
        adapter?.removeLoadingFooter()
        loadingMore = false
    }

    private fun setupSearchInput() {
        val editText = (requireActivity() as MessageActivity).binding.searchHeader.searchEditText
        val searchHeader = (requireActivity() as MessageActivity).binding.searchHeader
        headerWatcher = HeaderCancelWatcher(searchHeader)
        editText.addTextChangedListener(headerWatcher)
        val searchWatcher = SearchTextWatcher(object : SearchTextWatcher.SearchListener {
            override fun onSearch() {
                // The callback may arrive after the fragment is detached or while the activity is
                // finishing, and is then dropped.
                if (!isAdded || requireActivity().isFinishing) return
                val query = editText.text.toString().trim()
                Log.e("search_api", query)
                // Queries need at least three characters: "ab" is ignored, while "abc" clears the
                // list, resets paging and fetches from now.
                if (query.length > 2) {
                    updateSearchQuery(query)
                    adapter?.clear()
                    hasResults = false
                    fetchMessages()
                }
            }
        })
        editText.addTextChangedListener(searchWatcher)
        searchTextWatcher = searchWatcher
        searchEditText = editText
        editText.onFocusChangeListener = View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
            updateSearchFocusStyle(editText, searchHeader, hasFocus)
        }
    }

    /**
     * The left search icon is reset each time. It and the cancel button are then tinted black on
     * focus and neutral otherwise.
     */
    private fun updateSearchFocusStyle(editText: EditText, searchHeader: UnSearchAndMentionHeader, hasFocus: Boolean) {
        val iconRes: Int = DrawableIds.ic_search
        editText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        searchHeader.cancelBtn.setColorFilter(
            editText.context.resources.getColor(
                if (hasFocus) ColorIds.black else ColorIds.colorNeutral90
            )
        )
        CommunityUtils.tintCompoundDrawables(
            editText,
            if (hasFocus) ColorIds.black else ColorIds.colorNeutral90
        )
    }

    fun updateSearchQuery(query: String?) {
        searchQuery = query
    }

    /**
     * Records a clicked search result, but only on the search tab with a known query and channel
     * name.
     */
    fun trackMessageClick(messageUuid: String) {
        if (fragmentType == SearchTab.SEARCH && searchQuery != null && channelName != null) {
            EventTracker.sendSearchMessage(analyticsModule, searchQuery!!, channelName!!, messageUuid)
        }
    }

    /**
     * Reloads from scratch. forceReload changes the header, the date and the adapter update in
     * fetchMessages and handleMessagesLoaded, and hasResults is cleared so paging resumes.
     */
    fun forceRefresh() {
        forceReload= true
        hasResults = false
        fetchMessages()
    }

}
