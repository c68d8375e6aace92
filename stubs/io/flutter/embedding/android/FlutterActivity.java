// Stand-in for the Flutter embedding (io.flutter): FlutterActivity, an activity that takes or makes a FlutterEngine and lets subclasses register their channels on it; no Dart UI is drawn.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends ComponentActivity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(this);
            String route = getInitialRoute();
            if (route != null) flutterEngine.getNavigationChannel().setInitialRoute(route);
        }
        configureFlutterEngine(flutterEngine);
        setContentView(new FrameLayout(this));
    }

    public Context getContext() {
        return this;
    }

    /** An engine to use (for example a cached one); null makes the activity create its own. */
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    /** Called once the engine is known, to register plugins and channels on it. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** The first route of a new engine: the intent's "route" extra, else "/". */
    public String getInitialRoute() {
        String route = getIntent() != null ? getIntent().getStringExtra("route") : null;
        return route != null ? route : "/";
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
