/*
 * Bottom sheet that collects a new delivery address, checks the required fields and hands the
 * address to the listener. Each confirm builds a fresh Address from the trimmed inputs. It does
 * not dismiss itself on success, so the caller closes it once its own submission succeeds; cancel
 * only dismisses it.
 */
package com.example.ecsywy.mvp.order.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.example.ecsywy.R;
import com.example.ecsywy.mvp.order.bean.Address;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.utils.ToastUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;

/**
 * 新增收货地址：收货人、手机、省市区和详细地址；确认后交给调用方提交，成功后由调用方关闭。
 */
public class AddAddressDialog extends BottomBaseDialog<AddAddressDialog> {
    private EditText mEtName, mEtMobile, mEtProvince, mEtCity, mEtArea, mEtAddress;
    private IAddAddress mListener;

    public AddAddressDialog(Context context, View animateView) {
        super(context, animateView);
        // A width scale of 1 makes the sheet span the full width.
        widthScale(1f);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_add_address, null);
        mEtName = (EditText) inflate.findViewById(R.id.et_name);
        mEtMobile = (EditText) inflate.findViewById(R.id.et_mobile);
        mEtProvince = (EditText) inflate.findViewById(R.id.et_province);
        mEtCity = (EditText) inflate.findViewById(R.id.et_city);
        mEtArea = (EditText) inflate.findViewById(R.id.et_area);
        mEtAddress = (EditText) inflate.findViewById(R.id.et_address);
        inflate.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        inflate.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Address address = new Address();
                address.Name = mEtName.getText().toString().trim();
                address.Mobile = mEtMobile.getText().toString().trim();
                address.Province = mEtProvince.getText().toString().trim();
                address.City = mEtCity.getText().toString().trim();
                address.Area = mEtArea.getText().toString().trim();
                address.Address = mEtAddress.getText().toString().trim();
                // City and Area are optional; only name, mobile, province and detailed address
                // must be non-empty after trimming. For example, a blank area still passes.
                if (StringUtils.isEmpty(address.Name) || StringUtils.isEmpty(address.Mobile)
                        || StringUtils.isEmpty(address.Province) || StringUtils.isEmpty(address.Address)) {
                    ToastUtils.showNormalToast(mContext, "请填写完整的收货信息");
                    return;
                }
                // Without a listener, a valid confirm does nothing and the dialog stays open.
                if (mListener != null) {
                    mListener.onIAddAddress(address);
                }
            }
        });
        return inflate;
    }

    /**
     * Nothing is prefilled or cleared before the dialog shows.
     */
    @Override
    public void setUiBeforShow() {
    }

    public void setOnAddAddress(IAddAddress listener) {
        mListener = listener;
    }

    public interface IAddAddress {
        void onIAddAddress(Address address);
    }
}
