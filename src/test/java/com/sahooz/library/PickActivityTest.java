package com.sahooz.library;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.obvomex.tool.utils.SPUtils;
import com.obvomex.tool.utils.Utils;
import com.sahooz.library.adapter.PyAdapter;
import com.sahooz.library.database.repository.StatesRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The country picker lists assets/countries.json sorted and grouped under letter headers, and stores a picked country's states. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickActivityTest {

  @Test
  public void countriesAreSortedAndGroupedByLetter() {
    Utils.init(RuntimeEnvironment.getApplication());
    SPUtils.getInstance().put("app_language", "en");
    PickActivity activity = Robolectric.buildActivity(PickActivity.class).setup().get();

    assertEquals(20, activity.allCountries.size());
    assertEquals("A: Australia | B: Brazil | C: Canada, China | F: France | G: Germany"
            + " | I: India, Italy | J: Japan | M: Mexico | N: Netherlands, New Zealand | P: Portugal"
            + " | R: Russia | S: Singapore, South Korea, Spain | T: Turkey"
            + " | U: United Kingdom, United States",
        rows(activity.countryAdapter));
    // the side bar jumps to the header row of a letter
    assertEquals(4, activity.countryAdapter.getLetterPosition("c"));
    assertEquals(-1, activity.countryAdapter.getLetterPosition("Z"));

    // search matches the English or the Chinese name, and the result is grouped again
    activity.etSearch.setText("uni");
    assertEquals("U: United Kingdom, United States", rows(activity.countryAdapter));
    activity.etSearch.setText("美");
    assertEquals("U: United States", rows(activity.countryAdapter));

    // in Chinese the list sorts by the pinyin of the Chinese names
    SPUtils.getInstance().put("app_language", "zh");
    activity.countryAdapter.update(activity.allCountries);
    assertEquals("Y: Italy, India, United Kingdom | Z: China",
        rows(activity.countryAdapter).replaceAll("^.*\\| (Y:)", "$1"));
  }

  @Test
  public void everyStateOfThePickedCountryIsStored() {
    Utils.init(RuntimeEnvironment.getApplication());
    PickActivity activity = Robolectric.buildActivity(PickActivity.class).setup().get();
    for (Country country : activity.allCountries) {
      if ("US".equals(country.locale)) activity.onCountryPicked(country);
    }
    assertEquals(5, new StatesRepository(activity).queryByRid("US").size());
  }

  /** The rows as shown: "LETTER: name, name | LETTER: ...". */
  private static String rows(PyAdapter<?> adapter) {
    StringBuilder b = new StringBuilder();
    for (PyEntity e : adapter.entityList) {
      if (e instanceof PyAdapter.LetterEntity) {
        b.append(b.length() == 0 ? "" : " | ").append(((PyAdapter.LetterEntity) e).letter).append(":");
      } else {
        b.append(b.charAt(b.length() - 1) == ':' ? " " : ", ").append(((Country) e).name);
      }
    }
    return b.toString();
  }
}
