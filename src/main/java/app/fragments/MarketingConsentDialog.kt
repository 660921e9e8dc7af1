/*
 * Shows a bottom sheet with a checkbox that asks for marketing consent. Once the view exists, it
 * records in AppPreferences that consent is required. The action button logs the checkbox state to
 * analytics and sends it as provideMarketingConsent in a profile update for the current user. It
 * then dismisses the sheet without waiting for the reply. The labels come from ApplicationLevel
 * localized strings.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding2.CheckboxDialogBindingBase
import app.util.Analytics2
import app.util.AppPreferences
import com.civilstaphimachal.courses.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galridex.applicationlevel.ApplicationLevel
import errors.ApiClient
import errors.ApiService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.json.JSONObject

/**
 * source and sourceId are kept in the arguments, so they survive when the system recreates the
 * fragment, such as after a rotation.
 */
class MarketingConsentDialog() : BottomSheetDialogFragment() {
    /**
     * A null source or sourceId is stored as null and later read back as null.
     */
    constructor(source: String?, sourceId: String?) : this() {
        arguments = Bundle().apply {
            putString("SOURCE", source)
            putString("SOURCE_ID", sourceId)
        }
    }

    /**
     * Both values are read from the arguments on each access, so they are null when the dialog was
     * built with the no-argument constructor.
     */
    private val source get() = arguments?.getString("SOURCE")
    private val sourceId get() = arguments?.getString("SOURCE_ID")
    lateinit var binding: CheckboxDialogBindingBase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate and
        // not in a later callback.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate(
                inflater, R.layout.dialog_marketing_consent, container,
                false
            )
        return binding.root
    }

    private fun sendConsent() {
        val apiService = ApiClient.provideReaderApi().create(ApiService::class.java)
        val json = JSONObject()
        // Reads the checkbox at call time. The click handler calls this before dismiss, while the
        // binding still holds the user's choice.
        json.put("provideMarketingConsent", binding.checkBox.isChecked)
        val api = apiService.updateProfile(
            ApplicationLevel.getInstance().userId,
            json.toString()
        )
        api.enqueue(MarketingConsentCallback())
    }

    private fun bindLabels() {
        val appLevel = ApplicationLevel.getInstance()
        binding.messageText.text =
            appLevel.getLocalizedString(R.string.never_miss_an_update, "never_miss_an_update")
        binding.checkBox.text = appLevel.getLocalizedString(
            R.string.provide_marketing_consent,
            "provide_marketing_consent"
        )
        binding.actionButton.text =
            appLevel.getLocalizedString(R.string.continue_label, "continue_label")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, including recreation after rotation, and sets the flag to
        // true each time.
        AppPreferences.getInstance(requireActivity()).setMarketingConsentRequired(true)
        binding.actionButton.setOnClickListener {
            Analytics2.logMarketingConsent(source, sourceId, binding.checkBox.isChecked)
            sendConsent()
            dismiss()
        }
        bindLabels()
    }

    /**
     * Both outcomes are ignored, so the result of the profile update has no effect on the dialog
     * or the app state shown here.
     */
    class MarketingConsentCallback : Callback<Void> {
        override fun onResponse(call: Call<Void>, response: Response<Void>) {

        }

        override fun onFailure(call: Call<Void>, t: Throwable) {

        }
    }
}
