package exception;

/**
 * The channel is in a blocked time.
 */
public class BlockedChannelException extends Exception {
    /**
     * The number of the channel that is in its blocked time.
     */
    private final int channelNum;

    public BlockedChannelException(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getChannelNum() {
        return channelNum;
    }
}
