package app.community;

/** Posted on the event bus when a member is blocked or unblocked elsewhere in the app. */
public class BlockedUserEvent {
    private final BlockedUser user;

    public BlockedUserEvent(BlockedUser user) { this.user = user; }

    public BlockedUser getUser() { return user; }
}
