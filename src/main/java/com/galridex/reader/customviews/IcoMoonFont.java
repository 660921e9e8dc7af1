/*
 * Adds no behaviour to AppCompatTextView and offers only its two inflation constructors; the icon
 * appears through whatever text is set on it.
 */
package com.galridex.reader.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view that shows an icon glyph (the outcome/feature rows set the glyph as its text). */
public class IcoMoonFont extends AppCompatTextView {

    public IcoMoonFont(Context context) {
        super(context);
    }

    public IcoMoonFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
