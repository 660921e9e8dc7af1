/*
 * Shows one store offer as a tappable banner image on a pager page. newInstance puts the offer and
 * a serialized analytics JSON into the arguments, and onCreate reads both back. onCreateView
 * inflates the binding and sets up the banner. A tap logs an offer-click event, then routes the
 * offer URL either to a membership sheet or to the app link handler.
 */
package torvobex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.models.StoreOffersItem
import app.databinding2.StoreOfferItemBinding
import app.fragments.MembershipPlanSheet
import org.json.JSONObject
import app.util.Analytics2
import app.util.AppPreferences
import app.util.AppUtils
import app.util.ImagePicker
import app.util.StoreKeys
import app.util.GenUtil

class OfferBannerFragment : Fragment() {

    /**
     * Null until onCreate reads the arguments, and every later read uses safe calls, so a missing
     * offer gives a null URL rather than a crash at that point.
     */
    private var offerItem: StoreOffersItem? = null
    /**
     * Per-page analytics properties from the pager. The click handler adds a link flag to this
     * same object before sending it, so repeated taps put the same key again.
     */
    private var eventProperties = JSONObject()
    lateinit var binding: StoreOfferItemBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            eventProperties = JSONObject(args.getString(StoreKeys.eventsObject) ?: "")
            offerItem = args.getParcelable(StoreKeys.storeOffersItem)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        binding = StoreOfferItemBinding.inflate(inflater, container, false)
        setupBanner()
        return binding.root
    }

    private fun setupBanner() {
        val baseDomain = ApplicationLevel.getInstance().baseDomain
        val rawImageUrl = offerItem?.imageUrl
        // Image paths that are not absolute URLs are served from the base domain
        val fullImageUrl = if (rawImageUrl?.startsWith("http") != true)
            "https://$baseDomain$rawImageUrl"
        else
            rawImageUrl

        // Posted so it runs after layout, when the image view has a real width; read now, during
        // onCreateView, the width would still be 0.
        binding.offerImage.post { adjustBannerHeight() }
        ImagePicker.loadImage(binding.offerImage, fullImageUrl, 0)
        binding.offerImage.setOnClickListener { onBannerClick(it) }
    }

    private fun adjustBannerHeight() {
        // Height is derived from the measured width, so it follows the screen size instead of
        // being a fixed value.
        val imageWidth = binding.offerImage.width
        binding.offerImage.layoutParams.height = GenUtil.toTwoThirds(imageWidth.toFloat()).toInt()
    }

    private fun onBannerClick(view: View) {
        // Analytics errors are swallowed so a tracking failure never blocks navigation. The flag
        // is true or false depending on whether the URL contains http, or null when the offer has
        // no URL.
        try {
            eventProperties.put(Analytics2.EventKeys.httpLinkKey(), offerItem?.url?.contains("http"))
            Analytics2.trackEvent(Analytics2.AnalyticsEvents.offerClickEvent(), eventProperties)
        } catch (ex: Exception) {}

        val preferences = AppPreferences.getInstance(context)
        val baseDomain = ApplicationLevel.getInstance().baseDomain
        val primaryDomain = preferences.getOrgDomainName()
        val isBaseDomainUrl = offerItem?.url?.contains(baseDomain) == true

        // The membership path is checked only for URLs on the base domain or the org domain. For
        // example, a base-domain URL containing /membership opens the plan sheet, while every
        // other URL, internal or external, goes to AppUtils.handleAppLink.
        if (isBaseDomainUrl || offerItem?.url?.contains(primaryDomain) == true) {
            if (offerItem?.url?.contains("/membership") == true) {
                // If the fragment has no activity, the method returns without showing the sheet.
                MembershipPlanSheet.newInstance("store_image_slider").show(
                    activity?.supportFragmentManager ?: return, "membership_sheet_tag"
                )
            } else {
                AppUtils.handleAppLink(activity, offerItem?.url, false)
            }
        } else {
            AppUtils.handleAppLink(activity, offerItem?.url, false)
        }
    }

    companion object {
        /**
         * The arguments bundle keeps the offer and the event JSON across fragment recreation, and
         * onCreate reads both keys back.
         */
        fun newInstance(offerItem: StoreOffersItem?, eventObject: String): OfferBannerFragment {
            return OfferBannerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(StoreKeys.storeOffersItem, offerItem)
                    putString(StoreKeys.eventsObject, eventObject)
                }
            }
        }
    }
}
