/*
 * Parses a directory list response. "code" and "msg" are always read, and when code is 1 each
 * element of the "data" array becomes a Directory holding an integer id and a name. Codes other
 * than 1 and any parse failure return null.
 */
package app.pay.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectoryResponse {

    public int code;
    public Object msg;
    public List<Directory> data;

    public int getCode() {
        return code;
    }

    public List<Directory> getData() {
        return data;
    }

    public void setData(List<Directory> data) {
        this.data = data;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Filled from "directory_id" and "directory_name". Its getters and setters use the shorter
     * names id and name.
     */
    public static class Directory {
        public int directory_id;
        public String directory_name;

        public int getId() {
            return directory_id;
        }

        public String getName() {
            return directory_name;
        }

        public void setId(int id) {
            this.directory_id = id;
        }

        public void setName(String directoryName) {
            this.directory_name = directoryName;
        }
    }

    public static DirectoryResponse parse(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int code = jsonObject.getInt("code");
            DirectoryResponse response = new DirectoryResponse();
            response.setCode(code);
            response.setMsg(jsonObject.getString("msg"));
            // Codes other than 1 fall through to the final null, so callers see neither code nor
            // msg when the code is not 1.
            if (code == 1) {
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null) {
                    int count = dataArray.length();
                    List<Directory> directories = new ArrayList<>();
                    // Elements keep array order. A missing key in any element throws and makes the
                    // whole result null. An empty array gives an empty list, not null.
                    for (int i = 0; i < count;i++) {
                        Directory directory = new Directory();
                        JSONObject obj= dataArray.getJSONObject(i);
                        directory.setId(obj.getInt("directory_id"));
                        directory.setName(obj.getString("directory_name"));
                        directories.add(directory);
                    }
                    response.setData(directories);
                }
                return response;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }
}
