/*
 * Dealer center screen. It shows the logged-in dealer's name, level, superior and total brokerage,
 * with a grid of dealer functions below. The dealer is read from MyApplication in initIntent, and
 * initView then fills the header and builds the grid from three parallel arrays. A grid tap or the
 * withdraw header resolves a URL to a native dealer screen, with a web view as the fallback.
 */
package com.example.ecsywy.mvp.dealer;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.mvp.merchant.MerchantWebActivity;
import com.example.ecsywy.mvp.merchant.adpter.MerchantContentAdapter;
import com.example.ecsywy.mvp.merchant.bean.Dealer;
import com.example.ecsywy.mvp.merchant.bean.Merchant;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.utils.StringUtils;
import com.example.ecsywy.widget.SquareDraweeView;
import com.grasp.tint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class DealerActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.simple_view)
    SquareDraweeView mDraweeView;

    @InjectView(R.id.tv_name)
    TextView mDealerName;

    @InjectView(R.id.tv_level)
    TextView mDealerLevel;

    @InjectView(R.id.tv_superior)
    TextView mDealerSupperior;

    @InjectView(R.id.tv_withdraw)
    TextView mDealerWithdraw;

    @InjectView(R.id.gridview)
    GridView mGridView;

    /**
     * Taken from MyApplication in initIntent. If it is null, the header is left unfilled and no
     * grid entry is filtered out because of it.
     */
    private Dealer dealer;
    /**
     * These three arrays are read together by index in getMerchantData, so they must keep the same
     * length and order. For example, index 7 pairs "经销提现" with the withdraw URL and icon.
     */
    private String[] allDealerNames = {"经销订单", "经销佣金", "分销团队", "下级经销", "我的名片", "团队排名", "店铺设置","经销提现"};
    private String[] allDealerUrls = {"Dealer/Order.aspx", "Dealer/Brokerage.aspx", "Dealer/Team.aspx", "Dealer/Under.aspx", "Dealer/MyCard.aspx", "Dealer/Rank.aspx", "Dealer/Setting.aspx","Webclerk/Finance/Withdraw.aspx"};
    private int[] allDealerIcons = {R.mipmap.icon_dealer_order, R.mipmap.icon_dealer_brokerage, R.mipmap.icon_dealer_team, R.mipmap.icon_dealer_under, R.mipmap.icon_dealer_mycard, R.mipmap.icon_dealer_rank, R.mipmap.icon_dealer_setting,R.mipmap.icon_dealer_withdraw};

    private List<Merchant> merchantList;
    private MerchantContentAdapter mAdapter;


    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar.setTitle("经销中心");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });

        mGridView.setFocusable(false);
        mGridView.setSelection(0);

        initViewByDealer();

        // The list is kept in a field because the click callback indexes it by grid position. The
        // adapter gets the same filtered list, so the positions match.
        merchantList = getMerchantData();
        mAdapter=new MerchantContentAdapter(mContext,merchantList);
        mAdapter.setMerchantListener(new MerchantContentAdapter.IMerchantClickListener() {
            @Override
            public void startMerchantWebActivity(int position) {
                Merchant merchant= merchantList.get(position);//商户信息
                String url=merchant.Url;
                    //统一地址头
                    url = Constants.BASE_URL + url;
                    startWebUrlOrActivity(url);
                }
        });
        mGridView.setAdapter(mAdapter);


    }

    private void initViewByDealer() {
        if(dealer!=null) {
            mDealerName.setText(dealer.Name);
            // An empty level name is shown as "顶级" and an empty parent name as "无".
            mDealerLevel.setText(!TextUtils.isEmpty(dealer.LevelName)?dealer.LevelName:"顶级");
            mDealerSupperior.setText("您的上级：" + (TextUtils.isEmpty(dealer.ParentName) ? "无" : dealer.ParentName));
            mDealerWithdraw.setText(MoneyUtil.convertMoneyFormat(dealer.TotalBrokerage));
        }
    }

    /**
     * Builds one Merchant per array index and then drops some. "店铺设置" is always left out, and
     * "下级经销" is left out only when a dealer is loaded with FinalDealer equal to 0. From 8 entries
     * this gives 6 for such a dealer and 7 otherwise, including when dealer is null.
     */
    private List<Merchant> getMerchantData() {
        List<Merchant> merchants = new ArrayList<>();
        for (int i = 0; i < allDealerNames.length; i++) {
            Merchant merchant = new Merchant();
            merchant.Name = allDealerNames[i];
            merchant.Icon = allDealerIcons[i];
            merchant.Url = allDealerUrls[i];
            if(dealer!=null && dealer.FinalDealer==0 && merchant.Name.equals("下级经销")){
                continue;
            }
            if(merchant.Name.equals("店铺设置")){
               continue;
            }
            merchants.add(merchant);
        }
        return merchants;
    }

    @OnClick(R.id.layout_withdraw)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_withdraw:
                startActivityWithAnimation(new Intent(mContext, DealerBrokerageActivity.class));
                break;
        }
    }

    /**
     * Matching is on the lower-cased URL, so "Dealer/MyCard.aspx" matches "dealer/mycard.aspx".
     * The checks run in order and the first substring hit wins. Team, Under, Rank and any unknown
     * path fall through to MerchantWebActivity with the full URL. A null or empty URL does
     * nothing.
     */
    @Override
    public void startWebUrlOrActivity(String url) {
        if(!StringUtils.isEmpty(url)) {
            String lowerUrl=url.toLowerCase();
            if(lowerUrl.contains("dealer/order.aspx")){
                startActivityWithAnimation(new Intent(mContext, DealerOrderActivity.class));
            }else if(lowerUrl.contains("dealer/brokerage.aspx")){
                startActivityWithAnimation(new Intent(mContext,DealerBrokerageActivity.class));
            }else if(lowerUrl.contains("dealer/mycard.aspx")){
                startActivityWithAnimation(new Intent(mContext,DealerMyCardActivity.class));
            }else if(lowerUrl.contains("dealer/setting.aspx")){
                startActivityWithAnimation(new Intent(mContext,DealerSettingActivity.class));
            }else if(lowerUrl.contains("finance/withdraw.aspx")){
                startActivityWithAnimation(new Intent(mContext,DealerWithdrawActivity.class));
            } else {
                Intent intent = new Intent(mContext, MerchantWebActivity.class);
                intent.putExtra("merchant_url", url);
            startActivityWithAnimation(intent);
            }
        }
    }


    /**
     * 初始化intent数据
     *
     * @param intent intent
     */
    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Runs after super so the dealer is taken from the application-wide copy. The header text
        // is built from this value in initViewByDealer.
        dealer= MyApplication.getInstance().getDealer();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_dealer;
    }

    @Override
    protected int getRootView() {
        return 0;
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-out exit animation after finishing; 0 means the screen underneath gets
        // no enter animation.
        overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        // Tints the status bar with colorPrimaryDark, applied after the base class setup.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }
}
