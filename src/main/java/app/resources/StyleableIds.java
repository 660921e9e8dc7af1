/*
 * Pairs two int arrays with index constants that select their elements: FlowLayout_lineSpacing, 2,
 * picks 2130969483, the third entry of FlowLayout.
 */
package app.resources;

public final class StyleableIds {
    public static final int[] FlowLayout = new int[]{16842927, 2130969371, 2130969483};
    public static final int FlowLayout_android_gravity = 0;
    public static final int FlowLayout_itemSpacing = 1;
    public static final int FlowLayout_lineSpacing = 2;
    /**
     * One element, so its only valid index is 0.
     */
    public static final int[] FlowLayout_Layout = new int[]{16842931};
    public static final int FlowLayout_Layout_android_layout_gravity =
            0;
}
