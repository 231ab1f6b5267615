/*
 * Binds visit records to rows. Each row shows the sign-in time, the store name, an address, an
 * optional content line and a grid of pictures. The address joins Province and City directly and
 * prefixes Area and Address with a space each, skipping empty parts. For example, P, C, A and D
 * give "PC A D". Picture cells report taps to the optional ISigninBookListener with the whole
 * picture array and the tapped index.
 */
package com.example.ecsywy.mvp.storelist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.storelist.bean.SigninBook;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.utils.DateUtils;
import com.example.ecsywy.widget.NonScrollGridView;
import com.example.ecsywy.widget.SquareDraweeView;

import java.util.List;

/**
 * Description: 访店记录的适配器
 */

public class SigninBookAdapter extends BaseQuickAdapter<SigninBook, BaseViewHolder> {
    /**
     * Optional; it is checked only when a picture is tapped.
     */
    private ISigninBookListener mListener;

    public SigninBookAdapter(Context context, int layoutResId,
                             List<SigninBook> data) {
        super(layoutResId, data);
        // mContext is set because the per-row picture adapter inflates its cells with it.
        this.mContext = context;
    }

    public void setSigninBookListener(ISigninBookListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, SigninBook item) {
        // 设置签到时间
        helper.setText(R.id.tv_signin_date, "签到时间：" +
                DateUtils.dateToString5(item.AddTime));
        // 设置门店名称
        helper.setText(R.id.tv_store_name, TextUtils.isEmpty(item.StoreName) ? "" : item.StoreName);
        // 设置签到地址
        helper.setText(R.id.tv_signin_address, (TextUtils.isEmpty(item.Province) ? "" : item.Province) +
                (TextUtils.isEmpty(item.City) ? "" : item.City) + (TextUtils.isEmpty(item.Area) ?
                "" : " " + item.Area) + (TextUtils.isEmpty(item.Address) ? "" : " " + item.Address));
        // 设置访问内容，内容不为空时显示
        helper.setVisible(R.id.tv_signin_content, !TextUtils.isEmpty(item.Content));
        // Visibility is set on every bind, so a recycled row hides the content line when this
        // record has none. The text is set even while hidden.
        helper.setText(R.id.tv_signin_content, item.Content);
        // 设置图片列表
        final String[] pictureArry;
        // TextUtils.isEmpty also covers null, which gives an empty grid. Java's split drops
        // trailing empty strings, so "a.jpg,b.jpg," yields two pictures.
        if (TextUtils.isEmpty(item.Picture)) {
            pictureArry = new String[0];
        } else {
            pictureArry = item.Picture.split(",");
        }
        NonScrollGridView itemGridView = helper.getView(R.id.grid_picture);
        // A new adapter is created on each bind, capturing only this record's array, so recycled
        // rows never show earlier pictures.
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return pictureArry.length;
            }

            @Override
            public Object getItem(int position) {
                return pictureArry[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Uses the same cell layout as the follow-record grid. It inflates fresh each
                // time, ignoring convertView, and passes the parent with attachToRoot false so the
                // grid supplies the layout params.
                View view = LayoutInflater.from(mContext).inflate(
                        R.layout.item_follow_picture, parent, false);
                SquareDraweeView draweeView = view.findViewById(R.id.picture_view);
                CommonUtils.setDraweeViewImage(draweeView, pictureArry[position],
                        40, 40);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // The whole array plus the tapped index lets the browser open at that
                            // picture.
                            mListener.startImageBrowse(pictureArry, position);
                        }
                    }
                });
                return view;
            }
        };
        // Setting the new adapter replaces whatever this recycled grid showed for a previous
        // record.
        itemGridView.setAdapter(adapter);
    }
}
