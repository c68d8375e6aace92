// Stand-in for the Android support library, which SmartRefreshLayout 2.x (not jetified) links against: hands on to AndroidX.
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
  public NestedScrollingParentHelper(ViewGroup viewGroup) {
    super(viewGroup);
  }
}
