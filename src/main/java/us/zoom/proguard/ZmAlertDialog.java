package us.zoom.proguard;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** The module's alert dialog; its Builder is the AppCompat one (title, message, buttons, list adapter). */
public class ZmAlertDialog {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
