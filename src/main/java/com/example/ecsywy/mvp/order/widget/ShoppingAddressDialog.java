/*
 * Shows a bottom dialog that lists shipping addresses as radio-button rows, one for each entry in
 * the list given at construction. The rows are built once in onCreateView. mCheckedPosition
 * remembers the selection, so setItemChecked works before the rows exist and setUiBeforShow
 * applies it once they do. A tap checks that row and passes its position and Address to the
 * listener, leaving the dialog open.
 */
package com.example.ecsywy.mvp.order.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.example.ecsywy.R;
import com.example.ecsywy.mvp.order.bean.Address;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.List;

/**
 * 选择收货地址：每个地址一行，当前地址选中；点一行即选择它。
 */
public class ShoppingAddressDialog extends BottomBaseDialog<ShoppingAddressDialog> {
    private List<Address> mAddressList;
    private LinearLayout mLinearAddress;
    /**
     * -1 means no row is checked until a caller picks one.
     */
    private int mCheckedPosition = -1;
    private OnSelectedListener mListener;

    public ShoppingAddressDialog(Context context, List<Address> addressList, View animateView) {
        super(context, animateView);
        mAddressList = addressList;
        widthScale(1f);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_shopping_address, null);
        mLinearAddress = (LinearLayout) inflate.findViewById(R.id.linear_address);
        for (int i = 0; i < mAddressList.size(); i++) {
            final int position = i;
            final Address address = mAddressList.get(i);
            RadioButton row = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.item_shopping_address, mLinearAddress, false);
            // Example: name N, mobile M, province P, empty city, area Q and address R give "N（M）",
            // a line break, then "P Q R"; an empty city or area also drops its leading space.
            row.setText(address.Name + "（" + address.Mobile + "）\n" + address.Province
                    + (TextUtils.isEmpty(address.City) ? "" : " " + address.City)
                    + (TextUtils.isEmpty(address.Area) ? "" : " " + address.Area) + " " + address.Address);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemChecked(position);
                    if (mListener != null) {
                        mListener.onSelectedListener(position, address);
                    }
                }
            });
            mLinearAddress.addView(row);
        }
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        setItemChecked(mCheckedPosition);
    }

    /** -1 checks none. */
    public void setItemChecked(int position) {
        mCheckedPosition = position;
        // Before onCreateView the position is only stored. Any position with no matching row, such
        // as -1, unchecks every row, and each child must be a RadioButton for the cast below.
        if (mLinearAddress == null) return;
        for (int i = 0; i < mLinearAddress.getChildCount(); i++) {
            ((RadioButton) mLinearAddress.getChildAt(i)).setChecked(i == position);
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    public interface OnSelectedListener {
        void onSelectedListener(int position, Address mContents);
    }
}
