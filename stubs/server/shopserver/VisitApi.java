// Part of the stand-in for the shop backend that can't be had: visit (follow) records and sign-ins (gaps/storelist.md).
package shopserver;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.same;

/**
 * Tables: followrecords (shared with StoreApi: FKFlag 1 + FKId = store, ClerkId, RecordType 1-4, Content, OddNumbers, Picture, Amount, AddTime
 * "yyyy-MM-dd HH:mm:ss"), signbooks (ClerkId, StoreId/StoreName (0/"" without a store), RecordType, DeviceSN,
 * Longitude, Latitude, Province, City, Area, Address, Content, Picture, AddTime). Pictures are comma lists of paths
 * from vast.material.upload.images.
 */
class VisitApi {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static void register(ShopServer s) {
        // (vast.clerk.followrecord.page, the store's records newest first, is StoreApi's)
        // Token, ClientFlag=1, ClientId=store, RecordType, Content, Picture, Remark → saves a visit record of that store
        s.on("vast.clerk.followrecord.save", r -> {
            JsonObject clerk = s.clerk(r), store = clientStore(s, clerk, r);
            if (store == null) return ShopServer.fail("请先选择客户");
            if (r.p("Content").trim().isEmpty()) return ShopServer.fail("请输入拜访内容");
            JsonObject f = new JsonObject();
            f.addProperty("Id", s.nextId("followrecords"));
            f.addProperty("Rank", "");
            f.add("ClerkId", clerk.get("Id"));
            f.add("FKId", store.get("Id"));
            f.addProperty("FKFlag", 1);
            f.addProperty("RecordType", r.i("RecordType") > 0 ? r.i("RecordType") : 1);
            f.addProperty("Content", r.p("Content"));
            f.addProperty("OddNumbers", "");
            f.addProperty("Picture", r.p("Picture"));
            f.addProperty("Amount", 0.0);
            f.addProperty("Remark", r.p("Remark"));
            f.addProperty("AddTime", new SimpleDateFormat(TIME, Locale.US).format(new Date()));
            f.addProperty("Status", 1);
            s.table("followrecords").add(f);
            return ok(f.get("Id").getAsString());
        });
        // Token, [ClientFlag=1, ClientId=store], Condition=<signdate>y-M-d | ""</signdate>, Fields, PageIndex, PageSize
        // → the clerk's sign-ins (of that store, of that day), newest first, with the asked fields
        s.on("vast.clerk.signbook.page", r -> {
            JsonObject clerk = s.clerk(r);
            String day = day(tag(r.p("Condition"), "signdate"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : newestFirst(s.where("signbooks", "ClerkId", clerk.get("Id")))) {
                if (r.i("ClientId") > 0 && !same(b.get("StoreId"), r.i("ClientId"))) continue;
                if (day != null && !b.get("AddTime").getAsString().startsWith(day)) continue;
                rows.add(fields(b, r.p("Fields")));
            }
            return ok(ShopServer.page(rows, r));
        });
        // Token, [ClientFlag=1, ClientId=store], RecordType, DeviceSN, Longitude, Latitude, Province, City, Area, Address,
        // Content, Picture, Remark → saves a sign-in of the clerk
        s.on("vast.clerk.signbook.add", r -> {
            JsonObject clerk = s.clerk(r), store = clientStore(s, clerk, r);
            if (r.i("ClientId") > 0 && store == null) return ShopServer.fail("未找到相关客户信息");
            if (r.d("Longitude") == 0 && r.d("Latitude") == 0) return ShopServer.fail("还没有定位到您的位置哦！");
            if (r.p("Picture").isEmpty()) return ShopServer.fail("您还没有拍照哦！");
            JsonObject b = new JsonObject();
            b.addProperty("Id", s.nextId("signbooks"));
            b.add("ClerkId", clerk.get("Id"));
            b.add("FKId", clerk.get("Id"));
            b.addProperty("FkFlag", 7);
            b.addProperty("StoreId", store == null ? 0 : store.get("Id").getAsInt());
            b.addProperty("StoreName", store == null ? "" : store.get("Name").getAsString());
            b.addProperty("RecordType", r.i("RecordType") > 0 ? r.i("RecordType") : 3);
            for (String k : new String[]{"DeviceSN", "Province", "City", "Area", "Address", "Content", "Picture", "Remark"})
                b.addProperty(k, r.p(k));
            b.addProperty("Longitude", r.d("Longitude"));
            b.addProperty("Latitude", r.d("Latitude"));
            b.addProperty("AddTime", new SimpleDateFormat(TIME, Locale.US).format(new Date()));
            b.addProperty("Status", 1);
            s.table("signbooks").add(b);
            return ok(b.get("Id").getAsString());
        });
    }

    /** The clerk's store named by ClientFlag=1 + ClientId, or null. */
    private static JsonObject clientStore(ShopServer s, JsonObject clerk, Req r) {
        JsonObject st = "1".equals(r.p("ClientFlag")) ? s.find("stores", "Id", r.i("ClientId")) : null;
        return st != null && same(st.get("ClerkId"), clerk.get("Id")) ? st : null;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort((a, b) -> b.get("AddTime").getAsString().compareTo(a.get("AddTime").getAsString()));
        return rows;
    }

    /** "2026-12-5" → "2026-12-05" (the prefix of that day's AddTime); null for "" (all days) or no date. */
    private static String day(String date) {
        if (date.trim().isEmpty()) return null;
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d", Locale.US);
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(in.parse(date.trim()));
        } catch (ParseException e) {
            throw new ShopServer.Fail("日期格式有误");
        }
    }

    /** A copy of row with only the comma-listed fields (all when none are listed). */
    private static JsonObject fields(JsonObject row, String list) {
        if (list.trim().isEmpty()) return row.deepCopy();
        JsonObject o = new JsonObject();
        for (String f : list.split(",")) if (row.has(f.trim())) o.add(f.trim(), row.get(f.trim()));
        return o;
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }
}
