// Stand-in for the SDK's own backend server, inbox part: each account's messages (with the read
// marks it sends), the coupons issued to it, and the server's notice lists, from inbox.json beside it.
package backend;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Inbox {

    /** The content: "messages", "coupons" and the named notice lists under "notices". */
    public final JSONObject content;
    /** The ids of the messages each account has read. */
    public final Map<Accounts.Account, Set<String>> read = new HashMap<Accounts.Account, Set<String>>();
    /** The coupons issued to each account, on its first look at them. */
    public final Map<Accounts.Account, JSONArray> coupons = new HashMap<Accounts.Account, JSONArray>();
    private final BackendServer backend;

    public Inbox(BackendServer server) throws Exception {
        backend = server;
        content = BackendServer.json("inbox.json");
        new BackendServer.SessionApi(backend, "msa/v4/messages") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                JSONArray page = page(content.getJSONArray("messages"), params);
                for (int i = 0; i < page.length(); i++) {
                    JSONObject message = new JSONObject(page.getJSONObject(i).toString());
                    page.put(i, message.put("is_read", readBy(account).contains(message.getString("id"))));
                }
                return BackendServer.ok(page);
            }
        };
        new BackendServer.SessionApi(backend, "msa/v4/message/read") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                String id = String.valueOf(params.get("message_id"));
                JSONArray messages = content.getJSONArray("messages");
                for (int i = 0; i < messages.length(); i++) {
                    if (messages.getJSONObject(i).getString("id").equals(id)) {
                        readBy(account).add(id);
                        return BackendServer.ok("");
                    }
                }
                return BackendServer.reply(0, "No such message", "");
            }
        };
        backend.register("api/app/notice", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws Exception {
                // The list that the operator shows now (the settings' notice_list).
                return BackendServer.ok(content.getJSONObject("notices").optJSONArray(backend.settings.getString("notice_list")));
            }
        });
        new BackendServer.SessionApi(backend, "msa/v4/coupons") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                if (!coupons.containsKey(account)) {
                    coupons.put(account, issue(content.getJSONArray("coupons")));
                }
                return BackendServer.ok(page(coupons.get(account), params));
            }
        };
    }

    private Set<String> readBy(Accounts.Account account) {
        if (!read.containsKey(account)) {
            read.put(account, new HashSet<String>());
        }
        return read.get(account);
    }

    /** The coupons as issued now: each is valid from now for its "days" (0: no time limit). */
    private static JSONArray issue(JSONArray kinds) throws Exception {
        JSONArray issued = new JSONArray();
        int now = (int) (System.currentTimeMillis() / 1000);
        for (int i = 0; i < kinds.length(); i++) {
            JSONObject coupon = new JSONObject(kinds.getJSONObject(i).toString());
            int days = (Integer) coupon.remove("days");
            issued.put(coupon.put("unlimited_time", days == 0).put("time_out", false)
                    .put("start_time", days == 0 ? 0 : now).put("end_time", days == 0 ? 0 : now + days * 86400));
        }
        return issued;
    }

    /** The entries of the requested page ("page" from 1, "count" a page). */
    private static JSONArray page(JSONArray all, Map<String, String> params) throws Exception {
        int count = Integer.parseInt(params.get("count"));
        JSONArray page = new JSONArray();
        for (int i = (Integer.parseInt(params.get("page")) - 1) * count; i >= 0 && i < all.length() && page.length() < count; i++) {
            page.put(all.get(i));
        }
        return page;
    }
}
