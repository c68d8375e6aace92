// Stand-in for the Fragmentation library: an androidx Fragment with visibility hooks and its own back handling.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

/**
 * The fragment counts as visible while it is resumed, not hidden, and its parent (if a
 * SupportFragment) is visible too; onSupportVisible / onSupportInvisible are called on each change,
 * and passed on to child SupportFragments.
 */
public class SupportFragment extends Fragment {

    private boolean mSupportVisible;

    /** Called when the fragment becomes visible to the user. */
    public void onSupportVisible() {
    }

    /** Called when the fragment stops being visible to the user. */
    public void onSupportInvisible() {
    }

    /**
     * Back pressed while this is the top visible fragment, or its back icon tapped. Returns true
     * when handled; by default pops this fragment's back stack when there is one, else leaves the
     * back press to the activity.
     */
    public boolean onBackPressedSupport() {
        if (isAdded() && !getParentFragmentManager().isStateSaved()
                && getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    final boolean isSupportVisible() {
        return mSupportVisible;
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchSupportVisible(canBeVisible());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchSupportVisible(canBeVisible());
    }

    private boolean canBeVisible() {
        Fragment parent = getParentFragment();
        return isResumed() && !isHidden()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).mSupportVisible);
    }

    private void dispatchSupportVisible(boolean visible) {
        if (mSupportVisible == visible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    SupportFragment fragment = (SupportFragment) child;
                    fragment.dispatchSupportVisible(fragment.canBeVisible());
                }
            }
        }
    }
}
