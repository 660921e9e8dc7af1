/*
 * Holds one ByteString, decoded once from hex during class initialization and returned unchanged
 * by getTheme.
 */
package app.theme;

import okio.ByteString;

public final class ThemeHolder {
    private static final ByteString theme;

    public static final ByteString getTheme() {
        return theme;
    }

    static {
        theme = ByteString.Companion.decodeHex("000000ffff");
    }
}
