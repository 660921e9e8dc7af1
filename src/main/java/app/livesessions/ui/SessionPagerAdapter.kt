/*
 * Gives each pager position a new HostProfileFragment for that host. A null list yields zero
 * pages, and a null FragmentManager throws at construction because of the !! on fm.
 */
package app.livesessions.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.galridex.reader.models.Host

class SessionPagerAdapter(fm: FragmentManager?, private val hosts: ArrayList<Host>?) :
    FragmentStatePagerAdapter(fm!!) {
    override fun getItem(position: Int): Fragment {
        return HostProfileFragment.newInstance(hosts?.get(position))
    }

    override fun getCount(): Int {
        return hosts?.size ?: 0
    }

}
