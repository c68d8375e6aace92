// Stand-in for the Android support library, which SmartRefreshLayout 2.x (not jetified) links against: hands on to AndroidX.
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
  public NestedScrollingChildHelper(View view) {
    super(view);
  }
}
