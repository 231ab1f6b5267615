/*
 * Screen for recording a sign-in: it gets the device's location, lets the user take photos, type a
 * note and optionally link a store, then passes everything to AddSigninPresenter. Location results
 * come in on the AMap listener, are posted to mHandler, and fill the shared fields mLatLonPoint,
 * province, city, district and address; a place picked in ChooseFixedLocationActivity overwrites
 * the same fields. Camera, place-picker and store-picker results all return through
 * onActivityResult, told apart by request code. Submitting needs at least one photo and a
 * location, and a success posts AddRecordSuccessEvent and closes the screen.
 */
package com.example.ecsywy.mvp.storelist;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.PermissionsActivity;
import com.example.ecsywy.R;
import com.example.ecsywy.event.AddRecordSuccessEvent;
import com.example.ecsywy.listener.PermissionsResultListener;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.storelist.adapter.AddPhotoAdapter;
import com.example.ecsywy.mvp.storelist.presenter.AddSigninPresenter;
import com.example.ecsywy.mvp.storelist.view.IAddSigninView;
import com.example.ecsywy.utils.AMapUtil;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.utils.DateUtils;
import com.example.ecsywy.utils.LocationProvider;
import com.example.ecsywy.utils.OnClickUtils;
import com.example.ecsywy.widget.CustomConfirmDialog;
import com.grasp.tint.SystemBarTintManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * desc:添加签到记录
 */
public class AddSigninActivity extends PermissionsActivity implements IAddSigninView {

    /**
     * Used both as the permission request code and as the activity request code for the camera;
     * onActivityResult matches it to add the photo.
     */
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUECT_CODE_LOCATION = 2;
    /**
     * Request codes for the place picker and the store picker, matched in onActivityResult.
     */
    public static final int CHOOSE_LOCATION_CODE = 3;
    public static final int CHOOSE_STORE_CODE = 4;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.toolbar_title)
    TextView mToolbar_title;
    @InjectView(R.id.btn_ok)
    ImageButton mBtnOk;
    @InjectView(R.id.tv_time)
    TextView mTvTime;
    @InjectView(R.id.tv_address)
    TextView mTvAddress;
    @InjectView(R.id.btn_location)
    ImageButton mBtnLocation;
    @InjectView(R.id.et_signin_record)
    EditText mEdtSignin;
    @InjectView(R.id.tv_correlate)
    TextView mTvCorrelate;
    @InjectView(R.id.tv_total_length)
    TextView mTvTotalLength;
    @InjectView(R.id.photo_recycler)
    RecyclerView mRvPhoto;
    /**
     * Holds the file paths of the taken photos; its data list is what gets submitted.
     */
    private AddPhotoAdapter photoAdapter;
    /**
     * File URI handed to the camera as its output target; onActivityResult falls back to it when
     * the result intent carries no URI.
     */
    private Uri photoUri;
    private LocationProvider locationProvider;
    /**
     * Null until a location arrives, and a null value blocks submit; set either by mHandler or by
     * a chosen POI.
     */
    private LatLonPoint mLatLonPoint;
    private String province;
    private String city;
    private String district;
    /**
     * Built from street, street number and POI name, so it can differ from the full address text
     * shown in mTvAddress.
     */
    private String address;
    private CustomConfirmDialog confirmDialog;
    private AddSigninPresenter mPresenter;
    /**
     * The linked customer, or null when none is linked.
     */
    private Store store;
    /**
     * Time of the last click onClick accepted, compared against MIN_CLICK_DELAY_TIME to drop
     * repeats.
     */
    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            // The locating dialog is dismissed first, whether the result succeeded or failed.
            dismissSweetAlertDialog();
            // Any non-null result is kept, even a failed one, which is enough to let tv_address
            // open the place picker.
            aMapLocation = (AMapLocation) message.obj;
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                mLatLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                province = aMapLocation.getProvince();
                city = aMapLocation.getCity();
                district = aMapLocation.getDistrict();
                // For example, street "A Road", number "12" and POI "Mall" give "A Road12" plus
                // the near-marker and "Mall"; with an empty POI name only "A Road12" is kept.
                address = aMapLocation.getStreet() + aMapLocation.getStreetNum()
                        + (!TextUtils.isEmpty(aMapLocation.getPoiName()) ? "靠近" +
                        aMapLocation.getPoiName() : "");
                mTvTime.setText(DateUtils.getDesignedDataAndTime(aMapLocation.getTime()));
                mTvAddress.setText(aMapLocation.getAddress());
            } else {
                // The error detail is appended only when a result object exists; a null result
                // shows the bare failure text.
                Toast.makeText(mContext, "定位失败" + (aMapLocation == null ?
                        "" : "：" + aMapLocation.getErrorInfo()), Toast.LENGTH_SHORT).show();
            }
        }
    };
    private AMapLocation aMapLocation;
    /**
     * Wraps each result in a Message so mHandler does the UI work; a null result leaves obj null,
     * which the handler reports as a failure.
     */
    private AMapLocationListener mapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            Message message = new Message();
            if (aMapLocation != null) {
                message.obj = aMapLocation;
            }
            mHandler.sendMessage(message);
        }
    };

    @Override
    protected void initView(ViewDataBinding dataBinding) {
        mToolbar_title.setText(getString(R.string.add_signin));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });

        mEdtSignin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 1200, e.g. 35 characters give "35/1200"; the
                // watcher only displays the count and doesn't cap the input.
                mTvTotalLength.setText(s.toString().length() + "/" + 1200);
            }
        });
        setPhotoGridView();
    }

    /**
     * 照片墙
     */
    private void setPhotoGridView() {
        // Starts with an empty path list; photos are appended as camera results return.
        photoAdapter = new AddPhotoAdapter(mContext,R.layout.item_grid_follow_photo,R.layout.item_grid_follow_photo,new ArrayList<String>());
        photoAdapter.setLayoutType(1);
        // Five columns, so the ten-photo maximum fills two rows.
        mRvPhoto.setLayoutManager(new GridLayoutManager(mContext, 5));
        photoAdapter.openLoadAnimation(1);
        photoAdapter.onAttachedToRecyclerView(mRvPhoto);
        mRvPhoto.setAdapter(photoAdapter);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Without the extra, store stays null and the user can pick one later.
        if (intent.hasExtra("store_data"))
            store = intent.getParcelableExtra("store_data");
    }

    @Override
    protected void initData() {
        super.initData();
        initStoreName();
        startLocation();
    }

    /**
     * Sets up the link label in three states: a store passed in by the caller shows with no icon
     * and can't be changed, a store picked here shows a minus icon to unlink, and no store shows
     * placeholder text with an add icon.
     */
    private void initStoreName() {
        if (store != null) {
            mTvCorrelate.setText(store.Name);
            if (getIntent().hasExtra("store_data"))
                mTvCorrelate.setCompoundDrawables(null, null, null, null);
            else {
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_minus);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its intrinsic minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvCorrelate.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            mTvCorrelate.setText("关联客户");
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_add);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvCorrelate.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // Nothing happens if location permission is denied. The provider is created once with
        // mapLocationListener and reused; each call restarts it and shows a dialog that mHandler
        // dismisses when a result arrives.
        checkPermissions(REQUECT_CODE_LOCATION, new PermissionsResultListener() {
            @Override
            public void onSuccessful(int[] code) {
                if (locationProvider == null) {
                    locationProvider = LocationProvider.getInstance(mContext, mapLocationListener);
                }
                locationProvider.start();
                showSweetAlertDialog("定位中……");
            }

            @Override
            public void onFailure() {
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    @Override
    protected BasePresenter initPresenter() {
        // Keeps a typed reference to the presenter for the submit call.
        return mPresenter = new AddSigninPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_signin;
    }

    @Override
    protected int getRootView() {
        return 0;
    }

    @OnClick({R.id.btn_ok, R.id.btn_camera, R.id.tv_address, R.id.btn_location, R.id.tv_correlate})
    public void onClick(View view) {
        // Drops any click within 1000 ms of the last accepted one; e.g. accepted at 5000 ms, a
        // click at 5800 returns early, one at 6001 passes and becomes the new lastClickTime.
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
        } else {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_ok:
                // Submit goes ahead only when OnClickUtils.isFastClick returns true, on top of the
                // one-second guard above.
                if (OnClickUtils.isFastClick()){
                    String content = mEdtSignin.getText().toString().trim();
                    List<String> images = photoAdapter.getData();
                    if (images == null || images.isEmpty()) {
                        showMessage("您还没有拍照哦！");
                    } else if (mLatLonPoint == null) {
                        showMessage("还没有定位到您的位置哦！");
                    } else {
                        // The phone-state permission is requested before the IMEI is read, and the
                        // request is sent only once it is granted.
                        checkPermissions(REQUEST_CODE_CAMERA, new PermissionsResultListener() {
                            @Override
                            public void onSuccessful(int[] code) {
                                Log.d("AddSigninActivity", "提交签到:" + address);
                                mPresenter.requestAddSigninBook(store, images,
                                        CommonUtils.getIMEI(mContext),
                                        mLatLonPoint.getLongitude(), mLatLonPoint.getLatitude(),
                                        province, city, district, address, content, "");
                            }

                            @Override
                            public void onFailure() {
                            }
                        }, Manifest.permission.READ_PHONE_STATE);
                    }
                }
                break;
            case R.id.btn_camera:
                photoGirdClick();
                break;
            case R.id.tv_address:
                // The place picker opens only after at least one location result has come in.
                if (aMapLocation != null) {
                    startActivityForResultWithAnimation(new Intent(this,
                            ChooseFixedLocationActivity.class), CHOOSE_LOCATION_CODE);
                }
                break;
            case R.id.btn_location:
                startLocation();
                break;
            case R.id.tv_correlate: {
                // When the store came from the caller's intent the label ignores taps; otherwise
                // it opens the store list in mode 5 to pick one, or asks before unlinking the
                // current one.
                if (!getIntent().hasExtra("store_data")) {
                    if (store == null) {
                        Intent intent = new Intent(mContext, StoreListActivity.class);
                        intent.putExtra("type", 5);
                        startActivityForResultWithAnimation(intent, CHOOSE_STORE_CODE);
                    } else {
                        confirmDialog = new CustomConfirmDialog(mContext, "是否要取消关联客户？");
                        confirmDialog.setOnCustomConfirmListener(new CustomConfirmDialog.OnCustomConfirmListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                // Clearing store and redrawing the label returns it to the add
                                // state.
                                store = null;
                                initStoreName();
                            }
                        });
                        confirmDialog.show();
                    }
                }
                break;
            }
        }
    }

    private void photoGirdClick() {
        // A new photo is allowed only while the adapter holds fewer than 10 items.
        if (photoAdapter.getItemCount() < 10) {
            checkPermissions(REQUEST_CODE_CAMERA, new PermissionsResultListener() {
                @Override
                public void onSuccessful(int[] code) {
                    // Photos go under the DCIM folder on external storage; the folder is created
                    // only when storage is mounted, and mkdir makes just that last directory.
                    String storePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
                            + File.separator;

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File dir = new File(storePath);
                    boolean exists = dir.exists();
                    if (!exists) {
                        dir.mkdir();
                    }
                }

                String fileName = CommonUtils.getPhotoFileName() + ".jpg";
                // Stored in the field because the camera writes to this file and onActivityResult
                // reads the path back from it.
                photoUri = Uri.fromFile(new File(storePath + fileName));
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResultWithAnimation(cameraIntent, REQUEST_CODE_CAMERA);
                }

                @Override
                public void onFailure() {
                }
            }, Manifest.permission.CAMERA);
        } else
            showToast("最多只能添加10张照片噢!");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is ignored, so a cancelled camera or picker changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    Uri selectedImage = null;
                    // Prefers the URI the camera returns and falls back to photoUri; only a
                    // non-empty path is added to the grid.
                    if (data != null && data.getData() != null) {
                        selectedImage = data.getData();
                    }
                    if (selectedImage == null && photoUri != null) {
                        selectedImage = photoUri;
                    }
                    if (selectedImage != null && !TextUtils.isEmpty(selectedImage.getPath()))
                        photoAdapter.addData(selectedImage.getPath());
                        break;
                case CHOOSE_LOCATION_CODE:
                    // A POI is accepted only with a non-empty id; it then replaces all location
                    // fields, so submit uses the chosen place instead of the located one.
                    PoiItem item = ChooseFixedLocationActivity.getPoiItem(data);
                    if (item != null && !TextUtils.isEmpty(item.getPoiId())) {
                        mLatLonPoint = item.getLatLonPoint();
                        province = item.getProvinceName();
                        city = item.getCityName();
                        district = item.getAdName();
                        address = item.getTitle();
                        mTvAddress.setText(AMapUtil.getAddress(item));
                    }
                    break;
                case CHOOSE_STORE_CODE:
                    // Reads the picked store from the returned intent and redraws the label, which
                    // then shows the minus icon because this activity's own intent has no store
                    // extra.
                    store = data.getParcelableExtra("store_data");
                    initStoreName();
                    break;
            }
        }
    }

    @Override
    public Context getAddSigninContext() {
        return mContext;
    }

    @Override
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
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
        // Only the submit button is toggled; the other clickable views stay active.
        mBtnOk.setClickable(false);
    }

    @Override
    public void enableCommit() {
        mBtnOk.setClickable(true);
    }

    @Override
    public void addAddSigninSuccess(String str) {
        showMessage("签到成功");
        // Posts the event so other subscribers can react to the new record, then closes this
        // screen.
        EventBus.getDefault().post(new AddRecordSuccessEvent());
        finishActivityWithAnimaion();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the toolbar's back arrow, plays the push-right exit animation.
        overridePendingTransition(R.anim.push_right_out, 0);
    }
}
