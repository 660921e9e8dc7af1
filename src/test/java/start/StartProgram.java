/*
 * Launches the app from its launcher activity against the backend and reports where it lands. If
 * the launch ends on the welcome screen, the test taps get started, enters an organisation code
 * taken from a system property, submits, and follows the screens that open. It then saves a PNG of
 * the final window under the working directory and prints the activity's class and visible text.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import backend.BackendServer;
import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.CourseWelcomeScreenActivity;
import java.io.File;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test run): the backend stand-in, then the app as Robolectric hosts it,
 * from the manifest's launcher. Where the app asks for an organisation, the website code of -Dorg (default the seeded
 * "demoacademy") is entered as a user would. Writes target/start.png of the screen it ends on and prints its text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    @BeforeClass
    public static void backend() throws Exception {
        // The backend.port system property picks the port; without it, 0 is passed.
        BackendServer.start(Integer.getInteger("backend.port", 0));
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void start() throws Exception {
        Activity screen = AppDriver.launch();
        if (screen instanceof CourseWelcomeScreenActivity) {
            screen.findViewById(R.id.get_started).performClick();
            // Followed because the button's click starts the organisation screen as a new
            // activity.
            screen = AppDriver.follow(screen);
            EditText websiteCode = screen.findViewById(R.id.website_code);
            websiteCode.requestFocus();
            shadowOf(screen).setCurrentFocus(websiteCode); // Robolectric answers getCurrentFocus() from this
            websiteCode.setText(System.getProperty("org", "demoacademy"));
            View submit = screen.findViewById(R.id.submit_button);
            submit.performClick();
            screen = AppDriver.follow(screen);
        }
        // Resolved against user.dir, so the file lands under target in whichever directory the run
        // starts from.
        File png = new File(System.getProperty("user.dir"), "target/start.png");
        AppDriver.screenshot(screen, png);
        System.out.println("== screen: " + screen.getClass().getName() + " (" + png + ")");
        System.out.print(AppDriver.visibleText(screen));
    }
}
