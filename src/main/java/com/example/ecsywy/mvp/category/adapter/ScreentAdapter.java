/*
 * Keeps the candidate filter options and enforces one checked option per Name group. It reports
 * after every change whether anything is checked, and carries checks across a refresh of the
 * candidates. It reads the current choice back as a price range, a brand id and a list of
 * attribute values. Group headers rely on options of one Name being next to each other in the
 * list.
 */
package com.example.ecsywy.mvp.category.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.category.bean.Attribute;
import com.example.ecsywy.mvp.category.bean.PriceScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter drawer: one row per option, options of the same Name form a group headed by its name,
 * and at most one option of a group is checked. Type 0 options are price ranges ("min-max", either
 * end may be empty), type 1 brands, type 2 attribute values.
 */
public class ScreentAdapter extends BaseQuickAdapter<Attribute, BaseViewHolder> {
    public static final int TYPE_PRICE = 0;
    /**
     * There is no constant for attribute values; any type other than these two is treated as an
     * attribute.
     */
    public static final int TYPE_BRAND = 1;

    private IChangeCheckedListener mListener;

    public ScreentAdapter(Context context, int layoutResId, List<Attribute> data) {
        super(layoutResId, data);
        mContext = context;
    }

    public void setOnChangeCheckedListener(IChangeCheckedListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Attribute item) {
        int position = mData.indexOf(item);
        // The header shows when the previous row has a different Name, or when the row is first or
        // not found by indexOf.
        boolean first = position <= 0 || !TextUtils.equals(mData.get(position - 1).Name, item.Name);
        helper.setText(R.id.tv_group, item.Name);
        helper.getView(R.id.tv_group).setVisibility(first ? View.VISIBLE : View.GONE);
        CheckBox checkBox = helper.getView(R.id.cb_attr);
        checkBox.setText(item.Value);
        checkBox.setChecked(item.IsChecked);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Computed before the group is cleared, so tapping a checked option leaves the
                // whole group unchecked.
                boolean checked = !item.IsChecked;
                for (Attribute attribute : mData) {
                    if (TextUtils.equals(attribute.Name, item.Name)) {
                        attribute.IsChecked = false;
                    }
                }
                item.IsChecked = checked;
                notifyDataSetChanged();
                notifyChecked();
            }
        });
    }

    /**
     * Reports whether any option in the whole list is checked, not just in the tapped group.
     */
    private void notifyChecked() {
        if (mListener != null) {
            boolean any = false;
            for (Attribute attribute : mData) {
                any |= attribute.IsChecked;
            }
            mListener.onChangeCheckedListener(any);
        }
    }

    /**
     * The listener is not told here, unlike after a tap or an update.
     */
    public void clearScreenCandidate() {
        for (Attribute attribute : mData) {
            attribute.IsChecked = false;
        }
        notifyDataSetChanged();
    }

    /**
     * New candidates; an option that was checked before stays checked.
     */
    public void updateAttributeList(List<Attribute> list) {
        List<Attribute> data = list != null ? list : new ArrayList<Attribute>();
        for (Attribute attribute : data) {
            for (Attribute old : mData) {
                // An option keeps its check when the old list had a checked option of the same
                // Type, Id and Value; Name is not compared.
                if (old.IsChecked && old.Type == attribute.Type && old.Id == attribute.Id && TextUtils.equals(old.Value, attribute.Value)) {
                    attribute.IsChecked = true;
                }
            }
        }
        // A null list becomes an empty one, and the listener is told afterwards, so it learns when
        // the kept checks are gone.
        setNewData(data);
        notifyChecked();
    }

    /**
     * The checked price range, or null.
     */
    public PriceScreen getCheckedPriceScreen() {
        for (Attribute attribute : mData) {
            if (attribute.IsChecked && attribute.Type == TYPE_PRICE && attribute.Value != null) {
                // The -1 limit keeps empty ends: "100-" gives min "100" and max "", and "-50"
                // gives min "" and max "50".
                String[] range = attribute.Value.split("-", -1);
                PriceScreen screen = new PriceScreen();
                screen.MinPrice = range[0].trim();
                // A value with no dash, such as "100", gives that as min and an empty max.
                screen.MaxPrice = range.length > 1 ? range[1].trim() : "";
                return screen;
            }
        }
        return null;
    }

    /**
     * The checked brand's id, 0 for none.
     */
    public int getCheckedBrandId() {
        for (Attribute attribute : mData) {
            if (attribute.IsChecked && attribute.Type == TYPE_BRAND) {
                // The first checked brand is returned; the group rule allows only one per Name.
                return attribute.Id;
            }
        }
        return 0;
    }

    public List<Attribute> getCheckedAttribute() {
        List<Attribute> checked = new ArrayList<>();
        for (Attribute attribute : mData) {
            // Collects every checked option that is neither a price nor a brand, across all
            // groups.
            if (attribute.IsChecked && attribute.Type != TYPE_PRICE && attribute.Type != TYPE_BRAND) {
                checked.add(attribute);
            }
        }
        return checked;
    }
}
