/*
 * View binding for an outcome item card with a title, a description and an icon view of the custom
 * IcoMoonFont type. inflate builds the card detached, adds it to the parent only on request, and
 * passes it to bind. bind looks up the three children in order and casts the root only after all
 * three are found.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.civilstaphimachal.courses.R;
import com.google.android.material.card.MaterialCardView;
import com.galridex.reader.customviews.IcoMoonFont;

public final class LiveSessionOutcomeItemBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final com.google.android.material.card.MaterialCardView rootView;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView outcomeDescription;

    /**
     * findChildViewById casts its result generically. A view with this id but another type
     * therefore fails with ClassCastException at the assignment in bind.
     */
    @androidx.annotation.NonNull
    public final com.galridex.reader.customviews.IcoMoonFont outcomeIcon;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView outcomeTitle;

    private LiveSessionOutcomeItemBinding(@androidx.annotation.NonNull com.google.android.material.card.MaterialCardView rootView, @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView outcomeDescription, @androidx.annotation.NonNull com.galridex.reader.customviews.IcoMoonFont outcomeIcon, @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView outcomeTitle) {
        this.rootView = rootView;
        this.outcomeDescription = outcomeDescription;
        this.outcomeIcon = outcomeIcon;
        this.outcomeTitle = outcomeTitle;
    }

    @Override
    @androidx.annotation.NonNull
    public com.google.android.material.card.MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Only the three-argument form exists. parent must be non-null when attachToParent is true.
     */
    @androidx.annotation.NonNull
    public static LiveSessionOutcomeItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.live_session_outcomes_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static LiveSessionOutcomeItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // Holds the id being looked up so that a missing view can be named in the error.
        int id = R.id.outcome_description;
        // The order is description, icon, title. When several are missing, the message names the
        // earliest in that order.
        AppCompatTextView outcomeDescription = ViewBindings.findChildViewById(rootView, R.id.outcome_description);
        if (outcomeDescription != null) {
            id = R.id.outcome_icon;
            IcoMoonFont outcomeIcon = ViewBindings.findChildViewById(rootView, R.id.outcome_icon);
            if (outcomeIcon != null) {
                id = R.id.outcome_title;
                AppCompatTextView outcomeTitle = ViewBindings.findChildViewById(rootView, R.id.outcome_title);
                if (outcomeTitle != null) {
                    // The root cast is done inline after all three lookups, so a root of the wrong
                    // type fails here with ClassCastException.
                    return new LiveSessionOutcomeItemBinding((MaterialCardView) rootView, outcomeDescription, outcomeIcon, outcomeTitle);
                }
            }
        }
        // For instance, a layout lacking only outcome_title leaves id at R.id.outcome_title when
        // control falls out of the nested checks.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
