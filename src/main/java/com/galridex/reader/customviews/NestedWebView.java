/*
 * Adds no behaviour to WebView. It gives layouts a distinct type to place inside scrolling parents
 * and passes all three standard constructors straight through.
 */
package com.galridex.reader.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView placed inside a scrolling parent (nested scrolling is switched by the screen). */
public class NestedWebView extends WebView {

    public NestedWebView(Context context) {
        super(context);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
