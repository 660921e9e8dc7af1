/*
 * Shows the community screen by inflating a layout with a title and a frame, filling the title
 * with a localized string, and hosting the discussions feed as a child fragment in that frame.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding2.FrameRelativeBaseBinding
import app.reader.ui.DiscussionsFeedFragment
import com.civilstaphimachal.courses.R

class CommunityFragment : BaseFragment() {


    lateinit var binding: FrameRelativeBaseBinding

    companion object CommunityFragmentFactory {
        fun newInstance(): CommunityFragment {
            return CommunityFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // binding is assigned here and read in onViewCreated, so onCreateView must run first.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_community, container, false
        )
        return binding.root
    }

    override fun onResume() {
        super.onResume()

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.text = applicationLevel.getSpString(R.string.community, "community")

        // replace, not add, puts a new DiscussionsFeedFragment in frame_container in place of
        // whatever is there, so a second view creation does not stack two feeds.
        childFragmentManager.beginTransaction()
            .replace(R.id.frame_container, DiscussionsFeedFragment()).commit()
    }
}
