package com.example.ecsywy.ordering;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/**
 * The stand-in server's tables an ordering test changes (carts, orders, coupons, points), as they were when the test
 * began; restored after it, so the other modules' tests that run later in this JVM find the seeded state.
 */
class ServerState {
    private final Map<String, List<JsonObject>> saved = new LinkedHashMap<>();

    ServerState() {
        for (String t : new String[]{"carts", "orders", "couponreceipts", "coupons", "addresses", "stores"}) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject row : ShopServer.get().table(t)) copy.add(row.deepCopy());
            saved.put(t, copy);
        }
    }

    void restore() {
        for (Map.Entry<String, List<JsonObject>> e : saved.entrySet()) {
            List<JsonObject> rows = ShopServer.get().table(e.getKey());
            synchronized (ShopServer.get()) {
                rows.clear();
                rows.addAll(e.getValue());
            }
        }
    }
}
