/*
 * Holds one face makeup entry: type, index, and thumbnail, background, name and data strings. The
 * full constructor passes each string through ZmStringHelper.safeString. The no-argument
 * constructor keeps the field defaults: empty strings and -1 for type and index. Only getters
 * follow, so the values cannot change after construction.
 */
package us.zoom.feature.videoeffects.jnibridge;

import us.zoom.proguard.ZmStringHelper;

public class ConfFaceMakeupItem {
    private String mName = "";
    /**
     * -1 is the value that remains when the no-argument constructor is used; the full constructor
     * always overwrites it.
     */
    private int mType = -1;
    private int mIndex = -1;
    private String mThumbnail = "";
    private String mBg = "";
    private String mData = "";

    public ConfFaceMakeupItem(int type, int index, String thumbnail, String bg, String name,
            String data) {
        mName = ZmStringHelper.safeString(name);
        mType = type;
        mIndex = index;
        mThumbnail = ZmStringHelper.safeString(thumbnail);
        mBg = ZmStringHelper.safeString(bg);
        mData = ZmStringHelper.safeString(data);
    }

    /**
     * Leaves every field at its declared default, for example getIndex() returns -1 and getName()
     * returns "".
     */
    public ConfFaceMakeupItem() {
    }

    public String getBg() {
        return mBg;
    }

    public String getData() {
        return mData;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getName() {
        return mName;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public int getType() {
        return mType;
    }
}
