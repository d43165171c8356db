// Stand-in for the com.dorritro.commons library: asks for Android runtime permissions and reports
// the refused ones to a callback.
package com.dorritro.commons.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PermissionsRequester {
    private static final int REQUEST_CODE = 0x5E7;

    private final Activity mActivity;
    private final Fragment mFragment;
    private Callback mCallback;
    private ActivityResultLauncher<String[]> mLauncher;

    public interface Callback {
        /**
         * @param refusedPermissions the permissions not granted; empty when all are granted
         */
        void onRequestResult(List<String> refusedPermissions);
    }

    /**
     * The host activity forwards its onRequestPermissionsResult to this requester.
     */
    public PermissionsRequester(Activity activity) {
        mActivity = activity;
        mFragment = null;
    }

    /**
     * The answer comes back through the host activity's result registry, so the fragment need not
     * forward anything.
     */
    public PermissionsRequester(Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Asks for those of the permissions not yet granted; with none missing the callback is told
     * at once, with an empty list.
     */
    public void checkAndRequest(List<String> permissions) {
        Activity activity = mActivity != null ? mActivity : mFragment.requireActivity();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            report(missing);
            return;
        }
        String[] asked = missing.toArray(new String[0]);
        if (mActivity != null) {
            ActivityCompat.requestPermissions(mActivity, asked, REQUEST_CODE);
            return;
        }
        mLauncher = mFragment.requireActivity().getActivityResultRegistry().register(
                "PermissionsRequester#" + System.identityHashCode(this),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    mLauncher.unregister();
                    List<String> refused = new ArrayList<>();
                    for (String permission : asked) {
                        if (!Boolean.TRUE.equals(result.get(permission))) {
                            refused.add(permission);
                        }
                    }
                    report(refused);
                });
        mLauncher.launch(asked);
    }

    /**
     * Called by the host activity with its permission answer.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        report(refused);
    }

    private void report(List<String> refused) {
        mCallback.onRequestResult(refused);
    }
}
