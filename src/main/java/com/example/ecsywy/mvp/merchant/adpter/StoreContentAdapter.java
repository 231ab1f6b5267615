/*
 * Binds Merchant items to rows inflated from item_store_content, showing a name with a coloured
 * count suffix and an icon. The list reference is shared with the caller and replaced through
 * setMerchantList, which redraws the view. A completed ripple passes the row position stored in
 * the view tag to IOnItemClickListener, so setMerchantListener has to run before any row is
 * tapped.
 */
package com.example.ecsywy.mvp.merchant.adpter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ecsywy.R;
import com.example.ecsywy.mvp.merchant.bean.Merchant;
import com.example.ecsywy.widget.RippleView;

import java.util.List;

public class StoreContentAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Stays null until setMerchantListener is called; onComplete calls it without a check.
     */
    private IOnItemClickListener mListener;
    /**
     * May be null, in which case getCount returns 0 and no rows are requested.
     */
    private List<Merchant> merchantList;

    class ViewHolder {
        TextView Name;
        ImageView Icon;
        LinearLayout ItemView;
        RippleView RippleLayout;
    }

    public StoreContentAdapter(Context context, List<Merchant> datas) {
        this.mContext = context;
        merchantList = datas;
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged, so the view re-reads the count and
     * rebinds its rows.
     */
    public void setMerchantList(List<Merchant> merchantList) {
        this.merchantList = merchantList;
        notifyDataSetChanged();
    }

    /**
     * 设置接口
     */
    public void setMerchantListener(IOnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return merchantList != null ? merchantList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return merchantList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id refers to whatever item sits at that index now.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        convertView = inflater.inflate(R.layout.item_store_content, null);
        // views are never recycled: a fresh holder is built for every row
        if (false) {
            holder = (ViewHolder)convertView.getTag();
        }else{
            holder = new ViewHolder();
            holder.Name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.Icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.ItemView = (LinearLayout) convertView.findViewById(R.id.item_view);
            holder.RippleLayout = (RippleView) convertView.findViewById(R.id.ripple_view);
            // Stores the position as an Integer tag, which onComplete turns back into an int
            // through toString and parseInt.
            holder.RippleLayout.setTag(position);
            convertView.setTag(holder);
        }
        // Only a positive Count adds a bracketed suffix, e.g. "Shop" with Count 2 becomes
        // "Shop[2]"; Count 0 or below leaves "Shop".
        SpannableString countStr = new SpannableString(merchantList.get(position).Name + (merchantList.get(position).Count > 0 ? "[" + merchantList.get(position).Count + "]":""));
        // The span starts at the name length and runs to the end of the text, so in "Shop[2]" it
        // colours indices 4 to 7, the "[2]" part.
        countStr.setSpan(new ForegroundColorSpan(Color.rgb(252, 58, 91)), merchantList.get(position).Name.length(), countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.Name.setText(countStr);
        holder.Icon.setImageResource(merchantList.get(position).Icon);
        holder.RippleLayout.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The tag set at bind time gives the index into merchantList.
                mListener.startMerchantWebActivity(Integer.parseInt(rippleView.getTag().toString()));
            }
        });

        return convertView;
    }

    public interface IOnItemClickListener {
        public void startMerchantWebActivity(int position);
    }
}
