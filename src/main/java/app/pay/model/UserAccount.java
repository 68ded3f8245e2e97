/*
 * Builds an account from a parsed JSONObject, keeping id, name and the integer status. Five keys
 * must be present. Any JSONException prints the trace and returns null.
 */
package app.pay.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccount {

    public String id;
    public String name;
    public int status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public static UserAccount parse(JSONObject jsonObject) {
        try {
            UserAccount bean = new UserAccount();
            // Read but not kept; a missing key still fails the parse.
            jsonObject.getBoolean("is_default");
            jsonObject.getString("openid");
            // The fields are assigned directly because the class has no setters.
            bean.status = jsonObject.getInt("status");
            bean.id = jsonObject.getString("id");
            bean.name = jsonObject.getString("name");

            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
