/*
 * Gathers named integer identifiers in one place so callers can compare and pass them by name. The
 * class has no behavior of its own. Every member is a compile-time constant, so the values may
 * also appear in switch labels and other constant expressions. Each value is positive and below
 * Integer.MAX_VALUE, so it fits an int with no sign or overflow concerns.
 */
package app.resources;

/**
 * All fields are static final ints, and the class is final with no instance members, so it only
 * serves as a namespace of identifiers. The constants are inlined at compile time, so any edit to
 * a value must be followed by rebuilding every user of this class, or stale numbers will remain in
 * their bytecode.
 */
public final class ColorIds {
    /**
     * Entries are sorted by name, and their values rise with that order. No value in this class
     * repeats, so each name maps to exactly one identifier, and code that compares an identifier
     * against these constants can rely on that.
     */
    public static final int audio_rooms_bg = 2131099684;
    /**
     * bg_red_unread and red are separate entries with different values, so swapping one for the
     * other changes which identifier is passed.
     */
    public static final int bg_red_unread = 2131099691;
    /**
     * black, black_text and black_transparent are three distinct entries. black_text is
     * 2131099696, four above black, so this family is not consecutive.
     */
    public static final int black = 2131099692;
    public static final int black_text = 2131099696;
    public static final int black_transparent = 2131099697;
    /**
     * blue_200 and blue_600 are adjacent in value, but they are two independent entries.
     */
    public static final int blue_200 = 2131099699;
    public static final int blue_600 = 2131099700;
    /**
     * The numbering has gaps, for example 2131099700 for blue_600 and then 2131099725 here. Never
     * derive one entry from another by adding an offset. Refer to each constant by name.
     */
    public static final int colorDisabled = 2131099725;
    /**
     * The Error series runs consecutively from 2131099726 to 2131099738, directly after
     * colorDisabled. Even so, a shade is to be chosen by its name, not by its distance from
     * colorDisabled.
     */
    public static final int colorError0 = 2131099726;
    public static final int colorError10 = 2131099727;
    public static final int colorError100 = 2131099728;
    public static final int colorError20 = 2131099729;
    public static final int colorError30 = 2131099730;
    public static final int colorError40 = 2131099731;
    public static final int colorError50 = 2131099732;
    public static final int colorError60 = 2131099733;
    public static final int colorError70 = 2131099734;
    public static final int colorError80 = 2131099735;
    public static final int colorError90 = 2131099736;
    public static final int colorError95 = 2131099737;
    public static final int colorError99 = 2131099738;
    /**
     * The tonal series for Error, Neutral, NeutralVariant, Primary, Secondary and Tertiary each
     * list 13 steps in string order (0, 10, 100, 20 and so on). They are not listed in numeric
     * order, so a step's position in the list does not match its tone number.
     */
    public static final int colorNeutral0 = 2131099742;
    /**
     * colorNeutral0 at 2131099742 follows colorError99 at 2131099738 with a gap of four, so one
     * series does not start where the previous one ends.
     */
    public static final int colorNeutral10 = 2131099743;
    public static final int colorNeutral100 = 2131099744;
    public static final int colorNeutral20 = 2131099745;
    public static final int colorNeutral30 = 2131099746;
    public static final int colorNeutral40 = 2131099747;
    public static final int colorNeutral50 = 2131099748;
    public static final int colorNeutral60 = 2131099749;
    public static final int colorNeutral70 = 2131099750;
    public static final int colorNeutral80 = 2131099751;
    public static final int colorNeutral90 = 2131099752;
    public static final int colorNeutral95 = 2131099753;
    public static final int colorNeutral99 = 2131099754;
    /**
     * colorNeutralVariant0 directly follows colorNeutral99 in value, but being adjacent does not
     * make the two series related.
     */
    public static final int colorNeutralVariant0 = 2131099755;
    public static final int colorNeutralVariant10 = 2131099756;
    public static final int colorNeutralVariant100 = 2131099757;
    public static final int colorNeutralVariant20 = 2131099758;
    public static final int colorNeutralVariant30 = 2131099759;
    public static final int colorNeutralVariant40 = 2131099760;
    public static final int colorNeutralVariant50 = 2131099761;
    public static final int colorNeutralVariant60 = 2131099762;
    public static final int colorNeutralVariant70 = 2131099763;
    public static final int colorNeutralVariant80 = 2131099764;
    public static final int colorNeutralVariant90 = 2131099765;
    public static final int colorNeutralVariant95 = 2131099766;
    public static final int colorNeutralVariant99 = 2131099767;
    /**
     * colorPrimary, colorPrimaryDark and colorPrimaryLight are separate entries from the numbered
     * colorPrimary series. Within the series, colorPrimary99 is 2131099781 and colorPrimaryDark is
     * 2131099783, so the numbered tones do not run on into the named variants.
     */
    public static final int colorPrimary = 2131099768;
    /**
     * colorPrimary0 is one above colorPrimary, so the un-numbered colorPrimary sits just before
     * the numbered tones.
     */
    public static final int colorPrimary0 = 2131099769;
    public static final int colorPrimary10 = 2131099770;
    public static final int colorPrimary100 = 2131099771;
    public static final int colorPrimary20 = 2131099772;
    public static final int colorPrimary30 = 2131099773;
    public static final int colorPrimary40 = 2131099774;
    public static final int colorPrimary50 = 2131099775;
    public static final int colorPrimary60 = 2131099776;
    public static final int colorPrimary70 = 2131099777;
    public static final int colorPrimary80 = 2131099778;
    public static final int colorPrimary90 = 2131099779;
    public static final int colorPrimary95 = 2131099780;
    public static final int colorPrimary99 = 2131099781;
    /**
     * colorPrimaryDark and colorPrimaryLight are two apart, and colorSandstone01 comes two after
     * that.
     */
    public static final int colorPrimaryDark = 2131099783;
    public static final int colorPrimaryLight = 2131099785;
    public static final int colorSandstone01 = 2131099787;
    /**
     * colorSecondary0 to colorSecondary99 run from 2131099790 to 2131099802, and colorSecondry
     * follows directly at 2131099803 despite its different spelling.
     */
    public static final int colorSecondary0 = 2131099790;
    public static final int colorSecondary10 = 2131099791;
    public static final int colorSecondary100 = 2131099792;
    public static final int colorSecondary20 = 2131099793;
    public static final int colorSecondary30 = 2131099794;
    public static final int colorSecondary40 = 2131099795;
    public static final int colorSecondary50 = 2131099796;
    public static final int colorSecondary60 = 2131099797;
    public static final int colorSecondary70 = 2131099798;
    public static final int colorSecondary80 = 2131099799;
    public static final int colorSecondary90 = 2131099800;
    public static final int colorSecondary95 = 2131099801;
    public static final int colorSecondary99 = 2131099802;
    /**
     * The names here are spelled as they stand, and callers refer to them by that spelling.
     * Renaming a field breaks every reference to it, while the value stays the same.
     */
    public static final int colorSecondry = 2131099803;
    public static final int colorSecondryDark = 2131099804;
    public static final int colorSecondryLight = 2131099805;
    /**
     * The Tertiary series ends at 2131099818, the last of the tonal series in this class.
     */
    public static final int colorTertiary0 = 2131099806;
    public static final int colorTertiary10 = 2131099807;
    public static final int colorTertiary100 = 2131099808;
    public static final int colorTertiary20 = 2131099809;
    public static final int colorTertiary30 = 2131099810;
    public static final int colorTertiary40 = 2131099811;
    public static final int colorTertiary50 = 2131099812;
    public static final int colorTertiary60 = 2131099813;
    public static final int colorTertiary70 = 2131099814;
    public static final int colorTertiary80 = 2131099815;
    public static final int colorTertiary90 = 2131099816;
    public static final int colorTertiary95 = 2131099817;
    public static final int colorTertiary99 = 2131099818;
    /**
     * dash_teal_700 is a different entry from teal_700 and has a different value.
     */
    public static final int dash_teal_700 = 2131099856;
    /**
     * The default_profile_bg and default_profile_text entries both run from 1 to 7, and their
     * values are consecutive within each run (2131099859 to 2131099865, then 2131099866 to
     * 2131099872). Code that chooses one by index has to stay within 1 to 7 and keep the bg and
     * text indices paired.
     */
    public static final int default_profile_bg_1 = 2131099859;
    /**
     * For index 3, use default_profile_bg_3 together with default_profile_text_3. Each text value
     * is seven above its bg value, but both are still to be picked by name.
     */
    public static final int default_profile_bg_2 = 2131099860;
    public static final int default_profile_bg_3 = 2131099861;
    public static final int default_profile_bg_4 = 2131099862;
    public static final int default_profile_bg_5 = 2131099863;
    public static final int default_profile_bg_6 = 2131099864;
    public static final int default_profile_bg_7 = 2131099865;
    public static final int default_profile_text_1 = 2131099866;
    public static final int default_profile_text_2 = 2131099867;
    public static final int default_profile_text_3 = 2131099868;
    public static final int default_profile_text_4 = 2131099869;
    public static final int default_profile_text_5 = 2131099870;
    public static final int default_profile_text_6 = 2131099871;
    public static final int default_profile_text_7 = 2131099872;
    /**
     * input_border_color stands alone, while the pairs instructor_bg/instructor_text and, further
     * on, user_bg/user_text each take consecutive values.
     */
    public static final int input_border_color = 2131099951;
    public static final int instructor_bg = 2131099952;
    public static final int instructor_text = 2131099953;
    /**
     * Here the values jump from 2131099953 to 2131100506. Nothing in this class fills that range,
     * so do not assume that a value lying between two entries is a valid identifier.
     */
    public static final int progress_background = 2131100506;
    public static final int red = 2131100511;
    /**
     * shimmer_bg is directly followed by slate_01 to slate_05, which are consecutive from
     * 2131100534 to 2131100538.
     */
    public static final int shimmer_bg = 2131100533;
    public static final int slate_01 = 2131100534;
    public static final int slate_02 = 2131100535;
    public static final int slate_03 = 2131100536;
    public static final int slate_04 = 2131100537;
    public static final int slate_05 = 2131100538;
    /**
     * teal_200 and teal_700 are consecutive, unlike dash_teal_700, which lies far below them.
     */
    public static final int teal_200 = 2131100560;
    public static final int teal_700 = 2131100561;
    public static final int user_bg = 2131100574;
    public static final int user_text = 2131100575;
    /**
     * white holds the largest value in the class and audio_rooms_bg the smallest. Every entry
     * therefore lies between 2131099684 and 2131100592, though most numbers in that span are not
     * entries.
     */
    public static final int white = 2131100592;
}
