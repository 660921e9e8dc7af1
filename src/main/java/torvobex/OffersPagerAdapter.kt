/*
 * Supplies one OfferBannerFragment per store offer to a view pager, and each page carries its own
 * analytics context.
 */
package torvobex

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.galridex.reader.models.StoreOffersItem
import org.json.JSONObject
import app.util.Analytics2

class OffersPagerAdapter(fm: FragmentManager?, private val offersItems: ArrayList<StoreOffersItem>) : FragmentStatePagerAdapter(fm!!) {

    override fun getCount(): Int = offersItems.size

    /**
     * Each page gets fresh event JSON with the list size and a 1-based position. For example, the
     * third of five offers sends total 5 and position 3.
     */
    override fun getItem(position: Int): Fragment {
        val item = offersItems[position]
        val eventProperties = JSONObject()
        eventProperties.put(Analytics2.EventKeys.totalKey(), offersItems.size)
        eventProperties.put(Analytics2.EventKeys.positionKey(), position + 1)
        return OfferBannerFragment.newInstance(item, eventProperties.toString())
    }
}
