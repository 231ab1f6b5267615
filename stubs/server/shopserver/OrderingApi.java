// Part of the stand-in for the shop backend that can't be had: cart, coupons, order submit, purchase list, quick order, barcode scan (gaps/ordering.md).
package shopserver;

class OrderingApi {
    static void register(ShopServer s) {
        // To be filled by the owner of that module: s.on("vast.….…", r -> …); state via s.table("…").
    }
}
