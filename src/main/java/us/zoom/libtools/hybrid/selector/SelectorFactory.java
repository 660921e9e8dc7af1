/*
 * Chooses the selector that suits a page's file request and caches it by selector type, so each
 * kind is built once and then reused for later requests.
 */
package us.zoom.libtools.hybrid.selector;

import android.webkit.WebChromeClient;

import java.util.HashMap;
import java.util.Iterator;

import us.zoom.proguard.FragmentLauncher;
import us.zoom.proguard.SelectorPool;

public class SelectorFactory implements SelectorPool<IInerSelector, SelectorFactory.SelectorRequest> {

    /**
     * Bundles the launcher that a new selector is built with and the page's chooser parameters.
     */
    public static class SelectorRequest {
        FragmentLauncher launcher;
        WebChromeClient.FileChooserParams params;

        public SelectorRequest(FragmentLauncher launcher, WebChromeClient.FileChooserParams params) {
            this.launcher = launcher;
            this.params = params;
        }
    }

    /**
     * Holds at most one selector per type; a cached selector keeps the launcher it was first built
     * with, and the launchers of later requests are not used.
     */
    private final HashMap<IInerSelector.Type, IInerSelector> selectorCache = new HashMap<>();


    @Override
    public IInerSelector get(SelectorRequest request) {
        String[] types = request.params.getAcceptTypes();
        IInerSelector.Type neededType = IInerSelector.Type.IllEGAL;

        // Any non-image accept type requires the generic file chooser
        for (String type : types) {

            // Example: accept types image/png then application/pdf give PICTURE after the first
            // entry, then FILE on the second, which stops the loop. An empty array leaves IllEGAL
            // and so the fallback selector.
            if (!type.contains("image/")) {
                neededType = IInerSelector.Type.FILE;
                break;
            }

            if (neededType.equals(IInerSelector.Type.IllEGAL)) {
                neededType = IInerSelector.Type.PICTURE;
            }

        }

        IInerSelector selector = selectorCache.get(neededType);

        if (selector == null) {
            switch (neededType) {
                case FILE:
                    selector = new FileSelector(request.launcher);
                    break;
                case PICTURE:
                    selector = new PictureSelector(request.launcher);
                    break;
                case IllEGAL:
                default:
                    selector = new NoneSelector(request.launcher);
                    break;
            }

            selectorCache.put(neededType, selector);
        }

        return selector;
    }

    @Override
    public void remove(IInerSelector selector) {
        // Drops whatever selector is cached under the given selector's type, even when that is a
        // different instance.
        selectorCache.remove(selector.getType());
    }

    @Override
    public IInerSelector getFirst() {
        // HashMap order is unspecified, so this returns any cached selector, or null when the
        // cache is empty.
        Iterator<IInerSelector> iterator = selectorCache.values().iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }
}
