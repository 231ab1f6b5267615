// Part of the stand-in for the shop backend that can't be had: store list, store home, store info/types/levels, store orders and report (gaps/storelist.md).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.same;

/**
 * Tables: stores (ClerkId, TypeId, LevelId, Latitude, Longitude…), storetypes, storelevels,
 * followrecords (FKFlag 1 + FKId = store, AddTime "yyyy-MM-dd HH:mm:ss"), orders (StoreId = buyer store,
 * FKId = supplier, Status, PayStatus, PayTypeId, Payables, RetreatCount, AddTime).
 */
class StoreApi {

    static void register(ShopServer s) {
        // Token, Condition=<lngs/><lats/><name/><typeid/><levelid/>, PageIndex, PageSize → the clerk's stores nearest first
        s.on("vast.clerk.govern.page", r -> {
            JsonObject clerk = s.clerk(r);
            String cond = r.p("Condition"), name = tag(cond, "name"), typeId = tag(cond, "typeid"), levelId = tag(cond, "levelid");
            double lat = num(tag(cond, "lats")), lng = num(tag(cond, "lngs"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject st : s.where("stores", "ClerkId", clerk.get("Id"))) {
                if (!name.isEmpty() && !st.get("Name").getAsString().contains(name)) continue;
                if (!typeId.isEmpty() && !same(st.get("TypeId"), typeId)) continue;
                if (!levelId.isEmpty() && !same(st.get("LevelId"), levelId)) continue;
                JsonObject row = st.deepCopy();
                row.addProperty("Distance", Math.round(km(lat, lng, st.get("Latitude").getAsDouble(),
                        st.get("Longitude").getAsDouble()) * 100) / 100.0);
                JsonObject last = null;
                for (JsonObject f : records(s, st.get("Id").getAsInt())) { last = f; break; }
                if (last != null) row.add("FollowRecord", last);
                rows.add(row);
            }
            rows.sort(Comparator.comparingDouble(o -> o.get("Distance").getAsDouble()));
            return ok(ShopServer.page(rows, r));
        });
        s.on("vast.store.type.list", r -> ok(s.table("storetypes")));
        s.on("vast.store.level.list", r -> ok(s.table("storelevels")));
        // StoreId → the store
        s.on("vast.store.shop.info", r -> {
            JsonObject st = s.find("stores", "Id", r.i("StoreId"));
            return st == null ? ShopServer.fail("未找到相关客户信息") : ok(st);
        });
        // Token, Condition=<FKFlag>1</FKFlag><FKId>store</FKId>, PageIndex, PageSize → the store's visit records, newest first
        s.on("vast.clerk.followrecord.page", r -> {
            s.clerk(r);
            String cond = r.p("Condition");
            if (!"1".equals(tag(cond, "FKFlag"))) return ok(ShopServer.page(new ArrayList<JsonObject>(), r));
            return ok(ShopServer.page(records(s, (int) num(tag(cond, "FKId"))), r));
        });
        // FromFKId = store, [ToFKFlag 2 + ToFKId = supplier], StartOrderAddTime, EndOrderAddTime → counts per status
        s.on("vast.order.order.count", r -> {
            List<JsonObject> orders = orders(s, r);
            JsonObject c = new JsonObject();
            c.addProperty("AllOrderCount", orders.size());
            String[][] keys = {{"SubmitCount", "-5"}, {"NotPayCount1", "1"}, {"SendCount", "5"}, {"ReceiptCount", "6"},
                    {"EndCount", "7"}, {"CancelCount", "8"}};
            for (String[] k : keys) {
                int n = 0;
                for (JsonObject o : orders) if (inStatus(o, k[1])) n++;
                c.addProperty(k[0], n);
            }
            return ok(c);
        });
        // FromFKId = store, ToFKFlag/ToFKId, Status, SearchKeyword, times, PageIndex, PageSize → {data, count, totalPayables}
        s.on("vast.order.order.listbybuyers", r -> {
            List<JsonObject> rows = new ArrayList<>();
            double total = 0;
            String status = r.p("Status").isEmpty() ? "-1" : r.p("Status");
            for (JsonObject o : orders(s, r)) {
                if (!inStatus(o, status) || !o.get("OddNumber").getAsString().contains(r.p("SearchKeyword").trim())) continue;
                rows.add(o);
                total += o.get("Payables").getAsDouble();
            }
            rows.sort((a, b) -> b.get("Id").getAsInt() - a.get("Id").getAsInt());
            JsonObject c = new JsonObject();
            c.addProperty("count", rows.size());
            c.add("data", ShopServer.GSON.toJsonTree(ShopServer.slice(rows, r)));
            c.addProperty("totalPayables", Math.round(total * 100) / 100.0);
            return ok(c);
        });
        // FK_Id = store, [SupplierId], Year, Month → [{OrderCount, OrderAmount, RetreatCount, AccruedAmount}] of that month
        s.on("vast.order.statistics.buy", r -> {
            if (r.i("Month") < 1 || r.i("Month") > 12) return ShopServer.fail("月份有误");
            String month = String.format("%04d-%02d", r.i("Year"), r.i("Month"));
            int count = 0, retreat = 0;
            double amount = 0, accrued = 0;
            for (JsonObject o : s.where("orders", "StoreId", r.i("FK_Id"))) {
                if (!o.get("AddTime").getAsString().startsWith(month) || inStatus(o, "8")) continue;
                if (r.has("SupplierId") && !same(o.get("FKId"), r.p("SupplierId"))) continue;
                count++;
                amount += o.get("Payables").getAsDouble();
                retreat += o.has("RetreatCount") ? o.get("RetreatCount").getAsInt() : 0;
                if (o.get("PayStatus").getAsInt() == 0) accrued += o.get("Payables").getAsDouble();
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("OrderCount", count);
            rec.addProperty("OrderAmount", amount);
            rec.addProperty("RetreatCount", retreat);
            rec.addProperty("AccruedAmount", accrued);
            JsonArray a = new JsonArray();
            a.add(rec);
            return ok(a);
        });
    }

    /** The store's visit records, newest first. */
    static List<JsonObject> records(ShopServer s, int storeId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : s.where("followrecords", "FKId", storeId)) if (same(f.get("FKFlag"), 1)) rows.add(f);
        rows.sort((a, b) -> b.get("AddTime").getAsString().compareTo(a.get("AddTime").getAsString()));
        return rows;
    }

    /** The orders the store (FromFKId) placed, with the supplier (ToFKFlag 2) and time range the request gives. */
    private static List<JsonObject> orders(ShopServer s, Req r) {
        List<JsonObject> rows = new ArrayList<>();
        String start = r.p("StartOrderAddTime").trim(), end = r.p("EndOrderAddTime").trim();
        for (JsonObject o : s.where("orders", "StoreId", r.i("FromFKId"))) {
            if ("2".equals(r.p("ToFKFlag")) && !same(o.get("FKId"), r.p("ToFKId"))) continue;
            String t = o.get("AddTime").getAsString();
            if (!start.isEmpty() && t.compareTo(start) < 0) continue;
            if (!end.isEmpty() && t.substring(0, Math.min(t.length(), end.length())).compareTo(end) > 0) continue;
            rows.add(o);
        }
        return rows;
    }

    /** The app's status tabs: -1 all, -5 to submit, 1 to pay, 5 to ship, 6 to receive, 7 done, 8 void. */
    static boolean inStatus(JsonObject o, String code) {
        int st = o.get("Status").getAsInt(), pay = o.get("PayStatus").getAsInt(), type = o.get("PayTypeId").getAsInt();
        switch (code) {
            case "-5": return st == 0;
            case "1": return st >= 1 && st < 6 && pay == 0 && type > 1;
            case "5": return st >= 1 && st < 6 && (pay == 1 || type == 1);
            case "6": return st == 6 || st == 10;
            case "7": return st == 7;
            case "8": return st == 8;
            default: return true;
        }
    }

    private static String tag(String cond, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.CASE_INSENSITIVE).matcher(cond);
        return m.find() ? m.group(1).trim() : "";
    }

    private static double num(String v) {
        try {
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
