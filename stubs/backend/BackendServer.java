// Stand-in for the SDK's own backend server, which can't be had here: a small HTTP server on a
// loopback port answering {code, msg, data} as the SDK reads it, from its settings (settings.json
// beside it) and from what clients send. Start it in-process with start(0), or alone with main.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackendServer {

    /** One API path's answer to the parameters it is sent. */
    public interface Api {
        JSONObject answer(Map<String, String> params) throws Exception;
    }

    /**
     * One API path's answer for the account of the request's session. Without a live session it
     * answers 102, for a frozen account 101, and on the paths listed in the settings'
     * real_name_paths 110 to an account not verified yet.
     */
    public abstract static class SessionApi implements Api {
        private final BackendServer backend;
        private final String path;

        public SessionApi(BackendServer backend, String path) {
            this.backend = backend;
            this.path = path;
            backend.register(path, this);
        }

        @Override
        public JSONObject answer(Map<String, String> params) throws Exception {
            Accounts.Account account = backend.accounts.session(params);
            if (account == null || account.frozen) {
                return backend.accounts.refusal(account);
            }
            JSONArray gated = backend.settings.optJSONArray("real_name_paths");
            for (int i = 0; !account.isReal && gated != null && i < gated.length(); i++) {
                if (gated.getString(i).equals(path)) {
                    return reply(110, "Please verify your real name first", "");
                }
            }
            return answer(account, params);
        }

        public abstract JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception;
    }

    public final JSONObject settings;
    public final Accounts accounts;
    public final Users users;
    public final CustomerService service;
    public final Orders orders;
    public final Inbox inbox;
    public final Releases releases;
    public final Ads ads;
    /** Every request received, in order: its path and parameters. */
    public final List<String> received = new ArrayList<String>();
    /** What the clients sent to initialize, by app id. */
    public final Map<String, Map<String, String>> devices = new HashMap<String, Map<String, String>>();
    /** Files that the server hands out as they are (pictures), by path. */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, Api> apis = new HashMap<String, Api>();
    private HttpServer server;

    public BackendServer() throws Exception {
        settings = json("settings.json");
        accounts = new Accounts(this);
        users = new Users(this);
        service = new CustomerService(this);
        orders = new Orders(this);
        inbox = new Inbox(this);
        releases = new Releases(this);
        ads = new Ads(this);
        apis.put("api/app/initialize", new Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws Exception {
                devices.put(String.valueOf(params.get("app_id")), params);
                return ok(releases.initialize(params, settings.getJSONObject("initialize")));
            }
        });
        apis.put("api/app/area", new Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws Exception {
                return ok(new JSONObject().put("area", settings.getJSONArray("area")));
            }
        });
    }

    public static BackendServer start(int port) throws Exception {
        BackendServer backend = new BackendServer();
        backend.listen(port);
        return backend;
    }

    public void listen(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                serve(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        service.listen();
    }

    /** The base address that the SDK's address setting takes, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        service.stop();
    }

    /** Puts an API path's answer in place, for the paths that each job adds. */
    public void register(String path, Api api) {
        apis.put(path, api);
    }

    public static JSONObject ok(Object data) throws Exception {
        return reply(1, "success", data);
    }

    public static JSONObject reply(int code, String msg, Object data) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? "" : data);
    }

    private void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(readAll(exchange.getRequestBody()), "UTF-8")));
            byte[] body;
            synchronized (this) {
                received.add(path + " " + params);
                body = files.get(path);
            }
            Api api = apis.get(path);
            int status = 200;
            String type = "application/json; charset=utf-8";
            if (body != null) {
                type = "application/octet-stream";
            } else if (api == null) {
                status = 404;
                body = reply(404, "no such path: " + path, "").toString().getBytes("UTF-8");
            } else {
                JSONObject answer;
                synchronized (this) {
                    answer = api.answer(params);
                }
                body = answer.toString().getBytes("UTF-8");
            }
            System.out.println("server: " + path + " -> " + status + " "
                    + (files.containsKey(path) ? body.length + " bytes" : new String(body, "UTF-8")));
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parse(String form) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /** A data file beside the stand-in (settings, content, pictures), as it is. */
    static byte[] resource(String name) throws Exception {
        InputStream in = BackendServer.class.getResourceAsStream(name);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    /** A JSON data file beside the stand-in. */
    public static JSONObject json(String name) throws Exception {
        return new JSONObject(new String(resource(name), "UTF-8"));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            data.write(buffer, 0, n);
        }
        return data.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in listening at " + backend.url() + ", chat at " + backend.service.url());
    }
}
