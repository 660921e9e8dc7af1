/*
 * View binding for a host card item whose root is a MaterialCardView. inflate builds the card
 * detached from the parent, adds it only when asked, and passes it to bind. bind resolves three
 * child views, casts the root, then resolves the description view. If a view is missing it throws
 * a NullPointerException that names the first missing id. The card is reachable both through
 * getRoot and through the public root field.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;

public final class HostItemBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final com.google.android.material.card.MaterialCardView rootView;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView designation;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView name;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView profilePic;

    @androidx.annotation.NonNull
    public final com.google.android.material.card.MaterialCardView root;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtDescription;

    private HostItemBinding(@androidx.annotation.NonNull com.google.android.material.card.MaterialCardView rootView, @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView designation, @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView name, @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView profilePic, @androidx.annotation.NonNull com.google.android.material.card.MaterialCardView root, @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView txtDescription) {
        this.rootView = rootView;
        this.designation = designation;
        this.name = name;
        this.profilePic = profilePic;
        this.root = root;
        this.txtDescription = txtDescription;
    }

    @Override
    @androidx.annotation.NonNull
    public com.google.android.material.card.MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * There is no one-argument inflate here, so callers always pass parent and attachToParent.
     * When attachToParent is true, parent must be non-null for addView.
     */
    @androidx.annotation.NonNull
    public static HostItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the returned view the card itself, which bind needs because it casts
        // that view.
        View view = inflater.inflate(R.layout.host_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static HostItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // Holds the id being looked up so that a missing view can be named in the error.
        int id = R.id.designation;
        // The three lookups before the cast each advance id first, so a failure is reported
        // against the id just searched.
        AppCompatTextView designation = ViewBindings.findChildViewById(rootView, R.id.designation);
        if (designation != null) {
            id = R.id.name;
            AppCompatTextView name = ViewBindings.findChildViewById(rootView, R.id.name);
            if (name != null) {
                id = R.id.profile_pic;
                AppCompatImageView profilePic = ViewBindings.findChildViewById(rootView, R.id.profile_pic);
                if (profilePic != null) {
                    // The cast sits between lookups. If the root is not a MaterialCardView this
                    // throws ClassCastException, and txt_description is never searched.
                    MaterialCardView root = (MaterialCardView) rootView;
                    id = R.id.txt_description;
                    AppCompatTextView txtDescription = ViewBindings.findChildViewById(rootView, R.id.txt_description);
                    if (txtDescription != null) {
                        return new HostItemBinding(root, designation, name, profilePic, root, txtDescription);
                    }
                }
            }
        }
        // Example: with designation, name and profile_pic found but txt_description missing, id
        // equals R.id.txt_description, and that name appears in the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
