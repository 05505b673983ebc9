package permission;

/**
 * The answer to a permission request: all granted, or denied and whether the system would still ask again.
 */
public class PermissionResult {
    public final boolean granted;
    /**
     * Set only from denied permissions; always false when granted is true.
     */
    public final boolean shouldShowRationale;

    public PermissionResult(boolean granted, boolean shouldShowRationale) {
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }
}
