// Stand-in for the SDK's own backend server, pay part: the roles that players report, orders for the
// products in orders.json (beside it), and the check of a Google Play purchase token against its
// order, kept in memory per user.
package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class Orders {

    /** One order and what was sent with it. */
    public static class Order {
        public String orderId;
        public String uid;
        public String vorderid;
        public String productId;
        public String name;
        public String fee;
        public String feeUsd;
        /** The role fields sent with it (zone_id, zone_name, role_id, role_name, role_level), and notify_url. */
        public final Map<String, String> role = new HashMap<String, String>();
        /** The purchase token that paid it, or null while unpaid. */
        public String token;
    }

    private final Accounts accounts;
    /** The products on sale. */
    public final JSONObject data;
    private int lastOrder = 0;
    /** Orders by order id. */
    public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    /** Orders by the purchase token that paid them. */
    public final Map<String, Order> paid = new HashMap<String, Order>();
    /** Each user's roles (by uid), each role's fields by zone id + "/" + role id. */
    public final Map<String, Map<String, Map<String, String>>> roles = new HashMap<String, Map<String, Map<String, String>>>();

    public Orders(final BackendServer backend) throws Exception {
        accounts = backend.accounts;
        data = BackendServer.json("orders.json");
        new BackendServer.SessionApi(backend, "api/user/report_role") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                if (value(params, "zone_id").isEmpty() || value(params, "role_id").isEmpty()) {
                    return BackendServer.reply(0, "The server and the role are required", "");
                }
                if (!value(params, "role_level").matches("[0-9]+")) {
                    return BackendServer.reply(0, "The role level must be a number", "");
                }
                Map<String, Map<String, String>> mine = roles.get(account.uid);
                if (mine == null) {
                    mine = new LinkedHashMap<String, Map<String, String>>();
                    roles.put(account.uid, mine);
                }
                mine.put(params.get("zone_id") + "/" + params.get("role_id"), roleFields(params));
                return BackendServer.ok("");
            }
        };
        new BackendServer.SessionApi(backend, "api/pay/order/new") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                if (backend.settings.optBoolean("real_name_to_pay") && !account.isReal) {
                    return BackendServer.reply(110, "Please complete real-name verification before paying", "");
                }
                JSONObject product = data.getJSONObject("products").optJSONObject(value(params, "product_id"));
                if (product == null) {
                    return BackendServer.reply(0, "No such product", "");
                }
                Order order = new Order();
                order.orderId = "GP" + (1000000 + ++lastOrder);
                order.uid = account.uid;
                order.vorderid = value(params, "vorderid");
                order.productId = params.get("product_id");
                order.name = product.getString("name");
                order.fee = product.getString("fee");
                order.feeUsd = product.getString("fee_USD");
                order.role.putAll(roleFields(params));
                if (params.containsKey("notify_url")) {
                    order.role.put("notify_url", params.get("notify_url"));
                }
                orders.put(order.orderId, order);
                return BackendServer.ok(new JSONObject()
                        .put("iap", true)
                        .put("order_id", order.orderId)
                        .put("order_name", order.name)
                        .put("order_desc", order.name + (order.role.containsKey("role_id")
                                ? " for " + order.role.get("role_name") + " (level " + order.role.get("role_level")
                                + ") on " + order.role.get("zone_name") : ""))
                        .put("fee", order.fee)
                        .put("fee_USD", order.feeUsd)
                        .put("product_id", order.productId));
            }
        };
        new BackendServer.SessionApi(backend, "api/pay/googleplay/request") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                Order order = orders.get(value(params, "order_id"));
                String token = value(params, "token");
                if (order == null || !order.uid.equals(account.uid)) {
                    return BackendServer.reply(0, "No such order", "");
                }
                if (token.isEmpty()) {
                    return BackendServer.reply(0, "No purchase token", "");
                }
                Order paidBy = paid.get(token);
                if ((paidBy != null && paidBy != order) || (order.token != null && !order.token.equals(token))) {
                    return BackendServer.reply(0, "This purchase does not belong to this order", "");
                }
                order.token = token;
                paid.put(token, order);
                return BackendServer.ok(new JSONObject().put("order_id", order.orderId).put("product_id", order.productId));
            }
        };
    }

    private static Map<String, String> roleFields(Map<String, String> params) {
        Map<String, String> fields = new HashMap<String, String>();
        for (String key : new String[] {"zone_id", "zone_name", "role_id", "role_name", "role_level"}) {
            if (params.containsKey(key)) {
                fields.put(key, params.get(key));
            }
        }
        return fields;
    }

    private static String value(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }
}
