/*
 * Bridges Java callers to native 3D avatar code. Each public method serializes its protobuf
 * arguments from ConfAppProtos to byte arrays, calls a private native counterpart, and either
 * returns the native primitive or parses the returned bytes back into a protobuf message, writing
 * the call and result to a ZMLog debug line. Native results that are null or fail to parse never
 * reach the caller as null: the private empty* helpers at the end of the class build placeholder
 * messages instead. Avatars and elements are addressed by a Custom3DAvatarID carrying a type and
 * an index, and some lookups use a category with an index instead. The class holds no Java-side
 * state beyond its single instance, so any required call order is enforced by the native side.
 */
package us.zoom.feature.videoeffects.jnibridge;

import com.belrozo.videobox.confapp.ConfAppProtos;

import java.util.HashMap;
import java.util.List;

import com.google.protobuf.InvalidProtocolBufferException;
import us.zoom.core.helper.ZMLog;

public class Custom3DAvatarDataMgr {
    private static final String LOG_TAG = "Custom3DAvatarDataMgr";

    /**
     * Created eagerly when the class loads; with the private constructor below, getInstance is the
     * only way to reach an instance.
     */
    private static Custom3DAvatarDataMgr INSTANCE = new Custom3DAvatarDataMgr();

    public static Custom3DAvatarDataMgr getInstance() {
        return INSTANCE;
    }

    private Custom3DAvatarDataMgr() {
    }

    private native boolean isCustom3DAvatarImpl(int type);

    /**
     * Returns the native answer unchanged; the wrapper only adds a debug log line.
     */
    public boolean isCustom3DAvatar(int type) {
        boolean ret = isCustom3DAvatarImpl(type);
        ZMLog.d(LOG_TAG, "isCustom3DAvatar() called with: type = [" + type + "], ret = [" + ret + "]");
        return ret;
    }

    private native int getAvatarsCountImpl();

    public int getAvatarsCount() {
        int ret = getAvatarsCountImpl();
        ZMLog.d(LOG_TAG, "getAvatarsCount() called, ret = [" + ret + "]");
        return ret;
    }

    private native byte[] getAvatarByIndexImpl(int index);

    private native byte[] getAvatarByIDImpl(byte[] id);

    /**
     * The index goes to native code unchecked. A null byte array and an
     * InvalidProtocolBufferException lead to the same result, an item whose id is (-1, -1).
     * Callers can only tell these two cases apart through the log.
     */
    public ConfAppProtos.Custom3DAvatarItem getAvatarByIndex(int index) {
        byte[] bytes = getAvatarByIndexImpl(index);
        if (bytes != null) {
            ConfAppProtos.Custom3DAvatarItem.Builder builder = ConfAppProtos.Custom3DAvatarItem.newBuilder();
            try {
                // Merging into a freshly created builder means the result holds only fields
                // decoded from these bytes, with every other field at its protobuf default.
                builder.mergeFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                ZMLog.d(LOG_TAG, "getAvatarByIndex() called, mergeFrom failed, e=" + e);
                return emptyAvatarItem();
            }
            ConfAppProtos.Custom3DAvatarItem ret = builder.build();
            ZMLog.d(LOG_TAG, "getAvatarByIndex() called with: index = [" + index + "], ret = [" + ret + "]");
            return ret;
        }
        ZMLog.d(LOG_TAG, "getAvatarByIndex() called, bytes == null");
        return emptyAvatarItem();
    }

    /**
     * The id is serialized with toByteArray before the native call, so a null id throws
     * NullPointerException here. Parsing and the fallback work the same way as in
     * getAvatarByIndex.
     */
    public ConfAppProtos.Custom3DAvatarItem getAvatarByID(ConfAppProtos.Custom3DAvatarID id) {
        byte[] bytes = getAvatarByIDImpl(id.toByteArray());
        if (bytes != null) {
            ConfAppProtos.Custom3DAvatarItem.Builder builder = ConfAppProtos.Custom3DAvatarItem.newBuilder();
            try {
                builder.mergeFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                ZMLog.d(LOG_TAG, "getAvatarByID() called, mergeFrom failed, e=" + e);
                return emptyAvatarItem();
            }
            ConfAppProtos.Custom3DAvatarItem ret = builder.build();
            ZMLog.d(LOG_TAG, "getAvatarByID() called with: id = [" + id + "], ret = [" + ret + "]");
            return ret;
        }
        ZMLog.d(LOG_TAG, "getAvatarByID() called, bytes == null");
        return emptyAvatarItem();
    }

    private native byte[] getAvatarComponentImpl(byte[] id);

    /**
     * Unlike the methods that take a Custom3DAvatarID, this one builds the id from its two ints.
     * For example, type 2 and index 0 give an id with type=2 and index=0, which is then
     * serialized. Null or unparseable native bytes return emptyComponents, whose element map is
     * empty.
     */
    public ConfAppProtos.Custom3DAvatarComponents getAvatarComponent(int type, int index) {
        ZMLog.d(LOG_TAG, "getAvatarComponent() called with: type = [" + type + "], index = [" + index + "]");
        ConfAppProtos.Custom3DAvatarID.Builder idBuilder = ConfAppProtos.Custom3DAvatarID.newBuilder();
        idBuilder.setType(type);
        idBuilder.setIndex(index);
        byte[] bytes = getAvatarComponentImpl(idBuilder.build().toByteArray());
        if (bytes == null) {
            ZMLog.d(LOG_TAG, "getAvatarComponent() called, bytes == null");
            return emptyComponents();
        }
        ConfAppProtos.Custom3DAvatarComponents.Builder builder = ConfAppProtos.Custom3DAvatarComponents.newBuilder();
        try {
            builder.mergeFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.d(LOG_TAG, "getAvatarComponent() called, mergeFrom failed, e=" + e);
            return emptyComponents();
        }
        ConfAppProtos.Custom3DAvatarComponents ret = builder.build();
        ZMLog.d(LOG_TAG, "getAvatarComponent() called with: ret = [" + ret + "]");
        return ret;
    }

    private native boolean updateAvatarComponentImpl(byte[] id, byte[] components, long windowHandle);

    /**
     * The id is built from type and index as in getAvatarComponent. Both messages are serialized,
     * and windowHandle is passed through as an opaque long. The native boolean is returned without
     * logging it.
     */
    public boolean updateComponent(ConfAppProtos.Custom3DAvatarComponents components, int type, int index, long windowHandle) {
        ZMLog.d(LOG_TAG, "updateComponent() called with: components = [" + components + "], type = [" + type + "], index = [" + index + "], renderHandle = [" + windowHandle + "]");
        ConfAppProtos.Custom3DAvatarID id = ConfAppProtos.Custom3DAvatarID.newBuilder()
                .setType(type)
                .setIndex(index)
                .build();
        return updateAvatarComponentImpl(id.toByteArray(), components.toByteArray(), windowHandle);
    }

    private native boolean isDownloadingElementDataImpl(byte[] id);

    public boolean isDownloadingElementData(ConfAppProtos.Custom3DAvatarID id) {
        boolean ret = isDownloadingElementDataImpl(id.toByteArray());
        ZMLog.d(LOG_TAG, "isDownloadingElementData() called with: id = [" + id + "], ret = [" + ret + "]");
        return ret;
    }

    private native boolean isElementDataReadyImpl(byte[] id);

    public boolean isElementDataReady(ConfAppProtos.Custom3DAvatarID id) {
        boolean ret = isElementDataReadyImpl(id.toByteArray());
        ZMLog.d(LOG_TAG, "getElementById() called with: id = [" + id + "], ret = [" + ret + "]");
        return ret;
    }

    private native boolean duplicateAvatarByIdImpl(byte[] id);

    /**
     * Only the argument is logged, before the call; the native result goes straight back to the
     * caller.
     */
    public boolean duplicateAvatarById(ConfAppProtos.Custom3DAvatarID id) {
        ZMLog.d(LOG_TAG, "duplicateAvatarByIdImpl() called with: id = [" + id + "]");
        return duplicateAvatarByIdImpl(id.toByteArray());
    }

    private native boolean removeAvatarImpl(byte[] id);

    public boolean removeAvatar(ConfAppProtos.Custom3DAvatarID id) {
        boolean ret = removeAvatarImpl(id.toByteArray());
        ZMLog.d(LOG_TAG, "removeAvatar() called with: id = [" + id + "], ret = [" + ret + "]");
        return ret;
    }

    private native byte[] addAvatarByComponentImpl(byte[] components, long windowHandle);

    /**
     * On success, returns the id decoded from the native reply. On a null reply or a parse
     * failure, returns the placeholder id with type and index both -1, so callers should check for
     * -1 before using the id to look anything up.
     */
    public ConfAppProtos.Custom3DAvatarID addAvatarByComponent(ConfAppProtos.Custom3DAvatarComponents components, long windowHandle) {
        byte[] bytes = addAvatarByComponentImpl(components.toByteArray(), windowHandle);
        if (bytes != null) {
            ConfAppProtos.Custom3DAvatarID.Builder builder = ConfAppProtos.Custom3DAvatarID.newBuilder();
            try {
                builder.mergeFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                ZMLog.d(LOG_TAG, "addAvatarByComponent() called, mergeFrom failed, e=" + e);
                return emptyAvatarId();
            }
            ConfAppProtos.Custom3DAvatarID ret = builder.build();
            ZMLog.d(LOG_TAG, "addAvatarByComponent() called with: components = [" + components + "], ret = [" + ret + "]");
            return ret;
        }
        ZMLog.d(LOG_TAG, "addAvatarByComponent() called, bytes == null");
        return emptyAvatarId();
    }

    private native byte[] getDefaultComponentImpl();

    /**
     * Takes no id; the native side decides what the default is. Falls back to emptyComponents on a
     * null or bad reply, as getAvatarComponent does.
     */
    public ConfAppProtos.Custom3DAvatarComponents getDefaultComponent() {
        byte[] bytes = getDefaultComponentImpl();
        if (bytes == null) {
            ZMLog.d(LOG_TAG, "getDefaultComponent() called, bytes == null");
            return emptyComponents();
        }
        ConfAppProtos.Custom3DAvatarComponents.Builder builder = ConfAppProtos.Custom3DAvatarComponents.newBuilder();
        try {
            builder.mergeFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            ZMLog.d(LOG_TAG, "getDefaultComponent() called, mergeFrom failed, e=" + e);
            return emptyComponents();
        }
        ConfAppProtos.Custom3DAvatarComponents ret = builder.build();
        ZMLog.d(LOG_TAG, "getDefaultComponent() called with: ret = [" + ret + "]");
        return ret;
    }

    private native boolean downloadAllElementsInDefaultComponentImpl(boolean syncDownload);

    public boolean downloadAllElementsInDefaultComponent() {
        // Each of the three download wrappers passes false for syncDownload, so none of them
        // offers a synchronous variant from Java.
        boolean ret = downloadAllElementsInDefaultComponentImpl(false);
        ZMLog.d(LOG_TAG, "downloadAllElementsInDefaultComponent(), ret = [" + ret + "]");
        return ret;
    }

    private native boolean downloadAllElementsInAvatarImpl(byte[] id, boolean syncDownload);

    public boolean downloadAllElementsInAvatar(ConfAppProtos.Custom3DAvatarID id) {
        boolean ret = downloadAllElementsInAvatarImpl(id.toByteArray(), false);
        ZMLog.d(LOG_TAG, "downloadAllElementsInAvatar() called with: id = [" + id + "], ret = [" + ret + "]");
        return ret;
    }

    private native boolean downloadElementDataImpl(byte[] id, boolean syncDownload);

    public boolean downloadElementData(ConfAppProtos.Custom3DAvatarID id) {
        boolean ret = downloadElementDataImpl(id.toByteArray(), false);
        ZMLog.d(LOG_TAG, "downloadElementData() called with: id = [" + id + "], ret = [" + ret + "]");
        return ret;
    }

    private native byte[] getElementByCategoryAndIndexImpl(int category, int index);

    /**
     * Elements are looked up by category plus index here, and by id in getElementById. Both fall
     * back to emptyElement, whose id is (-1, -1).
     */
    public ConfAppProtos.Custom3DAvatarElement getElementByCategoryAndIndex(int category, int index) {
        byte[] bytes = getElementByCategoryAndIndexImpl(category, index);
        if (bytes != null) {
            ConfAppProtos.Custom3DAvatarElement.Builder builder = ConfAppProtos.Custom3DAvatarElement.newBuilder();
            try {
                builder.mergeFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                ZMLog.d(LOG_TAG, "getElementByCategoryAndIndex() called, mergeFrom failed, e=" + e);
                return emptyElement();
            }
            ConfAppProtos.Custom3DAvatarElement ret = builder.build();
            ZMLog.d(LOG_TAG, "getElementByCategoryAndIndex() called with: category = [" + category + "], index = [" + index + "], ret = [" + ret + "]");
            return ret;
        }
        ZMLog.d(LOG_TAG, "getElementByCategoryAndIndex() called, bytes == null");
        return emptyElement();
    }

    private native int getElementColorsCountOfCategoryImpl(int colorCategory);

    public int getElementColorsCountOfCategory(int colorCategory) {
        int ret = getElementColorsCountOfCategoryImpl(colorCategory);
        ZMLog.d(LOG_TAG, "getElementColorsCountOfCategory() called with: colorCategory = [" + colorCategory + "], ret = [" + ret + "]");
        return ret;
    }

    private native byte[] getElementColorByCategoryAndIndexImpl(int colorCategory, int index);

    /**
     * The fallback here is a default-built color message with no fields set. Unlike the item and
     * element fallbacks, it carries no placeholder id to test against.
     */
    public ConfAppProtos.Custom3DAvatarElementColor getElementColorByCategoryAndIndex(int colorCategory, int index) {
        byte[] bytes = getElementColorByCategoryAndIndexImpl(colorCategory, index);
        if (bytes != null) {
            ConfAppProtos.Custom3DAvatarElementColor.Builder builder = ConfAppProtos.Custom3DAvatarElementColor.newBuilder();
            try {
                builder.mergeFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                ZMLog.d(LOG_TAG, "getElementColorByCategoryAndIndex() called, mergeFrom failed, e=" + e);
                return emptyElementColor();
            }
            ConfAppProtos.Custom3DAvatarElementColor ret = builder.build();
            ZMLog.d(LOG_TAG, "getElementColorByCategoryAndIndex() called with: colorCategory = [" + colorCategory + "], index = [" + index + "], ret = [" + ret + "]");
            return ret;
        }
        ZMLog.d(LOG_TAG, "getElementColorByCategoryAndIndex() called, bytes == null");
        return emptyElementColor();
    }

    private native byte[] getElementByIdImpl(byte[] id);

    /**
     * Same parse-or-placeholder flow as getElementByCategoryAndIndex, keyed by a serialized id,
     * which must not be null.
     */
    public ConfAppProtos.Custom3DAvatarElement getElementById(ConfAppProtos.Custom3DAvatarID id) {
        byte[] bytes = getElementByIdImpl(id.toByteArray());
        if (bytes != null) {
            ConfAppProtos.Custom3DAvatarElement.Builder builder = ConfAppProtos.Custom3DAvatarElement.newBuilder();
            try {
                builder.mergeFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                ZMLog.d(LOG_TAG, "getElementById() called, mergeFrom failed, e=" + e);
                return emptyElement();
            }
            ConfAppProtos.Custom3DAvatarElement ret = builder.build();
            ZMLog.d(LOG_TAG, "getElementById() called with: id = [" + id + "], ret = [" + ret + "]");
            return ret;
        }
        ZMLog.d(LOG_TAG, "getElementById() called, bytes == null");
        return emptyElement();
    }

    private native int getElementTypeCategoryImpl(int category);

    private native int getElementsCountOfCategoryImpl(int category);

    public int getElementsCountOfCategory(int category) {
        int ret = getElementsCountOfCategoryImpl(category);
        ZMLog.d(LOG_TAG, "getElementsCountOfCategory() called with: category = [" + category + "], ret = [" + ret + "]");
        return ret;
    }

    private native boolean areAllElementsInDefaultComponentReadyImpl();

    public boolean areAllElementsInDefaultComponentReady() {
        boolean ret = areAllElementsInDefaultComponentReadyImpl();
        ZMLog.d(LOG_TAG, "areAllElementsInDefaultComponentReady(), ret = [" + ret + "]");
        return ret;
    }

    private native boolean areAllElementsInAvatarReadyImpl(byte[] id);

    public boolean areAllElementsInAvatarReady(ConfAppProtos.Custom3DAvatarID id) {
        boolean ret = areAllElementsInAvatarReadyImpl(id.toByteArray());
        ZMLog.d(LOG_TAG, "areAllElementsInAvatarReady(), ret = [" + ret + "]");
        return ret;
    }

    private native boolean areAllElementsThumbnailsReadyImpl(int arraySize, int[] idxArray);

    /**
     * Copies the list into an int array of the same length and passes that length separately. A
     * null entry leaves 0 in its slot, because new int arrays start zeroed; for example, [3, null,
     * 7] becomes {3, 0, 7} with arraySize 3. An empty list sends arraySize 0 with an empty array,
     * and a null list throws at size().
     */
    public boolean areAllElementsThumbnailsReady(List<Integer> validIndexArray) {
        int arraySize = validIndexArray.size();
        int[] idxArray = new int[arraySize];
        for (int i = 0; i < arraySize; i++) {
            Integer idx = validIndexArray.get(i);
            if (idx != null) {
                idxArray[i] = idx.intValue();
            }
        }
        boolean ret = areAllElementsThumbnailsReadyImpl(arraySize, idxArray);
        ZMLog.d(LOG_TAG, "areAllElementsThumbnailsReady() called, ret = [" + ret + "]");
        return ret;
    }

    private native boolean isDownloadingAllElementsInAvatarImpl(byte[] id);

    public boolean isDownloadingAllElementsInAvatar(ConfAppProtos.Custom3DAvatarID id) {
        boolean ret = isDownloadingAllElementsInAvatarImpl(id.toByteArray());
        ZMLog.d(LOG_TAG, "isDownloadingAllElementsInAvatar() called with, ret = [" + ret + "]");
        return ret;
    }

    private native boolean isDownloadingAllElementsInDefaultComponentImpl();

    public boolean isDownloadingAllElementsInDefaultComponent() {
        boolean ret = isDownloadingAllElementsInDefaultComponentImpl();
        ZMLog.d(LOG_TAG, "isDownloadingAllElementsInDefaultComponent() called with, ret = [" + ret + "]");
        return ret;
    }

    // Placeholder ID (-1, -1) returned when native data is missing or cannot be parsed.
    private ConfAppProtos.Custom3DAvatarID emptyAvatarId() {
        return ConfAppProtos.Custom3DAvatarID.newBuilder()
                .setType(-1)
                .setIndex(-1)
                .build();
    }

    /**
     * Only the id is set, to the (-1, -1) placeholder; all other item fields keep their protobuf
     * defaults.
     */
    private ConfAppProtos.Custom3DAvatarItem emptyAvatarItem() {
        return ConfAppProtos.Custom3DAvatarItem.newBuilder()
                .setId(emptyAvatarId())
                .build();
    }

    /**
     * Adding an empty map puts no entries in, so the result is a components message with an empty
     * element map.
     */
    private ConfAppProtos.Custom3DAvatarComponents emptyComponents() {
        return ConfAppProtos.Custom3DAvatarComponents.newBuilder()
                .putAllElementMap(new HashMap<>())
                .build();
    }

    /**
     * Uses the same placeholder id as emptyAvatarItem, so callers check element and item results
     * the same way.
     */
    private ConfAppProtos.Custom3DAvatarElement emptyElement() {
        return ConfAppProtos.Custom3DAvatarElement.newBuilder()
                .setId(emptyAvatarId())
                .build();
    }

    private ConfAppProtos.Custom3DAvatarElementColor emptyElementColor() {
        return ConfAppProtos.Custom3DAvatarElementColor.newBuilder()
                .build();
    }
}
