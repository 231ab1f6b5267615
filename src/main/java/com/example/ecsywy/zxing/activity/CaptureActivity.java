/*
 * Decodes camera preview frames with zxing, or takes a typed code, and both routes end in
 * handleDecode. If started for a result, it returns the code and finishes; otherwise the presenter
 * looks the code up and the found product is opened. mHandled blocks further frames until the
 * presenter answers. The camera lives from surfaceCreated to surfaceDestroyed.
 */
package com.example.ecsywy.zxing.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.hardware.Camera;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.mvp.order.bean.BarCodeResponse;
import com.example.ecsywy.mvp.order.presenter.CapturePresenter;
import com.example.ecsywy.mvp.order.view.ICaptureView;
import com.example.ecsywy.mvp.order.widget.InputBarCodeDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫码：解码相机预览帧（zxing），或手动输入条码。由网页调起（startActivityForResult）时把结果交回
 * （result_type 1 成功、2 失败，result_string）；扫码下单时按条码查到商品并打开它。
 */
public class CaptureActivity extends BaseActivity implements ICaptureView, SurfaceHolder.Callback, Camera.PreviewCallback {
    private CapturePresenter mPresenter;
    private Camera mCamera;
    /**
     * Set by handleDecode; while true, onPreviewFrame ignores decoded frames. Only
     * requestBarCodeSuccess and showNetErrorToast clear it.
     */
    private boolean mHandled;

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new CapturePresenter(this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_capture;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    protected void initView(ViewDataBinding bind) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("扫码下单");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });
        ((SurfaceView) findViewById(R.id.sv_preview)).getHolder().addCallback(this);
        // Typed codes call handleDecode directly, so they are taken even while mHandled is set.
        findViewById(R.id.btn_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputBarCodeDialog dialog = new InputBarCodeDialog(mContext, null);
                dialog.setOnConfirmListener(new InputBarCodeDialog.OnConfirmListener() {
                    @Override
                    public void doConfirm(String barCode) {
                        handleDecode(barCode);
                    }

                    @Override
                    public void doDismiss() {
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Decodes one greyscale (YUV) frame; null when it holds no code.
     */
    public static String decode(byte[] data, int width, int height) {
        try {
            // Treats the first width×height bytes as luminance, which in the camera's default NV21
            // preview format is the Y plane. The whole frame is scanned, unmirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        // Decoding still runs on every frame; the flag only prevents a second handling.
        if (text != null && !mHandled) {
            handleDecode(text);
        }
    }

    /** A scanned or typed code: handed back to the caller, or looked up as a product. */
    public void handleDecode(String code) {
        // getCallingActivity is non-null only when the activity was started with
        // startActivityForResult.
        if (getCallingActivity() != null) {
            mHandled = true;
            Intent intent = new Intent();
            // A null or empty code gives result type 2 and anything else gives 1, so an empty
            // typed entry returns 2 with an empty string.
            intent.putExtra(Constants.RESULT_TYPE, code == null || code.isEmpty() ? 2 : 1);
            intent.putExtra(Constants.RESULT_STRING, code);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            mHandled = true;
            // The flag stays set until the presenter reports back, so later frames don't look up
            // the same code again.
            mPresenter.getProductByBarCode(code);
        }
    }

    @Override
    public void requestBarCodeSuccess(BarCodeResponse response) {
        // Cleared before the check, so a null response or a ProductId of 0 returns to scanning
        // without opening anything.
        mHandled = false;
        if (response != null && response.ProductId > 0) {
            mWebActivityUtils.startProductDetail(response.SupplierId, response.ProductId);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns null when there is no back camera; the next call then throws and
            // is handled in the catch like any other failure.
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            // No camera: typing the code remains.
            if (mCamera != null) {
                mCamera.release();
            }
            mCamera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            // Removing the callback before stopping and releasing keeps frames from reaching
            // onPreviewFrame, which reads the camera's parameters, after release.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void showNetErrorToast() {
        // Clears the flag so the next decoded frame can try the lookup again.
        mHandled = false;
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("查询中……");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void showResponseError(String error) {
        showToast(error);
    }
}
