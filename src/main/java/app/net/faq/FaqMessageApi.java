/*
 * Request helpers for FAQ entries, feedback, image upload and user messages, reached through one
 * shared static instance. Each instance method pairs a fixed endpoint path with a parameter map
 * from one of the static builders or ApiBase.pageParams. It then hands path, map, context and
 * callback to GetDataTask, so results reach the caller only through that callback. The builders
 * are public and static, so the same maps can be built without an instance.
 */
package app.net.faq;

import android.content.Context;

import app.net.params.ApiBase;

import com.zenvono.commonapi.net.GetDataTask;
import com.zenvono.commonapi.net.RequestCallback;

import java.util.HashMap;
import java.util.Map;

public class FaqMessageApi extends ApiBase {

    /**
     * Created eagerly when the class loads; the field is public and not final, so it can be
     * reassigned, and getInstance returns whatever it holds at that moment.
     */
    public static FaqMessageApi instance = new FaqMessageApi();

    public static FaqMessageApi getInstance() {
        return instance;
    }

    /**
     * Lists second-level FAQ entries under directoryId, sent with ucid as the directory_id and
     * ucid keys through faqListParams.
     */
    public void getFaqSecondList(Context context, String ucid, String directoryId, RequestCallback<String> callback) {
        GetDataTask.executeGet(
                context,
                "api/tool/faq/two_list",
                faqListParams(ucid, directoryId),
                callback);
    }

    /**
     * Expects the image already encoded as Base64 text and sends it under img_base64 beside ucid;
     * no encoding or size check happens here.
     */
    public void uploadImage(Context context, String ucid, String imgBase64, RequestCallback<String> callback) {
        GetDataTask.executeGet(
                context,
                "api/tool/msg/upload_img",
                uploadImageParams(ucid, imgBase64),
                callback);
    }

    public static Map<String, String> uploadImageParams(String ucid, String imgBase64) {
        Map<String, String> params = new HashMap<>();
        params.put("ucid", ucid);
        params.put("img_base64", imgBase64);
        return params;
    }

    public void getFaqOneList(Context context, String ucid, RequestCallback<String> callback) {
        GetDataTask.executeGet(
                context,
                "api/tool/faq/one_list",
                ucidParams(ucid),
                callback);
    }

    /**
     * Unlike the other calls this goes through executeGetWithToast, passing false and an empty
     * String array as its last two arguments, the same on every call.
     */
    public void markMessageRead(Context context, String messageId, RequestCallback<String> callback) {
        GetDataTask.executeGetWithToast(
                context,
                "msa/v4/message/read",
                messageReadParams(messageId),
                callback,
                false,
                new String[0]);
    }

    /**
     * The type value is always the fixed string message, so only messageId varies; a null
     * messageId is stored as is, since HashMap accepts null values.
     */
    public static Map<String, String> messageReadParams(String messageId) {
        Map<String, String> params = new HashMap<>();
        params.put("message_id", messageId);
        params.put("type", "message");
        return params;
    }

    public void getFaqInfo(Context context, String ucid, String qid, RequestCallback<String> callback) {
        GetDataTask.executeGet(
                context,
                "api/tool/faq/info",
                faqQuestionParams(ucid, qid),
                callback);
    }

    /**
     * Both feedback calls share the api/tool/faq/feedback path; this one leaves out cust_id, so
     * only ucid, qid and solved are sent.
     */
    public void submitFeedback(Context context, String ucid, String qid, String solved, RequestCallback<String> callback) {
        GetDataTask.executeGet(
                context,
                "api/tool/faq/feedback",
                feedbackParams(ucid, qid, solved),
                callback);
    }

    public void submitFeedbackWithCustomer(Context context, String ucid, String qid, String custId, String solved, RequestCallback<String> callback) {
        GetDataTask.executeGet(
                context,
                "api/tool/faq/feedback",
                feedbackCustomerParams(ucid, qid, custId, solved),
                callback);
    }

    public static Map<String, String> faqListParams(String ucid, String directoryId) {
        Map<String, String> params = new HashMap<>();
        params.put("ucid", ucid);
        params.put("directory_id", directoryId);
        return params;
    }

    /**
     * Pages through messages with ApiBase.pageParams; for example page 2 and count 20 send page=2
     * and count=20 as strings.
     */
    public void getMessages(Context context, int page, int count, RequestCallback<String> callback) {
        GetDataTask.executeGet(
                context,
                "msa/v4/messages",
                pageParams(page, count),
                callback);
    }

    public static Map<String, String> ucidParams(String ucid) {
        Map<String, String> params = new HashMap<>();
        params.put("ucid", ucid);
        return params;
    }

    public static Map<String, String> faqQuestionParams(String ucid, String qid) {
        Map<String, String> params = new HashMap<>();
        params.put("ucid", ucid);
        params.put("qid", qid);
        return params;
    }

    public static Map<String, String> feedbackParams(String ucid, String qid, String solved) {
        Map<String, String> params = new HashMap<>();
        params.put("ucid", ucid);
        params.put("qid", qid);
        params.put("solved", solved);
        return params;
    }

    public static Map<String, String> feedbackCustomerParams(String ucid, String qid,
                                                             String custId, String solved) {
        Map<String, String> params = new HashMap<>();
        params.put("ucid", ucid);
        params.put("qid", qid);
        params.put("cust_id", custId);
        params.put("solved", solved);
        return params;
    }
}
