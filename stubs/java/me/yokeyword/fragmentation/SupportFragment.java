// Stand-in for Fragmentation's SupportFragment (no registry serves it): knows its host and tells when the page shows or hides.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {

    /** The activity this fragment is attached to, set before onCreate. */
    protected SupportActivity _mActivity;

    private boolean mSupportVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof SupportActivity)) {
            throw new IllegalStateException(context + " must extend SupportActivity");
        }
        _mActivity = (SupportActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchSupportVisible(isVisibleToUser && !isHidden());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchSupportVisible(!hidden && getUserVisibleHint());
        }
    }

    private void dispatchSupportVisible(boolean visible) {
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
    }

    /** Called each time the page becomes the one the user sees. */
    public void onSupportVisible() {
    }

    /** Called each time the page stops being the one the user sees. */
    public void onSupportInvisible() {
    }
}
