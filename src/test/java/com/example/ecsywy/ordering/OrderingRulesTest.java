/*
 * Tests the cart, order, coupon, ranking and barcode rules by calling presenters and Biz classes
 * directly, with no activity in between. Each view interface is built by Calls as a dynamic proxy
 * that records every call as its method name followed by its arguments. A test logs in the clerk
 * and a store and sets cart quantities with putInCart. It then calls a presenter and uses await,
 * which runs the Host looper until the wanted callback has been recorded, to read the argument it
 * was given. Biz listeners report through a one-slot array: waitFor rethrows an AssertionError
 * placed there by onError and returns any other reply.
 */
package com.example.ecsywy.ordering;

import android.content.Context;

import com.example.ecsywy.Host;
import com.example.ecsywy.listener.MyResponseListener;
import com.example.ecsywy.mvp.category.bean.Product;
import com.example.ecsywy.mvp.goods.bean.Goods;
import com.example.ecsywy.mvp.login.biz.OnLoginListener;
import com.example.ecsywy.mvp.login.biz.UserBiz;
import com.example.ecsywy.mvp.order.bean.Address;
import com.example.ecsywy.mvp.order.bean.BarCodeResponse;
import com.example.ecsywy.mvp.order.bean.OrderData;
import com.example.ecsywy.mvp.order.bean.SupplierOrder;
import com.example.ecsywy.mvp.order.biz.IOrderResponse;
import com.example.ecsywy.mvp.order.biz.OrderBiz;
import com.example.ecsywy.mvp.order.presenter.CapturePresenter;
import com.example.ecsywy.mvp.order.presenter.OrderPresenter;
import com.example.ecsywy.mvp.order.view.ICaptureView;
import com.example.ecsywy.mvp.order.view.IOrderView;
import com.example.ecsywy.mvp.purchase_list.bean.PurchaseResponse;
import com.example.ecsywy.mvp.purchase_list.presenter.PurchaseListPresenter;
import com.example.ecsywy.mvp.purchase_list.view.IPurchaseListView;
import com.example.ecsywy.mvp.shopping.bean.CartPrice;
import com.example.ecsywy.mvp.shopping.bean.Coupon;
import com.example.ecsywy.mvp.shopping.bean.Discount;
import com.example.ecsywy.mvp.shopping.bean.Seller;
import com.example.ecsywy.mvp.shopping.biz.ShoppingBiz;
import com.example.ecsywy.mvp.shopping.presenter.CouponsPresenter;
import com.example.ecsywy.mvp.shopping.presenter.ShoppingPresenter;
import com.example.ecsywy.mvp.shopping.view.ICouponsView;
import com.example.ecsywy.mvp.shopping.view.IShoppingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The cart, order and ranking rules through the module's presenters against the stand-in server,
 * logged in as clerk zhangwei and then as one of his stores.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderingRulesTest {
    private final Host host = new Host();
    private final ServerState state = new ServerState();

    @org.junit.After
    public void restoreServer() {
        state.restore();
    }

    /** A view that records each call (name, args) and answers the app context where one is asked for. */
    static class Calls {
        /**
         * Each entry is the method name at index 0, followed by that call's arguments in order.
         */
        final List<Object[]> calls = new ArrayList<>();

        @SuppressWarnings("unchecked")
        <T> T view(Class<T> type, Context context) {
            // Methods that return Context get the given context and are not recorded. Every other
            // call is recorded and answered with false for boolean methods and null otherwise. For
            // example, showCommitError("x") is stored as ["showCommitError", "x"].
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
                if (m.getReturnType() == Context.class) return context;
                // The args array is null for methods with no parameters, so such calls are stored
                // as the name alone.
                Object[] call = new Object[(a == null ? 0 : a.length) + 1];
                call[0] = m.getName();
                if (a != null) System.arraycopy(a, 0, call, 1, a.length);
                calls.add(call);
                return m.getReturnType() == boolean.class ? false : null;
            });
        }

        Object[] find(String name) {
            // Only the first call with that name is found. A test that expects the same callback a
            // second time must clear the list first.
            for (Object[] c : calls) if (c[0].equals(name)) return c;
            return null;
        }
    }

    /**
     * await polls for at most 100 × 100 ms of looper time. On failure it lists every recorded
     * call, shown as name(first argument).
     */
    private Object[] await(Calls calls, String name) {
        for (int i = 0; i < 100 && calls.find(name) == null; i++) host.run(100);
        Object[] c = calls.find(name);
        assertNotNull("no " + name + " in " + names(calls), c);
        return c;
    }

    private static List<Object> names(Calls calls) {
        List<Object> n = new ArrayList<>();
        for (Object[] c : calls.calls) n.add(c[0] + (c.length > 1 ? "(" + c[1] + ")" : ""));
        return n;
    }

    /** Logs in the clerk, then as the store. */
    private void login(int storeId) {
        // A failed clerk login is stored as an AssertionError, so waitFor throws it instead of
        // going on to the store login.
        final Object[] done = new Object[1];
        UserBiz biz = UserBiz.getInstance(host.app());
        biz.clerkLogin("zhangwei", "zw123456", new OnLoginListener() {
            @Override
            public void loginSuccess(String token) {
                done[0] = token;
            }

            @Override
            public void loginFailed(String msg) {
                done[0] = new AssertionError(msg);
            }
        });
        waitFor(done);
        // The slot is cleared so the store-login wait does not return the clerk's token.
        done[0] = null;
        biz.storeLogin(storeId, listener(done));
        waitFor(done);
    }

    private <T> MyResponseListener<T> listener(final Object[] done) {
        return new MyResponseListener<T>() {
            @Override
            public void onResponse(T response) {
                // A null reply is stored as "". This is needed because null in the slot means
                // still waiting, so waitFor would otherwise run its full time limit.
                done[0] = response == null ? "" : response;
            }

            @Override
            public void onError(String message) {
                done[0] = new AssertionError(message);
            }
        };
    }

    private Object waitFor(Object[] done) {
        // If nothing arrives within the limit, assertNotNull fails. An AssertionError sent through
        // onError is rethrown as is.
        for (int i = 0; i < 100 && done[0] == null; i++) host.run(100);
        if (done[0] instanceof AssertionError) throw (AssertionError) done[0];
        assertNotNull(done[0]);
        return done[0];
    }

    /** Sets the store's cart line to an absolute quantity. */
    private void putInCart(int supplierId, int productId, int goodsId, int num) {
        Goods goods = new Goods();
        goods.SupplierId = supplierId;
        goods.ProductId = productId;
        goods.GoodsId = goodsId;
        goods.GoodsNumber = num;
        Object[] done = new Object[1];
        ShoppingBiz.getInstance(host.app()).changeCartProduct(goods, listener(done));
        waitFor(done);
    }

    private List<Seller> loadCart(Calls calls, ShoppingPresenter presenter) {
        presenter.loadShoppingData(true, false);
        // The gift-and-discount callback comes after the seller list has been delivered. The test
        // waits for it, then reads the list from the getShoppingData call already recorded.
        await(calls, "getGiftAndDiscountSuccess");
        @SuppressWarnings("unchecked") List<Seller> sellers = (List<Seller>) calls.find("getShoppingData")[1];
        return sellers;
    }

    private static Product product(List<Seller> sellers, int productId) {
        // Every seller's products are searched. A product that is missing fails the test instead
        // of returning null.
        for (Seller s : sellers) for (Product p : s.Products) if (p.ProductId == productId) return p;
        throw new AssertionError("not in cart: " + productId);
    }

    @Test
    public void cartPricesPromotionsGiftsAndCoupons() {
        // Store 104 gets two lines from supplier 1 and two from supplier 3, so the cart has two
        // sellers.
        login(104);
        putInCart(1, 1001, 10011, 40);
        putInCart(1, 1013, 10131, 24);
        putInCart(3, 2001, 6001, 2);
        putInCart(3, 2002, 6002, 1);
        Calls calls = new Calls();
        ShoppingPresenter presenter = new ShoppingPresenter(calls.view(IShoppingView.class, host.app()));
        List<Seller> sellers = loadCart(calls, presenter);
        // The two sellers and four products give six multi-item entries.
        assertEquals(6, presenter.handlerMultiItemEntityData(sellers).size());

        Product cola = product(sellers, 1001), juice = product(sellers, 1013), sausage = product(sellers, 2001), cake = product(sellers, 2002);
        // 40 × 3.00, "满100减10"; 24 × 6.00, "满24件打9.5折"
        assertEquals(110.0, presenter.getCartPrice(cola).Price, 0.001);
        assertEquals(136.8, presenter.getCartPrice(juice).Price, 0.001);
        // cash + points: both charged per item
        CartPrice sausagePrice = presenter.getCartPrice(sausage);
        // The sausage line is 2 × 45.00 = 90 in cash and 2 × 10 = 20 in points.
        assertEquals(90.0, sausagePrice.Price, 0.001);
        assertEquals(20, sausagePrice.Integral);
        assertEquals("¥45.00 + 10积分", presenter.getProductPrice(sausage));
        // deductible points are not charged; "满100打9.5折" on 120
        assertEquals(114.0, presenter.getCartPrice(cake).Price, 0.001);
        assertEquals(0, presenter.getCartPrice(cake).Integral);
        // The total is 110 + 136.8 = 246.80, written with "¥" and two decimals. An empty list
        // gives "¥0.00".
        assertEquals("¥246.80", presenter.getTotalPrice(Arrays.asList(presenter.getCartPrice(cola), presenter.getCartPrice(juice))));
        assertEquals("¥0.00", presenter.getTotalPrice(new ArrayList<CartPrice>()));

        Discount discount = presenter.getProductDiscounts(cola).get(0);
        // The result is the promotion type label followed by the text of every tier.
        assertEquals(Arrays.asList("满减", "满100元减10元；满200元减25元"), presenter.calculateDiscount(cola, discount));
        assertEquals("赠品：穗丰辣酱 200g X1", presenter.getProductGiftStr(sausage).toString());
        // A product with no gift gives null rather than an empty string.
        assertNull(presenter.getProductGiftStr(juice));
        // coupons of seller 3: "3" and "1,3"
        assertEquals(2, presenter.getSellerCoupons(sellers.get(1)).size());
    }

    @Test
    public void settleSubmitAndTheOrderStaysUnpaid() {
        // Store 103 settles three lines: two from supplier 1 and one from supplier 3.
        login(103);
        putInCart(1, 1001, 10011, 40);
        putInCart(1, 1013, 10131, 24);
        putInCart(3, 2002, 6002, 1);
        Calls calls = new Calls();
        ShoppingPresenter shopping = new ShoppingPresenter(calls.view(IShoppingView.class, host.app()));
        List<Seller> sellers = loadCart(calls, shopping);
        shopping.commitSettlement(Arrays.asList(product(sellers, 1001), product(sellers, 1013), product(sellers, 2002)), "Cart");
        // Settling hands the order JSON to the view through startOrderActivity, and that JSON is
        // the input for the next step.
        String json = (String) await(calls, "startOrderActivity")[1];

        Calls order = new Calls();
        // The test reads the IOrderResponse calls right after this returns, without running the
        // looper.
        OrderBiz.getInstance(host.app()).handlerOrderData(json, order.view(IOrderResponse.class, host.app()));
        // quantity, goods total, promotions, points, freight
        assertEquals(Arrays.asList(65, 384.0, 23.2, 0, 0.0), Arrays.asList(order.find("getPriceAndIntegral")).subList(1, 6));
        @SuppressWarnings("unchecked") List<SupplierOrder> supplierOrders = (List<SupplierOrder>) order.find("getSupplierOrderData")[1];
        // One supplier order is made per supplier, here suppliers 1 and 3.
        assertEquals(2, supplierOrders.size());
        // Supplier 1's order holds 40 + 24 = 64 items at 0.5 each.
        assertEquals(64 * 0.5, supplierOrders.get(0).Weight, 0.001);
        // no coupon received yet by this store; points: 1 deductible point at the configured rate
        assertTrue(((List<?>) order.find("getCouponsData")[1]).isEmpty());
        // Index 2 is the second argument of getDeductionIntegral.
        assertEquals(1, order.find("getDeductionIntegral")[2]);

        Calls view = new Calls();
        OrderPresenter presenter = new OrderPresenter(view.view(IOrderView.class, host.app()));
        Address address = new Address();
        address.Id = 0;
        OrderData tooLittle = new OrderData.Builder().AddressData(address).IsDelivery(0).PayType(2).PayPrice(50)
                .SupplierOrders(supplierOrders).ProductId("").ProductInfo("").CouponIds("").BuyRemark("").build();
        // A pay price of 50 is refused with the minimum-order-amount message.
        presenter.commitOrderData(tooLittle);
        assertTrue(((String) await(view, "showCommitError")[1]).contains("最小下单金额"));

        OrderData data = new OrderData.Builder().AddressData(address).IsDelivery(0).PayType(2).PayPrice(360.8)
                .SupplierOrders(supplierOrders).ProductId("").ProductInfo("").CouponIds("").BuyRemark("快送").build();
        presenter.commitOrderData(data);
        // A pay price of 384 − 23.2 = 360.8 succeeds. The second argument is a '|'-separated
        // string: field 0 is the pay type 2, and field 9 is the price.
        String[] pay = ((String) await(view, "showCommitSuccess")[2]).split("\\|");
        assertEquals("2", pay[0]);
        assertEquals("360.8", pay[9]);
        // the ordered goods left the cart
        Calls after = new Calls();
        // A new presenter reloads the cart, and none of the three ordered products may remain in
        // it.
        new ShoppingPresenter(after.view(IShoppingView.class, host.app())).loadShoppingData(false, false);
        @SuppressWarnings("unchecked") List<Seller> left = (List<Seller>) await(after, "getShoppingData")[1];
        for (Seller s : left) for (Product p : s.Products) assertTrue(p.ProductId != 1001 && p.ProductId != 1013 && p.ProductId != 2002);
    }

    @Test
    public void couponReceivedOnceAndThenCountsInTheOrder() {
        login(102);
        Calls calls = new Calls();
        CouponsPresenter presenter = new CouponsPresenter(calls.view(ICouponsView.class, host.app()));
        Coupon coupon = new Coupon();
        coupon.Id = 13;
        // The same coupon Id 13 is received twice for store 102. The first request succeeds, and
        // the second must fail with the already-received message.
        presenter.receiveCoupon(coupon, 0);
        await(calls, "receiveSuccess");
        presenter.receiveCoupon(coupon, 0);
        assertEquals("您已经领取过该优惠券", await(calls, "showResponseError")[1]);

        // "全场满5件减10": 6 items reach it
        putInCart(1, 1001, 10011, 6);
        Object[] done = new Object[1];
        // The settled line is built by hand with the same supplier, product and goods ids that
        // putInCart used.
        Product oil = new Product();
        oil.SupplierId = 1;
        oil.ProductId = 1001;
        oil.GoodsId = 10011;
        oil.ProductNum = 6;
        ShoppingBiz.getInstance(host.app()).commitSettlement(Arrays.asList(oil), "Cart", listener(done));
        Calls order = new Calls();
        // waitFor returns the settlement JSON, and handlerOrderData turns it into order callbacks.
        OrderBiz.getInstance(host.app()).handlerOrderData((String) waitFor(done), order.view(IOrderResponse.class, host.app()));
        @SuppressWarnings("unchecked") List<Coupon> coupons = (List<Coupon>) order.find("getCouponsData")[1];
        // Only the store-wide coupon received above applies, taking 10.0 off.
        assertEquals(1, coupons.size());
        assertEquals(10.0, coupons.get(0).DiscountAmount, 0.001);
    }

    @Test
    public void purchaseRankingByPeriodAndBarcodeLookup() {
        login(101);
        Calls calls = new Calls();
        PurchaseListPresenter presenter = new PurchaseListPresenter(calls.view(IPurchaseListView.class, host.app()));
        presenter.getPurchaseListData("thismonth", "", "", 1, false, false);
        PurchaseResponse month = (PurchaseResponse) await(calls, "getPurchaseListData")[1];
        // For "thismonth", store 103 ranks first, and the loop checks that Payables never rises
        // down the list.
        assertEquals(103, month.Data.get(0).Id);
        for (int i = 1; i < month.Data.size(); i++) assertTrue(month.Data.get(i - 1).Payables >= month.Data.get(i).Payables);
        // The list is cleared so await finds the second ranking response rather than the first.
        calls.calls.clear();
        presenter.getPurchaseListData("", "2026-11-1", "2026-11-30", 1, false, false);
        PurchaseResponse november = (PurchaseResponse) await(calls, "getPurchaseListData")[1];
        // Store 103 must be absent from the ranking for the explicit date range.
        for (int i = 0; i < november.Data.size(); i++) assertTrue(november.Data.get(i).Id != 103);

        Calls scan = new Calls();
        CapturePresenter capture = new CapturePresenter(scan.view(ICaptureView.class, host.app()));
        capture.getProductByBarCode("6900001013");
        BarCodeResponse found = (BarCodeResponse) await(scan, "requestBarCodeSuccess")[1];
        assertEquals(1013, found.ProductId);
        // The list is cleared so the unknown barcode's callbacks are not confused with the earlier
        // success.
        scan.calls.clear();
        capture.getProductByBarCode("000");
        assertEquals("未找到该条码对应的商品", await(scan, "showResponseError")[1]);
        // An unknown barcode gives the error message and also a success callback whose payload is
        // null.
        assertNull(await(scan, "requestBarCodeSuccess")[1]);
    }
}
