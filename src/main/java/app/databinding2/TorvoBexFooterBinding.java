/*
 * View binding for a footer with a LinearLayoutCompat root holding a button, a profile image and a
 * text. inflate builds the tree, adds it to the parent if asked, then calls bind. bind checks the
 * three children by id in order and throws naming the first one missing; otherwise it stores the
 * root and the three views in final fields.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.material.button.MaterialButton;

public final class TorvoBexFooterBinding implements ViewBinding {
    /**
     * Unlike the view fields, which are public, the root is reached only through getRoot().
     */
    @NonNull
    private final LinearLayoutCompat rootLayout;
    @NonNull
    public final MaterialButton launchGraphyButton;
    @NonNull
    public final AppCompatImageView profileImage;
    @NonNull
    public final AppCompatTextView trustText;

    private TorvoBexFooterBinding(@NonNull LinearLayoutCompat root,
          @NonNull com.google.android.material.button.MaterialButton btnLaunchGraphy,
          @NonNull androidx.appcompat.widget.AppCompatImageView imgProfilePic,
          @NonNull androidx.appcompat.widget.AppCompatTextView trustText) {
        this.rootLayout = root;
        this.launchGraphyButton = btnLaunchGraphy;
        this.profileImage = imgProfilePic;
        this.trustText = trustText;
    }

    @Override
    @NonNull
    public androidx.appcompat.widget.LinearLayoutCompat getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TorvoBexFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
          boolean attachToParent) {
        // The root is inflated against the parent without attaching, so its layout params come
        // from the parent; when attachToParent is true, a null parent makes addView throw.
        View root = inflater.inflate(R.layout.item_torvobex_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TorvoBexFooterBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each failed lookup jump straight to the error path with id still
        // naming that view; for example, id is R.id.img_profile_pic when the button is found but
        // the image is not.
        missingId: {
            id = R.id.btn_launch_graphy;
            MaterialButton btnLaunchGraphy = ViewBindings.findChildViewById(rootView, id);
            if (btnLaunchGraphy == null) {
                break missingId;
            }
            id = R.id.img_profile_pic;
            AppCompatImageView imgProfilePic = ViewBindings.findChildViewById(rootView, id);
            if (imgProfilePic == null) {
                break missingId;
            }
            id = R.id.trust_text;
            AppCompatTextView trustText = ViewBindings.findChildViewById(rootView, id);
            if (trustText == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed; the root cast throws ClassCastException
            // unless the layout's root is a LinearLayoutCompat.
            return new TorvoBexFooterBinding((LinearLayoutCompat) rootView, btnLaunchGraphy, imgProfilePic, trustText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
