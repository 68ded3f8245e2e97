/*
 * Parses a token reply. Code and msg are read for every code, so unlike the list parsers this
 * returns a non-null response even for codes other than 1. When code is 1, "data" must hold
 * "_token" and "result", or the parse returns null.
 */
package app.pay.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenResponse {

    public int code;
    public Object msg;

    public int getCode() {
        return code;
    }

    public Object getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    // The parsed data is not kept.
    public void setData(TokenData data) {
    }

    public static class TokenData {
        public String _token;
        /**
         * result is a boxed Boolean. It stays null until setResult is called, and parse fills it
         * from getBoolean.
         */
        public Boolean result;

        public static String setToken(TokenData tokenData, String token) {
            tokenData._token = token;

            return token;
        }

        public static Boolean setResult(TokenData tokenData, Boolean result) {
            tokenData.result = result;
            return result;
        }
    }

    public static TokenResponse parse(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int code = jsonObject.getInt("code");
            TokenResponse response = new TokenResponse();
            response.setCode(code);
            response.setMsg(jsonObject.getString("msg"));
            if (code == 1) {
                TokenData tokenData = new TokenData();
                JSONObject dataObject = jsonObject.getJSONObject("data");
                TokenData.setToken(tokenData, dataObject.getString("_token"));
                TokenData.setResult(tokenData, dataObject.getBoolean("result"));
                response.setData(tokenData);
            }
            // Reached for every code, so callers need to check getCode before relying on the
            // reply.
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
