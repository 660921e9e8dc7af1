// Stand-in for a missing piece of the meeting SDK (us.*), outside code that can't be had: plain values, no native core.
// The meeting's UI command bus; of the commands it carries, the conference UI's handler applies a chosen annotation
// tool to the annotation core, the only command a present screen sends and reads back.
package us.zoom.proguard;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

public class ConfEventCenter {
    private final Dispatcher dispatcher = new Dispatcher();

    public us.zoom.proguard.ConfEventCenter.Dispatcher getDispatcher() { return dispatcher; }
    private static ConfEventCenter instance;
    public static synchronized ConfEventCenter getInstance() {
        if (instance == null) instance = new ConfEventCenter();
        return instance;
    }
    public static class Dispatcher {
        public java.lang.Object dispatch(Object p0) {
            if (p0 instanceof UICmdMessage) {
                UICmdMessage msg = (UICmdMessage) p0;
                if (msg.getTarget() != null && msg.getTarget().getType() == ZmConfUICmdType.ANNOTATE_ON_TOOL_SELECTED
                        && msg.getData() instanceof AnnoToolType) {
                    ZmAnnotationMgr.getInstance().getAnnoDataMgr().setCurToolType((AnnoToolType) msg.getData());
                }
            }
            return null;
        }
    }
}
