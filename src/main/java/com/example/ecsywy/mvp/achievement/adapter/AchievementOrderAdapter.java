/*
 * Binds each commission record row. A type label is chosen from the sign of the amount and from
 * Flag. The order's text fields are shown, and their rows are hidden when empty. A corner-labelled
 * amount is marked settled or pending by IsSettle.
 */
package com.example.ecsywy.mvp.achievement.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.achievement.bean.AchievementOrder;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.widget.labelview.LabelTextView;

import java.util.List;

/**
 * @description : 业绩明细适配器
 */
public class AchievementOrderAdapter extends BaseQuickAdapter<AchievementOrder, BaseViewHolder> {

    public AchievementOrderAdapter(Context context, int layoutResId, List<AchievementOrder> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, AchievementOrder item) {
        // A positive RateAmount is labelled by Flag: 1 to 3 order commission, 4 and 5 sales
        // commission, 6 management commission. Flag values outside 1 to 6 set no text here. A zero
        // or negative amount is always labelled as a deduction, whatever Flag holds.
        if (item.RateAmount > 0) {
            if (item.Flag == 1 || item.Flag == 2 || item.Flag == 3) {
                helper.setText(R.id.tv_type, "订单提成");
            } else if (item.Flag == 4 || item.Flag == 5) {
                helper.setText(R.id.tv_type, "销售提成");
            } else if (item.Flag == 6) {
                helper.setText(R.id.tv_type, "管理提成");
            }
        } else {
            helper.setText(R.id.tv_type, "扣除提成");
        }
        helper.setText(R.id.tv_oddNumber, item.OddNumber);
        helper.setText(R.id.tv_productName, item.ProductName);
        helper.setText(R.id.tv_cateName, item.CateName);
        helper.setText(R.id.tv_clerkName, item.ClerkName);
        helper.setText(R.id.tv_addTime, "生成：" + item.AddTime);
        helper.setText(R.id.tv_ppdTime, "提成：" + item.UpdTime);

        // Each of the four optional fields hides its whole row when it is null or empty. The two
        // time rows are always shown, each with its prefix.
        helper.setVisible(R.id.layout_oddNumber, !TextUtils.isEmpty(item.OddNumber));
        helper.setVisible(R.id.layout_productName, !TextUtils.isEmpty(item.ProductName));
        helper.setVisible(R.id.layout_cateName, !TextUtils.isEmpty(item.CateName));
        helper.setVisible(R.id.layout_clerkName, !TextUtils.isEmpty(item.ClerkName));

        /** 文本角标 */
        LabelTextView labelAmount = helper.getView(R.id.label_amount);
        labelAmount.setText("¥" + MoneyUtil.convertMoneyFormat(item.RateAmount));
        // IsSettle 1 means settled and takes the text_green label color. Any other value,
        // including 0, is shown as pending with btn_gray_bg.
        if (item.IsSettle == 1) {
            labelAmount.setLabelText("已提");
            labelAmount.setLabelBackgroundColor(mContext.getResources().getColor(R.color.text_green));
        } else {
            labelAmount.setLabelText("待提");
            labelAmount.setLabelBackgroundColor(mContext.getResources().getColor(R.color.btn_gray_bg));
        }
    }
}
