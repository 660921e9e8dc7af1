// Stand-in for the meeting SDK's team-chat messenger native core (us.*), outside code that can't be had: the one instance under every name.
package us.zoom.proguard;

/** The one team-chat messenger instance; it is every name of the messenger instance at once. */
public class IMMessengerInstance extends ZmMessengerInst {
    private static IMMessengerInstance instance;

    public static synchronized IMMessengerInstance getInstance() {
        if (instance == null) {
            instance = new IMMessengerInstance();
        }
        return instance;
    }
}
