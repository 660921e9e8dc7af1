/*
 * Builds a ZmSafeWebView on the Robolectric application and checks it through the WebSettings
 * getters and Robolectric's shadow web view, which records added JavaScript interfaces by name.
 */
package us.zoom.uicommon.safeweb.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.proguard.JsInterface;

/**
 * Safe web view: its secure settings turn JavaScript, DOM storage and file access off, and the JavaScript
 * interfaces registered through it are all removed again by removeJsInterfaces.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeWebViewTest {
    @Test
    public void secureSettingsAndInterfaces() {
        ZmSafeWebView web = new ZmSafeWebView(RuntimeEnvironment.getApplication());
        // JavaScript is switched on first, so the false read afterwards shows applySecureSettings
        // turned it off rather than it being off by default.
        web.getSettings().setJavaScriptEnabled(true);
        web.applySecureSettings();
        WebSettings settings = web.getSettings();
        assertFalse(settings.getJavaScriptEnabled());
        assertFalse(settings.getDomStorageEnabled());
        assertFalse(settings.getAllowFileAccess());
        assertFalse(settings.getAllowContentAccess());

        web.setJsInterface(new JsInterface() {
            @Override
            public String getInterfaceName() {
                return "lessonBridge";
            }
        });
        // The lookup uses the name getInterfaceName returns, which the test expects to be the
        // registration name.
        assertNotNull(shadowOf(web).getJavascriptInterface("lessonBridge"));
        web.removeJsInterfaces();
        assertNull(shadowOf(web).getJavascriptInterface("lessonBridge"));
    }
}
