package event;

/**
 * The event bus request to install a downloaded apk.
 */
public class ApkInstallRequest {
    private final String path;
    private final boolean force;
    private final boolean silent;

    public ApkInstallRequest(String path, boolean force, boolean silent) {
        this.path = path;
        this.force = force;
        this.silent = silent;
    }

    public String getPath() {
        return path;
    }
}
