// Part of the stand-in for the shop backend that can't be had: merchant web pages, payments, settings and the message list (gaps/backoffice.md).
package shopserver;

class MerchantApi {
    static void register(ShopServer s) {
        // To be filled by the owner of that module: s.on("vast.….…", r -> …); state via s.table("…").
    }
}
