/*
 * Runs the order confirmation screen: it hands the order data string from the intent to an
 * OrderPresenter, then shows the resulting supplier items, delivery address, invoice choice,
 * coupon, points deduction, pay mode and freight, and finally submits the order. The presenter
 * reports back through the IOrderView callbacks, and each callback stores amounts in fields and
 * then redraws labels. getProductPrice combines the total, the discount, the points deduction and
 * the coupon. updateInvoice derives tax from that sum, and setPaymentText adds tax and, unless
 * freight mode is 2, freight to give the amount payable. updateInvoice must therefore run before
 * setPaymentText, because setPaymentText reads the tax it stores. After a successful submission
 * the screen updates the cart through events and local deletion, then either returns or leads to
 * payment.
 */
package com.example.ecsywy.mvp.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecsywy.BaseActivity;
import com.example.ecsywy.BasePresenter;
import com.example.ecsywy.MyApplication;
import com.example.ecsywy.R;
import com.example.ecsywy.config.Constants;
import com.example.ecsywy.mvp.category.event.ShoppingCartEvent;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.goods.event.UpdateProductEvent;
import com.example.ecsywy.mvp.login.bean.CoreConfig;
import com.example.ecsywy.mvp.login.bean.IntegralRule;
import com.example.ecsywy.mvp.merchant.PaySuccessActivity;
import com.example.ecsywy.mvp.order.adapter.IOrderListener;
import com.example.ecsywy.mvp.order.adapter.OrderAdapter;
import com.example.ecsywy.mvp.order.bean.Address;
import com.example.ecsywy.mvp.order.bean.CommonInvoice;
import com.example.ecsywy.mvp.order.bean.IncrementInvoice;
import com.example.ecsywy.mvp.order.bean.OrderData;
import com.example.ecsywy.mvp.order.bean.PayType;
import com.example.ecsywy.mvp.order.bean.SupplierOrder;
import com.example.ecsywy.mvp.order.presenter.OrderPresenter;
import com.example.ecsywy.mvp.order.view.IOrderView;
import com.example.ecsywy.mvp.order.widget.AddAddressDialog;
import com.example.ecsywy.mvp.order.widget.CommonInvoiceDialog;
import com.example.ecsywy.mvp.order.widget.IncrementInvoiceDialog;
import com.example.ecsywy.mvp.order.widget.SelectCouponsDialog;
import com.example.ecsywy.mvp.order.widget.ShoppingAddressDialog;
import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.example.ecsywy.utils.KeyBoardUtil;
import com.example.ecsywy.utils.MoneyUtil;
import com.example.ecsywy.utils.OnClickUtils;
import com.example.ecsywy.widget.NonScrollGridView;
import com.example.ecsywy.widget.RecycleViewDivider;
import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomInExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.grasp.tint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @function OrderConfirm - 订单确认界面
 * 1.订单详情列表;
 * 2.收货方式：自提、指定地址和默认地址；
 * 3.发票：有需要（普通发票和增值税专用）、不需要；
 * 4.优惠抵扣：优惠劵和积分；
 * 5.订单总金额或总件数计算优惠劵 ；
 * 6.订单结算:
 * 实付款=商品金额+商品金额*发票税率/100+商品邮费
 * 商品金额=总金额-优惠-积分抵扣-优惠券
 */
public class OrderActivity extends BaseActivity
        implements IOrderView, IOrderListener {

    /**
     * Intent extra key for the order data string that initIntent copies into mOrderData and
     * initData hands to the presenter.
     */
    public static final String ORDER_DATA = "order_data";

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.btn_other_address)
    Button mBtnOtherAddress;
    @InjectView(R.id.tv)
    TextView mTv;
    @InjectView(R.id.grid_pay_mode)
    NonScrollGridView mGridPayMode;
    @InjectView(R.id.btn_no_need)
    Button mBtnNoNeed;
    @InjectView(R.id.btn_common)
    Button mBtnCommon;
    @InjectView(R.id.btn_increment)
    Button mBtnIncrement;
    @InjectView(R.id.linear_invoice)
    LinearLayout mLinearInvoice;
    @InjectView(R.id.linear_invoicetype)
    LinearLayout mLinearInvoiceType;
    @InjectView(R.id.recycler_order)
    RecyclerView mRecyclerOrder;
    @InjectView(R.id.radioGroup_logistics)
    RadioGroup mRadioGroupLogistics;
    @InjectView(R.id.radio_selfExtraction)
    RadioButton mRadioSelfExtraction;
    @InjectView(R.id.radio_address)
    RadioButton mRadioAddress;
    @InjectView(R.id.tv_invoice)
    TextView mTvInvoice;
    @InjectView(R.id.layout_coupons)
    RelativeLayout mCouponLayout;
    @InjectView(R.id.linear_coupons_amount)
    LinearLayout mCouponAmountLayout;
    @InjectView(R.id.tv_coupons)
    TextView mTvCoupons;
    @InjectView(R.id.tv_coupons_amount)
    TextView mTvCouponAmount;
    @InjectView(R.id.et_remarks)
    EditText mEtRemark;
    @InjectView(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @InjectView(R.id.tv_total_freight)
    TextView mTvTotalFreight;
    @InjectView(R.id.tv_discount_price)
    TextView mTvDiscountPrice;
    @InjectView(R.id.tv_discount_tax)
    TextView mTvDiscountTax;
    @InjectView(R.id.layout_integral)
    RelativeLayout mLayoutIntegral;
    @InjectView(R.id.tv_integral)
    TextView mTvIntegral;
    @InjectView(R.id.tv_integralPrice)
    TextView mTvIntegralPrice;
    @InjectView(R.id.cb_integral)
    CheckBox mCbIntegral;
    @InjectView(R.id.layout_useIntegral)
    LinearLayout mLayoutUseIntegral;
    @InjectView(R.id.et_integral)
    EditText mEtUseIntegral;
    @InjectView(R.id.tv_accountIntegral)
    TextView mTvAccountIntegral;
    @InjectView(R.id.tv_payment)
    TextView mTvPayment;
    @InjectView(R.id.tv_commit)
    TextView mTvCommit;
    private OrderPresenter mPresenter;
    private CoreConfig coreConfig;
    private AddAddressDialog addAddressDialog;
    private List<Address> mAddressList = new ArrayList<>();
    /**
     * Invoice rates are percentages: updateInvoice divides by 100, so 2 means 2% of the product
     * price. initData replaces both defaults when a core config exists.
     */
    private float mCommInvoice = 2;//普通发票税率
    private float mIncreInvoice = 2.5f;//增票税率
    /**
     * Rate currently applied: 0 when no invoice is chosen, otherwise a copy of mCommInvoice or
     * mIncreInvoice set on dialog confirm.
     */
    private float mInvoice = 0;//初始状态不开发票
    private String mProductIds = "";//商品编号
    private String mProductInfo = "";//商品服务信息
    /**
     * Mode 1 makes getSupplierFreight request freight per supplier. Mode 2 takes freight from
     * getPriceAndIntegral and leaves it out of the payable sum. Any other value does neither.
     */
    private int mFreightMode = 1;//默认物流
    /**
     * Minimum payable amount for submission; 0 or less turns the check off.
     */
    private double mOrderLowestBuyMoney = 0;//起购金额
    /**
     * Id of the chosen address, passed with every freight request.
     */
    private int mAddressId;

    /*订单摘要列表*/
    private OrderAdapter mAdapter;
    /**
     * Amounts below are filled by getPriceAndIntegral and getFreightData and read by
     * getProductPrice, updateInvoice and setPaymentText.
     */
    private int mTotalQuantity;//订单总数量
    private double mTotalPrice;//订单总金额
    private double mTotalFreight;//运费
    private double mDiscountAmount;//优惠价格
    private int mTotalIntegral;//订单总积分
    private double mTotalInvoice;//税费
    /**
     * Pay-mode grid adapter; it stays null until initPayMode receives a non-empty list, and
     * switchPayMode calls notifyDataSetChanged on it.
     */
    private BaseAdapter adapter;
    /**
     * Holds only coupons whose IsShow is 1; it is rebuilt in getCouponsData.
     */
    private List<Coupon> allCouponList;
    /**
     * Starts as an empty Address; commit treats Id 0 as no delivery address chosen.
     */
    private Address mAddress = new Address();
    //积分
    private int deductionIntegral;//积分可抵扣数量
    private int accountIntegral;//会员账户积分
    /**
     * Money per point: deducted money = points × rate, e.g. 300 × 0.01 = 3.00.
     */
    private float deductionRate;//积分可抵扣比例
    /**
     * Maximum money from points as reported by the presenter; used only in the label text, not in
     * price sums.
     */
    private double deductionTotal;//积分可抵扣总金额
    /**
     * Presenter's cap on deductible points, kept separate so that editing deductionIntegral never
     * loses the limit.
     */
    private int mDeductionIntegral;//用于记录刚开页面时可抵扣数量
    /**
     * Money currently deducted for points; getProductPrice subtracts it, and it is 0 whenever the
     * checkbox is off.
     */
    private double mDeductionTotal;

    /**
     * 0 none, 1 common invoice, 2 value-added invoice; set in onClick and sent with the order.
     */
    private int mInvoiceType = 0;//发票类型
    /**
     * Id (not the list position) of the selected PayType.
     */
    private int mPayType = 0;//支付模式

    private CommonInvoice mCommonInvoice;//普通发票
    private IncrementInvoice mIncrementInvoices;//增票

    /**
     * mSelectCoupon is null when no coupon is applied, and then mCouponTotal is 0.
     */
    private Coupon mSelectCoupon;
    private double mCouponTotal;

    /**
     * Index in mAddressList of the chosen address, used to pre-check the picker; -1 means none
     * yet.
     */
    private int mCurrentPosition = -1;
    private String mOrderData = "";//订单Json数据

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Without the extra, mOrderData stays empty and initData skips parsing, so the list stays
        // empty.
        if (intent.hasExtra(ORDER_DATA)) {
            mOrderData = intent.getStringExtra(ORDER_DATA);
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new OrderPresenter(this);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_order_confirm;
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);//通知栏所需颜色
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar.setTitle("订单确认");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithAnimaion();
            }
        });

        //订单详情
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerOrder.setLayoutManager(layoutManager);
        mRecyclerOrder.setHasFixedSize(true);
        mRecyclerOrder.setNestedScrollingEnabled(false);
        // The adapter starts with an empty list; getSupplierOrderData fills it once the presenter
        // has parsed the order.
        mRecyclerOrder.setAdapter(mAdapter = new OrderAdapter(mContext, new ArrayList<MultiItemEntity>()));
        mRecyclerOrder.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 2,
                getResources().getColor(R.color.divide_gray_color)));
        // The adapter calls back into this activity through IOrderListener, for example
        // getProductPrice(double, int).
        mAdapter.setOrderListener(this);

        //收货方式
        mRadioSelfExtraction.setVisibility(View.VISIBLE);

        //优惠券
        mCouponLayout.setVisibility(View.VISIBLE);

        //运费
        mTvTotalFreight.setVisibility(View.VISIBLE);

        //使用积分抵扣
        mCbIntegral.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    useIntegral(accountIntegral, mDeductionIntegral);
                } else {
                    unUseIntegral(mDeductionIntegral);
                }
            }
        });
        mEtUseIntegral.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clamps typed points to min(balance, cap). Example: balance 500, cap 300, rate
                // 0.01, input 400 → 300 points and ¥-3.00, the field is rewritten to 300 and a
                // toast shows the limit. An empty field means zero deduction.
                String temp = s.toString();
                if (!TextUtils.isEmpty(temp)) {
                    int integral = Integer.parseInt(temp);
                    int canUseIntegral = accountIntegral > mDeductionIntegral ? mDeductionIntegral : accountIntegral;//可抵扣数量
                    if (integral <= canUseIntegral) {
                        deductionIntegral = integral;
                        mDeductionTotal = deductionIntegral * deductionRate;
                        mTvIntegralPrice.setText("¥-" + MoneyUtil.convertMoneyFormat(mDeductionTotal));
                    } else {
                        deductionIntegral = canUseIntegral;//最多抵扣数量
                        mDeductionTotal = deductionIntegral * deductionRate;
                        mTvIntegralPrice.setText("¥-" + MoneyUtil.convertMoneyFormat(mDeductionTotal));
                        // Rewriting the text fires this watcher again; the second pass sees 300 ≤
                        // 300 and takes the first branch, so the rewrite does not loop.
                        mEtUseIntegral.setText("" + deductionIntegral);
                        mEtUseIntegral.setSelection(mEtUseIntegral.getText().length());
                        showToast("您最多能输入" + canUseIntegral + "积分抵扣！");
                    }
                } else {
                    mTvIntegralPrice.setText("¥0.00");
                    deductionIntegral = 0;
                    mDeductionTotal = 0;
                }
                // The points change moves the product price, so tax is recomputed before the
                // payable text, which reads it.
                updateInvoice();
                setPaymentText();//设置实付款
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        //获取核心配置信息
        coreConfig = MyApplication.getInstance().getCoreConfig();
        if (coreConfig != null) {
            mFreightMode = coreConfig.FreightMode;
            mCommInvoice = coreConfig.PTInvoiceRate;
            mIncreInvoice = coreConfig.ZZInvoiceRate;
            mOrderLowestBuyMoney = coreConfig.OrderLowestBuyMoney;
        }
        //获取积分规则
        IntegralRule integralRule = MyApplication.getInstance().getIntegralRule();
        deductionRate = integralRule.DeductRate;

        // The presenter parses the data and calls back with product ids, supplier orders, prices,
        // coupons, points and pay modes.
        if (!TextUtils.isEmpty(mOrderData)) {
            mPresenter.handlerOrderData(mOrderData);
        }
        // Loads the default address and the address list (isAdd false, so nothing is
        // auto-selected) and asks whether invoices are allowed.
        mPresenter.initDefaultAddress();
        mPresenter.getAddressListData(false);
        mPresenter.initIsInvice();

        //更新金额
        mTotalPrice = 0;//订单总金额重置
        mDiscountAmount = 0;//优惠金额重置
        mInvoice = 0;//发票税率重置
        updateTotalPrice();
        updateDiscount();
        updateInvoice();
    }


    @OnClick({R.id.btn_other_address, R.id.tv_add_address, R.id.tv_commit,
            R.id.btn_no_need, R.id.btn_common, R.id.btn_increment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit://提交订单
                if (!OnClickUtils.isFastClick()) {
                    return;
                }
                // 0 when the self-pickup radio is checked, otherwise 1 (delivery); only delivery
                // needs an address.
                int mIsDelivery = mRadioSelfExtraction.getId() == mRadioGroupLogistics.getCheckedRadioButtonId() ? 0 : 1;
                //如果选择送货,检查是否选择了收货地址
                if (mIsDelivery == 1 && mAddress.Id == 0) {
                    showToast("客官,请选择收货地址");
                    return;
                }
                //计算实付款
                double productPrice = getProductPrice();
                // Same formula as setPaymentText. Example: total 100, discount 10, points 5 and
                // coupon 5 give 80; a 2% rate adds 1.6; with mode-1 freight of 8 the order pays
                // 89.6.
                double mPayPrice = productPrice + mTotalInvoice + (mFreightMode != 2 ? mTotalFreight : 0);//默认物流，才计算运费

                //订单起订价大于0且订单金额小于订单起订价时不能提交订单
                if (mOrderLowestBuyMoney > 0 && mPayPrice < mOrderLowestBuyMoney) {
                    showToast("订单信息提交失败\n订单金额未达到系统要求的最小下单金额" + MoneyUtil.convertMoneyFormat(mOrderLowestBuyMoney) + "元，不能提交该订单");
                    return;
                }

                //初始化订单数据
                OrderData orderData = new OrderData.Builder()
                        .ProductId(mProductIds)//商品编号
                        .ProductInfo(mProductInfo)//商品信息
                        .AddressData(mAddress)//收货地址
                        .IsDelivery(mIsDelivery)//是否配送
                        .PayType(mPayType)//支付模式
                        .PayPrice(mPayPrice)//支付金额(实付款)
                        .InvoiceType(mInvoiceType)//发票类型
                        .SupplierOrders(mAdapter.getSupplierOrderList())//供货商订单
                        .CommonInvoice(mCommonInvoice)//普通发票
                        .IncrementInvoices(mIncrementInvoices)//增票
                        .DeductionIntegral(deductionIntegral)//使用多少积分
                        .TotalIntegral(mTotalIntegral)//订单总积分
                        .CouponIds(mSelectCoupon != null ? String.valueOf(mSelectCoupon.CouponsId) : "")//选择的优惠券
                        .BuyRemark(mEtRemark.getText().toString().trim())//买家备注
                        .build();

                // The presenter sends the order and later answers through showCommitSuccess or
                // showCommitError.
                mPresenter.commitOrderData(orderData);
                break;
            case R.id.btn_other_address://其他地址
                if (mAddressList == null || mAddressList.isEmpty()) {
                    showToast("无收货地址");
                    return;
                }
                //获取已选中的item
                if (mAddress != null && mAddress.Id != 0) {
                    for (int i = 0; i < mAddressList.size(); i++) {
                        if (mAddress.Id == mAddressList.get(i).Id) {
                            mCurrentPosition = i;
                            break;
                        }
                    }
                }
                final ShoppingAddressDialog shoppingAddressDialog = new ShoppingAddressDialog(mContext, mAddressList, null);
                shoppingAddressDialog.show();
                // The checked state is set after show.
                shoppingAddressDialog.setItemChecked(mCurrentPosition);
                shoppingAddressDialog.setOnSelectedListener(new ShoppingAddressDialog.OnSelectedListener() {
                    @Override
                    public void onSelectedListener(int position, Address mContents) {
                        mCurrentPosition = position;
                        initAddress(mContents);
                        shoppingAddressDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_add_address://添加收货地址
                // Kept in a field because onSuccessAddAddress dismisses it once the presenter
                // confirms the new address.
                addAddressDialog = new AddAddressDialog(mContext, null);
                addAddressDialog.show();
                addAddressDialog.setOnAddAddress(new AddAddressDialog.IAddAddress() {
                    @Override
                    public void onIAddAddress(Address address) {
                        mPresenter.commitAddAddress(address);
                        KeyBoardUtil.closeKeyboard(addAddressDialog);
                    }
                });
                break;
            // Resets the invoice rate to 0, so tax becomes 0 and the payable amount drops by the
            // previous tax.
            case R.id.btn_no_need://不需要开发票
                switchInvoice(mLinearInvoiceType, R.id.btn_no_need);
                mInvoiceType = 0;
                mInvoice = 0;
                updateInvoice();
                setPaymentText();//设置实付款
                break;
            case R.id.btn_common://普通发票
                final CommonInvoiceDialog commonInvoiceDialog = new CommonInvoiceDialog(mContext, null);
                //获取缓存的普通发票
                mCommonInvoice = mPresenter.findCommonInvoice();
                if (mCommonInvoice == null) {
                    mCommonInvoice = new CommonInvoice();
                    mCommonInvoice.Type = 0;//个人
                    mCommonInvoice.Rise = "";
                    mCommonInvoice.Content = "明细";
                }
                commonInvoiceDialog.initView(mCommonInvoice);//初始化数据
                commonInvoiceDialog.show();
                commonInvoiceDialog.setOnConfirmListener(new CommonInvoiceDialog.OnConfirmListener() {
                    @Override
                    public void onConfirmListener(CommonInvoice mCommonInvoices) {
                        switchInvoice(mLinearInvoiceType, R.id.btn_common);
                        KeyBoardUtil.closeKeyboard(commonInvoiceDialog);
                        mInvoiceType = 1;
                        mCommonInvoice = mCommonInvoices;
                        mInvoice = mCommInvoice;
                        //保存普通发票
                        mPresenter.saveOrUpdateCommonInvoice(mCommonInvoice);
                        updateInvoice();
                        setPaymentText();//设置实付款
                    }
                });
                break;
            case R.id.btn_increment://增票
                final IncrementInvoiceDialog incrementInvoiceDialog = new IncrementInvoiceDialog(mContext, null);
                //获取缓存的增票
                mIncrementInvoices = mPresenter.findIncrementInvoice();
                if (mIncrementInvoices == null) {
                    mIncrementInvoices = new IncrementInvoice();
                }
                incrementInvoiceDialog.initView(mIncrementInvoices);//初始化数据
                incrementInvoiceDialog.show();
                incrementInvoiceDialog.setOnConfirmListener(new IncrementInvoiceDialog.OnConfirmListener() {
                    @Override
                    public void onConfirmListener(IncrementInvoice invoice) {
                        switchInvoice(mLinearInvoiceType, R.id.btn_increment);//开增票
                        KeyBoardUtil.closeKeyboard(incrementInvoiceDialog);
                        mInvoiceType = 2;
                        mIncrementInvoices = invoice;
                        mInvoice = mIncreInvoice;
                        //保存增票
                        mPresenter.saveOrUpdateIncrementInvoice(mIncrementInvoices);
                        updateInvoice();
                        setPaymentText();//设置实付款
                    }
                });
                break;
        }
    }

    /**
     * 获取物流费
     */
    @Override
    public void getFreightData(int mSupplierId, double mFreightFee) {
        // The adapter records this supplier's fee and returns the value that becomes the total
        // freight. Each supplier request from getSupplierFreight lands here separately, so the
        // labels update once per reply.
        mTotalFreight = mAdapter.updateSupplierFreight(mSupplierId, mFreightFee);
        updateInvoice();
        updateFreight();
        setPaymentText();//设置实付款
    }

    /**
     * 转换发票类型
     */
    public void switchInvoice(ViewGroup viewGroup, int resId) {
        // Highlights the child whose id matches and resets the others; every child of the group is
        // cast to Button.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (resId == viewGroup.getChildAt(i).getId()) {
                viewGroup.getChildAt(i).setBackgroundResource(R.mipmap.ic_button_click_bg);
                ((Button) viewGroup.getChildAt(i)).setTextColor(Color.parseColor("#ff4242"));
            } else {
                viewGroup.getChildAt(i).setBackgroundResource(R.mipmap.ic_button_bg);
                ((Button) viewGroup.getChildAt(i)).setTextColor(Color.parseColor("#393939"));
            }
        }
        if (resId == R.id.btn_no_need) {
            mTvInvoice.setText("你已经选择不开具发票！");
        } else if (resId == R.id.btn_common) {
            mTvInvoice.setText("你已经选择开普通发票！");
        } else if (resId == R.id.btn_increment) {
            mTvInvoice.setText("你已经选择开增值税发票！");
        }
    }

    /**
     * 转换支付模式
     */
    public void switchPayMode(final List<PayType> datas, int resId) {
        // resId is the list position passed from the grid item, not a resource id. Only that entry
        // ends up checked, and its Id becomes mPayType.
        for (int i = 0; i < datas.size(); i++) {
            if (i == resId) {
                datas.get(i).IsChecked = true;
                mPayType = datas.get(i).Id;//记录当前选择的支付模式
            } else {
                datas.get(i).IsChecked = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public Context getOrderContext() {
        return mContext;
    }

    /**
     * 获取收货地址
     */
    @Override
    public void getAddressListData(List<Address> addressList, boolean isAdd) {
        // When isAdd is true (after adding an address), a single address is selected directly;
        // otherwise the picker is opened by clicking the other-address button, which runs the same
        // onClick branch.
        mAddressList = addressList;
        if (isAdd && mAddressList != null) {
            if (mAddressList.size() == 1) {
                mCurrentPosition = 0;
                initAddress(mAddressList.get(mCurrentPosition));
            } else {
                mBtnOtherAddress.performClick();
            }
        }
    }

    /**
     * 初始化收货地址
     */
    @Override
    public void initAddress(Address address) {
        // Builds a two-line label from the address, skipping empty parts: name plus mobile in
        // brackets, then province, city, area and street separated by spaces.
        mAddress = address;
        mAddressId = address.Id;
        mRadioAddress.setText((TextUtils.isEmpty(address.Name) ? "" : address.Name) +
                (TextUtils.isEmpty(address.Mobile) ? "" : "（" + address.Mobile + "）") + '\n' +
                (TextUtils.isEmpty(address.Province) ? "" : address.Province) +
                (TextUtils.isEmpty(address.City) ? "" : " " + address.City) +
                (TextUtils.isEmpty(address.Area) ? "" : " " + address.Area) +
                (TextUtils.isEmpty(address.Address) ? "" : " " + address.Address));
        // A new address can change freight, so fees are re-requested for it.
        getSupplierFreight();//获取运费
    }

    /**
     * 获取供应商运费
     */
    private void getSupplierFreight() {
        // Runs only in freight mode 1 and once the list has items. Entries of type 2 are
        // SupplierOrder headers, and each header produces one freight request with the current
        // address id.
        if (mFreightMode == 1 && mAdapter.getItemCount() > 0) {
            for (MultiItemEntity item : mAdapter.getData()) {
                if (item.getItemType() == 2) {
                    SupplierOrder supplierOrder = (SupplierOrder) item;
                    mPresenter.getFreightData(supplierOrder, mAddressId);
                }
            }
        }
    }

    /**
     * 获取可用积分
     */
    @SuppressLint("WrongConstant")
    @Override
    public void getDeductionIntegral(int accountIntegral, int deductionIntegral, double deductionTotal) {
        // The presenter supplies the balance, the cap and the money figure for the cap. The points
        // row is shown only when both the cap and the balance are positive, and the deduction
        // display starts at zero.
        this.accountIntegral = accountIntegral;
        this.mDeductionIntegral = deductionIntegral;
        this.deductionTotal = deductionTotal;
        //给可用积分赋值
        if (mDeductionIntegral > 0 && accountIntegral > 0) {
            mLayoutIntegral.setVisibility(View.VISIBLE);
            mTvIntegral.setText("使用" + deductionIntegral + "积分抵扣" + MoneyUtil.convertMoneyFormat(deductionTotal) + "元");
            //初始化积分金额
            mTvIntegralPrice.setText("¥0.00");
        } else {
            mLayoutIntegral.setVisibility(View.GONE);
        }
    }

    /**
     * 开始使用积分
     */
    @SuppressLint("WrongConstant")
    @Override
    public void useIntegral(int accountIntegral, int deductionIntegral) {
        // Example: balance 200 and cap 300 give 200 points; at rate 0.01 that is 2.00 off.
        this.deductionIntegral = accountIntegral > deductionIntegral ? deductionIntegral : accountIntegral;
        mDeductionTotal = this.deductionIntegral * deductionRate;
        mLayoutUseIntegral.setVisibility(View.VISIBLE);
        mTvIntegral.setVisibility(View.GONE);
        //实现自动弹出输入法
        mEtUseIntegral.setFocusable(true);
        mEtUseIntegral.setFocusableInTouchMode(true);
        mEtUseIntegral.requestFocus();
        ((InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Setting the text fires the points watcher, which recomputes the same clamped values and
        // redraws tax and payable.
        mEtUseIntegral.setText(String.valueOf(this.deductionIntegral));
        mEtUseIntegral.setSelection(mEtUseIntegral.getText().length());
        mTvIntegralPrice.setText("¥-" + MoneyUtil.convertMoneyFormat(mDeductionTotal));
        mTvAccountIntegral.setText("你有" + accountIntegral + "积分，可用" +
                (deductionIntegral <= accountIntegral ? deductionIntegral : accountIntegral) + "积分");
        //更新折扣
        updateInvoice();
        setPaymentText();//设置实付款
    }

    /**
     * 取消使用积分
     */
    @SuppressLint("WrongConstant")
    @Override
    public void unUseIntegral(int deductionIntegral) {
        mTvIntegral.setVisibility(View.VISIBLE);
        mLayoutUseIntegral.setVisibility(View.GONE);
        // The summary text is rewritten only for a positive cap; zero points and zero money are
        // then reset regardless.
        if (deductionIntegral > 0) {
            mTvIntegral.setText("使用" + deductionIntegral + "积分抵扣" + MoneyUtil.convertMoneyFormat(deductionTotal) + "元");
        }
        mTvIntegralPrice.setText("¥0.00");
        mDeductionTotal = 0;
        this.deductionIntegral = 0;
        //更新折扣
        updateInvoice();
        setPaymentText();//设置实付款
    }

    /**
     * 初始化支付模式
     */
    @Override
    public void initPayMode(final List<PayType> payTypes) {
        // An empty or null list leaves the grid without an adapter and mPayType at 0.
        if (payTypes == null || payTypes.isEmpty()) {
            return;
        }
        // The first pay mode is pre-selected so that an order always carries a pay type once modes
        // exist.
        payTypes.get(0).IsChecked = true;
        mPayType = payTypes.get(0).Id;//初始化给一个选中的支付模式
        mGridPayMode.setAdapter(adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return payTypes.size();
            }

            @Override
            public Object getItem(int position) {
                return payTypes.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                PayType payType = payTypes.get(position);
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_paymodel, parent, false);
                Button payModelBtn = (Button) view.findViewById(R.id.btn_paymodel);
                payModelBtn.setText(payType.TypeName);
                if (payType.IsChecked) {
                    payModelBtn.setTextColor(Color.parseColor("#ff4242"));
                    payModelBtn.setBackgroundResource(R.mipmap.ic_button_click_bg);
                } else {
                    payModelBtn.setTextColor(Color.parseColor("#393939"));
                    payModelBtn.setBackgroundResource(R.mipmap.ic_button_bg);
                }
                payModelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the row position; switchPayMode updates the flags and redraws the
                        // grid.
                        switchPayMode(payTypes, position);
                    }
                });
                return view;
            }
        });
    }

    /**
     * 禁用提交订单按钮
     */
    @Override
    public void disableCommit() {
        mTvCommit.setText("提交中……");
        // A non-clickable commit view ignores taps until enableCommit runs on success or failure.
        mTvCommit.setClickable(false);
    }

    /**
     * 启用提交订单按钮
     */
    @Override
    public void enableCommit() {
        mTvCommit.setText(getString(R.string.commit_order));
        mTvCommit.setClickable(true);
    }

    /**
     * 无网络
     */
    @Override
    public void showNetError() {
        showToast("客官,你的网络不给力!");
    }

    /**
     * 显示提交中对话框
     */
    @Override
    public void showSweetDialog() {
        showSweetAlertDialog("正在提交...");
    }

    /**
     * 获取请求失败
     */
    @Override
    public void showResponseError(String msg) {
        showToast(msg);
        dismissSweetAlertDialog();
    }

    /**
     * 成功添加收货地址信息
     */
    @Override
    public void onSuccessAddAddress(String data) {
        showToast(data);
        // Reloading with isAdd true makes getAddressListData auto-select or open the picker.
        mPresenter.getAddressListData(true);
        dismissSweetAlertDialog();
        addAddressDialog.dismiss();
    }

    /**
     * 获取供应商的订单信息
     */
    @Override
    public void getSupplierOrderData(List<SupplierOrder> datas) {
        // A null list becomes empty. The freight mode is given to the adapter before the data, and
        // freight is requested only after the items exist, because getSupplierFreight reads them.
        List<SupplierOrder> mSupplierOrders = datas == null ? new ArrayList<SupplierOrder>() : datas;
        mAdapter.setFreightMode(mFreightMode);
        mAdapter.setNewData(mPresenter.handlerMultiItemEntityData(mSupplierOrders));
        getSupplierFreight();
    }

    /**
     * 获取优惠券
     */
    @SuppressLint("WrongConstant")
    @Override
    public void getCouponsData(List<Coupon> couponList) {
        // A null or empty reply keeps any earlier list; a non-empty one replaces it with only the
        // coupons whose IsShow is 1.
        if (couponList != null && !couponList.isEmpty()) {
            if (allCouponList == null) {
                allCouponList = new ArrayList<>();
            }
            if (!allCouponList.isEmpty()) {
                allCouponList.clear();
            }
            for (Coupon coupon : couponList) {
                if (coupon.IsShow == 1) {
                    allCouponList.add(coupon);
                }
            }
        }
        if (allCouponList == null || allCouponList.isEmpty()) {
            mCouponAmountLayout.setVisibility(View.GONE);
        } else {
            mCouponAmountLayout.setVisibility(View.VISIBLE);
        }
        mTvCoupons.setText(allCouponList != null && allCouponList.size() > 0 ? "有优惠券可用" : "暂无可用优惠劵");
        // The listener opens the picker only while the filtered list has coupons.
        mCouponAmountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allCouponList != null && !allCouponList.isEmpty()) {
                    openSelectCoupons("", allCouponList);
                }
            }
        });
    }

    /**
     * 获取订单商品件数和金额
     */
    @Override
    public void getPriceAndIntegral(int TotalQuantity, double TotalPrice, double DiscountTotal, int TotalIntegral, double TotalFreight) {
        this.mTotalQuantity = TotalQuantity;
        this.mTotalPrice = TotalPrice;
        this.mTotalIntegral = TotalIntegral;
        this.mDiscountAmount = DiscountTotal;
        // In mode 2 freight comes from here and is shown, but setPaymentText and commit leave it
        // out of the payable sum.
        if (mFreightMode == 2) {//指定快递运费
            this.mTotalFreight = TotalFreight;
        }
        // Labels are refreshed in dependency order: totals first, then tax, then the payable
        // amount that uses the tax.
        updateTotalPrice();
        updateDiscount();
        updateFreight();
        updateInvoice();
        setPaymentText();//设置实付款
    }

    /**
     * 获取优惠金额和价格单位
     */
    @Override
    public String getPriceRules(double payablePrice, int totalIntegral) {
        // Formatting of the payable amount together with points is left to the presenter.
        return mPresenter.getPriceRules(payablePrice, totalIntegral);
    }

    /**
     * 初始化商品订单编号
     */
    @Override
    public void getProductIdsAndInfo(String productIds, String productInfo) {
        this.mProductIds = productIds;
        this.mProductInfo = productInfo;
    }

    /**
     * 提交失败
     */
    @Override
    public void showCommitError(String error) {
        enableCommit();//重新启用提交订单按钮
        dismissSweetAlertDialog();
        showToast(error);
    }

    /**
     * 订单提交成功
     */
    @Override
    public void showCommitSuccess(OrderData orderData, final String PayData) {
        enableCommit();//重新启用提交订单按钮
        dismissSweetAlertDialog();

        //通知购物车数量减少
        EventBus.getDefault().post(new ShoppingCartEvent(-mTotalQuantity));

        //通知商品数量为0
        List<MultiItemEntity> datas = mAdapter.getData();
        if (datas != null && !datas.isEmpty()) {
            List<Goods> deleteGoodsList = new ArrayList<>();
            for (MultiItemEntity mItemEntity : datas) {
                // Type 1 entries are Goods. Each one gets an event setting its quantity to 0 and
                // is then removed from the locally stored cart by the presenter.
                if (mItemEntity.getItemType() == 1) {
                    Goods mGoods = (Goods) mItemEntity;
                    deleteGoodsList.add(mGoods);
                    //通知商品数量归零
                    EventBus.getDefault().post(
                            new UpdateProductEvent(this.getClass().getName(), mGoods.SupplierId, mGoods.ProductId, 0));
                }
            }
            //删除数据库的购物车
            mPresenter.deleteOrderGoods(deleteGoodsList);
        }

        //核心配置
        CoreConfig coreConfig = MyApplication.getInstance().getCoreConfig();
        boolean IsStoreAffirmOrder = coreConfig != null && coreConfig.IsStoreAffirmOrder;
        // When the store has to confirm orders, no payment step follows; the screen closes after 2
        // seconds.
        if (IsStoreAffirmOrder) {
            showToast("订单已提交，请等待客户确认");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backShopping();
                }
            }, 2000);
        } else {
            //获取订单编号等信息
            if (!TextUtils.isEmpty(PayData)) {
                // PayData is split on '|'. With at least nine fields, the eighth and ninth fields
                // become OrderId and OddNumber on the stored order.
                String[] payArray = PayData.split("\\|");
                if (payArray.length > 8) {
                    orderData.OrderId = payArray[7];
                    orderData.OddNumber = payArray[8];
                }
            }
            //保存订单信息到全局变量
            MyApplication.getInstance().setOrderData(orderData);
            // A positive amount offers two choices: go back, or set pay flag 1, open the cashier
            // page with PayData and close this screen after 500 ms.
            if (orderData.PayPrice > 0) {//去支付
                final MaterialDialog dialog = new MaterialDialog(mContext);
                dialog.btnNum(2).title("操作提示").content("订单提交成功，请选择下一步操作")
                        .btnText("返回代下单", "去收款").showAnim(new ZoomInEnter())
                        .dismissAnim(new ZoomInExit());
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                backShopping();
                            }
                        }, 500);
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        MyApplication.getInstance().setPayFlag(1);//1表示去支付
                        startWebUrlOrActivity(Constants.BASE_URL + "Pay/Cashier.aspx?data=" + PayData);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                backShopping();
                            }
                        }, 500);
                    }
                });
                dialog.show();
            } else {//无需支付
                // A zero or negative amount skips payment: pay flag 0, the success screen, and
                // this screen closes.
                MyApplication.getInstance().setPayFlag(0);//0表示无需支付，直接去成功页面
                startActivityWithAnimation(new Intent(mContext, PaySuccessActivity.class));
                backShopping();
            }
        }
    }

    /**
     * 返回继续购物
     */
    private void backShopping() {
        // RESULT_OK tells the caller an order was placed.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finishActivityWithAnimaion();
    }

    /**
     * 是否开发票
     */
    @SuppressLint("WrongConstant")
    @Override
    public void initIsInvice(boolean isInvice) {
        // Only the invoice buttons for common and value-added invoices are hidden; the no-invoice
        // choice always stays.
        mBtnCommon.setVisibility(isInvice ? View.VISIBLE : View.GONE);
        mBtnIncrement.setVisibility(isInvice ? View.VISIBLE : View.GONE);
    }

    /**
     * 选择优惠券
     */
    @Override
    public void openSelectCoupons(String unit, final List<Coupon> coupons) {
        // Tapping the checked coupon unchecks it; tapping another checks it and unchecks the rest,
        // so at most one coupon applies.
        if (coupons == null || coupons.isEmpty()) {
            showToast("无可用优惠券");
            return;
        }
        SelectCouponsDialog selectCouponsDialog = new SelectCouponsDialog(mContext, unit, coupons, null);
        selectCouponsDialog.show();
        selectCouponsDialog.setOnSelectedListener(new SelectCouponsDialog.OnSelectedListener() {
            @Override
            public void onSelectedListener(int position, String fkIds, List<Coupon> mContents) {
                for (int i = 0; i < coupons.size(); i++) {
                    if (i == position) {
                        if (coupons.get(i).IsChecked) {//取消选中
                            coupons.get(i).IsChecked = false;
                            mSelectCoupon = null;
                            mCouponTotal = 0;
                        } else {//选中
                            coupons.get(i).IsChecked = true;
                            mSelectCoupon = coupons.get(position);
                            mCouponTotal = mSelectCoupon.DiscountAmount;
                        }
                    } else {
                        coupons.get(i).IsChecked = false;
                    }
                }
                // Example: total 50 with a 60 coupon gives -10, so a toast appears and the coupon
                // is dropped. A result of exactly 0 also drops it, but without the toast.
                double payablePrice = getProductPrice();
                if (mCouponTotal <= 0 || payablePrice <= 0) {//未使用优惠券或优惠金额大于等于订单金额时
                    if (payablePrice < 0) {
                        showToast("优惠金额大于了订单金额（不含运费）");
                    }
                    mCouponTotal = 0;
                    if (mSelectCoupon != null) {
                        mSelectCoupon.IsChecked = false;
                        mSelectCoupon = null;
                    }
                    mTvCouponAmount.setText("未使用");
                    mTvCouponAmount.setTextColor(Color.parseColor("#696969"));
                    updateInvoice();
                    setPaymentText();//设置实付款
                } else {
                    mTvCouponAmount.setText("-¥" + MoneyUtil.convertMoneyFormat(mCouponTotal));
                    mTvCouponAmount.setTextColor(Color.parseColor("#ff4242"));
                    updateInvoice();
                    setPaymentText();//设置实付款
                }
            }
        });
    }

    /**
     * 获取规则实付款
     */
    @Override
    public String getProductPrice(double payMoney, int payIntegral) {
        // Adapter-facing overload; it formats through the presenter's price rules.
        return getPriceRules(payMoney, payIntegral);
    }

    /**
     * 更新总价
     */
    public void updateTotalPrice() {
        mTvTotalPrice.setText("¥" + MoneyUtil.convertMoneyFormat(mTotalPrice));
    }

    /**
     * 更新优惠
     */
    public void updateDiscount() {
        mTvDiscountPrice.setText("¥" + MoneyUtil.convertMoneyFormat(mDiscountAmount));
    }

    /**
     * 计算订单商品金额
     */
    private double getProductPrice() {
        // Product price before tax and freight, e.g. 100 - 10 - 5 - 5 = 80. It can go negative;
        // the coupon picker rejects a coupon that does so.
        return mTotalPrice - mDiscountAmount - mDeductionTotal - mCouponTotal;
    }

    /**
     * 更新税费
     */
    public void updateInvoice() {
        double productPrice = getProductPrice();
        // Example: 80 × 2.5 / 100 = 2.0 tax; with mInvoice 0 tax is 0. This must run after any
        // change to the four terms of getProductPrice.
        mTotalInvoice = productPrice * mInvoice / 100;
        mTvDiscountTax.setText("¥" + MoneyUtil.convertMoneyFormat(mTotalInvoice));
    }

    /**
     * 更新运费
     */
    public void updateFreight() {
        mTvTotalFreight.setText("¥" + MoneyUtil.convertMoneyFormat(mTotalFreight));
    }

    /**
     * 添加实付款
     */
    public void setPaymentText() {
        double productPrice = getProductPrice();
        double mPayPrice = productPrice + mTotalInvoice + (mFreightMode != 2 ? mTotalFreight : 0);//默认物流，才计算运费
        // The payable amount is passed through MoneyUtil.formatDouble1 before the presenter
        // formats it with the order's total points.
        String priceRules = getPriceRules(MoneyUtil.formatDouble1(mPayPrice), mTotalIntegral);
        SpannableString spannableString = new SpannableString("实付款：" + priceRules);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff4242"));
        // The span starts at index 4, the length of the label prefix, so only the amount is
        // coloured.
        spannableString.setSpan(span, 4, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvPayment.setText(spannableString);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the exit animation on every finish, including backShopping and the toolbar back
        // button.
        overridePendingTransition(R.anim.push_right_out, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected view fields once the activity is destroyed.
        ButterKnife.reset(this);
    }
}
