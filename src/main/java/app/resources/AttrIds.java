/*
 * Holds two attribute id constants as int literals, listed in ascending value order.
 */
package app.resources;

public final class AttrIds {
    public static final int bottom_out_quick_ = 2130771985;
    public static final int nothing_ = 2130772017;
}
