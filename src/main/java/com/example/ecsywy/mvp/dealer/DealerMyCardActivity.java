/*
 * Business-card screen for the current dealer. It shows the dealer's name, a fixed store name and
 * a QR image that is loaded by URI. initIntent takes the Dealer from MyApplication and initView
 * reads it. When no Dealer is set, the labels and the QR image stay as the layout defines them.
 * mDraweeView is bound but never set here.
 */
package com.example.ecsywy.mvp.dealer;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.mvp.merchant.bean.Dealer;
import com.example.ecsywy.widget.SquareDraweeView;
import com.grasp.tint.SystemBarTintManager;

public class DealerMyCardActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.simple_view)
    SquareDraweeView mDraweeView;
    @InjectView(R.id.tv_username)
    TextView mTvUserName;
    @InjectView(R.id.tv_storename)
    TextView mTvStoreName;
    @InjectView(R.id.iv_qr_view)
    SquareDraweeView mQRDraweeView;

    /**
     * Read once in initIntent and not refreshed while the screen is open.
     */
    private Dealer dealer;

    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar.setTitle("我的名片");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });
        initViewByDealer();
    }

    private void initViewByDealer() {
        if (dealer != null) {
            mTvUserName.setText(dealer.Name);
            // The store label is a fixed string, not a field of Dealer.
            mTvStoreName.setText("示例商贸平台");
            // The URI nests two addresses: the outer one is BASE_URL plus the QR endpoint path.
            // Its source parameter is BASE_URL plus the share page path, with the dealer's
            // ShareCode as the r value at the very end.
            mQRDraweeView.setImageURI(Constants.BASE_URL
                    + "QR.axd?action=generate.qr&source="
                    + Constants.BASE_URL
                    + "Share/Code.aspx?r="
                    + dealer.ShareCode);
        }
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        dealer = MyApplication.getInstance().getDealer();
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: everything shown comes from the Dealer already held.
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_dealer_mycard;
    }

    @Override
    protected int getRootView() {
        return 0;
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_out, 0);
    }
}
