package com.obvomex.tribit;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.obvomex.tribit.backend.BackendServer;
import com.obvomex.tribit.constant.SConfig;
import com.obvomex.tribit.device.DeviceStandIn;
import com.obvomex.tribit.moduledevice.DeviceScreensKt;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command: runs the app from its launcher as a user would, against the back-end
 * stand-in on 127.0.0.1, following the steps given in the system property "steps" (separated by
 * ';'): click:ID_OR_TEXT, type:ID_OR_HINT=TEXT ({code}: the e-mail code last sent, {code:N} its Nth digit), back, wait:MS, allow, battery:N, bluetooth:on|off,
 * device:on|off, restart (finishes every activity and starts the launcher again, keeping the app's
 * prefs and database). Activities go through their lifecycle as on a phone of 360x800 dp whose
 * Bluetooth is on and whose battery is at 85% until a step changes them. The property "account"
 * (EMAIL:PASSWORD) registers that account on the back-end stand-in first; "newUi" (true) sets
 * SConfig.IS_NEW_UI_SHOW as a build with that flag would. After each step it prints the foreground
 * activity, the visible texts (Compose ones too, and a web page's address) and the toasts shown,
 * and saves a screenshot to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class AppRun {
  private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
  private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
  /** An activity started for a result: the activity that asked and the intent it started. */
  private final Map<Activity, Object[]> resultTo = new HashMap<>();
  /** Activities below the top: paused only (under a translucent one) or also stopped. */
  private final Set<Activity> paused = new HashSet<>();
  private final Set<Activity> stopped = new HashSet<>();
  /** The system permission dialog showing: the activity that asked and its request. */
  private Object[] asking;
  private DeviceStandIn standIn;
  /** What the run prints, where the back-end stand-in's e-mail codes are read as a user reads mail. */
  private final ByteArrayOutputStream console = new ByteArrayOutputStream();
  private Application app;
  private int shot;
  private int toastsSeen;
  /** The phone's camera app showing: the activity that asked and the capture intent. */
  private Object[] camera;

  @Test
  public void runFromLauncher() throws Exception {
    PrintStream out = System.out;
    System.setOut(new PrintStream(new OutputStream() {
      @Override
      public void write(int b) {
        out.write(b);
        console.write(b);
      }

      @Override
      public void write(byte[] b, int off, int len) {
        out.write(b, off, len);
        console.write(b, off, len);
      }
    }, true));
    BackendServer server = null;
    if (System.getProperty("tribit.server") == null) {
      server = BackendServer.start(0);
      System.setProperty("tribit.server", server.getBaseUrl());
    }
    try {
      app = RuntimeEnvironment.getApplication();
      PhoneCamera.install(app);
      SConfig.IS_NEW_UI_SHOW = Boolean.getBoolean("newUi"); // as a build with the flag set
      perform("battery:85");
      DeviceStandIn.setBluetooth(true); // the phone's Bluetooth is on, as the app hears it
      DeviceStandIn.startHost();
      DeviceScreensKt.connectDownloadService(); // FileDownloader's service, bound as Android would
      String device = System.getProperty("device"); // NAME or NAME@ADDRESS
      if (device != null) {
        int at = device.lastIndexOf('@');
        standIn = DeviceStandIn.putOnAir(at < 0 ? device : device.substring(0, at),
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
      System.setOut(out);
      if (server != null) {
        server.stop();
      }
      LeakCanaryInternals.installedRefWatcher = null; // TribitApp installs it once per process
    }
  }

  private void launch() throws Exception {
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertNotNull("no launcher activity", launch);
    open(launch);
    settle();
  }

  /** Registers an account as the register screens do: e-mail code (read from the console), account. */
  private void register(String base, String email, String password) throws Exception {
    post(base, "api-user/thirdApi/tribit-users/resendVerCodeByRegTribit", "emailAccount", email);
    post(base, "api-user/thirdApi/tribit-users/checkEmailCodeTribit",
        "emailAccount", email, "mailCode", mailCode());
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

  /** The last e-mail verification code the back-end stand-in printed. */
  private String mailCode() {
    Matcher found = Pattern.compile("code for .*: (\\d{6})").matcher(console.toString());
    String code = null;
    while (found.find()) {
      code = found.group(1);
    }
    if (code == null) {
      throw new AssertionError("no e-mail code printed");
    }
    return code;
  }

  private void perform(String step) throws Exception {
    String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
    String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
    switch (verb) {
      case "click":
        click(arg);
        break;
      case "type":
        String name = arg.substring(0, arg.indexOf('='));
        View field = find(name);
        if (!(field instanceof EditText)) {
          throw new AssertionError("no text field '" + name + "'");
        }
        String text = arg.substring(arg.indexOf('=') + 1);
        ((EditText) field).setText(text.equals("{code}") ? mailCode() // the code e-mailed, or its Nth digit
            : text.matches("\\{code:[1-6]}") ? mailCode().substring(text.charAt(6) - '1', text.charAt(6) - '0') : text);
        break;
      case "back": // goes to the window on top: a dialog, else the activity
        if (dialogs().isEmpty()) { // the key goes through the window first, as on a phone: a popup shown in the page takes it
          foreground().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
          foreground().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
          dialogs().get(0).onBackPressed();
        }
        break;
      case "restart":
        for (ActivityController<? extends Activity> controller : stack) {
          controller.get().finish();
          controller.close();
        }
        stack.clear();
        paused.clear();
        stopped.clear();
        asking = null;
        launch();
        break;
      case "allow": // the system permission dialog's "Allow"
        if (asking == null) {
          throw new AssertionError("no permission asked on " + foreground().getClass().getName());
        }
        shadowOf(app).grantPermissions(((Intent) asking[1]).getStringArrayExtra(NAMES));
        answer();
        break;
      case "battery": // the phone's battery, in percent
        shadowOf(app.getSystemService(BatteryManager.class))
            .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, Integer.parseInt(arg));
        break;
      case "bluetooth": // the phone's Bluetooth switch
        DeviceStandIn.setBluetooth(arg.equals("on"));
        break;
      case "device": // the device stand-in's power button
        if (standIn == null) {
          throw new AssertionError("no --device on the air");
        }
        if (arg.equals("on")) {
          standIn.powerOn();
        } else {
          standIn.powerOff();
        }
        break;
      case "camera": // the camera app takes a picture and returns to the app
        if (camera == null) {
          throw new AssertionError("no camera open");
        }
        shadowOf((Activity) camera[0]).receiveResult((Intent) camera[1], Activity.RESULT_OK,
            PhoneCamera.shoot(app, (Intent) camera[1]));
        camera = null;
        break;
      case "wait":
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
        break;
      default:
        throw new AssertionError("unknown step " + step);
    }
  }

  /**
   * Lets timers, network answers and started activities run. While an HTTP call that the app started
   * is running, it waits in real time (up to 10 s) until its answer is on the main looper.
   */
  private void settle() throws Exception {
    long until = System.currentTimeMillis() + 10_000;
    for (int i = 0; i < 30 || httpRunning() && System.currentTimeMillis() < until; i++) {
      while (httpRunning() && System.currentTimeMillis() < until) {
        Thread.sleep(10);
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(30);
      List<Intent> started = new ArrayList<>(); // oldest first
      List<IntentForResult> forResults = new ArrayList<>();
      for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
        started.add(0, next);
      }
      for (IntentForResult next; !stack.isEmpty()
          && (next = shadowOf(foreground()).getNextStartedActivityForResult()) != null; ) {
        forResults.add(next);
      }
      for (Intent next : started) {
        Activity caller = stack.isEmpty() ? null : foreground();
        IntentForResult forResult = null;
        for (IntentForResult r : forResults) {
          forResult = r.intent.filterEquals(next) ? r : forResult;
        }
        forResults.remove(forResult);
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
          ask(caller, next);
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction()) && forResult != null) {
          camera = new Object[] {caller, forResult.intent};
          System.out.println("== the camera app opens");
        } else if (open(next) && forResult != null) {
          resultTo.put(foreground(), new Object[] {caller, forResult.intent});
        }
      }
      closeFinished();
    }
  }

  /** Whether an EasyHttp call is on its way: its thread posts the answer to the main looper as it ends. */
  private static boolean httpRunning() throws ReflectiveOperationException {
    Field executor = Class.forName("com.hjq.http.request.HttpRequest").getDeclaredField("EXECUTOR");
    executor.setAccessible(true);
    return ((ThreadPoolExecutor) executor.get(null)).getActiveCount() > 0;
  }

  /** Destroys finished activities; when the top one went, the one below comes back first. */
  private void closeFinished() {
    ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
    List<ActivityController<? extends Activity>> done = new ArrayList<>();
    for (ActivityController<? extends Activity> c : stack) {
      if (c.get().isFinishing() || c.get().isDestroyed()) {
        done.add(c);
      }
    }
    if (done.contains(top) && !paused.remove(top.get())) {
      top.pause();
    }
    stack.removeAll(done);
    boolean uncover = done.contains(top) && !stack.isEmpty();
    if (uncover && stopped.remove(foreground())) {
      stack.get(stack.size() - 1).restart();
    }
    for (ActivityController<? extends Activity> c : done) {
      Object[] asked = resultTo.remove(c.get());
      if (asked != null) {
        shadowOf((Activity) asked[0]).receiveResult((Intent) asked[1],
            shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
      }
    }
    if (uncover) {
      paused.remove(foreground());
      stack.get(stack.size() - 1).resume().topActivityResumed(true);
    }
    for (ActivityController<? extends Activity> c : done) {
      paused.remove(c.get());
      stopped.remove(c.get());
      c.close();
    }
  }

  /** The system permission dialog: shown over the asking screen, or answered at once when all is granted. */
  private void ask(Activity caller, Intent request) {
    asking = new Object[] {caller, request};
    for (String name : request.getStringArrayExtra(NAMES)) {
      if (app.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
        System.out.println("== the system asks: " + String.join(", ", request.getStringArrayExtra(NAMES)));
        if (caller == foreground() && paused.add(caller)) {
          stack.get(stack.size() - 1).pause();
        }
        return;
      }
    }
    answer();
  }

  /** The permission dialog closes: the asking screen gets the answer and comes back. */
  private void answer() {
    Activity caller = (Activity) asking[0];
    Intent request = (Intent) asking[1];
    asking = null;
    String[] names = request.getStringArrayExtra(NAMES);
    int[] results = new int[names.length];
    for (int i = 0; i < names.length; i++) {
      results[i] = app.checkSelfPermission(names[i]);
    }
    shadowOf(caller).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(NAMES, names)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    if (!stack.isEmpty() && caller == foreground() && paused.remove(caller)) {
      stack.get(stack.size() - 1).resume();
    }
  }

  /** Starts the activity intent names; one outside the app (a browser, settings) is only printed. */
  private boolean open(Intent intent) {
    if (intent.getComponent() == null
        || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
      System.out.println("== leaves the app: " + intent);
      return false;
    }
    Class<? extends Activity> type;
    try {
      type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    } catch (ClassNotFoundException e) {
      throw new AssertionError("activity not built: " + intent.getComponent(), e);
    }
    List<ActivityController<? extends Activity>> below = new ArrayList<>(stack);
    ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
    if (top != null && !paused.contains(top.get()) && !stopped.contains(top.get())) {
      top.pause();
      paused.add(top.get());
    }
    ActivityController<? extends Activity> opened = Robolectric.buildActivity(type, intent).setup();
    stack.add(opened);
    int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    if ((intent.getFlags() & clear) == clear) {
      for (ActivityController<? extends Activity> c : below) {
        c.get().finish(); // the task is cleared below the new activity
      }
    }
    TypedArray window = opened.get().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
    if (top != null && paused.contains(top.get()) && !window.getBoolean(0, false)) {
      top.stop();
      paused.remove(top.get());
      stopped.add(top.get());
    }
    window.recycle();
    return true;
  }

  private Activity foreground() {
    return stack.get(stack.size() - 1).get();
  }

  /** The dialogs showing over the foreground activity, the last shown first. */
  private List<Dialog> dialogs() {
    List<Dialog> shown = new ArrayList<>();
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      Context owner = dialog.getContext();
      while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
        owner = ((ContextWrapper) owner).getBaseContext();
      }
      if (dialog.isShowing() && dialog.getWindow() != null
          && (!(owner instanceof Activity) || owner == foreground())) {
        shown.add(0, dialog); // another activity's dialogs went with its window
      }
    }
    return shown;
  }

  private List<View> roots() {
    List<View> roots = new ArrayList<>();
    for (Dialog dialog : dialogs()) {
      roots.add(dialog.getWindow().getDecorView());
    }
    roots.add(foreground().getWindow().getDecorView());
    return roots;
  }

  /** Taps a view, a link in a text or a Compose node by id or text, scrolling down to it first. */
  private void click(String arg) {
    for (int page = 0; page < 30; page++) {
      View target = find(arg);
      if (target != null) {
        if (!target.isClickable() && target.getParent() instanceof ViewGroup) {
          ViewGroup row = (ViewGroup) target.getParent(); // a label drawn over a clickable view: the tap falls through to it
          Rect label = new Rect();
          target.getHitRect(label);
          for (int i = row.getChildCount() - 1; i >= 0 && !target.isClickable(); i--) {
            View under = row.getChildAt(i);
            Rect hit = new Rect();
            under.getHitRect(hit);
            target = under.isClickable() && under.isShown() && hit.contains(label.centerX(), label.centerY()) ? under : target;
          }
        }
        for (View up = target; !target.isClickable() && up.getParent() instanceof View; ) {
          up = (View) up.getParent(); // a tap on a label lands on its clickable row
          target = up.isClickable() ? up : target;
        }
        if (!target.isEnabled()) {
          throw new AssertionError("'" + arg + "' is disabled");
        }
        if (target.getWidth() == 0 || target.getHeight() == 0) {
          throw new AssertionError("'" + arg + "' has no size on screen"); // a phone's user could not tap it
        }
        if (!target.getGlobalVisibleRect(new Rect())) {
          target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()), true);
        }
        target.performClick();
        return;
      }
      for (View root : roots()) {
        if (tapLink(root, arg)) {
          return;
        }
      }
      for (SemanticsNode node : composeNodes(roots(), new ArrayList<>())) {
        for (SemanticsNode up = node; up != null && composeTexts(node).contains(arg); up = up.getParent()) {
          AccessibilityAction<kotlin.jvm.functions.Function0<Boolean>> onClick =
              SemanticsConfigurationKt.getOrNull(up.getConfig(), SemanticsActions.INSTANCE.getOnClick());
          if (onClick != null && onClick.getAction() != null) {
            onClick.getAction().invoke();
            return;
          }
        }
      }
      if (!scrollDown()) {
        break;
      }
    }
    throw new AssertionError("no view '" + arg + "' on " + foreground().getClass().getName());
  }

  /** Taps the link (a ClickableSpan) whose text this is. */
  private static boolean tapLink(View view, String text) {
    if (!view.isShown()) {
      return false;
    }
    if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
      Spanned spanned = (Spanned) ((TextView) view).getText();
      for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
        if (text.contentEquals(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)))) {
          span.onClick(view);
          return true;
        }
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        if (tapLink(group.getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  /** Scrolls the first list or scroll view on the screen that can go further down by its height. */
  private boolean scrollDown() {
    for (View root : roots()) {
      View list = scrollable(root);
      if (list instanceof AbsListView) {
        ((AbsListView) list).scrollListBy(list.getHeight());
      } else if (list != null) {
        list.scrollBy(0, list.getHeight());
      }
      if (list != null) {
        shadowOf(Looper.getMainLooper()).idle();
        return true;
      }
    }
    return false;
  }

  private static View scrollable(View view) {
    if (!view.isShown() || view.canScrollVertically(1)) {
      return view.isShown() ? view : null;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = scrollable(group.getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The Compose nodes on the screen, their children merged as the accessibility services see them. */
  private static List<SemanticsNode> composeNodes(List<View> views, List<SemanticsNode> out) {
    for (View view : views) {
      if (!view.isShown()) {
        continue;
      }
      if (view instanceof ViewRootForTest) {
        out.addAll(SemanticsOwnerKt.getAllSemanticsNodes(((ViewRootForTest) view).getSemanticsOwner(), true));
      } else if (view instanceof ViewGroup) {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
          children.add(((ViewGroup) view).getChildAt(i));
        }
        composeNodes(children, out);
      }
    }
    return out;
  }

  private static List<String> composeTexts(SemanticsNode node) {
    List<String> texts = new ArrayList<>();
    List<AnnotatedString> text =
        SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
    for (AnnotatedString line : text == null ? new ArrayList<AnnotatedString>() : text) {
      texts.add(line.getText());
    }
    return texts;
  }

  private View find(String idOrText) {
    int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
    for (View root : roots()) {
      View byId = id != 0 ? findShown(root, id) : null;
      if (byId != null) {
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

  /** The first shown view with this id (a list's rows share their ids; a hidden row's comes first). */
  private static View findShown(View view, int id) {
    if (!view.isShown()) {
      return null;
    }
    if (view.getId() == id) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = findShown(((ViewGroup) view).getChildAt(i), id);
      if (found != null) {
        return found;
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
    if (stack.isEmpty()) {
      System.out.println("== " + step + " -> the app is closed");
      return;
    }
    StringBuilder texts = new StringBuilder();
    for (View root : roots()) {
      collectTexts(root, texts);
    }
    for (SemanticsNode node : composeNodes(roots(), new ArrayList<>())) {
      for (String text : composeTexts(node)) {
        texts.append("   [").append(text).append("]\n");
      }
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
    Canvas canvas = new Canvas(bitmap);
    decor.draw(canvas);
    List<Dialog> shown = dialogs();
    for (int i = shown.size() - 1; i >= 0; i--) { // each dialog where its window sits, the page dimmed behind as asked
      WindowManager.LayoutParams attrs = shown.get(i).getWindow().getAttributes();
      View root = shown.get(i).getWindow().getDecorView();
      if ((attrs.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
        canvas.drawColor(Color.argb(Math.round(attrs.dimAmount * 255), 0, 0, 0));
      }
      Rect place = new Rect();
      Gravity.apply(attrs.gravity == Gravity.NO_GRAVITY ? Gravity.CENTER : attrs.gravity, root.getWidth(),
          root.getHeight(), new Rect(0, 0, width, height), attrs.x, attrs.y, place);
      canvas.save();
      canvas.translate(place.left, place.top);
      root.draw(canvas);
      canvas.restore();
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
    if (view instanceof WebView) {
      out.append("   [web page ").append(((WebView) view).getUrl()).append("]\n");
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collectTexts(group.getChildAt(i), out);
      }
    }
  }
}
