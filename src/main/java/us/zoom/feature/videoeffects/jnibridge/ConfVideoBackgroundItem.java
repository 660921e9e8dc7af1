/*
 * Holds one video background entry: name, path and thumbnail path, type, status and index, plus
 * six boolean flags. The full constructor passes the three strings through
 * ZmStringHelper.safeString and copies the other values as given. The no-argument constructor
 * leaves the strings as "", the ints at 0 and the flags false. The class has only getters, so an
 * entry is fixed once built.
 */
package us.zoom.feature.videoeffects.jnibridge;

import us.zoom.proguard.ZmStringHelper;

public class ConfVideoBackgroundItem {
    /**
     * Not initialised at declaration, so the no-argument constructor leaves status, index and type
     * at 0, unlike ConfFaceMakeupItem, which uses -1.
     */
    private int mStatus;
    private int mIndex;
    private String mPath = "";
    private String mName = "";
    private String mThumbPath = "";
    private int mType;
    /**
     * The six flags are independent booleans; nothing here stops more than one of them being true
     * for the same entry.
     */
    private boolean mIsSelfAddedVB;
    private boolean mIsAdminAddedVB;
    private boolean mIsSystemDefaultVB;
    private boolean mIsForceSelectedVB;
    private boolean mIsOnZoomSummitVB;
    private boolean mIsBrandingVB;

    /**
     * Parameter order is name, path, thumbPath, then type, status, index, then the flags.
     * Arguments of the same type can be swapped without a compile error, so callers must keep this
     * order.
     */
    public ConfVideoBackgroundItem(String name,
            String path,
            String thumbPath,
            int type,
            int status,
            int index,
            boolean isSelfAddedVB,
            boolean isAdminAddedVB,
            boolean isSystemDefaultVB,
            boolean isForceSelectedVB,
            boolean isOnZoomSummitVB,
            boolean isBrandingVB) {
        // Only the three strings pass through safeString; the ints and flags are copied unchanged.
        mName = ZmStringHelper.safeString(name);
        mPath = ZmStringHelper.safeString(path);
        mThumbPath = ZmStringHelper.safeString(thumbPath);
        mType = type;
        mStatus = status;
        mIndex = index;
        mIsSelfAddedVB = isSelfAddedVB;
        mIsAdminAddedVB = isAdminAddedVB;
        mIsSystemDefaultVB = isSystemDefaultVB;
        mIsForceSelectedVB = isForceSelectedVB;
        mIsOnZoomSummitVB = isOnZoomSummitVB;
        mIsBrandingVB = isBrandingVB;
    }

    /**
     * All getters then return defaults, for example getStatus() is 0, getPath() is "" and
     * isBrandingVB() is false.
     */
    public ConfVideoBackgroundItem() {
    }

    public boolean isAdminAddedVB() {
        return mIsAdminAddedVB;
    }

    public boolean isBrandingVB() {
        return mIsBrandingVB;
    }

    public boolean isForceSelectedVB() {
        return mIsForceSelectedVB;
    }

    public boolean isOnZoomSummitVB() {
        return mIsOnZoomSummitVB;
    }

    public boolean isSelfAddedVB() {
        return mIsSelfAddedVB;
    }

    public boolean isSystemDefaultVB() {
        return mIsSystemDefaultVB;
    }

    /**
     * With the no-argument constructor this is 0, a value the full constructor can also set, so 0
     * alone does not show how the item was built.
     */
    public int getIndex() {
        return mIndex;
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getThumbPath() {
        return mThumbPath;
    }

    public int getType() {
        return mType;
    }
}
