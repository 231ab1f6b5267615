// Part of the stand-in for the shop backend that can't be had: collections (gathering) and deliveries (gaps/backoffice.md).
package shopserver;

class GatheringApi {
    static void register(ShopServer s) {
        // To be filled by the owner of that module: s.on("vast.….…", r -> …); state via s.table("…").
    }
}
