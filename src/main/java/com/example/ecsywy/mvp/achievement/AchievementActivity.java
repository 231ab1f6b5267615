/*
 * Shows achievement amounts: a headline total, a not-yet-commissioned amount, and sales and
 * management figures for total, month, quarter and year. initPresenter creates the presenter and
 * hands it to the base activity, initView sets up the toolbar, and initData asks the presenter to
 * load. The presenter answers through getAchievementData, which fills every text view. The detail
 * link opens AchievementDetailActivity through the shared transition helper.
 */
package com.example.ecsywy.mvp.achievement;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.achievement.bean.AchievementResponse;
import com.example.ecsywy.mvp.achievement.presenter.AchievementPresenter;
import com.example.ecsywy.mvp.achievement.view.IAchievementView;
import com.example.ecsywy.utils.MoneyUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的业绩
 *
 */
public class AchievementActivity extends BaseActivity implements IAchievementView {

    /**
     * These fields are package-visible because the view injector assigns them directly; making
     * them private would break injection.
     */
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.tv_amount)
    TextView mTvAmount;
    @InjectView(R.id.tv_nodraw_amount)
    TextView mTvNoDrawAmount;
    @InjectView(R.id.tv_total_sale_achieve)
    TextView mTvTotalSaleAchieve;
    @InjectView(R.id.tv_month_sale_achieve)
    TextView mTvMonthSaleAchieve;
    @InjectView(R.id.tv_quarter_sale_achieve)
    TextView mTvQuarterSaleAchieve;
    @InjectView(R.id.tv_year_sale_achieve)
    TextView mTvYearSaleAchieve;
    @InjectView(R.id.tv_total_manage_achieve)
    TextView mTvTotalManageAchieve;
    @InjectView(R.id.tv_month_manage_achieve)
    TextView mTvMonthManageAchieve;
    @InjectView(R.id.tv_quarter_manage_achieve)
    TextView mTvQuarterManageAchieve;
    @InjectView(R.id.tv_year_manage_achieve)
    TextView mTvYearManageAchieve;

    private AchievementPresenter mPresenter;

    @Override
    protected void initView(ViewDataBinding viewDataBinding) {
        mToolbar.setTitle(getResources().getString(R.string.my_achievement));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });
    }

    @Override
    protected void initData() {
        // Needs initPresenter to have run first, since mPresenter is only assigned there.
        super.initData();
        mPresenter.getAchievementData();
    }

    @Override
    public void finish() {
        super.finish();
        // The first argument animates the screen coming into view; 0 gives this closing screen no
        // animation.
        overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    protected int getRootView() {
        return 0;
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new AchievementPresenter(this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_achievement;
    }

    @OnClick(R.id.tv_show_detail)
    public void onClick(View view) {
        Intent detailIntent = new Intent(mContext, AchievementDetailActivity.class);
        startActivityWithAnimation(detailIntent);
    }

    @Override
    public Context getAchievementContext() {
        return mContext;
    }

    @Override
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void showLoadingDialog(String msg) {
        showSweetAlertDialog(msg);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void getAchievementData(AchievementResponse entity) {
        // A null entity leaves every text view as it was.
        if(null != entity){
            mTvAmount.setText(MoneyUtil.convertMoneyFormat(entity.AllRateAmount));
            // The label prefix is exactly six characters, which the span start index 6 below
            // relies on. Changing the label text means changing that index too.
            String sumOrderAmount = "其中未提成：" + MoneyUtil.convertMoneyFormat(entity.NotRateAmount) + "元";
            SpannableString payablesStr = new SpannableString(sumOrderAmount);
            // The whole line gets the first color. The span below then recolors only the amount,
            // between the prefix and the trailing 元.
            payablesStr.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")), 0, payablesStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Matches a number starting with a non-zero digit, or a 0.x value with a non-zero
            // decimal digit. An amount text of "0.00" matches neither, so the whole line keeps the
            // first color.
            Pattern p =  Pattern.compile("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])");//设置正则
            Matcher m = p.matcher(payablesStr);
            if (m.find()) { //判断是否有自己设置的条件
                // For "其中未提成：12.50元" (length 12) the span runs from 6 to 11, covering exactly
                // "12.50".
                payablesStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4242")), 6, payablesStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置金额的颜色
            }
            mTvNoDrawAmount.setText(payablesStr);
            // The remaining figures all use the same money formatter behind a ¥ sign.
            mTvTotalSaleAchieve.setText("¥" + MoneyUtil.convertMoneyFormat(entity.AllXSRateAmount));
            mTvMonthSaleAchieve.setText("¥" + MoneyUtil.convertMoneyFormat(entity.MXSRateAmount));
            mTvQuarterSaleAchieve.setText("¥" + MoneyUtil.convertMoneyFormat(entity.QXSRateAmount));
            mTvYearSaleAchieve.setText("¥" + MoneyUtil.convertMoneyFormat(entity.YXSRateAmount));
            mTvTotalManageAchieve.setText("¥" + MoneyUtil.convertMoneyFormat(entity.GLRateAmount));
            mTvMonthManageAchieve.setText("¥" + MoneyUtil.convertMoneyFormat(entity.MGLRateAmount));
            mTvQuarterManageAchieve.setText("¥" + MoneyUtil.convertMoneyFormat(entity.QGLRateAmount));
            mTvYearManageAchieve.setText("¥" + MoneyUtil.convertMoneyFormat(entity.YGLRateAmount));
        }
    }
}
