/*
 * Turns a JSON string into a typed chat message: parse reads the outer integer "t" into type and
 * the nested "v" object into a ChatMessage, filling its fields through its static setters. Every
 * key is read with a getter that throws when the key is absent or has the wrong type. parse
 * catches that exception, prints the trace and still returns the response object, so callers
 * always get a non-null result whose value may be null.
 */
package app.pay.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageResponse {

    public int type;
    public ChatMessage value;

    public int getType() {
        return type;
    }

    public ChatMessage getValue() {
        return value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(ChatMessage value) {
        this.value = value;
    }

    /**
     * Holds the fields of the "v" object. Each static setX writes one field of the given message
     * and returns the value it stored.
     */
    public static class ChatMessage {
        public String time;
        public String msg;
        public int msg_type;
        public int user_type;
        public int id;
        public int faq_id;
        public int like_status;
        public int service_score;

        public static String setTime(ChatMessage message, String time) {
            message.time = time;

            return time;
        }

        public static String setMsg(ChatMessage message, String msg) {
            message.msg = msg;
            return msg;
        }

        public static int setId(ChatMessage message, int id) {
            message.id = id;
            return id;
        }

        public static int setFaqId(ChatMessage message, int faqId) {
            message.faq_id = faqId;
            return faqId;
        }

        public static int setLikeStatus(ChatMessage message, int likeStatus) {
            message.like_status = likeStatus;

            return likeStatus;
        }

        public static int setServiceScore(ChatMessage message, int serviceScore) {
            message.service_score = serviceScore;

            return serviceScore;
        }

        public String getTime() {
            return time;
        }

        public int getUserType() {
            return user_type;
        }

        public int getLikeStatus() {
            return like_status;
        }

        public String getMsg() {
            return msg;
        }

        public int getMsgType() {

            return msg_type;
        }

        public int getServiceScore() {
            return service_score;
        }

        public static int setMsgType(ChatMessage message, int msgType) {
            message.msg_type = msgType;

            return msgType;
        }

        public static int setUserType(ChatMessage message, int userType) {
            message.user_type = userType;
            return userType;
        }

        public int getId() {
            return id;
        }

        public int getFaqId() {
            return faq_id;
        }
    }

    /**
     * Never returns null. If the string is malformed or a key is missing, the exception is caught
     * and the partly filled response is returned. Example: a valid "t" with no "v" object leaves
     * type set and value null.
     */
    public static ChatMessageResponse parse(String jsonString) {
        ChatMessageResponse response = new ChatMessageResponse();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            response.setType(jsonObject.getInt("t"));
            ChatMessage message = new ChatMessage();
            JSONObject messageObject = jsonObject.getJSONObject("v");
            ChatMessage.setTime(message, messageObject.getString("time"));
            ChatMessage.setMsg(message, messageObject.getString("msg"));
            ChatMessage.setMsgType(message, messageObject.getInt("msg_type"));
            ChatMessage.setUserType(message, messageObject.getInt("user_type"));
            ChatMessage.setId(message, messageObject.getInt("id"));
            ChatMessage.setFaqId(message, messageObject.getInt("faq_id"));
            ChatMessage.setLikeStatus(message, messageObject.getInt("like_status"));
            ChatMessage.setServiceScore(message, messageObject.getInt("service_score"));
            // value is assigned only after every field of "v" has been read, so a failure partway
            // through leaves value null rather than holding a half-filled message.
            response.setValue(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response;
    }


}
