// Stand-in for the meeting SDK's chat native core (us.*), outside code that can't be had: no search, nothing connected.
package us.zoom.proguard;

/** Feature switches the native core would supply: all off. */
public class AppConfigProvider {
    private static final AppConfigProvider INSTANCE = new AppConfigProvider();
    private final Config config = new Config();

    public static AppConfigProvider getInstance() { return INSTANCE; }
    public Config getConfig() { return config; }

    public static class Config {
        public boolean isSMSSearchEnabled() { return false; }
    }
}
