// Stand-in for the Android support library, which SmartRefreshLayout 2.x (not jetified) links against: hands on to AndroidX.
package android.support.v4.view;

public interface NestedScrollingChild extends androidx.core.view.NestedScrollingChild {
}
