// Stand-in for the maker's permission helper: asks for runtime permissions and reports the result.
package oms.mmc.permissionshelper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionsHelper {
    private PermissionsListener listener;
    private Activity activity;

    public void setPermissionsListener(PermissionsListener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        List<String> missing = missing(permissions);
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onGranted();
            }
        } else {
            fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    public void requestPermissions(Activity activity, int requestCode, String... permissions) {
        List<String> missing = missing(permissions);
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onGranted();
            }
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /** As requestPermissions; the rationale texts are shown by the system's own prompt here. */
    public void requestPermissionsWithRationale(Fragment fragment, int requestCode, String[] rationale, String... permissions) {
        requestPermissions(fragment, requestCode, permissions);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied.toArray(new String[0]));
        }
    }

    private List<String> missing(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (activity == null || ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        return missing;
    }
}
