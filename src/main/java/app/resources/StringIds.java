/*
 * Names a set of int constants so that callers refer to each number by field name rather than
 * writing the literal. All fields are public static final with literal values, so they are
 * compile-time constants copied into the classes that use them. Editing one here takes effect in a
 * caller only when that caller is rebuilt. The class has no methods and no changing state.
 */
package app.resources;

public final class StringIds {
    public static final int app_name = 2131886193;
    public static final int mentions_tag = 2131887677;
    public static final int admin_only_message_label = 2131886153;
    public static final int new_tag = 2131887773;
    public static final int nine_plus_unread = 2131887782;
    public static final int audio_room = 2131886232;
    public static final int back = 2131886241;
    public static final int dot = 2131887249;
    public static final int disabled = 2131887239;
    public static final int channel_details = 2131886308;
    public static final int choose_from_library = 2131886329;
    /**
     * nine_plus_unread_pill holds 2131887783, one more than nine_plus_unread, but each is its own
     * literal, so the class promises no arithmetic link between the two values.
     */
    public static final int nine_plus_unread_pill = 2131887783;
    public static final int audience = 2131886230;
    public static final int on_stage = 2131887837;
    public static final int reply_in_thread = 2131888071;
    public static final int replies_disabled = 2131888069;
    public static final int blocked_success = 2131886263;
    /**
     * block_user_ and block_user are two fields told apart only by the trailing underscore,
     * holding 2131886260 and 2131886259; using the wrong one compiles and silently yields the
     * other number.
     */
    public static final int block_user_ = 2131886260;
    public static final int block_user = 2131886259;
    public static final int unblocked_success = 2131888313;
    public static final int un_block_user_ = 2131888306;
    public static final int unblock = 2131888310;
    public static final int block_user_message = 2131886261;
    public static final int unblock_user_message = 2131888312;
    public static final int jump_to_latest = 2131887552;
    public static final int report_an_issue = 2131888076;
    /**
     * The field name is the only handle callers have on this value, so renaming this long
     * identifier means editing every reference, while the number can stay as it is.
     */
    public static final int we_re_sorry_that_you_are_facing_issues_please_help_us_understand_what_the_problem_is = 2131888401;
    public static final int see_reactions = 2131888143;
    public static final int copy_text = 2131886417;
    public static final int copy_link_to_message = 2131886416;
    public static final int view_in_channel = 2131888378;
    public static final int take_photo = 2131888251;
    public static final int recent_photos_amp_videos = 2131888024;
    public static final int yes_block_them = 2131888433;
    public static final int unblock_them = 2131888311;
    public static final int yes_unblock_them = 2131888435;
    public static final int report_member = 2131888080;
    public static final int nothing_here_yet = 2131887825;
    public static final int your_place_to_have_conversation_and_share_updates =
            2131888447;
    public static final int enter_message_here = 2131887317;
    public static final int mention_tag = 2131887676;
    public static final int mention_someone_specific_by_typing_the_symbol =
            2131887675;
    public static final int only_admins_can_send_messages_here = 2131887839;
    public static final int search = 2131888131;
    public static final int filter_by = 2131887444;
    public static final int mark_as_unread = 2131887638;
    public static final int all_members_from_the_channel_will_show_up_here =
            2131886163;
    public static final int community = 2131886395;
    public static final int report_message = 2131888082;
    public static final int comment_hidden_msg = 2131886370;
    public static final int post_hidden_msg = 2131887951;
    public static final int all_your_mentions_will_show_up_here =
            2131886167;
    public static final int blocked_accounts = 2131886262;
}
