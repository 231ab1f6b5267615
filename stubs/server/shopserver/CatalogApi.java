// Part of the stand-in for the shop backend that can't be had: categories, product list, search, detail, goods, panic buy, coupon list (gaps/catalog.md).
package shopserver;

class CatalogApi {
    static void register(ShopServer s) {
        // To be filled by the owner of that module: s.on("vast.….…", r -> …); state via s.table("…").
    }
}
