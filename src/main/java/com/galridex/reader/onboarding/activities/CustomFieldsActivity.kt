/*
 * Collects extra profile fields for an organisation during sign-up, social login, post-payment or
 * the courses area, submits them, and routes the user to the next screen. init reads flow flags
 * and an optional starting user JSON from the launching intent. renderFields then builds one input
 * view per visible profile field, and each view copies its current value into the shared
 * userObject as the user edits. Saving checks required fields, may detour through phone
 * verification, and then sends a sign-up or profile-update intent to the view model.
 * renderViewState handles the results: sign-up starts a login, login stores the session, and a
 * user or update result closes the screen or navigates on.
 */
package com.galridex.reader.onboarding.activities

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.LinearLayoutCompat
import api.ApiClient
import auth.model.AuthIntent
import auth.model.LoginModel
import auth.model.LoginResult
import auth.model.OnBoardingViewModel
import auth.model.OnBoardingViewState
import auth.model.StatusResult
import auth.model.UserResult
import auth.model.UuidResult
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.civilstaphimachal.courses.R
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.rilixtech.widget.countrycodepicker.CountryCodePicker
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.analytics.Traits
import com.galridex.reader.activity.BillingDetailsActivity
import com.galridex.reader.home.activities.HomeActivity
import com.galridex.reader.mvi.BaseMviActivity
import app.databinding2.CustomFieldsBinding
import app.databinding2.FieldListPickerBaseBinding
import app.databinding2.FieldRadioGroupBinding
import app.databinding2.FieldUploadImageBindingBase
import app.databinding2.InputFieldBinding
import app.databinding2.ItemFieldDateBinding
import app.databinding2.PhoneNumberFieldBaseBinding
import errors.ApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.OrgModel
import model.UserModel
import model.UserProfileField
import org.json.JSONObject
import app.util.Analytics2
import app.util.AppUtils
import app.util.CourseApi
import app.util.DownloadUtils
import app.util.GenUtil
import app.util.ImagePicker
import app.util.dpToPixels
import app.util.hideKeyboardIfShown
import app.util.showError
import app.util.showErrorDialog
import app.util.showShortToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Renders OnBoardingViewState and sends AuthIntent events to OnBoardingViewModel through the base
 * MVI activity. The IP lookup and the image upload are the only network calls made directly from
 * this class.
 */
class CustomFieldsActivity : BaseMviActivity<OnBoardingViewState, AuthIntent, OnBoardingViewModel>() {

    private lateinit var binding: CustomFieldsBinding
    /**
     * Flow flags read once in init. submitProfile picks sign-up when isSignUp is set, otherwise a
     * profile update for isPartOfCourses or isPostPayment, and sends nothing when none is set.
     */
    private var isSignUp = false
    private var isPostPayment = false
    private var isPartOfCourses = false
    /**
     * Shared form state. Every field view writes its value under its field key here, and this
     * object is what gets validated, sent in sign-up or update, and read for email and password at
     * login. It starts as the USER_OBJ extra when present, so its values prefill the matching
     * fields.
     */
    private var userObject = JSONObject()
    /**
     * Compared with the exact string "true" on user success to open billing.
     */
    private var cartReady: String? = null
    /**
     * When true and no course URL is set, a user success opens no next screen and only finishes.
     */
    private var bookEntityFlag = false
    /**
     * Tab passed to Home on success; when null or empty, a default tab is chosen from session
     * settings.
     */
    private var goToTab: String? = null
    private var courseWebUrl: String? = null
    /**
     * Image view of the file field last tapped; a cropped image is previewed here.
     */
    private var profileImageView: AppCompatImageView? = null
    private var isSocialLogin = false
    /**
     * Label sent with the sign-up and skip analytics events. It becomes only_referral_code when
     * social login shows nothing but the referral field.
     */
    private var flowType: String? = "custom_fields"
    /**
     * Set by addPhoneField. Both stay null when no phone field is rendered, and verification then
     * receives an empty number and a null country code.
     */
    private var phoneEditText: AppCompatEditText? = null
    private var countryCodePicker: CountryCodePicker? = null
    /**
     * Together these keep the sign-up event from being tracked twice. It is tracked either when
     * verification is launched or when the sign-up result arrives, and never after a skip.
     */
    private var signUpTracked = false
    private var skipClicked = false
    /**
     * Parsed in init. renderFields, addReferralCodeField and validateAndContinue all read its
     * field list, and renderFields and addReferralCodeField also change it.
     */
    private var orgModel: OrgModel? = null
    /**
     * Holds the key of the most recently tapped file field, and the cropped upload is stored
     * under this key. With several file fields, uploads go to the last one tapped.
     */
    private var currentFieldKey: String? = null
    private val logtag = "CustomFieldsActivity"

    override val viewModel: OnBoardingViewModel by viewModels()

    /**
     * Registered as a property initializer so that the launcher exists before the activity starts,
     * which the activity result API requires. Its result goes to onPhoneVerifyResult.
     */
    private val verifyPhoneLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onPhoneVerifyResult(result)
    }

    /**
     * Receives the crop screen's result; launched from onActivityResult once a camera or gallery
     * image is back.
     */
    private val cropLauncher = registerForActivityResult(CropImageContract()) { result ->
        onCropResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CustomFieldsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The order matters. init loads orgModel and userObject, which every later step reads.
        // prefillFromSocialLogin fills userObject before renderFields, so fields such as fname
        // start with the provider's values.
        init()
        prefillFromSocialLogin()
        setupClickListeners()
        renderFields()
    }

    /**
     * Reads the flow extras; USER_OBJ must be valid JSON when present, or the JSONObject
     * constructor throws. Then loads the org model and hides the title when any visible field is
     * required.
     */
    private fun init() {
        cartReady = intent.getStringExtra("IS_CART_READY")
        if (intent.hasExtra("BOOK_ENTITY_FLAG")) {
            bookEntityFlag = intent.getBooleanExtra("BOOK_ENTITY_FLAG", false)
        }
        if (intent.hasExtra("COURSE_WEB_URL")) {
            courseWebUrl = intent.getStringExtra("COURSE_WEB_URL")
        }
        if (intent.hasExtra("GO_TO_TAB")) {
            goToTab = intent.getStringExtra("GO_TO_TAB")
        }
        isPostPayment = intent.getBooleanExtra("IS_POST_PAYMENT", false)
        isPartOfCourses = intent.getBooleanExtra("IS_PART_OF_COURSES", false)
        isSocialLogin = intent.getBooleanExtra("IS_SOCIAL_LOGIN", false)
        isSignUp = intent.getBooleanExtra("IS_SIGN_UP", false)

        val userJsonStr = intent.getStringExtra("USER_OBJ")
        if (userJsonStr != null) {
            userObject = JSONObject(userJsonStr)
        }

        // The org response is turned into a string and parsed into OrgModel. Its profile field
        // list drives rendering, validation and visibility.
        val orgJson = sessionUtility.orgResponseJson
        orgModel = Gson().fromJson(orgJson.toString(), OrgModel::class.java)
        // With no org model or no field list this is null, and the title stays visible.
        val visibleMandatoryFields = orgModel?.userProfileFields?.filter {
            isFieldVisible(it)
        }?.filter { it.required == true }

        // Skipping is not offered when mandatory fields are shown
        if (!visibleMandatoryFields.isNullOrEmpty()) {
            binding.title.visibility = View.GONE
        }
    }

    /**
     * In the courses flow, a field shows only if it belongs to My Courses and the cached user has
     * no entry under its key, so fields already present are hidden. Otherwise it shows when it is
     * part of sign-up. The cached user JSON is parsed again on every call, and a missing or
     * malformed cache counts as an empty user, which shows every My Courses field.
     */
    private fun isFieldVisible(field: UserProfileField): Boolean {
        val cachedUser = try {
            JSONObject(sessionUtility.cachedUserJson)
        } catch (e: Exception) {
            JSONObject()
        }
        return if (isPartOfCourses) {
            field.partOfMyCourses == true && !cachedUser.has(field.key)
        } else {
            field.partOfSignup == true
        }
    }

    /**
     * Only for social login. Clears the pending social-login flag in the session and copies the
     * provider data from the intent into userObject, so that sign-up sends it along with the form.
     */
    private fun prefillFromSocialLogin() {
        if (isSocialLogin) {
            sessionUtility.setSocialLoginPending(false)
            userObject.put("type", intent.getStringExtra("group"))
            // The email goes as the platform stores it: the org alias, a hyphen and the EMAIL_ID extra.
            userObject.put(
                "email",
                sessionUtility.loginEmail + "-" + intent.getStringExtra("EMAIL_ID")
            )
            userObject.put("fname", intent.getStringExtra("FNAME"))
            userObject.put("group", intent.getStringExtra("group"))
            // The "fb" group sends an access token and user id; any other group sends an id token
            // and auth code. Extras absent from the intent are put as null, which JSONObject
            // treats as removing the key.
            if ("fb" == intent.getStringExtra("group")) {
                userObject.put("accessToken", intent.getStringExtra("accessToken"))
                userObject.put("userID", intent.getStringExtra("userID"))
            } else {
                userObject.put("id_token", intent.getStringExtra("id_token"))
                userObject.put("auth_code", intent.getStringExtra("auth_code"))
            }
        }
    }

    /**
     * Builds the form top to bottom in emptyContainer: a spacer, then a view chosen by the field
     * type. Types other than text, number, date, list, radio and file get only a spacer. A text or
     * number field whose key is phone, in any case, becomes the phone widget instead of a text
     * box.
     */
    private fun renderFields() {
        // With social login and referral codes on, a referral field is put first in the org field
        // list before rendering. hasFields is checked before that insert. With no other fields,
        // the flow is labelled only_referral_code, the subtitle is hidden and the hint asks for a
        // referral code; otherwise the hint shows the one-last-thing text.
        if (isSocialLogin && sessionUtility.isReferralEnabled) {
            val hasFields = !orgModel?.userProfileFields.isNullOrEmpty()

            if (!hasFields) {
                flowType = "only_referral_code"
                binding.subtitle.visibility = View.GONE
            }

            val hintText = if (!hasFields) {
                applicationLevel.getLocalizedString(R.string.got_referral_code, "got_referral_code")
            } else {
                applicationLevel.getLocalizedString(R.string.one_last_thing, "one_last_thing")
            }
            binding.hint.text = hintText
            addReferralCodeField()
        }
        orgModel?.userProfileFields?.filter {
            isFieldVisible(it)
        }?.forEachIndexed { i, field ->
            // Marks the entry at the same index of the full field list as required
            if (field.required == true) {
                orgModel?.userProfileFields?.get(i)?.displayName =
                    "${orgModel?.userProfileFields?.get(i)?.displayName}*"
            }
            addSpacer(field, i)
            when (field.type) {
                "text", "number" -> {
                    if (field.key.equals("phone", ignoreCase = true)) {
                        addPhoneField(field)
                    } else {
                        addTextField(field)
                    }
                }

                "date" -> {
                    addDateField(field)
                }

                "list" -> {
                    addListField(field)
                }

                "radio" -> {
                    addRadioField(field)
                }

                "file" -> {
                    addFileField(field)
                }

                else -> {
                }
            }
        }
    }

    /**
     * Adds a blank view as top margin: 44dp between fields. Above the first rendered field (index
     * 0 of the visible list) it is 24dp when that field is the referral field and 32dp otherwise.
     */
    private fun addSpacer(field: UserProfileField, index: Int) {
        val spaceHeightPixels = dpToPixels(44)
        val topSpaceHeightPixels = if (index == 0) {
            dpToPixels(
                if (field.key.equals("referralCode")) {
                    24
                } else {
                    32
                }
            )
        } else spaceHeightPixels

        val space = View(this).apply {
            layoutParams = LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                topSpaceHeightPixels
            )
        }
        binding.emptyContainer.addView(space)
    }

    /**
     * Number fields get a numeric keyboard and all others plain text. A non-empty value already in
     * userObject is shown and written back before the watcher is attached, so the prefill does not
     * fire it. After that, every edit is copied into userObject. Clearing the box stores an empty
     * string, which validation treats as missing.
     */
    private fun addTextField(field: UserProfileField) {
        val itemBinding = InputFieldBinding.inflate(layoutInflater).apply {
            inputLayout.hint = field.displayName
            if (field.type.equals("number")) {
                input.inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                input.inputType = InputType.TYPE_CLASS_TEXT
            }
        }
        val textFieldData = userObject.optString(field.key, "")
        if (textFieldData.isNotEmpty()) {
            itemBinding.input.setText(textFieldData)
            userObject.put(field.key, textFieldData)
        }
        binding.emptyContainer.addView(itemBinding.root)
        itemBinding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                userObject.put(field.key, itemBinding.input.text.toString())
            }
        })
    }

    /**
     * Shows the stored value, if any. Tapping opens a date picker preselected on today, and
     * confirming writes the chosen day as dd/MM/yyyy to both the view and userObject.
     */
    private fun addDateField(field: UserProfileField) {
        val itemBinding = ItemFieldDateBinding.inflate(layoutInflater).apply {
            titleDateText.setText(field.displayName)
        }
        binding.emptyContainer.addView(itemBinding.root)
        val dateFieldData = userObject.optString(field.key, "")
        if (dateFieldData.isNotEmpty()) {
            itemBinding.dateText.setText(dateFieldData)
            userObject.put(field.key, dateFieldData)
        }
        itemBinding.dateText.setOnClickListener {
            val datePicker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select date").setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                .build()
            datePicker.show(supportFragmentManager, "tag")
            datePicker.addOnPositiveButtonClickListener { selectedDate ->
                val formattedDate = SimpleDateFormat("dd/MM/yyyy").apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.format(selectedDate)
                itemBinding.dateText.setText(formattedDate)
                userObject.put(field.key, formattedDate)
            }
        }
    }

    /**
     * The dropdown holds the field's display name as item 0, used as a placeholder, followed by
     * the list values. Passing false to setText turns off the dropdown's filtering.
     */
    private fun addListField(field: UserProfileField) {
        val itemBinding = FieldListPickerBaseBinding.inflate(
            layoutInflater
        )
        binding.emptyContainer.addView(itemBinding.root)
        val listItems = ArrayList<String>().apply {
            field.displayName?.let { add(it) }
            field.listValues?.let { addAll(it) }
        }
        val adapter = ArrayAdapter(
            this,
            R.layout.item_field_list_item,
            listItems.toTypedArray()
        )
        itemBinding.pickerField.setAdapter(adapter)
        // The placeholder is shown first; a stored non-empty value then replaces it. Both setText
        // calls happen before the watcher is attached. listItems[0] needs a non-null displayName
        // or at least one list value.
        itemBinding.pickerField.setText(listItems[0], false)
        val listFieldData = userObject.optString(field.key, "")
        if (listFieldData.isNotEmpty()) {
            itemBinding.pickerField.setText(listFieldData, false)
            userObject.put(field.key, listFieldData)
        }
        itemBinding.pickerField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Picking the placeholder text is ignored, so userObject keeps its previous value and
            // an untouched list still counts as missing for a required field.
            override fun afterTextChanged(s: Editable?) {
                val enteredText = itemBinding.pickerField.text.toString()
                if (enteredText != field.displayName) {
                    userObject.put(field.key, itemBinding.pickerField.text.toString())
                }
            }
        })
    }

    /**
     * Keeps references to the number box and country picker for prefill and verification. The
     * watcher stores the full international number under the field key.
     */
    private fun addPhoneField(field: UserProfileField) {
        val itemBinding = PhoneNumberFieldBaseBinding.inflate(
            layoutInflater
        )
        binding.emptyContainer.addView(itemBinding.root)
        itemBinding.titleText.setText(field.displayName)
        phoneEditText = itemBinding.edtPhoneNumber
        countryCodePicker = itemBinding.countryCodePicker
        itemBinding.edtPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val phone = itemBinding.edtPhoneNumber.text.toString()
                // The stored value is the picker's code with plus, followed by the typed digits,
                // with every space removed. For example, +1 and "555 0100" give "+15550100". Any
                // non-empty edit also marks the phone unverified. An empty box stores an empty
                // string and leaves phoneVerified unchanged.
                if (phone.isNotEmpty()) {
                    var phoneWithCountryCode =
                        itemBinding.countryCodePicker.selectedCountryCodeWithPlus + phone
                    phoneWithCountryCode = phoneWithCountryCode.replace(" ".toRegex(), "")
                    userObject.put(field.key, phoneWithCountryCode)
                    userObject.put("phoneVerified", false)
                } else {
                    userObject.put(field.key, "")
                }
            }
        })
        // Called after the watcher is attached, so the prefilled number passes through the watcher
        // into userObject.
        prefillPhoneNumber()
    }

    /**
     * Fills the box from the PHONE_NUMBER extra. If the number starts with the currently selected
     * country code, every occurrence of that code is removed. For example, "+15550100" with +1
     * selected leaves "5550100". The second setText is the value the watcher stores last.
     */
    private fun prefillPhoneNumber() {
        if (!intent.getStringExtra("PHONE_NUMBER").isNullOrEmpty()) {
            phoneEditText?.setText(intent.getStringExtra("PHONE_NUMBER"))
            var phone = intent.getStringExtra("PHONE_NUMBER")!!
            val countryCode = countryCodePicker?.selectedCountryCodeWithPlus

            countryCode?.let {
                if (phone.startsWith(it)) {
                    phone = phone.replace(it, "")
                }
            }

            phoneEditText?.setText(phone)
        }
    }

    /**
     * One radio button per list value, inflated from a layout. The button whose text equals the
     * stored value starts checked and writes that value back before its listener is set. Checking
     * a button later stores its text, and uncheck events are ignored.
     */
    private fun addRadioField(field: UserProfileField) {
        val itemBinding =
            FieldRadioGroupBinding.inflate(layoutInflater).apply {
                txtTitleRadio.setText(field.displayName)
            }
        val radioFieldData = userObject.optString(field.key, "")
        field.listValues?.forEach { value ->
            val inflater = layoutInflater.inflate(R.layout.item_field_radio_button, null)
            val radioButton = inflater as AppCompatRadioButton
            // The view id is generated so that each button gets a unique one.
            val randomId = View.generateViewId()
            radioButton.apply {
                id = randomId
                text = value
                itemBinding.radioGroup.addView(this)
                if (!radioFieldData.isNullOrEmpty() && radioFieldData == this.text.toString()) {
                    isChecked = true
                    userObject.put(field.key, radioFieldData)
                }
                setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        userObject.put(field.key, radioButton.text.toString())
                    }
                }
            }
        }
        binding.emptyContainer.addView(itemBinding.root)
    }

    /**
     * Inserts an optional text field keyed referralCode at the front of the org field list,
     * creating the list when missing, so renderFields draws it first through addTextField. Its
     * partOfSignup flag makes it visible outside the courses flow. Nothing is inserted when
     * orgModel is null.
     */
    private fun addReferralCodeField() {
        val field = UserProfileField().apply {
            key = "referralCode"
            type = "text"
            partOfSignup = true
            displayName = getString(R.string.referral_code_optional)
        }
        if (orgModel?.userProfileFields.isNullOrEmpty()) {
            orgModel?.userProfileFields = ArrayList()
        }
        orgModel?.userProfileFields?.add(0, field)
    }

    /**
     * The field becomes the upload target both when drawn and again when its frame is tapped. A
     * stored image name is shown from the profile images path with session parameters added.
     */
    private fun addFileField(field: UserProfileField) {
        currentFieldKey = field.key
        val itemBinding =
            FieldUploadImageBindingBase.inflate(layoutInflater).apply {
                titleText.setText(field.displayName)
            }
        binding.emptyContainer.addView(itemBinding.root)
        profileImageView = itemBinding.uploadImage
        val imageUrl = userObject.optString(field.key, "")
        if (imageUrl.isNotEmpty()) {
            // The stored image name gets session query parameters, joined with "&" when it already
            // has "?v=" and with "?" otherwise. Only the stored name is kept in userObject, so
            // that is what gets submitted if the image is not replaced.
            val updatedUrl =
                "$imageUrl${
                    if (imageUrl.contains("?v=")) {
                        "&"
                    } else {
                        "?"
                    }
                }authToken=${applicationLevel.sessionId}&userId=${applicationLevel.userId}&orgId=${applicationLevel.organisationId}&mobile=mobile"
            val fullImageUrl = "https://files.example/readerapi/profile/images/$updatedUrl"
            ImagePicker.loadImageWithPlaceholder(itemBinding.uploadImage, fullImageUrl)
            userObject.put(field.key, imageUrl)
        }
        itemBinding.uploadFrame.setOnClickListener {
            currentFieldKey = field.key
            profileImageView = itemBinding.uploadImage
            showImageSourceDialog()
        }
    }

    /**
     * Item 0 is Camera and item 1 is Gallery; the chosen index goes to onImageSourceChosen.
     */
    private fun showImageSourceDialog() {
        val options = arrayOf<CharSequence>("Camera", "Gallery")
        MaterialAlertDialogBuilder(this, R.style.ThemeMaterialDialog)
            .setTitle("Select from")
            .setItems(options) { dialog: DialogInterface?, which: Int ->
                onImageSourceChosen(
                    dialog,
                    which
                )
            }
            .show()
    }

    /**
     * Hands off to ImagePicker with the camera or storage request code. onActivityResult acts only
     * on these two codes.
     */
    private fun onImageSourceChosen(dialog: DialogInterface?, which: Int) {
        if (which == 0) {
            ImagePicker.handlePermissionResult(
                this@CustomFieldsActivity,
                ImagePicker.getCameraRequestCode()
            )
        } else {
            ImagePicker.handlePermissionResult(
                this@CustomFieldsActivity,
                ImagePicker.getStorageRequestCode()
            )
        }
    }

    /**
     * The title view serves as the skip control; the save button runs validation.
     */
    private fun setupClickListeners() {
        binding.saveButton.setOnClickListener {
            validateAndContinue()
        }
        binding.title.setOnClickListener {
            onSkipClick()
        }
    }

    /**
     * Removes phone and phoneVerified so that neither key is sent on skip; all other entered
     * values still go. In a sign-up flow the sign-up is sent straight away, without required-field
     * checks or verification. Otherwise the activity just closes.
     */
    private fun onSkipClick() {
        skipClicked = true
        Analytics2.trackEvent(Analytics2.AnalyticsEvents.signUpSkipEvent(), flowType)
        if (userObject.has("phone")) {
            userObject.remove("phone")
        }
        if (userObject.has("phoneVerified")) {
            userObject.remove("phoneVerified")
        }
        if (intent.getBooleanExtra("IS_SIGN_UP", false)) {
            val signUpModel = GenUtil.addSignupParams(userObject, intent)
            viewModel.handleViewEvent(AuthIntent.SignUp(signUpModel.toString()))
        } else {
            finish()
        }
    }

    /**
     * Collects the display name of every visible required field whose key is missing or empty in
     * userObject. sb builds ", A, B", and substring(1) drops the leading comma. For example,
     * missing City and Age gives ", City, Age", then " City, Age" in the please-enter message.
     */
    private fun validateAndContinue() {
        val sb = StringBuilder()
        orgModel?.userProfileFields?.filter {
            isFieldVisible(it)
        }?.filter {
            it.required == true
        }?.forEach { field ->
            if (!userObject.has(field.key) || userObject.getString(field.key).isNullOrEmpty()) {
                sb.append(", ").append(field.displayName)
            }
        }
        if (sb.isNotEmpty()) {
            val errorMessage = StringBuilder(
                applicationLevel.getLocalizedFormat(
                    R.string.please_enter_s,
                    "please_enter_s",
                    sb.substring(1)
                )
            )
            showErrorDialog(
                this@CustomFieldsActivity,
                applicationLevel.getLocalizedString(R.string.error, "error"), errorMessage.toString()
            )
        } else if (!isPartOfCourses && sessionUtility.isEnabled("userMobileVerify")) {
            if (isSignUp) {
                // Marked here so that the sign-up result handler does not track the same event
                // again.
                signUpTracked = true
                Analytics2.trackEvent(Analytics2.AnalyticsEvents.signUpEvent(), flowType)
            }
            verifyPhoneLauncher.launch(
                Intent(this@CustomFieldsActivity, EmailPhoneLoginActivity::class.java)
                    .putExtra("IS_FROM_CUSTOM_FIELDS", true)
                    .putExtra("IS_VERIFY_PHONE", true)
                    .putExtra("PHONE_NUMBER", phoneEditText?.text?.toString().orEmpty())
                    .putExtra("CCP", countryCodePicker?.selectedCountryNameCode)
            )
        } else {
            submitProfile()
        }
    }

    /**
     * Only an OK result whose data has IS_VERIFY_PHONE set to true continues. A cancel or any
     * other result leaves the form as it is. The phone is rebuilt from the picker code and the
     * trimmed box text, and marked verified before submitting.
     */
    private fun onPhoneVerifyResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data?.getBooleanExtra("IS_VERIFY_PHONE", false) == true) {
                userObject.put("phoneVerified", true)
                if (phoneEditText != null) {
                    userObject.put(
                        "phone",
                        countryCodePicker?.selectedCountryCodeWithPlus + phoneEditText?.text.toString()
                            .trim()
                    )
                }
                submitProfile()
            }
        }
    }

    /**
     * A failed or cancelled crop is only logged, and the field keeps its previous image.
     */
    private fun onCropResult(result: CropImageView.CropResult) {
        if (result.isSuccessful) {
            handleCroppedImage(result)
        } else {
            Log.d(logtag, "Crop Error: " + result.error)
        }
    }

    /**
     * Sign-up takes priority over the other flags and sends the form with sign-up params added.
     * Post-payment goes through the IP lookup first, and the courses flow updates the current
     * user's profile. With none of these flags, nothing is sent.
     */
    private fun submitProfile() {
        val authIntent = if (isSignUp) {
            AuthIntent.SignUp(GenUtil.addSignupParams(userObject, intent).toString())
        } else if (isPartOfCourses || isPostPayment) {
            if (isPostPayment) {
                fetchIpInfoAndSubmit()
                return
            }
            AuthIntent.UpdateProfile(applicationLevel.userId, userObject.toString())
        } else {
            return
        }
        viewModel.handleViewEvent(authIntent)
    }

    /**
     * The profile update is sent whether the lookup fails or succeeds; only a success adds the
     * ipInfo object to userObject.
     */
    private fun fetchIpInfoAndSubmit() {
        CourseApi.fetchIpInfo(object : CourseApi.IpInfoCallback {
            override fun onError(error: ApiError?) {
                viewModel.handleViewEvent(AuthIntent.UpdateProfile(applicationLevel.userId, userObject.toString()))
            }

            override fun onResponse(ipInfoJson: JSONObject) {
                userObject.put("ipInfo", ipInfoJson)
                viewModel.handleViewEvent(AuthIntent.UpdateProfile(applicationLevel.userId, userObject.toString()))
            }
        })
    }

    /**
     * Handles four result kinds from one state, each only when non-null, so a single state can
     * drive several blocks. A sign-up success starts a login. A login success stores tokens and
     * session, then sends Idle. An update or user success closes or moves on.
     */
    override fun renderViewState(viewState: OnBoardingViewState) {
        // User state
        viewState.userResult?.let { userResult ->
            when (userResult) {
                is UserResult.Success -> {
                    // Saves the login token and user JSON and flushes analytics. For non-social
                    // sign-up or post-payment flows, it tracks a sign-up with the referral code
                    // and marketing consent taken from userObject.
                    binding.toolbar.progressBar.visibility = View.GONE
                    val userModel = Gson().fromJson(userResult.userJson, UserModel::class.java)
                    userModel?.let { model ->
                        sessionUtility.setLoginToken(model.loginToken)
                        sessionUtility.userJson = userResult.userJson
                        Analytics2.flushEvents()
                        if (!isSocialLogin) {
                            if (isSignUp || isPostPayment) {
                                Analytics2.trackSignUp(
                                    "email",
                                    if (userObject.has("referralCode")) userObject.getString("referralCode") else null,
                                    if (userObject.has("provideMarketingConsent")) userObject.getBoolean("provideMarketingConsent") else false
                                )
                                AppUtils.logSignUpEvent(this@CustomFieldsActivity)
                            }
                        }
                        // finish only marks the activity for closing, so the analytics, download
                        // and navigation code below still runs.
                        finish()
                        // When Segment is on, identifies the user with email, name, phone and a
                        // creation time of now, then tracks user_sign_in with the device details.
                        if (applicationLevel.isSegmentEnabled) {
                            Analytics.with(this@CustomFieldsActivity).identify(
                                applicationLevel.userId,
                                Traits().putEmail(sessionUtility.email)
                                    .putName(sessionUtility.getUserString("fname"))
                                    .putPhone(sessionUtility.getUserString("phone")).putCreatedAt(
                                        AppUtils.formatTimestamp(
                                            System.currentTimeMillis(),
                                            "dd/MM/yyyy hh:mm aaa"
                                        )
                                    ), null
                            )
                            Analytics.with(this@CustomFieldsActivity).track(
                                "user_sign_in",
                                Properties()
                                    .putValue("userId", applicationLevel.userId).putValue(
                                        "createdAt",
                                        AppUtils.formatTimestamp(
                                            System.currentTimeMillis(),
                                            "dd/MM/yyyy hh:mm aaa"
                                        )
                                    )
                                    .putValue(
                                        "deviceCategory",
                                        sessionUtility.getCachedString("device_category")
                                    )
                                    .putValue("deviceType", "Android")
                            )
                        }
                        // With no saved base path, the default download directory is changed to
                        // its hidden .Download form, for example .../Download to .../.Download. If
                        // this user's folder exists there and its files register, that path is
                        // saved. With a saved path, the user folder is that path, with the user id
                        // added when missing. Files are registered again only when the folder has
                        // more subfolders than the recorded download count.
                        val currentBasePath = sessionUtility.getDownloadBasePath("")
                        if (currentBasePath.isEmpty()) {
                            var newBasePath = DownloadUtils.getDownloadDirectory(this@CustomFieldsActivity)
                            if (!newBasePath.contains(".Download")) {
                                newBasePath = newBasePath.replace("Download", ".Download")
                            }
                            val userDir = File(newBasePath + "/" + applicationLevel.userId)
                            if (userDir.exists() && AppUtils.registerDownloadedFiles(userDir)) {
                                sessionUtility.setDownloadPath(newBasePath, "")
                                sessionUtility.commitDownloadPath()
                            }
                        } else {
                            val downloadCount = DownloadUtils.getDownloadCount(sessionUtility)
                            var userPath = sessionUtility.getDownloadBasePath("")
                            if (!userPath.contains(applicationLevel.userId)) {
                                userPath =
                                    sessionUtility.getDownloadBasePath("") + "/" + applicationLevel.userId
                            }
                            val userDir = File(userPath)
                            if (userDir.exists() && AppUtils.countSubfolders(userDir) > downloadCount) {
                                AppUtils.registerDownloadedFiles(userDir)
                            }
                        }
                        // A course URL takes priority and opens the course landing screen.
                        // Otherwise cartReady opens billing, or, unless bookEntityFlag is set,
                        // Home opens with the task cleared.
                        if (courseWebUrl != null) {
                            val landingIntent = AppUtils.getCourseLandingIntent(this@CustomFieldsActivity)
                            landingIntent.putExtra("COURSE_WEB_URL", courseWebUrl)
                            startActivity(landingIntent)
                        } else {
                            if (cartReady == "true") {
                                startActivity(Intent(this@CustomFieldsActivity, BillingDetailsActivity::class.java))
                            } else if (!bookEntityFlag) {
                                val intent = Intent(this@CustomFieldsActivity, HomeActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                intent.putExtra("IS_FROM_LOGIN_REGISTER", true)
                                intent.putExtra("REFERRAL_CODE", if (userObject.has("referralCode")) userObject.getString("referralCode") else null)
                                intent.putExtra("COURSE_ID", this@CustomFieldsActivity.intent.getStringExtra("COURSE_ID"))
                                intent.putExtra("group", this@CustomFieldsActivity.intent.getStringExtra("group"))
                                intent.putExtra("IS_SIGN_UP", isSignUp)
                                intent.putExtra("IS_SOCIAL_LOGIN", isSocialLogin)
                                // A tab from the launching intent takes priority. Otherwise
                                // library-default orgs get the landing screen, store-enabled orgs
                                // get STORE, and the rest get the default library.
                                intent.putExtra(
                                    "GO_TO_TAB",
                                    if (!goToTab.isNullOrEmpty()) goToTab
                                    else when {
                                        sessionUtility.isLibraryDefault -> AppUtils.getLandingScreen(this@CustomFieldsActivity)
                                        sessionUtility.isStoreEnabled -> "STORE"
                                        else -> AppUtils.getDefaultLibrary(this@CustomFieldsActivity)
                                    }
                                )
                                // Copies every extra of the launching intent onto the Home intent.
                                // Being last, it overwrites same-named extras set above. Extras
                                // exist here because GO_TO_TAB itself came from them.
                                if (goToTab.equals("ORDER_DETAILS")) {
                                    intent.putExtras(this@CustomFieldsActivity.intent.extras!!)
                                }
                                startActivity(intent)
                            }
                            finish()
                        }
                    }
                }
                is UserResult.Error -> {
                    // An Error hides the progress bar without a message, and Idle shows it.
                    binding.toolbar.progressBar.visibility = View.GONE
                }
                is UserResult.Idle -> {
                    binding.toolbar.progressBar.visibility = View.VISIBLE
                }
            }
        }

        // Login state
        viewState.loginResult?.let { loginResult ->
            when (loginResult) {
                is LoginResult.Success -> {
                    // Copies the ids and tokens into applicationLevel and stores downloaded
                    // courses when present. It saves the session: social logins with the group,
                    // email logins with the password from userObject. It then sets the active
                    // email, registers the push token and sends Idle.
                    binding.toolbar.progressBar.visibility = View.GONE
                    val loginModel = Gson().fromJson(loginResult.loginJson, LoginModel::class.java)
                    loginModel?.let { model ->
                        applicationLevel.organisationId = model.recordId
                        applicationLevel.userId = model.userId
                        applicationLevel.sessionToken = model.authToken
                        applicationLevel.microToken = model.microserviceAuthToken
                        applicationLevel.communityToken = model.communityToken
                        val successJson = JSONObject(loginResult.loginJson)
                        if (successJson.has("downloadedCourses")) {
                            sessionUtility.setDownloadedCourses(successJson.getJSONArray("downloadedCourses").toString())
                        }
                        if (isSocialLogin) {
                            sessionUtility.loginGroup = intent.getStringExtra("group")
                            sessionUtility.saveSocialSession(
                                model.userEmail, intent.getStringExtra("group"),
                                model.phone, "", model.userId, model.authToken
                            )
                        } else {
                            // userObject must hold a password here, or getString throws.
                            sessionUtility.saveSession(
                                model.userEmail, userObject.getString("password"),
                                model.phone, "", model.userId, model.authToken
                            )
                        }
                        sessionUtility.setActiveEmail(model.userEmail)
                        // This scope is not tied to the activity, so token registration continues
                        // after the activity finishes.
                        CoroutineScope(Dispatchers.IO).launch {
                            AppUtils.registerFcmToken(sessionUtility.getFcmToken())
                        }
                        viewModel.handleViewEvent(AuthIntent.Idle)
                    }
                }
                is LoginResult.Idle -> {
                    binding.toolbar.progressBar.visibility = View.VISIBLE
                }
                is LoginResult.Error -> {
                    // Shows the server message, or the generic localized error when the message is
                    // null or empty.
                    binding.toolbar.progressBar.visibility = View.GONE
                    val error = loginResult.error
                    val message = error.message
                    showShortToast(
                        if (!message.isNullOrEmpty()) message
                        else applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong")
                    )
                }
            }
        }

        // Update Profile state
        viewState.updateProfileResult?.let { updateProfileResult ->
            when (updateProfileResult) {
                is StatusResult.Idle -> {
                    // StatusResult.Idle is handled as a completed update, and the profile JSON is
                    // saved first. Post-payment keeps the progress bar visible, clears the signup
                    // token and code, stores the password and sends Idle. Its return leaves
                    // renderViewState entirely, skipping the sign-up block. Other flows show the
                    // updated message and close.
                    sessionUtility.setUserProfileJson(userObject.toString())
                    if (isPostPayment) {
                        binding.toolbar.progressBar.visibility = View.VISIBLE
                        sessionUtility.setSignupToken(null)
                        sessionUtility.setSignupCode(null)
                        sessionUtility.setLoginPassword(userObject.getString("password"))
                        viewModel.handleViewEvent(AuthIntent.Idle)
                        return
                    }
                    binding.toolbar.progressBar.visibility = View.GONE
                    showShortToast(
                        applicationLevel.getLocalizedString(
                            R.string.profile_updated_msg,
                            "profile_updated_msg"
                        )
                    )
                    hideKeyboardIfShown(this)
                    finish()
                }
                is StatusResult.Error -> {
                    Log.d(logtag, "renderViewState: " + updateProfileResult.error)
                    binding.toolbar.progressBar.visibility = View.GONE
                    showError(this@CustomFieldsActivity, updateProfileResult.error?.message)
                }
                else -> {
                }
            }
        }

        // SignUp state
        viewState.signUpResult?.let { uuidResult ->
            when (uuidResult) {
                is UuidResult.Success -> {
                    // A null or empty uuid does nothing. Otherwise the sign-up event is tracked
                    // unless it was already tracked at verification or the user skipped. Then a
                    // social login uses the intent's provider data, and an email login uses email
                    // and password from userObject.
                    uuidResult.uuid?.let { uuid ->
                        if (uuid.isNullOrEmpty()) return@let
                        if (isSignUp && !signUpTracked && !skipClicked) {
                            Analytics2.trackEvent(Analytics2.AnalyticsEvents.signUpEvent(), flowType)
                        }
                        val intentEvent = if (isSocialLogin) {
                            AuthIntent.SocialLogin(
                                intent.getStringExtra("group"),
                                intent.getStringExtra("userID"),
                                intent.getStringExtra("accessToken"),
                                intent.getStringExtra("id_token"),
                                intent.getStringExtra("auth_code")
                            )
                        } else {
                            AuthIntent.Login(userObject.getString("email"), userObject.getString("password"))
                        }
                        viewModel.handleViewEvent(intentEvent)
                    }
                }
                is UuidResult.Idle -> {
                    binding.toolbar.progressBar.visibility = View.VISIBLE
                }
                is UuidResult.Error -> {
                    binding.toolbar.progressBar.visibility = View.GONE
                    val error = uuidResult.error
                    // A 409 means the mobile number is taken. It shows that message and returns
                    // before the generic toast.
                    if (error.code == 409) {
                        showError(
                            this@CustomFieldsActivity,
                            applicationLevel.getLocalizedString(R.string.mobile_number_exist_use_different, "mobile_number_exist_use_different")
                        )
                        return
                    }
                    val message = error.message
                    showShortToast(
                        if (!message.isNullOrEmpty()) message
                        else applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong")
                    )
                }
            }
        }
    }

    /**
     * For either image request code, a cache URI for the crop output is created before the result
     * code is checked. On OK, gallery results crop the returned data URI and camera results crop
     * ImagePicker's camera URI, both as rectangles written to that cache URI.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ImagePicker.getStorageRequestCode() || requestCode == ImagePicker.getCameraRequestCode()) {
            val outputUri = ImagePicker.createCacheImageUri()!!
            if (resultCode == RESULT_OK) {
                if (requestCode == ImagePicker.getStorageRequestCode()) {
                    cropLauncher.launch(CropImageContractOptions(data?.data,
                        CropImageOptions(cropShape = CropImageView.CropShape.RECTANGLE, customOutputUri = outputUri)))
                } else {
                    cropLauncher.launch(CropImageContractOptions(ImagePicker.getCameraUri(),
                        CropImageOptions(cropShape = CropImageView.CropShape.RECTANGLE, customOutputUri = outputUri)))
                }
            }
        }
    }

    /**
     * Resolves the crop output to a file path and previews it in the tapped field's image view. It
     * then decodes a scaled-down bitmap and uploads it under currentFieldKey with the file's base
     * name. Nothing is uploaded when the path, bitmap, name or key is empty.
     */
    private fun handleCroppedImage(result: CropImageView.CropResult) {
        val resultUri = result.uriContent
        if (resultUri != null) {
            val realPath: String? =
                ImagePicker.getFilePathFromUri(this@CustomFieldsActivity, resultUri)
            ImagePicker.loadImageWithPlaceholder(
                profileImageView,
                realPath
            )
            var fileBaseName: String? = null
            var myBitmap: Bitmap? = null
            if (realPath != null && realPath.isNotEmpty()) {
                fileBaseName = realPath.substring(realPath.lastIndexOf("/") + 1)
                // Two-pass decode. The first pass reads only the dimensions; the sample size is
                // computed for a 120 by 120 target and capped at 8; the second pass decodes the
                // pixels. For example, a computed 16 becomes 8, so a 4000-pixel-wide image decodes
                // about 500 pixels wide.
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(realPath, options)
                val inSampleSize = AppUtils.calculateInSampleSize(options, 120, 120)
                options.inSampleSize = if (inSampleSize > 8) 8 else inSampleSize
                options.inJustDecodeBounds = false
                myBitmap = BitmapFactory.decodeFile(realPath, options)
            }

            contentResolver.getType(ImagePicker.getCameraUri()!!)
            if (myBitmap != null) {
                if (fileBaseName != null && !fileBaseName.isEmpty()) {
                    currentFieldKey?.let { key ->
                        if (key.isNotEmpty()) {
                            uploadProfileImage(
                                key, fileBaseName, "image/png", AppUtils.bitmapToJpegBytes(myBitmap, 100)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the upload on an AsyncTask. The progress bar shows first. The background step posts the
     * bytes to /myprofile/upload/<key> and reads fileName from a 200 response. The UI step then
     * shows a generic error toast or stores the returned name. Any other status, or an exception,
     * yields "false".
     */
    fun uploadProfileImage(key: String, fileName: String?, mimeType: String?, bytes: ByteArray?) {
        object : AsyncTask<Void, Void, String>() {
            private var uploadedFileName: String? = null

            override fun onPreExecute() {
                super.onPreExecute()
                binding.toolbar.progressBar.visibility = View.VISIBLE
            }

            override fun doInBackground(vararg params: Void?): String {
                var res = "false"
                try {
                    val response = ApiClient.uploadFile(
                        "/myprofile/upload/$key", HashMap(), bytes, fileName, mimeType
                    )
                    if (response.statusCode == 200) {
                        uploadedFileName = JSONObject(response.body).getString("fileName")
                        res = "true"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return res
            }

            override fun onPostExecute(res: String) {
                super.onPostExecute(res)
                binding.toolbar.progressBar.visibility = View.GONE
                if (!res.equals("true", ignoreCase = true)) {
                    Toast.makeText(
                        this@CustomFieldsActivity,
                        applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    userObject.put(currentFieldKey, uploadedFileName)
                }
            }
        }.execute(null, null, null)
    }
}
