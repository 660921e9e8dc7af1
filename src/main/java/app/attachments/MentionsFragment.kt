/*
 * Manages @-mentions in the chat input of a parent MessageFragment. A word starting with "@"
 * becomes a member lookup through the shared ChannelsViewModel, matches are shown in a list, and
 * the input is rewritten when a member is picked or a mention is deleted. Picked members collect
 * in `members`, which later decides which words are colored and which become "<@uuid>" markup in
 * getSendMessage. onTextChanged sets mentionQuery, renderState shows results only while that query
 * is non-empty, and onMentionSelected needs startIndex and mentionQuery to match the typed text.
 * Every input access casts parentFragment to MessageFragment, so the parent must be one.
 */
package app.attachments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import app.adapters2.MembersAdapter
import app.community.ChannelEntity
import app.community.ChannelModel
import app.community.Member
import app.community3.CommunityUtils
import app.community3.EventTracker
import app.community3.ProgressDialogHelper
import app.databinding.MembersSectionBinding
import app.mvi.ChannelsViewModel
import app.mvi.CommunityAction
import app.mvi.CommunityViewState
import app.mvi.MembersResult2
import app.mvi.MviFragment
import app.resources.LayoutIds
import java.net.URLDecoder
import java.net.URLEncoder

class MentionsFragment : MviFragment<CommunityViewState, CommunityAction, ChannelsViewModel>() {

    private var adapter: MembersAdapter? = null
    private var channel: ChannelModel? = null
    private var entity: ChannelEntity? = null
    private val logTag="MentionsFragmentNew"
    lateinit var binding: MembersSectionBinding

    /**
     * Public flag; inside this class it is only ever reset to false, after a selection.
     */
    var mentionActive = false

    /**
     * Offset in the input where the current mention query starts, with -1 meaning none. It is set
     * from outside this class, and it must be a valid offset before onMentionSelected runs,
     * because substring with -1 throws.
     */
    var startIndex = -1
    /**
     * The latest "@" word passed to onTextChanged, or empty. It decides whether results are shown
     * and how many characters a selection replaces.
     */
    private var mentionQuery = ""
    companion object {
        val isIgnoringText: Boolean
            get() = ignoreTextChange

        // Set while the input text is rewritten here, so text watchers can skip that change
        private var ignoreTextChange = false

        /**
         * Entity and channel travel in the arguments bundle and are read back in onViewCreated.
         */
        fun newInstance(entity: ChannelEntity?, channelModel: ChannelModel): MentionsFragment {
            val fragment = MentionsFragment()
            val args = Bundle()
            args.putParcelable("ENTITY", entity)
            args.putParcelable("CHANNEL", channelModel)
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Scoped to the activity, so the parent and this fragment share one view model and its state.
     */
    override val viewModel: ChannelsViewModel by activityViewModels()



    private fun toMentionMarkup(word: String): String {
        var input = word
        // Non-breaking spaces (U+00A0) become plain spaces
        if (!word.contains("&nbsp;")) {
            // Encoding and decoding through UTF-8 exposes U+00A0 as "%C2%A0", so it can be turned
            // into a plain space. This is skipped when the text already holds a literal "&nbsp;".
            val encoded = URLEncoder.encode(word, "utf-8")
            val withoutSpace = encoded.replace("%C2%A0", " ")
            input = URLDecoder.decode(withoutSpace, "utf-8")
        }
        val trimmed = word.trim().toString()
        if (trimmed.isSpecialMention()) {
            return trimmed
        }
        // For example "@Ann&nbsp;Lee" becomes "Ann Lee", which matches a member with firstName
        // "Ann" and lastName "Lee".
        val normalized = input.trim().toString().replace("@", "").replace("&nbsp;", " ")
        // Members are checked in pick order, so when entries repeat, the earliest matching one
        // supplies the uuid.
        for (member in members) {
            if (member.lastName.isNullOrEmpty()
                && normalized == member.firstName
            ) {
                return "<@${member.uuid}>"
            } else if (normalized == "${member.firstName} ${member.lastName}") {
                return "<@${member.uuid}>"
            }
        }
        return word
    }


    /**
     * Members picked through onMentionSelected, in pick order. Adding does not check for
     * duplicates, and only clearMentions empties the list.
     */
    val members = ArrayList<Member>()


    private fun findMemberByWord(word: String): Member? {
        var input = word
        Log.d(logTag, "onTextDeletion: Deleted word :" + input)

        // Non-breaking spaces (U+00A0) become plain spaces
        if (!input.contains("&nbsp;")) {
            val encoded = URLEncoder.encode(input, "utf-8")
            val withoutSpace = encoded.replace("%C2%A0", " ")
            input = URLDecoder.decode(withoutSpace, "utf-8")
        }
        val trimmed = input.trim().toString()
        if (trimmed.isSpecialMention()) {
            return Member(firstName = input)
        }
        for (member in members) {
            val normalizedWord = input.trim().toString().replace("@", "").replace("&nbsp;", " ")
            if (normalizedWord == "${member.firstName} ${member.lastName}") {
                return member
            }
        }
        return null
    }


    /**
     * Splits on single spaces. Consecutive spaces give empty strings, which are kept and joined
     * back later.
     */
    private fun getInputWords(): MutableList<String> {
        return (parentFragment as MessageFragment).binding.edtChat.text.toString()
            .split(" ").toMutableList()
    }

    private fun showSuggestions(list: List<Member>) {
        adapter?.clear()
        val newList = ArrayList<Member>()
        newList.addAll(list)
        if (mentionQuery.startsWith("@c") && mentionQuery.split(" ").size <= 1) {
            val channel = Member(firstName = "@channel")
            newList.add(0, channel)
        } else if (mentionQuery.startsWith("@h") && mentionQuery.split(" ").size <= 1) {
            val `here` = Member(firstName = "@here")
            newList.add(0, here)
        }

        adapter?.addAll(newList)
        if (adapter?.getMembers().isNullOrEmpty()) {
            setSuggestionsVisibility(View.GONE)
        } else {
            setSuggestionsVisibility(View.VISIBLE)
        }
    }

    private fun setSuggestionsVisibility(visibility: Int) {
        (parentFragment as MessageFragment).binding.frameMentions.visibility = visibility
    }

    /**
     * Rebuilds the whole input from words, wraps recognized mentions in colored font HTML, and
     * places the cursor. With `boolean` true and members present, the cursor goes after a mention
     * whose length comes from members.first(). Otherwise `integer` is used if it fits the text,
     * else the cursor goes to the end.
     */
    private fun setInputWords(
        list: List<String>,
        integer: Int? = null,
        boolean: Boolean? = false
    ) {
        Log.d(logTag, "lastInputWords updated: $list")

        var finalWords = ArrayList<String>()
        finalWords.addAll(list)

        finalWords.forEachIndexed { index,text->
            if (text.startsWith("@") && (text.isSpecialMention() || findMemberByWord(text) != null)) {
                val mentionBtn = "<font color='#6A82E3'>$text </font>"
                finalWords[index]=mentionBtn
            }
        }

        val finalWordsString: String = joinWords(finalWords)

        Log.d(logTag, "finalText: $finalWordsString")

        // Set before setText, so watchers checking isIgnoringText skip the change. Without it, the
        // rewrite would be treated as typing and could start a new mention query.
        ignoreTextChange = true
        (parentFragment as MessageFragment).binding.edtChat.setText(
            HtmlCompat.fromHtml(
                finalWordsString, HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        )

        Log.d(logTag, "finalText input: ${(parentFragment as MessageFragment).binding.edtChat.text}")
        val length = (parentFragment as MessageFragment).binding.edtChat.text?.length ?: 0
        if (boolean ?: false) {
            if(members.isNotEmpty()) {
                // Place the cursor right after the inserted mention
                val showText =
                    "@" + (members.first().firstName?.replaceFirst("@", "")) + " " +
                        (if (members.first().lastName.isNullOrEmpty()) "" else "${members.first().lastName} ")
                // For example, with startIndex 6 and member "Ann" "Lee", showText is "@Ann Lee "
                // (9 chars), so the cursor goes to 15, clamped to the text length.
                val newPosition = startIndex + showText.length
                (parentFragment as MessageFragment).binding.edtChat.setSelection(
                    if(newPosition<=length)
                        newPosition
                    else
                        length)

            }else {
                (parentFragment as MessageFragment).binding.edtChat.setSelection(
                    if (integer != null && integer <= (length))
                        integer else length
                )
            }
        } else {
            (parentFragment as MessageFragment).binding.edtChat.setSelection(
                if (integer != null && integer <= (length))
                    integer else length
            )
        }

        // Cleared 100 ms later on the main looper rather than at once, so text callbacks that
        // follow the setText still see the flag set.
        Handler(Looper.getMainLooper()).postDelayed({ ignoreTextChange = false }, 100)
    }

    fun onTextChanged(text: String) {
        mentionQuery = ""
        if (text.startsWith("@")) {
            mentionQuery = text
            viewModel.handleViewEvent(
                CommunityAction.FetchMentions(
                    entity?.externalId,
                    channel?.uuid,
                    mentionQuery.replaceFirst("@", ""))
            )
        }
        if (mentionQuery.isEmpty()) {
            adapter?.clear()
        }
    }

    fun clearMentions(){
        members.clear()
        adapter?.clear()
    }

    fun getSendMessage(): String {
        val wordsArr = getInputWords()


        Log.d(logTag, "wordsArr: ${wordsArr.size}$wordsArr")
        for (i in wordsArr.indices) {
            val word = wordsArr[i]
            if (word.startsWith("@")) {
                Log.d(logTag, "getSendMessage: mentions : $word")
                wordsArr[i] = toMentionMarkup(word)
            }
        }
        val finalWords = java.util.ArrayList<String>()
        finalWords.addAll(wordsArr)

        val finalMessage=joinWords(finalWords)
        Log.d(logTag, "getSendMessage: $finalMessage")
        return finalMessage
    }


     fun joinWords(finalWords: ArrayList<String>): String{
        var finalWordsString = finalWords.toString()
        finalWordsString = finalWordsString.replace(",", "")
        finalWordsString = finalWordsString.replace("[", "")
        finalWordsString = finalWordsString.replace("]", "")
        return finalWordsString
    }

    /**
     * Needs binding to exist, so it is called from onViewCreated after inflation.
     */
    fun setupAdapter() {

        adapter = MembersAdapter(requireActivity() as AppCompatActivity, parentFragment as MessageFragment, ArrayList())
        binding.rvMembers.adapter = adapter

    }

    /**
     * Sends a tracking event whose entryId is "channel"/"here" for special mentions,
     * "is_instructor" when isEducator is 1, and "is_member" otherwise. It then swaps the typed
     * query for the chosen mention.
     */
    fun onMentionSelected(member: Member) {
        val channel=(parentFragment as MessageFragment).channel
        val parentMessage=(parentFragment as MessageFragment).parentMessage

        val messageuuid=parentMessage?.uuid
        val user = member.uuid


        val mentionType = if (member.firstName.isSpecialMention()) {
            member.firstName?.replace("@","")
        }else if(member.isEducator==1){
            "is_instructor"
        }else {
            "is_member"
        }

        EventTracker.sendUploadEvent(
            channel = channel,
            context =messageuuid,
            entryId = mentionType,
            entryName = user
        )

        // Refers to the same adapter that setupAdapter attached to rvMembers.
        val adapter = binding.rvMembers.adapter as MembersAdapter
        adapter.clear()

        members.add(member)
        // Spaces in the display name become "&nbsp;", so the mention stays one word when the input
        // is split on spaces. For example "Ann Lee" becomes "@Ann&nbsp;Lee ".
        val newWord =
            "${if(member.firstName.isSpecialMention()) member.firstName else "@${CommunityUtils.getDisplayName(member).replace(" ","&nbsp;")}"} "
        val currentInput = (parentFragment as MessageFragment).binding.edtChat.text.toString()

        Log.d(logTag, "onMentionSelected: newWord : $newWord")

        // The span replaced is startIndex to startIndex + mentionQuery.length. For example, "hi
        // @an there" with startIndex 3 and query "@an" becomes "hi @Ann&nbsp;Lee  there", so that
        // span must lie within the input.
        val before = currentInput.substring(0, startIndex)
        val after = currentInput.substring(startIndex + mentionQuery.length, currentInput.length)
        val finalInput = "$before$newWord$after"

        Log.d(logTag, "onMentionSelected: finalInput : $finalInput")

        val wordsArr = finalInput.split(" ").toMutableList()



        Log.d(logTag, "wordsArr: ${wordsArr.size}$wordsArr")

        // Passing true places the cursor after the inserted mention instead of using a given
        // position.
        setInputWords(wordsArr, null, true)

        // Code to update messageInput handled in fun setInputWords()

        mentionActive = false
        startIndex = -1
        setSuggestionsVisibility(View.GONE)
    }


    /**
     * Acts only when the cursor is at the end of the text and the last word is a recognized
     * mention. It then removes the whole word, so one deletion erases the mention. The member
     * stays in `members`.
     */
    fun onTextDeleted(cursorPosition: Int) {
        Log.d(logTag, "onTextDeletion: $cursorPosition")
        val wordsArr = getInputWords()


            var modified=false
            var newCursorPosition :Int?= cursorPosition
            if (newCursorPosition == (parentFragment as MessageFragment).binding.edtChat.text?.length
                && wordsArr.isNotEmpty() && wordsArr[wordsArr.size - 1].startsWith("@")
            ) {
                val mentionedMember =
                    findMemberByWord(wordsArr[wordsArr.size - 1])

                if (mentionedMember != null) {
                    wordsArr.removeAt(wordsArr.size - 1)

                    adapter?.clear()
                    modified = true
                }
                // A null position makes setInputWords place the cursor at the end. The value is
                // only used when a word was removed.
                newCursorPosition = null
            }

            Log.d(logTag, "wordsArr: ${wordsArr.size}$wordsArr")
            if (modified) {
                setInputWords(
                    wordsArr,
                    newCursorPosition
                )
            }

    }

    /**
     * On Success, results are shown only while a query is active, so results arriving after the
     * query was cleared just empty the list. A null membersList leaves the list as it is. Error
     * hides the panel, and other states are ignored.
     */
    override fun renderState(viewState: CommunityViewState) {
        viewState.mentionsResult?.let { result ->
            when (result) {
                is MembersResult2.Success -> {
                    ProgressDialogHelper.dismissProgress()
                    result.membersList?.let { list ->
                        if (mentionQuery.isNotEmpty())
                            showSuggestions(list)
                        else
                            adapter?.clear()
                    }
                    if ((binding.rvMembers.adapter as MembersAdapter).getMembers().isNullOrEmpty()) {
                        setSuggestionsVisibility(View.GONE)
                    } else {
                        setSuggestionsVisibility(View.VISIBLE)
                    }
                }

                is MembersResult2.Error -> {
                    setSuggestionsVisibility(View.GONE)
                }

                else -> {}
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binding is inflated before super.onCreateView. The super result is discarded and
        // binding.root is returned.
        binding = DataBindingUtil.inflate(
            inflater,
            LayoutIds.fragment_mentions,
            container,
            false
        )
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        channel = arguments?.getParcelable<ChannelModel>("CHANNEL")
        entity = arguments?.getParcelable<ChannelEntity>("ENTITY")
        setupAdapter()
    }

    fun String?.isSpecialMention(): Boolean {
        return this?.contains("@channel") == true || this?.contains("@here") == true
    }
}
