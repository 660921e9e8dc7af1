// Stand-in for a missing piece of the meeting SDK (us.*): written from its callers.
package us.zoom.proguard;

import android.text.TextUtils;

public class StringUtil {
    public static boolean isEmpty(Object s) { return s == null || (s instanceof CharSequence && ((CharSequence) s).length() == 0); }
    public static boolean isEmptyOrNull(String s) { return s == null || s.isEmpty(); }
    public static boolean isEmptyText(CharSequence s) { return s == null || s.length() == 0; }
    public static boolean isSameString(String a, String b) { return TextUtils.equals(a, b); }
}
