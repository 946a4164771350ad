// Part of the back-end stand-in: the endpoints of one part of the app.
package backend;

import java.util.Map;

class MineApi {

    static void register(Map<String, Backend.Api> routes) {
    }
}
