package com.belrozo.videobox.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.car.app.Screen;
import androidx.car.app.Session;
import androidx.car.app.SessionInfo;
import androidx.car.app.model.MessageTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job "car-app meeting service": a car session of the service opens the meeting screen, which tells there is no meeting to join. */
@RunWith(RobolectricTestRunner.class)
public class CarMeetingServiceTest {
    @Test
    public void sessionOpensMeetingScreen() {
        ZmAutoMeetingService service = Robolectric.setupService(ZmAutoMeetingService.class);
        Session session = service.onCreateSession(new SessionInfo(SessionInfo.DISPLAY_TYPE_MAIN, "main"));
        Screen screen = session.onCreateScreen(new Intent());
        assertTrue(screen instanceof ZmAutoMeetingScreen);
        MessageTemplate template = (MessageTemplate) screen.onGetTemplate();
        assertEquals("Meetings", template.getTitle().toString());
        assertEquals("No meeting in progress", template.getMessage().toString());
    }
}
