/*
 * Shows one store's report screen in three parts: a header built from the store passed in the
 * launching intent, a horizontal strip of year labels and months from January 2000 through
 * December of the current year, and a grid of four figures for the chosen month. The presenter
 * fetches the record for a year and month, first for the current month in initData and then
 * whenever a month cell is tapped. The result arrives in getReportRecordData, which rebuilds the
 * grid items. getMonthData, the click handler and the initial scroll share selectIndex, an index
 * into monthList that counts year entries as well as months.
 */
package com.example.ecsywy.mvp.storelist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.R;
import com.example.ecsywy.mvp.login.bean.Store;
import com.example.ecsywy.mvp.storelist.adapter.ReportContentAdapter;
import com.example.ecsywy.mvp.storelist.adapter.YearMonthAdapter;
import com.example.ecsywy.mvp.storelist.bean.CalendarMonth;
import com.example.ecsywy.mvp.storelist.bean.ReportItem;
import com.example.ecsywy.mvp.storelist.bean.ReportRecord;
import com.example.ecsywy.mvp.storelist.presenter.StoreReportPresenter;
import com.example.ecsywy.mvp.storelist.view.IStoreReportView;
import com.example.ecsywy.mvp.storelist.view.MyItemClickListener;
import com.example.ecsywy.utils.CommonUtils;
import com.example.ecsywy.utils.DateUtils;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.widget.NonScrollGridView;
import com.example.ecsywy.widget.SquareDraweeView;
import com.grasp.tint.SystemBarTintManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StoreReportActivity extends BaseActivity implements IStoreReportView{

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.simple_view)
    SquareDraweeView mDraweeView;
    @InjectView(R.id.tv_storename)
    TextView mTvStoreName;
    @InjectView(R.id.tv_storelevel)
    TextView mTvStoreLevel;
    @InjectView(R.id.tv_integral)
    TextView mTvIntegral;
    @InjectView(R.id.tv_advance_deposit)
    TextView mTvAdvanceDeposit;//预存款
    @InjectView(R.id.tv_credit_limit)
    TextView mTvCreditLimit;//信用额度
    @InjectView(R.id.tv_current_year)
    TextView mTvCurrentYear;//当前年份
    @InjectView(R.id.rv_month)
    RecyclerView mRvMonth;
    @InjectView(R.id.grid_view)
    NonScrollGridView mGridView;

    private YearMonthAdapter yearMonthAdapter;
    /**
     * Flat list of year header entries and month entries in display order; the adapter, the click
     * handler and the scroll listener all index into it by adapter position.
     */
    private List<CalendarMonth> monthList;
    private List<ReportItem> reportItemList;

    /**
     * Index into monthList with year entries counted; getMonthData points it at the current month
     * and the click handler moves it.
     */
    private int selectIndex = 0;//被选中的年月

    private StoreReportPresenter mPresenter;
    private ReportContentAdapter mAdapter;
    private ReportRecord reportRecord;
    //门店信息
    private Store store;


    /**
     * Order matters here: monthList must exist before setRecyclerView hands it to the adapter and
     * scrolls to selectIndex, and the year label must hold a number before the scroll listener can
     * fire.
     */
    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar.setTitle("报表");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });
        mGridView.setFocusable(false);
        mGridView.setSelection(0);

        initViewByStore();

        monthList = getMonthData();
        // The scroll listener reads this label back as a number.
        mTvCurrentYear.setText(String.valueOf(DateUtils.getThisYear()));
        setRecyclerView();

        reportItemList = getReportItemData();
        mAdapter = new ReportContentAdapter(mContext, reportItemList);
        mGridView.setAdapter(mAdapter);
    }

    private void initViewByStore(){
        // With no store in the intent, the header views keep whatever the layout gives them.
        if(store!=null){
            CommonUtils.setDraweeViewImage(mDraweeView, store.Logo,70,70);
            mTvStoreName.setText(store.Name);

            // A null or empty level name falls back to the default label, and either way the text
            // is wrapped in full-width parentheses.
            mTvStoreLevel.setText("（"+(TextUtils.isEmpty(store.LevelName)?"初级客户":store.LevelName)+"）");
            mTvIntegral.setText(store.Integral+" 积分");
            mTvAdvanceDeposit.setText("预存款 "+ MoneyUtil.convertMoneyFormat(store.PrestoreBalance));
            mTvCreditLimit.setText("信用额度 "+ MoneyUtil.convertMoneyFormat(store.CreditBalance));
        }
    }

    /**
     * 获取报表的内容
     */
    private List<ReportItem> getReportItemData(){
        // Before the first response arrives the record is a fresh ReportRecord, so the grid can be
        // built and shows that object's default values.
        if(reportRecord==null)
            reportRecord = new ReportRecord();
        // Always four items in fixed order: order count, purchase total, returns and outstanding
        // receivables. The two counts use isInteger true with the unit 笔, and the two money
        // figures use false with 元.
        List<ReportItem> merchants = new ArrayList<ReportItem>();

        ReportItem reportItem1 = new ReportItem();
        reportItem1.Name = "订单数";
        reportItem1.Count = reportRecord.OrderCount;
        reportItem1.isInteger = true;
        reportItem1.Unit = "笔";
        reportItem1.Color = R.color.text_green;
        reportItem1.Icon = R.mipmap.ic_report_order;
        merchants.add(reportItem1);

        ReportItem reportItem2 = new ReportItem();
        reportItem2.Name = "进货总额";
        reportItem2.Count = reportRecord.OrderAmount;
        reportItem2.isInteger = false;
        reportItem2.Unit = "元";
        reportItem2.Color = R.color.text_red;
        reportItem2.Icon = R.mipmap.ic_report_amount;
        merchants.add(reportItem2);

        ReportItem reportItem3 = new ReportItem();
        reportItem3.Name = "退换货";
        reportItem3.Count = reportRecord.RetreatCount;
        reportItem3.isInteger = true;
        reportItem3.Unit = "笔";
        reportItem3.Color = R.color.text_green;
        reportItem3.Icon = R.mipmap.ic_report_return;
        merchants.add(reportItem3);

        ReportItem reportItem4 = new ReportItem();
        reportItem4.Name = "待收款";
        reportItem4.Count = reportRecord.AccruedAmount;
        reportItem4.isInteger = false;
        reportItem4.Unit = "元";
        reportItem4.Color = R.color.text_red;
        reportItem4.Icon = R.mipmap.ic_report_collection;
        merchants.add(reportItem4);
        return merchants;
    }

    @SuppressLint("WrongConstant")
    private List<CalendarMonth> getMonthData() {
        List<CalendarMonth> mList = new ArrayList<>();
        try {
            // The range is fixed from January 2000 to December of the current year, so months
            // after today are listed too.
            Date aDate = new SimpleDateFormat("yyyy-MM").parse("2000-01");
            Date bDate = new SimpleDateFormat("yyyy-MM").parse(DateUtils.getThisYear()+"-12");
            Calendar cal = Calendar.getInstance();
            cal.setTime(aDate);
            int tmp = 0;
            int pos = 0;
            // Runs while the calendar month is not after bDate, so December of the current year is
            // included.
            while (!bDate.before(cal.getTime())) {
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                //如果是12月或者是第一次循环，则添加一个年份的实体类
                if (tmp == 0 || tmp == 12) {
                    // tmp is 0 only on the first pass and 12 only right after a December entry, so
                    // a year header goes before January 2000 and before every later January; each
                    // year therefore takes 13 entries.
                    tmp = year;
                    CalendarMonth monthBean = new CalendarMonth();
                    monthBean.year = year;
                    monthBean.month = tmp;
                    monthBean.isYear = true;
                    monthBean.isSelect = false;
                    mList.add(monthBean);
                    pos++;
                }
                //添加月份实体类
                tmp = month + 1;
                CalendarMonth monthBean = new CalendarMonth();
                monthBean.year = year;
                monthBean.month = tmp;
                monthBean.isYear = false;
                if (year == DateUtils.getThisYear() && tmp==DateUtils.getCurrentMonth()) {
                    monthBean.isSelect = true;
                    // pos counts headers too, so the selected index is 13 times the years since
                    // 2000 plus the month number; for February 2001 that is 13 + 2 = 15.
                    selectIndex = pos;
                } else {
                    monthBean.isSelect = false;
                }
                mList.add(monthBean);
                pos++;
                cal.add(Calendar.MONTH, 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return mList;
    }

    private void setRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvMonth.setLayoutManager(linearLayoutManager);
        yearMonthAdapter = new YearMonthAdapter(mContext,monthList);
        yearMonthAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A year cell is a label, not a month to report on.
                if (monthList.get(position).isYear) {
                    return;
                }
                // selectIndex still points at the previous choice here, so it has to be cleared
                // before selectIndex is overwritten below.
                monthList.get(position).isSelect = true;
                monthList.get(selectIndex).isSelect = false;
                yearMonthAdapter.setNewData(monthList);
                selectIndex = position;
                CalendarMonth data = monthList.get(position);
                // The result comes back through getReportRecordData, which refreshes the grid.
                mPresenter.requestReportFormData(data.year,data.month);
            }
        });
        mRvMonth.setAdapter(yearMonthAdapter);
        mRvMonth.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The label follows the year of the leftmost visible entry, header or month. It is
                // rewritten only when that year differs from the one shown, and the bounds check
                // skips positions that are out of range.
                int pos = linearLayoutManager.findFirstVisibleItemPosition();
                if(pos>=0 && pos<monthList.size()) {
                    CalendarMonth year = monthList.get(pos);
                    int currentYear = Integer.parseInt(mTvCurrentYear.getText().toString());
                    if(currentYear!=year.year) {
                        mTvCurrentYear.setText(String.valueOf(year.year));
                    }
                }
            }
        });
        // Puts the selected current month at the left edge on first display, so the strip opens on
        // today rather than on January 2000.
        linearLayoutManager.scrollToPositionWithOffset(selectIndex, 0);
        linearLayoutManager.setStackFromEnd(true);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // The extra may be absent and leave store null; initViewByStore checks for that.
        store = intent.getParcelableExtra("store_data");
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    @Override
    protected void initData() {
        super.initData();
        // Asks for the same month that getMonthData marked as selected, so the first grid contents
        // and the highlighted cell agree.
        mPresenter.requestReportFormData(DateUtils.getThisYear(),DateUtils.getCurrentMonth());
    }

    @Override
    protected BasePresenter initPresenter() {
        // Assigns the field as a side effect; initData and the month click handler call mPresenter
        // and depend on this having run first.
        return mPresenter = new StoreReportPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_store_report;
    }

    @Override
    protected int getRootView() {
        return 0;
    }

    @Override
    public Context getStoreHomeContext() {
        return mContext;
    }

    @Override
    public void showNetErrorPage() {
        // Shows the network toast, then switches the page to the error state.
        showNetError();
        showErrorPage();
    }

    @Override
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void showEmptyPage() {
        // The page state codes used in this class are 0 for normal, 1 for loading, 2 for error and
        // 3 for empty.
        showPageState(3);
    }

    @Override
    public void showErrorPage() {
        showPageState(2);
    }

    @Override
    public void showLoadingPage(){
        showPageState(1);
    }

    @Override
    public void showNormalPage() {
        showPageState(0);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("数据加载中……");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void getReportRecordData(ReportRecord data) {
        // Replaces the stored record and rebuilds the four items from it. The adapter created in
        // initView is reused, so initView must have run before this callback.
        reportRecord = data;
        reportItemList = getReportItemData();
        mAdapter.setReportItemList(reportItemList);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the closing screen leaves with push_right_out and no
        // enter animation plays for the screen beneath.
        overridePendingTransition(R.anim.push_right_out, 0);
    }

}
