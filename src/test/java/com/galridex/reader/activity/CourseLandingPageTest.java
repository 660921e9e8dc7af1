/*
 * Opens the course landing page for a course id passed in the COURSE_WEB_URL extra, against a
 * backend started once for the class. The test then follows on with AppDriver and checks that the
 * resulting screen's visible text includes the course title.
 */
package com.galridex.reader.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/** A course's landing page loads the course from the server and shows it. */
@RunWith(RobolectricTestRunner.class)
public class CourseLandingPageTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void showsTheCourse() throws Exception {
        Steps.orgChosen();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CourseLandingPageActivity.class)
                .putExtra("COURSE_WEB_URL", "course-chem-02");
        // The text is read from whichever activity AppDriver.follow returns, not necessarily the
        // one first started.
        Activity page = AppDriver.follow(AppDriver.start(open));
        String shown = AppDriver.visibleText(page);
        // The visible text is the failure message, so a failing run shows what the screen did
        // display.
        assertTrue(shown, shown.contains("Chemistry Essentials"));
    }
}
