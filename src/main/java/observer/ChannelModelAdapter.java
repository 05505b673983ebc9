package observer;

/**
 * Told when the stored channels have been reported.
 */
public class ChannelModelAdapter {
    /**
     * Does nothing here; a subclass overrides it to react.
     */
    public void onChanged() {
    }
}
