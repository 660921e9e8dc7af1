/*
 * View binding for a testimonial item whose MaterialCardView root holds a name, a designation, a
 * profile picture, a second image and the testimonial text. inflate creates the view tree and
 * passes it to bind, which looks up the five required children by id in a fixed order and throws
 * naming the first one missing. When all five are found, the root is stored twice, as rootView and
 * as cardView, alongside the child views.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;

public final class TestimonialItemBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;
    @NonNull
    public final AppCompatTextView designationText;
    @NonNull
    public final AppCompatImageView doubleColonImage;
    @NonNull
    public final AppCompatTextView nameText;
    @NonNull
    public final AppCompatImageView profileImage;
    /**
     * Refers to the same object that getRoot() returns, since bind passes the root view for both.
     */
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final AppCompatTextView testimonialText;

    private TestimonialItemBinding(@NonNull MaterialCardView root, @NonNull androidx.appcompat.widget.AppCompatTextView designation,
          @NonNull androidx.appcompat.widget.AppCompatImageView ivDoubleColon,
          @NonNull androidx.appcompat.widget.AppCompatTextView name,
          @NonNull androidx.appcompat.widget.AppCompatImageView profilePic,
          @NonNull com.google.android.material.card.MaterialCardView mainContainer,
          @NonNull androidx.appcompat.widget.AppCompatTextView testimonial) {
        this.rootView = root;
        this.designationText = designation;
        this.doubleColonImage = ivDoubleColon;
        this.nameText = name;
        this.profileImage = profilePic;
        this.cardView = mainContainer;
        this.testimonialText = testimonial;
    }

    @Override
    @NonNull
    public com.google.android.material.card.MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static TestimonialItemBinding inflate(@NonNull LayoutInflater inflater,
          @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; if attachToParent is true, parent must be
        // non-null, and the root is added before bind checks its children.
        View root = inflater.inflate(R.layout.testimonial_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TestimonialItemBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so that, on a break, it names the first missing view; if
        // designation and iv_double_colon exist but name does not, the message reports the
        // resource name of R.id.name.
        missingId: {
            id = R.id.designation;
            AppCompatTextView designation = ViewBindings.findChildViewById(rootView, id);
            if (designation == null) {
                break missingId;
            }

            id = R.id.iv_double_colon;
            AppCompatImageView ivDoubleColon = ViewBindings.findChildViewById(rootView, id);
            if (ivDoubleColon == null) {
                break missingId;
            }

            id = R.id.name;
            AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.profile_pic;
            AppCompatImageView profilePic = ViewBindings.findChildViewById(rootView, id);
            if (profilePic == null) {
                break missingId;
            }

            // No lookup is needed because the card is the root itself; the cast throws
            // ClassCastException if the layout's root is another class.
            MaterialCardView mainContainer = (MaterialCardView) rootView;

            id = R.id.txt_testimonial;
            AppCompatTextView testimonial = ViewBindings.findChildViewById(rootView, id);
            if (testimonial == null) {
                break missingId;
            }

            return new TestimonialItemBinding((MaterialCardView) rootView, designation, ivDoubleColon, name,
                profilePic, mainContainer, testimonial);
        }
        // Reached only through a break; the id left by the failed lookup becomes its
        // package:type/entry resource name in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
