package us.zoom.core.data.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A value put through one backend (provider or plain preferences) is read back from that
 * backend only, and remove clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class ZMPreferencesStoreUtilsTest {
    @Test
    public void eachBackendKeepsItsOwnValues() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertTrue(ZMPreferencesStoreUtils.putString(ctx, "meeting", "last_room", "Physics 101", true));
        assertEquals("Physics 101", ZMPreferencesStoreUtils.getString(ctx, "meeting", "last_room", "", true));
        assertEquals("", ZMPreferencesStoreUtils.getString(ctx, "meeting", "last_room", "", false));
        assertTrue(ZMPreferencesStoreUtils.remove(ctx, "meeting", "last_room", true));
        assertEquals("none", ZMPreferencesStoreUtils.getString(ctx, "meeting", "last_room", "none", true));
    }
}
