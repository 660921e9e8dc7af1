package app.theme;

import app.model.ChannelViewState;

public final class ThemeHolder {
    private static final ChannelViewState theme;

    public static final ChannelViewState getTheme() {
        return theme;
    }

    static {
        // Built once at class load, so every caller shares this one instance.
        theme = ChannelViewState.Companion.decodeHex("000000ffff");
    }
}
