package com.obvomex.tool.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Starting activities and reading the activity stack that Utils keeps.
 */
public final class ActivityUtils {

    private static final String RESULT_FRAGMENT_TAG = "com.obvomex.tool.utils.ActivityUtils.ResultFragment";

    private ActivityUtils() {
    }

    /**
     * The activity on top of the app's stack, or null when no activity is alive.
     */
    public static Activity getTopActivity() {
        return Utils.getTopActivity();
    }

    /**
     * True while the resumed activity is the one named by className, given either as
     * Activity.getLocalClassName() or as the full class name.
     */
    public static boolean isForeground(Context context, String className) {
        Activity resumed = Utils.getResumedActivity();
        if (resumed == null || className == null) {
            return false;
        }
        return className.equals(resumed.getLocalClassName()) || className.equals(resumed.getClass().getName());
    }

    public static void startActivity(Class<? extends Activity> clz) {
        Context context = getTopActivityOrApp();
        startActivity(new Intent(context, clz));
    }

    /**
     * Starts clz with extras as its intent extras.
     */
    public static void startActivity(Bundle extras, Class<? extends Activity> clz) {
        Context context = getTopActivityOrApp();
        Intent intent = new Intent(context, clz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Starts from the top activity, or from the Application in a new task when no activity is
     * alive.
     */
    public static void startActivity(Intent intent) {
        Activity top = getTopActivity();
        if (top != null) {
            top.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getApp().startActivity(intent);
        }
    }

    /**
     * Starts intent from activity and reports its result to callback: onSuccess with the result
     * data when the result is RESULT_OK and carries data, onCancel otherwise. A headless fragment
     * added to activity receives the result and removes itself.
     */
    public static void startActivityForResult(FragmentActivity activity, Intent intent, ResultCallback callback) {
        ResultFragment fragment = new ResultFragment();
        fragment.intent = intent;
        fragment.callback = callback;
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(fragment, RESULT_FRAGMENT_TAG)
                .commitNowAllowingStateLoss();
    }

    private static Context getTopActivityOrApp() {
        Activity top = getTopActivity();
        return top != null ? top : Utils.getApp();
    }

    public interface ResultCallback {
        void onSuccess(Intent data);

        void onCancel();
    }

    /**
     * Must stay public with a no-argument constructor, so the FragmentManager can recreate it. A
     * recreated fragment has lost its callback and only removes itself when the result comes.
     */
    public static class ResultFragment extends Fragment {
        private static final int REQUEST_CODE = 0x0A11;

        private Intent intent;
        private ResultCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null && intent != null) {
                startActivityForResult(intent, REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            FragmentManager fragmentManager = getParentFragmentManager();
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
            ResultCallback resultCallback = callback;
            callback = null;
            if (resultCallback == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK && data != null) {
                resultCallback.onSuccess(data);
            } else {
                resultCallback.onCancel();
            }
        }
    }
}
