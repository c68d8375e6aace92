// Stand-in for the Android support library, which SmartRefreshLayout 2.x (not jetified) links against: hands on to AndroidX.
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
  public CoordinatorLayout(Context context) {
    super(context);
  }
}
