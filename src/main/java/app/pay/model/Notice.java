/*
 * Builds a Notice from an already parsed JSONObject. Six keys are required. The two button keys
 * are optional and stay null when absent. parse catches any Exception, so a missing required key,
 * a wrong type or a null argument all give null.
 */
package app.pay.model;

import org.json.JSONObject;

public class Notice {

    public String url;
    public String content;
    public int type;
    public String title;
    public int id;
    public String button_content;
    public String button_url;
    public int show_times;

    public void setShowTimes(int showTimes) {
        this.show_times = showTimes;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getButtonContent() {
        return button_content;
    }

    public String getButtonUrl() {
        return button_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setButtonContent(String button_content) {
        this.button_content = button_content;
    }

    public void setButtonUrl(String button_url) {
        this.button_url = button_url;
    }

    public void setType(int type) {
        this.type = type;
    }


    public static Notice parse(JSONObject jsonObject) {
        try {
            Notice notice = new Notice();
            notice.setTitle(jsonObject.getString("title"));
            notice.setUrl(jsonObject.getString("url"));
            notice.setId(jsonObject.getInt("id"));
            notice.setType(jsonObject.getInt("type"));
            notice.setContent(jsonObject.getString("content"));
            notice.setShowTimes(jsonObject.getInt("show_times"));
            // The has() checks let a notice without a button still parse. Without them, getString
            // would throw and the whole notice would be lost.
            if (jsonObject.has("button_content")) {
                notice.setButtonContent(jsonObject.getString("button_content"));
            }
            if (jsonObject.has("button_url")) {
                notice.setButtonUrl(jsonObject.getString("button_url"));
            }
            return notice;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
