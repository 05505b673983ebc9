package permission;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Map;

import observer.ChannelModelObserver;

/**
 * Asks the viewer for runtime permissions and hands the answer to the callback.
 */
public class PermissionRequest {
    private final ComponentActivity activity;
    private String[] permissions = new String[0];

    public PermissionRequest(android.app.Activity activity) {
        this.activity = (ComponentActivity) activity;
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Asks for the permissions not granted yet; the callback gets the answer. */
    public void callback(ChannelModelObserver<PermissionResult> callback) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onResult(new PermissionResult(true, false));
            return;
        }
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        launcher[0] = activity.getActivityResultRegistry().register("permission_request",
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> answers) -> {
                    launcher[0].unregister();
                    boolean all = !answers.containsValue(false);
                    boolean retry = false;
                    for (String permission : permissions) {
                        retry |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                    }
                    callback.onResult(new PermissionResult(all, !all && retry));
                });
        ((ActivityResultLauncher<String[]>) launcher[0]).launch(permissions);
    }
}
