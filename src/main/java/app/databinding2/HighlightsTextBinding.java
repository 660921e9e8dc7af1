/*
 * View binding for a layout whose root is itself the only bound view, an AppCompatTextView.
 * inflate builds the view without attaching it, optionally adds it to the parent, and has bind
 * wrap it. The root is exposed both through getRoot and as textView.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.civilstaphimachal.courses.R;

import java.util.Objects;

public final class HighlightsTextBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final androidx.appcompat.widget.AppCompatTextView rootView;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView textView;

    private HighlightsTextBinding(@androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView rootView, @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.appcompat.widget.AppCompatTextView getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static HighlightsTextBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Shortcut that inflates with no parent and no attachment, so the caller must add the
        // returned root somewhere itself.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static HighlightsTextBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view, so bind always receives the
        // inflated root rather than the parent.
        View view = inflater.inflate(R.layout.highlights_text_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static HighlightsTextBinding bind(@androidx.annotation.NonNull View rootView) {
        // No child lookup is needed, so the only check is for a null root. The cast then fails
        // with ClassCastException if the root is not an AppCompatTextView.
        Objects.requireNonNull(rootView, "rootView");
        AppCompatTextView textView = (AppCompatTextView) rootView;

        return new HighlightsTextBinding(textView, textView);
    }
}
