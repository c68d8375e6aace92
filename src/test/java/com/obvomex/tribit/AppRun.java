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
import android.widget.Toast;

import com.obvomex.tribit.backend.BackendServer;
import com.obvomex.tribit.constant.SConfig;
import com.obvomex.tribit.device.DeviceStandIn;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command: runs the app from its launcher as a user would, against the back-end
 * stand-in on 127.0.0.1, following the steps given in the system property "steps" (separated by
 * ';'): click:ID_OR_TEXT, type:ID_OR_HINT=TEXT, back, wait:MS, restart (finishes every activity
 * and starts the launcher again, keeping the app's prefs and database). The property "account"
 * (EMAIL:PASSWORD) registers that account on the back-end stand-in first; "newUi" (true) sets
 * SConfig.IS_NEW_UI_SHOW as a build with that flag would. After each step it
 * prints the foreground activity, the visible texts and the toasts shown, and saves a screenshot
 * to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
  private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
  /** An activity started for a result: the activity that asked and the intent it started. */
  private final Map<Activity, Object[]> resultTo = new HashMap<>();
  private Application app;
  private int shot;
  private int toastsSeen;

  @Test
  public void runFromLauncher() throws Exception {
    BackendServer server = null;
    if (System.getProperty("tribit.server") == null) {
      server = BackendServer.start(0);
      System.setProperty("tribit.server", server.getBaseUrl());
    }
    try {
      app = RuntimeEnvironment.getApplication();
      SConfig.IS_NEW_UI_SHOW = Boolean.getBoolean("newUi"); // as a build with the flag set
      String device = System.getProperty("device"); // NAME or NAME@ADDRESS
      if (device != null) {
        int at = device.lastIndexOf('@');
        DeviceStandIn.putOnAir(at < 0 ? device : device.substring(0, at),
            at < 0 ? DeviceStandIn.DEFAULT_ADDRESS : device.substring(at + 1));
      }
      String account = System.getProperty("account"); // EMAIL:PASSWORD
      if (account != null) {
        register(server != null ? server.getBaseUrl() : System.getProperty("tribit.server"),
            account.substring(0, account.indexOf(':')), account.substring(account.indexOf(':') + 1));
      }
      launch();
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
      LeakCanaryInternals.installedRefWatcher = null; // TribitApp installs it once per process
    }
  }

  private void launch() throws InterruptedException {
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertNotNull("no launcher activity", launch);
    open(launch);
    settle();
  }

  /** Registers an account as the register screens do: e-mail code (read from the console), account. */
  private static void register(String base, String email, String password) throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream console = new ByteArrayOutputStream();
    System.setOut(new PrintStream(console, true));
    try {
      post(base, "api-user/thirdApi/tribit-users/resendVerCodeByRegTribit", "emailAccount", email);
    } finally {
      System.setOut(out);
    }
    Matcher code = Pattern.compile("\\b(\\d{6})\\b").matcher(console.toString());
    if (!code.find()) {
      throw new AssertionError("no e-mail code printed: " + console);
    }
    post(base, "api-user/thirdApi/tribit-users/checkEmailCodeTribit",
        "emailAccount", email, "mailCode", code.group(1));
    System.out.println("== account " + email + ": "
        + post(base, "api-user/thirdApi/tribit-users/saveUserAccountRegBySpNeTribit",
            "emailAccount", email, "password", password));
  }

  private static String post(String base, String path, String... fields) throws Exception {
    FormBody.Builder body = new FormBody.Builder();
    for (int i = 0; i < fields.length; i += 2) {
      body.add(fields[i], fields[i + 1]);
    }
    try (Response response = new OkHttpClient().newCall(
        new Request.Builder().url(base + path).post(body.build()).build()).execute()) {
      return response.body().string();
    }
  }

  private void perform(String step) throws InterruptedException {
    String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
    String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
    switch (verb) {
      case "click":
        View target = find(arg);
        if (target == null) {
          throw new AssertionError("no view '" + arg + "' on " + foreground().getClass().getName());
        }
        for (View up = target; !target.isClickable() && up.getParent() instanceof View; ) {
          up = (View) up.getParent(); // a tap on a label lands on its clickable row
          target = up.isClickable() ? up : target;
        }
        if (!target.isEnabled()) {
          throw new AssertionError("'" + arg + "' is disabled");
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
      case "restart":
        for (ActivityController<? extends Activity> controller : stack) {
          controller.get().finish();
          controller.pause().stop().destroy();
        }
        stack.clear();
        launch();
        break;
      case "allow": // the system permission dialog's "Allow"
        ShadowActivity.PermissionsRequest asked = shadowOf(foreground()).getLastRequestedPermission();
        if (asked == null) {
          throw new AssertionError("no permission asked on " + foreground().getClass().getName());
        }
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        ActivityController<? extends Activity> asking = stack.get(stack.size() - 1);
        asking.pause(); // the system dialog covers the screen, then closes with the answer
        asking.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            new int[asked.requestedPermissions.length]); // all PERMISSION_GRANTED (0)
        asking.resume();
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
        Activity caller = stack.isEmpty() ? null : foreground();
        IntentForResult forResult = caller == null ? null
            : shadowOf(caller).peekNextStartedActivityForResult();
        if (open(next) && forResult != null && forResult.intent.filterEquals(next)) {
          shadowOf(caller).getNextStartedActivityForResult();
          resultTo.put(foreground(), new Object[] {caller, forResult.intent});
        }
      }
      for (ActivityController<? extends Activity> c : stack) {
        Object[] asked = resultTo.get(c.get());
        if (asked != null && c.get().isFinishing()) {
          resultTo.remove(c.get());
          shadowOf((Activity) asked[0]).receiveResult((Intent) asked[1],
              shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        }
      }
      stack.removeIf(c -> c.get().isFinishing() || c.get().isDestroyed());
    }
  }

  /** Starts the activity intent names; one outside the app (a browser, settings) is only printed. */
  private boolean open(Intent intent) {
    if (intent.getComponent() == null
        || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
      System.out.println("== leaves the app: " + intent);
      return false;
    }
    try {
      Class<? extends Activity> type =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      stack.add(Robolectric.buildActivity(type, intent).setup());
      return true;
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
      List<View> byText = new ArrayList<>();
      findText(root, idOrText, byText);
      for (View view : byText) {
        if (view.isClickable()) {
          return view; // a button before a label with the same text
        }
      }
      if (!byText.isEmpty()) {
        return byText.get(0);
      }
    }
    return null;
  }

  private static void findText(View view, String text, List<View> found) {
    if (!view.isShown()) {
      return;
    }
    if (view instanceof EditText ? text.equals(String.valueOf(((EditText) view).getHint()))
        : view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      found.add(view);
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        findText(group.getChildAt(i), text, found);
      }
    }
  }

  private void report(String step) throws Exception {
    StringBuilder texts = new StringBuilder();
    for (View root : roots()) {
      collectTexts(root, texts);
    }
    System.out.println("== " + step + " -> " + foreground().getClass().getName());
    System.out.print(texts);
    List<Toast> toasts = shadowOf(app).getShownToasts();
    for (; toastsSeen < toasts.size(); toastsSeen++) {
      View view = toasts.get(toastsSeen).getView();
      View message = view == null ? null : view.findViewById(android.R.id.message);
      if (message instanceof TextView) {
        System.out.println("   toast: " + ((TextView) message).getText());
      }
    }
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
