package com.obvomex.tool.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Settings the screens save stay readable after their activity is recreated. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPUtilsTest {

  @Test
  public void savedPreferenceIsReadBackAfterRecreate() {
    Utils.init(RuntimeEnvironment.getApplication());
    ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    Activity before = controller.get();

    // FirstActivity stores the resolved language this way on its first launch
    SPUtils.getInstance().put("app_language", "de");
    SPUtils.getInstance("spkey_selectedCountry").put("selectedCountry", "{\"locale\":\"DE\"}");
    SPUtils.getInstance().syncData();

    controller.recreate();
    Activity after = controller.get();
    assertNotSame(before, after);

    assertEquals("de", SPUtils.getInstance().getString("app_language", ""));
    assertEquals("{\"locale\":\"DE\"}", SPUtils.getInstance("spkey_selectedCountry").getString("selectedCountry"));
    // the default file is the one Android's default preferences name
    assertEquals("de", PreferenceManager.getDefaultSharedPreferences(after).getString("app_language", null));
  }

  @Test
  public void aSwitchStoredAsTheDevicesStateReadsAsASwitch() {
    Utils.init(RuntimeEnvironment.getApplication());
    // the earbuds pages store the game mode the earbuds report (0/1) and read it as a switch
    SPUtils.getInstance().put("game_mode00:11:22:33:44:55", 1);
    SPUtils.getInstance().put("protect_mode00:11:22:33:44:55", 0);
    assertEquals(true, SPUtils.getInstance().getBoolean("game_mode00:11:22:33:44:55", false));
    assertEquals(false, SPUtils.getInstance().getBoolean("protect_mode00:11:22:33:44:55", true));
  }
}
