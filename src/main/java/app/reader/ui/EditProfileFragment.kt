/*
 * Shows and edits the signed-in user's profile: name, email, phone with a country-code picker, a
 * GST state, avatar image and extra fields set up by the organisation. onCreateView binds the
 * views and loads the avatar. onViewCreated then runs setCloseButton, setDealerDetails and
 * setPhoneDetails in that order, because setDealerDetails sets the showNameField, showPhoneField,
 * phoneEditable and phoneHintLabel flags that setPhoneDetails reads. The save button calls
 * submitChanges, which builds and checks a JSON of changed fields and passes it to submitTask to
 * post. Picked images come back through onActivityResult: request code 0 goes to uploadTask for
 * the avatar, and 1 goes to uploadFileTask for a dynamic file field. All three background tasks
 * share the single progressDialog field.
 */
package app.reader.ui

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import app.community3.CommunityUtils
import api.ApiClient
import api.ApiResponse
import app.util.AppPreferences
import app.util.AppUtils
import app.util.GenUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.civilstaphimachal.courses.R
import com.rilixtech.widget.countrycodepicker.CountryCodePicker
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.activity.HomeScreenActivity
import java.io.IOException
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

class EditProfileFragment : Fragment() {

    private var frameZoomOut: FrameLayout? = null
    private var frameZoomIn: FrameLayout? = null
    private var container: LinearLayout? = null
    private lateinit var avatarIcon: ImageView
    private lateinit var avatarZoomOut: ImageView
    private lateinit var avatarZoomIn: ImageView
    private var closeButton: ImageView? = null

    private lateinit var countryPicker: CountryCodePicker
    private lateinit var phoneContainer: LinearLayout
    private lateinit var statesContainer: LinearLayout
    private lateinit var statesSpinner: Spinner

    private lateinit var emailHeader: TextView
    private lateinit var phoneHeader: TextView
    private var stateHeader: TextView? = null

    private lateinit var dynamicContainer: LinearLayout
    private lateinit var nameField: EditText
    private lateinit var nameHeader: TextView
    private lateinit var emailField: EditText
    private lateinit var saveButton: Button
    private lateinit var phoneField: EditText
    private lateinit var dummyFocusView: EditText

    private lateinit var app: ApplicationLevel
    private var zoomAnimationDuration: Int = 0

    /**
     * Set in onCreateView from the package-name resource. When true, the phone field accepts at
     * most 10 characters and save insists on exactly 10.
     */
    private var restrictPhoneToTenDigits = false
    private var glideRequestManager: RequestManager? = null
    /**
     * fileInputFieldKey and fileInputImageView are written by pickFileForField before the picker
     * opens, and read back in onActivityResult and uploadFileTask. onActivityResult receives only
     * the request code, so these fields are how it knows which dynamic field the picked file
     * belongs to.
     */
    private var fileInputFieldKey: String? = null
    private var fileInputImageView: ImageView? = null
    private var uploadProfileImageBtn: ImageView? = null
    private var fileInputUploadButton: ImageView? = null

    /**
     * Shared by submitTask, uploadFileTask and uploadTask. Each task creates the dialog only when
     * this is null, so its message is set only at creation.
     */
    var progressDialog: ProgressDialog? = null

    private lateinit var appPrefs: AppPreferences

    /**
     * These four flags and phoneHintLabel are filled in by setDealerDetails from the
     * organisation's field list. setPhoneDetails, the save handler and submitChanges read them
     * afterwards.
     */
    private var showNameField: Boolean = false
    private var showPhoneField: Boolean = false
    private var phoneEditable: Boolean = false
    private var phoneHintLabel: String = ""
    private var showDynamicFields: Boolean = false

    /**
     * Copied from the input views when save is tapped. phoneEnabled starts as true, and
     * setPhoneDetails replaces it when the phone row is shown.
     */
    private var nameValue: String = ""
    private var phoneValue: String = ""
    private var phoneEnabled: Boolean = true

    /**
     * Maps a file field's key to its path on the server. It is seeded from the stored profile in
     * setDealerDetails and updated after each successful uploadFileTask. submitChanges reads file
     * fields from this map, not from any view.
     */
    private val dynamicFieldFileInput = HashMap<String, String>()

    /**
     * Returns the asterisk suffix added to the labels of required fields, or an empty suffix
     * otherwise.
     */
    private fun makeMandatoryField(isMandatory: Boolean): String {
        return if (isMandatory) "*" else ""
    }

    /**
     * Linear, case-insensitive search of the state_list string array. A name that isn't in the
     * list falls back to index 0, so the first entry is selected.
     */
    private fun getStatePosition(stateName: String): Int {
        val states = resources.getStringArray(R.array.state_list)
        for (i in states.indices) {
            if (states[i].equals(stateName, ignoreCase = true)) return i
        }
        return 0
    }

    /**
     * Builds the organisation-defined profile form and pre-fills it from the stored user JSON.
     * Each entry of userProfileFields has a key and a displayName, plus an optional type: list
     * becomes a spinner, radio a radio group, file an upload row, and anything else a text input.
     * isEditable and isRequired default to true here. Each input view is tagged with the field's
     * key so submitChanges can find it with findViewWithTag. A JSONException is caught only once,
     * at the end, so a malformed entry stops the fields after it from being built.
     */
    private fun setDealerDetails() {
        try {
            val orgData = appPrefs.getOrgJsonObject()
            val prefData = JSONObject(appPrefs.getUserJson())

            // The GST state row appears only when the organisation's country code equals "INR".
            // Otherwise it is hidden, and its spinner keeps whatever it selected by default.
            if (appPrefs.getOrgCountryCode() == "INR") {
                statesContainer.visibility = View.VISIBLE
                if (prefData.has("gstState")) {
                    statesSpinner.setSelection(getStatePosition(prefData.getString("gstState")))
                }
            } else {
                statesContainer.visibility = View.GONE
            }

            if (orgData.has("userProfileFields")) {
                val inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val fields = orgData.getJSONArray("userProfileFields")
                val width = AppUtils.dpToPx(activity, resources.getInteger(R.integer.login_screen_editbox_width))
                val height = AppUtils.dpToPx(activity, 40)
                val fieldLayoutParams = LinearLayout.LayoutParams(width, height)
                fieldLayoutParams.setMargins(0, GenUtil.dipToPixels(10f), 0, GenUtil.dipToPixels(10f))

                val count = fields.length()
                var i = 0
                // The name field and the dynamic-field flag are switched on inside the loop. An
                // empty userProfileFields array therefore leaves the name row hidden and both
                // flags false.
                while (i < count) {
                    showDynamicFields = true
                    showNameField = true
                    nameField.visibility = View.VISIBLE
                    nameHeader.visibility = View.VISIBLE

                    val field = fields.getJSONObject(i)
                    val key = field.getString("key")
                    val editable = field.optBoolean("isEditable", true)
                    val isRequired = field.optBoolean("isRequired", true)

                    // A phone entry builds no view of its own. It configures the fixed phone row,
                    // which setPhoneDetails shows later using these values.
                    if (key.equals("phone", ignoreCase = true)) {
                        showPhoneField = true
                        phoneHintLabel = field.getString("displayName")
                        phoneHeader.text = field.getString("displayName") + makeMandatoryField(isRequired)
                        phoneEditable = editable
                    } else if (field.has("type") && field.getString("type").equals("list", ignoreCase = true)) {
                        val dropdown = inflater.inflate(R.layout.new_dynamic_spinner, null) as LinearLayout
                        val spinner = dropdown.findViewById<Spinner>(R.id.state_spinner)
                        dropdown.findViewById<TextView>(R.id.tv_state).text = field.getString("displayName") + makeMandatoryField(isRequired)
                        spinner.tag = key
                        // The option list begins with the field's displayName as a placeholder
                        // entry. For example, a field "Course" with values [A, B] gives [Course,
                        // A, B].
                        val options = AppUtils.prependToList(field.getString("displayName"), field.getJSONArray("listValues"))
                        val adapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, options)
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        spinner.adapter = adapter
                        // The editable setting is applied only when a stored value exists. A list
                        // field with no saved value stays selectable even when isEditable is
                        // false.
                        if (prefData.has(key)) {
                            spinner.setSelection(AppUtils.indexOfIgnoreCase(prefData.getString(key), options))
                            spinner.isEnabled = editable
                        }
                        dynamicContainer.addView(dropdown)
                    } else if (field.has("type") && field.getString("type").equals("radio", ignoreCase = true)) {
                        val radioRow = inflater.inflate(R.layout.new_dynamic_radio_button_container, null) as LinearLayout
                        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        lp.setMargins(5, 0, 0, 0)
                        radioRow.layoutParams = lp
                        radioRow.findViewById<TextView>(R.id.radio_button_label).text = field.getString("displayName") + makeMandatoryField(isRequired)
                        val radioGroup = radioRow.findViewById<RadioGroup>(R.id.radio_group)
                        radioGroup.tag = key
                        // As with lists, the stored value picks the checked button, and the
                        // editable setting is applied only when a value has been saved before.
                        val hasValue = prefData.has(key)
                        val options = field.getJSONArray("listValues")
                        val optCount = options.length()
                        for (j in 0 until optCount) {
                            val radioBtn = RadioButton(activity)
                            radioBtn.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.inter_regular_400))
                            radioBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorNeutral30))
                            // Each button gets a generated unique id. The RadioGroup tracks its
                            // checked child by id, and submitChanges resolves
                            // getCheckedRadioButtonId through findViewById.
                            radioBtn.id = View.generateViewId()
                            radioBtn.text = options.getString(j)
                            if (hasValue && options.getString(j).equals(prefData.getString(key), ignoreCase = true)) {
                                radioBtn.isChecked = true
                            }
                            if (hasValue) {
                                radioBtn.isEnabled = editable
                            }
                            radioGroup.addView(radioBtn)
                        }
                        if (hasValue) {
                            radioGroup.isEnabled = editable
                        }
                        dynamicContainer.addView(radioRow)
                    } else if (field.has("type") && field.getString("type").equals("file", ignoreCase = true)) {
                        val hasFileValue = prefData.has(key)
                        val fileContainer = inflater.inflate(R.layout.new_dynamic_file_upload_container, null) as LinearLayout
                        val fileThumb = fileContainer.findViewById<ImageView>(R.id.img_file)
                        val fileLabel = fileContainer.findViewById<TextView>(R.id.tv_profile_label)
                        // This is overwritten for every file field, so after the loop it refers to
                        // the last file field's button. onActivityResult hides the picked field's
                        // own button, kept in fileInputUploadButton.
                        uploadProfileImageBtn = fileContainer.findViewById<ImageView>(R.id.dynamic_upload_button)
                        val fieldUploadBtn = uploadProfileImageBtn
                        fileLabel.text = field.getString("displayName") + makeMandatoryField(isRequired)
                        // For file fields the key tag goes on the label TextView. uploadFileTask
                        // finds the label by this tag to show the picked file's name.
                        fileLabel.tag = key
                        // An existing path is recorded in dynamicFieldFileInput, so saving without
                        // uploading again still sends the stored path.
                        if (hasFileValue) {
                            uploadProfileImageBtn?.visibility = View.GONE
                            val path = prefData.getString(key)
                            println("imagName $path")
                            dynamicFieldFileInput[key] = path
                            val imageUrl: String
                            // Appends the session id, user id and organisation id as query
                            // parameters. A path that already carries "?v=" is extended with "&";
                            // otherwise "?" starts the query. For example, "a.png?v=3" becomes
                            // "a.png?v=3&authToken=…", and "a.png" becomes "a.png?authToken=…".
                            if (path.contains("?v=")) {
                                imageUrl = "$path&authToken=${app.getSessionId()}&userId=${app.getUserId()}&orgId=${app.getOrganisationId()}&mobile=mobile"
                            } else {
                                imageUrl = "$path?authToken=${app.getSessionId()}&userId=${app.getUserId()}&orgId=${app.getOrganisationId()}&mobile=mobile"
                            }
                            val fullUrl = "https://media.example/readerapi/profile/images/$imageUrl"
                            if (imageUrl.isNotEmpty()) {
                                uploadProfileImageBtn?.visibility = View.GONE
                            }
                            fileThumb.visibility = View.VISIBLE
                            glideRequestManager?.load(fullUrl)
                                ?.transition(DrawableTransitionOptions.withCrossFade())
                                ?.override(Target.SIZE_ORIGINAL)
                                ?.into(fileThumb)
                            uploadProfileImageBtn?.isEnabled = editable
                            if (editable) {
                                uploadProfileImageBtn?.alpha = 1.0f
                            } else {
                                uploadProfileImageBtn?.alpha = 0.4f
                            }
                        } else {
                            uploadProfileImageBtn?.visibility = View.VISIBLE
                        }
                        // Both the upload button and the thumbnail open the picker. Each listener
                        // captures this field's key, thumbnail and fieldUploadBtn, so it keeps
                        // pointing at its own row even though uploadProfileImageBtn is reassigned
                        // for later fields.
                        uploadProfileImageBtn?.setOnClickListener {
                            if (editable) {
                                fileInputUploadButton = fieldUploadBtn
                                pickFileForField(key, fileThumb)
                            }
                        }
                        fileThumb.setOnClickListener {
                            if (editable) {
                                fileInputUploadButton = fieldUploadBtn
                                pickFileForField(key, fileThumb)
                            }
                        }
                        dynamicContainer.addView(fileContainer)
                    } else {
                        // Covers every other type, including entries that have no type at all.
                        val inputRow = inflater.inflate(R.layout.new_dynamic_edit_text, null)
                        val inputField = inputRow.findViewById<EditText>(R.id.edit_text_view)
                        val fieldLabel = inputRow.findViewById<TextView>(R.id.tv_profile_label)
                        inputField.hint = field.getString("displayName")
                        fieldLabel.text = field.getString("displayName") + makeMandatoryField(isRequired)
                        val inputParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        inputParams.setMargins(0, GenUtil.dipToPixels(6f), 0, GenUtil.dipToPixels(6f))
                        inputParams.gravity = 1
                        inputField.layoutParams = inputParams
                        inputField.tag = key
                        // Only "number" gets a numeric keyboard; every other type, including date,
                        // uses plain text input.
                        if (field.optString("type").equals("number", ignoreCase = true)) {
                            inputField.inputType = InputType.TYPE_CLASS_NUMBER
                        } else {
                            inputField.inputType = InputType.TYPE_CLASS_TEXT
                        }
                        // Date inputs are made non-focusable so tapping them opens no keyboard.
                        // The tap instead opens a DatePickerDialog that starts on today.
                        if (field.optString("type").equals("date", ignoreCase = true)) {
                            inputField.isFocusable = false
                            inputField.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(requireContext(), R.drawable.ic_date_new), null)
                            CommunityUtils.tintCompoundDrawables(inputField, R.color.colorNeutral50)
                            inputField.setOnClickListener {
                                val cal = Calendar.getInstance()
                                val year = cal.get(Calendar.YEAR)
                                val month = cal.get(Calendar.MONTH)
                                val day = cal.get(Calendar.DATE)
                                // Writes the picked date as yyyy-MM-dd
                                val listener = DatePickerDialog.OnDateSetListener { _, y, m, d ->
                                    val mon = m + 1
                                    val monthText = StringBuilder()
                                    if (mon < 10) monthText.append("0") else monthText.append("")
                                    inputField.setText(
                                        y.toString() + "-" + monthText.append(mon).toString() + "-" +
                                        if (d < 10) "0$d" else "" + d)
                                }
                                DatePickerDialog(activity!!, listener, year, month, day).show()
                            }
                        }
                        // The input is pre-filled only when the stored value is present and not
                        // empty.
                        if (prefData.has(key)) {
                            if (prefData.getString(key).isNotEmpty()) {
                                inputField.setText(prefData.getString(key))
                            }
                        }
                        // The editable setting applies only when the input holds text. An empty
                        // field stays editable so the user can fill it in.
                        if (inputField.text.toString().length > 0) {
                            inputField.isEnabled = editable
                        }
                        dynamicContainer.addView(inputRow)
                    }
                    i++
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * contact is the full phone number with its calling code, or an empty string when the phone
     * isn't submitted. Only the fields that pass their checks go into the JSON; the name is always
     * included when its row is shown. If any required dynamic field is empty, an alert lists them
     * and nothing is sent. A JSONException is only logged, and whatever was built up to that point
     * is still submitted.
     */
    private fun submitChanges(contact: String) {
        val dirtyFields = JSONObject()
        try {
            // The state is sent only when the spinner isn't showing the "*Select State" entry.
            if (!statesSpinner.selectedItem.toString().equals("*Select State", ignoreCase = true)) {
                dirtyFields.put("gstState", statesSpinner.selectedItem.toString())
            }
            if (showNameField) {
                dirtyFields.put("fname", nameValue)
            }
            if (showPhoneField && phoneEnabled) {
                dirtyFields.put("phone", contact)
            }
            if (showDynamicFields) {
                var missingRequired = ""
                val orgData = appPrefs.orgJsonObject
                val fields = orgData.getJSONArray("userProfileFields")
                for (i in 0 until fields.length()) {
                    val field = fields.getJSONObject(i)
                    val isRequired = field.optBoolean("isRequired", false)
                    val key = field.getString("key")
                    // fname and phone are skipped here because the fixed rows above already handle
                    // them.
                    if (!key.equals("fname", ignoreCase = true) && !key.equals("phone", ignoreCase = true)) {
                        // The view is found by the key tag set in setDealerDetails. File fields
                        // are checked first by their type, so the label TextView that carries
                        // their tag is never read as an input.
                        val input = dynamicContainer.findViewWithTag<View>(field.getString("key"))
                        if (field.has("type") && field.getString("type").equals("file", ignoreCase = true)) {
                            if (dynamicFieldFileInput.containsKey(key) && dynamicFieldFileInput[key]?.isNotEmpty() == true) {
                                dirtyFields.put(key, dynamicFieldFileInput[key])
                            } else if (isRequired) {
                                // Each missing field adds ", Name". The alert uses substring(1),
                                // which drops only the first comma. For example, missing A and B
                                // give ", A, B", shown as " A, B".
                                missingRequired += ", " + field.getString("displayName")
                            }
                        } else if (input is EditText) {
                            if (input.text.isNotEmpty()) {
                                dirtyFields.put(key, input.text)
                            } else if (isRequired) {
                                missingRequired += ", " + field.getString("displayName")
                            }
                        } else if (input is Spinner) {
                            // Spinner options start with the field's displayName, prepended in
                            // setDealerDetails. Selecting that entry counts as "nothing chosen":
                            // a required field is reported missing, and an optional field is
                            // left out.
                            if (input.selectedItem.toString().equals(field.getString("displayName"), ignoreCase = true)) {
                                if (isRequired) {
                                    missingRequired += ", " + field.getString("displayName")
                                }
                            } else {
                                dirtyFields.put(key, input.selectedItem.toString())
                            }
                        } else if (input is RadioGroup) {
                            // getCheckedRadioButtonId returns -1 when nothing is checked.
                            // findViewById then finds no button, and the field counts as not
                            // chosen.
                            val selected = input.findViewById<RadioButton>(input.getCheckedRadioButtonId())
                            if (selected != null) {
                                dirtyFields.put(key, selected.text.toString())
                            } else if (isRequired) {
                                missingRequired += ", " + field.getString("displayName")
                            }
                        }
                    }
                }
                if (missingRequired.isNotEmpty()) {
                    AppUtils.showAlertDialog(activity, app.getLocalizedString(
                        R.string.error, "error"),
                        app.getLocalizedFormat(R.string.please_enter_post_parameter,
                            "please_enter_post_parameter", missingRequired.substring(1)))
                    return
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val payload = dirtyFields.toString()
        submitTask(payload)
    }

    /**
     * Posts the JSON as the userData form parameter to the user's profile endpoint. The background
     * step returns "true" for status 200, the server's body for status 400 (shown directly as a
     * toast), and "false" for anything else. An IllegalStateException or IOException leaves resp
     * as the placeholder built before the call.
     */
    private fun submitTask(updateJSON: String) {
        object : AsyncTask<Void, Void, String>() {
            override fun doInBackground(vararg o: Void): String {
                var resp = ApiResponse("", AppUtils.retryCount)
                val req = HashMap<String, String>()
                req["userData"] = updateJSON
                try {
                    resp = ApiClient.httpPost("/users/" + app.getUserId() + "/profile", req)
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                return if (resp.statusCode() == 200) "true"
                    else if (resp.statusCode() == 400) resp.body()
                    else "false"
            }

            override fun onPostExecute(response: String) {
                // This task only dismisses the dialog and keeps the object. A later submitTask
                // reuses it, while the upload tasks null it so a new one is made.
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                if (response == "true") {
                    Toast.makeText(activity, app.getLocalizedString(
                        R.string.profile_updated_msg, "profile_updated_msg"),
                        Toast.LENGTH_LONG).show()
                    try {
                        // After a successful save, the sent fields are merged into the stored user
                        // JSON. Later reads through appPrefs then return the saved values.
                        appPrefs.mergeUserJson(updateJSON)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else if (response == "false") {
                    Toast.makeText(activity, app.getLocalizedString(
                        R.string.somethingwentwrong, "somethingwentwrong"),
                        Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activity, response, Toast.LENGTH_LONG).show()
                }
            }

            /**
             * Runs on the UI thread before doInBackground. It creates a spinner dialog that can't
             * be cancelled, by back press or by touching outside, and shows it.
             */
            override fun onPreExecute() {
                super.onPreExecute()
                if (progressDialog == null) {
                    progressDialog = ProgressDialog(activity)
                    progressDialog!!.setCancelable(false)
                    progressDialog!!.setCanceledOnTouchOutside(false)
                    progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                    progressDialog!!.setMessage(app.getLocalizedString(
                        R.string.saving, "saving"))
                }
                if (!progressDialog!!.isShowing) {
                    progressDialog!!.show()
                }
            }
        }.execute(null as Void?, null as Void?, null as Void?)
    }

    /**
     * The tag becomes the request code for onActivityResult: 0 for the avatar, 1 for a dynamic
     * file field. Without storage permission it only asks for the permission and returns, so the
     * picker opens on a later tap once the permission is granted.
     */
    private fun requestImagePick(tag: Int) {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!AppUtils.hasPermissions(activity, *permissions)) {
            ActivityCompat.requestPermissions(activity!!, permissions, 1)
        } else {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_PICK
            startActivityForResult(
                Intent.createChooser(intent, app.getLocalizedString(
                    R.string.select_image, "select_image")), tag)
        }
    }

    /**
     * Records which field and thumbnail the result belongs to before launching the picker with
     * request code 1.
     */
    private fun pickFileForField(key: String, imageView: ImageView) {
        fileInputFieldKey = key
        fileInputImageView = imageView
        requestImagePick(1)
    }

    /**
     * The close icon behaves like the system back button.
     */
    private fun setCloseButton() {
        closeButton?.setOnClickListener { activity?.onBackPressed() }
    }

    /**
     * Must run after setDealerDetails, because it reads showPhoneField, phoneEditable,
     * phoneHintLabel and showNameField. It fills the phone, name and email rows from stored
     * preferences and installs the save handler.
     */
    private fun setPhoneDetails() {
        if (showPhoneField) {
            countryPicker.registerPhoneNumberTextView(phoneField)
            countryPicker.setDefaultCountryUsingNameCodeAndApply(
                AppUtils.getRegionCode(activity))
            val phone = appPrefs.getUserJsonValue("phone")
            // A stored number that starts with the picker's calling code has that code removed
            // before display. For example, "+911234567890" with "+91" selected shows "1234567890".
            // Any other stored number is shown as it is.
            if (phone.isNotEmpty()) {
                val callCode = countryPicker.getSelectedCountryCodeWithPlus()
                if (phone.startsWith(callCode)) {
                    phoneField.setText(phone.replace(callCode, ""))
                } else {
                    phoneField.setText(phone)
                }
            } else {
                phoneField.hint = phoneHintLabel
            }
            phoneContainer.visibility = View.VISIBLE
            if (restrictPhoneToTenDigits) {
                limitPhoneLength()
            }
            // The phone can be edited when it is empty or when the field is marked editable.
            // phoneEnabled records this, so save and submitChanges leave the phone out when it is
            // locked.
            val spinEnable = phoneField.text.toString().isEmpty() || phoneEditable
            phoneField.isEnabled = spinEnable
            countryPicker.isClickable = spinEnable
            phoneEnabled = spinEnable
        } else {
            phoneContainer.visibility = View.GONE
        }
        if (showNameField) {
            nameField.setText(appPrefs.getUserJsonValue("fname"))
        }
        emailField.setText(appPrefs.getUserEmail())
        saveButton.setOnClickListener { v ->
            if (showNameField) {
                nameValue = nameField.text.toString()
            }
            if (showPhoneField && phoneEnabled) {
                phoneValue = phoneField.text.toString()
                // With the 10-digit restriction, any other length shows a toast and aborts the
                // save. The filter from limitPhoneLength stops longer input but not shorter input.
                if (restrictPhoneToTenDigits && phoneValue.length != 10) {
                    Toast.makeText(activity, app.getLocalizedString(
                        R.string.valid_10_digit_phone_number_alert,
                        "valid_10_digit_phone_number_alert"),
                        Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (phoneValue.isNotEmpty()) {
                    // Joins the picker's calling code with the digits after all spaces are
                    // removed. For example, "+91" and "98765 43210" give "+919876543210".
                    val mobile = countryPicker.getSelectedCountryCodeWithPlus() +
                        Regex(" ").replace(phoneValue, "")
                    submitChanges(mobile)
                } else {
                    AppUtils.showAlertDialog(activity, app.getLocalizedString(
                        R.string.error, "error"),
                        app.getLocalizedString(R.string.valid_phone_number_alert,
                            "valid_phone_number_alert"))
                }
            } else {
                submitChanges("")
            }
            // Moving focus to the dummy view takes it off the edited field before the keyboard is
            // hidden.
            dummyFocusView.requestFocus()
            hideKeyboard(activity, v)
        }
    }

    /**
     * Replaces any existing input filters on the phone field with a single 10-character length
     * filter.
     */
    fun limitPhoneLength() {
        val filters = arrayOfNulls<InputFilter>(1) as Array<InputFilter>
        filters[0] = InputFilter.LengthFilter(10)
        phoneField.filters = filters
    }

    /**
     * Runs on uploadTask's background thread. It uploads the bytes to the user's uploadpic
     * endpoint under a file name built from the current epoch milliseconds. On status 200 it sets
     * HomeScreenActivity.avatarRefresh and returns "true"; any other status or any exception
     * returns "false".
     */
    fun putImage(mimeType: String?, bytes: ByteArray?): String {
        var status = "false"
        try {
            val url = "/users/" + app.getUserId() + "/uploadpic"
            val args = HashMap<String, String>()
            val fileName = String.format("profile_%d.png", Date().getTime())
            val response = ApiClient.uploadFile(url, args, bytes, fileName, mimeType)
            if (response.statusCode() == 200) {
                HomeScreenActivity.avatarRefresh = true
                status = "true"
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        return status
    }

    /**
     * Uploads a picked file for one dynamic field. The endpoint path uses fieldName in the segment
     * after /users/. On status 200 the JSON body's fileName is kept as the server path. An
     * exception, or a body without fileName, makes the result "false".
     */
    fun uploadFileTask(fieldName: String, fileName: String?, mimeType: String?, bytes: ByteArray?) {
        object : AsyncTask<Void, Void, String>() {
            private var uploadedFilePath: String? = null
            override fun doInBackground(vararg voids: Void): String {
                var status = "false"
                try {
                    val url = "/users/" + fieldName + "/uploadField"
                    val params = HashMap<String, String>()
                    val response = ApiClient.uploadFile(url, params, bytes, fileName, mimeType)
                    if (response.statusCode() == 200) {
                        val user = JSONObject(response.body())
                        uploadedFilePath = user.getString("fileName")
                        status = "true"
                    }
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
                return status
            }

            override fun onPostExecute(result: String) {
                super.onPostExecute(result)
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                    progressDialog = null
                }
                if (!result.equals("true", ignoreCase = true)) {
                    Toast.makeText(activity, app.getLocalizedString(
                        R.string.somethingwentwrong, "somethingwentwrong"),
                        Toast.LENGTH_LONG).show()
                } else {
                    println("fileName-->> $uploadedFilePath")
                    // Stores the server path for submitChanges, then shows the local file name on
                    // the field's label, found through the key tag set in setDealerDetails.
                    dynamicFieldFileInput[fieldName] = uploadedFilePath.orEmpty()
                    dynamicContainer.findViewWithTag<TextView>(fieldName).text = fileName
                    // The preview is skipped when no thumbnail was recorded by pickFileForField.
                    if (fileInputImageView == null) return
                    val imageUrl: String
                    // Builds the query string by the same "?v=" rule as the pre-filled file fields
                    // in setDealerDetails.
                    if (uploadedFilePath!!.contains("?v=")) {
                        imageUrl = "$uploadedFilePath&authToken=${app.getSessionId()}&userId=${app.getUserId()}&orgId=${app.getOrganisationId()}&mobile=mobile"
                    } else {
                        imageUrl = "$uploadedFilePath?authToken=${app.getSessionId()}&userId=${app.getUserId()}&orgId=${app.getOrganisationId()}&mobile=mobile"
                    }
                    val fullUrl = "https://media.example/readerapi/profile/images/$imageUrl"
                    glideRequestManager!!.load(fullUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .override(Target.SIZE_ORIGINAL)
                        .into(fileInputImageView!!)
                    fileInputImageView!!.visibility = View.VISIBLE
                }
            }

            override fun onPreExecute() {
                super.onPreExecute()
                if (progressDialog == null) {
                    progressDialog = ProgressDialog(activity)
                    progressDialog!!.setCancelable(false)
                    progressDialog!!.setCanceledOnTouchOutside(false)
                    progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                    progressDialog!!.setMessage(app.getLocalizedString(
                        R.string.updating, "updating"))
                }
                if (!progressDialog!!.isShowing) {
                    progressDialog!!.show()
                }
            }
        }.execute(null as Void?, null as Void?, null as Void?)
    }

    /**
     * Runs putImage in the background. On success it bumps the stored profile picture version.
     * onCreateView puts that version into the thumbnail URL's v parameter, so the next load asks
     * for a different URL.
     */
    fun uploadTask(mimeType: String?, bytes: ByteArray?) {
        object : AsyncTask<Void, Void, String>() {
            override fun doInBackground(vararg params: Void): String {
                return putImage(mimeType, bytes)
            }

            override fun onPostExecute(res: String) {
                super.onPostExecute(res)
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                    progressDialog = null
                }
                if (!res.equals("true", ignoreCase = true)) {
                    Toast.makeText(activity, app.getLocalizedString(
                        R.string.somethingwentwrong, "somethingwentwrong"),
                        Toast.LENGTH_LONG).show()
                } else {
                    appPrefs.incrementProfilePicVersion()
                }
            }

            override fun onPreExecute() {
                super.onPreExecute()
                if (progressDialog == null) {
                    progressDialog = ProgressDialog(activity)
                    progressDialog!!.setCancelable(false)
                    progressDialog!!.setCanceledOnTouchOutside(false)
                    progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                    progressDialog!!.setMessage(app.getLocalizedString(
                        R.string.updating, "updating"))
                }
                if (!progressDialog!!.isShowing) {
                    progressDialog!!.show()
                }
            }
        }.execute(null as Void?, null as Void?, null as Void?)
    }

    /**
     * Handles picks from requestImagePick. Nothing happens unless the result is RESULT_OK. For the
     * avatar (code 0) the picked image is shown in both avatar views at once, before the upload. A
     * null bitmap at the end, from a missing path or a failed decode, gives an unsupported-file
     * toast.
     */
    override fun onActivityResult(requestCode: Int, intentResult: Int, data: Intent?) {
        super.onActivityResult(requestCode, intentResult, data)
        if (intentResult == Activity.RESULT_OK) {
            var bitmap: Bitmap? = null
            if (data!!.data != null) {
                if (requestCode == 0) {
                    glideRequestManager!!.asBitmap()
                        .load(data.data)
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.avatar)
                        .into(avatarZoomOut)
                    glideRequestManager!!.asBitmap()
                        .load(data.data)
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.avatar)
                        .into(avatarZoomIn)
                }
                // The picked URI is resolved to a file path through the MediaStore DATA column.
                // When the cursor is null or the path is empty, bitmap stays null and nothing is
                // uploaded.
                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                var fileName = ""
                val cursor = activity!!.contentResolver.query(
                    data.data!!, filePathColumn, null, null, null)
                if (cursor != null) {
                    val columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0])
                    cursor.moveToFirst()
                    val imgDecodableString: String? = cursor.getString(columnIndex)
                    cursor.close()
                    if (imgDecodableString != null && imgDecodableString.isNotEmpty()) {
                        fileName = imgDecodableString.substring(imgDecodableString.lastIndexOf("/") + 1)
                        val options = BitmapFactory.Options()
                        // The image is decoded in two passes: the first reads only the dimensions,
                        // from which the sample size for a 120×120 target is computed, and the
                        // second decodes the down-sampled image.
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(imgDecodableString, options)
                        val maxSize = AppUtils.calculateInSampleSize(options, 120, 120)
                        // Field file uploads cap the sample size at 8
                        options.inSampleSize = if (requestCode == 1 && maxSize > 8) 8 else maxSize
                        options.inJustDecodeBounds = false
                        bitmap = BitmapFactory.decodeFile(imgDecodableString, options)
                    } else {
                        Toast.makeText(activity, app.getLocalizedString(
                            R.string.somethingwentwrong,
                            "somethingwentwrong"),
                            Toast.LENGTH_LONG).show()
                    }
                }
                // The MIME type comes from the content resolver and is passed through unchanged to
                // either upload.
                val mimeType = activity!!.contentResolver.getType(data.data!!)
                if (requestCode == 0 && bitmap != null) {
                    // Avatars are sent as JPEG at quality 80. File fields use quality 100, and
                    // only when a file name was resolved and a field key was recorded.
                    uploadTask(mimeType, AppUtils.bitmapToJpegBytes(bitmap, 80))
                } else if (requestCode == 1 && bitmap != null && fileName.isNotEmpty()) {
                    if (fileInputFieldKey != null && fileInputFieldKey!!.isNotEmpty()) {
                        // Hides the upload button of the field that was actually picked, not the
                        // last one built.
                        fileInputUploadButton?.visibility = View.GONE
                        uploadFileTask(fileInputFieldKey!!, fileName, mimeType,
                            AppUtils.bitmapToJpegBytes(bitmap, 100))
                    }
                }
            }
            if (bitmap == null) {
                Toast.makeText(activity, app.getLocalizedString(
                    R.string.unsupported_file_alert,
                    "unsupported_file_alert"),
                    Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Binds the views and labels them with localized strings. The 10-digit phone rule is turned on
     * when the packageName string resource contains a particular substring. The avatar thumbnail
     * URL includes the stored profilePicVersion, so a bumped version loads a fresh image.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.edit_profile_fragment, container, false)
        frameZoomOut = layout.findViewById<FrameLayout>(R.id.frame_zoom_out)
        frameZoomIn = layout.findViewById<FrameLayout>(R.id.frame_zoom_in)
        this.container = layout.findViewById<LinearLayout>(R.id.container_1)
        avatarIcon = layout.findViewById<ImageView>(R.id.icon_image_view)
        avatarZoomOut = layout.findViewById<ImageView>(R.id.zoom_out_image)
        avatarZoomIn = layout.findViewById<ImageView>(R.id.zoom_in_image)
        closeButton = layout.findViewById<ImageView>(R.id.img_close)
        countryPicker = layout.findViewById<CountryCodePicker>(R.id.ccp)
        phoneContainer = layout.findViewById<LinearLayout>(R.id.phone_number_container)
        statesContainer = layout.findViewById<LinearLayout>(R.id.states_list_container)
        statesSpinner = layout.findViewById<Spinner>(R.id.state_spinner)
        emailHeader = layout.findViewById<TextView>(R.id.tv_profile_email)
        phoneHeader = layout.findViewById<TextView>(R.id.tv_profile_phone)
        stateHeader = layout.findViewById<TextView>(R.id.tv_state)
        val title = layout.findViewById<AppCompatTextView>(R.id.txt_title)
        app = ApplicationLevel.getInstance()
        zoomAnimationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)
        val orgName = resources.getString(R.string.packageName)
        if (orgName.contains("vidyalankar")) {
            restrictPhoneToTenDigits = true
        }
        appPrefs = AppPreferences.getInstance(activity)
        glideRequestManager = Glide.with(activity!!)
        val photoUrl = "https://media.example/readerapi/profile/" + app.getUserId() + "/thumb?&v=" + appPrefs.getUserJsonValue("profilePicVersion")
        glideRequestManager!!.asBitmap().load(photoUrl).apply(RequestOptions.circleCropTransform())
            .placeholder(R.drawable.avatar).into(avatarZoomOut)
        glideRequestManager!!.asBitmap().load(photoUrl).apply(RequestOptions.circleCropTransform())
            .placeholder(R.drawable.avatar).into(avatarZoomIn)
        // Tapping the avatar opens the picker with request code 0.
        avatarIcon.setOnClickListener { requestImagePick(0) }
        dynamicContainer = layout.findViewById<LinearLayout>(R.id.inner_container)
        nameField = layout.findViewById<EditText>(R.id.first_name)
        nameHeader = layout.findViewById<TextView>(R.id.tv_first_name)
        emailField = layout.findViewById<EditText>(R.id.edit_profile_email)
        saveButton = layout.findViewById<Button>(R.id.save_button)
        phoneField = layout.findViewById<EditText>(R.id.edit_profile_phone)
        dummyFocusView = layout.findViewById<EditText>(R.id.dummy_view)
        title.setText(app.getLocalizedString(R.string.edit_profile, "edit_profile"))
        nameHeader.setText(app.getLocalizedString(R.string.name, "name"))
        emailHeader.setText(app.getLocalizedString(R.string.email, "email"))
        phoneHeader.setText(app.getLocalizedString(R.string.phone, "phone"))
        nameField.hint = app.getLocalizedString(R.string.name, "name")
        emailField.hint = app.getLocalizedString(R.string.email, "email")
        phoneField.hint = app.getLocalizedString(R.string.phone, "phone")
        saveButton.setText(app.getLocalizedString(R.string.save, "save"))
        return layout
    }

    /**
     * The order is required: setDealerDetails sets the flags that setPhoneDetails reads.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCloseButton()
        setDealerDetails()
        setPhoneDetails()
    }

    companion object {
        /**
         * Hides the soft keyboard for the window that holds the given view. It needs a non-null
         * activity.
         */
        fun hideKeyboard(activity: Activity?, view: View) {
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.applicationWindowToken, 0)
        }
    }
}
