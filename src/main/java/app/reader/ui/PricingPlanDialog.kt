/*
 * Shows a bottom sheet listing pricing variants and reports the one the user picks through a
 * callback. Before the view is created, the caller passes the list with setVariants and the
 * callback with setVariantSelectedListener. onViewCreated builds a PricingPlansAdapter from the
 * list. The enroll button dismisses the sheet and hands back the first variant the adapter marks
 * as selected. When the dialog is shown, the peek height is set to the content's height, and
 * touches on the list are kept from the sheet so the list scrolls instead of dragging the sheet.
 */
package app.reader.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.PricingPlansAdapter
import app.databinding2.BottomSheetPickPlanBaseBinding
import com.civilstaphimachal.courses.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galridex.applicationlevel.ApplicationLevel
import com.galridex.reader.entities.ProductVariantOld

class PricingPlanDialog : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): PricingPlanDialog {
            val dialog = PricingPlanDialog()
            val args = Bundle()
            dialog.arguments = args
            return dialog
        }
    }

    private val app = ApplicationLevel.getInstance()

    private lateinit var binding: BottomSheetPickPlanBaseBinding

    /**
     * The class never initializes this itself, so tapping enroll before setVariantSelectedListener
     * has run throws UninitializedPropertyAccessException.
     */
    lateinit var onVariantSelectedCallBack: (ProductVariantOld?) -> Unit

    private var variants: ArrayList<ProductVariantOld>? = null
    private var currencySymbol: String? = null

    fun setVariantSelectedListener(onVariantSelectedCallBack: (ProductVariantOld?) -> Unit) {
        this.onVariantSelectedCallBack = onVariantSelectedCallBack
    }

    fun setVariants(variants: ArrayList<ProductVariantOld>?) {
        // Clears any earlier selection on the passed objects, so reopening with the same list
        // starts with nothing picked.
        variants?.forEach { it.isSelected = false }

        this.variants = variants
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // binding is already assigned here, because onCreateView runs before the dialog is shown.
        dialog.setOnShowListener { shownDialog: DialogInterface ->
            val bottomSheetDialog = shownDialog as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.peekHeight = binding.rootLayout.height //expand the bottom sheet after opening the dialog
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetPickPlanBaseBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        currencySymbol = app.preferences.orgCurrencyCode

        binding.planNameTextview.text = app.getLocalizedString(R.string.pick_a_plan, "pick_a_plan")
        binding.btnEnrollNow.text = app.getLocalizedString(R.string.enroll_now, "enroll_now")

        binding.ibClose.setOnClickListener { dismiss() }

        // On a null or empty list no adapter is attached, so the enroll button passes null.
        if (!variants.isNullOrEmpty()) {
            // A null organization currency code is passed to the adapter as an empty string.
            val adapter = PricingPlansAdapter(requireContext(), variants!!, currencySymbol ?: "")
            binding.apply {
                pricingList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                pricingList.adapter = adapter
            }
        }

        binding.btnEnrollNow.setOnClickListener {
            dismiss()

            // Passes null when no item has isSelected set, as well as when no adapter was
            // attached.
            onVariantSelectedCallBack.invoke(
                    (binding.pricingList.adapter as? PricingPlansAdapter)?.mDataList?.firstOrNull { it.isSelected }
            )
        }

        binding.pricingList.setOnTouchListener(ParentTouchListener())
    }

    class ParentTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // Stops the parent, such as the sheet, from taking over the gesture, then passes the
            // event to the list itself and consumes it by returning true.
            v?.parent?.requestDisallowInterceptTouchEvent(true)
            v?.onTouchEvent(event)
            return true
        }
    }
}
