// Stand-in for Fetch2's NetworkType (com.tonyodev.fetch2; Fetch2 is not served), under the name the app uses.
package di;

public enum NetworkType {
    ALL, WIFI_ONLY
}
