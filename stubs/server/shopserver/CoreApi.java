// Part of the stand-in for the shop backend that can't be had: logins, clerk account, configs, goals, uploads, messages, app update (gaps/core.md).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static shopserver.ShopServer.envelope;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.same;

class CoreApi {
    private static final Pattern IMAGE = Pattern.compile("<Image>data:image/[^;]*;base64,(.*?)</Image>", Pattern.DOTALL);

    static void register(ShopServer s) {
        // UserName, Password → {Success, Content: passport token | message}
        s.on("vast.clerk.manager.verifylogin", r -> {
            JsonObject c = s.find("clerks", "UserName", r.p("UserName"));
            if (c == null || !c.get("Password").getAsString().equals(r.p("Password")))
                return envelope(false, "用户名或密码错误", "用户名或密码错误");
            if (c.get("Status").getAsInt() <= 0) return envelope(false, "账号已停用，请联系管理员", "账号已停用，请联系管理员");
            JsonObject p = new JsonObject();
            p.addProperty("Token", ShopServer.token());
            p.add("ClerkId", c.get("Id"));
            s.table("passports").add(p);
            return ok(p.get("Token").getAsString());
        });
        // PassportToken (once, from verifylogin: issues the clerk's Token) or the clerk's Token → {Success, Content: User}
        s.on("vast.clerk.token.login", r -> {
            String t = r.p("PassportToken");
            JsonObject p = t.isEmpty() ? null : s.find("passports", "Token", t);
            JsonObject c = p != null ? s.find("clerks", "Id", p.get("ClerkId")) : t.isEmpty() ? null : s.find("clerks", "Token", t);
            if (c == null) return envelope(false, "登录已失效，请重新登录", "登录已失效，请重新登录");
            if (p != null) {
                s.table("passports").remove(p);
                c.addProperty("Token", ShopServer.token());
            }
            return ok(ShopServer.without(c, "Password"));
        });
        s.on("vast.clerk.clerk.info", r -> ShopServer.without(s.clerk(r), "Password"));
        s.on("vast.clerk.clerk.logout", r -> {
            s.clerk(r).addProperty("Token", "");
            return ok("1");
        });
        // Token, StoreId → {store, manager} (no envelope); the manager's Token is the store token later calls send
        s.on("vast.clerk.clerk.loginstore", r -> {
            JsonObject c = s.clerk(r), st = s.find("stores", "Id", r.i("StoreId"));
            if (st == null || !same(st.get("ClerkId"), c.get("Id"))) throw new ShopServer.Fail("未找到相关客户信息");
            JsonObject m = s.find("managers", "StoreId", st.get("Id"));
            if (m == null) throw new ShopServer.Fail("该客户没有可登录的账号");
            if (m.get("Token").getAsString().isEmpty()) m.addProperty("Token", ShopServer.token());
            JsonObject o = new JsonObject();
            o.add("store", st);
            o.add("manager", ShopServer.without(m, "Password"));
            return o;
        });
        s.on("vast.store.shop.updloginpwd", r -> changePass(s.find("managers", "StoreId", r.i("FK_Id")), r));
        s.on("vast.clerk.clerk.changepassword", r -> changePass(s.clerk(r), r));

        s.on("vast.core.domain.getproprietordomain", r -> {
            JsonObject p = s.find("proprietors", "Domain", r.p("Domain").replaceAll("^[A-Za-z]+:/*|^/+|/+$", ""));
            if (p == null) return ShopServer.fail("未找到运营主体");
            JsonArray a = new JsonArray();
            a.add(p);
            return ok(a);
        });
        // GroupName, ModuleKey → the config object itself
        s.on("vast.core.config.get", r -> config(s, r));
        s.on("vast.core.role.config.get", r -> ok(config(s, r)));
        // FKFlag, FKId → the dealer object ({} when not a dealer)
        s.on("vast.distribution.dealer.get", r -> {
            for (JsonObject d : s.where("dealers", "FKId", r.p("FKId")))
                if (same(d.get("FKFlag"), r.p("FKFlag"))) return d;
            return new JsonObject();
        });

        // Token, Year, Month → {Success, Content: MyGoal | null}
        s.on("vast.clerk.goal.get", r -> ok(goal(s, s.clerk(r), r)));
        // Token, Year, Month, Goal → sets the goal; Perform is the server's own
        s.on("vast.clerk.goal.save", r -> {
            JsonObject c = s.clerk(r), g = goal(s, c, r);
            if (r.d("Goal") < 0 || r.i("Month") < 1 || r.i("Month") > 12) return ShopServer.fail("目标设置有误");
            if (g == null) {
                g = new JsonObject();
                g.add("ClerkId", c.get("Id"));
                g.addProperty("Year", r.i("Year"));
                g.addProperty("Month", r.i("Month"));
                g.addProperty("Perform", 0.0);
                g.addProperty("Status", 1);
                s.table("goals").add(g);
            }
            g.addProperty("Goal", r.d("Goal"));
            return envelope(true, "保存成功", "1");
        });

        // Token, Images=<Image>data:image/jpg;base64,…</Image>… → {Success, Content: "images/up/1.jpg,…"} (paths under IMAGE_URL)
        s.on("vast.material.upload.images", r -> {
            JsonObject c = s.clerk(r);
            List<String> paths = new ArrayList<>();
            for (Matcher m = IMAGE.matcher(r.p("Images")); m.find(); ) {
                JsonObject up = new JsonObject();
                up.addProperty("Id", s.nextId("uploads"));
                up.addProperty("Path", "images/up/" + up.get("Id") + ".jpg");
                up.add("ClerkId", c.get("Id"));
                s.table("uploads").add(up);
                s.files.put(up.get("Path").getAsString(), Base64.getMimeDecoder().decode(m.group(1)));
                paths.add(up.get("Path").getAsString());
            }
            return paths.isEmpty() ? ShopServer.fail("请选择要上传的图片") : ok(String.join(",", paths));
        });
        // Token, face → {Success, Content: "1"} (a string: the app parses it)
        s.on("vast.clerk.set.face", r -> {
            JsonObject c = s.clerk(r);
            if (r.p("face").isEmpty()) return ShopServer.fail("请先上传头像");
            c.addProperty("Face", r.p("face"));
            return envelope(true, "保存成功", "1");
        });

        // Token → {Success, Content: number of the clerk's unread messages}
        s.on("vast.info.info.hasnewmsg", r -> {
            int n = 0;
            for (JsonObject m : s.where("messages", "ClerkId", s.clerk(r).get("Id"))) if (m.get("IsRead").getAsInt() == 0) n++;
            return ok(n);
        });
        // Token, Id → marks the clerk's message read
        s.on("vast.info.info.read", r -> {
            JsonObject c = s.clerk(r);
            for (JsonObject m : s.where("messages", "Id", r.i("Id")))
                if (same(m.get("ClerkId"), c.get("Id"))) {
                    m.addProperty("IsRead", 1);
                    return ok("1");
                }
            return ShopServer.fail("消息不存在");
        });

        // pgyer stand-in: buildVersion → {code:0, data: newest build if newer, else null}; the builds' APKs are served
        JsonObject newest = null;
        for (JsonObject b : s.table("builds")) {
            s.files.put(URI.create(b.get("downloadURL").getAsString()).getPath().substring(1).toLowerCase(),
                    ("PK\u0003\u0004 stand-in APK " + b.get("versionName").getAsString()).getBytes(StandardCharsets.UTF_8));
            if (newest == null || b.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) newest = b;
        }
        final JsonObject latest = newest;
        s.page("apiv2/app/check", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("data", latest != null && latest.get("versionCode").getAsInt() > r.i("buildVersion") ? latest : JsonNull.INSTANCE);
            return o;
        });
    }

    private static Object config(ShopServer s, Req r) {
        for (JsonObject c : s.where("config", "GroupName", r.p("GroupName")))
            if (same(c.get("ModuleKey"), r.p("ModuleKey"))) return c.get("Value");
        throw new ShopServer.Fail("配置不存在");
    }

    private static JsonObject goal(ShopServer s, JsonObject clerk, Req r) {
        for (JsonObject g : s.where("goals", "ClerkId", clerk.get("Id")))
            if (g.get("Year").getAsInt() == r.i("Year") && g.get("Month").getAsInt() == r.i("Month")) return g;
        return null;
    }

    /** oldpassword, password → {Result: "1" | "-1", Msg, Token: the new login token} */
    private static JsonObject changePass(JsonObject account, Req r) {
        JsonObject o = new JsonObject();
        String msg = account == null ? "账号不存在" : !account.get("Password").getAsString().equals(r.p("oldpassword")) ? "原密码错误"
                : r.p("password").isEmpty() ? "新密码不能为空" : null;
        if (msg == null) {
            account.addProperty("Password", r.p("password"));
            account.addProperty("Token", ShopServer.token());
        }
        o.addProperty("Result", msg == null ? "1" : "-1");
        o.addProperty("Msg", msg == null ? "密码修改成功" : msg);
        o.addProperty("Token", msg == null ? account.get("Token").getAsString() : "");
        return o;
    }
}
