// Stand-in for the Fragmentation library: an AppCompatActivity that offers back presses to its visible fragments first.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class SupportActivity extends AppCompatActivity {

    /**
     * The deepest visible SupportFragment gets the back press first, then its visible parents;
     * when none handles it the activity does its usual back.
     */
    @Override
    public void onBackPressed() {
        SupportFragment fragment = topVisibleFragment(getSupportFragmentManager());
        while (fragment != null) {
            if (fragment.onBackPressedSupport()) {
                return;
            }
            Fragment parent = fragment.getParentFragment();
            fragment = parent instanceof SupportFragment ? (SupportFragment) parent : null;
        }
        super.onBackPressed();
    }

    private static SupportFragment topVisibleFragment(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment && ((SupportFragment) fragment).isSupportVisible()) {
                SupportFragment child = topVisibleFragment(fragment.getChildFragmentManager());
                return child != null ? child : (SupportFragment) fragment;
            }
        }
        return null;
    }
}
