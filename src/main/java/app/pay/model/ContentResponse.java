/*
 * Parses a content page response. "code" and "msg" are read first, and only when code is 1 is the
 * "data" object read into a ContentData holding a title and an ordered list of typed items. Any
 * other code, and any malformed or missing key, yields null. A non-null result therefore always
 * has code 1 and data set.
 */
package app.pay.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentResponse {
    public int code;
    public Object msg;
    public ContentData data;

    public ContentData getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public void setData(ContentData data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }


    /**
     * A title plus content items, kept in the order they appear in the JSON array.
     */
    public static class ContentData {
        public String title;
        public List<ContentItem> content;

        public String getTitle() {
            return title;
        }


        /**
         * Stores the title on the given data and returns it.
         */
        public static String setTitle(ContentData contentData, String title) {
            contentData.title = title;
            return title;
        }


        public void setContent(List<ContentItem> content) {
            this.content = content;
        }

        public List<ContentItem> getContent() {
            return content;
        }

        public static class ContentItem {
            public String type;
            public String value;

            public String getType() {
                return type;
            }

            public String getValue() {
                return value;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    public static ContentResponse parse(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int code = jsonObject.getInt("code");
            ContentResponse response = new ContentResponse();
            response.setCode(code);
            // "msg" is required. If it is missing, getString throws and the whole parse returns
            // null, even when code is 1.
            response.setMsg(jsonObject.getString("msg"));
            // Codes other than 1 skip this block and reach the null return at the end, so code and
            // msg are discarded.
            if (code == 1) {
                ContentData contentData = new ContentData();
                JSONObject dataObject = jsonObject.getJSONObject("data");
                ContentData.setTitle(contentData, dataObject.getString("title"));
                JSONArray contentArray = dataObject.getJSONArray("content");
                if (contentArray != null) {
                    int count = contentArray.length();
                    List<ContentData.ContentItem> contentItems = new ArrayList<>();
                    // Each item needs both "type" and "value". One bad item fails the whole parse
                    // and returns null rather than a partial list. An empty array gives an empty
                    // list.
                    for (int i = 0; i < count; i++) {
                        JSONObject itemObject = contentArray.getJSONObject(i);
                        ContentData.ContentItem item = new ContentData.ContentItem();
                        item.setType(itemObject.getString("type"));
                        item.setValue(itemObject.getString("value"));
                        contentItems.add(item);
                    }
                    contentData.setContent(contentItems);
                }
                response.setData(contentData);
                return response;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


}
