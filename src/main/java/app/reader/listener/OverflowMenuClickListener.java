/*
 * Opens the options menu of the activity given at construction whenever the view is tapped; the
 * clicked view itself is ignored.
 */
package app.reader.listener;

import android.app.Activity;
import android.view.View;

/**
 * The "⋮" button of a store item card: opens the hosting screen's overflow menu.
 */
public class OverflowMenuClickListener implements View.OnClickListener {

    private final Activity activity;

    public OverflowMenuClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openOptionsMenu();
    }
}
