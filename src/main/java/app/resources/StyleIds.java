/*
 * Names a few int constants as compile-time values, with no methods or state; callers hold copies
 * of the numbers, so a change here needs them rebuilt, and SCBSwitch and SCBSwitchOrderDetails
 * stay separate fields, 2131952106 and 2131952107.
 */
package app.resources;

public final class StyleIds {
    public static final int Theme_Transparent = 2131952404;
    public static final int Theme_Community = 2131952319;
    public static final int CornerCut = 2131951925;
    public static final int CustomBottomSheetDialog = 2131951928;
    public static final int CustomBottomSheet = 2131951927;
    public static final int CustomShapeAppearanceBottomSheetDialog =
            2131951929;
    public static final int Divider = 2131951937;
    public static final int checkBoxStyle = 2131953421;
    public static final int TabTextStyleMain = 2131952169;
    public static final int tab_text = 2131953438;
    public static final int SCBSwitch = 2131952106;
    public static final int SCBSwitchOrderDetails = 2131952107;
}
