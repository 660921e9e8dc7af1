// Stand-in for the Fetch2 download library's Extras (com.tonyodev.fetch2core.Extras; Fetch2 is not served),
// under the name the app's DownloadService uses: string key/values carried with a download.
package ni;

import java.util.HashMap;
import java.util.Map;

public class RequestExtras {

    private final Map<String, String> map;

    public RequestExtras(Map<String, String> map) {
        this.map = new HashMap<>(map);
    }

    public Map<String, String> get() {
        return new HashMap<>(map);
    }
}
