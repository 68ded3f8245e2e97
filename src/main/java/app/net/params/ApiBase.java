/*
 * Base for request classes; pageParams stores page and count as decimal strings under the keys
 * page and count.
 */
package app.net.params;

import java.util.HashMap;
import java.util.Map;

public abstract class ApiBase {
    public static Map<String, String> pageParams(int page, int count) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }
}
