// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// GENERATED
package us.zoom.proguard;

public class AddressBookManager {
    private static AddressBookManager instance;
    public static synchronized AddressBookManager getInstance() {
        if (instance == null) instance = new AddressBookManager();
        return instance;
    }
    public boolean isReady() { return false; }
    public void prepare() {}
}
