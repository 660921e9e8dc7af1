/*
 * Shows one testimonial card, styled differently when opened from a course. newInstance stores the
 * testimonial and the course flag in the arguments bundle. onCreate restores both, and
 * onCreateView then inflates the layout and runs bindViews, which reads them.
 */
package app.livesessions.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding2.TestimonialItemBinding
import app.util.ImagePicker
import app.util.StoreKeys
import com.civilstaphimachal.courses.R
import com.galridex.reader.models.Testimonial
import org.json.JSONObject

class TestimonialFragment : Fragment() {
    private var testimonial: Testimonial? = null
    lateinit var binding: TestimonialItemBinding
    private var fromCourse = false
    private var emptyJson = JSONObject()

    companion object {
        fun newInstance(testimonial: Testimonial?, isFromCourse: Boolean): TestimonialFragment {
            val fragment = TestimonialFragment()
            val data = Bundle()
            data.putParcelable(StoreKeys.instance.getTestimonialItem(), testimonial)
            // This key must match the one read in onCreate.
            data.putBoolean("IS_FROM_COURSE", isFromCourse)
            fragment.arguments = data
            return fragment
        }
    }

    private fun bindViews() {
        // From a course the doubleColonImage is shown on a neutral background. Otherwise the card
        // is white and the image is removed from the layout.
        if (fromCourse) {
            binding.doubleColonImage.visibility = View.VISIBLE
            binding.cardView.setCardBackgroundColor(resources.getColor(R.color.colorNeutral95))
        } else {
            binding.cardView.setCardBackgroundColor(resources.getColor(R.color.white))
            binding.doubleColonImage.visibility = View.GONE
        }
        // A null testimonial or null field shows empty text; the picture URL is built from
        // profilePicPath and loaded with R.drawable.avatar passed alongside.
        binding.testimonialText.text = testimonial?.testimonial ?: ""
        binding.nameText.text = testimonial?.name ?: ""
        binding.designationText.text = testimonial?.designation ?: ""
        ImagePicker.loadImage(
            binding.profileImage,
            ImagePicker.buildApiUrl(testimonial?.profilePicPath),
            R.drawable.avatar
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getBoolean gives false when the key is absent, so a missing flag selects the
            // non-course styling.
            fromCourse = it.getBoolean("IS_FROM_COURSE")
            testimonial = it.getParcelable(StoreKeys.instance.getTestimonialItem()) ?: null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TestimonialItemBinding.inflate(inflater, container, false)
        bindViews()
        return binding.root
    }
}
