// Stand-in for the meeting SDK's team-chat messenger native core (us.*), outside code that can't be had: hands out the one instance.
package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/** Hands out the one team-chat messenger instance. */
public class MessengerInstanceProvider {
    @NonNull
    public static IMMessengerInstance getInstance() {
        return IMMessengerInstance.getInstance();
    }

    @NonNull
    public static IMMessengerInstance getMessengerInst() {
        return getInstance();
    }

    @Nullable
    public static ZoomMessenger getMessenger() {
        return getInstance().getZoomMessenger();
    }
}
