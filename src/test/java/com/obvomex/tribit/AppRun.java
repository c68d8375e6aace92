package com.obvomex.tribit;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obvomex.tribit.backend.BackendServer;
import com.obvomex.tribit.device.DeviceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command: runs the app from its launcher as a user would, against the back-end
 * stand-in on 127.0.0.1, following the steps given in the system property "steps" (separated by
 * ';'): click:ID_OR_TEXT, type:ID=TEXT, back, wait:MS. After each step it prints the foreground
 * activity and the visible texts, and saves a screenshot to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
  private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
  private Application app;
  private int shot;

  @Test
  public void runFromLauncher() throws Exception {
    BackendServer server = null;
    if (System.getProperty("tribit.server") == null) {
      server = BackendServer.start(0);
      System.setProperty("tribit.server", server.getBaseUrl());
    }
    try {
      app = RuntimeEnvironment.getApplication();
      String device = System.getProperty("device"); // NAME or NAME@ADDRESS
      if (device != null) {
        int at = device.lastIndexOf('@');
        DeviceStandIn.putOnAir(at < 0 ? device : device.substring(0, at),
            at < 0 ? DeviceStandIn.DEFAULT_ADDRESS : device.substring(at + 1));
      }
      Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      assertNotNull("no launcher activity", launch);
      open(launch);
      settle();
      report("start");
      String steps = System.getProperty("steps", "");
      for (String step : steps.split(";")) {
        step = step.trim();
        if (step.isEmpty()) {
          continue;
        }
        perform(step);
        settle();
        report(step);
      }
    } finally {
      if (server != null) {
        server.stop();
      }
    }
  }

  private void perform(String step) {
    String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
    String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
    switch (verb) {
      case "click":
        View target = find(arg);
        if (target == null) {
          throw new AssertionError("no view '" + arg + "' on " + foreground().getClass().getName());
        }
        target.performClick();
        break;
      case "type":
        String name = arg.substring(0, arg.indexOf('='));
        View field = find(name);
        if (!(field instanceof EditText)) {
          throw new AssertionError("no text field '" + name + "'");
        }
        ((EditText) field).setText(arg.substring(arg.indexOf('=') + 1));
        break;
      case "back":
        foreground().onBackPressed();
        break;
      case "wait":
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
        break;
      default:
        throw new AssertionError("unknown step " + step);
    }
  }

  /** Lets timers, network answers and started activities run. */
  private void settle() throws InterruptedException {
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(30);
      Intent next;
      while ((next = shadowOf(app).getNextStartedActivity()) != null) {
        open(next);
      }
      stack.removeIf(c -> c.get().isFinishing() || c.get().isDestroyed());
    }
  }

  private void open(Intent intent) {
    try {
      Class<? extends Activity> type =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      stack.add(Robolectric.buildActivity(type, intent).setup());
    } catch (ClassNotFoundException e) {
      throw new AssertionError("activity not built: " + intent.getComponent(), e);
    }
  }

  private Activity foreground() {
    return stack.get(stack.size() - 1).get();
  }

  private List<View> roots() {
    List<View> roots = new ArrayList<>();
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog.isShowing() && dialog.getWindow() != null) {
        roots.add(0, dialog.getWindow().getDecorView());
      }
    }
    roots.add(foreground().getWindow().getDecorView());
    return roots;
  }

  private View find(String idOrText) {
    int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
    for (View root : roots()) {
      View byId = id != 0 ? root.findViewById(id) : null;
      if (byId != null && byId.isShown()) {
        return byId;
      }
      View byText = findText(root, idOrText);
      if (byText != null) {
        return byText;
      }
    }
    return null;
  }

  private static View findText(View view, String text) {
    if (!view.isShown()) {
      return null;
    }
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = findText(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private void report(String step) throws Exception {
    StringBuilder texts = new StringBuilder();
    for (View root : roots()) {
      collectTexts(root, texts);
    }
    System.out.println("== " + step + " -> " + foreground().getClass().getName());
    System.out.println(texts);
    View decor = foreground().getWindow().getDecorView();
    int width = Math.max(decor.getWidth(), 1);
    int height = Math.max(decor.getHeight(), 1);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    for (View root : roots()) {
      if (root != decor) {
        root.draw(new Canvas(bitmap));
      }
    }
    File dir = new File("target/screens");
    dir.mkdirs();
    File png = new File(dir, String.format("%02d.png", shot++));
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("   screenshot " + png.getPath());
  }

  private static void collectTexts(View view, StringBuilder out) {
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.append("   [").append(((TextView) view).getText()).append("]\n");
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collectTexts(group.getChildAt(i), out);
      }
    }
  }
}
