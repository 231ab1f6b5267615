/*
 * Binds a list of Merchant items to the rows of an AbsListView. For each position, getView
 * inflates item_merchat_gongge, makes the row as tall as a third of the display width, and fills
 * in a name with a coloured count suffix, an icon and an optional message marker. The list
 * reference is the caller's own, and setMerchantList swaps it and triggers a redraw. When a row's
 * ripple completes, its stored position goes to the IMerchantClickListener, so setMerchantListener
 * has to be called before rows are tapped.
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
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ecsywy.R;
import com.example.ecsywy.mvp.merchant.bean.Merchant;
import com.example.ecsywy.widget.RippleView;

import java.util.List;

public class MerchantContentAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Receives the row position when a ripple completes; it stays null until setMerchantListener
     * is called.
     */
    private IMerchantClickListener mListener;
    /**
     * Held as given, not copied, and may be null, in which case getCount reports zero rows.
     */
    private List<Merchant> merchantList;

    /**
     * Keeps the views found in one inflated row, so each is looked up once per bind.
     */
    class ViewHolder {
        TextView Name;
        ImageView Icon;
        ImageView Message;
        LinearLayout ItemView;
        RippleView RippleLayout;
    }

    public MerchantContentAdapter(Context context, List<Merchant> datas) {
        this.mContext = context;
        merchantList = datas;
    }

    /**
     * Replaces the backing list reference and calls notifyDataSetChanged, so the attached view
     * asks for the count and the rows again.
     */
    public void setMerchantList(List<Merchant> merchantList) {
        this.merchantList = merchantList;
        notifyDataSetChanged();
    }

    /**
     * 设置接口
     */
    public void setMerchantListener(IMerchantClickListener listener) {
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
        // The id is the position itself, so an id points at a different item once the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        convertView = inflater.inflate(R.layout.item_merchat_gongge, null);
        // views are never recycled: a fresh holder is built for every row
        if (false) {
            holder = (ViewHolder)convertView.getTag();
        }else{
            holder = new ViewHolder();
            holder.Name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.Icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.Message = (ImageView) convertView.findViewById(R.id.iv_message);
            holder.ItemView = (LinearLayout)convertView.findViewById(R.id.item_view);
            holder.RippleLayout = (RippleView) convertView.findViewById(R.id.ripple_view);
            // The position is kept on the ripple view as an Integer tag; onComplete reads it back
            // as a string and parses it, so 5 becomes "5" and then 5 again.
            holder.RippleLayout.setTag(position);
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // Row height is the display width divided by three with integer division, e.g. a 1080
            // px wide display gives 360 px rows, while the width fills the parent.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wm.getDefaultDisplay().getWidth()/3);
            convertView.setLayoutParams(params);
            convertView.setTag(holder);
        }
        // The count is appended in brackets only when Count is positive: Name "Tea" with Count 3
        // gives "Tea[3]", and with Count 0 just "Tea".
        SpannableString countStr = new SpannableString(merchantList.get(position).Name + (merchantList.get(position).Count > 0 ? "[" + merchantList.get(position).Count + "]":""));
        // Colours from the end of the name to the end of the text, so for "Tea[3]" characters 3 to
        // 6, which is the "[3]" part; with no suffix the range is empty.
        countStr.setSpan(new ForegroundColorSpan(Color.rgb(252, 58, 91)), merchantList.get(position).Name.length(), countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.Name.setText(countStr);
        // Icon holds a drawable resource id.
        holder.Icon.setImageResource(merchantList.get(position).Icon);
        // A Message above zero shows the marker; otherwise the marker is GONE and takes no layout
        // space.
        holder.Message.setVisibility(merchantList.get(position).Message > 0 ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, and it takes the position from the view tag rather
        // than from the captured parameter.
        holder.RippleLayout.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                mListener.startMerchantWebActivity(Integer.parseInt(rippleView.getTag().toString()));
            }
        });

        return convertView;
    }

    public interface IMerchantClickListener {
        public void startMerchantWebActivity(int position);
    }
}
