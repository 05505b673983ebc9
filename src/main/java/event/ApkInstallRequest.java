package event;

/**
 * A request to install a downloaded apk: handed to the screen, or posted on the event bus for the screen in front.
 * The install reads the file only; the flags that the senders pass (the upgrade's, the remote and background
 * downloads') are not read by it.
 */
public class ApkInstallRequest {
    /**
     * The path is the only state kept; both constructors drop their flags.
     */
    private final String path;

    public ApkInstallRequest(String path, boolean upgrade) {
        this.path = path;
    }

    public ApkInstallRequest(String path, boolean upgrade, boolean remote) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
