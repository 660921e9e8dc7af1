/*
 * The two shorter constructors pass null for the missing icon and id, so either may be null.
 * searchItem is always set to the same string as text.
 */
package models;

import android.graphics.drawable.Drawable;

/**
 * One row of the search suggestions list: the text shown (also the text searched), an icon and,
 * for suggestions that name a store item, its id.
 */
public class SuggestionItem {
    public final String text;
    public final String searchItem;
    public final Drawable icon;
    public final String id;

    public SuggestionItem(String text) {
        this(text, null, null);
    }

    public SuggestionItem(String text, Drawable icon) {
        this(text, icon, null);
    }

    public SuggestionItem(String text, Drawable icon, String id) {
        this.text = text;
        this.searchItem = text;
        this.icon = icon;
        this.id = id;
    }
}
