// Part of the stand-in for the shop backend that can't be had: store list, store home, store info/types/levels, store orders and report (gaps/storelist.md).
package shopserver;

class StoreApi {
    static void register(ShopServer s) {
        // To be filled by the owner of that module: s.on("vast.….…", r -> …); state via s.table("…").
    }
}
