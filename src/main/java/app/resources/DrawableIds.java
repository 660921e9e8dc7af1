/*
 * Maps drawable names to int id constants that callers pass wherever a drawable id is expected;
 * the class holds only these static fields and no methods. Each field is a constant variable, so
 * javac copies its value into every class that reads it, and a changed value here takes effect
 * only after those classes are recompiled. Values rise strictly from the first field to the last,
 * in the same order as the names sort, so no two fields share a value. The ids are plain ints, so
 * the compiler will not stop a font or attribute id from being passed where one of these is
 * expected.
 */
package app.resources;

/**
 * Fields are read as DrawableIds.name with no instance; final only keeps the class from being
 * subclassed.
 */
public final class DrawableIds {
    /**
     * The values are not contiguous: bg_floating_pill is 2131230926 and bg_new_msg is 2131230930,
     * a gap of 4, so an id cannot be reached by adding a fixed offset to a neighbour.
     */
    public static final int bg_floating_pill = 2131230926;
    public static final int bg_new_msg = 2131230930;
    public static final int bg_new_msg_button = 2131230931;
    public static final int bg_notification_button = 2131230932;
    public static final int bg_search_toolbar = 2131230949;
    public static final int color_cursor = 2131231011;
    public static final int default_avatar = 2131231063;
    public static final int howler_og = 2131231502;
    /**
     * ic_add, ic_add_smiley and ic_add_smiley_small are separate entries with values 2131231516,
     * 2131231522 and 2131231523, so a shared name prefix never implies a shared id.
     */
    public static final int ic_add = 2131231516;
    public static final int ic_add_smiley = 2131231522;
    public static final int ic_add_smiley_small = 2131231523;
    public static final int ic_added_new_com = 2131231524;
    public static final int ic_arrow_down = 2131231588;
    public static final int ic_arrow_next = 2131231598;
    public static final int ic_arrow_right = 2131231599;
    public static final int ic_arrow_right_wtail = 2131231602;
    public static final int ic_arrow_up = 2131231603;
    public static final int ic_assistant = 2131231612;
    public static final int ic_atherate_ = 2131231613;
    public static final int ic_attach = 2131231614;
    /**
     * ic_attach, ic_attachment_ and ic_n_attach are three different constants; the trailing
     * underscore is part of the name and selects 2131231615 rather than the 2131231614 of
     * ic_attach.
     */
    public static final int ic_attachment_ = 2131231615;
    public static final int ic_attachments_small = 2131231616;
    public static final int ic_audience = 2131231618;
    public static final int ic_audio = 2131231619;
    public static final int ic_audio_wave = 2131231632;
    public static final int ic_audio_wave_small = 2131231633;
    public static final int ic_author = 2131231634;
    public static final int ic_back_arrow = 2131231637;
    public static final int ic_back_channel = 2131231639;
    public static final int ic_back_full = 2131231640;
    public static final int ic_back_new = 2131231641;
    public static final int ic_back_without_tail = 2131231643;
    public static final int ic_baseline_check_24 = 2131231646;
    public static final int ic_bg_more_share = 2131231648;
    public static final int ic_block_eye = 2131231649;
    public static final int ic_block_new = 2131231650;
    public static final int ic_block_user_new = 2131231652;
    public static final int ic_calendar_add = 2131231675;
    public static final int ic_calendar_icon = 2131231676;
    public static final int ic_calendar_module = 2131231677;
    /**
     * ic_calender_nav is an entry of its own, apart from the three ic_calendar_ fields above it,
     * so a search for one spelling will not find the other.
     */
    public static final int ic_calender_nav = 2131231678;
    /**
     * The ic_channel_ entries run from 2131231692 to 2131231707 without a gap, sixteen consecutive
     * values, unlike most of this list.
     */
    public static final int ic_channel_audio = 2131231692;
    public static final int ic_channel_camera = 2131231693;
    public static final int ic_channel_csvicon = 2131231694;
    public static final int ic_channel_document = 2131231695;
    public static final int ic_channel_drawer = 2131231696;
    public static final int ic_channel_file = 2131231697;
    public static final int ic_channel_image = 2131231698;
    public static final int ic_channel_library = 2131231699;
    public static final int ic_channel_pdf = 2131231700;
    public static final int ic_channel_pgn = 2131231701;
    public static final int ic_channel_ppt = 2131231702;
    public static final int ic_channel_selected = 2131231703;
    public static final int ic_channel_unknown = 2131231704;
    public static final int ic_channel_unselected = 2131231705;
    public static final int ic_channel_video = 2131231706;
    public static final int ic_channel_ziprar = 2131231707;
    public static final int ic_channels_icon = 2131231708;
    public static final int ic_chat_ = 2131231711;
    public static final int ic_chat_big = 2131231712;
    public static final int ic_chat_blue = 2131231713;
    public static final int ic_chat_bubble = 2131231714;
    public static final int ic_chat_bubble_green = 2131231715;
    public static final int ic_close_comm = 2131231738;
    public static final int ic_close_community = 2131231739;
    public static final int ic_close_new = 2131231740;
    public static final int ic_close_small = 2131231743;
    public static final int ic_community_arrow = 2131231758;
    public static final int ic_conversation = 2131231765;
    /**
     * ic_copy__ ends in two underscores; its value, 2131231767, is one below
     * ic_copy_link_to_message and differs from ic_n_copy at 2131232040.
     */
    public static final int ic_copy__ = 2131231767;
    public static final int ic_copy_link_to_message = 2131231768;
    public static final int ic_crown = 2131231776;
    public static final int ic_dollar_bg = 2131231801;
    public static final int ic_empty_channel = 2131231836;
    public static final int ic_empty_search = 2131231838;
    public static final int ic_end_audio_room = 2131231854;
    public static final int ic_exit = 2131231855;
    public static final int ic_exit_red = 2131231856;
    public static final int ic_hamburger = 2131231890;
    public static final int ic_headfone_big = 2131231891;
    public static final int ic_headfone_medium = 2131231892;
    public static final int ic_headfone_small = 2131231893;
    public static final int ic_heart_channel = 2131231896;
    public static final int ic_here_channel = 2131231899;
    public static final int ic_info_channel = 2131231931;
    public static final int ic_launcher_background = 2131231946;
    public static final int ic_launcher_foreground = 2131231947;
    public static final int ic_mic_big = 2131232000;
    public static final int ic_mic_small = 2131232001;
    public static final int ic_mic_solid = 2131232002;
    public static final int ic_mic_solid_action_button = 2131232003;
    public static final int ic_mute = 2131232025;
    /**
     * The ic_n_ entries reuse many suffixes of plain ic_ entries, such as play, pause and reply,
     * but hold other values: ic_n_play is 2131232047 while ic_play is 2131232132, so the two
     * prefixes cannot be swapped.
     */
    public static final int ic_n_arrow_left = 2131232032;
    public static final int ic_n_arrow_right = 2131232033;
    public static final int ic_n_attach = 2131232034;
    public static final int ic_n_audio = 2131232035;
    public static final int ic_n_camera = 2131232039;
    public static final int ic_n_copy = 2131232040;
    public static final int ic_n_files = 2131232042;
    public static final int ic_n_gallery = 2131232043;
    public static final int ic_n_lock = 2131232044;
    public static final int ic_n_pause = 2131232045;
    public static final int ic_n_pause_big = 2131232046;
    public static final int ic_n_play = 2131232047;
    public static final int ic_n_play_big = 2131232048;
    public static final int ic_n_reaction = 2131232049;
    public static final int ic_n_reply = 2131232050;
    public static final int ic_n_report_member = 2131232051;
    public static final int ic_n_report_message = 2131232052;
    public static final int ic_n_selected = 2131232053;
    public static final int ic_n_send = 2131232054;
    public static final int ic_n_tick = 2131232055;
    public static final int ic_n_unselected = 2131232056;
    public static final int ic_nothing = 2131232080;
    public static final int ic_notif_ = 2131232081;
    /**
     * ic_notif_, ic_notification_ and ic_notification_bell are three separate ids: 2131232081,
     * 2131232083 and 2131232084.
     */
    public static final int ic_notification_ = 2131232083;
    public static final int ic_notification_bell = 2131232084;
    public static final int ic_pause = 2131232099;
    public static final int ic_pill_down_arrow = 2131232118;
    public static final int ic_play = 2131232132;
    public static final int ic_read_message = 2131232166;
    public static final int ic_record = 2131232172;
    public static final int ic_reply = 2131232182;
    /**
     * ic_reply and ic_reply_ differ only in the trailing underscore and by one in value,
     * 2131232182 against 2131232183.
     */
    public static final int ic_reply_ = 2131232183;
    public static final int ic_report_new = 2131232185;
    public static final int ic_report_user_new = 2131232186;
    public static final int ic_right_arrow_with_taill = 2131232193;
    public static final int ic_right_turn_arrow = 2131232196;
    public static final int ic_search = 2131232207;
    public static final int ic_send_new = 2131232220;
    public static final int ic_small_semi = 2131232238;
    public static final int ic_three_dots = 2131232259;
    public static final int ic_tick_icon = 2131232260;
    public static final int ic_unblock_eye = 2131232276;
    public static final int ic_unblock_new = 2131232277;
    public static final int ic_unmute = 2131232279;
    public static final int ic_users_big = 2131232284;
    /**
     * new_ic sorts after every ic_ name, so it sits here, at 2131232443, and not beside the icon
     * entries.
     */
    public static final int new_ic = 2131232443;
    public static final int progress_drawable = 2131232469;
    public static final int rocketicon = 2131232506;
    public static final int sb_progress_drawable = 2131232517;
    public static final int shape_circle = 2131232524;
    public static final int shape_rounded = 2131232526;
    public static final int shape_rounded_community = 2131232527;
    public static final int shape_rounded_corners_4dp = 2131232529;
    public static final int shape_rounded_progress = 2131232531;
    public static final int shape_rounded_small = 2131232532;
    public static final int shape_rounded_smiley = 2131232533;
    /**
     * shape_top_rounded holds the largest value in this class, 2131232535, which lies below the
     * first font id and above the last attribute id, so the ranges of the three classes do not
     * overlap.
     */
    public static final int shape_top_rounded = 2131232535;
}
