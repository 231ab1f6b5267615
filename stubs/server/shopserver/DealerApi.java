// Part of the stand-in for the shop backend that can't be had: achievement and the dealer centre (gaps/backoffice.md).
package shopserver;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static shopserver.ShopServer.ok;

class DealerApi {
    static void register(ShopServer s) {
        // ClerkId, Token → {Success, Content: the ten commission sums of the clerk's rate records}
        s.on("vast.clerk.rate.statistics", r -> {
            JsonObject c = s.clerk(r), o = new JsonObject();
            LocalDate now = LocalDate.now();
            double[] sums = new double[10];
            for (JsonObject x : s.where("rates", "ClerkId", c.get("Id"))) {
                double amt = x.get("RateAmount").getAsDouble();
                LocalDate d = date(x.get("AddTime").getAsString());
                int base = x.get("Flag").getAsInt() == 6 ? 6 : 2; // 6 管理提成, else 订单/销售提成
                sums[0] += amt;
                if (x.get("IsSettle").getAsInt() != 1) sums[1] += amt;
                sums[base] += amt;
                if (d.getYear() == now.getYear()) {
                    sums[base + 3] += amt;
                    if ((d.getMonthValue() - 1) / 3 == (now.getMonthValue() - 1) / 3) sums[base + 2] += amt;
                    if (d.getMonthValue() == now.getMonthValue()) sums[base + 1] += amt;
                }
            }
            String[] keys = {"AllRateAmount", "NotRateAmount", "AllXSRateAmount", "MXSRateAmount", "QXSRateAmount", "YXSRateAmount",
                    "GLRateAmount", "MGLRateAmount", "QGLRateAmount", "YGLRateAmount"};
            for (int i = 0; i < keys.length; i++) o.addProperty(keys[i], money(sums[i]));
            return ok(o);
        });
        // ClerkId, StartTime, EndTime ("yyyy-M-d", both days included), PageIndex, PageSize
        // → {Success, Content: {data: page of records newest first, count, Properties: {RateAmount: sum of the range}}}
        s.on("vast.clerk.rate.item", r -> {
            JsonObject c = s.clerk(r);
            LocalDate from = date(r.p("StartTime")), to = date(r.p("EndTime"));
            List<JsonObject> rows = new ArrayList<>();
            double sum = 0;
            for (JsonObject x : s.where("rates", "ClerkId", c.get("Id"))) {
                LocalDate d = date(x.get("AddTime").getAsString());
                if (d.isBefore(from) || d.isAfter(to)) continue;
                rows.add(x);
                sum += x.get("RateAmount").getAsDouble();
            }
            newestFirst(rows);
            JsonObject o = new JsonObject(), fee = new JsonObject();
            o.add("data", ShopServer.GSON.toJsonTree(ShopServer.slice(rows, r)));
            o.addProperty("count", rows.size());
            fee.addProperty("RateAmount", money(sum));
            o.add("Properties", fee);
            return ok(o);
        });
        // Token, FKFlag, FKId → {count, data: the dealer's divided orders, newest first} (no envelope)
        s.on("vast.distribution.fkflag.orders", r -> {
            s.clerk(r);
            List<JsonObject> rows = newestFirst(s.where("dealer_orders", "DealerId", dealer(s, r).get("Id")));
            JsonObject o = new JsonObject();
            o.addProperty("count", rows.size());
            o.add("data", ShopServer.GSON.toJsonTree(rows));
            return o;
        });
        // DivideOrderId, FKFlag, FKId → [products of that order of the dealer] (no envelope)
        s.on("vast.distribution.divideorder.products", r -> {
            JsonObject order = s.find("dealer_orders", "Id", r.i("DivideOrderId"));
            if (order == null || !ShopServer.same(order.get("DealerId"), dealer(s, r).get("Id")))
                throw new ShopServer.Fail("未找到该订单");
            return s.where("dealer_order_products", "DivideOrderId", order.get("Id"));
        });
        // Token, Status (0 to settle, 1 settled), FKFlag, FKId → {data: the dealer's rebate records of that status, count}
        s.on("vast.distribution.dealer.checkout", r -> {
            s.clerk(r);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : s.where("dealer_checkouts", "DealerId", dealer(s, r).get("Id")))
                if (ShopServer.same(x.get("Status"), r.i("Status"))) rows.add(x);
            newestFirst(rows);
            JsonObject o = new JsonObject();
            o.add("data", ShopServer.GSON.toJsonTree(rows));
            o.addProperty("count", rows.size());
            return o;
        });
        // Token, Amount, FKFlag, FKId, DrawType (2: brokerage) → moves Amount of the dealer's brokerage into prestore
        s.on("vast.finance.prestore.recharge", r -> {
            JsonObject c = s.clerk(r), d = dealer(s, r);
            double amount = r.d("Amount"), balance = d.get("Brokerage").getAsDouble();
            if (!ShopServer.same(d.get("FKId"), c.get("Id"))) return ShopServer.fail("无权操作该经销商佣金");
            if (amount <= 0) return ShopServer.fail("请输入转入金额");
            if (amount > balance + 1e-9) return ShopServer.fail("最多可转入" + balance + "元");
            d.addProperty("Brokerage", money(balance - amount));
            d.addProperty("DrawAmount", money(d.get("DrawAmount").getAsDouble() + amount));
            JsonObject rec = new JsonObject();
            rec.addProperty("Id", s.nextId("prestore_records"));
            rec.add("DealerId", d.get("Id"));
            rec.addProperty("Amount", amount);
            rec.addProperty("DrawType", r.i("DrawType"));
            rec.addProperty("AddTime", LocalDate.now().toString());
            s.table("prestore_records").add(rec);
            return ShopServer.envelope(true, "转入成功", String.valueOf(rec.get("Id").getAsInt()));
        });
        // GET QR.axd?action=generate.qr&source=<text> → a PNG of the text's QR code (the dealer's card)
        s.page("qr.axd", r -> {
            if (r.p("source").isEmpty()) throw new ShopServer.Fail("缺少二维码内容");
            BitMatrix m = new QRCodeWriter().encode(r.p("source"), BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        });
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort((a, b) -> b.get("Id").getAsInt() - a.get("Id").getAsInt());
        return rows;
    }

    /** The dealer of the request's FKFlag/FKId. */
    private static JsonObject dealer(ShopServer s, Req r) {
        for (JsonObject d : s.where("dealers", "FKId", r.i("FKId")))
            if (ShopServer.same(d.get("FKFlag"), r.i("FKFlag"))) return d;
        throw new ShopServer.Fail("您还不是经销商");
    }

    /** "2026-5-3", "2026-05-03" or "2026-05-03 10:00:00". */
    private static LocalDate date(String s) {
        String[] p = s.trim().split("[- :]");
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            throw new ShopServer.Fail("日期格式有误：" + s);
        }
    }

    private static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
