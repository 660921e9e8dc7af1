package us.zoom.core.data.preference;

import android.content.Context;

/**
 * Facade over two preference backends: every getter, putter and remove takes a final flag that
 * picks ZMPreferencesProvider when true and ZMPreferencesUtils (plain SharedPreferences) when
 * false. Values written through one backend are read back only through the same flag, so callers
 * must pass the same flag for a given name and key.
 */
public class ZMPreferencesStoreUtils {

    //Preferences Provider Name
    public static final String PREFERENCE_PROVIDER_FOLDABLE_DEVICE_INFO = "PREFERENCE_PROVIDER_FOLDABLE_DEVICE_INFO";
    public static final String PREFERENCE_PROVIDER_DEFAULT_SP_NAME = "PREFERENCE_PROVIDER_DEFAULT_SP_NAME";

    //Preferences Provider Key
    public static final String KEY_FOLD_STATE = "KEY_FOLD_STATE";
    public static final String KEY_IS_FOLDABLE = "KEY_IS_FOLDABLE";
    public static final String KEY_IS_COMPLETELY_FOLDED = "KEY_IS_COMPLETELY_FOLDED";
    public static final String KEY_SMALLEST_WIDTH = "KEY_SMALLEST_WIDTH";

    /**
     * The connection service values use 0 for the initialized state and 100 and 101 for enabled
     * and disabled, so 0 can be told apart from an explicit choice.
     */
    public static final int INITIALIZED_CONNECTION_SERVICE_VAL = 0;
    public static final int ENABLE_CONNECTION_SERVICE_VAL = 100;
    public static final int DISABLE_CONNECTION_SERVICE_VAL = 101;

    public static final String ENABLE_CONNECTION_SERVICE = "ENABLE_CONNECTION_SERVICE";
    public static final String ENABLE_CONNECTION_SERVICE_TAG = "CONNECTION_SERVICE";

    /**
     * Retrieves a boolean value associated with the given key,
     * using either the preferences provider or a specific SharedPreferences instance,
     * and returns a default value if the key is not found.
     *
     * @param context Android Context, used to access SharedPreferences
     * or Preferences Provider.
     * @param name The name of SharedPreferences to access.
     * @param key The key whose associated value is to be returned.
     * @param isFromPreferencesProvider True to use the preferences provider,
     * false to use SharedPreferences.
     * @return boolean representing the value for the specified key,
     * or false if the key is not found.
     */
    public static boolean getBoolean(Context context,
                                     String name,
                                     String key,
                                     boolean isFromPreferencesProvider) {
        // Defaults to false, so an absent key and a stored false read the same; use the overload
        // with defValue when the difference matters.
        return ZMPreferencesStoreUtils.getBoolean(context, name, key, false, isFromPreferencesProvider);
    }

    /**
     * Retrieves a boolean value associated with the given key,
     * using either the preferences provider or a specific SharedPreferences instance,
     * and returns a default value if the key is not found.
     *
     * @param context Android Context, used to access SharedPreferences
     * or Preferences Provider.
     * @param name The name of SharedPreferences to access.
     * @param key The key whose associated value is to be returned.
     * @param defValue The default value to return if the key is not found.
     * @param isFromPreferencesProvider True to use the preferences provider,
     * false to use SharedPreferences.
     * @return boolean representing the value for the specified key,
     * or the default value if the key is not found.
     */
    public static boolean getBoolean(Context context,
                                           String name,
                                           String key,
                                           boolean defValue,
                                           boolean isFromPreferencesProvider) {
        return isFromPreferencesProvider ?
                ZMPreferencesProvider.getBoolean(context, name, key, defValue)
                :
                ZMPreferencesUtils.getBoolean(context, name, key, defValue);
    }

    /**
     * Retrieves a float value associated with the given key,
     * using either the preferences provider or a specific SharedPreferences instance,
     * and returns a specified default value if the key is not found.
     *
     * @param context Android Context, used to access SharedPreferences
     * or Preferences Provider.
     * @param name The name of SharedPreferences to access.
     * @param key The key whose associated value is to be returned.
     * @param isFromPreferencesProvider True to use the preferences provider,
     * false to use SharedPreferences.
     * @param defValue The default value to return if the key is not found.
     * @return float representing the value for the specified key,
     * or the specified default value if the key is not found.
     */
    public static float getFloat(Context context,
                                          String name,
                                          String key,
                                          float defValue,
                                          boolean isFromPreferencesProvider) {
        return isFromPreferencesProvider ?
                ZMPreferencesProvider.getFloat(context, name, key, defValue)
                :
                ZMPreferencesUtils.getFloat(context, name, key, defValue);
    }

    /**
     * Retrieves a float value associated with the given key,
     * using either the preferences provider or a specific SharedPreferences instance,
     * and returns -1 as a default value if the key is not found.
     *
     * @param context Android Context, used to access SharedPreferences
     * or Preferences Provider.
     * @param name The name of SharedPreferences to access.
     * @param key The key whose associated value is to be returned.
     * @param isFromPreferencesProvider True to use the preferences provider,
     * false to use SharedPreferences.
     * @return float representing the value for the specified key,
     * or -1 if the key is not found.
     */
    public static float getFloat(Context context,
                                          String name,
                                          String key,
                                          boolean isFromPreferencesProvider) {
        // Here -1f is the default, which is indistinguishable from a stored -1f; pick a different
        // sentinel through the defValue overload if -1 is a legal value.
        return ZMPreferencesStoreUtils.getFloat(context, name, key, -1f, isFromPreferencesProvider);
    }

    /**
     * Retrieves an integer value associated with the given key,
     * using either the preferences provider or a specific SharedPreferences instance,
     * and returns a default value if the key is not found.
     *
     * @param context Android Context, used to access SharedPreferences or
     * Preferences Provider.
     * @param name The name of SharedPreferences to access.
     * @param key The key whose associated value is to be returned.
     * @param isFromPreferencesProvider True to use the preferences provider,
     * false to use SharedPreferences.
     * @param defValue The default value to return if the key is not found.
     * @return int representing the value for the specified key, or the default value
     * if the key is not found.
     */
    public static int getInt(Context context,
                                          String name,
                                          String key,
                                          int defValue,
                                          boolean isFromPreferencesProvider) {
        return isFromPreferencesProvider ?
                ZMPreferencesProvider.getInt(context, name, key, defValue)
                :
                ZMPreferencesUtils.getInt(context, name, key, defValue);
    }

    /**
     * Retrieves an integer value associated with the given key,
     * using either the preferences provider or a specific SharedPreferences instance,
     * and returns a default value of -1 if the key is not found.
     *
     * @param context Android Context, used to access SharedPreferences or
     * Preferences Provider.
     * @param name The name of SharedPreferences to access.
     * @param key The key whose associated value is to be returned.
     * @param isFromPreferencesProvider True to use the preferences provider,
     * false to use SharedPreferences.
     * @return int representing the value for the specified key, or -1 if the key is not found.
     */
    public static int getInt(Context context,
                                          String name,
                                          String key,
                                          boolean isFromPreferencesProvider) {
        // Defaults to -1, which also collides with a stored -1.
        return getInt(context, name, key, -1, isFromPreferencesProvider);
    }

    /**
     * Retrieves a long value associated with the given key,
     * using either the preferences provider or a specific SharedPreferences instance,
     * and returns a default value if the key is not found.
     *
     * @param context Android Context, used to access SharedPreferences or
     * Preferences Provider.
     * @param name The name of SharedPreferences to access.
     * @param key The key whose associated value is to be returned.
     * @param isFromPreferencesProvider True to use the preferences provider,
     * false to use SharedPreferences.
     * @param defValue The default value to return if the key is not found.
     * @return long representing the value for the specified key, or the default value
     * if the key is not found.
     */
    public static long getLong(Context context,
                                             String name,
                                             String key,
                                             long defValue,
                                             boolean isFromPreferencesProvider) {
        return isFromPreferencesProvider ?
                ZMPreferencesProvider.getLong(context, name, key, defValue)
                :
                ZMPreferencesUtils.getLong(context, name, key, defValue);
    }

    /**
     * Retrieves a long value associated with the given key,
     * using either the preferences provider or a specific SharedPreferences instance,
     * and returns a default value of -1 if the key is not found.
     *
     * @param context Android Context, used to access SharedPreferences
     * or Preferences Provider.
     * @param name The name of SharedPreferences to access.
     * @param key The key whose associated value is to be returned.
     * @param isFromPreferencesProvider True to use the preferences provider,
     * false to use SharedPreferences.
     * @return long representing the value for the specified key,
     * or -1 if the key is not found.
     */
    public static long getLong(Context context,
                                             String name,
                                             String key,
                                             boolean isFromPreferencesProvider) {
        // Defaults to -1L, which also collides with a stored -1L.
        return getLong(context, name, key, -1, isFromPreferencesProvider);
    }

    /**
     * Retrieves a string value associated with the given key,
     * using either the preferences provider or a specific SharedPreferences instance,
     * and returns a specified default value if the key is not found.
     *
     * @param context Android Context, used to access SharedPreferences
     * or Preferences Provider.
     * @param name The name of SharedPreferences to access.
     * @param key The key whose associated value is to be returned.
     * @param defValue The default value to return if the key is not found.
     * @param isFromPreferencesProvider True to use the preferences provider,
     * false to use SharedPreferences.
     * @return String representing the value for the specified key, or the default value
     * if the key is not found.
     */
    public static String getString(Context context,
                                                String name,
                                                String key,
                                                String defValue,
                                                boolean isFromPreferencesProvider) {
        return isFromPreferencesProvider ?
                ZMPreferencesProvider.getString(context, name, key, defValue)
                :
                ZMPreferencesUtils.getString(context, name, key, defValue);
    }

    /**
     * Retrieves a string value associated with the given key,
     * using either the preferences provider or a specific SharedPreferences instance.
     *
     * @param context Android Context, used to access SharedPreferences
     * or Preferences Provider.
     * @param name The name of SharedPreferences to access.
     * @param key The key whose associated value is to be returned.
     * @param isFromPreferencesProvider True to use the preferences provider,
     * false to use SharedPreferences.
     * @return String representing the value for the specified key,
     * or null if the key is not found.
     */
    public static String getString(Context context,
                                                String name,
                                                String key,
                                                boolean isFromPreferencesProvider) {
        // Passes null as the default, so callers must handle a null return when the key is absent.
        return getString(context, name, key, null, isFromPreferencesProvider);
    }

    /**
     * Stores a boolean value associated with the given key,
     * using either the preferences provider or a specific SharedPreferences instance.
     *
     * @param context Android Context, used to access SharedPreferences or
     * Preferences Provider.
     * @param name The name of SharedPreferences to access.
     * @param key The key whose value is to be stored.
     * @param value The boolean value to store.
     * @param isFromPreferencesProvider True to use the preferences provider,
     * false to use SharedPreferences.
     * @return true if the value was stored successfully, false otherwise.
     */
    public static boolean putBoolean(Context context,
                                               String name,
                                               String key,
                                               boolean value,
                                               boolean isFromPreferencesProvider) {
        // Returns the backend's success flag; with the SharedPreferences backend this is the
        // result of a synchronous commit.
        return isFromPreferencesProvider ?
                ZMPreferencesProvider.putBoolean(context, name, key, value)
                :
                ZMPreferencesUtils.putBoolean(context, name, key, value);
    }

    /**
     * Stores a float value associated with the given key,
     * using either the preferences provider or a specific SharedPreferences instance.
     *
     * @param context Android Context, used to access SharedPreferences
     * or Preferences Provider.
     * @param name The name of SharedPreferences to access.
     * @param key The key whose value is to be stored.
     * @param value The float value to store.
     * @param isFromPreferencesProvider True to use the preferences provider,
     * false to use SharedPreferences.
     * @return true if the value was stored successfully, false otherwise.
     */
    public static boolean putFloat(Context context,
                                            String name,
                                            String key,
                                            float value,
                                            boolean isFromPreferencesProvider) {
        return isFromPreferencesProvider ?
                ZMPreferencesProvider.putFloat(context, name, key, value)
                :
                ZMPreferencesUtils.putFloat(context, name, key, value);
    }

    /**
     * Stores an integer value associated with the given key,
     * using either the preferences provider or a specific SharedPreferences instance.
     *
     * @param context Android Context, used to access SharedPreferences
     * or Preferences Provider.
     * @param name The name of SharedPreferences to access.
     * @param key The key whose value is to be stored.
     * @param value The integer value to store.
     * @param isFromPreferencesProvider True to use the preferences provider,
     * false to use SharedPreferences.
     * @return true if the value was stored successfully, false otherwise.
     */
    public static boolean putInt(Context context,
                                          String name,
                                          String key,
                                          int value,
                                          boolean isFromPreferencesProvider) {
        return isFromPreferencesProvider ?
                ZMPreferencesProvider.putInt(context, name, key, value)
                :
                ZMPreferencesUtils.putInt(context, name, key, value);
    }

    /**
     * Stores a long value associated with the given key,
     * using either the preferences provider or a specific SharedPreferences instance.
     *
     * @param context Android Context, used to access SharedPreferences or
     * Preferences Provider.
     * @param name The name of SharedPreferences to access.
     * @param key The key whose value is to be stored.
     * @param value The long value to store.
     * @param isFromPreferencesProvider True to use the preferences provider,
     * false to use SharedPreferences.
     * @return true if the value was stored successfully, false otherwise.
     */
    public static boolean putLong(Context context,
                                           String name,
                                           String key,
                                           long value,
                                           boolean isFromPreferencesProvider) {
        return isFromPreferencesProvider ?
                ZMPreferencesProvider.putLong(context, name, key, value)
                :
                ZMPreferencesUtils.putLong(context, name, key, value);
    }

    /**
     * Stores a string value associated with the given key,
     * using either the preferences provider or a specific SharedPreferences instance.
     *
     * @param context Android Context, used to access SharedPreferences
     * or Preferences Provider.
     * @param name The name of SharedPreferences to access.
     * @param key The key whose value is to be stored.
     * @param value The string value to store.
     * @param isFromPreferencesProvider True to use the preferences provider,
     * false to use SharedPreferences.
     * @return true if the value was stored successfully, false otherwise.
     */
    public static boolean putString(Context context,
                                              String name,
                                              String key,
                                              String value,
                                              boolean isFromPreferencesProvider) {
        return isFromPreferencesProvider ?
                ZMPreferencesProvider.putString(context, name, key, value)
                :
                ZMPreferencesUtils.putString(context, name, key, value);
    }

    /**
     * Removes the value associated with the given key from the preferences,
     * using either the preferences provider or a specific SharedPreferences instance.
     *
     * @param context Android Context, used to access SharedPreferences
     * or Preferences Provider.
     * @param name The name of SharedPreferences to access.
     * @param key The key whose value is to be removed.
     * @param isFromPreferencesProvider True to use the preferences provider,
     * false to use SharedPreferences.
     * @return true if the value was removed successfully, false otherwise.
     */
    public static boolean remove(Context context,
                                          String name,
                                          String key,
                                          boolean isFromPreferencesProvider) {
        // Removing an absent key is not treated as an error here; the result is simply whatever
        // the chosen backend reports.
        return isFromPreferencesProvider ?
                ZMPreferencesProvider.remove(context, name, key)
                :
                ZMPreferencesUtils.remove(context, name, key);
    }
}
