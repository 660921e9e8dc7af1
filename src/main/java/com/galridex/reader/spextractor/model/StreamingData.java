/*
 * Holds streaming data: an expiry value, two SPMedia arrays named formats and adaptiveFormats, and
 * an HLS manifest URL, with plain getters and setters. The getters return the stored arrays
 * themselves, not copies, so a caller's changes show in this object.
 */
package com.galridex.reader.spextractor.model;

public class StreamingData {
    private long expiresInSeconds;
    private SPMedia[] formats;
    private SPMedia[] adaptiveFormats;
    private String hlsManifestUrl;

    /**
     * Returns null until setAdaptiveFormats is called.
     */
    public SPMedia[] getAdaptiveFormats() {
        return adaptiveFormats;
    }

    public long getExpiresInSeconds() {
        return expiresInSeconds;
    }

    public SPMedia[] getFormats() {
        return formats;
    }

    public String getHlsManifestUrl() {
        return hlsManifestUrl;
    }

    public void setAdaptiveFormats(SPMedia[] adaptiveFormats) {
        this.adaptiveFormats = adaptiveFormats;
    }

    public void setExpiresInSeconds(long expiresInSeconds) {
        this.expiresInSeconds = expiresInSeconds;
    }

    public void setFormats(SPMedia[] formats) {
        this.formats = formats;
    }

    public void setHlsManifestUrl(String hlsManifestUrl) {
        this.hlsManifestUrl = hlsManifestUrl;
    }
}
