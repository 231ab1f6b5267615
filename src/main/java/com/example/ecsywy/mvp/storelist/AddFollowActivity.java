/*
 * Screen for writing a follow-up record made of text plus up to 10 photos. Typing updates a length
 * counter. The camera button asks for the CAMERA permission, then opens an image picker capped to
 * the remaining photo slots. The chosen paths come back in onActivityResult and are appended to
 * photoAdapter. The OK button checks that the trimmed text is non-empty, then passes the adapter's
 * paths and the text to AddFollowPresenter. The presenter answers through the IAddFollowView
 * callbacks, and on success the screen posts an event and closes.
 */
package com.example.ecsywy.mvp.storelist;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.PermissionsActivity;
import com.example.ecsywy.R;
import com.example.ecsywy.event.AddRecordSuccessEvent;
import com.example.ecsywy.listener.PermissionsResultListener;
import com.example.ecsywy.mvp.storelist.adapter.AddPhotoAdapter;
import com.example.ecsywy.mvp.storelist.presenter.AddFollowPresenter;
import com.example.ecsywy.mvp.storelist.view.IAddFollowView;
import com.example.ecsywy.utils.GlideLoader;
import com.example.ecsywy.utils.OnClickUtils;
import com.example.ecsywy.utils.ToastUtils;
import com.grasp.tint.SystemBarTintManager;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 跟进记录
 */
public class AddFollowActivity extends PermissionsActivity implements  IAddFollowView{
    /**
     * These fields must be injected before initView runs, because initView dereferences
     * mToolbar_title, mToolbar and mEdtRecord.
     */
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.toolbar_title)
    TextView mToolbar_title;
    @InjectView(R.id.btn_ok)
    ImageButton mBtnOk;
    @InjectView(R.id.et_follow_record)
    EditText mEdtRecord;
    @InjectView(R.id.tv_total_length)
    TextView mTvTotalLength;
    @InjectView(R.id.photo_recycler)
    RecyclerView mRvPhoto;


    /**
     * Created in initPresenter; onClick submits through it, so it must exist before the OK button
     * is pressed.
     */
    private AddFollowPresenter mPresenter;




    private ImageConfig imageConfig;
    /**
     * Used both as the picker's request code and as the check in onActivityResult, so picker
     * results can be recognised.
     */
    public static final int MUILT_REQUST_CODE = 1;
    /**
     * Its data is both what the photo grid shows and the list of paths sent on submit.
     */
    private AddPhotoAdapter photoAdapter;


    @Override
    protected void initView(ViewDataBinding bind) {

        mToolbar_title.setText(getString(R.string.add_follow));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });

        mEdtRecord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Counts the characters of the untrimmed text, so typing 35 characters shows
                // "35/1200". In this code, 1200 appears only as label text.
                mTvTotalLength.setText(s.toString().length()+"/1200");
            }
        });
        setPhotoGridView();
    }

    private void setPhotoGridView() {
        // Starts with an empty path list; photos arrive only through onActivityResult.
        photoAdapter = new AddPhotoAdapter(mContext, R.layout.item_grid_follow_photo, R.layout.item_grid_follow_photo, new ArrayList<String>());
        photoAdapter.setLayoutType(1);
        /**
         * 网格布局
         */
        mRvPhoto.setLayoutManager(new GridLayoutManager(mContext, 5));
        photoAdapter.openLoadAnimation(1);
        photoAdapter.onAttachedToRecyclerView(mRvPhoto);
        mRvPhoto.setAdapter(photoAdapter);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
    }

    @Override
    protected void initBarTint() {//设置状态栏
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);

    }

    @Override
    protected BasePresenter initPresenter() {
        // Keeps the presenter in mPresenter for onClick while also returning it to the base class.
        mPresenter = new AddFollowPresenter(this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_follow;
    }

    @Override
    protected int getRootView() {
        return 0;
    }

    /**
     * Together with lastClickTime, this drops any click that comes within 1000 ms of the last
     * accepted one.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;  //最小的点击时间间隔(毫秒)
    private long lastClickTime = 0L;
    @OnClick({R.id.btn_ok,R.id.btn_camera})
    public void onClick(View view) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // A rejected click does not move lastClickTime. Clicks at 5000 and 5600 ms differ by 600,
        // so the second is ignored, but a click at 6100 passes because 6100 - 5000 = 1100.
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) { //2次点击小于最小时间间隔，拦截执行
            lastClickTime = currentTime;
        }else {
            return;
        }
        switch (view.getId()) {
            /**
             * 提交跟进记录
             */
            case R.id.btn_ok:
                // A second guard: the record is sent only when OnClickUtils.isFastClick() returns
                // true.
                if (OnClickUtils.isFastClick()) {
                    String content = mEdtRecord.getText().toString().trim();
                    // Whitespace-only input trims to empty, so it gets a toast and nothing is
                    // sent.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showNormalToast(mContext,"请输入拜访内容");
                        return;
                    }
                    // The outcome comes back through addFollowRecordSuccess or the error callbacks
                    // below.
                    mPresenter.requestAddFollowRecord(photoAdapter.getData(),content);
                }
                break;
            /**
             * 添加图片
             */
            case R.id.btn_camera:
                photoGirdClick();
                break;
        }
    }




    private void photoGirdClick() {
        // The picker opens only while the adapter holds fewer than 10 items. With 7 photos, the
        // limit below becomes 10 - 7 = 3.
        if (photoAdapter.getItemCount() < 10) {
            // The picker opens only after CAMERA is granted under request code 1. onFailure is
            // empty, so a denial leaves the screen unchanged.
            checkPermissions(1, new PermissionsResultListener() {
                @Override
                public void onSuccessful(int[] grantResults) {

                    imageConfig
                            = new ImageConfig.Builder(new GlideLoader())

                            .steepToolBarColor(getResources().getColor(R.color.colorAccent))

                            .titleBgColor(getResources().getColor(R.color.ActionBarBackgroundColor))
                            .titleSubmitTextColor(getResources().getColor(R.color.white))
                            .titleTextColor(getResources().getColor(R.color.white))
                            // 多选图片的最大数
                            .mutiSelectMaxSize(10 - photoAdapter.getItemCount())
                            // 显示相机
                            .showCamera()
                            .requestCode(MUILT_REQUST_CODE)
                            // 创建配置
                            .build();

                    // The selection returns to onActivityResult under MUILT_REQUST_CODE.
                    ImageSelector.open(AddFollowActivity.this, imageConfig);
                }

                @Override
                public void onFailure() {

                }
            }, Manifest.permission.CAMERA);
        } else {
            showToast("最多只能添加10张照片噢!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a null intent are ignored.
        if (requestCode == MUILT_REQUST_CODE && resultCode == Activity.RESULT_OK && data != null) {

            // The picker's chosen paths are appended after any paths already in the grid.
            List<String> pathList = data.getStringArrayListExtra("select_result");
            photoAdapter.addData(pathList);
        }
    }

    @Override
    public Context getAddFollowContext() {
        return mContext;
    }

    @Override
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
    }



    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("数据加载中……");
    }



    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void disableCommit() {
        // Only clickability changes, so the button looks the same while blocked.
        mBtnOk.setClickable(false);
    }

    @Override
    public void enableCommit() {
        mBtnOk.setClickable(true);
    }

    @Override
    public void addFollowRecordSuccess(String result) {
        showMessage("添加成功");
        // Notifies any subscribers on the default EventBus before the screen closes.
        EventBus.getDefault().post(new AddRecordSuccessEvent());
        finishActivityWithAnimaion();
    }

    @Override
    public void finish() {
        // Every call to finish() uses push_right_out as the exit animation and none for the screen
        // that appears.
        super.finish();
        overridePendingTransition(R.anim.push_right_out, 0);
    }
}
