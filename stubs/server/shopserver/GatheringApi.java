// Part of the stand-in for the shop backend that can't be had: collections (gathering) and deliveries (gaps/backoffice.md).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.same;

/**
 * Orders live in table "orders" (listed by StoreApi): the order record (buyer store StoreId, seller FKFlag/FKId, Status,
 * PayStatus, amounts), its lines in Children (Quantity ordered, ShippedQuantity on its way, ReceivedQuantity), Consignee, Invoice and
 * Delivers (dispatch notes). Quantity adjustments saved by the clerk wait in table "adjusts" until confirmed.
 */
class GatheringApi {
    private static final Pattern XML_ITEM = Pattern.compile("<OrderItem>(.*?)</OrderItem>", Pattern.DOTALL);

    static void register(ShopServer s) {
        // Token, Condition=<name>k</name><lngs>lng</lngs><lats>lat</lats>, [ToFKFlag, ToFKId], PageIndex, PageSize →
        // SR<{TotalCount, …, Data:[{Id, Name, Distance (km), Payables (still due on its orders to pay), Tel}]}>, nearest first
        s.on("vast.clerk.govern.waitgathering", r -> {
            JsonObject clerk = s.clerk(r);
            String cond = r.p("Condition"), key = tag(cond, "name");
            double lng = num(tag(cond, "lngs")), lat = num(tag(cond, "lats"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject st : s.where("stores", "ClerkId", clerk.get("Id"))) {
                if (!key.isEmpty() && !st.get("Name").getAsString().contains(key)) continue;
                double due = 0;
                for (JsonObject o : s.where("orders", "StoreId", st.get("Id")))
                    if (StoreApi.inStatus(o, "1") && sellerMatches(o, r)) due += dbl(o, "Payables") - dbl(o, "PaidMoney");
                if (due <= 0) continue;
                JsonObject g = new JsonObject();
                g.add("Id", st.get("Id"));
                g.add("Name", st.get("Name"));
                g.addProperty("Distance", Math.round(km(lat, lng, st.get("Latitude").getAsDouble(), st.get("Longitude").getAsDouble()) * 100) / 100.0);
                g.addProperty("Payables", Math.round(due * 100) / 100.0);
                g.add("Tel", st.get("Tel"));
                rows.add(g);
            }
            rows.sort(Comparator.comparingDouble(g -> g.get("Distance").getAsDouble()));
            return ok(ShopServer.page(rows, r));
        });

        // OddNumber (Base64), FKFlag=1, FKId (buyer store) → [{OrderInfo:[…], OrderItem:[…], Consignee:[…]}] or []
        s.on("vast.order.trade.get", r -> {
            JsonArray a = new JsonArray();
            JsonObject o = byOdd(s, decode(r.p("OddNumber")), r.i("FKId"));
            if (o == null) return a;
            JsonObject d = new JsonObject(), info = info(o);
            info.addProperty("PayStatus", String.valueOf(o.get("PayStatus").getAsInt()));
            d.add("OrderInfo", list(info));
            d.add("OrderItem", o.get("Children"));
            d.add("Consignee", o.has("Consignee") ? list(o.get("Consignee")) : new JsonArray());
            a.add(d);
            return a;
        });
        // OrderId → [dispatch notes with their products] ([] when none)
        s.on("vast.order.trade.dispatchinfo", r -> {
            JsonObject o = s.find("orders", "Id", r.i("OrderId"));
            return o != null && o.has("Delivers") ? o.get("Delivers") : new JsonArray();
        });
        // OrderId → [invoice] ([] when the order has none)
        s.on("vast.order.trade.invoiceinfo", r -> {
            JsonObject o = s.find("orders", "Id", r.i("OrderId"));
            return o != null && o.has("Invoice") ? list(o.get("Invoice")) : new JsonArray();
        });
        // OddNumber (Base64), FKFlag=1, FKId (buyer store) → [order with its lines under "children"] or []
        s.on("vast.order.trade.getinfo", r -> {
            JsonArray a = new JsonArray();
            JsonObject o = byOdd(s, decode(r.p("OddNumber")), r.i("FKId"));
            if (o == null) return a;
            JsonObject d = info(o);
            d.add("children", o.get("Children"));
            a.add(d);
            return a;
        });

        // OrderId → the quantity shipped and not yet received (a bare number)
        s.on("vast.order.adjust.getshippedquantity", r -> {
            int q = 0;
            for (JsonObject it : items(order(s, r.i("OrderId")))) q += it.get("ShippedQuantity").getAsInt();
            return q;
        });
        // OrderId → [the clerk's saved adjustment {ParentId, OrderIds, OrderInfo:[{Id, IsAlone, ParentId, OrderItem:[…]}]}] or []
        s.on("vast.order.adjust.get", r -> {
            JsonArray a = new JsonArray();
            JsonObject adj = s.find("adjusts", "ParentId", r.i("OrderId"));
            if (adj != null) a.add(adj);
            return a;
        });
        // ParentId (order), OperatorId, OperatorName, OrderItems=<OrderItem><OrderId/><OrderItemId/>…<BeforeQuantity/>
        // <AfterQuantity/></OrderItem>… → the adjustment's id (replaces an earlier one of the order)
        s.on("vast.order.adjust.save", r -> {
            JsonObject o = order(s, r.i("ParentId"));
            if (o.get("Status").getAsInt() != 6 && o.get("Status").getAsInt() != 10) return 0;
            JsonArray lines = new JsonArray();
            for (Matcher m = XML_ITEM.matcher(r.p("OrderItems")); m.find(); ) {
                JsonObject it = line(o, (int) num(tag(m.group(1), "OrderItemId")));
                int after = (int) num(tag(m.group(1), "AfterQuantity"));
                if (it == null || after < 0) return 0;
                JsonObject l = new JsonObject();
                l.add("Id", it.get("Id"));
                l.add("OrderItemId", it.get("Id"));
                l.add("OrderId", o.get("Id"));
                l.add("ProductId", it.get("ProductId"));
                l.add("GoodsId", it.get("GoodsId"));
                l.add("Name", it.get("ProductName"));
                l.add("Price", it.get("Price"));
                l.addProperty("BeforeQuantity", (int) num(tag(m.group(1), "BeforeQuantity")));
                l.addProperty("AfterQuantity", after);
                l.addProperty("OperatorId", r.i("OperatorId"));
                l.addProperty("OperatorName", r.p("OperatorName"));
                l.addProperty("UpTime", now());
                lines.add(l);
            }
            if (lines.size() == 0) return 0;
            JsonObject info = new JsonObject(), adj = new JsonObject();
            info.add("Id", o.get("Id"));
            info.addProperty("IsAlone", 1);
            info.addProperty("ParentId", 0);
            info.add("OrderItem", lines);
            JsonObject old = s.find("adjusts", "ParentId", o.get("Id"));
            adj.addProperty("Id", old != null ? old.get("Id").getAsInt() : s.nextId("adjusts"));
            adj.add("ParentId", o.get("Id"));
            adj.addProperty("OrderIds", o.get("Id").getAsString());
            adj.add("OrderInfo", list(info));
            s.table("adjusts").remove(old);
            s.table("adjusts").add(adj);
            return adj.get("Id").getAsInt();
        });
        // ParentId, IsDelivery ("false": the rest not yet shipped is dropped), OperatorName, OperatorId,
        // Orders=<Order><Id/><OrderItems><OrderItem><Id/><Quantity/></OrderItem>…</OrderItems></Order> → 1:
        // each line's shipment becomes the quantity delivered (the order and its amount follow)
        s.on("vast.order.adjust.confirm", r -> {
            JsonObject o = order(s, r.i("ParentId"));
            for (Matcher m = XML_ITEM.matcher(r.p("Orders")); m.find(); ) {
                JsonObject it = line(o, (int) num(tag(m.group(1), "Id")));
                int q = (int) num(tag(m.group(1), "Quantity"));
                if (it == null || q < 0) return 0;
                change(o, it, q - it.get("ShippedQuantity").getAsInt());
                it.addProperty("ShippedQuantity", q);
            }
            if ("false".equalsIgnoreCase(r.p("IsDelivery")))
                for (JsonObject it : items(o))
                    change(o, it, it.get("ReceivedQuantity").getAsInt() + it.get("ShippedQuantity").getAsInt() - it.get("Quantity").getAsInt());
            s.table("adjusts").remove(s.find("adjusts", "ParentId", o.get("Id")));
            return 1;
        });
        // OddNumber (plain), OperatorName, OperatorId → 1: what was shipped is received; the order is done (7) when all
        // is received, else partly shipped (10)
        s.on("vast.order.trade.chkreceiving", r -> {
            JsonObject o = s.find("orders", "OddNumber", r.p("OddNumber"));
            if (o == null || (o.get("Status").getAsInt() != 6 && o.get("Status").getAsInt() != 10)) return 0;
            boolean all = true;
            for (JsonObject it : items(o)) {
                it.addProperty("ReceivedQuantity", it.get("ReceivedQuantity").getAsInt() + it.get("ShippedQuantity").getAsInt());
                it.addProperty("ShippedQuantity", 0);
                all &= it.get("ReceivedQuantity").getAsInt() >= it.get("Quantity").getAsInt();
            }
            if (o.has("Delivers"))
                for (JsonElement d : o.getAsJsonArray("Delivers"))
                    if (d.getAsJsonObject().get("Status").getAsInt() == 0) {
                        d.getAsJsonObject().addProperty("Status", 1);
                        d.getAsJsonObject().addProperty("UpTime", now());
                    }
            o.addProperty("Status", all ? 7 : 10);
            o.addProperty("ReceiveTime", now());
            return 1;
        });
        // OrderIds (comma-separated), PayTypeId, IsClerk → {Result, Error, Data: the cashier's signed data
        // "PayTypeId|0|1|storeId|FKFlag|FKId|10|ids|odds|total|0|1|sign"}
        s.on("vast.order.trade.mergepay", r -> {
            JsonObject res = new JsonObject();
            List<String> ids = new ArrayList<>(), odds = new ArrayList<>();
            double total = 0;
            JsonObject first = null;
            for (String id : r.p("OrderIds").split(",")) {
                JsonObject o = id.trim().isEmpty() ? null : s.find("orders", "Id", id.trim());
                if (o == null || !unpaid(o)) {
                    res.addProperty("Result", 0);
                    res.addProperty("Error", "订单不存在或已支付");
                    return res;
                }
                if (first == null) first = o;
                ids.add(o.get("Id").getAsString());
                odds.add(o.get("OddNumber").getAsString());
                total += dbl(o, "Payables") - dbl(o, "PaidMoney");
            }
            String data = r.i("PayTypeId") + "|0|1|" + first.get("StoreId").getAsInt() + "|" + first.get("FKFlag").getAsInt() + "|"
                    + first.get("FKId").getAsInt() + "|10|" + String.join(",", ids) + "|" + String.join(",", odds) + "|"
                    + Math.round(total * 100) / 100.0 + "|0|1";
            res.addProperty("Result", 1);
            res.addProperty("Error", "");
            res.addProperty("Data", data + "|" + md5(data + "|YOUR_SIGN_SALT"));
            return res;
        });
    }

    /** Not paid in full (PayStatus 0 unpaid, 3 partly) and not voided. */
    static boolean unpaid(JsonObject o) {
        int pay = o.get("PayStatus").getAsInt();
        return (pay == 0 || pay == 3) && o.get("Status").getAsInt() != 8;
    }

    private static boolean sellerMatches(JsonObject o, Req r) {
        return r.i("ToFKId") <= 0 || (same(o.get("FKFlag"), r.p("ToFKFlag")) && same(o.get("FKId"), r.p("ToFKId")));
    }

    private static JsonObject byOdd(ShopServer s, String odd, int storeId) {
        JsonObject o = s.find("orders", "OddNumber", odd);
        return o != null && o.get("StoreId").getAsInt() == storeId ? o : null;
    }

    private static JsonObject order(ShopServer s, int id) {
        JsonObject o = s.find("orders", "Id", id);
        if (o == null) throw new ShopServer.Fail("订单不存在");
        return o;
    }

    private static JsonObject info(JsonObject o) {
        return ShopServer.without(o, "Consignee", "Invoice", "Delivers", "Children");
    }

    private static List<JsonObject> items(JsonObject o) {
        List<JsonObject> l = new ArrayList<>();
        if (o.has("Children")) for (JsonElement e : o.getAsJsonArray("Children")) l.add(e.getAsJsonObject());
        return l;
    }

    private static double dbl(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsDouble() : 0;
    }

    private static JsonObject line(JsonObject o, int id) {
        for (JsonObject it : items(o)) if (it.get("Id").getAsInt() == id) return it;
        return null;
    }

    /** Adds delta to a line's quantity; the order's amounts follow at the line's price. */
    private static void change(JsonObject o, JsonObject it, int delta) {
        if (delta == 0) return;
        double amount = delta * it.get("Price").getAsDouble();
        it.addProperty("Quantity", it.get("Quantity").getAsInt() + delta);
        o.addProperty("ProductAmount", Math.round((dbl(o, "ProductAmount") + amount) * 100) / 100.0);
        o.addProperty("Payables", Math.round((dbl(o, "Payables") + amount) * 100) / 100.0);
    }

    private static JsonArray list(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }

    private static double num(String v) {
        try {
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String decode(String b64) {
        try {
            return new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return b64;
        }
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
