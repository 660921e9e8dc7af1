// Stand-in for Play Core's internal logger (obfuscated in the served app-update): tagged android.util.Log lines.
package core;

import android.util.Log;
import java.util.Locale;

public class ChannelIntent {
    private final String tag;

    public ChannelIntent(String tag) { this.tag = tag; }

    public void info(String format, Object... args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) Log.i("PlayCore", tag + " : " + String.format(Locale.US, format, args));
    }

    public void error(Throwable e, String format, Object... args) {
        Log.e("PlayCore", tag + " : " + String.format(Locale.US, format, args), e);
    }
}
