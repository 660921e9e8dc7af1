package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.home.activities.AffiliateActivity;
import com.galridex.reader.home.activities.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import start.AppDriver;

/**
 * Job "affiliates" (store): a learner accepts the affiliate terms from the drawer and becomes an affiliate; the
 * affiliate dashboard then lists the courses to promote with links carrying the learner's code, and that code.
 */
@RunWith(RobolectricTestRunner.class)
public class AffiliateTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void becomeAffiliateThenSeeLinksAndCode() throws Exception {
        HomeActivity home = StoreSupport.home("ravi@learners.example", "ravi-pass-2");
        home.findViewById(R.id.txt_become_affiliate).performClick();
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the affiliate terms are shown", terms);
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StoreSupport.waitUntil("ravi is an affiliate", () -> "affiliate".equals(BackendServer.user("ravi@learners.example").get("role")));

        Activity dashboard = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AffiliateActivity.class)));
        StoreSupport.waitUntil("the links and the code load", () -> AppDriver.visibleText(dashboard).contains("All courses"));
        String shown = AppDriver.visibleText(dashboard);
        assertTrue(shown, shown.contains("Chemistry Essentials"));
        assertTrue(shown, shown.contains("course-chem-02?affCode=RAVI10"));
        assertTrue(shown, shown.contains("RAVI10\n"));
        assertEquals(false, shown.contains("Physics Foundations"));
    }
}
