// Stand-in for the WebRTC Java API (org.webrtc, shipped inside the WebRTC SDK AAR, not served): the plain data types
// the RTC helpers (rtc/util, app/video) read; no native peer connection.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpParameters {
    public static class Encoding {
        public String rid;
        public boolean active = true;
        public Integer maxBitrateBps;
        public Integer maxFramerate;
        public Double scaleResolutionDownBy;

        public Encoding(String rid, boolean active, Double scaleResolutionDownBy) {
            this.rid = rid; this.active = active; this.scaleResolutionDownBy = scaleResolutionDownBy;
        }
    }

    /**
     * This stub holds only the encodings list, while the real RtpParameters also carries codecs,
     * header extensions and RTCP parameters.
     */
    public final List<Encoding> encodings = new ArrayList<>();
}
