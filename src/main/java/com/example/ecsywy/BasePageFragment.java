package com.example.ecsywy;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;

import com.example.ecsywy.widget.PageStateView;

/**
 * Base for fragments that show page states (loading, error, empty) over the view group given by
 * {@link #getRootView()}.
 */
public abstract class BasePageFragment<V extends ViewDataBinding, P extends BasePresenter> extends BaseFragment<V, P> {
	private PageStateView mPageStateView;

	protected abstract int getRootView();

	@Override
	protected void initPageStateLayout(View view) {
		super.initPageStateLayout(view);
		ViewGroup root = (ViewGroup) view.findViewById(getRootView());
		if (root != null) {
			mPageStateView = new PageStateView(_mActivity, root, new Runnable() {
				@Override
				public void run() {
					retryLoading();
				}
			});
		}
	}

	/**
	 * Called by the retry control of the error and empty page states.
	 */
	protected void retryLoading() {
	}

	protected void showPageState(int state) {
		if (mPageStateView != null) {
			mPageStateView.show(state, null, 0);
		}
	}

	protected int getPageState() {
		return mPageStateView == null ? 0 : mPageStateView.getState();
	}
}
