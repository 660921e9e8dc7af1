/*
 * Gives names to a long list of int constants so that other code can use each number through an
 * identifier rather than a bare literal. Every field is public static final and set from a
 * literal, which makes it a compile-time constant. The compiler copies the value into each class
 * that names it, and the field can serve as a case label in a switch. No method, instance or
 * mutable state exists here, so no call order applies.
 */
package app.resources;

/**
 * Final, so it cannot be subclassed. With no written constructor the compiler adds a public
 * no-argument one, though every field is static and is read as ViewIds.name without an instance.
 */
public final class ViewIds {
    /**
     * These are primitive ints, so callers compare them with == and no boxing is involved. Any two
     * fields could legally hold the same number and Java would not report it, so keeping them
     * apart rests on the literals chosen here.
     */
    public static final int ll_parent_message = 2131364867;
    public static final int rl_main = 2131366462;
    public static final int ll_root = 2131364884;
    public static final int rl_inner = 2131366460;
    public static final int ll_send = 2131364885;
    public static final int ll_send_inner = 2131364886;
    public static final int ll_empty_state = 2131364841;
    public static final int ll_welcome = 2131364902;
    public static final int black_view = 2131362201;
    public static final int emoji_text = 2131363570;
    public static final int tv_welcome_title = 2131367508;
    /**
     * welcome_message_1 and tv_welcome_message_1 are separate fields holding 2131368646 and
     * 2131367505, so code must name the exact one it means. The digit suffix is part of the
     * identifier and cannot be built from a loop counter, as Java has no indexed access to fields
     * by name without reflection.
     */
    public static final int welcome_message_1 = 2131368646;
    public static final int tv_welcome_message_1 = 2131367505;
    public static final int welcome_message_2 = 2131368647;
    public static final int tv_welcome_message_2 = 2131367506;
    public static final int welcome_message_3 = 2131368648;
    public static final int tv_welcome_message_3 = 2131367507;
    public static final int rl_audio_recording = 2131366451;
    public static final int lottie_recording = 2131364926;
    public static final int ib_mic = 2131363995;
    public static final int txt_duration = 2131368245;
    public static final int edt_chat = 2131363527;
    public static final int ib_add_reaction = 2131363972;
    public static final int ib_record = 2131364002;
    public static final int ll_message = 2131364856;
    public static final int root_layout = 2131366482;
    public static final int rl_channel = 2131366454;
    public static final int iv_select_unselect = 2131364564;
    public static final int iv_icon = 2131364541;
    public static final int txt_channel = 2131368189;
    public static final int ib_send = 2131364004;
    public static final int rl_message = 2131366463;
    public static final int iv_close = 2131364527;
    public static final int iv_image = 2131364542;
    public static final int rv_image_attachments = 2131366508;
    public static final int search_progress = 2131366611;
    public static final int rv_entities = 2131366504;
    public static final int shimmer_layout = 2131366725;
    public static final int rv_message_suggestions = 2131366510;
    public static final int card_user = 2131362775;
    public static final int ll_user = 2131364900;
    public static final int iv_user = 2131364572;
    public static final int txt_name = 2131368315;
    public static final int txt_email = 2131368248;
    /**
     * Its value, 2131364842, is one more than ll_empty_state's 2131364841, but both are
     * independent literals; arithmetic that steps from one field to another relies on nothing this
     * class guarantees.
     */
    public static final int ll_empty_state_mentions = 2131364842;
    public static final int view_mention = 2131368575;
    public static final int shimmer_view_container = 2131366727;
    public static final int nav_view = 2131365152;
    public static final int frame_container = 2131363810;
    public static final int txt_title = 2131368390;
    public static final int txt_message = 2131368301;
    public static final int txt_replies = 2131368358;
    public static final int rl_header = 2131366459;
    public static final int frame_mentions = 2131363816;
    public static final int txt_member_count = 2131368298;
    /**
     * A lookup through reflection, such as ViewIds.class.getField with a name, reads the value
     * from this class at run time. A direct reference is different: its number is fixed when the
     * caller compiles.
     */
    public static final int viewPagerMain = 2131368560;
    public static final int drawer_layout = 2131363409;
    public static final int ll_header = 2131364845;
    public static final int mic_anim = 2131365046;
    public static final int ll_welcome_message = 2131364903;
    public static final int rv_onboarding = 2131366512;
    public static final int iv_chat_image = 2131364526;
    public static final int iv_mic = 2131364552;
    public static final int txt_participant_count = 2131368330;
    public static final int empty_search_state = 2131363585;
    public static final int frame_channels_onboarding = 2131363809;
    public static final int rv_channels = 2131366501;
    public static final int new_messages = 2131365189;
    public static final int ib_back = 2131363977;
    public static final int txt_count = 2131368207;
    public static final int frame_unread = 2131363822;
    public static final int ib_info = 2131363991;
    public static final int ll_main = 2131364852;
    public static final int rv_messages = 2131366511;
    public static final int rl_no_permission = 2131366464;
    public static final int ib_menu = 2131363994;
    public static final int frame_parent_message = 2131363818;
    public static final int txt_action = 2131368157;
    public static final int ll_bottom = 2131364825;
    public static final int view_black = 2131368570;
    public static final int progress_bar = 2131366201;
    public static final int rv_audience = 2131366499;
    /**
     * un_read_message and un_read_message_layout are distinct fields, 2131368422 and 2131368423;
     * the added suffix makes a different identifier, not a variant of the same value.
     */
    public static final int un_read_message = 2131368422;
    public static final int un_read_message_layout = 2131368423;
    public static final int txt_channel_title = 2131368192;
    public static final int txt_channel_description = 2131368190;
    public static final int card_join_now = 2131362760;
    public static final int card_channel_here = 2131362749;
    public static final int ib_close = 2131363982;
    public static final int switch_notifications = 2131367026;
    public static final int btn_upload = 2131362696;
    public static final int rv_members = 2131366509;
    public static final int tab_layout = 2131367045;
    public static final int view_pager = 2131368582;
    public static final int ll_top = 2131364898;
    public static final int tv_read_message = 2131367476;
    public static final int linear_progress_bar = 2131364742;
    public static final int ib_chat = 2131363979;
    public static final int search_layout = 2131366608;
    public static final int et_search = 2131363616;
    public static final int container_search_metions = 2131363167;
    public static final int btn_submit = 2131362692;
    public static final int search_header = 2131366606;
    public static final int un_read_pill_close = 2131368424;
    public static final int scroll_message_suggestions = 2131366577;
    public static final int ll_choose_from_lib = 2131364833;
    public static final int ll_take_photo = 2131364895;
    /**
     * card_member_1, iv_member_1 and txt_initials_member_1 come with matching _2 fields. The two
     * sets share no array or loop structure, so code handling both must name all six fields, and a
     * third set would mean declaring three new constants.
     */
    public static final int card_member_1 = 2131362763;
    public static final int ll_mention_view = 2131364855;
    public static final int iv_member_1 = 2131364550;
    public static final int txt_initials_member_1 = 2131368271;
    public static final int card_member_2 = 2131362764;
    public static final int iv_member_2 = 2131364551;
    public static final int txt_initials_member_2 = 2131368272;
    public static final int normal_header = 2131365238;
    public static final int txt_reactions_count = 2131368348;
    public static final int ll_reply_in_thread = 2131364881;
    public static final int txt_reply_in_thread = 2131368360;
    public static final int iv_arrow = 2131364522;
    public static final int ib_search = 2131364003;
    public static final int ib_close_drawer = 2131363983;
    public static final int txt_sub_title = 2131368377;
    public static final int rl_top = 2131366468;
    public static final int txt_unread_count = 2131368404;
    public static final int webview = 2131368639;
    public static final int reload_progress_layout = 2131366379;
    public static final int tool_bar = 2131367233;
    /**
     * txt_initials (2131368270) is a different field from txt_initials_member_1 (2131368271) and
     * txt_initials_member_2 (2131368272), even though the three values are consecutive.
     */
    public static final int txt_initials = 2131368270;
    public static final int txt_channel_emoji = 2131368191;
    public static final int add_audio = 2131361948;
    public static final int ll_add_file = 2131364817;
    public static final int add_video = 2131361965;
    public static final int ib_audio_room = 2131363976;
    public static final int ib_attach = 2131363975;
    public static final int rv_report_block = 2131366523;
    /**
     * progress, progress_bar and linear_progress_bar hold 2131366185, 2131366201 and 2131364742;
     * similar names do not imply related values, so each must be chosen by its exact name.
     */
    public static final int progress = 2131366185;
    public static final int txt_message_suggestion = 2131368302;
    public static final int rv_attachments = 2131366498;
    public static final int headphone_anim = 2131363938;
    public static final int tv_mention_title = 2131367462;
    public static final int tv_mention = 2131367460;
    public static final int tv_mention_count = 2131367461;
    public static final int btn_notification = 2131362679;
    public static final int txt_mark_unread = 2131368297;
    public static final int txt_copy_text = 2131368206;
    public static final int txt_copy_link_to_msg = 2131368205;
    public static final int card_reaction = 2131362772;
    public static final int txt_reaction = 2131368347;
    public static final int txt_see_reactions = 2131368363;
    public static final int txt_report_message = 2131368361;
    public static final int txt_report_user = 2131368362;
    public static final int txt_block_user = 2131368175;
    public static final int cbReportBlock = 2131362803;
    public static final int rv_files = 2131366506;
    public static final int txt_title_parent_message = 2131368394;
    public static final int txt_title_pip = 2131368396;
    public static final int divider = 2131363353;
    public static final int rv_replies = 2131366521;
    public static final int scroll_replies = 2131366578;
    public static final int ll_send_message = 2131364887;
    public static final int rv_stage = 2131366526;
    public static final int txt_time = 2131368388;
    public static final int txt_created_at = 2131368220;
    public static final int creator_badge = 2131363238;
    public static final int rv_recent_media = 2131366519;
    public static final int rv_recent_files = 2131366518;
    public static final int rv_recent_reacitons = 2131366520;
    public static final int flow_files = 2131363774;
    public static final int rv_replies_small = 2131366522;
    public static final int txt_disable_replies = 2131368239;
    /**
     * txt_disable_replies2 and txt_disable_replies_dot follow txt_disable_replies with 2131368240
     * and 2131368241, but each is declared on its own and none is computed from another.
     */
    public static final int txt_disable_replies2 = 2131368240;
    public static final int txt_disable_replies_dot = 2131368241;
    public static final int ic_unread = 2131364027;
    public static final int txt_unread_view = 2131368405;
    public static final int txt_muted = 2131368313;
    public static final int txt_audio_duration = 2131368170;
    public static final int audio_seekbar = 2131362142;
    public static final int ib_play_pause = 2131363999;
    public static final int audio_linear_progress_bar = 2131362141;
    public static final int iv_site_icon = 2131364566;
    public static final int txt_site_name = 2131368370;
    public static final int txt_site_title = 2131368371;
    public static final int txt_site_description = 2131368369;
    public static final int ib_next = 2131363996;
    public static final int ib_prev = 2131364000;
    /**
     * Names mix styles, such as videoView here and cbReportBlock and viewPagerMain above; Java
     * treats case as significant, so a reference must match each name exactly as written.
     */
    public static final int videoView = 2131368522;
    public static final int txt_video_duration = 2131368408;
    public static final int iv_thumbnail = 2131364568;
    public static final int txt_recent_title = 2131368351;
    public static final int txt_more = 2131368311;
    public static final int txt_disabled_label = 2131368242;
    public static final int card_audio = 2131362747;
    public static final int card_image = 2131362758;
    public static final int card_mic = 2131362766;
    public static final int ib_end_room = 2131363988;
    public static final int ib_exit = 2131363989;
    public static final int txt_subtext = 2131368378;
    public static final int card_more_suggestions = 2131362768;
    public static final int card_other_attachments = 2131362769;
    /**
     * dp_progress1 through dp_progress4 take the consecutive values 2131363392 to 2131363395, with
     * dp_title next at 2131363396. A caller that needs the nth of them must map n to a field
     * itself, for example through a switch or an array it builds, since no array is declared here.
     */
    public static final int dp_progress1 = 2131363392;
    public static final int dp_progress2 = 2131363393;
    public static final int dp_progress3 = 2131363394;
    public static final int dp_progress4 = 2131363395;
    public static final int dp_title = 2131363396;
    public static final int txt_course_name = 2131368213;
    public static final int card_image_attachments = 2131362759;
    public static final int iv_file_icon = 2131364540;
    public static final int txt_file_name = 2131368256;
    public static final int txt_file_size = 2131368257;
    public static final int card_link = 2131362761;
    public static final int iv_link_cover = 2131364548;
    public static final int txt_join_date = 2131368279;
    public static final int card_video = 2131362777;
    public static final int card_edt = 2131362756;
    public static final int txt_entity = 2131368250;
    public static final int ic_icon_top = 2131364023;
    public static final int txt_emoji = 2131368249;
    public static final int flow_reactions = 2131363775;
    public static final int txt_view_in_channel = 2131368409;
    public static final int card_add = 2131362745;
    public static final int ic_close_btn = 2131364019;
    /**
     * Because these constants are valid case labels, a switch may list several of them. If two
     * fields ever held the same number, a switch naming both would fail to compile with a
     * duplicate label, so giving a new field an existing value can break such code.
     */
    public static final int btn_jumpToEnd = 2131362660;
    public static final int card_members = 2131362765;
    public static final int card_user_pic = 2131362776;
    public static final int frame_drawer = 2131363813;
    public static final int frame_image = 2131363814;
    /**
     * llRoot and ll_root are two fields, holding 2131364805 and 2131364884. They differ only by
     * case and an underscore, so using one where the other is meant compiles and silently yields
     * the wrong number.
     */
    public static final int llRoot = 2131364805;
    public static final int txt_audience = 2131368169;
    public static final int txt_date_header = 2131368231;
    public static final int txt_description = 2131368237;
    public static final int txt_no_reply_permission = 2131368321;
    public static final int txt_replies_count = 2131368359;
    public static final int txt_stage = 2131368375;
    public static final int txt_sub_text = 2131368376;
    /**
     * Deleting or renaming a field here makes callers fail only when they are recompiled; classes
     * compiled earlier keep the inlined number and run unchanged. The literals, such as
     * welcome_message_3 at 2131368648, stay below Integer.MAX_VALUE, 2147483647, as a decimal int
     * literal must.
     */
    public static final int txt_unblock = 2131368403;
}
