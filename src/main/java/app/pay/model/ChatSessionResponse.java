/*
 * Parses a chat session payload: the integer "t" becomes type and the "v" object becomes a
 * ChatSession carrying a token, a ucid and the same message fields that ChatMessageResponse reads.
 * Unlike that parser, this one returns null both for null or empty input and for any JSON error,
 * so a non-null result always has type and value set. ChatSession has two kinds of setters: static
 * ones that take the target session, which parse uses, and instance ones for callers that already
 * hold a session. The token and ucid fields have only the static form.
 */
package app.pay.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSessionResponse {

    public int type;
    public ChatSession value;

    public int getType() {
        return type;
    }

    public ChatSession getValue() {
        return value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(ChatSession value) {
        this.value = value;
    }

    /**
     * Each static setX stores the value into the given session and returns it. The instance
     * setters further down write the same fields on this.
     */
    public static class ChatSession {
        public String token;
        public String time;
        public String ucid;
        public String msg;
        public int msg_type;
        public int user_type;
        public int id;
        public int faq_id;
        public int like_status;
        public int service_score;

        public static String setToken(ChatSession session, String token) {
            session.token = token;
            return token;
        }

        public static String setTime(ChatSession session, String time) {
            session.time = time;
            return time;
        }

        public static String setUcid(ChatSession session, String ucid) {
            session.ucid = ucid;

            return ucid;
        }

        public static String setMsg(ChatSession session, String msg) {
            session.msg = msg;
            return msg;
        }

        public static int setId(ChatSession session, int id) {
            session.id = id;
            return id;
        }

        public static int setFaqId(ChatSession session, int faqId) {
            session.faq_id = faqId;
            return faqId;
        }

        public static int setLikeStatus(ChatSession session, int likeStatus) {
            session.like_status = likeStatus;
            return likeStatus;
        }

        public static int setServiceScore(ChatSession session, int serviceScore) {
            session.service_score = serviceScore;
            return serviceScore;
        }

        public static int setMsgType(ChatSession session, int msgType) {
            session.msg_type = msgType;
            return msgType;
        }

        public static int setUserType(ChatSession session, int userType) {
            session.user_type = userType;
            return userType;
        }

        public String getTime() {
            return time;
        }

        public int getUserType() {
            return user_type;
        }

        public int getMsgType() {
            return msg_type;
        }

        /**
         * Instance setters write the same fields as the static ones above, so either form updates
         * a session the same way.
         */
        public void setUserType(int userType) {
            this.user_type = userType;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getLikeStatus() {
            return like_status;
        }

        public void setMsgType(int msgType) {

            this.msg_type = msgType;
        }

        public void setServiceScore(int serviceScore) {
            this.service_score = serviceScore;
        }

        public int getServiceScore() {
            return service_score;
        }

        public String getMsg() {
            return msg;
        }

        public int getFaqId() {
            return faq_id;
        }

        public int getId() {
            return id;
        }

        public void setLikeStatus(int likeStatus) {
            this.like_status = likeStatus;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setFaqId(int faqId) {
            this.faq_id = faqId;
        }
    }


    /**
     * Example: a string with "t" set to 2 and all ten keys present in "v" gives type 2 and a
     * filled session. Leave out "ucid" and the result is null.
     */
    public static ChatSessionResponse parse(String jsonString) {
        // The response is allocated before the emptiness check, so for null or empty input it is
        // simply dropped.
        ChatSessionResponse response = new ChatSessionResponse();
        // TextUtils.isEmpty also treats null as empty. The early return skips JSON parsing
        // entirely.
        if ((jsonString == null) || TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            response.setType(jsonObject.getInt("t"));
            ChatSession session = new ChatSession();
            JSONObject sessionObject = jsonObject.getJSONObject("v");
            ChatSession.setToken(session, sessionObject.getString("token"));
            ChatSession.setTime(session, sessionObject.getString("time"));
            ChatSession.setUcid(session, sessionObject.getString("ucid"));
            ChatSession.setMsg(session, sessionObject.getString("msg"));
            ChatSession.setMsgType(session, sessionObject.getInt("msg_type"));
            ChatSession.setUserType(session, sessionObject.getInt("user_type"));
            ChatSession.setId(session, sessionObject.getInt("id"));
            ChatSession.setFaqId(session, sessionObject.getInt("faq_id"));
            ChatSession.setLikeStatus(session, sessionObject.getInt("like_status"));
            ChatSession.setServiceScore(session, sessionObject.getInt("service_score"));
            response.setValue(session);
            // This is the only path that gives a non-null result. Every exception falls through to
            // the null below.
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


}
