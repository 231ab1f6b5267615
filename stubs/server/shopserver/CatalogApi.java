// Part of the stand-in for the shop backend that can't be had: categories, product list, search, detail, goods, panic buy, coupon list (gaps/catalog.md).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static shopserver.ShopServer.ok;

/**
 * Tables: categories, products (with AttrIds, BrandId, Images, Params), goods (specs with PriceRules), attributes,
 * promotions, gifts, groupbuys, panicbuys (times in hours from now), coupons; state: carts (StoreId, SupplierId,
 * ProductId, GoodsId, SpecValue, Quantity, DiscountType, DiscountId, IsChecked), favorites (Id, StoreId, SupplierId,
 * ProductId), couponreceipts (Id, CouponId, StoreId).
 */
class CatalogApi {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static void register(ShopServer s) {
        s.on("vast.mall.category.list", r -> s.table("categories"));
        s.on("vast.mall.product.page", r -> productPage(s, r));
        s.on("vast.mall.category.screen", r -> screen(s, r.i("CategoryId")));
        s.on("vast.market.product.gift", r -> tagged(s, r, "gifts", "PriProductId"));
        s.on("vast.market.product.promotions", r -> tagged(s, r, "promotions", "ProductId"));
        s.on("vast.market.product.groupbuy", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : tagged(s, r, "groupbuys", "ProductId")) if (g.get("Type").getAsInt() == r.i("Type")) rows.add(g);
            return rows;
        });
        s.on("vast.market.product.panicbuy", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : tagged(s, r, "panicbuys", "ProductId")) if (panic(p) != null) rows.add(panic(p));
            return rows;
        });
        s.on("vast.market.product.couponss", r -> {
            Set<Integer> ids = ids(r.p("ProductIds"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : s.table("products")) {
                int pid = p.get("ProductId").getAsInt();
                if (ids.contains(pid) && !coupons(s, p).isEmpty()) rows.add(tag(pid, p.get("SupplierId").getAsInt()));
            }
            return rows;
        });
        s.on("vast.mall.product.get", r -> detail(s, r));
        s.on("vast.mall.specification.get", r -> specs(s, r));
        s.on("vast.mall.product.promotion", r -> s.where("promotions", "ProductId", r.i("ProductId")));
        s.on("vast.mall.gifts.list", r -> s.where("gifts", "PriProductId", r.i("ProductId")));
        s.on("vast.market.product.coupons", r -> {
            JsonObject p = product(s, r.i("ProductId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : coupons(s, p)) rows.add(coupon(s, c, r.i("FK_Id")));
            return rows;
        });
        s.on("vast.mall.product.listbyrandom", r -> {
            JsonObject p = product(s, r.i("ProductId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : s.where("products", "CategoryId", p.get("CategoryId")))
                if (rows.size() < 4 && !o.get("ProductId").equals(p.get("ProductId"))) rows.add(forStore(s, o, r.i("FK_Id")));
            return rows;
        });
        s.on("vast.market.panicbuy.detail", r -> {
            JsonObject p = s.find("panicbuys", "Id", r.i("Id"));
            return p == null || panic(p) == null ? new ArrayList<>() : Arrays.asList(panic(p));
        });
        s.on("vast.mall.product.relate", r -> {
            JsonObject p = product(s, r.i("ProductId")), o = p.getAsJsonObject("Params").deepCopy();
            o.addProperty("ProductId", p.get("ProductId").getAsInt());
            return o;
        });
        s.on("vast.mall.favorite.add", r -> {
            if (r.i("FK_Id") <= 0) return "-11";
            JsonObject p = product(s, r.i("ProductId")), f = favorite(s, r.i("FK_Id"), p);
            if (f == null) {
                f = new JsonObject();
                f.addProperty("Id", s.nextId("favorites"));
                f.addProperty("StoreId", r.i("FK_Id"));
                f.add("SupplierId", p.get("SupplierId"));
                f.add("ProductId", p.get("ProductId"));
                s.table("favorites").add(f);
            }
            return f.get("Id").getAsString();
        });
        s.on("vast.mall.favorite.del", r -> {
            if (r.i("FK_Id") <= 0) return "-11";
            JsonObject f = s.find("favorites", "Id", r.i("FavoriteId"));
            if (f == null || f.get("StoreId").getAsInt() != r.i("FK_Id")) return "0";
            s.table("favorites").remove(f);
            return "1";
        });
        // the chosen goods [{SupplierId, ProductId, GoodsId, SpecValue, Quantity, DiscountType, DiscountId}] are added to
        // the store's cart; the reply is the product's new quantity in it
        s.on("vast.order.cart.batchadd", r -> {
            JsonObject store = s.storeByToken(r.p("Token"));
            int productId = 0;
            for (JsonElement e : JsonParser.parseString(r.p("Goods")).getAsJsonArray()) {
                JsonObject g = e.getAsJsonObject();
                JsonObject row = cartRow(s, store, g.get("GoodsId").getAsInt(), g);
                row.addProperty("Quantity", row.get("Quantity").getAsInt() + g.get("Quantity").getAsInt());
                productId = g.get("ProductId").getAsInt();
            }
            return cartCount(s, store.get("Id").getAsInt(), productId);
        });
        s.on("vast.order.cart.count", r -> ok(cartCount(s, s.storeByToken(r.p("Token")).get("Id").getAsInt(), 0)));
        s.on("vast.market.panicbuy.list", r -> panicList(s, r));
        s.on("vast.market.coupon.receive.list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : s.table("coupons")) rows.add(coupon(s, c, r.i("ReceiveId")));
            JsonObject o = new JsonObject();
            o.addProperty("count", rows.size());
            o.add("data", ShopServer.GSON.toJsonTree(ShopServer.slice(rows, r)));
            return ok(o);
        });
        // vast.order.cart.change, vast.market.coupon.receive and vast.Order.trade.calc: OrderingApi
    }

    static JsonObject product(ShopServer s, int productId) {
        JsonObject p = s.find("products", "ProductId", productId);
        if (p == null) throw new ShopServer.Fail("商品不存在或已下架");
        return p;
    }

    private static Set<Integer> ids(String csv) {
        Set<Integer> ids = new HashSet<>();
        for (String id : csv.split(",")) if (!id.trim().isEmpty()) ids.add(Integer.parseInt(id.trim()));
        return ids;
    }

    private static JsonObject tag(int productId, int supplierId) {
        JsonObject o = new JsonObject();
        o.addProperty("ProductId", productId);
        o.addProperty("FKId", supplierId);
        return o;
    }

    /** Rows of the table whose product (field) is among ProductIds. */
    private static List<JsonObject> tagged(ShopServer s, Req r, String table, String field) {
        Set<Integer> ids = ids(r.p("ProductIds"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : s.table(table)) if (ids.contains(o.get(field).getAsInt())) rows.add(o);
        return rows;
    }

    private static int cartCount(ShopServer s, int storeId, int productId) {
        int n = 0;
        for (JsonObject c : s.where("carts", "StoreId", storeId))
            if (productId == 0 || c.get("ProductId").getAsInt() == productId) n += c.get("Quantity").getAsInt();
        return n;
    }

    private static JsonObject cartRow(ShopServer s, JsonObject store, int goodsId, JsonObject goods) {
        for (JsonObject c : s.where("carts", "StoreId", store.get("Id")))
            if (c.get("GoodsId").getAsInt() == goodsId) return c;
        // a cart row carries its product's fields, as the cart module's rows do
        JsonObject row = ShopServer.without(product(s, goods.get("ProductId").getAsInt()), "Params", "AttrIds", "Images", "Intro");
        row.addProperty("Id", s.nextId("carts"));
        row.add("StoreId", store.get("Id"));
        for (String k : new String[]{"SupplierId", "ProductId", "SpecValue", "DiscountType", "DiscountId"})
            if (goods.has(k)) row.add(k, goods.get(k));
        row.addProperty("GoodsId", goodsId);
        row.addProperty("Quantity", 0);
        row.addProperty("IsChecked", true);
        s.table("carts").add(row);
        return row;
    }

    private static JsonObject favorite(ShopServer s, int storeId, JsonObject product) {
        for (JsonObject f : s.where("favorites", "StoreId", storeId))
            if (f.get("ProductId").equals(product.get("ProductId"))) return f;
        return null;
    }

    /** A product as the lists show it to the store: with its cart quantity and favourite. */
    private static JsonObject forStore(ShopServer s, JsonObject p, int storeId) {
        JsonObject o = ShopServer.without(p, "Params", "AttrIds");
        o.addProperty("CartCount", cartCount(s, storeId, p.get("ProductId").getAsInt()));
        JsonObject f = favorite(s, storeId, p);
        o.addProperty("IsFavourite", f != null);
        o.addProperty("FavoriteId", f != null ? f.get("Id").getAsInt() : 0);
        o.addProperty("StockText", "库存：" + p.get("Stock").getAsInt() + p.get("Unit").getAsString());
        return o;
    }

    private static boolean inCategory(ShopServer s, JsonObject p, int cid) {
        if (cid == 0) return true;
        JsonObject c = s.find("categories", "Id", p.get("CategoryId"));
        return p.get("CategoryId").getAsInt() == cid || c != null && c.get("ParentId").getAsInt() == cid;
    }

    private static Object productPage(ShopServer s, Req r) {
        Set<Integer> attrs = ids(r.p("AttrIds"));
        String key = r.p("Keyword").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : s.table("products")) {
            double price = p.get("MinPrice").getAsDouble();
            Set<Integer> own = new HashSet<>();
            for (JsonElement e : p.getAsJsonArray("AttrIds")) own.add(e.getAsInt());
            if (r.i("SupplierId") > 0 && p.get("SupplierId").getAsInt() != r.i("SupplierId")) continue;
            if (!inCategory(s, p, r.i("CategoryId"))) continue;
            if (!key.isEmpty() && !p.get("ProductName").getAsString().contains(key) && !p.get("BarCode").getAsString().equals(key)) continue;
            if (!r.p("MinPrice").isEmpty() && price < r.d("MinPrice") || !r.p("MaxPrice").isEmpty() && price > r.d("MaxPrice")) continue;
            if (r.i("BrandId") > 0 && p.get("BrandId").getAsInt() != r.i("BrandId") || !own.containsAll(attrs)) continue;
            rows.add(p);
        }
        Matcher m = Pattern.compile("<(\\w+)>(\\w+)</").matcher(r.p("OrderBy"));
        boolean found = m.find();
        String sort = found ? m.group(1).toLowerCase(Locale.ROOT) : "colligate";
        boolean asc = found && m.group(2).equalsIgnoreCase("ASC");
        Comparator<JsonObject> by = Comparator.comparingDouble(p -> sort.equals("sells") ? p.get("Sells").getAsDouble()
                : sort.equals("minprice") ? p.get("MinPrice").getAsDouble() : -p.get("ProductId").getAsDouble());
        rows.sort(asc ? by : by.reversed());
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject p : ShopServer.slice(rows, r)) page.add(forStore(s, p, r.i("FK_Id")));
        JsonObject o = new JsonObject();
        o.addProperty("count", rows.size());
        o.add("data", ShopServer.GSON.toJsonTree(page));
        return o;
    }

    /** Filters of a category: price ranges, brands and attribute values of its products; none for a category without. */
    private static List<JsonObject> screen(ShopServer s, int cid) {
        List<JsonObject> brands = new ArrayList<>(), values = new ArrayList<>();
        Set<Integer> seenBrands = new HashSet<>(), seenAttrs = new HashSet<>();
        for (JsonObject p : s.table("products")) {
            if (cid == 0 || !inCategory(s, p, cid)) continue;
            int brand = p.get("BrandId").getAsInt();
            if (brand > 0 && seenBrands.add(brand)) brands.add(attribute(1, brand, "品牌", p.get("BrandName").getAsString()));
            for (JsonElement e : p.getAsJsonArray("AttrIds")) seenAttrs.add(e.getAsInt());
        }
        for (JsonObject a : s.table("attributes"))
            if (seenAttrs.contains(a.get("Id").getAsInt())) values.add(attribute(2, a.get("Id").getAsInt(), a.get("Name").getAsString(), a.get("Value").getAsString()));
        List<JsonObject> rows = new ArrayList<>();
        if (brands.isEmpty() && values.isEmpty()) return rows;
        for (String range : new String[]{"0-5", "5-10", "10-"}) rows.add(attribute(0, 0, "价格", range));
        rows.addAll(brands);
        values.sort(Comparator.comparing(a -> a.get("Name").getAsString()));
        rows.addAll(values);
        return rows;
    }

    private static JsonObject attribute(int type, int id, String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("Type", type);
        o.addProperty("Id", id);
        o.addProperty("Name", name);
        o.addProperty("Value", value);
        return o;
    }

    private static Object detail(ShopServer s, Req r) {
        JsonObject p = product(s, r.i("ProductId"));
        JsonObject o = forStore(s, p, r.i("FK_Id"));
        o.add("Images", p.get("Images"));
        return o;
    }

    private static Object specs(ShopServer s, Req r) {
        JsonObject p = product(s, r.i("ProductId"));
        JsonArray goods = new JsonArray(), rules = new JsonArray();
        for (JsonObject g : s.where("goods", "ProductId", p.get("ProductId"))) {
            JsonObject o = ShopServer.without(g, "PriceRules");
            o.addProperty("StockText", "库存：" + g.get("Stock").getAsInt() + g.get("Unit").getAsString());
            goods.add(o);
            for (JsonElement e : g.getAsJsonArray("PriceRules")) {
                JsonObject rule = e.getAsJsonObject().deepCopy();
                rule.add("SupplierId", g.get("SupplierId"));
                rule.add("ProductId", g.get("ProductId"));
                rule.add("GoodsId", g.get("GoodsId"));
                rules.add(rule);
            }
        }
        JsonObject o = new JsonObject();
        o.add("Goods", goods);
        o.add("PriceRules", rules);
        return o;
    }

    /** The flash sale with its times from now and IsStart, or null once it ended. */
    private static JsonObject panic(JsonObject p) {
        long now = System.currentTimeMillis(), start = now + p.get("StartHours").getAsLong() * 3600000L,
                end = now + p.get("EndHours").getAsLong() * 3600000L;
        if (end <= now) return null;
        SimpleDateFormat f = new SimpleDateFormat(TIME, Locale.CHINA);
        JsonObject o = ShopServer.without(p, "StartHours", "EndHours");
        o.addProperty("StartTime", f.format(new Date(start)));
        o.addProperty("EndTime", f.format(new Date(end)));
        o.addProperty("IsStart", start <= now ? 1 : 0);
        return o;
    }

    /** Type 1 running sales, 2 coming ones; SortField Reorder (by Id), BuyQuantity or Price. */
    private static Object panicList(ShopServer s, Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : s.table("panicbuys")) {
            JsonObject o = panic(p);
            if (o != null && o.get("IsStart").getAsInt() == (r.i("Type") == 1 ? 1 : 0)) rows.add(o);
        }
        String field = r.p("SortField");
        Comparator<JsonObject> by = Comparator.comparingDouble(o -> {
            JsonObject g = o.getAsJsonArray("PanicGoods").get(0).getAsJsonObject();
            return field.equals("BuyQuantity") ? g.get("BuyQuantity").getAsDouble() : field.equals("Price") ? g.get("Price").getAsDouble() : o.get("Id").getAsDouble();
        });
        rows.sort(r.p("SortDirect").equalsIgnoreCase("DESC") ? by.reversed() : by);
        JsonObject o = new JsonObject();
        o.addProperty("count", rows.size());
        o.add("data", ShopServer.GSON.toJsonTree(ShopServer.slice(rows, r)));
        return ok(o);
    }

    /** The supplier's coupons that apply to the product (an empty ProductIds list applies to all). */
    private static List<JsonObject> coupons(ShopServer s, JsonObject p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.where("coupons", "FKId", p.get("SupplierId"))) {
            JsonArray ids = c.has("ProductIds") ? c.getAsJsonArray("ProductIds") : new JsonArray();
            if (ids.size() == 0 || ids.contains(p.get("ProductId"))) rows.add(c);
        }
        return rows;
    }

    private static JsonObject coupon(ShopServer s, JsonObject c, int storeId) {
        int pulled = 0;
        for (JsonObject x : s.where("couponreceipts", "CouponId", c.get("Id"))) if (x.get("StoreId").getAsInt() == storeId) pulled++;
        JsonObject o = ShopServer.without(c, "ProductIds");
        o.addProperty("PullCount", String.valueOf(pulled));
        return o;
    }
}
