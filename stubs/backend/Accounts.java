// Stand-in for the SDK's own backend server, account part: registration, the login kinds, sessions,
// passwords and what clients send after login, kept in memory.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class Accounts {

    /** One account and what it has been sent. */
    public static class Account {
        public String username;
        public String password;
        public String uid;
        public String openid;
        public String mobile = "";
        public String email = "";
        public String realName = "";
        public String cardNo = "";
        public boolean isReal;
        public boolean isAdult;
        public int isGuest;
        public int regtype;
        public boolean frozen;
        /** Tokens issued and still usable. */
        public final List<String> tokens = new ArrayList<String>();
        /** Third-party ids bound to it, by provider type (facebook, google, line). */
        public final Map<String, String> oauth = new HashMap<String, String>();
        public String deviceKey;
        public String appInstanceId;
    }

    private final BackendServer backend;
    private final Random random = new Random();
    private int lastUid = 100000000;
    /** Accounts by username. */
    public final Map<String, Account> accounts = new HashMap<String, Account>();
    /** Accounts by usable token. */
    public final Map<String, Account> tokens = new HashMap<String, Account>();
    /** Guest accounts by device id (_imei). */
    public final Map<String, Account> guests = new HashMap<String, Account>();
    /** Accounts by provider type + ":" + the provider's id. */
    public final Map<String, Account> oauth = new HashMap<String, Account>();
    /** Install referrer fields by app id. */
    public final Map<String, Map<String, String>> installs = new HashMap<String, Map<String, String>>();
    /** Error reports, in order. */
    public final List<Map<String, String>> errors = new ArrayList<Map<String, String>>();

    public Accounts(BackendServer server) {
        backend = server;
        backend.register("api/account/username", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws Exception {
                String username;
                do {
                    username = "player" + (100000 + random.nextInt(900000));
                } while (accounts.containsKey(username));
                return BackendServer.ok(new JSONObject().put("username", username));
            }
        });
        backend.register("api/account/register", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws Exception {
                String username = value(params, "username").trim();
                String password = value(params, "password");
                if (username.length() < 6 || username.length() > 15) {
                    return BackendServer.reply(0, "The username must be 6 to 15 characters long", "");
                }
                if (username.matches("[0-9]+")) {
                    return BackendServer.reply(0, "The username cannot be all digits", "");
                }
                if (password.length() < 6 || password.length() > 20) {
                    return BackendServer.reply(0, "The password must be 6 to 20 characters long", "");
                }
                if (accounts.containsKey(username)) {
                    return BackendServer.reply(0, "This username is already taken", "");
                }
                Account account = create(username, password, 1);
                return BackendServer.ok(user(account, issue(account), 1));
            }
        });
        backend.register("api/account/login", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws Exception {
                Account account = accounts.get(value(params, "username").trim());
                String password = value(params, "password");
                if (account == null || password.isEmpty() || !password.equals(account.password)) {
                    return BackendServer.reply(0, "Wrong username or password", "");
                }
                if (account.frozen) {
                    return refusal(account);
                }
                return BackendServer.ok(user(account, issue(account), 2));
            }
        });
        backend.register("api/account/guest/login", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws Exception {
                String device = value(params, "_imei");
                if (device.isEmpty()) {
                    return BackendServer.reply(0, "No device id", "");
                }
                Account account = guests.get(device);
                int actiontype = 2;
                if (account == null) {
                    String password = value(params, "password");
                    account = create(null, password.isEmpty() ? String.valueOf(10000000 + random.nextInt(90000000)) : password, 2);
                    account.isGuest = 1;
                    guests.put(device, account);
                    actiontype = 1;
                }
                if (account.frozen) {
                    return refusal(account);
                }
                return BackendServer.ok(user(account, issue(account), actiontype));
            }
        });
        backend.register("api/account/token/login", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws Exception {
                String token = value(params, "_token");
                Account account = tokens.get(token);
                if (account == null) {
                    return BackendServer.reply(0, "Your login has expired, please log in with your password", "");
                }
                if (account.frozen) {
                    return refusal(account);
                }
                return BackendServer.ok(user(account, token, 2));
            }
        });
        backend.register("api/account/oauth/login", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws Exception {
                String type = value(params, "type");
                String id = value(params, "openid");
                if (!type.equals("facebook") && !type.equals("google") && !type.equals("line")) {
                    return BackendServer.reply(0, "Unsupported login type", "");
                }
                if (id.isEmpty()) {
                    return BackendServer.reply(0, "Third-party login failed, please try again", "");
                }
                Account account = oauth.get(type + ":" + id);
                int actiontype = 2;
                if (account == null) {
                    account = create(null, null, 3);
                    account.oauth.put(type, id);
                    oauth.put(type + ":" + id, account);
                    actiontype = 1;
                }
                if (account.email.isEmpty()) {
                    account.email = value(params, "email");
                }
                if (account.frozen) {
                    return refusal(account);
                }
                return BackendServer.ok(user(account, issue(account), actiontype));
            }
        });
        new BackendServer.SessionApi(backend, "api/user/by_oldpassword_reset") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                if (!value(params, "old_password").equals(account.password)) {
                    return BackendServer.reply(0, "The old password is wrong", "");
                }
                return setPassword(account, value(params, "new_password"), params);
            }
        };
        new BackendServer.SessionApi(backend, "api/user/token_reset_password") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                return setPassword(account, value(params, "password"), params);
            }
        };
        backend.register("api/app/ins", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws Exception {
                installs.put(value(params, "app_id"), params);
                return BackendServer.ok("");
            }
        });
        new BackendServer.SessionApi(backend, "api/user/push/set_key") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                account.deviceKey = value(params, "device_key");
                return BackendServer.ok("");
            }
        };
        new BackendServer.SessionApi(backend, "api/user/set/attribution") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                account.appInstanceId = value(params, "app_instance_id");
                return BackendServer.ok("");
            }
        };
        backend.register("error-statistics", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws Exception {
                errors.add(params);
                return BackendServer.ok("");
            }
        });
    }

    /** The account of the request's session token, or null when it is missing, unknown or revoked. */
    public Account session(Map<String, String> params) {
        return tokens.get(value(params, "_token"));
    }

    /** The answer to a request whose session is invalid (null account) or whose account is frozen. */
    public JSONObject refusal(Account account) throws Exception {
        if (account == null) {
            return BackendServer.reply(102, "Your session has expired, please log in again", "");
        }
        return BackendServer.reply(101, "This account has been frozen", "");
    }

    /** The user object that the SDK reads, for the account's given token. */
    public JSONObject user(Account account, String token, int actiontype) throws Exception {
        return new JSONObject()
                .put("token", token)
                .put("username", account.username)
                .put("mobile", account.mobile)
                .put("avatar", "")
                .put("uid", account.uid)
                .put("balance", "0")
                .put("openid", account.openid)
                .put("is_real", account.isReal)
                .put("is_adult", account.isAdult)
                .put("sub_nickname", account.username)
                .put("real_name", account.realName)
                .put("card_no", account.cardNo)
                .put("actiontype", actiontype)
                .put("email", account.email)
                .put("regtype", account.regtype)
                .put("fee", 0)
                .put("is_guest", account.isGuest)
                .put("heartbeat_time", 60)
                .put("socket_conn", backend.settings.optInt("socket_conn", 0));
    }

    public Account account(String username) {
        return accounts.get(username);
    }

    public void freeze(String username) {
        accounts.get(username).frozen = true;
    }

    /** Makes every token issued to the account so far unusable. */
    public void expireTokens(String username) {
        Account account = accounts.get(username);
        for (String token : account.tokens) {
            tokens.remove(token);
        }
        account.tokens.clear();
    }

    private Account create(String username, String password, int regtype) {
        Account account = new Account();
        do {
            account.uid = String.valueOf(++lastUid);
            account.username = username != null ? username : (regtype == 2 ? "guest" : "user") + account.uid;
        } while (username == null && accounts.containsKey(account.username));
        account.openid = "o" + account.uid;
        account.password = password;
        account.regtype = regtype;
        accounts.put(account.username, account);
        return account;
    }

    private String issue(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        account.tokens.add(token);
        tokens.put(token, account);
        return token;
    }

    private JSONObject setPassword(Account account, String password, Map<String, String> params) throws Exception {
        if (password.length() < 6 || password.length() > 20) {
            return BackendServer.reply(0, "The password must be 6 to 20 characters long", "");
        }
        account.password = password;
        return BackendServer.ok(user(account, value(params, "_token"), 2));
    }

    private static String value(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }
}
