package event;

/**
 * A request to install a downloaded apk.
 */
public class ApkInstallRequest {
    private final String path;
    private final boolean upgrade;

    /** upgrade: the app's own upgrade asks for it. */
    public ApkInstallRequest(String path, boolean upgrade) {
        this.path = path;
        this.upgrade = upgrade;
    }

    public String getPath() {
        return path;
    }
}
