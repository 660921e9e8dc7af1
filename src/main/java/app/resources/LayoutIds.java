/*
 * Holds a fixed table of named int constants that other code reads by field name; nothing in it
 * runs, computes or changes at run time. Each field is public static final and set from a literal,
 * so each is a compile-time constant. The compiler copies it into every class that names it,
 * instead of that class reading it from here when it runs. With no methods and no mutable state,
 * there is no call order to keep.
 */
package app.resources;

/**
 * Declared final, so no subclass can add or hide fields. Since no constructor is written, the
 * compiler supplies a public no-argument one, but the static fields are read without any instance.
 */
public final class LayoutIds {
    /**
     * Because this value is inlined where it is used, a change to the number reaches a caller only
     * after that caller is recompiled; a class built earlier keeps 2131558442.
     */
    public static final int activity_audio_rooms = 2131558442;
    public static final int activity_channel_details = 2131558450;
    public static final int activity_images = 2131558481;
    public static final int activity_mention_search = 2131558494;
    public static final int activity_message = 2131558495;
    /**
     * Declaration order has no effect: item_message_file sits among the activity_ fields, and a
     * caller depends only on its name and its value, 2131558816.
     */
    public static final int item_message_file = 2131558816;
    public static final int activity_resource_web_view = 2131558522;
    public static final int activity_video = 2131558551;
    public static final int dialog_all_reactions = 2131558644;
    public static final int dialog_choose_attachment = 2131558646;
    public static final int fragment_block_user_bottom_sheet = 2131558703;
    public static final int fragment_channels_onboarding = 2131558706;
    public static final int fragment_mentions = 2131558731;
    public static final int fragment_message = 2131558732;
    public static final int fragment_recent_files = 2131558744;
    public static final int fragment_report_and_block = 2131558746;
    public static final int item_audio_room_user = 2131558782;
    public static final int item_files = 2131558806;
    public static final int item_channel_entity = 2131558787;
    public static final int item_channels_onboarding_main = 2131558789;
    public static final int item_channels_onboarding_message = 2131558790;
    public static final int item_loader = 2131558811;
    public static final int item_mentions = 2131558814;
    public static final int item_message_suggestions = 2131558817;
    public static final int item_recent_files = 2131558822;
    public static final int item_recent_media = 2131558823;
    public static final int item_recent_reactions = 2131558824;
    public static final int item_report_and_block = 2131558826;
    public static final int un_search_and_mention_header = 2131559064;
    public static final int fragment_members = 2131558730;
    public static final int dialog_channel_member = 2131558645;
    public static final int dialog_message_suggestions = 2131558651;
    public static final int dialog_play_audio = 2131558652;
    public static final int diamond_view = 2131558657;
    public static final int fragment_channels_list = 2131558705;
    public static final int fragment_community_drawer = 2131558708;
    public static final int fragment_message_actions = 2131558733;
    public static final int item_attachment = 2131558781;
    public static final int item_channel = 2131558786;
    public static final int item_channel_member = 2131558788;
    public static final int item_image = 2131558807;
    public static final int item_image_attachment_small = 2131558808;
    public static final int item_message = 2131558815;
    public static final int item_multi_channel = 2131558818;
    public static final int item_reaction_member = 2131558820;
    public static final int item_reactions_flow = 2131558821;
    public static final int item_reply_small = 2131558825;
    public static final int layout_empty_search_state = 2131558842;
    public static final int layout_progress_light = 2131558848;
    public static final int layout_shimmer = 2131558851;
    public static final int layout_toolbar = 2131558854;
    public static final int shimmer_placeholder = 2131559012;
}
