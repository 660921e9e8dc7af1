/*
 * Builds and runs the billing-details form shown before payment: `onViewCreated` loads the stored
 * user JSON, sets up the optional GST section, then builds one view per signup field of
 * `activity.orgResponse` into `llMain`. Every field writer, including text watchers, pickers,
 * radio listeners and image uploads, records its value under the field key in `updatedUserObj`,
 * the single map that validation and submission read. The `loadUserProfile` → `setupGstUi` →
 * `populateFields` order matters, because the field builders read `userData` and
 * `restrictPhoneLength`. Error views are tagged `tagPrefix + key` so validation can find them
 * again. On Next, `validateForm` checks the fields, and `submitForm` merges the map into the
 * stored user object, checks GST, logs analytics and opens the payment screen.
 */
package app.reader.ui

import android.content.ContentResolver
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import api.ApiClient
import com.canhub.cropper.CropImageView
import com.civilstaphimachal.courses.R
import com.google.android.material.datepicker.MaterialDatePicker
import com.rilixtech.widget.countrycodepicker.CountryCodePicker
import com.galridex.reader.activity.BillingDetailsActivity
import app.community3.AppConfig
import app.community3.CommunityUtils
import app.databinding2.AddressFormBinding
import app.databinding2.BillingDetailsFieldInputBinding
import app.databinding2.BillingDetailsItemBinding
import app.databinding2.FieldRadioGroupBinding
import app.databinding2.FieldUploadImageBindingBase
import app.databinding2.ItemFieldDateBinding
import app.databinding2.PhoneNumberFieldBaseBinding
import app.fragments.BaseFragment
import com.canhub.cropper.CropImageContract
import model.UserProfileField
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.json.JSONArray
import org.json.JSONObject
import app.util.Analytics2
import app.util.AppUtils
import app.util.GstinValidator
import app.util.ImagePicker
import app.util.dpToPixels
import app.util.showShortToast
import com.facebook.appevents.AppEventsLogger
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Fragment hosted only by `BillingDetailsActivity`. The cast in `onViewCreated` throws under any
 * other activity.
 */
class BillingDetailsFragment : BaseFragment() {

    /**
     * Assigned in `onCreateView`, so nothing may touch it before the view exists.
     */
    lateinit var binding: AddressFormBinding
    /**
     * Set in `onViewCreated` before any builder runs. Every builder uses it as the context and as
     * the source of org, currency and gateway data.
     */
    private lateinit var activity: BillingDetailsActivity

    /**
     * Stored user object parsed from the session. Builders use it to prefill fields, and
     * `saveUserObjToPrefs` merges edits back into it.
     */
    private var userData: JSONObject? = null

    /**
     * Key of the file field that the next crop and upload result belongs to.
     */
    private var fileFieldKey: String? = null

    private val TAG = "BillingDetailsFragment"
    /**
     * Collects every value the user entered or that was prefilled, keyed by field key. Other
     * classes can read it, but only this fragment replaces it.
     */
    var updatedUserObj: JSONObject = JSONObject()
        private set
    /**
     * Registered as a property initialiser, so the contract is in place before the fragment
     * starts, as the Activity Result API requires. Successful crops go to `handleCropResult`.
     */
    val cropLauncher = registerForActivityResult(CropImageContract()) { result -> onCropResult(result) }

    /**
     * This image view and the label below are where the next crop result is shown. The last built
     * file field sets them, and tapping a file field reassigns them.
     */
    private var uploadImageView: AppCompatImageView? = null
    private var uploadLabel: AppCompatTextView? = null
    private var hasPaymentGateway: Boolean = false
    /**
     * When true, the phone field's `maxEms` is limited and `validatePhoneField` enforces the
     * length checks.
     */
    private var restrictPhoneLength: Boolean = false

    /**
     * Prefix put on each field's error view tag. `validateForm` hides every view whose tag starts
     * with it and finds a field's error view by `tagPrefix + key`.
     */
    private var tagPrefix: String = "tag_"
    /**
     * Set by `addPhoneField`. `prefillPhone` and `validatePhoneField` read these two views, so
     * both stay null if no phone field is built.
     */
    private var phoneEditText: AppCompatEditText? = null
    private var countryCodePicker: CountryCodePicker? = null

    /**
     * True when the org defines at least one signup field, computed before the default fields are
     * inserted. It is passed to the begin-checkout analytics event.
     */
    private var hasSubscriptions: Boolean = false

    companion object {
        /**
         * Attaches an empty arguments bundle. The fragment reads all its inputs from the host
         * activity instead.
         */
        fun newInstance(): BillingDetailsFragment {
            return BillingDetailsFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflates through data binding, so the layout is expected to be a data-binding layout
        // matching `AddressFormBinding`.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_billing_details, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity = requireActivity() as BillingDetailsActivity

        // `userData` must be loaded before `populateFields`, because each builder prefills from
        // it.
        loadUserProfile()
        setupGstUi()
        populateFields()
        bindClickListeners()
    }

    /* ---------------- UI Builders ---------------- */

    private fun addSpacerView() {
        // Adds a 24 dp tall, full-width blank view to separate fields. `populateFields` calls it
        // before each org field.
        val h = dpToPixels(24)
        val v = android.view.View(activity)
        val lp = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            h
        )
        v.layoutParams = lp
        binding.llMain.addView(v)
    }

    private fun addTextField(i: UserProfileField) {
        // Text field builder. `defaultValue` is shown first, then replaced by the stored value
        // when one exists. Only the stored value is written into `updatedUserObj` here, because
        // the watcher is attached after these `setText` calls and does not see them.
        val v = BillingDetailsFieldInputBinding.inflate(layoutInflater)
        v.errorText.tag = tagPrefix + i.key
        v.titleText.text = i.displayName
        v.edt.hint = "Enter ${i.displayName}"
        v.edt.setText(i.defaultValue)
        if (i.type == "number") {
            v.edt.inputType = InputType.TYPE_CLASS_NUMBER
        } else if (i.type == "email") {
            v.edt.inputType =
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        } else {
            v.edt.inputType =
                InputType.TYPE_CLASS_TEXT
        }
        // `optString` with an empty fallback means a missing key leaves the field editable and
        // unrecorded.
        val data = userData?.optString(i.key, "")
        if (!data.isNullOrEmpty()) {
            v.edt.setText(data)
            updatedUserObj.put(i.key, data)
            // Editability is applied only when a stored value exists. A null `isEditable` means
            // editable.
            v.edt.isEnabled = i.isEditable ?: true
        }
        // The email field is always read-only, whatever `isEditable` says.
        if (i.key.equals("userEmail")) {
            v.edt.isEnabled = false
        }
        v.edt.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus -> onTextFocusChanged(v, hasFocus) }
        binding.llMain.addView(v.root)

        // Every later edit overwrites the key, including with an empty string, so clearing the box
        // makes a required field fail validation.
        v.edt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updatedUserObj.put(i.key, v.edt.text.toString())
                if (!v.edt.text.isNullOrEmpty()) {
                    v.errorText.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Highlights the card outline while the input has focus and returns it to the neutral colour
     * when focus leaves.
     */
    private fun onTextFocusChanged(v: BillingDetailsFieldInputBinding, hasFocus: Boolean) {
        v.card.strokeColor =
            if (hasFocus)
                ContextCompat.getColor(activity, us.zoom.videomeetings.R.color.colorPrimary)
            else ContextCompat.getColor(activity, R.color.colorNeutral95)
    }

    /**
     * Date field builder. The value is stored as a `yyyy-MM-dd` string, and it is set only through
     * the picker.
     */
    private fun addDateField(i: UserProfileField) {
        val v = ItemFieldDateBinding.inflate(layoutInflater)
        v.titleDateText.text = i.displayName
        v.titleDateText.setTextColor(ContextCompat.getColor(activity, R.color.colorNeutral10))
        v.card.strokeColor = ContextCompat.getColor(activity, R.color.colorNeutral95)
        v.card.strokeWidth = CommunityUtils.dpToPx(1f).toInt()
        v.errorText.tag = tagPrefix + i.key
        // A stored date prefills the text and is recorded even if the user never opens the picker.
        val data = userData?.optString(i.key, "")
        if (!data.isNullOrEmpty()) {
            v.dateText.setText(data)
            updatedUserObj.put(i.key, data)
            v.dateText.isEnabled = i.isEditable ?: true
        }
        binding.llMain.addView(v.root)
        v.dateText.setOnClickListener {
            // The picker opens on today's date each time, not on the value already shown.
            val picker = MaterialDatePicker.Builder.datePicker().setTitleText("Select date")
                .setSelection(MaterialDatePicker.todayInUtcMilliseconds()).build()
            picker.show(activity.supportFragmentManager, "tag")
            picker.addOnPositiveButtonClickListener {
                val myFormat = "yyyy-MM-dd"
                // `MaterialDatePicker` returns UTC midnight milliseconds, and formatting in UTC
                // keeps the chosen day. In a UTC−5 zone, formatting that instant in local time
                // would give the previous day.
                val sdf = SimpleDateFormat(myFormat)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                val selectedDate = sdf.format(it)
                v.dateText.setText(selectedDate)
                updatedUserObj.put(i.key, selectedDate)
                v.errorText.visibility = View.GONE
            }
        }
    }

    /**
     * Dropdown builder. Index 0 of the list is the field's display name and acts as a placeholder.
     * The watcher never records that placeholder as the value.
     */
    private fun addDropdownField(i: UserProfileField) {
        val v = BillingDetailsItemBinding.inflate(layoutInflater)
        binding.llMain.addView(v.root)
        v.title.tag = tagPrefix + i.key
        val dataList = ArrayList<String>()
        i.displayName?.let { dataList.add(it) }
        // If the field gives no list values, the country list resource is used as the options.
        if (!i.listValues.isNullOrEmpty()) {
            i.listValues?.let { dataList.addAll(it) }
        } else {
            val cArr = resources.getStringArray(R.array.countries)
            dataList.addAll(cArr)
        }

        val arrayAdapter = ArrayAdapter(
            activity,
            R.layout.item_field_list_item,
            dataList.toTypedArray()
        )

        v.stateField?.setAdapter(arrayAdapter)
        // Starts on the placeholder. The `false` argument keeps the adapter's filter from running
        // on this programmatic text.
        v.stateField.setText(dataList[0], false)
        val data = userData?.optString(i.key, "")
        if (!data.isNullOrEmpty()) {
            v.stateField.setText(data, false)
            updatedUserObj.put(i.key, data)
            v.stateField.isEnabled = i.isEditable ?: true
        }
        // Added after the prefill, so only user choices reach this watcher. Choosing the
        // placeholder again leaves the previous value in `updatedUserObj`.
        v.stateField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val value = v.stateField.text.toString()
                if (value != i.displayName) {
                    updatedUserObj.put(i.key, v.stateField.text.toString())
                }
                if (!v.stateField.text.isNullOrEmpty()) {
                    v.title.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Radio builder. One button is created per list value, a button whose text equals the stored
     * value is pre-checked and recorded, and later checks go through `onRadioChecked`.
     */
    private fun addRadioField(i: UserProfileField) {
        val v = FieldRadioGroupBinding.inflate(layoutInflater)
        v.txtTitleRadio.text = i.displayName
        v.txtTitleRadio.setTextColor(ContextCompat.getColor(activity, R.color.colorNeutral10))
        v.txtError.tag = tagPrefix + i.key
        val data = userData?.optString(i.key, "")
        i.listValues?.forEach {
            val radioButton = layoutInflater.inflate(
                R.layout.item_field_radio_button_billing_details,
                null
            ) as AppCompatRadioButton
            radioButton.setTextColor(ContextCompat.getColor(activity, R.color.colorNeutral10))
            // Each button gets a generated id of its own.
            radioButton.id = View.generateViewId()
            radioButton.text = it
            v.radioGroup.addView(radioButton)
            // The check happens before the change listener is attached, so a prefilled button does
            // not trigger `onRadioChecked`. The value is recorded directly here instead.
            if (!data.isNullOrEmpty() && data == radioButton.text.toString()) {
                radioButton.isChecked = true
                updatedUserObj.put(i.key, data)
            }
            // Every button is disabled when stored data exists and `isEditable` is false, even if
            // none matched the data.
            if (!data.isNullOrEmpty()) {
                radioButton.isEnabled = i.isEditable ?: true
            }
            radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                onRadioChecked(
                    i, radioButton, v, buttonView,
                    isChecked
                )
            }
            // Two-state tint list. The first entry matches unchecked buttons and the second
            // matches checked ones.
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            )
            val colors = intArrayOf(
                ContextCompat.getColor(activity, R.color.colorNeutral95), // Unchecked color
                ContextCompat.getColor(activity, us.zoom.videomeetings.R.color.colorPrimary)  // Checked color
            )
            radioButton.supportButtonTintList = ColorStateList(states, colors)
        }
        binding.llMain.addView(v.root)
    }

    /**
     * Only the newly checked button writes its text. The unchecked event from the previously
     * selected button is ignored, so the key always holds the current choice.
     */
    private fun onRadioChecked(
        i: UserProfileField,
        radioButton: AppCompatRadioButton,
        v: FieldRadioGroupBinding,
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        if (isChecked) {
            updatedUserObj.put(i.key, radioButton.text.toString())
            v.txtError.visibility = View.GONE
        }
    }

    /**
     * File field builder. It shows the stored image, if any, through an authenticated URL, and
     * records the stored file name.
     */
    private fun addFileField(i: UserProfileField) {
        // The file field last tapped receives the upload result.
        fileFieldKey = i.key
        // A stored image is requested from a URL of the form `base + name + (? or &) authToken=…
        // &userId=… &orgId=… &mobile=mobile`. For example, `a.png` gets `?authToken=`, while
        // `a.png?v=3` already has a query, so it gets `&authToken=`.
        val v = FieldUploadImageBindingBase.inflate(layoutInflater)
        val frame = v.uploadFrame
        frame.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.colorNeutral95))
        v.errorText.tag = tagPrefix + i.key
        v.iconImage.setImageResource(R.drawable.ic_add_image_billing)
        v.titleText.text = i.displayName
        v.titleText.setTextColor(ContextCompat.getColor(activity, R.color.colorNeutral10))
        binding.llMain.addView(v.root)

        val data = userData?.optString(i.key, "")
        if (!data.isNullOrEmpty()) {
            // Unlike the other builders, a null `isEditable` here makes the frame non-clickable
            // once a value exists.
            v.uploadFrame.isEnabled = i.isEditable ?: false
            var filePath = "https://media.example/readerapi/profile/images/"
            filePath += if (data.contains("?v=")) {
                "$data&authToken="
            } else {
                "$data?authToken="
            }
            filePath = (filePath + applicationLevel.sessionToken + "&userId=" +
                    applicationLevel.userId + "&orgId=" +
                    applicationLevel.organisationId) + "&mobile=mobile"
            // The full URL carries the session token, so only the image name is logged
            Log.d(TAG, "addUploadImageField: $data")
            ImagePicker.loadImageWithPlaceholder(v.uploadImage, filePath)
            updatedUserObj.put(i.key, data)
        }
        // These assignments make the most recently built file field the default target for crop
        // results.
        uploadImageView = v.uploadImage
        uploadLabel = v.errorText
        // A tap retargets the key, image and label to this field before the source dialog opens,
        // so the result lands on the field the user tapped.
        v.uploadFrame.setOnClickListener {
            fileFieldKey = i.key
            uploadImageView = v.uploadImage
            uploadLabel = v.errorText
            showImageSourceDialog(it)
        }
    }

    /**
     * Offers a two-item choice. The index of the tapped item goes to `onImageSourceChosen`.
     */
    private fun showImageSourceDialog(v: View) {
        val items = arrayOf("Camera", "Gallery")
        MaterialAlertDialogBuilder(
            activity,
            R.style.ThemeMaterialDialog
        )
            .setTitle("Select from")
            .setItems(items) { dialog, which -> onImageSourceChosen(dialog, which) }
            .show()
    }

    private fun onImageSourceChosen(dialog: DialogInterface?, index: Int) {
        // Index 0 (Camera) maps to the camera request code, and any other index maps to the
        // storage code. Both are passed to `ImagePicker.handlePermissionResult` with the activity.
        val requestCode =
            if (index == 0) ImagePicker.getCameraRequestCode() else ImagePicker.getStorageRequestCode()
        ImagePicker.handlePermissionResult(activity, requestCode)
    }

    /* ---------------- Fields population & behaviors ---------------- */

    private fun populateFields() {
        // Whether the org defines any profile fields to show
        run {
            // Evaluated before the default email, name and phone fields are inserted into the
            // list, so only org-defined signup fields count.
            val shownFields = activity.orgResponse?.userProfileFields
                ?.filter { it.partOfSignup == true }
            hasSubscriptions = !shownFields.isNullOrEmpty()
        }

        // Add default fields like email, name, state, phone
        addEmailField()
        // Each insert goes to index 0, so after email and then name the list begins `[fname,
        // userEmail, …]`. A missing phone field is then inserted at index 2.
        addNameField()
        // The GST state selector is a separate dropdown in the layout, not a row in `llMain`.
        addGstStateField()

        ensurePhoneField()

        // Builds rows in list order. Required fields get `*` appended to their display name, which
        // also changes the placeholder text the dropdown builder compares against.
        activity.orgResponse?.userProfileFields?.filter { it.partOfSignup == true }
            ?.forEachIndexed { index, item ->
                if (item.required == true) {
                    item.displayName = "${item.displayName}*"
                }
                addSpacerView()
                when (item.type) {
                    "number", "text", "email" -> {
                        // Numeric, text and email fields keyed `phone` (in any letter case) get
                        // the country-code phone widget. All others get a plain text input.
                        if (item.key.equals(
                                "phone",
                                ignoreCase = true
                            )
                        ) addPhoneField(item) else addTextField(item)
                    }

                    "date" -> addDateField(item)
                    "file" -> addFileField(item)
                    "list" -> addDropdownField(item)
                    "radio" -> addRadioField(item)
                }
            }
    }

    /**
     * Inserts a required text field for the name, prefilled from the session's `fname`.
     */
    private fun addNameField() {
        val f = UserProfileField().apply {
            key = "fname"
            type = "text"
            required = true
            partOfSignup = true
            displayName = getString(R.string.your_name)
            defaultValue = sessionUtility.getUserInfoByStringKey("fname")
        }
        // Writes the session email under `fname`. The text watcher replaces it once the user edits
        // the name.
        updatedUserObj.put("fname", sessionUtility.getUserEmail())
        addToFieldList(f)
    }

    /**
     * Only orders priced in INR get the state selector. It is filled from the `state_list`
     * resource.
     */
    private fun addGstStateField() {
        if (activity.currencyCode == "INR") {
            val gstStateField = UserProfileField().apply {
                key = "gstState"
                type = "list"
                val indianStates = resources.getStringArray(R.array.state_list)
                listValues = indianStates.toList()
            }
            populateAutoComplete(gstStateField) // populate dropdown
        }
    }

    private fun ensurePhoneField() {
        // Looks only at signup fields. A `phone` field that is not part of signup still leads to a
        // second, default phone field.
        val phoneField =
            activity.orgResponse
                ?.userProfileFields
                ?.filter { it.partOfSignup == true }
                ?.firstOrNull { it.key == "phone" }
        if (phoneField == null) {
            val f = UserProfileField().apply {
                key = "phone"
                type = "number"
                required = true
                partOfSignup = true
                displayName = getString(R.string.mobile)
            }
            // An empty list is replaced with a new one before inserting. Nothing is inserted when
            // `orgResponse` is null.
            if (activity.orgResponse?.userProfileFields.isNullOrEmpty()) {
                activity.orgResponse?.userProfileFields = ArrayList<UserProfileField>()
            }

            // Inserted after the name and email entries that `addToFieldList` has already placed
            // at positions 0 and 1.
            activity.orgResponse?.userProfileFields?.add(2, f)
        }
    }

    /**
     * Inserts a required email field prefilled from the session, and records that email up front
     * so validation sees it even if the user never types.
     */
    private fun addEmailField() {
        val f = UserProfileField().apply {
            key = "userEmail"
            type = "email"
            required = true
            defaultValue = sessionUtility.getUserEmail()
            partOfSignup = true
            displayName = getString(R.string.email)
        }
        updatedUserObj.put("userEmail", sessionUtility.getUserEmail())
        addToFieldList(f)
    }

    /**
     * Prepends a field to the org's field list, creating the list first when it is null or empty.
     * This mutates the activity's shared `orgResponse`.
     */
    private fun addToFieldList(f: UserProfileField) {
        if (activity.orgResponse?.userProfileFields.isNullOrEmpty()) {
            activity.orgResponse?.userProfileFields = ArrayList<UserProfileField>()
        }
        activity.orgResponse?.userProfileFields?.add(0, f)
    }

    /**
     * Phone builder. It keeps references to the input and the picker for prefill and validation,
     * then prefills from the session.
     */
    private fun addPhoneField(i: UserProfileField) {
        val v = PhoneNumberFieldBaseBinding.inflate(layoutInflater)
        phoneEditText = v.edtPhoneNumber
        countryCodePicker = v.countryCodePicker
        binding.llMain.addView(v.root)
        v.titleText.text = i.displayName
        v.titleText.setTextColor(ContextCompat.getColor(activity, R.color.colorNeutral10))
        v.cardMain.strokeColor = ContextCompat.getColor(activity, R.color.colorNeutral95)
        v.cardMain.strokeWidth = CommunityUtils.dpToPx(1f).toInt()
        v.errorText.tag = tagPrefix + i.key

        // `maxEms` limits the view's width in ems. It does not cap the number of characters typed.
        if (restrictPhoneLength) {
            v.edtPhoneNumber.maxEms = 10
        }

        v.edtPhoneNumber.setOnFocusChangeListener(View.OnFocusChangeListener { _, hasFocus -> onPhoneFocusChanged(v, hasFocus) })
        v.edtPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The stored value is the picker's `+code` plus the typed digits with all spaces
                // removed. For example, `+91` and `98765 43210` give `+919876543210`.
                val txt = v.edtPhoneNumber.text.toString()
                if (txt.isNotEmpty()) {
                    v.errorText.visibility = View.GONE
                    val fullNumber = v.countryCodePicker.selectedCountryCodeWithPlus + txt
                    updatedUserObj.put(
                        i.key, Regex(" ").replace(fullNumber, "")
                    )
                    // Any edit marks the phone as unverified.
                    updatedUserObj.put("phoneVerified", false)
                } else {
                    updatedUserObj.put(i.key, "")
                }
            }
        })
        // Runs after the watcher is attached, so the prefill passes through it and also sets
        // `phoneVerified` to false.
        prefillPhone()
    }

    private fun onPhoneFocusChanged(v: PhoneNumberFieldBaseBinding, hasFocus: Boolean) {
        v.cardMain.strokeColor =
            if (hasFocus)
                ContextCompat.getColor(activity, us.zoom.videomeetings.R.color.colorPrimary)
            else ContextCompat.getColor(activity, R.color.colorNeutral95)
    }

    /**
     * A stored phone that starts with the picker's current code has that code removed before
     * display. For example, `+919876543210` with `+91` shows `9876543210`.
     */
    private fun prefillPhone() {
        var mobile = sessionUtility.getUserInfoByStringKey("phone")
        if (!mobile.isNullOrEmpty()) {
            val countryCode = countryCodePicker?.selectedCountryCodeWithPlus
            // `replace` removes every occurrence of the code, not only the leading one.
            if (countryCode != null && mobile.startsWith(countryCode)) {
                mobile = mobile.replace(countryCode, "")
            }
            phoneEditText?.setText(mobile)
            // If the picker is null, the string template produces `null` followed by the number.
            updatedUserObj.put(
                "phone",
                countryCodePicker?.selectedCountryCodeWithPlus + mobile
            )
        }
    }

    /**
     * Fills the layout's own state dropdown and makes its card visible. Index 0 is the display
     * name, which is null for the GST field, so in that case the first state becomes the first
     * entry.
     */
    private fun populateAutoComplete(i: UserProfileField?) {
        binding.cardStates.visibility = View.VISIBLE
        val dataList = ArrayList<String>()
        i?.displayName?.let { dataList.add(it) }
        i?.listValues?.let { dataList.addAll(it) }

        val arrayAdapter =
            ArrayAdapter(activity, R.layout.item_field_list_item, dataList.toTypedArray())
        binding.actvStates.setAdapter(arrayAdapter)
        binding.actvStates.setText(dataList.get(0), false)
        var selectedIndex = -1

        // Only the `gstState` field is preselected from `userData`, and only when the stored name
        // matches an entry exactly.
        if (i?.key.equals("gstState")) {
            if (userData?.has("gstState") == true) {
                selectedIndex =
                    dataList.indexOfFirst { it == userData?.getString("gstState") }
                if (selectedIndex >= 0) {
                    binding.actvStates.setText(
                        dataList.get(selectedIndex),
                        false
                    )
                }
            }
        }
        binding.actvStates.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val value = binding.actvStates.text.toString()
                // Skips storing when the text equals the display name. With a null `i`, the key
                // passed to `put` is null.
                if (value != i?.displayName) {
                    updatedUserObj.put(i?.key, binding.actvStates.text.toString())
                }
                if (!binding.actvStates.text.isNullOrEmpty()) {
                    binding.stateErrorText.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Copies every edited key into `userData`, overwriting stored values, and writes the result
     * back to the session. Keys that were not edited keep their stored values.
     */
    private fun saveUserObjToPrefs() {
        try {
            // JSON errors are only printed, so a failed merge does not stop `submitForm`.
            val keys = updatedUserObj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = updatedUserObj.get(key)   // raw Object
                userData?.put(key, value)
            }
            Log.d(TAG, "updateUserObjInPrefs: ${userData}")
            sessionUtility.setUserObj(userData.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindClickListeners() {
        // Submission only follows a passing `validateForm`. GST checks happen later, inside
        // `submitForm`.
        binding.btnNext.setOnClickListener {
            if (validateForm()) submitForm()
        }
        // Back closes the whole host activity, not just this fragment.
        binding.ibBack.setOnClickListener {
            activity.finish()
        }
    }
    /* ---------------- bind the views ui --------------- */

    private fun setupGstUi() {
        // The GST section and its handlers exist only when the org flag `invoiceUserGSTSupport` is
        // set. Otherwise the section stays hidden and `validateGstFields` passes immediately.
        Log.d(
            TAG,
            "setGstUI: ${sessionUtility.getOrganizationBoolean("invoiceUserGSTSupport")}"
        )
        if (sessionUtility.getOrganizationBoolean("invoiceUserGSTSupport")) {
            binding.llGstMain.visibility = View.VISIBLE
            binding.cbGst.setOnClickListener { v: android.view.View -> onGstCheckboxClick(v) }
            // An empty org message leaves the layout's default checkout text in place.
            val checkoutMsg = sessionUtility.getOrganizationConfigByString("msgOnCheckout")
            if (checkoutMsg.isNotEmpty()) {
                binding.checkoutMessage.setText(checkoutMsg)
            }
            // Each of the three inputs recolours a card outline while it has focus.
            binding.gstinNumber.onFocusChangeListener =
                View.OnFocusChangeListener { view: android.view.View, hasFocus: Boolean ->
                    onGstinFocusChanged(
                        view,
                        hasFocus
                    )
                }
            binding.gstinAddress.onFocusChangeListener =
                View.OnFocusChangeListener { view: android.view.View, hasFocus: Boolean ->
                    onCompanyNameFocusChanged(
                        view,
                        hasFocus
                    )
                }
            binding.gstinName.onFocusChangeListener =
                View.OnFocusChangeListener { view: android.view.View, hasFocus: Boolean ->
                    onCompanyAddressFocusChanged(
                        view,
                        hasFocus
                    )
                }
        } else {
            binding.llGstMain.visibility = View.GONE
        }
    }

    /**
     * Ticking the box shows the GST inputs. The scroll is posted so it runs after the newly shown
     * section has been laid out, letting `fullScroll` reach its true bottom.
     */
    private fun onGstCheckboxClick(v: android.view.View) {
        val checkbox = v as android.widget.CheckBox
        if (checkbox.isChecked) {
            binding.llGstInner.visibility = View.VISIBLE
            binding.scrollView.post { scrollToBottom() }
        } else {
            binding.llGstInner.visibility = View.GONE
        }
    }

    private fun scrollToBottom() {
        binding.scrollView.fullScroll(View.FOCUS_DOWN)
    }

    private fun onGstinFocusChanged(view: android.view.View, hasFocus: Boolean) {
        binding.cardGstNumber.strokeColor = if (hasFocus)
            ContextCompat.getColor(activity, us.zoom.videomeetings.R.color.colorPrimary)
        else
            ContextCompat.getColor(activity, R.color.colorNeutral95)
    }

    private fun onCompanyNameFocusChanged(view: android.view.View, hasFocus: Boolean) {
        binding.cardCompanyName.strokeColor = if (hasFocus)
            ContextCompat.getColor(activity, us.zoom.videomeetings.R.color.colorPrimary)
        else
            ContextCompat.getColor(activity, R.color.colorNeutral95)
    }

    private fun onCompanyAddressFocusChanged(view: android.view.View, hasFocus: Boolean) {
        binding.cardCompanyAddress.strokeColor = if (hasFocus)
            ContextCompat.getColor(activity, us.zoom.videomeetings.R.color.colorPrimary)
        else
            ContextCompat.getColor(activity, R.color.colorNeutral95)
    }

    /**
     * Sets up session-derived state before the fields are built. `getUserObj()` must return
     * parsable JSON, otherwise the constructor throws here.
     */
    private fun loadUserProfile() {
        userData =
            JSONObject(sessionUtility.getUserObj())

        val paymentGateway = activity.paymentGateway

        // This is a substring test against one comma-joined string, so any gateway name that
        // appears inside it counts. For example, `payubiz` matches, and so would `payu`. The `!!`
        // throws when the activity has no gateway.
        if ("payumoney,payubiz,traknpay,sslcommerz,shurjopay".contains(
                paymentGateway!!
            )
        ) {
            hasPaymentGateway = true
        } else {
            if (activity.isPhysicalGoods && !hasPaymentGateway) {
                hasPaymentGateway = true
            }
        }
        // The phone length rules are turned on only when the app's package-name resource contains
        // a fixed substring.
        if (resources.getString(R.string.packageName).contains("vidyalankar")) {
            restrictPhoneLength = true
        }
        // The address section is shown only for orders of physical goods.
        if (activity.isPhysicalGoods) {
            binding.llAddress.visibility = View.VISIBLE
        } else {
            binding.llAddress.visibility = View.GONE
        }
    }

    /* ---------------- Validation & submit ---------------- */

    private fun validateForm(): Boolean {
        //make sure that payment gateway is set
        if (activity.paymentGateway.isNullOrEmpty()) {
            // Without a gateway, the form is rejected before any field is checked.
            AppUtils.showAlertDialog(
                activity,
                applicationLevel.getLocalizedString(
                    R.string.error,
                    "error"
                ), applicationLevel
                    .getLocalizedString(
                        R.string.pgmissing,
                        "pgmissing"
                    )
            )
            return false
        }

        val paymentGateway = activity.paymentGateway

        // In single-item mode, non-V1 members must use one of the two gateways named below.
        // Otherwise a dialog naming the support address is shown.
        if (activity.isSingleItemMode) {
            if (!activity.isMemberV1) {
                if (!paymentGateway.equals("razorpay", true) &&
                    !paymentGateway.equals("stripe", true)
                ) {
                    AppUtils.showAlertDialog(
                        activity, applicationLevel.getLocalizedString(R.string.error, "error"),
                        applicationLevel.getLocalizedFormat(R.string.recurring_pg_missing,
                            "recurring_pg_missing",
                            activity.supportEmail)
                    )
                    return false
                }
            }
        }

        var isValid = true
        // Clears the state error and the tagged error views first, so only errors from this pass
        // remain visible.
        binding.stateErrorText.visibility = View.GONE
        // Hide every error view added for the fields before validating again
        binding.llMain.children
            .filter { it.tag?.toString()?.startsWith(tagPrefix) == true }
            .forEach { it.visibility = View.GONE }
        // Only fields that are both part of signup and required are checked. Email format and
        // phone length have their own checks, which only show their error views and do not change
        // `isValid`.
        val requiredFields = activity.orgResponse?.userProfileFields
            ?.filter { it.partOfSignup == true }
            ?.filter { it.required == true }

        requiredFields?.forEach { field ->
            validateEmailField(field)
            validatePhoneField(field)
            // The value comes from `updatedUserObj`, not from the views, so a field that no
            // watcher has recorded counts as empty.
            val value = if (updatedUserObj.has(field.key)) updatedUserObj.getString(field.key) else ""
            if (value.isNullOrEmpty()) {
                // Only direct children of `llMain` are searched for the view tagged with this
                // field's key.
                val errorView =
                    binding.llMain.children.firstOrNull { it.tag?.equals(tagPrefix + field.key) == true }
                errorView?.visibility = View.VISIBLE
                isValid = false
            }
        }
        // The `let` ignores its receiver and returns the first entry of `state_list`. The form
        // fails whenever the state dropdown still shows that entry, whether or not the state card
        // is visible.
        val selectedValue = binding.actvStates.text.toString()
        if (selectedValue == binding.actvStates.text.toString()
                .let { resources.getStringArray(R.array.state_list).toList()[0] }) {
            binding.stateErrorText.visibility = View.VISIBLE
            return false
        }
        return isValid
    }

    /**
     * Only the `userEmail` field is format-checked. An unrecorded email is checked as an empty
     * string.
     */
    private fun validateEmailField(field: UserProfileField) {
        if (field.key.equals("userEmail")) {
            if (!AppUtils.isValidEmail(if (updatedUserObj.has("userEmail")) updatedUserObj.getString("userEmail") else "")) {
                val errorView =
                    binding.llMain.children.firstOrNull { it.tag?.equals(tagPrefix + field.key) == true }
                (errorView as AppCompatTextView).apply {
                    text = applicationLevel.getLocalizedString(R.string.valid_email_id_alert, "valid_email_id_alert")
                    visibility = View.VISIBLE
                }
            }
        }
    }

    private fun validatePhoneField(field: UserProfileField) {
        // Only applies when `restrictPhoneLength` is set. The raw input text is checked without
        // the picker's code: 10 characters, or 13 when it starts with `+91`. For example,
        // `9876543210` passes and `98765` fails.
        if (field.key.equals("phone")) {
            val phone = phoneEditText?.text.toString()
            if (restrictPhoneLength &&
                ((phone.startsWith("+91") && phone.length != 13) ||
                        (!phone.startsWith("+91") && phone.length != 10))
            ) {
                val errorView =
                    binding.llMain.children.firstOrNull { it.tag?.equals(tagPrefix + field.key) == true }
                (errorView as AppCompatTextView).apply {
                    text = applicationLevel.getLocalizedString(R.string.valid_10_digit_phone_number_alert,"valid_10_digit_phone_number_alert")
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Passes immediately unless GST support is on and the box is ticked. After that, the checks
     * run in order and stop at the first failure, which shows a toast.
     */
    private fun validateGstFields(): Boolean {
        if (!sessionUtility.getOrganizationBoolean("invoiceUserGSTSupport") ||
            !binding.cbGst.isChecked
        ) return true

        // Validate GSTIN
        if (binding.gstinNumber.text.toString().isEmpty()) {
            showShortToast(
                applicationLevel.getLocalizedString(
                    R.string.valid_gstin_alert,
                    "valid_gstin_alert"
                )
            )
            return false
        }

        // Validate company name
        if (binding.gstinName.text.toString().isEmpty()) {
            showShortToast(
                applicationLevel.getLocalizedString(
                    R.string.valid_company_name_alert,
                    "valid_company_name_alert"
                )
            )
            return false
        }

        // Validate company address
        if (binding.gstinAddress.text.toString().isEmpty()) {
            showShortToast(
                applicationLevel.getLocalizedString(
                    R.string.valid_company_address_alert,
                    "valid_company_address_alert"
                )
            )
            return false
        }

        // Validate GSTIN format
        if (!GstinValidator.isValidGstin(binding.gstinNumber.text.toString())) {
            // The format check runs only after the company name and address have passed the empty
            // checks, and it reuses the GSTIN message.
            showShortToast(
                applicationLevel.getLocalizedString(
                    R.string.valid_gstin_alert,
                    "valid_gstin_alert"
                )
            )
            return false
        }

        return true
    }

    /* ---------------- crop support ---------------- */
    private fun onCropResult(result: CropImageView.CropResult) {
        // Failed or cancelled crops are only logged. The form and `updatedUserObj` stay unchanged.
        if (result.isSuccessful) {
            handleCropResult(result)
        } else {
            Log.d(TAG, "Crop Error: ${result.error}")
        }
    }

    private fun handleCropResult(resultData: CropImageView.CropResult) {

        // Shows the cropped image in the current upload target, hides its label, then decodes a
        // reduced bitmap and uploads it for `fileFieldKey`.
        val uri = resultData.uriContent
        uri?.let {
            Log.d(TAG, "onActivityResult: $it")
            val mFilePath = ImagePicker.getFilePathFromUri(activity, it)
            Log.d(TAG, "onActivityResult: $mFilePath")

            ImagePicker.loadImageWithPlaceholder(uploadImageView, mFilePath)

            uploadLabel?.visibility = View.GONE

            var mFileName: String? = null
            var bitmap: Bitmap? = null
            if (!mFilePath.isNullOrEmpty()) {
                // The file name is the text after the last `/`. For example, `/data/x/crop_1.jpg`
                // gives `crop_1.jpg`.
                mFileName = mFilePath.substring(mFilePath.lastIndexOf("/") + 1)
                val options = BitmapFactory.Options()
                // The first decode reads only the image size. `calculateInSampleSize` then picks a
                // subsampling factor for a 120×120 target, capped at 8, and the second decode
                // loads the pixels at that size.
                options.inJustDecodeBounds = true
                bitmap = BitmapFactory.decodeFile(mFilePath, options)
                options.inSampleSize = AppUtils.calculateInSampleSize(options, 120, 120)
                if (options.inSampleSize > 8) {
                    options.inSampleSize = 8
                }
                options.inJustDecodeBounds = false
                bitmap = BitmapFactory.decodeFile(mFilePath, options)
            }
            val cR: ContentResolver? = activity.contentResolver
            cR?.getType(ImagePicker.getCameraUri()!!)

            // An upload happens only when a bitmap decoded, a file name exists and a target key is
            // set. The image is sent as JPEG bytes at quality 100.
            if (bitmap != null && !mFileName.isNullOrEmpty() && !fileFieldKey.isNullOrEmpty()) {
                uploadFile(
                    fileFieldKey!!, mFileName, "image/png",
                    AppUtils.bitmapToJpegBytes(bitmap, 100)
                )
            }
        }
    }

    /**
     * Uploads the bytes to `/users/{key}/uploadField` on a background thread. The progress overlay
     * covers the call, and the returned `fileName` is recorded on success.
     */
    fun uploadFile(
        key: String, fileName: String?,
        mimeType: String?, fileData: ByteArray?,
    ) {
        object : AsyncTask<Void, Void, String>() {
            var uploadedFileName: String? = null
            override fun doInBackground(vararg p0: Void?): String {
                try {
                    val response = ApiClient.uploadFile(
                        "/users/$key/uploadField",
                        HashMap(), fileData, fileName, mimeType
                    )
                    // Only status 200 with a body containing `fileName` counts as success. Any
                    // other status, or any exception, returns `"false"`.
                    if (response.statusCode() == 200) {
                        val map = JSONObject(response.body())
                        uploadedFileName = map.getString("fileName")
                        return "true"
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    return "false"
                }
                return "false"
            }

            override fun onPostExecute(result: String) {
                super.onPostExecute(result)
                binding.rlProgress.visibility = View.GONE
                if (!result.equals("true", ignoreCase = true)) {
                    showShortToast(
                        applicationLevel.getLocalizedString(
                            R.string.somethingwentwrong,
                            "somethingwentwrong"
                        )
                    )
                    return
                }
                // Stored under `fileFieldKey` as it is when the upload finishes, not under the
                // `key` argument. The two differ if another file field was tapped during the
                // upload.
                updatedUserObj.put(fileFieldKey, uploadedFileName)
                Log.d(TAG, "onPostExecute: ${uploadedFileName}")
            }

            override fun onPreExecute() {
                super.onPreExecute()
                binding.rlProgress.visibility = View.VISIBLE
            }
        }.execute(null, null, null)
    }

    /**
     * Saving to the session comes first, so edits are kept even when GST validation then stops
     * submission.
     */
    private fun submitForm() {
        saveUserObjToPrefs()
        if (!validateGstFields()) return
        trackCheckout()
        val jsonp = updatedUserObj.toString()
        submitOrder(jsonp)
    }

    fun trackCheckout() {
        // Gathers every cart item id into a JSON array string. This string, the currency and the
        // total price are logged as a Facebook app event.
        val itemIds = JSONArray()
        for (entity in ShoppingCartDialog.getInstance().getCartOrders()) {
            itemIds.put(entity.itemId)
        }
        val logger = AppEventsLogger.newLogger(activity)
        val bundle = Bundle()
        bundle.putString("fb_content_id", itemIds.toString())
        bundle.putString("fb_content_type", "Product")
        bundle.putString("fb_currency", activity.currencyCode)
        logger.logEvent("fb_mobile_add_to_wishlist", activity.totalPrice, bundle)
        // Also records a begin-checkout analytics event, using the text currently shown in the
        // state dropdown.
        Analytics2.logBeginCheckout(
            hasSubscriptions,
            binding.actvStates.text.toString(),
            activity.subscription,
            activity.itemBundles,
            activity.totalPrice.toString(),
            "android"
        )
    }

    /**
     * Switches the host activity to its payment screen. The serialized JSON passed in is not read
     * here.
     */
    private fun submitOrder(jsonp: String) {
        activity.showPaymentFragment()
    }
}
