/*
 * Declares the views of the pick-plan bottom sheet layout as final fields and provides static ways
 * to inflate it. inflate passes the library's default binding component to inflateInternal.
 * inflateInternal asks ViewDataBinding to inflate R.layout.bottomsheet_pick_plan and casts the
 * binding it returns to this type. The concrete subclass supplies the views through the protected
 * constructor.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;

public abstract class BottomSheetPickPlanBaseBinding extends ViewDataBinding {

    public final MaterialButton btnEnrollNow;

    public final FrameLayout frameBottom;

    public final AppCompatImageButton ibClose;

    public final AppCompatTextView planNameTextview;

    public final RelativeLayout rootLayout;

    public final RecyclerView pricingList;

    protected BottomSheetPickPlanBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
                                             , MaterialButton btnEnrollNow
                                             , FrameLayout frameBottom
                                             , AppCompatImageButton ibClose
                                             , AppCompatTextView planNameTextview
                                             , RelativeLayout rootLayout
                                             , RecyclerView rvPricing
                                             ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnEnrollNow = btnEnrollNow;

        this.frameBottom = frameBottom;

        this.ibClose = ibClose;

        this.planNameTextview = planNameTextview;

        this.rootLayout = rootLayout;

        // The rvPricing parameter is stored under the name pricingList, so callers reach the
        // RecyclerView through that field.
        this.pricingList = rvPricing;

    }

    /**
     * attachToRoot is passed through unchanged. With root null there is no parent to attach to.
     */
    public static BottomSheetPickPlanBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    @Deprecated
    public static BottomSheetPickPlanBaseBinding inflateInternal(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast succeeds only if the binding registered for this layout is this type or a
        // subtype, such as BottomSheetPickPlanBinding.
        return (BottomSheetPickPlanBaseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bottomsheet_pick_plan, root, attachToRoot, component);
    }

}
