// Stand-in for the SDK's own backend server, ad part: each player's ad configuration, from the
// settings ("ad": banner platform, network switches, play rules) and the player's orders, and the
// click and load reports that clients send, kept in memory.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ads {

    private final Accounts accounts;
    /** Each player's orders that the configuration lists (order_id, cp_product_id, subject, createTime), by uid. */
    public final Map<String, JSONArray> orders = new HashMap<String, JSONArray>();
    /** The click reports (ucid, ad_signal, type: 1 tapped, 2 shown, 3 rewarded), in order. */
    public final List<Map<String, String>> clicks = new ArrayList<Map<String, String>>();
    /** The load reports (ad_signal, ad_status, ad_describe), in order. */
    public final List<Map<String, String>> signals = new ArrayList<Map<String, String>>();

    public Ads(final BackendServer backend) {
        accounts = backend.accounts;
        new BackendServer.SessionApi(backend, "api/user/set/ad") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                JSONArray list = orders.containsKey(account.uid) ? orders.get(account.uid) : new JSONArray();
                return BackendServer.ok(new JSONObject(backend.settings.getJSONObject("ad").toString())
                        .put("order_list", new JSONObject().put("list", list)));
            }
        };
        new BackendServer.SessionApi(backend, "api/account/users_click") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                clicks.add(params);
                return BackendServer.ok("");
            }
        };
        backend.register("api/account/users_signal", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws Exception {
                signals.add(params);
                return BackendServer.ok("");
            }
        });
    }
}
