package com.obvomex.tribit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.databinding.ActivityFirstBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The linked resources keep the numeric ids that the code holds as literals. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

  @Test
  public void literalLayoutViewAndStringIdsResolve() {
    Application app = RuntimeEnvironment.getApplication();
    // activity_first (R$layout 0x7f0c0079) through the app's data-binding mapper
    ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(app), 0x7f0c0079, null, false);
    assertTrue(binding instanceof ActivityFirstBindingImpl);
    // a view id from ActivityFirstBindingImpl.sViewsWithIds
    View button = binding.getRoot().findViewById(2131296443);
    assertTrue(button instanceof Button);
    // the string UiModeActivity reads as ResourceUtils.getString(2131886246)
    assertEquals("bluetooth_disconnected", app.getResources().getResourceEntryName(2131886246));
    assertEquals("activity_first", app.getResources().getResourceEntryName(0x7f0c0079));
  }
}
