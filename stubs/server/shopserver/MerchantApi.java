// Part of the stand-in for the shop backend that can't be had: merchant web pages, payments, settings and the message list (gaps/backoffice.md).
package shopserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import static shopserver.ShopServer.envelope;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.same;

class MerchantApi {
    static void register(ShopServer s) {
        // ---- messages (table messages; hasnewmsg and read are in CoreApi) ----
        // Token, PageIndex, PageSize, Keyword → {Success, Content: [MessageInfo] newest first}
        s.on("vast.info.info.list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : s.where("messages", "ClerkId", s.clerk(r).get("Id")))
                if (r.p("Keyword").isEmpty() || m.get("Title").getAsString().contains(r.p("Keyword"))
                        || m.get("Content").getAsString().contains(r.p("Keyword"))) rows.add(m);
            rows.sort((a, b) -> b.get("AddTime").getAsString().compareTo(a.get("AddTime").getAsString()));
            return ok(ShopServer.slice(rows, r));
        });
        // Token, Id → {Success, Content: MessageInfo}
        s.on("vast.info.info.detail", r -> ok(message(s, r)));
        // Token → {Success, Content: how many were unread}
        s.on("vast.info.info.readall", r -> {
            int n = 0;
            for (JsonObject m : s.where("messages", "ClerkId", s.clerk(r).get("Id")))
                if (m.get("IsRead").getAsInt() == 0) {
                    m.addProperty("IsRead", 1);
                    n++;
                }
            return ok(n);
        });
        // Token → {Success, Content: how many were deleted}
        s.on("vast.info.info.deleteall", r -> {
            JsonObject c = s.clerk(r);
            int n = 0;
            for (Iterator<JsonObject> it = s.table("messages").iterator(); it.hasNext(); )
                if (same(it.next().get("ClerkId"), c.get("Id"))) {
                    it.remove();
                    n++;
                }
            return ok(n);
        });

        // ---- cashier (table payments: one row a payment record, keyed by RecordToken) ----
        // recordToken → {Success, Content: PaymentInfo}
        s.on("vast.payment.cashier.message", r -> ok(payment(s, r.p("recordToken"))));
        // recordToken → {Success, Content: "1" paid | "0" not yet, Message}
        s.on("vast.Payment.monitor.pay", r -> {
            boolean paid = payment(s, r.p("recordToken")).get("PayStatus").getAsInt() == 1;
            return envelope(true, paid ? "支付成功" : "订单未支付", paid ? "1" : "0");
        });
        // AppliedId, PaymentId, CallbackNumber, noticeToken = status|token|md5(EC|token_ts|PLUS)|ts|md5(ecplus|status|token|md5|ts)
        // → the terminal's result is booked on the record and its orders
        s.on("vast.payment.cashier.notice", r -> {
            String[] t = r.p("noticeToken").split("\\|");
            if (t.length != 5 || !t[2].equals(md5("EC|" + t[1] + "_" + t[3] + "|PLUS"))
                    || !t[4].equals(md5("ecplus|" + t[0] + "|" + t[1] + "|" + t[2] + "|" + t[3])))
                return ShopServer.fail("通知签名错误");
            JsonObject p = payment(s, t[1]);
            if (!same(p.get("AppliedId"), r.p("AppliedId")) || !same(p.get("PaymentId"), r.p("PaymentId")))
                return ShopServer.fail("支付信息不符");
            if ("1".equals(t[0])) {
                p.addProperty("PayStatus", 1);
                p.addProperty("CallbackNumber", r.p("CallbackNumber"));
                p.addProperty("PayOddNumber", r.p("CallbackNumber"));
                p.addProperty("CallbackTime", now());
                for (String id : p.get("SponsorIds").getAsString().split(","))
                    for (JsonObject o : s.where("orders", "Id", id.trim())) {
                        o.addProperty("PayStatus", 1);
                        o.add("PaidMoney", o.get("Payables"));
                    }
            }
            return envelope(true, "1".equals(t[0]) ? "支付成功" : "支付失败", null);
        });
        // The cashier page of a merged payment: data = "PayTypeId|0|1|storeId|FKFlag|FKId|10|ids|odds|total|0|1|sign".
        // Opens a payment record and offers the app's pay bridges; #recordToken carries its token.
        s.page("pay/cashier.aspx", r -> {
            String[] d = r.p("data").split("\\|");
            if (d.length < 13) return page("收银台", "<p>支付参数错误</p>");
            JsonObject store = s.find("stores", "Id", d[3]);
            JsonObject p = new JsonObject();
            p.addProperty("Id", s.nextId("payments"));
            p.addProperty("RecordToken", "PT" + ShopServer.token().substring(0, 14).toUpperCase());
            p.addProperty("AppliedId", 1);
            p.addProperty("PaymentId", Integer.parseInt(d[0]));
            p.addProperty("PayTypeId", Integer.parseInt(d[0]));
            p.addProperty("PayName", "");
            p.addProperty("PayStatus", 0);
            p.addProperty("Payables", Double.parseDouble(d[9]));
            p.addProperty("PayFKFlag", 1);
            p.addProperty("PayFKId", Integer.parseInt(d[3]));
            p.addProperty("PayFKName", store != null ? store.get("Name").getAsString() : "");
            p.addProperty("ReceiveName", "");
            p.addProperty("SponsorIds", d[7]);
            p.addProperty("SponsorNumber", d[8]);
            p.addProperty("PayOddNumber", "");
            p.addProperty("CallbackNumber", "");
            p.addProperty("CallbackTime", "");
            p.addProperty("SponsorTime", now());
            s.table("payments").add(p);
            String token = p.get("RecordToken").getAsString();
            String pos = "{\"status\":true,\"orderNumber\":\"" + d[8] + "\",\"payables\":" + d[9] + ",\"token\":\"" + token
                    + "\",\"appliedId\":\"1\",\"paymentId\":\"" + d[0] + "\"}";
            String ali = "{\"orderNumber\":\"" + d[8] + "\",\"payables\":\"" + d[9] + "\",\"recordToken\":\"" + token + "\"}";
            return page("收银台", "<input type=\"hidden\" id=\"recordToken\" value=\"" + token + "\"/><p>订单：" + d[8] + "</p><p>应付：¥"
                    + d[9] + "</p>" + button("微信支付", "wxpay", "{\"recordToken\":\"" + token + "\"}") + button("支付宝支付", "alipay", ali)
                    + button("刷卡支付", "pospay", pos) + button("扫码支付", "scanpay", pos));
        });

        // ---- orders (shared table orders) ----
        // FK_Id (store), OrderId, Cause, OtherCause → bare "1"; an order already shipped or voided can't be cancelled
        s.on("vast.order.trade.cancel", r -> {
            JsonObject o = s.find("orders", "Id", r.p("OrderId"));
            if (o == null || !same(o.get("StoreId"), r.p("FK_Id"))) throw new ShopServer.Fail("订单不存在");
            int st = o.get("Status").getAsInt();
            if (st >= 6 || st == -5) throw new ShopServer.Fail("订单已发货或已作废，不能取消");
            o.addProperty("Status", 8);
            o.addProperty("CancelCause", r.p("Cause"));
            o.addProperty("OtherCause", r.p("OtherCause"));
            return "1";
        });
    }

    private static JsonObject message(ShopServer s, Req r) {
        JsonObject c = s.clerk(r);
        for (JsonObject m : s.where("messages", "Id", r.i("Id"))) if (same(m.get("ClerkId"), c.get("Id"))) return m;
        throw new ShopServer.Fail("消息不存在");
    }

    private static JsonObject payment(ShopServer s, String token) {
        JsonObject p = token.isEmpty() ? null : s.find("payments", "RecordToken", token);
        if (p == null) throw new ShopServer.Fail("支付记录不存在");
        return p;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>";
    }

    private static String button(String text, String fn, String json) {
        return "<p><button onclick='" + fn + "(JSON.stringify(" + json + "))'>" + text + "</button></p>";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
