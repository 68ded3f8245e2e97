/*
 * Parses an image upload reply: "code", "uri" and the nested "data" object are read, and "data"
 * becomes an ImageUploadData with a result flag, an image URL and a flush flag. Null or empty
 * input and any JSON error return null. The code is not checked, so a code other than 1 still
 * yields a response if all keys are present.
 */
package app.pay.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadResponse {

    public int code;
    public ImageUploadData data;

    public int getCode() {
        return code;
    }

    public ImageUploadData getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(ImageUploadData data) {
        this.data = data;
    }

    /**
     * Each static setter stores its value on the given data and returns it.
     */
    public static class ImageUploadData {
        public boolean result;
        public String img_url;
        public boolean flush;

        public static boolean setResult(ImageUploadData uploadData, boolean result) {
            uploadData.result = result;
            return result;
        }

        public static boolean setFlush(ImageUploadData uploadData, boolean flush) {
            uploadData.flush = flush;
            return flush;
        }

        public static String setImgUrl(ImageUploadData uploadData, String imgUrl) {
            uploadData.img_url = imgUrl;
            return imgUrl;
        }

        public String getImgUrl() {
            return img_url;
        }
    }



    public static ImageUploadResponse parse(String jsonString) {
        ImageUploadResponse response = new ImageUploadResponse();
        if ((jsonString == null) || TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            response.setCode(jsonObject.getInt("code"));
            // "uri" must be present, or getString throws and the whole parse returns null.
            response.setUri(jsonObject.getString("uri"));
            ImageUploadData imageUploadData = new ImageUploadData();
            JSONObject data = jsonObject.getJSONObject("data");
            ImageUploadData.setResult(imageUploadData, data.getBoolean("result"));
            ImageUploadData.setImgUrl(imageUploadData, data.getString("img_url"));
            ImageUploadData.setFlush(imageUploadData, data.getBoolean("flush"));
            // data is attached only after all three of its fields have been read.
            response.setData(imageUploadData);
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // The uri is not kept.
    public void setUri(String uri) {
    }
}
