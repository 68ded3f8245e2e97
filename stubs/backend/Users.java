// Stand-in for the SDK's own backend server, user part: third-party accounts linked to an account,
// e-mail and phone bound with a code (kept per address and printed, as no mail or SMS goes out),
// sub-accounts, real-name data and invites per role, kept in memory.
package backend;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Users {

    private static final List<String> TYPES = Arrays.asList("facebook", "google", "line");

    private final BackendServer backend;
    private final Accounts accounts;
    private final Random random = new Random();
    private int lastSubId = 500000000;
    /** Codes sent and not used yet, by e-mail address or phone number. */
    public final Map<String, String> codes = new HashMap<String, String>();
    /** The code sent last, as the person reads it from their mail or phone. */
    public String lastCode = "";
    /** Sub-accounts {id, name, openid, status, is_default} by account uid; the first is the account itself. */
    public final Map<String, JSONArray> subAccounts = new HashMap<String, JSONArray>();
    /** Invited accounts {openid, reg_time} by the inviting role's id. */
    public final Map<String, JSONArray> invites = new HashMap<String, JSONArray>();

    public Users(BackendServer server) {
        backend = server;
        accounts = server.accounts;
        new BackendServer.SessionApi(backend, "api/user/bind_list") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                JSONObject data = new JSONObject();
                for (String type : TYPES) {
                    data.put(type, new JSONObject().put("is_bind", account.oauth.containsKey(type)));
                }
                return BackendServer.ok(data);
            }
        };
        new BackendServer.SessionApi(backend, "api/user/bind_oauth") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                String type = value(params, "type");
                String id = value(params, "openid");
                if (!TYPES.contains(type) || id.isEmpty()) {
                    return BackendServer.reply(0, "Linking failed, please try again", "");
                }
                Accounts.Account owner = accounts.oauth.get(type + ":" + id);
                if (owner != null && owner != account) {
                    if (!value(params, "forced").equals("1")) {
                        return BackendServer.ok(new JSONObject().put("result", false));
                    }
                    owner.oauth.remove(type);
                }
                String old = account.oauth.put(type, id);
                if (old != null) {
                    accounts.oauth.remove(type + ":" + old);
                }
                accounts.oauth.put(type + ":" + id, account);
                if (account.email.isEmpty()) {
                    account.email = value(params, "email");
                }
                return BackendServer.ok(new JSONObject().put("result", true));
            }
        };
        new BackendServer.SessionApi(backend, "api/user/email/send") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                String email = value(params, "email").trim();
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return BackendServer.reply(0, "Please enter a valid e-mail address", "");
                }
                send(email);
                return BackendServer.ok(new JSONObject().put("_token", value(params, "_token")).put("result", true));
            }
        };
        new BackendServer.SessionApi(backend, "api/user/email/bind") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                String email = value(params, "email").trim();
                if (!used(email, value(params, "code"))) {
                    return BackendServer.reply(0, "The verification code is wrong", "");
                }
                account.email = email;
                return BackendServer.ok(new JSONObject().put("_token", value(params, "_token")).put("result", true));
            }
        };
        new BackendServer.SessionApi(backend, "api/user/sms_bind_phone") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                String mobile = value(params, "mobile");
                if (!mobile.matches("[0-9]{7,15}")) {
                    return BackendServer.reply(0, "Please enter a valid phone number", "");
                }
                for (Accounts.Account other : accounts.accounts.values()) {
                    if (other != account && other.mobile.equals(mobile)) {
                        return BackendServer.reply(0, "This phone number is bound to another account", "");
                    }
                }
                send(mobile);
                return BackendServer.ok("");
            }
        };
        new BackendServer.SessionApi(backend, "api/user/bind_phone") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                String mobile = value(params, "mobile");
                if (!used(mobile, value(params, "code"))) {
                    return BackendServer.reply(0, "The verification code is wrong", "");
                }
                account.mobile = mobile;
                return BackendServer.ok("");
            }
        };
        new BackendServer.SessionApi(backend, "api/user/attest") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                String name = value(params, "name").trim();
                String id = value(params, "card_id").trim();
                LocalDate birth = birthDate(id);
                if (name.length() < 2) {
                    return BackendServer.reply(0, "Please enter your real name", "");
                }
                if (birth == null) {
                    return BackendServer.reply(0, "This ID number is not valid", "");
                }
                account.realName = name;
                account.cardNo = id;
                account.isReal = true;
                account.isAdult = !birth.plusYears(18).isAfter(LocalDate.now());
                return BackendServer.ok("");
            }
        };
        new BackendServer.SessionApi(backend, "api/user_sub/list") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                return BackendServer.ok(new JSONObject().put("allow_num", allowed()).put("data", subAccounts(account)));
            }
        };
        new BackendServer.SessionApi(backend, "api/user_sub/new") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                JSONArray subs = subAccounts(account);
                if (subs.length() >= allowed()) {
                    return BackendServer.reply(0, "You already have " + allowed() + " sub-accounts", "");
                }
                JSONObject sub = subAccount(account.username + "-" + (subs.length() + 1), 2, false);
                subs.put(sub);
                return BackendServer.ok(sub);
            }
        };
        new BackendServer.SessionApi(backend, "api/user/share/invite") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                String role = value(params, "role_id");
                String url = backend.settings.getJSONObject("initialize").getJSONObject("service").getString("share");
                return BackendServer.ok(new JSONObject()
                        .put("share_url", url + "?role_id=" + URLEncoder.encode(role, "UTF-8"))
                        .put("invite_list", invites.containsKey(role) ? invites.get(role) : new JSONArray()));
            }
        };
    }

    /** Records that the account joined through the role's invite, once. */
    public void invite(String roleId, Accounts.Account invitee) throws Exception {
        if (!invites.containsKey(roleId)) {
            invites.put(roleId, new JSONArray());
        }
        JSONArray list = invites.get(roleId);
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("openid").equals(invitee.openid)) {
                return;
            }
        }
        list.put(new JSONObject().put("openid", invitee.openid)
                .put("reg_time", System.currentTimeMillis() / 1000));
    }

    private void send(String address) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(address, code);
        lastCode = code;
        System.out.println("server: code for " + address + ": " + code);
    }

    private boolean used(String address, String code) {
        if (code.isEmpty() || !code.equals(codes.get(address))) {
            return false;
        }
        codes.remove(address);
        return true;
    }

    private int allowed() throws Exception {
        return backend.settings.getJSONObject("initialize").getInt("allow_sub_num");
    }

    private JSONArray subAccounts(Accounts.Account account) throws Exception {
        if (!subAccounts.containsKey(account.uid)) {
            subAccounts.put(account.uid, new JSONArray().put(subAccount(account.username, 0, true)));
        }
        return subAccounts.get(account.uid);
    }

    private JSONObject subAccount(String name, int status, boolean isDefault) throws Exception {
        String id = String.valueOf(++lastSubId);
        return new JSONObject().put("id", id).put("name", name).put("openid", "o" + id)
                .put("status", status).put("is_default", isDefault);
    }

    /** The birth date of a mainland ID number whose check digit is right, or null. */
    private static LocalDate birthDate(String id) {
        if (!id.matches("[1-9][0-9]{16}[0-9X]")) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return "10X98765432".charAt(sum % 11) == id.charAt(17) && birth.isBefore(LocalDate.now()) ? birth : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String value(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }
}
