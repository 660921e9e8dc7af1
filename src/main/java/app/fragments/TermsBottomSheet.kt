/*
 * Shows a bottom sheet with a title, two action buttons and a sentence whose terms and privacy
 * phrases are tappable links. The host creates the sheet through newInstance and registers a
 * TermsListener with setListener. onCreate reads the arguments, onCreateView inflates the binding,
 * and onViewCreated uses the payment-page flag to fill the title and build the link text. When the
 * dialog is shown, the peek height is adjusted. Both buttons and both links report only to the
 * listener, and each button then dismisses the sheet.
 */
package app.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.databinding2.OtpRegistrationBottomSheetBinding
import util.PreferenceHelper
import com.civilstaphimachal.courses.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galridex.applicationlevel.ApplicationLevel

class TermsBottomSheet : BottomSheetDialogFragment() {


    companion object {

        /**
         * The values are stored in the arguments Bundle so they survive recreation of the
         * fragment. onCreate reads them back under the same two keys.
         */
        fun newInstance(liveSessionId: String,isFromPaymentPage:Boolean) = TermsBottomSheet().apply {
            arguments = Bundle().apply {
                putString("live_session_id", liveSessionId)
                putBoolean("is_from_payment_page",isFromPaymentPage)
            }
        }
    }

    interface TermsListener {
        fun onAgree()
        fun onDecline()
        fun openLink(link:String?,title:String?)
    }

    private lateinit var mApp: ApplicationLevel
    private var isFromPaymentPage: Boolean = false
    private var liveSessionId: String? = null

    private fun setupTermsText() {

        val preferenceHelper = PreferenceHelper.getInstance(activity)
        val termUrlSuffix = "/termsofuse?mobile"
        val privacyUrlSuffix = "/privacypolicy?mobile"
        var orgDomainName: String = preferenceHelper.getOrgDomainName()
        if (!orgDomainName.startsWith("http")) {
            orgDomainName = "https://${preferenceHelper.getOrgDomainName()}"
        }
        val termUrl = "$orgDomainName$termUrlSuffix"
        val privacyUrl = "$orgDomainName$privacyUrlSuffix"

        val ss =
            SpannableString(getString(R.string.by_continuing_you_agree_to_our_terms_of_service_and_privacy_policy))

        val termsClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                listener?.openLink(termUrl, getString(R.string.termsofuse))
            }
        }

        val privacyClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                listener?.openLink(privacyUrl, getString(R.string.privacypolicy))
            }
        }

        // Spans follow where each phrase occurs in the displayed text; a phrase that is absent gets no span.
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is not coloured.
        fun linkPhrase(phrases: List<String>, clickableSpan: ClickableSpan) {
            // The English phrase is tried before the localized name, so a translated sentence
            // still gets a link when it contains the localized name instead. Empty candidates are
            // skipped, and only the first occurrence is linked.
            val phrase = phrases.firstOrNull { it.isNotEmpty() && ss.indexOf(it) >= 0 } ?: return
            val idx: Int = ss.indexOf(phrase)
            val end: Int = idx + phrase.length
            ss.setSpan(clickableSpan, idx, end, 0)
            ss.setSpan(ForegroundColorSpan(Color.BLUE), idx, end, 33)
            ss.setSpan(UnderlineSpan(), idx, end, 0)
        }
        linkPhrase(listOf("Terms of Service", getString(R.string.termsofuse)), termsClickableSpan)
        linkPhrase(listOf("Privacy Policy", getString(R.string.privacypolicy)), privacyClickableSpan)

        binding.txtTermsAndPrivacy.let {
            // Without LinkMovementMethod the ClickableSpans would not receive taps.
            it.movementMethod = LinkMovementMethod.getInstance()
            it.setText(ss, TextView.BufferType.SPANNABLE)
            it.isSelected = true
        }
    }

    private lateinit var binding: OtpRegistrationBottomSheetBinding
    private var listener: TermsListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            liveSessionId = it.getString("live_session_id")
            isFromPaymentPage = it.getBoolean("is_from_payment_page")
        }
        // setStyle has to run before the dialog is created, which is why it is called here rather
        // than in onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The peek height is applied once the dialog is shown, after onCreateView has assigned the
        // binding that adjustPeekHeight reads.
        dialog.setOnShowListener { adjustPeekHeight(it) }
        return dialog
    }

    // Shows the sheet expanded up to the height of the top container
    private fun adjustPeekHeight(di: DialogInterface) {
        val dialog = di as BottomSheetDialog
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.peekHeight = binding.topContainer.height
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = OtpRegistrationBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mApp = ApplicationLevel.getInstance()
        if(isFromPaymentPage){
            binding.txtTitle.text = mApp.getLocalizedString(R.string.you_have_chosen_a_new_email_address,"you_have_chosen_a_new_email_address")
            binding.txtSubTitle.visibility = View.VISIBLE
        }
        else{
            binding.txtSubTitle.visibility = View.GONE
            binding.txtTitle.text = mApp.getLocalizedString(R.string.register_for_webinar,"register_for_webinar")
        }
        setupTermsText()
        binding.btnLoginGoogle.setOnClickListener { onAgreeClick(it) }
        binding.btnLoginEmailOtp.setOnClickListener { onDeclineClick(it) }
    }

    /**
     * A null argument is ignored, so a listener that is already set cannot be cleared through this
     * method. If no listener is ever set, the buttons only dismiss the sheet and the links do
     * nothing.
     */
    fun setListener(listener: TermsListener?) {
        if (listener != null) {
            this.listener = listener
        }
    }


    private fun onAgreeClick(view: View?) {
        listener?.onAgree()
        // dismissAllowingStateLoss lets the sheet close even after the host's state has been
        // saved, but that dismissal is then not recorded in the saved state.
        dismissAllowingStateLoss()
    }

    private fun onDeclineClick(view: View?) {
        listener?.onDecline()
        dismissAllowingStateLoss()
    }


}
