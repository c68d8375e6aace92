// Stand-in for the Logcat viewer library: an activity listing this app's log lines, filtered by level.
package com.hjq.logcat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the log of this process with "logcat -d" on a worker thread and shows it, newest last.
 * The spinner picks the lowest level shown, one of ARRAY_LOG_LEVEL.
 */
public final class LogcatActivity extends Activity {

    /** Log levels from lowest to highest, as logcat prints them (V D I W E). */
    public static final String[] ARRAY_LOG_LEVEL = {"Verbose", "Debug", "Info", "Warn", "Error"};

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mLines = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private int mLevel;
    /** Bumped on each load, so an older read that finishes late is dropped. */
    private int mLoadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Spinner spinner = new Spinner(this);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, ARRAY_LOG_LEVEL));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                if (position != mLevel) {
                    mLevel = position;
                    load();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        root.addView(spinner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(this);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setFastScrollEnabled(true);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mLines);
        listView.setAdapter(mAdapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(root);
        load();
    }

    private void load() {
        final String level = ARRAY_LOG_LEVEL[mLevel].substring(0, 1);
        final int load = ++mLoadCount;
        new Thread(() -> {
            List<String> lines = new ArrayList<>();
            try {
                java.lang.Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "threadtime",
                        "--pid=" + Process.myPid(), "*:" + level});
                try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        lines.add(line);
                    }
                }
            } catch (IOException e) {
                lines.add(e.toString());
            }
            mHandler.post(() -> {
                if (load != mLoadCount || isDestroyed()) {
                    return;
                }
                mLines.clear();
                mLines.addAll(lines);
                mAdapter.notifyDataSetChanged();
            });
        }, "logcat-reader").start();
    }
}
