/*
 * Checks two sides of the car service: what the package manager reports from the merged manifest,
 * and what the running service does. The service's session screen is read through its template:
 * first the title, then the message after a join and again after leaving. The same screen object
 * is used throughout, so it has to follow the meeting state without being recreated.
 */
package com.belrozo.videobox.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.car.app.CarAppService;
import androidx.car.app.Screen;
import androidx.car.app.Session;
import androidx.car.app.SessionInfo;
import androidx.car.app.model.MessageTemplate;

import com.belrozo.videobox.MeetingTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import us.zoom.sdk.ZoomSDK;

/**
 * A car host finds the service (its action and category, the app's car description,
 * the host on the allowlist); a car session of it opens the meeting screen, which tells what the meeting service says.
 */
@RunWith(RobolectricTestRunner.class)
public class CarMeetingServiceTest {
    /**
     * Asks the screen for a fresh template on each call, so the message reflects the meeting state
     * at that moment; the cast fails if the screen returns any other template type.
     */
    private static String message(Screen screen) {
        return ((MessageTemplate) screen.onGetTemplate()).getMessage().toString();
    }

    @Test
    public void carHostFindsTheServiceAndSeesTheMeeting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent(CarAppService.SERVICE_INTERFACE).addCategory(CarAppService.CATEGORY_CALLING_APP), 0);
        // Exactly one match is required, so a second service declaring the same action and
        // category would fail this check.
        assertEquals(1, found.size());
        assertEquals(ZmAutoMeetingService.class.getName(), found.get(0).serviceInfo.name);
        assertTrue(found.get(0).serviceInfo.exported);
        ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        // getInt returns 0 when the key is missing, so a non-zero value shows that the metadata
        // entry is present.
        assertTrue(info.metaData.getInt("com.google.android.gms.car.application") != 0);

        ZmAutoMeetingService service = Robolectric.setupService(ZmAutoMeetingService.class);
        assertTrue(service.createHostValidator().getAllowedHosts().containsKey("com.google.android.projection.gearhead"));
        Session session = service.onCreateSession(new SessionInfo(SessionInfo.DISPLAY_TYPE_MAIN, "main"));
        Screen screen = session.onCreateScreen(new Intent());
        assertTrue(screen instanceof ZmAutoMeetingScreen);
        assertEquals("Meetings", ((MessageTemplate) screen.onGetTemplate()).getTitle().toString());

        // The join happens after the screen already exists, so the message below must come from
        // the live meeting state and not from the moment the screen was created.
        MeetingTestSupport.joinMeeting("987654321", "Asha");
        assertEquals("In meeting 987654321", message(screen));
        // Leaving with false is expected to bring the same screen back to its no-meeting message.
        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(false);
        assertEquals("No meeting in progress", message(screen));
    }
}
