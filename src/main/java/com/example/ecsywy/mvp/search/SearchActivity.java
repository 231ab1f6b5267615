/*
 * Shows a search field, optionally prefilled from the intent, and turns a submitted query into a
 * SearchEvent posted on the default EventBus before closing itself. The keyword travels from the
 * intent extra into searchKey and then into the edit text in initData. On submit it comes back
 * from the edit text into searchKey. Both submit paths, the button and the keyboard action, go
 * through searchKey(), which hides the keyboard, posts the event and finishes with an animation.
 * No presenter is used.
 */
package com.example.ecsywy.mvp.search;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.event.SearchEvent;
import com.example.ecsywy.utils.KeyBoardUtil;
import com.grasp.tint.SystemBarTintManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述:搜索activity
 */
public class SearchActivity extends BaseActivity {
    /**
     * Intent extra key under which callers pass a keyword to prefill.
     */
    public static final String SEARCHKEY_DATA = "searchKey";
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.et_search)
    EditText mEtSearch;
    private String searchKey;

    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar.setTitle("搜索商品");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.getInstance(SearchActivity.this).hide();
                finishActivityWithAnimaion();
            }
        });
        // Posting on the field's own handler runs the keyboard call on the UI thread 500 ms after
        // setup instead of at once.
        mEtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtil.getInstance(SearchActivity.this).openKeyboard(mEtSearch, false);
            }
        }, 500);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search, send or done actions, or a hardware Enter; event may be
                // null for IME actions, and checking ACTION_DOWN keeps one Enter press (down then
                // up) from submitting twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchKey();
                        }
                    });
                    // Returning true consumes the action so default editor handling does not run;
                    // any other action falls through with false.
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: this screen only forwards the keyword through EventBus.
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search;
    }


    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }


    @Override
    protected void initData() {
        super.initData();
        // Relies on initIntent having filled searchKey; only a non-empty keyword is prefilled, and
        // the cursor moves to its end, e.g. "tea" puts it at index 3.
        if (!TextUtils.isEmpty(searchKey)) {
            mEtSearch.setText(searchKey);
            mEtSearch.setSelection(mEtSearch.getText().length());
        }
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // getStringExtra returns null when the extra is absent, leaving searchKey null so initData
        // skips the prefill.
        if (null != intent) {
            searchKey = intent.getStringExtra(SEARCHKEY_DATA);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() to use push_right_out as the exit animation.
        overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the injected view references once the activity is destroyed.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.btn_search)
    public void onClick() {
        searchKey();
    }


    /**
     * Reads the current text into searchKey and posts it as is, so an empty query is also sent.
     */
    private void searchKey() {
        searchKey = mEtSearch.getText().toString();
        //隐藏软件盘
        KeyBoardUtil.getInstance(this).hide();
        EventBus.getDefault().post(new SearchEvent(searchKey));
        finishActivityWithAnimaion();
    }
}
