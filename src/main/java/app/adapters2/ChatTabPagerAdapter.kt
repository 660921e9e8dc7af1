/*
 * updateTabs rebuilds two parallel lists, titles and pages, whose indexes match. The pager reads
 * its count, its titles and its fragments from them, and each page gets a new MembersFragment with
 * its title and reactions.
 */
package app.adapters2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.attachments.MembersFragment
import app.community.Reaction
import app.community3.CommunityUtils

/** The pages of the reactions dialog: "All", then one page per emoji, each listing who reacted. */
class ChatTabPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val titles = ArrayList<String>()
    private val pages = ArrayList<ArrayList<Reaction>>()

    /** "All" first, then the emoji groups in the order given. */
    fun updateTabs(grouped: HashMap<String, ArrayList<Reaction>>) {
        titles.clear()
        pages.clear()
        // No "All" key means no "All" tab; a group of five reactions gives the title "All (5)".
        grouped["All"]?.let { titles.add("All (${it.size})"); pages.add(it) }
        grouped.filterKeys { it != "All" }.forEach { (_, reactions) ->
            val emoji = reactions.firstOrNull()?.unicode?.let { CommunityUtils.unwrapText(it) } ?: ""
            titles.add("$emoji ${reactions.size}")
            pages.add(reactions)
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = MembersFragment.newInstance(titles[position], pages[position])

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
