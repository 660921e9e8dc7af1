/*
 * Collects the buyer's name, email, phone and, for INR organisations, a state before checkout
 * inside OrderDetailsActivity. onViewCreated loads preferences and the stored user JSON. Each
 * setup method then prefills and locks fields that are already known, and attaches a watcher that
 * recomputes the activity's pay button. On checkout, saveBillingDetails copies the field values
 * into the activity, the cached user JSON and a separate change set. A logged-in user has that
 * change set posted by UpdateProfileTask, and precheckout starts only after HTTP 200; a guest goes
 * to precheckout at once.
 */
package app.reader.ui

import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding2.CountryPhoneFormBinding
import app.util.Analytics2
import app.util.AppPreferences
import app.util.AppUtils
import app.util.ProgressDialogHelper
import api.ApiClient
import api.ApiResponse
import com.civilstaphimachal.courses.R
import com.galridex.reader.activity.OrderDetailsActivity
import org.json.JSONObject
import java.net.HttpURLConnection

class BillingDetailsFragment2 : Fragment() {

    private lateinit var mSessionUtility: AppPreferences
    lateinit var binding: CountryPhoneFormBinding
    /**
     * Organisation country code read from preferences; only the value "INR" turns on the state
     * field.
     */
    private var currency: String? = null
    /**
     * Stored user JSON, parsed only when logged in and null otherwise; saveBillingDetails writes
     * into it and proceedToCheckout saves it back.
     */
    private var userInfo: JSONObject? = null
    private val logTag = "BillingDetailsFragment"
    /**
     * Holds only the keys this screen sets (phone, fname, gstState, checkout). It lives as long as
     * the fragment, repeated saves overwrite the same keys, and its text is sent as userData.
     */
    private val UpdatedItemsUserData = JSONObject()
    /**
     * Extra choice inserted at position 1 of the state list; findStateIndex maps it to 1 so
     * validation accepts it.
     */
    private var defaultState = "Outside India"

    companion object {
        /**
         * The arguments bundle is empty; the fragment reads everything from preferences and the
         * host activity.
         */
        fun newInstance(): BillingDetailsFragment2 {
            val fragment = BillingDetailsFragment2()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returns 1 for defaultState, else the case-insensitive position in state_list, else 0. An
     * unknown name gives 0, and so does the list's first entry, which validateInputs treats as no
     * state chosen. Positions are in state_list, not in the adapter list, where defaultState
     * shifts later entries by one.
     */
    private fun findStateIndex(state: String): Int {
        val states = resources.getStringArray(R.array.state_list)

        if(state==defaultState){
            return 1
        }else {
            for (i in states.indices) {
                if (states[i].equals(state, ignoreCase = true)) {
                    return i
                }
            }
        }
        return 0
    }

    private fun setupEmailField() {
        // Every edit recomputes whether pay is allowed.
        binding.edtEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateCheckoutButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        binding.edtEmail.hint= Analytics2.getApplicationLevel().getLocalizedString(R.string.enter_email, "enter_email")
        val userEmailId = mSessionUtility.getUserEmail()
        // A saved email is filled in and the field disabled so it cannot be edited; with none, the
        // field stays open.
        if (!userEmailId.isNullOrEmpty()) {
            binding.edtEmail.setText(userEmailId)
            binding.edtEmail.isEnabled = false
        }
    }

    private fun setupNameField() {
        binding.edtName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateCheckoutButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        binding.edtName.hint= Analytics2.getApplicationLevel().getLocalizedString(R.string.enter_name, "enter_name")

        val userName = mSessionUtility.getUserInfoByStringKey("fname")
        // Same rule as the email: a saved first name is shown and locked.
        if (!userName.isNullOrEmpty()) {
            binding.edtName.setText(userName)
            binding.edtName.isEnabled = false
        }
    }

    private fun setupPhoneField() {
        // The default country comes from the device region, and its code is read below to strip it
        // from the saved phone.
        binding.countryCodePicker.registerPhoneNumberTextView(binding.edtPhoneNumber)
        binding.countryCodePicker.setDefaultCountryUsingNameCodeAndApply(AppUtils.getRegionCode(requireActivity()))

        binding.edtPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateCheckoutButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })


        val userPhone = mSessionUtility.getUserInfoByStringKey("phone")
        val cCode = binding.countryCodePicker.selectedCountryCodeWithPlus
        if (userPhone.isNotEmpty()) {
            // Removes the selected code from a saved full number, e.g. saved "+919876543210" with
            // "+91" selected leaves "9876543210"; a number with another code is shown unchanged.
            val strippedPhone = if (userPhone.startsWith(cCode)) {
                userPhone.replace(cCode, "")
            } else {
                userPhone
            }
            binding.edtPhoneNumber.hint= Analytics2.getApplicationLevel().getLocalizedString(R.string.enter_phone_number, "enter_phone_number")
            binding.edtPhoneNumber.setText(strippedPhone)
            // Both the number and the picker lock so the stored phone cannot be changed here.
            binding.edtPhoneNumber.isEnabled = false
            binding.countryCodePicker.isEnabled = false
        }

    }

    private fun setupStateField() {
        if (currency == "INR") {
            binding.stateLayout.visibility = View.VISIBLE
            val states = mutableListOf<String>()
            val stateList = resources.getStringArray(R.array.state_list)
            states.addAll(stateList)
            // Copy of state_list with defaultState placed second, e.g. [first, A, B] becomes
            // [first, Outside India, A, B].
            states.add(1,defaultState)

            val adapter = ArrayAdapter(
                requireActivity(),
                R.layout.item_field_list_item,
                states.toTypedArray()
            )

            binding.stateActv?.setAdapter(adapter)

            binding.stateActv.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    updateCheckoutButton()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            // The false argument sets the first entry without filtering or opening the dropdown; a
            // non-empty saved gstState then replaces it and locks the field.
            binding.stateActv.setText(states[0], false)
            if (userInfo?.has("gstState") == true && userInfo?.getString("gstState")?.isNotEmpty() == true) {
                binding.stateActv.setText(userInfo!!.getString("gstState"))
                binding.stateActv.isEnabled = false
            }
        } else {
            // A hidden state field also makes updateCheckoutButton and validateInputs skip the
            // state checks.
            binding.stateLayout.visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_billing_details_checkout_v2, container, false)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This will hide bottom template
        (activity as OrderDetailsActivity).binding.btnProceed.visibility= View.GONE

        // Preferences, currency and userInfo must be set before the setup methods, which read
        // them.
        mSessionUtility = AppPreferences.getInstance(requireActivity())
        currency = mSessionUtility.getOrgCountryCode()

        if (mSessionUtility.isLoggedIn()) {
            userInfo = JSONObject(mSessionUtility.getUserJson())
        }

        setupNameField()
        setupEmailField()
        setupStateField()
        setupPhoneField()

        // Final call after all setup, because the watchers fired by setText during setup ran
        // before every field and the state layout visibility were in place.
        updateCheckoutButton()
    }

    private fun saveBillingDetails() {
        // Rebuilds the full number from picker and field, e.g. "+91" and "9876543210" give
        // "+919876543210".
        val phone = "${binding.countryCodePicker.selectedCountryCodeWithPlus}${binding.edtPhoneNumber.text}"

        (requireActivity() as OrderDetailsActivity).setUserPhone(phone)
        // userInfo is null for a guest, so then only the change set and the activity get the
        // values.
        userInfo?.put("phone", phone)
        UpdatedItemsUserData.put("phone", phone)

        userInfo?.put("fname", binding.edtName.text.toString())
        UpdatedItemsUserData.put("fname", binding.edtName.text.toString())


        (requireActivity() as OrderDetailsActivity).setUserName(binding.edtName.text.toString())

        (requireActivity() as OrderDetailsActivity).setUserEmail(binding.edtEmail.text.toString())

        (requireActivity() as OrderDetailsActivity).setUserState(binding.stateActv.text.toString())

        // gstState is added to the change set and user JSON only when the activity holds a
        // non-empty state.
        if (!(requireActivity() as OrderDetailsActivity).getUserState().isNullOrEmpty()) {
            UpdatedItemsUserData.put("gstState", (requireActivity() as OrderDetailsActivity).getUserState())
            userInfo?.put("gstState", (requireActivity() as OrderDetailsActivity).getUserState())
        }

        // Every save marks the change set as coming from checkout.
        UpdatedItemsUserData.put("checkout", true)
    }

    /**
     * Logged-in users have the edited user JSON saved to preferences before the profile post, and
     * the post's success decides whether precheckout starts; guests skip the post.
     */
    fun proceedToCheckout() {
        saveBillingDetails()
        if (mSessionUtility.isLoggedIn()) {
            mSessionUtility.setUserJson(userInfo.toString())
            UpdateProfileTask().execute()
        } else {
            (requireActivity() as OrderDetailsActivity).startPrecheckout()
        }
    }

    /**
     * In INR mode, any empty field disables pay. Outside INR, an empty name, phone or email also
     * disables pay.
     */
    fun updateCheckoutButton() {
        // The branch follows the state layout visibility set by setupStateField, so the state text
        // is checked only when that field is shown.
        if (binding.stateLayout.visibility == View.VISIBLE) {
            if(binding.edtName.text.toString().isEmpty() || binding.edtPhoneNumber.text.toString().isEmpty() || binding.edtEmail.text.toString().isEmpty()) {
                (activity as OrderDetailsActivity).setPayEnabled(false)
                return
            }

            if (binding.stateActv.text.toString().isEmpty()) {
                (activity as OrderDetailsActivity).setPayEnabled(false)
                return
            }
        }
        else {
            if(binding.edtName.text.toString().isEmpty() || binding.edtPhoneNumber.text.toString().isEmpty() || binding.edtEmail.text.toString().isEmpty()) {
                (activity as OrderDetailsActivity).setPayEnabled(false)
                return
            }
        }
        (activity as OrderDetailsActivity).setPayEnabled(true)
    }

    fun validateInputs(): Boolean {
        // Trimming every char up to space drops blanks and control characters, so a phone of only
        // spaces counts as empty.
        val phoneNumber = binding.edtPhoneNumber.text.toString().trim { it <= ' ' }

        // Checks run in the order email, phone, state, and the first failure picks the alert text.
        // Passing branches return true from inside the when, skipping the dialog. Name is not
        // checked here.
        val (alertMessageResId, alertMessageKey) = when {
            !AppUtils.isValidEmail(binding.edtEmail.text.toString()) ->
                R.string.valid_email_id_alert to "valid_email_id_alert"

            phoneNumber.isEmpty() ->
                R.string.valid_phone_number_alert to "valid_phone_number_alert"

            binding.stateLayout.visibility == View.VISIBLE -> {
                val stateSelected = binding.stateActv.text.toString()
                // Empty text or an index of 0 fails; "Outside India" maps to 1 and passes.
                if (stateSelected.isEmpty() || findStateIndex(stateSelected) == 0)
                    R.string.valid_state_alert to "valid_state_alert"
                else return true
            }

            else -> return true
        }

        AppUtils.showAlertDialog(
            requireActivity(),
            Analytics2.getApplicationLevel().getLocalizedString(R.string.error, "error"),
            Analytics2.getApplicationLevel().getLocalizedString(alertMessageResId, alertMessageKey)
        )
        return false
    }

    inner class UpdateProfileTask : AsyncTask<Void, Void, String>() {
        /**
         * Starting value that remains when the post throws, so the status check below still has a
         * response to read.
         */
        private var response: ApiResponse? = ApiResponse("", AppUtils.retryCount)

        override fun doInBackground(vararg params: Void?): String {
            try {
                val postDataParams = HashMap<String, String>()

                // Refreshes the change set from the fields before it is serialised.
                saveBillingDetails()
                postDataParams["userData"] = UpdatedItemsUserData.toString()

                // Posts the change set as the userData form field to the profile path of the
                // current user id.
                response = ApiClient.httpPost(
                    "/users/${Analytics2.getApplicationLevel().getUserId()}/profile",
                    postDataParams
                )

                Log.d(logTag, "UpdateUserProfile: ${response?.statusCode()} : ${response?.body()}")

            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The result is the string "true" only for HTTP 200; any other status gives "false".
            return if (response!!.statusCode() == HttpURLConnection.HTTP_OK) "true" else "false"
        }

        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
            val progressDialogHelper = ProgressDialogHelper

            progressDialogHelper.dismissProgress()

            // Precheckout starts only on success. as? yields null when the fragment has no
            // activity, so nothing starts then, and nothing else is done on failure.
            if (result == "true") {
                (activity as? OrderDetailsActivity)?.startPrecheckout()
            }
        }
    }
}
