/*
 * Serializable message entry with a static parser that builds a list from a JSON array string.
 * parseList runs only when code is 1 and reads eight required keys from each element. On a JSON
 * error it prints the trace, logs it through LogUtil and returns null. It also returns null for
 * any other code.
 */
package app.pay.model;

import com.zenvono.pay.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageItem implements Serializable {

    public String title;
    public String summary;
    public String img;
    public String id;
    public String content;
    public String url;
    public long dis_time;
    /**
     * parseList fills this from the JSON key "is_read".
     */
    public boolean read;
    public int type;

    public String getContent() {
        return content;
    }

    public String getMessageId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRead() {
        return read;
    }

    @Override
    public String toString() {
        return "Msg{" +
                "title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", img='" + img + '\'' +
                ", id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", dis_time=" + dis_time +
                ", isRead=" + read +
                ", type=" + type +
                '}';
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessageId(String messageId) {
        this.id = messageId;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRead(boolean read) {
        this.read = read;
    }


    /**
     * Example: code 1 with an empty array returns an empty list, while code 0 returns null without
     * reading data at all.
     */
    public static List<MessageItem> parseList(int code, String data) {
        if (code == 1) {
            try {
                JSONArray jsonArray = new JSONArray(data);
                List<MessageItem> list = new ArrayList<>();
                // Array order is kept. An element missing any of the eight keys stops the loop,
                // and the method returns null.
                for (int i = 0; i < jsonArray.length(); i++) {
                    MessageItem bean = new MessageItem();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    bean.setContent(jsonObject.getString("content"));
                    bean.setMessageId(jsonObject.getString("id"));
                    bean.setImg(jsonObject.getString("img"));
                    bean.setSummary(jsonObject.getString("summary"));
                    bean.setRead(jsonObject.getBoolean("is_read"));
                    bean.setType(jsonObject.getInt("type"));
                    bean.setUrl(jsonObject.getString("url"));
                    bean.setTitle(jsonObject.getString("title"));
                    list.add(bean);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
                // The error is printed and is also passed to LogUtil under a fixed tag.
                LogUtil.e("AFMessage", e.toString());
            }

        }
        return null;
    }




}
