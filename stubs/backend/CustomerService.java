// Stand-in for the SDK's own backend server, customer-service part: the FAQ (faq.json beside it),
// FAQ feedback, picture upload, and the chat's WebSocket endpoint (Java-WebSocket's server), where a
// service agent answers from what the player sent and the FAQ; each player's chat is kept in memory.
package backend;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerService {

    /** One player's chat: every message, oldest first, and the open session's rating message. */
    public static class Chat {
        public final List<JSONObject> messages = new ArrayList<JSONObject>();
        /** The rating message of the open session; null when no session is open. */
        public JSONObject session;
        /** The last message id that the player's client reported as seen. */
        public int seen;
    }

    /** Who is on a socket: the account of its token, and the device that the handshake named. */
    static class Player {
        Accounts.Account account;
        String token;
        JSONObject device;
    }

    private final BackendServer backend;
    public final JSONObject faq;
    /** Chats by player uid. */
    public final Map<String, Chat> chats = new HashMap<String, Chat>();
    /** FAQ feedback by question id: how often it solved the problem and how often not. */
    public final Map<Integer, int[]> feedback = new HashMap<Integer, int[]>();
    /** The socket addresses refused for an unknown token. */
    public final List<String> refused = new ArrayList<String>();
    private int lastId;
    private int uploads;
    private WebSocketServer socket;

    public CustomerService(BackendServer server) throws Exception {
        backend = server;
        faq = BackendServer.json("faq.json");
        for (JSONObject question : questions()) {
            JSONArray content = question.getJSONArray("content");
            for (int i = 0; i < content.length(); i++) {
                if (content.getJSONObject(i).getString("type").equals("img")) {
                    String name = content.getJSONObject(i).getString("value");
                    backend.files.put("img/" + name, BackendServer.resource(name));
                }
            }
        }
        new BackendServer.SessionApi(backend, "api/tool/faq/one_list") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                JSONArray list = new JSONArray();
                JSONArray directories = faq.getJSONArray("directories");
                for (int i = 0; i < directories.length(); i++) {
                    JSONObject directory = directories.getJSONObject(i);
                    list.put(new JSONObject().put("directory_id", directory.getInt("directory_id"))
                            .put("directory_name", directory.getString("directory_name")));
                }
                return BackendServer.ok(list);
            }
        };
        new BackendServer.SessionApi(backend, "api/tool/faq/two_list") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                JSONArray directories = faq.getJSONArray("directories");
                for (int i = 0; i < directories.length(); i++) {
                    JSONObject directory = directories.getJSONObject(i);
                    if (String.valueOf(directory.getInt("directory_id")).equals(params.get("directory_id"))) {
                        JSONArray list = new JSONArray();
                        JSONArray questions = directory.getJSONArray("questions");
                        for (int j = 0; j < questions.length(); j++) {
                            list.put(new JSONObject().put("qid", questions.getJSONObject(j).getInt("qid"))
                                    .put("title", questions.getJSONObject(j).getString("title")));
                        }
                        return BackendServer.ok(list);
                    }
                }
                return BackendServer.reply(0, "No such category", new JSONArray());
            }
        };
        new BackendServer.SessionApi(backend, "api/tool/faq/info") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                JSONObject question = question(params.get("qid"));
                if (question == null) {
                    return BackendServer.reply(0, "No such question", "");
                }
                JSONArray content = new JSONArray();
                for (int i = 0; i < question.getJSONArray("content").length(); i++) {
                    JSONObject part = question.getJSONArray("content").getJSONObject(i);
                    String value = part.getString("value");
                    content.put(new JSONObject().put("type", part.getString("type"))
                            .put("value", part.getString("type").equals("img") ? backend.url() + "img/" + value : value));
                }
                return BackendServer.ok(new JSONObject().put("title", question.getString("title")).put("content", content));
            }
        };
        new BackendServer.SessionApi(backend, "api/tool/faq/feedback") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                JSONObject question = question(params.get("qid"));
                String solved = String.valueOf(params.get("solved"));
                if (question == null || (!solved.equals("1") && !solved.equals("0"))) {
                    return BackendServer.reply(0, "No such question", "");
                }
                if (params.containsKey("cust_id")) {
                    // A like or dislike on the agent's answer in the chat: the answer must be this question's.
                    JSONObject message = message(chat(account.uid), params.get("cust_id"));
                    if (message == null || message.getInt("faq_id") != question.getInt("qid")) {
                        return BackendServer.reply(0, "No such answer", "");
                    }
                    message.put("like_status", solved.equals("1") ? 1 : 2);
                }
                int[] counts = feedback.get(question.getInt("qid"));
                if (counts == null) {
                    counts = new int[2];
                    feedback.put(question.getInt("qid"), counts);
                }
                counts[solved.equals("1") ? 0 : 1]++;
                return BackendServer.ok("");
            }
        };
        new BackendServer.SessionApi(backend, "api/tool/msg/upload_img") {
            @Override
            public JSONObject answer(Accounts.Account account, Map<String, String> params) throws Exception {
                byte[] image;
                try {
                    image = Base64.getMimeDecoder().decode(String.valueOf(params.get("img_base64")));
                } catch (IllegalArgumentException e) {
                    image = new byte[0];
                }
                boolean png = image.length > 4 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
                boolean jpeg = image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
                if (!png && !jpeg) {
                    return BackendServer.reply(0, "Not a picture", new JSONObject().put("result", false)
                            .put("img_url", "").put("flush", false)).put("uri", "");
                }
                String path = "img/upload-" + (++uploads) + (png ? ".png" : ".jpg");
                backend.files.put(path, image);
                return BackendServer.ok(new JSONObject().put("result", true).put("img_url", backend.url() + path)
                        .put("flush", false)).put("uri", path);
            }
        };
    }

    /** Starts the chat's WebSocket endpoint on a free loopback port. */
    public void listen() throws Exception {
        final CountDownLatch started = new CountDownLatch(1);
        socket = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
            @Override
            public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft,
                    ClientHandshake request) throws InvalidDataException {
                ServerHandshakeBuilder response = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
                String address = request.getResourceDescriptor();
                synchronized (backend) {
                    Player player = new Player();
                    player.token = address.startsWith("/ws?token=") ? address.substring(10) : "";
                    player.account = backend.accounts.tokens.get(player.token);
                    if (player.account == null || player.account.frozen) {
                        refused.add(address);
                        System.out.println("server: ws " + address + " refused");
                        throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "Your session has expired");
                    }
                    conn.setAttachment(player);
                }
                return response;
            }

            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                System.out.println("server: ws " + handshake.getResourceDescriptor() + " connected");
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                synchronized (backend) {
                    try {
                        receive((Player) conn.getAttachment(), message);
                    } catch (Exception e) {
                        System.out.println("server: ws bad frame: " + e);
                    }
                }
            }

            @Override
            public void onError(WebSocket conn, Exception e) {
                System.out.println("server: ws error: " + e);
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        socket.setReuseAddr(true);
        socket.start();
        started.await(10, TimeUnit.SECONDS);
    }

    /** The chat's base address, which the SDK's sdk.ws.url setting takes. */
    public String url() {
        return "ws://127.0.0.1:" + socket.getPort();
    }

    public void stop() {
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The service agent writes to a player, whether or not the chat screen is open. */
    public void say(String uid, String text) throws Exception {
        synchronized (backend) {
            push(uid, 3, add(chat(uid), 2, 1, text, 0));
        }
    }

    public Chat chat(String uid) {
        Chat chat = chats.get(uid);
        if (chat == null) {
            chat = new Chat();
            chats.put(uid, chat);
        }
        return chat;
    }

    /** A frame from a player's client: {"t": type, "v": {...}}, or the heartbeat "#". */
    private void receive(Player player, String text) throws Exception {
        backend.received.add("ws " + text);
        System.out.println("server: ws <- " + text);
        if (text.equals("#")) {
            return;
        }
        JSONObject frame = new JSONObject(text);
        JSONObject v = frame.getJSONObject("v");
        if (!player.token.equals(v.optString("token"))) {
            System.out.println("server: ws frame ignored, not this socket's token");
            return;
        }
        Chat chat = chat(player.account.uid);
        int type = frame.getInt("t");
        if (type == 1) {
            player.device = v;
        } else if (type == 2) {
            // The history, oldest first: the last "limit" messages below top_id (0: the newest), of user_type if given.
            List<JSONObject> list = new ArrayList<JSONObject>();
            int top = v.optInt("top_id", 0);
            for (JSONObject message : chat.messages) {
                if ((top <= 0 || message.getInt("id") < top)
                        && (!v.has("user_type") || message.getInt("user_type") == v.optInt("user_type"))) {
                    list.add(message);
                }
            }
            for (JSONObject message : list.subList(Math.max(0, list.size() - v.optInt("limit", 35)), list.size())) {
                push(player.account.uid, 2, message);
            }
        } else if (type == 3) {
            message(player, chat, v);
        } else if (type == 4) {
            chat.seen = lastId;
        }
    }

    /** A player's message (1 text, 2 picture address) or rating (3); the agent answers. */
    private void message(Player player, Chat chat, JSONObject v) throws Exception {
        String uid = player.account.uid;
        int type = v.optInt("msg_type");
        String text = v.optString("msg").trim();
        if (type == 3) {
            JSONObject rating = message(chat, v.optString("id"));
            int score = v.optInt("service_score");
            if (rating == null || rating.getInt("msg_type") != 3 || score < 1 || score > 4) {
                System.out.println("server: ws rating ignored");
                return;
            }
            rating.put("service_score", score);
            if (rating == chat.session) {
                chat.session = null;
            }
            push(uid, 3, add(chat, 2, 1, "Thank you for rating this session " + score + (score == 1 ? " star" : " stars")
                    + ". The session is closed.", 0));
            return;
        }
        if ((type != 1 && type != 2) || text.isEmpty()) {
            System.out.println("server: ws empty message ignored");
            return;
        }
        add(chat, 1, type, text, 0);
        JSONObject answer = type == 2 ? null : answer(text);
        if (answer != null) {
            StringBuilder reply = new StringBuilder();
            for (int i = 0; i < answer.getJSONArray("content").length(); i++) {
                JSONObject part = answer.getJSONArray("content").getJSONObject(i);
                if (part.getString("type").equals("text")) {
                    reply.append(reply.length() > 0 ? " " : "").append(part.getString("value"));
                }
            }
            push(uid, 3, add(chat, 2, 1, reply.toString(), answer.getInt("qid")));
        } else if (type == 2) {
            push(uid, 3, add(chat, 2, 1, "We have received your picture. A service agent will look at it.", 0));
        } else {
            push(uid, 3, add(chat, 2, 1, "We have received your message \"" + text
                    + "\". A service agent will answer you here.", 0));
        }
        if (chat.session == null) {
            // A new session: the agent asks for its rating.
            chat.session = add(chat, 2, 3, "", 0);
            push(uid, 3, chat.session);
        }
    }

    /** The FAQ question whose title shares the most words (of four letters or more) with the text. */
    private JSONObject answer(String text) throws Exception {
        Set<String> words = words(text);
        JSONObject best = null;
        int most = 0;
        for (JSONObject question : questions()) {
            Set<String> shared = words(question.getString("title"));
            shared.retainAll(words);
            if (shared.size() > most) {
                most = shared.size();
                best = question;
            }
        }
        return best;
    }

    private static Set<String> words(String text) {
        Set<String> words = new HashSet<String>();
        for (String word : text.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            if (word.length() >= 4) {
                words.add(word);
            }
        }
        return words;
    }

    private JSONObject add(Chat chat, int userType, int msgType, String msg, int faqId) throws Exception {
        JSONObject message = new JSONObject().put("time", String.valueOf(System.currentTimeMillis() / 1000))
                .put("msg", msg).put("msg_type", msgType).put("user_type", userType).put("id", ++lastId)
                .put("faq_id", faqId).put("like_status", 0).put("service_score", 0);
        chat.messages.add(message);
        return message;
    }

    /** Sends a message to every socket of the player. */
    private void push(String uid, int type, JSONObject message) throws Exception {
        String frame = new JSONObject().put("t", type).put("v", message).toString();
        for (WebSocket conn : socket.getConnections()) {
            Player player = conn.getAttachment();
            if (player != null && player.account.uid.equals(uid) && conn.isOpen()) {
                System.out.println("server: ws -> " + frame);
                conn.send(frame);
            }
        }
    }

    private static JSONObject message(Chat chat, String id) throws Exception {
        for (JSONObject message : chat.messages) {
            if (String.valueOf(message.getInt("id")).equals(id)) {
                return message;
            }
        }
        return null;
    }

    private JSONObject question(String qid) throws Exception {
        for (JSONObject question : questions()) {
            if (String.valueOf(question.getInt("qid")).equals(qid)) {
                return question;
            }
        }
        return null;
    }

    private List<JSONObject> questions() throws Exception {
        List<JSONObject> questions = new ArrayList<JSONObject>();
        JSONArray directories = faq.getJSONArray("directories");
        for (int i = 0; i < directories.length(); i++) {
            JSONArray list = directories.getJSONObject(i).getJSONArray("questions");
            for (int j = 0; j < list.length(); j++) {
                questions.add(list.getJSONObject(j));
            }
        }
        return questions;
    }
}
