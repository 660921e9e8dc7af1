// Stand-in for the meeting SDK's chat native core (us.*), outside code that can't be had: no search, nothing connected.
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.IMCallbackUI;
import com.belrozo.videobox.ptapp.IMProtos;

import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the native chat core's up-calls to the registered listeners. */
public class IMCallbackManager {
    private static final IMCallbackManager INSTANCE = new IMCallbackManager();
    private final CopyOnWriteArrayList<IMCallbackUI.SimpleIMCallbackUIListener> listeners = new CopyOnWriteArrayList<>();

    public static IMCallbackManager getInstance() { return INSTANCE; }

    public void addListener(IMCallbackUI.SimpleIMCallbackUIListener l) { if (!listeners.contains(l)) listeners.add(l); }
    public void removeListener(IMCallbackUI.SimpleIMCallbackUIListener l) { listeners.remove(l); }

    public void Indicate_SearchFileResponse(String seqId, int result, IMProtos.FileFilterSearchResults response) {
        for (IMCallbackUI.SimpleIMCallbackUIListener l : listeners) l.Indicate_SearchFileResponse(seqId, result, response);
    }
}
