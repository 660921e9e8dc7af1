/*
 * Builds one TestimonialFragment per testimonial, passing each one the isLiveSession flag. The
 * fragment manager must not be null because of the !! call, and a null testimonial list gives zero
 * pages.
 */
package app.livesessions.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.galridex.reader.models.Testimonial

// Behavior 1: only the current fragment is resumed.
class TestimonialPagerAdapter(
    fragmentManager: FragmentManager?,
    private val testimonials: ArrayList<Testimonial>?,
    private val isLiveSession: Boolean
) : FragmentStatePagerAdapter(fragmentManager!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = testimonials?.size ?: 0

    override fun getItem(position: Int): Fragment {
        // A new fragment is created for each position; the state pager adapter saves and restores
        // the state of pages that leave the window.
        return TestimonialFragment.newInstance(testimonials?.get(position), isLiveSession)
    }
}
