/*
 * Resolves data binding objects for this module's layouts. A static table turns each layout
 * resource id into a local number from 1 to 42, and getDataBinder switches on that number, checks
 * the root view's tag and builds the matching binding class. getLayoutId goes the other way, from
 * a root tag string back to a resource id, and keeps only ids present in the same table, so both
 * directions agree on which layouts belong here. Lookups for other layouts give null or 0, and
 * collectDependencies names one further mapper for the data binding library to consult. The table
 * is filled once in the static initializer, before any method can run, and the methods only read
 * it afterwards.
 */
package com.community;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state, so any number of instances behave alike; every answer depends only on
 * the static layoutIds table and the arguments passed in.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 stands
     * for "not one of this module's layouts" in getDataBinder and getLayoutId. Each constant must
     * stay positive and distinct from the others, or two layouts would share a switch case.
     */
    private static final int LAYOUT_ACTIVITYAUDIOROOMS = 1;

    private static final int LAYOUT_ACTIVITYCHANNELDETAILS = 2;

    private static final int LAYOUT_ACTIVITYIMAGES = 3;

    private static final int LAYOUT_ACTIVITYMENTIONSEARCH = 4;

    private static final int LAYOUT_ACTIVITYMESSAGE = 5;

    private static final int LAYOUT_ACTIVITYRESOURCEWEBVIEW = 6;

    private static final int LAYOUT_ACTIVITYVIDEO = 7;

    private static final int LAYOUT_DIALOGALLREACTIONS = 8;

    private static final int LAYOUT_DIALOGCHANNELMEMBER = 9;

    private static final int LAYOUT_DIALOGCHOOSEATTACHMENT = 10;

    private static final int LAYOUT_DIALOGMESSAGESUGGESTIONS = 11;

    private static final int LAYOUT_DIALOGPLAYAUDIO = 12;

    private static final int LAYOUT_FRAGMENTBLOCKUSERBOTTOMSHEET = 13;

    private static final int LAYOUT_FRAGMENTCHANNELSLIST = 14;

    private static final int LAYOUT_FRAGMENTCHANNELSONBOARDING = 15;

    private static final int LAYOUT_FRAGMENTCOMMUNITYDRAWER = 16;

    private static final int LAYOUT_FRAGMENTMEMBERS = 17;

    private static final int LAYOUT_FRAGMENTMENTIONS = 18;

    private static final int LAYOUT_FRAGMENTMESSAGE = 19;

    private static final int LAYOUT_FRAGMENTMESSAGEACTIONS = 20;

    private static final int LAYOUT_FRAGMENTRECENTFILES = 21;

    private static final int LAYOUT_FRAGMENTREPORTANDBLOCK = 22;

    private static final int LAYOUT_ITEMAUDIOROOMUSER = 23;

    private static final int LAYOUT_ITEMCHANNEL = 24;

    private static final int LAYOUT_ITEMCHANNELENTITY = 25;

    private static final int LAYOUT_ITEMCHANNELMEMBER = 26;

    private static final int LAYOUT_ITEMCHANNELSONBOARDINGMAIN = 27;

    private static final int LAYOUT_ITEMCHANNELSONBOARDINGMESSAGE = 28;

    private static final int LAYOUT_ITEMFILES = 29;

    private static final int LAYOUT_ITEMIMAGE = 30;

    private static final int LAYOUT_ITEMLOADER = 31;

    private static final int LAYOUT_ITEMMENTIONS = 32;

    private static final int LAYOUT_ITEMMESSAGE = 33;

    private static final int LAYOUT_ITEMMESSAGEFILE = 34;

    private static final int LAYOUT_ITEMMESSAGESUGGESTIONS = 35;

    private static final int LAYOUT_ITEMMULTICHANNEL = 36;

    private static final int LAYOUT_ITEMREACTIONMEMBER = 37;

    private static final int LAYOUT_ITEMREACTIONSFLOW = 38;

    private static final int LAYOUT_ITEMRECENTFILES = 39;

    private static final int LAYOUT_ITEMRECENTREACTIONS = 40;

    private static final int LAYOUT_LAYOUTPROGRESSLIGHT = 41;

    /**
     * Highest local number; it equals the table's initial capacity and the count of put calls
     * below. A new layout therefore needs a new constant, a put in the static block and a case in
     * the switch, or lookups for it read 0 and it is treated as unknown.
     */
    private static final int LAYOUT_LAYOUTTOOLBAR = 42;

    /**
     * Keyed by layout resource id and valued by local number. The capacity of 42 matches the 42
     * entries, so the array does not need to grow. It is static, filled only in the initializer
     * and only read by the methods, so every instance shares the same table.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(42);

    static {
        // Each put pairs a resource id with its local number. The order of the puts does not
        // matter, but a repeated resource id would keep only the last pair, since put replaces the
        // value of an existing key.
        layoutIds.put(app.resources.LayoutIds.activity_audio_rooms, LAYOUT_ACTIVITYAUDIOROOMS);
        layoutIds.put(app.resources.LayoutIds.activity_channel_details, LAYOUT_ACTIVITYCHANNELDETAILS);
        layoutIds.put(app.resources.LayoutIds.activity_images, LAYOUT_ACTIVITYIMAGES);
        layoutIds.put(app.resources.LayoutIds.activity_mention_search, LAYOUT_ACTIVITYMENTIONSEARCH);
        layoutIds.put(app.resources.LayoutIds.activity_message, LAYOUT_ACTIVITYMESSAGE);
        layoutIds.put(app.resources.LayoutIds.activity_resource_web_view, LAYOUT_ACTIVITYRESOURCEWEBVIEW);
        layoutIds.put(app.resources.LayoutIds.activity_video, LAYOUT_ACTIVITYVIDEO);
        layoutIds.put(app.resources.LayoutIds.dialog_all_reactions, LAYOUT_DIALOGALLREACTIONS);
        layoutIds.put(app.resources.LayoutIds.dialog_channel_member, LAYOUT_DIALOGCHANNELMEMBER);
        layoutIds.put(app.resources.LayoutIds.dialog_choose_attachment, LAYOUT_DIALOGCHOOSEATTACHMENT);
        layoutIds.put(app.resources.LayoutIds.dialog_message_suggestions, LAYOUT_DIALOGMESSAGESUGGESTIONS);
        layoutIds.put(app.resources.LayoutIds.dialog_play_audio, LAYOUT_DIALOGPLAYAUDIO);
        layoutIds.put(app.resources.LayoutIds.fragment_block_user_bottom_sheet, LAYOUT_FRAGMENTBLOCKUSERBOTTOMSHEET);
        layoutIds.put(app.resources.LayoutIds.fragment_channels_list, LAYOUT_FRAGMENTCHANNELSLIST);
        layoutIds.put(app.resources.LayoutIds.fragment_channels_onboarding, LAYOUT_FRAGMENTCHANNELSONBOARDING);
        layoutIds.put(app.resources.LayoutIds.fragment_community_drawer, LAYOUT_FRAGMENTCOMMUNITYDRAWER);
        layoutIds.put(app.resources.LayoutIds.fragment_members, LAYOUT_FRAGMENTMEMBERS);
        layoutIds.put(app.resources.LayoutIds.fragment_mentions, LAYOUT_FRAGMENTMENTIONS);
        layoutIds.put(app.resources.LayoutIds.fragment_message, LAYOUT_FRAGMENTMESSAGE);
        layoutIds.put(app.resources.LayoutIds.fragment_message_actions, LAYOUT_FRAGMENTMESSAGEACTIONS);
        layoutIds.put(app.resources.LayoutIds.fragment_recent_files, LAYOUT_FRAGMENTRECENTFILES);
        layoutIds.put(app.resources.LayoutIds.fragment_report_and_block, LAYOUT_FRAGMENTREPORTANDBLOCK);
        layoutIds.put(app.resources.LayoutIds.item_audio_room_user, LAYOUT_ITEMAUDIOROOMUSER);
        layoutIds.put(app.resources.LayoutIds.item_channel, LAYOUT_ITEMCHANNEL);
        layoutIds.put(app.resources.LayoutIds.item_channel_entity, LAYOUT_ITEMCHANNELENTITY);
        layoutIds.put(app.resources.LayoutIds.item_channel_member, LAYOUT_ITEMCHANNELMEMBER);
        layoutIds.put(app.resources.LayoutIds.item_channels_onboarding_main, LAYOUT_ITEMCHANNELSONBOARDINGMAIN);
        layoutIds.put(app.resources.LayoutIds.item_channels_onboarding_message, LAYOUT_ITEMCHANNELSONBOARDINGMESSAGE);
        layoutIds.put(app.resources.LayoutIds.item_files, LAYOUT_ITEMFILES);
        layoutIds.put(app.resources.LayoutIds.item_image, LAYOUT_ITEMIMAGE);
        layoutIds.put(app.resources.LayoutIds.item_loader, LAYOUT_ITEMLOADER);
        layoutIds.put(app.resources.LayoutIds.item_mentions, LAYOUT_ITEMMENTIONS);
        layoutIds.put(app.resources.LayoutIds.item_message, LAYOUT_ITEMMESSAGE);
        layoutIds.put(app.resources.LayoutIds.item_message_file, LAYOUT_ITEMMESSAGEFILE);
        layoutIds.put(app.resources.LayoutIds.item_message_suggestions, LAYOUT_ITEMMESSAGESUGGESTIONS);
        layoutIds.put(app.resources.LayoutIds.item_multi_channel, LAYOUT_ITEMMULTICHANNEL);
        layoutIds.put(app.resources.LayoutIds.item_reaction_member, LAYOUT_ITEMREACTIONMEMBER);
        layoutIds.put(app.resources.LayoutIds.item_reactions_flow, LAYOUT_ITEMREACTIONSFLOW);
        layoutIds.put(app.resources.LayoutIds.item_recent_files, LAYOUT_ITEMRECENTFILES);
        layoutIds.put(app.resources.LayoutIds.item_recent_reactions, LAYOUT_ITEMRECENTREACTIONS);
        layoutIds.put(app.resources.LayoutIds.layout_progress_light, LAYOUT_LAYOUTPROGRESSLIGHT);
        layoutIds.put(app.resources.LayoutIds.layout_toolbar, LAYOUT_LAYOUTTOOLBAR);
    }

    /**
     * The list names the further mappers the data binding library consults alongside this one.
     * Each call builds a new list holding a single base-adapters mapper.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single mapper added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // A new mapper instance is created on every call, so two calls never return the same
        // object in their lists.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Maps a layout resource id to a local number, then builds that layout's binding around the
     * given root view. A layout not in the table returns null without touching the view. For a
     * known layout the view must carry exactly the tag "layout/<name>_0". For example, the id of
     * activity_video reads 7 from the table, reaches case LAYOUT_ACTIVITYVIDEO, and with tag
     * "layout/activity_video_0" yields a VideoPlayerBinding, while a tag "layout/activity_video_1"
     * throws IllegalArgumentException.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        // A missing key reads as 0, which the check below treats as an unknown layout.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read and checked for null once, before the switch, so any known layout
            // with an untagged root throws the same RuntimeException whichever case it would
            // reach. The view must not be null here, or getTag throws NullPointerException.
            final Object tag = view.getTag();
            if(tag == null) {
                // This message is the same for every layout; only the IllegalArgumentException
                // messages below name the layout.
                throw new RuntimeException("view must have a tag");
            }
            // Every case follows one pattern: equals is called on the literal, so the comparison
            // works for a tag of any type, and a tag that is not that exact String falls through
            // to an IllegalArgumentException quoting the received tag.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYAUDIOROOMS: {
                    if ("layout/activity_audio_rooms_0".equals(tag)) {
                        return new app.databinding.ChannelScreenBindingImpl(bindingComponent, view);
                    }
                    // String concatenation renders the received tag through its toString, so a tag
                    // that is not a String still appears in the message.
                    throw new IllegalArgumentException("The tag for activity_audio_rooms is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCHANNELDETAILS: {
                    if ("layout/activity_channel_details_0".equals(tag)) {
                        return new app.databinding.CourseSettingsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_channel_details is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYIMAGES: {
                    if ("layout/activity_images_0".equals(tag)) {
                        return new app.databinding.ImageViewerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_images is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMENTIONSEARCH: {
                    if ("layout/activity_mention_search_0".equals(tag)) {
                        return new app.databinding.ChatThreadBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_mention_search is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMESSAGE: {
                    if ("layout/activity_message_0".equals(tag)) {
                        return new app.databinding.ChannelHeaderBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYRESOURCEWEBVIEW: {
                    if ("layout/activity_resource_web_view_0".equals(tag)) {
                        return new app.databinding.WebViewBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_resource_web_view is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYVIDEO: {
                    if ("layout/activity_video_0".equals(tag)) {
                        return new app.databinding.VideoPlayerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_video is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGALLREACTIONS: {
                    if ("layout/dialog_all_reactions_0".equals(tag)) {
                        return new app.databinding.TabLayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_all_reactions is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGCHANNELMEMBER: {
                    if ("layout/dialog_channel_member_0".equals(tag)) {
                        return new app.databinding.UserCardBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_channel_member is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGCHOOSEATTACHMENT: {
                    if ("layout/dialog_choose_attachment_0".equals(tag)) {
                        return new app.databinding.MediaPickerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_choose_attachment is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGMESSAGESUGGESTIONS: {
                    if ("layout/dialog_message_suggestions_0".equals(tag)) {
                        return new app.databinding.MessageSuggestionsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_message_suggestions is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGPLAYAUDIO: {
                    if ("layout/dialog_play_audio_0".equals(tag)) {
                        return new app.databinding.DialogPlayAudioBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_play_audio is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBLOCKUSERBOTTOMSHEET: {
                    if ("layout/fragment_block_user_bottom_sheet_0".equals(tag)) {
                        return new app.databinding.FragmentBlockUserBottomSheetBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_block_user_bottom_sheet is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCHANNELSLIST: {
                    if ("layout/fragment_channels_list_0".equals(tag)) {
                        return new app.databinding.ChannelsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_channels_list is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCHANNELSONBOARDING: {
                    if ("layout/fragment_channels_onboarding_0".equals(tag)) {
                        return new app.databinding.ChannelOnboardingBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_channels_onboarding is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCOMMUNITYDRAWER: {
                    if ("layout/fragment_community_drawer_0".equals(tag)) {
                        return new app.databinding.MentionDrawerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_community_drawer is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMEMBERS: {
                    if ("layout/fragment_members_0".equals(tag)) {
                        return new app.databinding.MembersBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_members is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMENTIONS: {
                    if ("layout/fragment_mentions_0".equals(tag)) {
                        return new app.databinding.MembersSectionBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mentions is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMESSAGE: {
                    if ("layout/fragment_message_0".equals(tag)) {
                        return new app.databinding.ChatBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMESSAGEACTIONS: {
                    if ("layout/fragment_message_actions_0".equals(tag)) {
                        return new app.databinding.MessageOptionsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_message_actions is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTRECENTFILES: {
                    if ("layout/fragment_recent_files_0".equals(tag)) {
                        return new app.databinding.RecentFilesBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_recent_files is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTREPORTANDBLOCK: {
                    if ("layout/fragment_report_and_block_0".equals(tag)) {
                        return new app.databinding.ReportBlockBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_report_and_block is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMAUDIOROOMUSER: {
                    if ("layout/item_audio_room_user_0".equals(tag)) {
                        return new app.databinding.AudioRoomUserItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_audio_room_user is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCHANNEL: {
                    if ("layout/item_channel_0".equals(tag)) {
                        return new app.databinding.ChannelItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_channel is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCHANNELENTITY: {
                    if ("layout/item_channel_entity_0".equals(tag)) {
                        return new app.databinding.ItemChannelEntityBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_channel_entity is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCHANNELMEMBER: {
                    if ("layout/item_channel_member_0".equals(tag)) {
                        return new app.databinding.UserItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_channel_member is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCHANNELSONBOARDINGMAIN: {
                    if ("layout/item_channels_onboarding_main_0".equals(tag)) {
                        return new app.databinding.OnboardingChannelItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_channels_onboarding_main is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCHANNELSONBOARDINGMESSAGE: {
                    if ("layout/item_channels_onboarding_message_0".equals(tag)) {
                        return new app.databinding.MessageItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_channels_onboarding_message is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMFILES: {
                    if ("layout/item_files_0".equals(tag)) {
                        return new app.databinding.FileItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_files is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMIMAGE: {
                    if ("layout/item_image_0".equals(tag)) {
                        return new app.databinding.ImageViewerBindingImpl2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_image is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLOADER: {
                    if ("layout/item_loader_0".equals(tag)) {
                        return new app.databinding.RelativeLayoutBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_loader is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMENTIONS: {
                    if ("layout/item_mentions_0".equals(tag)) {
                        return new app.databinding.MentionItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_mentions is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMESSAGE: {
                    if ("layout/item_message_0".equals(tag)) {
                        return new app.databinding.ItemMessageBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_message is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMESSAGEFILE: {
                    if ("layout/item_message_file_0".equals(tag)) {
                        return new app.databinding.ItemMessageFileBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_message_file is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMESSAGESUGGESTIONS: {
                    if ("layout/item_message_suggestions_0".equals(tag)) {
                        return new app.databinding.MessageSuggestionItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_message_suggestions is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMULTICHANNEL: {
                    if ("layout/item_multi_channel_0".equals(tag)) {
                        return new app.databinding.MultiChannelItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_multi_channel is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMREACTIONMEMBER: {
                    if ("layout/item_reaction_member_0".equals(tag)) {
                        return new app.databinding.ItemReactionMemberBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_reaction_member is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMREACTIONSFLOW: {
                    if ("layout/item_reactions_flow_0".equals(tag)) {
                        return new app.databinding.ItemReactionsFlowBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_reactions_flow is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMRECENTFILES: {
                    if ("layout/item_recent_files_0".equals(tag)) {
                        return new app.databinding.ThumbnailItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_recent_files is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMRECENTREACTIONS: {
                    if ("layout/item_recent_reactions_0".equals(tag)) {
                        return new app.databinding.ReactionItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_recent_reactions is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTPROGRESSLIGHT: {
                    if ("layout/layout_progress_light_0".equals(tag)) {
                        return new app.databinding.RelativeContainerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_progress_light is invalid. Received: " + tag);
                }
                // Last case. The switch needs no default: every value stored in layoutIds is one
                // of the 42 constants and each has a case, so once the value is positive one case
                // always matches, and each case either returns or throws.
                case  LAYOUT_LAYOUTTOOLBAR: {
                    if ("layout/layout_toolbar_0".equals(tag)) {
                        return new app.databinding.ToolbarCardBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_toolbar is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for a layout outside the table, since every case above returns or throws.
        return null;
    }

    /**
     * Takes several views for one layout. Null or empty input gives null. For a known layout the
     * first view must be tagged, or RuntimeException is thrown. In every other outcome the method
     * returns null, as no case here builds a binding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        // This guard runs before the lookup, so an empty array returns null even for a known
        // layout and never reaches the tag check.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same lookup as the single-view method; an unknown id skips the tag check and goes
        // straight to the null return.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The first element must be non-null, or getTag throws NullPointerException; later
            // elements are never read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // A tagged first view of a known layout also ends here, with null.
        return null;
    }

    /**
     * The layout id for a root tag "layout/<name>_0" of one of this module's layouts, 0 for any other tag.
     */
    @Override
    public int getLayoutId(String tag) {
        // The prefix and suffix checks also keep the substring below valid: "layout/" ends with a
        // slash and "_0" starts with an underscore, so they cannot overlap, a passing tag has at
        // least 9 characters, and the end index length - 2 is never below the start index 7.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        try {
            // 7 is the length of "layout/" and 2 the length of "_0", so "layout/item_loader_0"
            // leaves "item_loader". getField looks up a public field of that name on LayoutIds,
            // and getInt(null) reads it without an instance, as for a static field.
            int id = app.resources.LayoutIds.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
            // A field can exist on LayoutIds without being in this table, so the id is returned
            // only when layoutIds maps it to a positive local number. For example, item_loader
            // maps to 31 and its resource id is returned, while a field name never put in the
            // static block gives 0.
            return layoutIds.get(id) > 0 ? id : 0;
        } catch (ReflectiveOperationException e) {
            // A missing public field or a denied access are both reflective failures; they give 0,
            // like a tag with the wrong prefix or suffix, so callers see a single not-found value.
            return 0;
        }
    }

    /** No layout declares variables, so BR holds only _all (0). */
    @Override
    public String convertBrIdToString(int localId) {
        // Any nonzero id, negative ones included, returns null rather than a name.
        return localId == 0 ? "_all" : null;
    }
}
