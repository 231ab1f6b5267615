// Part of the stand-in for the shop backend that can't be had: achievement and the dealer centre (gaps/backoffice.md).
package shopserver;

class DealerApi {
    static void register(ShopServer s) {
        // To be filled by the owner of that module: s.on("vast.….…", r -> …); state via s.table("…").
    }
}
