/*
 * Declares a NoSuchMethodError return type but always throws one instead.
 */
package us.zoom.zclips.ui.composeUI;

public final class ComposeUiKt {
    public static NoSuchMethodError throwUnsupported() {
        throw new NoSuchMethodError();
    }
}
