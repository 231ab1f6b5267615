/*
 * Plain BaseAdapter for report cells. Each cell shows a name with an optional unit, a count shown
 * either as an integer or in money format, a count color and an icon. The backing list can be
 * null, and getCount then reports zero. setReportItemList swaps the list and asks the view to
 * redraw. Every getView call inflates a new cell and builds a new holder for it.
 */
package com.example.ecsywy.mvp.storelist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ecsywy.R;
import com.example.ecsywy.mvp.storelist.bean.ReportItem;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.widget.RippleView;

import java.util.List;

/**
 * Description: 门店报表信息适配器
 */

public class ReportContentAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * May be null; getCount treats that as empty.
     */
    private List<ReportItem> reportItemList;

    public ReportContentAdapter(Context context, List<ReportItem> datas){
        mContext = context;
        reportItemList = datas;
    }

    /**
     * Replaces the list reference without copying it, and notifyDataSetChanged makes the attached
     * view rebind every cell.
     */
    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reportItemList != null ? reportItemList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return reportItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and the passed convertView is discarded. Because
        // the root is null, the layout params declared on the XML root are not applied by a parent
        // here.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_content, null);
        ViewHolder viewHolder = null;
        if (viewHolder != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // A fresh holder is built on this path and stored as the view's tag.
            viewHolder = new ViewHolder();
            viewHolder.Name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.Count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.Icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.ItemView = (LinearLayout) convertView.findViewById(R.id.item_view);
            viewHolder.RippleLayout = (RippleView) convertView.findViewById(R.id.ripple_view);
            // The tag holds the position from this call.
            viewHolder.RippleLayout.setTag(position);
            convertView.setTag(viewHolder);
        }
        ReportItem reportItem = reportItemList.get(position);
        // The unit is appended in parentheses only when it is non-empty. For example, Name "Sales"
        // with Unit "pcs" shows "Sales(pcs)", and with an empty unit it shows just "Sales".
        viewHolder.Name.setText(reportItem.Name + (TextUtils.isEmpty(reportItem.Unit) ? "" : "(" +
                reportItem.Unit + ")"));
        // When isInteger is set, the int cast truncates toward zero, so 12.9 shows as "12".
        // Otherwise MoneyUtil formats the value.
        viewHolder.Count.setText(reportItem.isInteger ? String.valueOf((int) reportItem.Count) :
                MoneyUtil.convertMoneyFormat(reportItem.Count));
        // Color is passed to getColor, so it must be a color resource id. A value of zero or below
        // falls back to text_green.
        viewHolder.Count.setTextColor(mContext.getResources().getColor(reportItem.Color > 0 ?
                reportItem.Color : R.color.text_green));
        viewHolder.Icon.setImageResource(reportItem.Icon);
        viewHolder.RippleLayout.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView Name;
        TextView Count;
        ImageView Icon;
        LinearLayout ItemView;
        RippleView RippleLayout;
    }
}
