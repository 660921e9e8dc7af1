// Stand-in for the clips recorder's native core in the meeting SDK (us.*), outside code that can't be had: no capture, no upload.
package us.zoom.zclips.data;

/** The recorder module's service, holding its dependency container and shared resources. */
public class ZClipsServiceImpl {
    private static final ZClipsServiceImpl INSTANCE = new ZClipsServiceImpl();
    private final DiContainer zclipsDiContainer = new DiContainer();

    public static ZClipsServiceImpl getInstance() { return INSTANCE; }
    public DiContainer getZclipsDiContainer() { return zclipsDiContainer; }

    public static class DiContainer {
        private final ResourceHolder resourceHolder = new ResourceHolder();
        public ResourceHolder getResourceHolder() { return resourceHolder; }
    }

    public static class ResourceHolder {
        public void release() {}
    }
}
