/*
 * Avatar data: URL, icon, background color and two seed strings.
 */
package us.zoom.core.interfaces;

public interface IAvatarUrlInfo {
    String getUrl();
    int getDrawIcon();
    int getBgColor();
    String getBgColorSeedString();
    String getBgNameSeedString();
}
