/*
 * Wraps the AppCompat AlertDialog builder for the module. Each overridden setter calls the
 * AppCompat one and returns this Builder, typed as ZmAlertDialog.Builder. That lets a chain mix
 * the standard options with setVerticalOptionStyle in any order.
 */
package us.zoom.proguard;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

/**
 * The module's alert dialog; its Builder is the AppCompat one (title, message, buttons, list adapter), with
 * the setters answering this Builder so the module's own options can follow them in a chain.
 */
public class ZmAlertDialog {
    public static class Builder extends AlertDialog.Builder {
        /**
         * Defaults to false and is set only through setVerticalOptionStyle.
         */
        private boolean verticalOptionStyle;

        public Builder(Context context) {
            super(context);
        }

        /** Lays the buttons out one above the other (kept for the caller; the AppCompat dialog stacks them itself when they do not fit). */
        public Builder setVerticalOptionStyle(boolean vertical) {
            verticalOptionStyle = vertical;
            return this;
        }

        @Override
        public Builder setTitle(int titleId) {
            super.setTitle(titleId);
            return this;
        }

        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setMessage(int messageId) {
            super.setMessage(messageId);
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(textId, listener);
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(textId, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        @Override
        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            super.setNeutralButton(textId, listener);
            return this;
        }

        @Override
        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNeutralButton(text, listener);
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        @Override
        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            super.setAdapter(adapter, listener);
            return this;
        }

        @Override
        public Builder setView(View view) {
            super.setView(view);
            return this;
        }
    }
}
