/*
 * Shows assessment instructions as HTML in a full-screen dialog, then, when the start button is
 * tapped, closes the dialog and may start a countdown timer held statically by the assessment
 * player activity. The instructions and a timer flag come from the fragment arguments.
 * onCreateView reads them, falls back to default text when the given instructions are empty, and
 * puts a swipe hint above them. The back key finishes the host activity instead of just closing
 * the dialog, and touches outside do not cancel it, so the start button is the only way to
 * continue.
 */
package app.reader.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.AssessmentPlayerActivity2;

public class AssessmentInstructionsDialog extends DialogFragment {
    /**
     * Starts empty so that, when the arguments lack the instruction key, the empty check below
     * swaps in the default text.
     */
    private String instructionsHtml = "";
    /**
     * Read from the "is_timer" argument; a missing key reads as false, so the start button then
     * only dismisses the dialog.
     */
    private boolean timerEnabled = false;


    /**
     * Returns true for the back key so the dialog does not handle it itself, and finishes the host
     * activity instead; other keys return false and keep their normal handling.
     */
    private boolean handleKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if ((i == KeyEvent.KEYCODE_BACK)) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.assessment_instructions_dialog_fragment, container, false);
        // Removes the title bar so the layout fills the dialog; this must happen before the
        // dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().setCanceledOnTouchOutside(false);

        getDialog().setOnKeyListener(this::handleKey);
        WebView webView = (WebView) view.findViewById(R.id.assessment_instruction_web_view);
        Button startButton = (Button) view.findViewById(R.id.assessment_instruction_diaog_button);
        Bundle args = getArguments();
        // getArguments() is used without a null check, so callers must always supply a bundle.
        if (args.containsKey("ASSESSMENT_INSTRUCTION")) {
            instructionsHtml = args.getString("ASSESSMENT_INSTRUCTION");
        }
        timerEnabled = args.getBoolean("is_timer");

        // Only an empty string brings in the default instructions; a null value skips this branch.
        if (instructionsHtml != null && instructionsHtml.isEmpty()) {
            instructionsHtml = "<div><b>1.</b>Do not use calculators, log tables, dictionaries, or any printed or online reference material while taking this test. <br/><b>2.</b>You may use rough paper for this test.<br/><b>3.</b> To maximize the usefulness of this test it is strongly advised that you complete it in one sitting.<br/><b>4.</b>Click the Start button once you are ready! </div>";
        }

        // The swipe hint and its bundled animated image go above whatever instructions were
        // chosen, given or default.
        instructionsHtml = "<div><center><img src=\"file:///android_asset/swipe.gif\"></br><b>Swipe Left for Next question.</b></center></div>" + instructionsHtml;


        final WebSettings webSettings = webView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webSettings.setLoadsImagesAutomatically(true);
        // Disabling Long Click
        webView.setLongClickable(false);

        // The fixed base URL is what relative references inside the instruction HTML resolve
        // against.
        webView.loadDataWithBaseURL("https://content.example/readerapi/", instructionsHtml, "text/html", "UTF-8", null);

        startButton.setOnClickListener(this::onStartClicked);

        return view;
    }

    /**
     * Dismisses first and then, only when the timer flag is set, starts the player's static
     * countDownTimer, which must already be assigned by the time of the click.
     */
    private void onStartClicked(View view) {
        getDialog().dismiss();
        if (timerEnabled) {
            AssessmentPlayerActivity2.countDownTimer.start();
        }

    }


    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        // safety check
        if (dialog == null)
            return;

        // Done in onStart, after super.onStart(), because the dialog window exists by then; it
        // stretches the dialog to the full screen in both directions.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
