/*
 * Shows a bottom sheet that asks the user to log in, with localized title, button and dismiss
 * texts. The action button closes the sheet and starts LoginActivity, copying source, sourceId,
 * COURSE_WEB_URL and GO_TO_TAB from the fragment arguments into the intent. The subtitle only
 * closes the sheet, and the footer shows the MESSAGE argument.
 */
package app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding2.OptionsBinding
import com.civilstaphimachal.courses.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.onboarding.activities.LoginActivity

class LoginRequiredDialog : BottomSheetDialogFragment() {

    lateinit var binding: OptionsBinding
    private val appLevel = ApplicationLevel.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_login_required, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Localize views using existing strings
        binding.titleText.text = appLevel.getLocalizedString(R.string.login_for_full_access, "login_for_full_access")
        binding.actionButton.text = appLevel.getLocalizedString(R.string.login_now, "login_now")
        binding.subtitleText.text = appLevel.getLocalizedString(R.string.i_ll_login_later, "i_ll_login_later")

        binding.actionButton.setOnClickListener {
            dismiss()
            val intent = Intent(activity, LoginActivity::class.java)
            // Sent as the String "false", not a Boolean, so the receiving activity has to read it
            // as a string extra.
            intent.putExtra("IS_CART_READY", "false")
            // When the dialog has no arguments, or a key is absent, the extra is put as null.
            intent.putExtra("source", arguments?.getString("source"))
            intent.putExtra("sourceId", arguments?.getString("sourceId"))
            intent.putExtra("COURSE_WEB_URL", arguments?.getString("COURSE_WEB_URL"))
            intent.putExtra("GO_TO_TAB", arguments?.getString("GO_TO_TAB"))
            requireActivity().startActivity(intent)
        }

        binding.subtitleText.setOnClickListener {
            dismiss()
        }

        // Without a MESSAGE argument this sets null, which a TextView shows as empty text.
        binding.footerText.text = arguments?.getString("MESSAGE")
    }
}
