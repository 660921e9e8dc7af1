/*
 * Shows a pull-to-refresh list of scheduled message drafts, driven by a view model whose LiveData
 * streams feed the list, the empty state, the refresh spinner, the sort button label, toasts,
 * clipboard copies, draft menus and error dialogs. The adapter is built in onCreate. onViewCreated
 * then binds the views, wires listeners and observers, asks for a first refresh and registers with
 * EventBus so that schedule-change events reload the list; onDestroy unregisters. A long press
 * asks the view model for a draft menu, and the menu is built only when the answer arrives through
 * an observer; its actions call back into the view model or open child fragments. Sending a draft
 * immediately goes through a chat input fragment placed into the layout, with isSending blocking a
 * second send while one is in flight.
 */
package com.belrozo.videobox.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belrozo.videobox.eventbus.ZMDraftEvent
import com.belrozo.videobox.ptapp.ZMsgProtos
import com.belrozo.videobox.view.adapter.DraftsAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import us.zoom.libtools.utils.ZmMimeTypeUtils
import us.zoom.proguard.ChatInputSendListener
import us.zoom.proguard.ContextMenuAdapter
import us.zoom.proguard.ContextMenuDialog
import us.zoom.proguard.DraftItem
import us.zoom.proguard.DraftSessionEvent
import us.zoom.proguard.DraftsRepositoryProvider
import us.zoom.proguard.DraftsScheduleEventReporter
import us.zoom.proguard.MenuActionItem
import us.zoom.proguard.MessageDraftsViewModelFactory
import us.zoom.proguard.MessengerInstanceProvider
import us.zoom.proguard.MessengerUiModule
import us.zoom.proguard.ToastHelper
import us.zoom.proguard.ZmAlertDialogHelper
import us.zoom.proguard.ZmBaseFragment
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.widget.view.ZMButton
import us.zoom.videomeetings.R
import us.zoom.zmsg.fragment.MMChatInputFragment
import us.zoom.zmsg.fragment.MMScheduledMessageDateTimePickerFragment
import us.zoom.zmsg.viewmodel.DraftsScheduleViewModel
import us.zoom.zmsg.viewmodel.DraftsViewModel

class MMDraftsScheduleFragment : ZmBaseFragment() {
    /**
     * Action ids stored in each MenuActionItem of the draft menu and matched in its click handler;
     * they must stay distinct from one another and from the -1 fallback used when a clicked item
     * carries no action.
     */
    companion object {
        // menu items
        private const val MENU_COPY = 0
        private const val MENU_EDIT_TIME = 1
        private const val MENU_EDIT_MESSAGE = 2
        private const val MENU_SEND_NOW = 3
        private const val MENU_CANCEL_SCHEDULE = 4
        private const val MENU_DELETE = 5
    }

    /**
     * The view references are nullable because they are assigned only in onViewCreated; every use
     * goes through safe calls, so a callback arriving without a view does nothing.
     */
    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: DraftsAdapter? = null
    private var emptyLayout: LinearLayout? = null
    private var sortButton: ZMButton? = null

    /**
     * Set to true when the chat input fragment reports it is ready to send, and cleared on failure
     * or on a sent callback. While it is true, the Send Now action does nothing.
     */
    private var isSending: Boolean = false

    /**
     * Built lazily by the viewModels delegate on first access, so the factory and the three
     * repositories are looked up once per view model instance rather than on every call.
     */
    private val scheduleViewModel: DraftsScheduleViewModel by viewModels {
        val repositoryProvider = DraftsRepositoryProvider.getInstance()
        MessageDraftsViewModelFactory(
            repositoryProvider.getDraftsRepository(),
            repositoryProvider.getMessengerRepository(),
            repositoryProvider.getScheduleRepository()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than with the view so the same adapter, with its items, is
        // reattached when the view is recreated.
        adapter = DraftsAdapter(DraftsAdapter.DraftsAdapterType.Schedule, requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater
            .inflate(R.layout.zm_fragment_drafts_schedule, container, false)
    }

    /**
     * Pairs with the registration in onViewCreated. The isRegistered check keeps this from running
     * unregister when no registration happened.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread, so the refresh runs there. Only the two schedule event types
     * reload the list; every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ZMDraftEvent) {
        when (event.type) {
            ZMDraftEvent.EventType.REFRESH_SCHEDULE_LIST,
            ZMDraftEvent.EventType.UPDATED_SCHEDULE -> {
                scheduleViewModel?.refresh()
            }
            else -> {}
        }
    }

    /**
     * Views are looked up before the listener and observer setup because those methods use the
     * stored references.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        recyclerView = view.findViewById(R.id.recyclerview)
        // Attaches the adapter kept from onCreate to this new RecyclerView instance.
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        emptyLayout = view.findViewById(R.id.empty_layout)
        sortButton = view.findViewById(R.id.sort_button)

        setupClickListeners()
        observeViewModel()
        setupAdapterListeners()

        // Initial load; later reloads come from pull-to-refresh and from EventBus schedule events.
        scheduleViewModel?.refresh()

        // The registration outlives the view because unregister happens only in onDestroy. When
        // the view is recreated this method runs again, and the guard stops a second register,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun setupClickListeners() {
        // Joins the empty-state title and body with a newline so accessibility services read both
        // as one description.
        emptyLayout?.contentDescription =
            getString(R.string.zm_scheduled_message_empty_title_479453) + "\n" + getString(R.string.zm_scheduled_message_empty_content_479453)

        sortButton?.setOnClickListener {
            showSortMenu()
        }

        // Only asks for a reload; the spinner is switched off later by the getIsRefreshing
        // observer.
        refreshLayout?.setOnRefreshListener {
            scheduleViewModel?.refresh()
        }
    }

    private fun setupAdapterListeners() {
        adapter?.setListener(object : DraftsAdapter.Listener {
            // Selection changes are ignored on this screen.
            override fun onSelectionChanged(selectedCount: Int, count: Int) {
            }

            // Returns true to consume the long press. The menu is not shown here; it appears only
            // when the view model publishes a draft through getDraftMenu. A null item passes a
            // null id.
            override fun onItemLongClick(item: DraftItem?): Boolean {
                scheduleViewModel?.requestDraftMenu(item?.draftId())
                return true
            }

            override fun onItemClick(item: DraftItem?) {
                // Tapping a row opens the draft for editing through the view model and then
                // reports the click with the item's session id.
                scheduleViewModel?.editDraft(item?.draftId())
                DraftsScheduleEventReporter.onDraftClicked(
                    MessengerInstanceProvider.getMessengerInst(), item?.sessionId()
                )
            }
        })
    }

    /**
     * All observers are bound to viewLifecycleOwner, so they are removed when the view is
     * destroyed and added again on the next onViewCreated without piling up.
     */
    private fun observeViewModel() {
        scheduleViewModel?.getDraftList()?.observe(viewLifecycleOwner) { drafts ->
            adapter?.setItems(drafts)
        }
        // Keeps exactly one of the empty layout and the list visible.
        scheduleViewModel?.getIsEmpty()?.observe(viewLifecycleOwner) { isEmpty ->
            if (isEmpty) {
                emptyLayout?.visibility = View.VISIBLE
                recyclerView?.visibility = View.GONE
            } else {
                emptyLayout?.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
            }
        }
        scheduleViewModel?.getIsRefreshing()?.observe(viewLifecycleOwner) { isRefreshing ->
            refreshLayout?.isRefreshing = isRefreshing
        }
        // Maps the sort type to the button label, and any other value to an empty label. The
        // content description then wraps that label in the accessibility string, so both always
        // match.
        scheduleViewModel?.getSortType()?.observe(viewLifecycleOwner) { type ->
            // set current sort type title
            sortButton?.text = when (type) {
                DraftsScheduleViewModel.SoftType.MostRecent -> getString(R.string.zm_draft_tab_sort_first_547231)
                DraftsScheduleViewModel.SoftType.Oldest -> getString(R.string.zm_draft_tab_sort_last_547231)
                DraftsScheduleViewModel.SoftType.AtoZ -> getString(R.string.zm_draft_tab_sort_a_z_478534)
                DraftsScheduleViewModel.SoftType.ZtoA -> getString(R.string.zm_draft_tab_sort_z_a_478534)
                else -> ""
            }
            sortButton?.contentDescription =
                getString(R.string.zm_draft_ax_sort_option_menu_button_478534, (sortButton?.text ?: ""))
        }
        // A toast appears only for a true value; false does nothing.
        scheduleViewModel?.getScheduledMessageSent()?.observe(viewLifecycleOwner) { isToast ->
            if (isToast) {
                context?.getString(R.string.zm_scheduled_message_sent_message_479453)?.let {
                    ToastHelper.showToast(
                        it,
                        Toast.LENGTH_LONG
                    )
                }
            }
        }
        scheduleViewModel?.getScheduleCancelled()?.observe(viewLifecycleOwner) { isToast ->
            if (isToast) {
                context?.getString(R.string.zm_scheduled_message_cancel_schedule_479453)?.let {
                    ToastHelper.showToast(
                        it,
                        Toast.LENGTH_LONG
                    )
                }
            }
        }
        // Copies the draft's text as the clipboard content. It also attaches the whole draft,
        // serialised to protobuf bytes, as an extra on an intent passed with the copy. A null
        // value copies nothing.
        scheduleViewModel?.getCopyDraft()?.observe(viewLifecycleOwner) {
            if (it != null) {
                val intent = Intent().apply {
                    putExtra("draft_copy_text", it.toByteArray())
                }
                ZmMimeTypeUtils.copyToClipboard(
                    context,
                    "draft_copy_clipboard",
                    it.draft,
                    null,
                    intent,
                    false
                )
            }
        }
        // The pair holds whether the draft is scheduled (first) and the draft itself (second);
        // when the draft is null, no menu is shown.
        scheduleViewModel?.getDraftMenu()?.observe(viewLifecycleOwner) { list ->
            val draft = list.second
            if (draft != null) {
                showDraftMenu(list.first, draft)
            }
        }
        // Forwards the triple unchanged as a DraftSessionEvent, in the same order, for other
        // EventBus subscribers to open the conversation.
        scheduleViewModel?.getOpenSession()?.observe(viewLifecycleOwner) { data ->
            EventBus.getDefault()
                .post(DraftSessionEvent(data.first, data.second, data.third))
        }
        // Maps the four known error kinds to messages. Any other value returns from the observer
        // lambda without showing a dialog.
        scheduleViewModel?.getErrorType()?.observe(viewLifecycleOwner) { errorType ->
            val messageRes = when(errorType) {
                DraftsViewModel.DraftsErrorType.NoSession -> R.string.zm_draft_tab_error_no_channel_426252
                DraftsViewModel.DraftsErrorType.NoThread -> R.string.zm_draft_tab_error_no_thread_426252
                DraftsViewModel.DraftsErrorType.NoSessionToEdit -> R.string.zm_draft_tab_unable_to_edit_schedule_573500
                DraftsViewModel.DraftsErrorType.NoThreadToEdit -> R.string.zm_draft_tab_unable_to_edit_thread_schedule_573500
                else -> return@observe
            }
            AlertDialog.Builder(requireContext())
                .setMessage(messageRes)
                .setNeutralButton(R.string.zm_btn_ok, null)
                .show()
        }
    }

    private fun showSortMenu() {
        // Leaves without a menu if the fragment is no longer attached to an activity.
        val activity = activity ?: return

        val adapter = ContextMenuAdapter<MenuActionItem>(requireContext(), MessengerInstanceProvider.getMessengerInst())
        // Items are listed in the order most recent, oldest, A to Z, Z to A, each tagged with its
        // DraftSoftType value.
        adapter.add(MenuActionItem(DraftsViewModel.DraftSoftType.MostRecent.value, getString(R.string.zm_draft_tab_sort_first_547231)))
        adapter.add(MenuActionItem(DraftsViewModel.DraftSoftType.Oldest.value, getString(R.string.zm_draft_tab_sort_last_547231)))
        adapter.add(MenuActionItem(DraftsViewModel.DraftSoftType.AtoZ.value, getString(R.string.zm_draft_tab_sort_a_z_478534)))
        adapter.add(MenuActionItem(DraftsViewModel.DraftSoftType.ZtoA.value, getString(R.string.zm_draft_tab_sort_z_a_478534)))
        // In the click callback, the clicked position i is passed to SoftType.fromValue, and the
        // result becomes the new sort type. The view model then publishes it to getSortType, which
        // relabels the button.
        ContextMenuDialog.builder(activity)
            .setMenuAdapter(adapter, { _, i ->
                scheduleViewModel?.setSortType(DraftsScheduleViewModel.SoftType.fromValue(i))
            })
            .build()
            .show(getFragmentManagerByType(1))
    }

    /**
     * Builds the long-press menu for one draft. Copy and Delete are always offered, while edit
     * time, edit message, send now and cancel schedule appear only when isSchedule is true. For a
     * scheduled draft the order is copy, edit time, edit message, send now, cancel, delete;
     * otherwise it is copy, delete.
     */
    private fun showDraftMenu(
        isSchedule: Boolean,
        draft: ZMsgProtos.DraftItemInfo
    ) {
        // Returns early when detached, before any requireContext call below could throw.
        val context = context ?: return

        val adapter = ContextMenuAdapter<MenuActionItem>(requireContext(), MessengerInstanceProvider.getMessengerInst())
        adapter.add(
            MenuActionItem(
                MENU_COPY,
                getString(R.string.zm_mm_lbl_copy_message),
                ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary),
                R.drawable.zm_menu_icon_copy
            )
        )

        if (isSchedule) {
            adapter.add(
                MenuActionItem(
                    MENU_EDIT_TIME,
                    getString(R.string.zm_scheduled_message_menu_edit_scheduled_time_479453),
                    ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary),
                    R.drawable.zm_schedule_menu_edit_time
                )
            )
            adapter.add(
                MenuActionItem(
                    MENU_EDIT_MESSAGE,
                    getString(R.string.zm_scheduled_message_menu_edit_message_479453),
                    ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary),
                    R.drawable.zm_schedule_menu_edit_message
                )
            )
            adapter.add(
                MenuActionItem(
                    MENU_SEND_NOW,
                    getString(R.string.zm_scheduled_message_menu_send_now_479453),
                    ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary),
                    R.drawable.zm_schedule_menu_send_now
                )
            )
        }

        if (isSchedule) {
            adapter.add(
                MenuActionItem(
                    MENU_CANCEL_SCHEDULE,
                    getString(R.string.zm_scheduled_message_menu_cancel_schedule_479453),
                    ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary),
                    R.drawable.zm_schedule_menu_cancel
                )
            )
        }

        // Delete is tinted with the destructive text colour, unlike the other entries.
        adapter.add(
            MenuActionItem(
                MENU_DELETE,
                getString(R.string.zm_scheduled_message_menu_delete_schedule_479453),
                ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_desctructive),
                R.drawable.zm_schedule_menu_delete
            )
        )

        ContextMenuDialog.builder(context)
            .setMenuAdapter(adapter, { _, i ->
                when ((adapter.getItem(i) as? MenuActionItem)?.action ?: -1) {
                    MENU_COPY -> {
                        scheduleViewModel?.copyDraft(draft.draftId)
                    }
                    MENU_EDIT_TIME -> {
                        // Opens the date and time picker in edit-time mode for this draft on the
                        // activity's fragment manager. Any change then happens inside that picker;
                        // this branch only opens it and reports the edit.
                        val fragment = MMScheduledMessageDateTimePickerFragment().apply {
                            setScheduleType(MMScheduledMessageDateTimePickerFragment.ScheduleType.EDIT_TIME)
                            setDraftId(draft.draftId)
                        }
                        fragment.showDialog(
                            MessengerInstanceProvider.getMessengerInst(),
                            requireActivity().supportFragmentManager,
                            "MMDraftsScheduleFragment",
                            false
                        )

                        DraftsScheduleEventReporter.onEditTime(MessengerInstanceProvider.getMessengerInst(), draft.sessionId)
                    }
                    MENU_EDIT_MESSAGE -> {
                        scheduleViewModel?.editDraft(draft.draftId)

                        DraftsScheduleEventReporter.onEditMessage(MessengerInstanceProvider.getMessengerInst(), draft.sessionId)
                    }
                    MENU_SEND_NOW -> {
                        // Send Now runs only when a messenger exists, its connection is good and
                        // no send is already in flight; otherwise choosing it does nothing. The
                        // spinner is turned on as the progress indicator.
                        val zoomMessenger = MessengerInstanceProvider.getMessengerInst().zoomMessenger
                        if (zoomMessenger != null && zoomMessenger.isConnectionGood && !isSending) {
                            refreshLayout?.isRefreshing = true

                            val arguments = Intent().apply {
                                // The chat input fragment receives the draft id through this
                                // extra, with an empty string standing in when the id is null.
                                putExtra("arg_scheduled_draft_id", draft.draftId ?: "")
                            }
                            // If the provider returns no fragment, the lambda returns and nothing
                            // further happens for this send.
                            val fragment =
                                MessengerUiModule.getInstance().getChatInputProvider()
                                    .createChatInputFragment(arguments, draft.sessionId, draft.threadId, null)
                                    ?: return@setMenuAdapter
                            fragment.setSendListener(object : ChatInputSendListener {
                                // Marks the send as in flight, then posts sendScheduledMessage to
                                // the main looper so it runs after this callback has returned.
                                override fun onReadyToSend() {
                                    isSending = true
                                    Handler(Looper.getMainLooper()).post { fragment.sendScheduledMessage() }
                                }

                                // Turns the spinner off and clears the flag so the user can retry
                                // Send Now.
                                override fun onSendFailed(errorCode: String?, errorDescription: String?) {
                                    refreshLayout?.isRefreshing = false

                                    isSending = false
                                }

                                // Shows the sent toast and clears the flag so another send can
                                // start.
                                override fun onMessageSent(sessionId: String?, threadId: String?, messageId: String?) {
                                    ToastHelper.showToastRes(
                                        R.string.zm_draft_tab_sent_message_478534,
                                        Toast.LENGTH_LONG
                                    )

                                    isSending = false
                                }

                                // Handles the draft-sent callback the same way as onMessageSent: a
                                // sent toast and a cleared flag.
                                override fun onDraftSent(path: String?, data: String?) {
                                    ToastHelper.showToastRes(
                                        R.string.zm_draft_tab_sent_message_478534,
                                        Toast.LENGTH_LONG
                                    )

                                    isSending = false
                                }
                            })
                            // Places the chat input fragment into chat_input_fragment_layout. The
                            // actual send starts only when that fragment calls onReadyToSend on
                            // the listener set above.
                            val transaction = getFragmentManagerByType(2)?.beginTransaction()
                            transaction?.replace(
                                R.id.chat_input_fragment_layout,
                                fragment
                            )
                            transaction?.commit()

                            // The send-now event is reported when the fragment is committed, not
                            // when the message is sent.
                            DraftsScheduleEventReporter.onSendNow(MessengerInstanceProvider.getMessengerInst(), draft.sessionId)
                        }
                    }
                    MENU_CANCEL_SCHEDULE -> {
                        // Cancels through the view model; the confirmation toast arrives through
                        // the getScheduleCancelled observer.
                        scheduleViewModel?.cancelSchedule(draft.draftId)

                        DraftsScheduleEventReporter.onCancelSchedule(MessengerInstanceProvider.getMessengerInst(), draft.sessionId)
                    }
                    MENU_DELETE -> {
                        // The confirmation dialog is shown on the current front activity, and the
                        // draft is deleted only from inside its button callback.
                        val frontActivity = ZMActivity.getFrontActivity()
                        ZmAlertDialogHelper.showConfirmDialog(
                            frontActivity,
                            getString(R.string.zm_scheduled_message_delete_schedule_title_479453),
                            getString(R.string.zm_scheduled_message_delete_schedule_479453),
                            R.string.zm_scheduled_message_delete_schedule_button_479453,
                            R.string.zm_scheduled_message_delete_schedule_cancel_button_479453,
                            { dialog, which ->
                                scheduleViewModel?.deleteDraft(draft.draftId)
                            })

                        // The delete event is reported as soon as the menu entry is chosen, before
                        // the user answers the confirmation dialog.
                        DraftsScheduleEventReporter.onDeleteSchedule(MessengerInstanceProvider.getMessengerInst(), draft.sessionId)
                    }
                }
            })
            .build()
            .show(getFragmentManagerByType(1))
    }
}
