/*
 * Drives the video effects activity under Robolectric and checks its virtual-background tab
 * through both the view tree and the shared use case state. The activity is built and set up, and
 * the main looper is drained so posted work runs. The tab fragment is found by searching nested
 * fragment managers, and its list is measured and laid out by hand so rows exist. A click on the
 * second row is then checked against the items held by the ZmVideoEffectsServiceImpl singleton's
 * virtual-background use case.
 */
package us.zoom.feature.videoeffects.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl;
import us.zoom.feature.videoeffects.ui.virtualbackground.ZmVirtualBackgroundFragment;
import us.zoom.proguard.VirtualBackgroundItem;

/**
 * The video effects screen opens on its virtual-background tab, whose list offers none (selected), blur and
 * the add button; tapping blur selects it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEffectsScreenTest {
    /**
     * Depth-first over each fragment in the manager and then its child manager, returning the
     * first instance of the type, so a tab nested inside a host fragment is still reached; null
     * when nothing at any depth matches.
     */
    private static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return f;
            Fragment inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void opensWithBackgroundsAndSelectsBlur() {
        ZmVideoEffectsActivity activity = Robolectric.buildActivity(ZmVideoEffectsActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        Fragment tab = find(activity.getSupportFragmentManager(), ZmVirtualBackgroundFragment.class);
        assertNotNull(tab);
        RecyclerView list = tab.requireView().findViewById(com.civilstaphimachal.courses.R.id.recyclerView);
        // Measuring and laying out the list by hand makes it bind its rows, so
        // findViewHolderForAdapterPosition below finds a holder for position 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount());

        // Position 1 is the blur row; the idle after the click lets any posted state update land
        // before the items are read.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The selection is read from the use case state rather than the row views: index 1 must be
        // blur and selected, and index 0 no longer selected.
        List<VirtualBackgroundItem> items =
                ZmVideoEffectsServiceImpl.getInstance().getVideoEffectsDiContainer().getVirtualBackgroundUseCase().getState().getItems();
        assertTrue(items.get(1).isBlurItem());
        assertTrue(items.get(1).isSelected());
        assertFalse(items.get(0).isSelected());
    }
}
