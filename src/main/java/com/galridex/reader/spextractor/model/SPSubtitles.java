/*
 * Holds one subtitle track: base URL, language code, translatable flag and a nested display name,
 * with a plain getter and setter for each. @Keep stops code shrinking from removing or renaming
 * the class and its members, so the field names stay as declared.
 */
package com.galridex.reader.spextractor.model;

import androidx.annotation.Keep;

@Keep
public class SPSubtitles {
    String baseUrl;
    String languageCode;
    boolean isTranslatable;
    SubtitleName name;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public SubtitleName getName() {
        return name;
    }

    public boolean isTranslatable() {
        return isTranslatable;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setIsTranslatable(boolean isTranslatable) {
        this.isTranslatable = isTranslatable;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setName(SubtitleName name) {
        this.name = name;
    }

    /**
     * An inner, non-static class, so an instance needs an enclosing SPSubtitles; simpleText holds
     * the display text of the name.
     */
    @Keep
    public class SubtitleName {
        String simpleText;

        public String getSimpleText() {
            return simpleText;
        }

        public void setSimpleText(String simpleText) {
            this.simpleText = simpleText;
        }
    }
}
