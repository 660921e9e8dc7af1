/*
 * View binding for a membership item whose LinearLayout root holds an animation, a heading, a
 * price and a subheading. inflate builds the view tree and passes it to bind, which looks up each
 * required child by id and stops at the first one missing, throwing with that id's resource name.
 * If every child is found, bind builds the binding from the found views.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.civilstaphimachal.courses.R;

public final class MembershipItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final AppCompatTextView headingText;
    @NonNull
    public final AppCompatTextView priceText;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final AppCompatTextView subheadingText;

    private MembershipItemBinding(@NonNull LinearLayout root,
          @NonNull com.airbnb.lottie.LottieAnimationView animationView,
          @NonNull androidx.appcompat.widget.AppCompatTextView heading,
          @NonNull androidx.appcompat.widget.AppCompatTextView price,
          @NonNull android.widget.LinearLayout linearLayout,
          @NonNull androidx.appcompat.widget.AppCompatTextView subheading) {
        this.rootView = root;
        this.animationView = animationView;
        this.headingText = heading;
        this.priceText = price;
        this.contentLayout = linearLayout;
        this.subheadingText = subheading;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MembershipItemBinding inflate(@NonNull LayoutInflater inflater,
          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the root take layout params from it;
        // attaching is a separate step, and parent must be non-null when attachToParent is true or
        // addView throws.
        View root = inflater.inflate(R.layout.item_torvobex_membership, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MembershipItemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so breaking out of the labelled block leaves id
        // holding the first missing view; for example, it holds R.id.heading if the animation view
        // is found but the heading is not.
        missingId: {
            id = R.id.animationView;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.heading;
            AppCompatTextView heading = ViewBindings.findChildViewById(rootView, id);
            if (heading == null) {
                break missingId;
            }

            id = R.id.price;
            AppCompatTextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            // The root itself serves as contentLayout, so contentLayout and getRoot() return the
            // same object; a root that is not a LinearLayout fails here with ClassCastException.
            LinearLayout linearLayout = (LinearLayout) rootView;

            id = R.id.subheading;
            AppCompatTextView subheading = ViewBindings.findChildViewById(rootView, id);
            if (subheading == null) {
                break missingId;
            }

            return new MembershipItemBinding((LinearLayout) rootView, animationView, heading, price, linearLayout,
                subheading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
