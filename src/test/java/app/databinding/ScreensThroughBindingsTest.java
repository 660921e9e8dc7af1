/*
 * Shows two dialog fragments in a bare AppCompatActivity and reads their views to check what they
 * display. The show helper commits the dialog, runs pending fragment transactions and drains the
 * main looper, so the dialog's view exists before requireView is called. The member card test
 * checks the name and email shown. The login prompt test clicks its button and expects
 * LoginActivity to be the next activity started.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.onboarding.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.attachments.MemberDetailsDialog;
import app.community.Member;
import app.fragments.LoginRequiredDialog;

/** A screen of each mapper shows through its binding: the community member card and the app's login prompt. */
@RunWith(RobolectricTestRunner.class)
public class ScreensThroughBindingsTest {

    private View show(AppCompatActivity activity, DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        // Without this and the looper idle, the show transaction would still be queued and
        // requireView would throw because the view is not yet created.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return dialog.requireView();
    }

    @Test
    public void memberCardShowsTheMember() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The arguments are positional; only the second, fourth, sixth and ninth are set, and the
        // expected name joins the second and fourth with a space.
        Member member = new Member(null, "Asha", null, "Rao", null, "u-1", null, null, "asha@learners.example", null, null);
        View view = show(activity, MemberDetailsDialog.Companion.newInstance(member, null, null));
        assertEquals("Asha Rao", ((TextView) view.findViewById(R.id.txt_name)).getText().toString());
        TextView email = view.findViewById(R.id.txt_email);
        // The email row has to be made visible, so the card is expected to show it whenever an
        // email is given.
        assertEquals(View.VISIBLE, email.getVisibility());
        assertEquals("asha@learners.example", email.getText().toString());
    }

    @Test
    public void loginPromptOpensTheLoginScreen() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View view = show(activity, new LoginRequiredDialog());
        View login = view.findViewById(R.id.btn_login);
        assertNotNull(login);
        login.performClick();
        // Robolectric records started intents instead of launching them, and
        // getNextStartedActivity takes the oldest one not yet read.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
