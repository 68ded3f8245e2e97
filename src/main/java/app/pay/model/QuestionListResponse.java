/*
 * Parses a question list. "code" and "msg" are read, and only when code is 1 is "data" turned into
 * a list of Question entries, each holding an integer qid and a title. A different code or a JSON
 * error returns null.
 */
package app.pay.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListResponse {

    public int code;
    public Object msg;
    public List<Question> data;

    public int getCode() {
        return code;
    }

    public List<Question> getData() {
        return data;
    }

    public void setData(List<Question> data) {
        this.data = data;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public void setCode(int code) {
        this.code = code;
    }


    public static class Question {
        public int qid;
        public String title;

        public int getQid() {
            return qid;
        }

        public String getTitle() {
            return title;
        }

        public void setQid(int qid) {
            this.qid = qid;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static QuestionListResponse parse(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int code = jsonObject.getInt("code");
            QuestionListResponse response = new QuestionListResponse();
            response.setCode(code);
            response.setMsg(jsonObject.getString("msg"));
            // The else branch returns null, which is the same result as the path after a caught
            // exception.
            if (code == 1) {
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray != null) {
                    int count = dataArray.length();
                    List<Question> questions = new ArrayList<>();
                    // Order is kept. A single entry missing "qid" or "title" fails the whole
                    // parse. An empty array gives an empty list.
                    for (int i = 0; i < count; i++) {
                        Question model = new Question();
                        JSONObject obj = dataArray.getJSONObject(i);
                        model.setQid(obj.getInt("qid"));
                        model.setTitle(obj.getString("title"));
                        questions.add(model);
                    }
                    response.setData(questions);
                }
                return response;
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


}
