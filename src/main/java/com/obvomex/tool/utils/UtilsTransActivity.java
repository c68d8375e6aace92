package com.obvomex.tool.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A transparent activity that hands its life to a TransActivityDelegate, so code outside any screen
 * can start an activity for a result (third-party sign-in and the like). It is declared in the
 * manifest with a translucent theme.
 */
public class UtilsTransActivity extends FragmentActivity {

    private static final String EXTRA_DELEGATE_ID = "com.obvomex.tool.utils.UtilsTransActivity.DELEGATE_ID";

    /**
     * Delegates of the started activities, by the id passed in the intent. An entry stays until its
     * activity is destroyed while finishing, so a recreated activity finds the same delegate.
     */
    private static final Map<Integer, TransActivityDelegate> DELEGATES = new HashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private TransActivityDelegate delegate;

    /**
     * Starts a new UtilsTransActivity run by delegate, from the top activity or, when none is
     * alive, from the Application in a new task.
     */
    public static void start(TransActivityDelegate delegate) {
        int id = NEXT_ID.incrementAndGet();
        synchronized (DELEGATES) {
            DELEGATES.put(id, delegate);
        }
        Activity top = ActivityUtils.getTopActivity();
        Context context = top != null ? top : Utils.getApp();
        Intent intent = new Intent(context, UtilsTransActivity.class);
        intent.putExtra(EXTRA_DELEGATE_ID, id);
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        int id = getIntent().getIntExtra(EXTRA_DELEGATE_ID, -1);
        synchronized (DELEGATES) {
            delegate = DELEGATES.get(id);
        }
        super.onCreate(savedInstanceState);
        if (delegate == null) {
            // Nothing to run, e.g. after the process was recreated.
            finish();
            return;
        }
        delegate.onCreated(this, savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (delegate != null) {
            delegate.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (delegate != null) {
            delegate.onDestroy(this);
        }
        if (isFinishing()) {
            int id = getIntent().getIntExtra(EXTRA_DELEGATE_ID, -1);
            synchronized (DELEGATES) {
                DELEGATES.remove(id);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * What a started UtilsTransActivity does. Every method does nothing by default.
     */
    public abstract static class TransActivityDelegate {

        public void onCreated(UtilsTransActivity activity, Bundle savedInstanceState) {
        }

        public void onActivityResult(UtilsTransActivity activity, int requestCode, int resultCode, Intent data) {
        }

        public void onDestroy(UtilsTransActivity activity) {
        }
    }
}
