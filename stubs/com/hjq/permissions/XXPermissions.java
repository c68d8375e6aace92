// Stand-in for the XXPermissions library: runtime permission requests on ContextCompat/ActivityCompat through a headless fragment.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * XXPermissions.with(context).permission(...).interceptor(...).description(...).request(callback).
 * Permissions already granted, or not asked for at runtime on this Android version, count as
 * granted at once; the others are asked for through a fragment added to the context's activity
 * (all-files access through its settings screen). The description is shown while the system
 * asks, the interceptor runs when something was denied, then the callback gets the result on the
 * main thread.
 */
public final class XXPermissions {

    private static final int REQUEST_RUNTIME = 1025;
    private static final int REQUEST_MANAGE_STORAGE = 1026;

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();
    private OnPermissionInterceptor mInterceptor;
    private OnPermissionDescription mDescription;

    private XXPermissions(Context context) {
        mContext = context;
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (permission != null && !mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
        return this;
    }

    public XXPermissions interceptor(OnPermissionInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    public XXPermissions description(OnPermissionDescription description) {
        mDescription = description;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        start((granted, denied, never) -> {
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, never);
            }
        });
    }

    public void request(OnPermissionResultCallback callback) {
        start((granted, denied, never) -> callback.onResult(granted, denied));
    }

    private interface Result {
        void deliver(List<String> granted, List<String> denied, boolean never);
    }

    private void start(Result result) {
        List<String> permissions = new ArrayList<>(mPermissions);
        Activity activity = findActivity(mContext);
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(mContext, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || !(activity instanceof FragmentActivity)
                || ((FragmentActivity) activity).getSupportFragmentManager().isDestroyed()) {
            finish(activity, permissions, result);
            return;
        }
        if (mDescription != null) {
            mDescription.onRequestPermissionStart(activity, missing);
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mMissing = missing;
        fragment.mOnDone = () -> {
            if (mDescription != null) {
                mDescription.onRequestPermissionEnd(activity, missing);
            }
            finish(activity, permissions, result);
        };
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName())
                .commitAllowingStateLoss(); // also from inside a fragment's own transaction
    }

    private void finish(@Nullable Activity activity, List<String> permissions, Result result) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : permissions) {
            if (isGranted(mContext, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                never |= activity == null || isDoNotAskAgain(activity, permission);
            }
        }
        if (!denied.isEmpty() && mInterceptor != null && activity != null) {
            mInterceptor.deniedPermissionRequest(activity, permissions, denied, never);
        }
        result.deliver(granted, denied, never);
    }

    private static boolean isSpecial(String permission) {
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * The runtime permissions that stand for a permission on this Android version: none for a
     * permission that is not asked for at runtime here (granted at install), the older storage
     * permission for media and all-files access on versions before them.
     */
    private static List<String> runtimeNames(String permission) {
        int sdk = Build.VERSION.SDK_INT;
        switch (permission) {
            case Manifest.permission.BLUETOOTH_SCAN:
            case Manifest.permission.BLUETOOTH_CONNECT:
            case Manifest.permission.BLUETOOTH_ADVERTISE:
                return sdk >= Build.VERSION_CODES.S ? Collections.singletonList(permission) : Collections.emptyList();
            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.READ_MEDIA_VIDEO:
                return Collections.singletonList(sdk >= Build.VERSION_CODES.TIRAMISU
                        ? permission : Manifest.permission.READ_EXTERNAL_STORAGE);
            case Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED:
                if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    return Collections.singletonList(permission);
                }
                return Collections.singletonList(sdk >= Build.VERSION_CODES.TIRAMISU
                        ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
            case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                // From Android 11 this is granted in its settings screen (see isSpecial).
                return java.util.Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            default:
                return Collections.singletonList(permission);
        }
    }

    private static boolean isGranted(Context context, String permission) {
        if (isSpecial(permission)) {
            return Environment.isExternalStorageManager();
        }
        for (String name : runtimeNames(permission)) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean isDoNotAskAgain(Activity activity, String permission) {
        if (isSpecial(permission)) {
            return true;
        }
        for (String name : runtimeNames(permission)) {
            if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, name)) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Headless fragment that asks for the missing permissions and removes itself when answered.
     * Recreated by the system after a configuration change it has no request and just goes away.
     */
    public static final class PermissionFragment extends Fragment {

        List<String> mMissing;
        Runnable mOnDone;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mMissing == null) {
                remove();
                return;
            }
            for (String permission : mMissing) {
                if (isSpecial(permission)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                            Uri.parse("package:" + requireContext().getPackageName()));
                    try {
                        startActivityForResult(intent, REQUEST_MANAGE_STORAGE);
                        return;
                    } catch (android.content.ActivityNotFoundException e) {
                        break;
                    }
                }
            }
            requestRuntime();
        }

        @SuppressWarnings("deprecation")
        private void requestRuntime() {
            Set<String> names = new LinkedHashSet<>();
            for (String permission : mMissing) {
                if (!isSpecial(permission)) {
                    for (String name : runtimeNames(permission)) {
                        if (ContextCompat.checkSelfPermission(requireContext(), name) != PackageManager.PERMISSION_GRANTED) {
                            names.add(name);
                        }
                    }
                }
            }
            if (names.isEmpty()) {
                done();
            } else {
                requestPermissions(names.toArray(new String[0]), REQUEST_RUNTIME);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_MANAGE_STORAGE) {
                requestRuntime();
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == REQUEST_RUNTIME) {
                done();
            }
        }

        private void done() {
            Runnable onDone = mOnDone;
            mOnDone = null;
            remove();
            if (onDone != null) {
                onDone.run();
            }
        }

        private void remove() {
            if (isAdded() && !getParentFragmentManager().isDestroyed()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
