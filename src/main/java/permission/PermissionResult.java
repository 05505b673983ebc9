package permission;

/**
 * The answer to a permission request: all granted, or refused where asking again may still help.
 */
public class PermissionResult {
    public final boolean granted;
    public final boolean shouldRetry;

    public PermissionResult(boolean granted, boolean shouldRetry) {
        this.granted = granted;
        this.shouldRetry = shouldRetry;
    }
}
