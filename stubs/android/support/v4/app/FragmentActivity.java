// Stand-in for the Android support library, which SmartRefreshLayout 2.x (not jetified) links against: hands on to AndroidX.
package android.support.v4.app;

public class FragmentActivity extends androidx.fragment.app.FragmentActivity {
}
