/*
 * Shows a list of reactions that arrives through the fragment arguments. When the title argument
 * is exactly "All", the reactions are first collapsed into one Reaction per reactionType and emoji
 * pair, and that entry's displayNames holds the joined names of its members. Any other title shows
 * the reactions as passed. In both cases the final list goes to ReactionsAdapter.
 */
package app.attachments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.adapters2.ReactionsAdapter
import app.community.Reaction
import app.community3.CommunityUtils
import app.databinding.MembersBinding
import app.resources.LayoutIds

class MembersFragment : Fragment() {

    companion object {
        fun newInstance(title: String?, reactions: ArrayList<Reaction>?): MembersFragment {
            val fragment = MembersFragment()
            val args = Bundle()
            args.putString("EXTRA_TITLE", title)
            args.putParcelableArrayList("REACTIONS_LIST", reactions)

            fragment.arguments = args
            return fragment
        }
    }

    lateinit var binding: MembersBinding

    /**
     * This starts as an empty string, but onViewCreated overwrites it with the argument, which may
     * be null.
     */
    private var title: String? = ""
    private var reactions: List<Reaction>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, LayoutIds.fragment_members, container, false)
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = arguments?.getString("EXTRA_TITLE")
        reactions = arguments?.getParcelableArrayList("REACTIONS_LIST")

        // Kotlin's equals on a nullable String returns false for null, so a missing title skips
        // grouping.
        if (title.equals("All")) {

            // Group the reactions by type and emoji, joining the members' names per group
            val groupedList: ArrayList<Reaction> = ArrayList()
            // A HashMap does not keep insertion order, so the groups may not appear in the order
            // their reactions first occurred.
            val groupedMap: java.util.HashMap<String, ArrayList<Reaction>> = HashMap()

            reactions?.let {
                for (reaction in it) {
                    // The key joins type and emoji with "^^^". For example, type "like" and emoji
                    // "x" give "like^^^x". A null reactionType throws here, while a null emoji
                    // becomes the text "null".
                    val key = reaction.reactionType!! + "^^^" + reaction.emoji

                    if (groupedMap.get(key) == null) {
                        groupedMap[key] = ArrayList()
                    }

                    val list = groupedMap[key]
                    list?.add(reaction)

                    groupedMap[key] = list ?: ArrayList()
                }
            }

            for ((key, value) in groupedMap) {

                val newReaction = Reaction()
                // Only key and displayNames are filled in, so every other field of the grouped
                // Reaction keeps its default.
                newReaction.key = key

                value?.let {
                    for (reaction in it) {
                        // Reactions without a member add no name, but their group is still
                        // emitted, possibly with empty displayNames.
                        if (reaction.member != null) {
                            // Names are appended in list order with ", ". Members A and then B
                            // give "A", then "A, B".
                            val newMemberDisplayNames =
                                if (newReaction.displayNames.isNullOrEmpty()) CommunityUtils.getDisplayName(
                                    reaction.member!!
                                )

                                else newReaction.displayNames + ", " + CommunityUtils.getDisplayName(
                                    reaction.member!!
                                )

                            newReaction.displayNames = newMemberDisplayNames

                        }
                    }
                }


                groupedList.add(newReaction)
            }

            // From here the list holds one entry per distinct key instead of one entry per
            // reaction.
            reactions = groupedList

        }

        // The cast holds on both paths, since the grouped list and the list read from the
        // arguments are both ArrayLists. A missing argument leaves the list without an adapter.
        reactions?.let {
            binding.membersList.adapter =
                ReactionsAdapter(requireActivity() as AppCompatActivity, it as ArrayList<Reaction>)
        }

    }

}
