/*
 * Asks for several runtime permissions in one system prompt and reports one combined result.
 * permissions() sets the list, and request() then registers a single-use launcher, launches it,
 * and in the callback folds each permission's answer into a PermissionResult. The activity must be
 * a ComponentActivity, or the constructor's cast fails.
 */
package permission;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;

import java.util.Map;

/**
 * Asks the system for runtime permissions and hands the answer to the observer (at once when all are granted).
 */
public class PermissionRequest {
    private final ComponentActivity activity;
    private String[] permissions = new String[0];

    public PermissionRequest(Activity activity) {
        this.activity = (ComponentActivity) activity;
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(Observer<PermissionResult> observer) {
        // A one-element array lets the callback reach its own launcher, which is only assigned
        // after register returns.
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("permission_request",
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> results) -> {
                    // Registered through the registry without a lifecycle owner, so it is
                    // unregistered by hand, which frees the fixed key.
                    launcher[0].unregister();
                    boolean granted = true;
                    boolean rationale = false;
                    for (String permission : permissions) {
                        // A permission missing from the results counts as denied.
                        if (Boolean.TRUE.equals(results.get(permission))) continue;
                        granted = false;
                        // One denied permission that may still be explained is enough to set
                        // rationale.
                        rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                    }
                    observer.onChanged(new PermissionResult(granted, rationale));
                });
        launcher[0].launch(permissions);
    }
}
