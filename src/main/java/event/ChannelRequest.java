package event;

/**
 * Posted on the event bus by the blocked-programme watch: whether the channel's current programme may not be played.
 */
public class ChannelRequest {
    private final boolean blocked;
    /**
     * The number of the channel that the verdict is for.
     */
    private final int num;

    public ChannelRequest(boolean blocked, int num) {
        this.blocked = blocked;
        this.num = num;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public int getNum() {
        return num;
    }
}
