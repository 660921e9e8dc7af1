/*
 * Wraps a native video-background image manager identified by a handle given to the constructor.
 * Each public method passes that handle, plus its own arguments, to a private native method and
 * returns the result. Native calls declared to return Object are narrowed with instanceof, so any
 * other result, including null, reaches the caller as null.
 */
package us.zoom.feature.videoeffects.jnibridge;

public class VideoBackgroundImageMgr {
    /**
     * Set once in the constructor and passed to every native call; this class never changes or
     * checks it.
     */
    private long mNativeHandle;

    public VideoBackgroundImageMgr(long nativeHandle) {
        this.mNativeHandle = nativeHandle;
    }

    private native int getItemCountImpl(long nativeHandle);

    private native boolean refreshDataImpl(long nativeHandle);

    private native Object getItemByIndexImpl(long nativeHandle, int index);

    private native int getNeedDownloadVBItemCountImpl(long nativeHandle);

    private native int getNeedDownloadVBItemStatusImpl(long nativeHandle, int index);

    private native Object addCustomImageImpl(long nativeHandle, String filePath, String id, boolean allowDuplicate);

    public ConfVideoBackgroundItem addCustomImage(String filePath) {
        // Always sends an empty id and allowDuplicate = true, so the same file path may be added
        // again.
        Object item = this.addCustomImageImpl(this.mNativeHandle, filePath, "", true);
        if (item instanceof ConfVideoBackgroundItem) {
            return (ConfVideoBackgroundItem) item;
        }
        return null;
    }

    private native boolean removeItemImpl(long nativeHandle, String imagePath);

    public ConfVideoBackgroundItem getItemByIndex(int index) {
        Object item = this.getItemByIndexImpl(this.mNativeHandle, index);
        if (item instanceof ConfVideoBackgroundItem) {
            return (ConfVideoBackgroundItem) item;
        }
        return null;
    }

    public int getItemCount() {
        return this.getItemCountImpl(this.mNativeHandle);
    }

    public int getNeedDownloadVBItemCount() {
        return this.getNeedDownloadVBItemCountImpl(this.mNativeHandle);
    }

    public int getNeedDownloadVBItemStatus(int index) {
        return this.getNeedDownloadVBItemStatusImpl(this.mNativeHandle, index);
    }

    public boolean refreshData() {
        return this.refreshDataImpl(this.mNativeHandle);
    }

    public boolean removeItem(String imagePath) {
        return this.removeItemImpl(this.mNativeHandle, imagePath);
    }
}
