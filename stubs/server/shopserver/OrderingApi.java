// Part of the stand-in for the shop backend that can't be had: cart, coupons, order submit, purchase list, quick order, barcode scan (gaps/ordering.md).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.same;

/**
 * Tables: carts (one row per store and goods: StoreId, SupplierId, ProductId, GoodsId, Quantity, IsChecked and the product's
 * fields), promotions and gifts (per ProductId + FKId = supplier), coupons (FKId = csv of suppliers, PullCount) and
 * couponreceipts (StoreId, CouponId, Used), addresses (StoreId), orders (StoreId = buyer, FKId = supplier, Children = items),
 * favorites (StoreId, ProductId); products (the catalogue's) when present.
 */
class OrderingApi {
    /** Product fields a cart row and a list row carry. */
    private static final List<String> PRODUCT_FIELDS = Arrays.asList("ProductId", "SupplierId", "SupplierName", "ProductName",
            "ProductGoodsId", "IsSingle", "MinQuantity", "Radix", "SpecValue", "Unit", "DefaultPic", "BarCode", "PriceType", "MinPrice",
            "MinIntegral", "SalesPrice", "SalesIntegral", "IsDeduction", "SaleMode", "Price", "Weight", "SettleType");

    static void register(ShopServer s) {
        // this module's completed orders (seed/orders_ordering.json) join the shared orders table
        s.table("orders").addAll(s.table("orders_ordering"));

        // ---- cart ----
        s.on("vast.order.cart.list", r -> {
            JsonObject st = s.storeByToken(r.p("Token"));
            Map<Integer, JsonObject> sellers = new LinkedHashMap<>();
            for (JsonObject c : s.where("carts", "StoreId", st.get("Id"))) {
                int sid = c.get("SupplierId").getAsInt();
                JsonObject seller = sellers.get(sid);
                if (seller == null) {
                    seller = new JsonObject();
                    seller.addProperty("Id", sid);
                    seller.addProperty("Name", str(c, "SupplierName"));
                    seller.add("Products", new JsonArray());
                    sellers.put(sid, seller);
                }
                JsonObject p = withProduct(s, c);
                p.addProperty("CartCount", c.get("Quantity").getAsInt());
                seller.getAsJsonArray("Products").add(p);
            }
            return new ArrayList<>(sellers.values());
        });
        s.on("vast.order.cart.change", r -> {
            JsonObject st = s.storeByToken(r.p("Token"));
            JsonObject c = cartRow(s, st, r.i("SupplierId"), r.i("ProductId"), r.i("GoodsId"));
            if (r.i("GoodsNumber") <= 0) {
                if (c != null) s.table("carts").remove(c);
                return 0;
            }
            if (c == null) {
                JsonObject p = product(s, r.i("ProductId"), r.i("SupplierId"));
                if (p == null) throw new ShopServer.Fail("商品不存在或已下架");
                c = new JsonObject();
                for (String f : PRODUCT_FIELDS) if (p.has(f)) c.add(f, p.get(f));
                c.addProperty("Id", s.nextId("carts"));
                c.addProperty("StoreId", st.get("Id").getAsInt());
                c.addProperty("SupplierId", r.i("SupplierId"));
                c.addProperty("GoodsId", r.i("GoodsId"));
                c.addProperty("IsChecked", true);
                s.table("carts").add(c);
            }
            c.addProperty("Quantity", r.i("GoodsNumber"));
            if (!r.p("SpecValue").isEmpty()) c.addProperty("SpecValue", r.p("SpecValue"));
            c.addProperty("DiscountType", r.i("DiscountType"));
            c.addProperty("DiscountId", r.i("DiscountId"));
            return c.get("Id").getAsInt();
        });
        s.on("vast.order.cart.delete", r -> {
            JsonObject st = s.storeByToken(r.p("Token"));
            JsonObject c = cartRow(s, st, r.i("SupplierId"), r.i("ProductId"), r.i("GoodsId"));
            if (c == null) throw new ShopServer.Fail("购物车中没有该商品");
            s.table("carts").remove(c);
            return "1";
        });
        s.on("vast.order.cart.updischecked", r -> {
            JsonObject st = s.storeByToken(r.p("Token"));
            int n = 0;
            for (int[] k : keys(r.p("GoodsIds"))) {
                JsonObject c = cartRow(s, st, k[0], k[1], k[2]);
                if (c == null) continue;
                c.addProperty("IsChecked", "1".equals(r.p("IsChecked")));
                n++;
            }
            return String.valueOf(n);
        });
        s.on("vast.order.cart.promotions", r -> ofCart(s, r, "promotions"));
        s.on("vast.order.cart.gifts", r -> ofCart(s, r, "gifts"));
        s.on("vast.order.cart.coupons", r -> {
            JsonObject st = s.storeByToken(r.p("Token"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject coupon : s.table("coupons")) {
                for (JsonObject c : s.where("carts", "StoreId", st.get("Id"))) {
                    if (forSupplier(coupon, c.get("SupplierId").getAsInt())) {
                        JsonObject o = ShopServer.without(coupon, "ProductIds");
                        if (str(o, "PullCount").isEmpty()) o.addProperty("PullCount", "0");
                        rows.add(o);
                        break;
                    }
                }
            }
            return rows;
        });
        s.on("vast.market.coupon.receive", r -> {
            JsonObject st = s.storeByToken(r.p("Token"));
            JsonObject coupon = s.find("coupons", "Id", r.i("CouponId"));
            if (coupon == null) throw new ShopServer.Fail("优惠券不存在");
            for (JsonObject rec : s.where("couponreceipts", "CouponId", coupon.get("Id")))
                if (same(rec.get("StoreId"), st.get("Id"))) throw new ShopServer.Fail("您已经领取过该优惠券");
            JsonObject rec = new JsonObject();
            rec.addProperty("Id", s.nextId("couponreceipts"));
            rec.addProperty("CouponId", coupon.get("Id").getAsInt());
            rec.addProperty("StoreId", st.get("Id").getAsInt());
            rec.addProperty("Used", false);
            s.table("couponreceipts").add(rec);
            coupon.addProperty("PullCount", String.valueOf(Integer.parseInt(str(coupon, "PullCount").isEmpty() ? "0" : str(coupon, "PullCount")) + 1));
            return String.valueOf(rec.get("Id").getAsInt());
        });

        // ---- order confirmation ----
        s.on("vast.Order.trade.calc", r -> calc(s, s.storeByToken(r.p("Token")), r));
        s.on("vast.store.address.list", r -> s.where("addresses", "StoreId", s.storeByToken(r.p("Token")).get("Id")));
        s.on("vast.Store.address.getdefaultaddress", r -> {
            List<JsonObject> rows = s.where("addresses", "StoreId", s.storeByToken(r.p("Token")).get("Id"));
            for (JsonObject a : rows) if (a.has("IsDefault") && a.get("IsDefault").getAsBoolean()) return a;
            return rows.isEmpty() ? "" : rows.get(0);
        });
        s.on("vast.store.address.add", r -> {
            JsonObject st = s.storeByToken(r.p("Token"));
            for (String f : new String[]{"Name", "Mobile", "Province", "Address"})
                if (r.p(f).trim().isEmpty()) throw new ShopServer.Fail("请填写完整的收货信息");
            JsonObject a = new JsonObject();
            a.addProperty("Id", s.nextId("addresses"));
            a.addProperty("StoreId", st.get("Id").getAsInt());
            for (String f : new String[]{"Name", "Mobile", "Province", "City", "Area", "Address"}) a.addProperty(f, r.p(f).trim());
            a.addProperty("IsDefault", s.where("addresses", "StoreId", st.get("Id")).isEmpty());
            s.table("addresses").add(a);
            return "收货地址添加成功";
        });
        // 8 for the first kg, 2 for each further kg started; free from 50 kg on a supplier's own delivery (SupplierId > 0)
        s.on("vast.order.freight.get", r -> {
            JsonObject st = s.storeByToken(r.p("Token"));
            JsonObject a = s.find("addresses", "Id", r.i("AddressId"));
            if (a == null || !same(a.get("StoreId"), st.get("Id"))) throw new ShopServer.Fail("收货地址不存在");
            double w = r.d("Weight");
            if (w <= 0 || (r.i("SupplierId") > 0 && w >= 50)) return 0;
            return 8 + 2 * Math.ceil(Math.max(0, w - 1));
        });
        s.on("vast.Payment.paytype.list", r -> {
            JsonArray a = new JsonArray();
            String[] names = {"货到付款", "在线支付", "授信支付", "转账汇款"};
            for (int i = 0; i < names.length; i++) {
                JsonObject t = new JsonObject();
                t.addProperty("Id", i + 1);
                t.addProperty("TypeName", names[i]);
                a.add(t);
            }
            return a;
        });
        s.on("vast.Store.storerelate.isinvice", r -> {
            s.storeByToken(r.p("Token"));
            JsonObject order = orderConfig(s);
            return order != null && order.has("EnableInvoice") && order.get("EnableInvoice").getAsBoolean() ? "1" : "0";
        });
        s.on("vast.Order.trade.submits", r -> submit(s, s.storeByToken(r.p("Token")), r));
        s.on("vast.mall.product.barcode", r -> {
            s.storeByToken(r.p("Token"));
            String code = r.p("BarCode").trim();
            List<JsonObject> rows = new ArrayList<>(s.table("products"));
            rows.addAll(s.table("carts"));
            for (JsonObject p : rows) {
                if (!code.isEmpty() && code.equals(str(p, "BarCode"))) {
                    JsonObject o = new JsonObject();
                    o.add("ProductId", p.get("ProductId"));
                    o.add("SupplierId", p.get("SupplierId"));
                    return o;
                }
            }
            throw new ShopServer.Fail("未找到该条码对应的商品");
        });

        // ---- quick order ----
        // FK_Id = store: the products of its orders, most bought first, with its cart counts
        s.on("vast.order.trade.oftenbuyproducts", r -> {
            Map<Integer, int[]> bought = new LinkedHashMap<>();
            Map<Integer, JsonObject> items = new LinkedHashMap<>();
            for (JsonObject o : s.where("orders", "StoreId", r.i("FK_Id"))) {
                if (!o.has("Children")) continue;
                for (JsonElement e : o.getAsJsonArray("Children")) {
                    JsonObject it = item(o, e);
                    int pid = it.get("ProductId").getAsInt();
                    bought.computeIfAbsent(pid, k -> new int[1])[0] += it.get("Quantity").getAsInt();
                    items.putIfAbsent(pid, it);
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<Integer, JsonObject> e : items.entrySet()) {
                JsonObject it = e.getValue();
                JsonObject p = product(s, e.getKey(), it.get("SupplierId").getAsInt());
                if (p != null) rows.add(listRow(s, r.i("FK_Id"), p, bought.get(e.getKey())[0])); // else no longer sold
            }
            rows.sort((a, b) -> b.get("Sells").getAsInt() - a.get("Sells").getAsInt());
            return countData(rows, r);
        });
        s.on("vast.mall.product.favorite", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : s.where("favorites", "StoreId", r.i("FK_Id"))) {
                JsonObject p = product(s, f.get("ProductId").getAsInt(), 0);
                if (p == null) continue;
                JsonObject row = listRow(s, r.i("FK_Id"), p, 0);
                row.add("FavoriteId", f.get("Id"));
                rows.add(row);
            }
            rows.sort((a, b) -> str(a, "ProductName").compareTo(str(b, "ProductName")));
            return countData(rows, r);
        });
        // FK_Id = store, OrderId → the order's items go into the store's cart; the number of lines added
        s.on("vast.order.trade.againbuy", r -> {
            JsonObject o = s.find("orders", "Id", r.i("OrderId"));
            if (o == null || !same(o.get("StoreId"), r.i("FK_Id")) || !o.has("Children")) return 0;
            int n = 0;
            for (JsonElement e : o.getAsJsonArray("Children")) {
                JsonObject it = item(o, e);
                JsonObject st = s.find("stores", "Id", r.i("FK_Id"));
                JsonObject c = cartRow(s, st, it.get("SupplierId").getAsInt(), it.get("ProductId").getAsInt(), it.get("GoodsId").getAsInt());
                JsonObject p = product(s, it.get("ProductId").getAsInt(), it.get("SupplierId").getAsInt());
                if (p == null) continue; // no longer sold
                if (c == null) {
                    c = new JsonObject();
                    for (String f : PRODUCT_FIELDS) if (p.has(f)) c.add(f, p.get(f));
                    c.addProperty("Id", s.nextId("carts"));
                    c.addProperty("StoreId", r.i("FK_Id"));
                    c.add("SupplierId", it.get("SupplierId"));
                    c.add("GoodsId", it.get("GoodsId"));
                    c.addProperty("Quantity", 0);
                    c.addProperty("IsChecked", true);
                    s.table("carts").add(c);
                }
                c.addProperty("Quantity", c.get("Quantity").getAsInt() + it.get("Quantity").getAsInt());
                n++;
            }
            return n;
        });

        // ---- purchase ranking ----
        // Token = clerk, [ToFKFlag 2 + ToFKId = supplier], Condition <period>…</period> and/or <addTime>start,end</addTime>
        // → the clerk's stores by their completed orders (status 7), the ones the store order list then shows
        s.on("vast.clerk.govern.storepurchasetop", r -> {
            JsonObject clerk = s.clerk(r);
            String[] range = range(r.p("Condition"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject st : s.where("stores", "ClerkId", clerk.get("Id"))) {
                double pay = 0, amount = 0;
                int num = 0;
                for (JsonObject o : s.where("orders", "StoreId", st.get("Id"))) {
                    String day = str(o, "AddTime").length() >= 10 ? str(o, "AddTime").substring(0, 10) : str(o, "AddTime");
                    if (!StoreApi.inStatus(o, "7") || ("2".equals(r.p("ToFKFlag")) && !same(o.get("FKId"), r.p("ToFKId")))
                            || day.compareTo(range[0]) < 0 || day.compareTo(range[1]) > 0) continue;
                    pay += o.get("Payables").getAsDouble();
                    amount += o.has("ProductAmount") ? o.get("ProductAmount").getAsDouble() : o.get("Payables").getAsDouble();
                    if (o.has("Children")) {
                        for (JsonElement e : o.getAsJsonArray("Children")) num += e.getAsJsonObject().get("Quantity").getAsInt();
                    }
                }
                if (pay <= 0) continue;
                JsonObject row = new JsonObject();
                row.add("Id", st.get("Id"));
                row.add("Name", st.get("Name"));
                row.add("Logo", st.get("Logo"));
                row.addProperty("Payables", Math.round(pay * 100) / 100.0);
                row.addProperty("ProductNum", num);
                row.addProperty("ProductAmount", Math.round(amount * 100) / 100.0);
                row.addProperty("TotalAmount", Math.round(amount * 100) / 100.0);
                rows.add(row);
            }
            rows.sort((a, b) -> Double.compare(b.get("Payables").getAsDouble(), a.get("Payables").getAsDouble()));
            for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("rownum", i + 1);
            return ok(ShopServer.page(rows, r));
        });
    }

    // ---- helpers ----

    static String str(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
    }

    /** An order's item with its SupplierId (the order's FKId when the item doesn't name it). */
    private static JsonObject item(JsonObject order, JsonElement e) {
        JsonObject it = e.getAsJsonObject();
        if (it.has("SupplierId")) return it;
        it = it.deepCopy();
        it.add("SupplierId", order.get("FKId"));
        return it;
    }

    private static JsonObject cartRow(ShopServer s, JsonObject store, int supplierId, int productId, int goodsId) {
        for (JsonObject c : s.where("carts", "StoreId", store.get("Id")))
            if (same(c.get("SupplierId"), supplierId) && same(c.get("ProductId"), productId) && same(c.get("GoodsId"), goodsId)) return c;
        return null;
    }

    /** A copy of a cart row with the product fields it lacks (rows the catalogue screens add carry ids only). */
    private static JsonObject withProduct(ShopServer s, JsonObject c) {
        JsonObject row = c.deepCopy(), p = product(s, c.get("ProductId").getAsInt(), c.get("SupplierId").getAsInt());
        if (p != null) for (String f : PRODUCT_FIELDS) if (p.has(f) && (!row.has(f) || row.get(f).isJsonNull())) row.add(f, p.get(f));
        return row;
    }

    /** The catalogue's product (supplierId 0 = any), else a cart row of that product. */
    private static JsonObject product(ShopServer s, int productId, int supplierId) {
        List<JsonObject> rows = new ArrayList<>(s.table("products"));
        rows.addAll(s.table("carts"));
        for (JsonObject p : rows)
            if (same(p.get("ProductId"), productId) && (supplierId == 0 || same(p.get("SupplierId"), supplierId))) return p;
        return null;
    }

    /** "s:p:g[:q],…" → [supplier, product, goods, quantity] */
    private static List<int[]> keys(String csv) {
        List<int[]> keys = new ArrayList<>();
        for (String k : csv.split(",")) {
            String[] f = k.trim().split(":");
            if (f.length < 3) continue;
            keys.add(new int[]{Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]), f.length > 3 ? Integer.parseInt(f[3]) : 0});
        }
        return keys;
    }

    private static List<JsonObject> ofCart(ShopServer s, Req r, String table) {
        JsonObject st = s.storeByToken(r.p("Token"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : s.table(table)) {
            int pid = row.has("PriProductId") ? row.get("PriProductId").getAsInt() : row.get("ProductId").getAsInt();
            for (JsonObject c : s.where("carts", "StoreId", st.get("Id"))) {
                if (same(c.get("ProductId"), pid) && same(c.get("SupplierId"), row.get("FKId"))) {
                    rows.add(row);
                    break;
                }
            }
        }
        return rows;
    }

    private static boolean forSupplier(JsonObject coupon, int supplierId) {
        for (String id : str(coupon, "FKId").split(",")) if (id.trim().equals(String.valueOf(supplierId))) return true;
        return false;
    }

    private static JsonObject orderConfig(ShopServer s) {
        for (JsonObject c : s.table("config")) if ("Order".equals(str(c, "ModuleKey"))) return c.getAsJsonObject("Value");
        return null;
    }

    private static double deductRate(ShopServer s) {
        for (JsonObject c : s.table("config"))
            if ("Integraltion".equals(str(c, "ModuleKey"))) return c.getAsJsonObject("Value").get("DeductRate").getAsDouble();
        return 0;
    }

    private static double unitPrice(JsonObject p) {
        int type = p.has("PriceType") ? p.get("PriceType").getAsInt() : 1;
        return type < 0 ? p.get("Price").getAsDouble() : p.get(type == 1 ? "SalesPrice" : "MinPrice").getAsDouble();
    }

    private static int unitIntegral(JsonObject p) {
        int type = p.has("PriceType") ? p.get("PriceType").getAsInt() : 1;
        return type < 0 || !p.has("SalesIntegral") ? 0 : p.get(type == 1 ? "SalesIntegral" : "MinIntegral").getAsInt();
    }

    private static int num(JsonObject o, String f) {
        return o.has(f) ? o.get(f).getAsInt() : 0;
    }

    /** The tier (highest MinimumValue reached) of a promotion, or null. */
    private static JsonObject ladder(JsonObject promotion, double value) {
        JsonObject best = null;
        for (JsonElement e : promotion.getAsJsonArray("PromotLadders")) {
            JsonObject l = e.getAsJsonObject();
            if (value >= l.get("MinimumValue").getAsDouble() && (best == null
                    || l.get("MinimumValue").getAsDouble() > best.get("MinimumValue").getAsDouble())) best = l;
        }
        return best;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /**
     * The order the goods make: per supplier its goods (Goods_2 under each product), price and weight; totals; the store's
     * unused coupons with what each takes off (DiscountAmount, 0 when not reached); points: account and deductible.
     */
    private static JsonObject calc(ShopServer s, JsonObject st, Req r) {
        boolean cart = "Cart".equalsIgnoreCase(r.p("BuyType"));
        Map<Integer, JsonObject> orders = new LinkedHashMap<>();
        Map<Integer, double[]> supplierSums = new LinkedHashMap<>();
        int totalQty = 0, totalIntegral = 0, deductible = 0;
        double totalPrice = 0, discount = 0;
        StringBuilder ids = new StringBuilder(), info = new StringBuilder();
        for (int[] k : keys(r.p("Goods"))) {
            JsonObject c = cartRow(s, st, k[0], k[1], k[2]);
            JsonObject p = c != null ? withProduct(s, c) : product(s, k[1], k[0]);
            if (p == null) throw new ShopServer.Fail("商品不存在或已下架");
            int qty = cart && c != null ? c.get("Quantity").getAsInt() : k[3];
            if (qty <= 0) continue;
            double price = unitPrice(p), amount = price * qty;
            int saleMode = num(p, "SaleMode"), isDeduction = num(p, "IsDeduction");
            if (saleMode == 1 && isDeduction != 1) amount = 0;
            for (JsonObject promo : s.table("promotions")) {
                if (!same(promo.get("ProductId"), k[1]) || !same(promo.get("FKId"), k[0])) continue;
                int mode = promo.get("DiscountMode").getAsInt();
                JsonObject l = ladder(promo, mode <= 3 ? amount : qty);
                if (l == null) continue;
                double before = amount;
                if (mode == 1 || mode == 4) amount -= l.get("DiscountValue").getAsDouble();
                else if (mode == 2 || mode == 5) amount = amount * l.get("DiscountValue").getAsDouble() / 10;
                discount += before - Math.max(0, amount);
                amount = Math.max(0, amount);
            }
            totalPrice += price * (saleMode == 1 && isDeduction != 1 ? 0 : qty);
            if (saleMode != 0 && isDeduction != 1) totalIntegral += unitIntegral(p) * qty;
            if (isDeduction == 1) deductible += unitIntegral(p) * qty;
            totalQty += qty;
            JsonObject order = orders.get(k[0]);
            if (order == null) {
                order = new JsonObject();
                order.addProperty("SupplierId", k[0]);
                order.addProperty("Name", str(p, "SupplierName"));
                order.addProperty("SettleType", num(p, "SettleType"));
                order.addProperty("Weight", 0.0);
                order.add("Products", new JsonArray());
                orders.put(k[0], order);
            }
            supplierSums.computeIfAbsent(k[0], x -> new double[2])[0] += amount;
            supplierSums.get(k[0])[1] += qty;
            order.addProperty("Weight", round(order.get("Weight").getAsDouble() + (p.has("Weight") ? p.get("Weight").getAsDouble() : 0) * qty));
            JsonObject goods = new JsonObject();
            goods.addProperty("GoodsId", k[2]);
            goods.addProperty("ProductId", k[1]);
            goods.addProperty("SupplierId", k[0]);
            goods.addProperty("ProductName", str(p, "ProductName"));
            goods.addProperty("SpecValue", str(p, "SpecValue"));
            goods.addProperty("Unit", str(p, "Unit"));
            goods.addProperty("Quantity", qty);
            goods.addProperty("Price", price);
            JsonObject product = new JsonObject();
            product.addProperty("ProductId", k[1]);
            product.addProperty("SupplierId", k[0]);
            product.addProperty("ProductName", str(p, "ProductName"));
            JsonArray g2 = new JsonArray();
            g2.add(goods);
            product.add("Goods_2", g2);
            order.getAsJsonArray("Products").add(product);
            ids.append(ids.length() > 0 ? "," : "").append(k[1]);
            info.append(info.length() > 0 ? "," : "").append(k[0]).append('|').append(k[1]).append('|').append(k[2]).append('|').append(qty);
        }
        if (orders.isEmpty()) throw new ShopServer.Fail("请选择要结算的商品");
        JsonArray coupons = new JsonArray();
        for (JsonObject rec : s.where("couponreceipts", "StoreId", st.get("Id"))) {
            JsonObject coupon = s.find("coupons", "Id", rec.get("CouponId"));
            if (coupon == null || rec.get("Used").getAsBoolean()) continue;
            double amount = 0, qty = 0;
            for (Map.Entry<Integer, double[]> e : supplierSums.entrySet()) {
                if (forSupplier(coupon, e.getKey())) {
                    amount += e.getValue()[0];
                    qty += e.getValue()[1];
                }
            }
            int mode = coupon.get("DiscountMode").getAsInt();
            double value = coupon.get("DiscountValue").getAsDouble(), off = 0;
            // the threshold is BaseAmount (else MinimumValue); a rate is in tenths ("9" = 90%) or a fraction (0.9)
            double base = coupon.has("BaseAmount") ? coupon.get("BaseAmount").getAsDouble() : coupon.get("MinimumValue").getAsDouble();
            if ((mode <= 2 ? amount : qty) >= base && amount > 0) {
                off = mode == 1 || mode == 4 ? Math.min(value, amount) : amount * (1 - (value > 1 ? value / 10 : value));
            }
            JsonObject o = coupon.deepCopy();
            o.addProperty("CouponsId", rec.get("Id").getAsInt());
            o.addProperty("DiscountAmount", round(off));
            o.addProperty("IsShow", 1);
            coupons.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("SupplierOrders", ShopServer.GSON.toJsonTree(new ArrayList<>(orders.values())));
        o.add("PayTypes", new JsonArray());
        o.add("Coupons", coupons);
        o.addProperty("TotalQuantity", totalQty);
        o.addProperty("TotalPrice", round(totalPrice));
        o.addProperty("DiscountTotal", round(discount));
        o.addProperty("TotalIntegral", totalIntegral);
        o.addProperty("TotalFreight", 0);
        int account = num(st, "Integral");
        o.addProperty("AccountIntegral", account);
        o.addProperty("DeductionIntegral", deductible);
        o.addProperty("DeductionTotal", round(deductible * deductRate(s)));
        o.addProperty("ProductIds", ids.toString());
        o.addProperty("ProductInfo", info.toString());
        return o;
    }

    /**
     * One order per supplier order (status 1, unpaid), the ordered goods leave the cart, the coupon is used and the points
     * taken off the store. Answers the signed pay data the cashier page takes:
     * PayTypeId|0|1|storeId|2|supplierIds|10|OrderIds|OddNumbers|amount|0|1|sign.
     */
    private static String submit(ShopServer s, JsonObject st, Req r) throws Exception {
        if (r.i("IsDelivery") == 1) {
            JsonObject a = s.find("addresses", "Id", r.i("AddressId"));
            if (a == null || !same(a.get("StoreId"), st.get("Id"))) throw new ShopServer.Fail("客官,请选择收货地址");
        }
        JsonObject order = orderConfig(s);
        double lowest = order != null && order.has("OrderLowestBuyMoney") ? order.get("OrderLowestBuyMoney").getAsDouble() : 0;
        if (lowest > 0 && r.d("PayPrice") < lowest) throw new ShopServer.Fail("订单金额未达到最小下单金额" + lowest + "元");
        if (r.i("DeductionIntegral") > num(st, "Integral")) throw new ShopServer.Fail("积分不足");
        JsonArray supplierOrders = JsonParser.parseString(r.p("SupplierOrders")).getAsJsonArray();
        if (supplierOrders.size() == 0) throw new ShopServer.Fail("订单中没有商品");
        if (!r.p("CouponIds").isEmpty()) {
            JsonObject rec = s.find("couponreceipts", "Id", r.i("CouponIds"));
            if (rec == null || rec.get("Used").getAsBoolean() || !same(rec.get("StoreId"), st.get("Id")))
                throw new ShopServer.Fail("优惠券不可用");
            rec.addProperty("Used", true);
        }
        double goodsTotal = 0;
        List<Double> totals = new ArrayList<>();
        for (JsonElement e : supplierOrders) {
            double t = 0;
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("Products"))
                for (JsonElement g : p.getAsJsonObject().getAsJsonArray("Goods_2"))
                    t += g.getAsJsonObject().get("Price").getAsDouble() * g.getAsJsonObject().get("Quantity").getAsInt();
            totals.add(t);
            goodsTotal += t;
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        StringBuilder ids = new StringBuilder(), odds = new StringBuilder(), suppliers = new StringBuilder();
        double left = r.d("PayPrice");
        for (int i = 0; i < supplierOrders.size(); i++) {
            JsonObject so = supplierOrders.get(i).getAsJsonObject();
            int id = s.nextId("orders");
            double pay = i == supplierOrders.size() - 1 ? left : round(goodsTotal > 0 ? r.d("PayPrice") * totals.get(i) / goodsTotal : 0);
            left = round(left - pay);
            JsonObject o = new JsonObject();
            o.addProperty("Id", id);
            o.addProperty("OddNumber", "DD" + now.substring(0, 10).replace("-", "") + String.format("%03d", id));
            o.addProperty("StoreId", st.get("Id").getAsInt());
            o.addProperty("FKId", so.get("SupplierId").getAsInt());
            o.addProperty("FKFlag", 2);
            o.addProperty("AddTime", now);
            o.addProperty("OrderTime", now);
            o.addProperty("PayTypeId", r.i("PayType"));
            o.addProperty("PayStatus", 0);
            o.addProperty("Status", 1);
            o.addProperty("Payables", pay);
            o.addProperty("ProductAmount", round(totals.get(i)));
            o.addProperty("PayableIntegral", i == 0 ? r.i("TotalIntegral") : 0);
            o.addProperty("DeductionIntegral", i == 0 ? r.i("DeductionIntegral") : 0);
            o.addProperty("RetreatCount", 0);
            o.addProperty("AddressId", r.i("AddressId"));
            o.addProperty("InvoiceType", r.i("InvoiceType"));
            o.addProperty("BuyRemark", r.p("BuyRemark"));
            JsonArray children = new JsonArray();
            for (JsonElement p : so.getAsJsonArray("Products")) {
                for (JsonElement g : p.getAsJsonObject().getAsJsonArray("Goods_2")) {
                    JsonObject goods = g.getAsJsonObject(), it = new JsonObject();
                    it.addProperty("OrderId", id);
                    for (String f : new String[]{"ProductId", "GoodsId", "ProductName", "SpecValue", "Quantity", "Price"})
                        if (goods.has(f)) it.add(f, goods.get(f));
                    it.addProperty("SupplierId", so.get("SupplierId").getAsInt());
                    JsonObject c = cartRow(s, st, so.get("SupplierId").getAsInt(), goods.get("ProductId").getAsInt(), goods.get("GoodsId").getAsInt());
                    if (c != null) {
                        it.add("DefaultPic", c.get("DefaultPic"));
                        s.table("carts").remove(c);
                    }
                    children.add(it);
                }
            }
            o.add("Children", children);
            s.table("orders").add(o);
            ids.append(ids.length() > 0 ? "," : "").append(id);
            odds.append(odds.length() > 0 ? "," : "").append(str(o, "OddNumber"));
            suppliers.append(suppliers.length() > 0 ? "," : "").append(so.get("SupplierId").getAsInt());
        }
        st.addProperty("Integral", num(st, "Integral") - r.i("DeductionIntegral"));
        String data = r.i("PayType") + "|0|1|" + st.get("Id").getAsInt() + "|2|" + suppliers + "|10|" + ids + "|" + odds + "|"
                + round(r.d("PayPrice")) + "|0|1";
        return data + "|" + GatheringApi.md5(data + "|YOUR_SIGN_SALT");
    }

    /** A product as the quick-order lists show it, with the store's cart count. */
    private static JsonObject listRow(ShopServer s, int storeId, JsonObject p, int sells) {
        JsonObject row = new JsonObject();
        for (String f : PRODUCT_FIELDS) if (p.has(f)) row.add(f, p.get(f));
        if (!row.has("ProductGoodsId")) row.add("ProductGoodsId", p.get("GoodsId"));
        int inCart = 0;
        for (JsonObject c : s.where("carts", "StoreId", storeId))
            if (same(c.get("ProductId"), row.get("ProductId"))) inCart += c.get("Quantity").getAsInt();
        row.addProperty("CartCount", inCart);
        row.addProperty("Sells", sells);
        return row;
    }

    private static JsonObject countData(List<JsonObject> rows, Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("count", rows.size());
        o.add("data", ShopServer.GSON.toJsonTree(ShopServer.slice(rows, r)));
        return o;
    }

    /** The dates [from, to] ("yyyy-MM-dd") a Condition asks for; this week when it says nothing. */
    static String[] range(String condition) {
        LocalDate today = LocalDate.now(), from = today.minusDays(today.getDayOfWeek().getValue() - 1);
        String to = today.toString();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<period>(.*?)</period>").matcher(condition);
        if (m.find()) {
            switch (m.group(1)) {
                case "thismonth": from = today.withDayOfMonth(1); break;
                case "thisquarter": from = today.withDayOfMonth(1).withMonth((today.getMonthValue() - 1) / 3 * 3 + 1); break;
                case "thisyear": from = today.withDayOfYear(1); break;
                default: break;
            }
        }
        String start = from.toString();
        m = java.util.regex.Pattern.compile("<addTime>(.*?),(.*?)</addTime>").matcher(condition);
        if (m.find()) {
            start = m.group(1).isEmpty() ? "0000-00-00" : day(m.group(1));
            to = m.group(2).isEmpty() ? "9999-99-99" : day(m.group(2));
        }
        return new String[]{start, to};
    }

    /** "2026-5-3" → "2026-05-03" */
    private static String day(String d) {
        String[] f = d.trim().split("-");
        return String.format("%04d-%02d-%02d", Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
    }
}
