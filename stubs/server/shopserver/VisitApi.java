// Part of the stand-in for the shop backend that can't be had: visit (follow) records and sign-ins (gaps/storelist.md).
package shopserver;

class VisitApi {
    static void register(ShopServer s) {
        // To be filled by the owner of that module: s.on("vast.….…", r -> …); state via s.table("…").
    }
}
