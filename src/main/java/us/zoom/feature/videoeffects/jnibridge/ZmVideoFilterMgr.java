/*
 * Exposes native video-filter entry points through one eagerly created instance. Every method is a
 * public native with no Java logic, so callers invoke the ...Impl methods directly.
 */
package us.zoom.feature.videoeffects.jnibridge;

public class ZmVideoFilterMgr {
    private static final String LOG_TAG = "ZmVideoFilterMgr";

    private static final ZmVideoFilterMgr INSTANCE = new ZmVideoFilterMgr();

    public static ZmVideoFilterMgr getInstance() {
        return INSTANCE;
    }

    public native int getPrevSelectedItemIndexImpl();

    public native int getPrevSelectedItemTypeImpl();

    public native boolean saveSelectedVFImpl(int type, int index);

    /**
     * Sizes and the pixel array go to native code exactly as given, with no Java-side length
     * check.
     */
    public native boolean enableVFOnRenderImpl(long nativeHandle, int surfaceWidth, int surfaceHeight, int frameWidth, int frameHeight, int[] pixels);

    public native boolean disableVFOnRenderImpl(long nativeHandle);

    public native boolean addVideoForegroundImageImpl(long nativeHandle, float x, float y, float width, float height, int[] pixels);
}
