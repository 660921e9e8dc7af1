/*
 * Pages through the course cover items with one fragment per item. Each fragment loads its item's
 * thumbnail URL with Glide into a centre-cropped ImageView and shows the cover placeholder until
 * the image arrives. The thumbnail travels in the fragment's arguments under "THUMBNAIL", so a
 * page the state pager rebuilds after recreation still finds it.
 */
package common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.bumptech.glide.Glide
import com.civilstaphimachal.courses.R
import com.galridex.reader.entities.VideoItem
import imaging.ImageOptions

/**
 * The media slider at the top of the course landing page: one page per cover item (image, or a video shown by its
 * thumbnail).
 */
class MediaSliderAdapter(fm: FragmentManager, private val items: ArrayList<VideoItem>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = items.size

    /**
     * Only the item's thumbnail reaches the page, whatever kind of item it is.
     */
    override fun getItem(position: Int): Fragment = MediaPageFragment.newInstance(items[position].thumbnail)

    class MediaPageFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val image = ImageView(inflater.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            // A null thumbnail, such as a missing argument, leaves the placeholder showing.
            Glide.with(this).load(arguments?.getString("THUMBNAIL"))
                .placeholder(R.drawable.bg_course_cover)
                .transition(ImageOptions.crossFade())
                .into(image)
            return image
        }

        companion object {
            fun newInstance(thumbnail: String?): MediaPageFragment {
                val fragment = MediaPageFragment()
                fragment.arguments = Bundle().apply { putString("THUMBNAIL", thumbnail) }
                return fragment
            }
        }
    }
}
