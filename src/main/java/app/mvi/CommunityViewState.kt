/*
 * Holds the latest result for each kind of community request in its own nullable slot, and each
 * slot stays null until it is set. Being a data class, `copy` can replace one slot while keeping
 * all the others.
 */
package app.mvi

data class CommunityViewState(
    val channelListResult: ChannelMainResult? = null,
    val channelDetailResult: ChannelResult? = null,
    val messageResult: MessageMainOutcome? = null,
    val messageRepliesResult: MessageMainResult? = null,
    val messageSuggestionsResult: MessageSuggestionsResult? = null,
    val channelMembersResult: MembersResult? = null,
    val recentFilesResult: RecentFilesResult? = null,
    val mentionsResult: MembersResult2? = null,
    val ugcResponseResult: UgcReasonsResult? = null,
    val linkPreviewResult: LinksResult? = null,
    val entitiesResult: EntitiesResult? = null,
    val blockedUserListResult: BlockedUsersResult? = null
)
