/*
 * Runs a customer-service chat screen whose WebSocket is held by a bound service. onCreate builds
 * the views, reads the user id and token, binds JWebSocketClientService and registers a broadcast
 * receiver. Outgoing text, uploaded image URLs, ratings and end-of-session notices are wrapped as
 * JSON envelopes with a type "t" and a value object "v", then sent through socketService. Incoming
 * messages arrive as broadcasts and are appended to messageList. Each append is followed by
 * initChatList, which rebuilds the adapter and its item actions (image preview, like/dislike
 * feedback, rating popup). The send methods depend on onServiceConnected having run, since
 * socketService is only set there.
 */
package com.zenvono.pay.activity;

import app.billing.ui.ChatMessageAdapter;
import app.pay.model.ChatMessageResponse;
import app.pay.model.ChatSessionResponse;
import app.pay.model.ImageUploadResponse;
import app.pay.util.ToastUtil;
import app.util.MediaUtil;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.R;
import com.zenvono.pay.help.JWebSocketClient;
import com.zenvono.pay.service.JWebSocketClientService;
import com.zenvono.pay.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebScoketIMActivity extends BaseActivity {

    /**
     * Backing list for the adapter; each entry's getValue() carries the text or image path/URL,
     * time, sender type and feedback state. Entries are only ever appended, so positions stay
     * stable for selectedPosition and the item callbacks.
     */
    public List<ChatSessionResponse> messageList = new ArrayList<>();
    public ListView chatListView;
    public EditText inputEditText;

    public Button sendButton;
    public RelativeLayout backView;

    public ImageView multimediaButton;

    public MessageReceiver msgReceiver;

    /**
     * Set in onServiceConnected, so it is null until the asynchronous binding completes.
     */
    public JWebSocketClientService socketService;
    public JWebSocketClientService.LocalBinder socketBinder;
    public JWebSocketClient webSocketClient;
    public ChatMessageAdapter chatAdapter;

    public String tag = WebScoketIMActivity.class.getSimpleName();

    /**
     * Ties the gallery request made in pickImage to the branch in onActivityResult.
     */
    public int pickRequestCode = 0x01;
    public String ucid = "";//用户上传图片需要
    /**
     * Read from the "anfengws" preferences in initView, defaulting to empty; it goes into every
     * socket envelope but is removed before logging.
     */
    public String token;

    /**
     * Holds empty, "VISIBLE" while an image upload runs, or "GONE" after it ends;
     * updateLoadingAnimation compares it as a string.
     */
    public String loadingState = "";

    @Override
    public String getAnfanTitle() {
        return null;
    }

    @Override
    public View onCreateView() {
        return null;
    }

    /**
     * Must run after initViews, because it attaches a watcher to inputEditText, which initViews
     * looks up.
     */
    public final void initView() {

        if (ZenvoNoPaySDK.getInstance().getUser()!=null){
            ucid = ZenvoNoPaySDK.getInstance().getUser().getUid();
        }

        // The same "anfengws" preferences hold the token, the isWebActivity flag and the
        // "userType" value written by MessageReceiver.
        SharedPreferences preferences = getSharedPreferences("anfengws", MODE_PRIVATE);
        token = preferences.getString("token", "");

        SharedPreferences.Editor editor = preferences.edit();
        // Marks the chat screen as open; clearWebActivityFlag resets it during onDestroy.
        editor.putBoolean("isWebActivity", true);
        editor.apply();

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button shows only while the input is non-empty, so clearing the input
                // after a send hides it again.
                if (inputEditText.getText().toString().length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the gallery request is handled, and a null result Intent skips everything.
        if (requestCode == pickRequestCode && data != null) {
            Bitmap bitmap = null;
            try {
                // The bitmap is decoded only to be logged; the entry and the upload use the path
                // from MediaUtil. An IOException here skips both the local entry and the upload.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                        data.getData());
                LogUtil.i(tag, bitmap + "");
                String path = MediaUtil.saveUriToPath(this, data.getData());
                // The local entry shows the image at once from its local path (msgType 2, userType
                // 1, outer type 3), before the upload returns a URL.
                ChatSessionResponse chatMsg = new ChatSessionResponse();
                ChatSessionResponse.ChatSession chatSession = new ChatSessionResponse.ChatSession();
                chatMsg.setType(3);
                chatSession.setMsg(path);
                // Time is whole seconds as a string; for example, 12345678 ms becomes "12345".
                chatSession.setTime(System.currentTimeMillis() / 1000 + "");
                chatSession.setMsgType(2);
                chatSession.setUserType(1);
                chatMsg.setValue(chatSession);
                messageList.add(chatMsg);
                initChatList();
                //图片此处需要上传
                uploadImage(path);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must come before initView, since the latter uses the views it finds. Binding
        // is only started here and completes asynchronously.
        super.onCreate(savedInstanceState);
        initViews();
        initView();
        bindChatService();
        registerChatReceiver();
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate's setup; unregisterReceiver and unbindService each need the matching
        // register and bind from onCreate to have happened.
        unregisterReceiver(msgReceiver);
        clearWebActivityFlag();
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public void onMyClick(View v) {
        // Views are compared by reference; the star, close and confirm fields stay null until
        // showEvaluationPopup fills them.
        if (v == sendButton) {
            String chatMsg = inputEditText.getText().toString().trim();
            // Input that is empty after trimming sends nothing, even though whitespace alone keeps
            // the send button visible through the watcher.
            if (chatMsg.length() > 0) {
                sendChatMessage("3", chatMsg, 1);
            }
        } else if (v == multimediaButton) {
            pickImage();

        } else if (v == backView) {

            this.finish();
        }else if (v == star1View){
            setStarRating(1);
        }else if (v== star2View){
            setStarRating(2);
        }else if (v== star3View){
            setStarRating(3);
        }else if (v== star4View){
            setStarRating(4);
        }else if (v == closeView){
            if (evaluatePopup != null){
                evaluatePopup.dismiss();
            }

        }else if (v == confirmButton){
            // Sends the rating for the message chosen in showEvaluationPopup, then copies the
            // score into that list entry so the adapter shows it. selectedPosition and
            // pendingServiceId both come from that same popup call.
            sendEvaluation("3", pendingServiceId, starRating, 3);
            if (chatAdapter!=null){
                messageList.get(selectedPosition).getValue().setServiceScore(starRating);
                chatAdapter.notifyDataSetChanged();
            }
            if (evaluatePopup!=null){
                evaluatePopup.dismiss();
            }
        }
    }

    /**
     * Sends text over the socket and appends a local echo. The envelope is {"t": type, "v": {ucid,
     * token, time, msg_type, msg}}, with msg_type as a string; for example, msgType 1 becomes "1".
     */
    public final void sendChatMessage(String type, String content, int msgType) {

        String chatMsg = "";

        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject contentObj = new JSONObject();//v
            contentObj.put("ucid", ucid);
            contentObj.put("token", token);
            contentObj.put("time", System.currentTimeMillis() / 1000 + "");
            contentObj.put("msg_type", msgType+"");
            contentObj.put("msg", content);
            jsonObject.put("t", type);
            jsonObject.put("v", contentObj);

            // Serialized before the token is removed, so the sent text carries the token and only
            // the logged copy omits it.
            chatMsg = jsonObject.toString();
            // the token is kept out of the log
            contentObj.remove("token");
            LogUtil.i(tag, jsonObject.toString());
            socketService.sendText(chatMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The parsed response is not used further; the echo below is built from the method
        // arguments.
        ChatSessionResponse response = ChatSessionResponse.parse(chatMsg);
        assert response != null ;
        // The echo entry gets outer type 3 and userType 1, the same values the picked-image entry
        // uses.
        ChatSessionResponse sentMsg = new ChatSessionResponse();
        ChatSessionResponse.ChatSession chatSession = new ChatSessionResponse.ChatSession();
        sentMsg.setType(3);
        chatSession.setMsg(content);
        chatSession.setTime(System.currentTimeMillis() / 1000 + "");
        chatSession.setMsgType(msgType);
        chatSession.setUserType(1);
        sentMsg.setValue(chatSession);

        messageList.add(sentMsg);
        initChatList();
        // Clearing the input fires the TextWatcher, which hides the send button.
        inputEditText.setText("");
    }

    /**
     * Captures the service and its webSocketClient once bound; onServiceDisconnected leaves the
     * old references in place.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            socketBinder = (JWebSocketClientService.LocalBinder) iBinder;
            socketService = socketBinder.getService();
            webSocketClient = socketService.webSocketClient;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };
    /**
     * 捕获服务回调信息接收器
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast's "message" extra is parsed as one server message. Entries without a
            // value or msg text are not shown, but can still end the session below.
            ChatMessageResponse chatMessageResponse = ChatMessageResponse.parse(intent.getStringExtra("message"));
            if (chatMessageResponse.getValue() != null && chatMessageResponse.getValue().getMsg() != null) {

                // For userType 2 messages, the message id is stored under the "userType" key in
                // the shared preferences.
                if(chatMessageResponse.getValue().getUserType() == 2){
                    SharedPreferences preferences = getSharedPreferences("anfengws", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("userType", chatMessageResponse.getValue().getId()+"");
                    editor.apply();
                }

                // Copies every field the item actions read later, including id, faqId, likeStatus
                // and serviceScore, which the feedback and rating paths need.
                ChatSessionResponse chatMsg = new ChatSessionResponse();
                ChatSessionResponse.ChatSession chatSession = new ChatSessionResponse.ChatSession();
                chatSession.setMsg(chatMessageResponse.getValue().getMsg());
                chatSession.setTime(chatMessageResponse.getValue().getTime()+"");
                chatSession.setUserType(chatMessageResponse.getValue().getUserType());
                chatSession.setMsgType(chatMessageResponse.getValue().getMsgType());
                chatSession.setId(chatMessageResponse.getValue().getId());
                chatSession.setFaqId(chatMessageResponse.getValue().getFaqId());
                chatSession.setLikeStatus(chatMessageResponse.getValue().getLikeStatus());
                chatSession.setServiceScore(chatMessageResponse.getValue().getServiceScore());

                chatMsg.setType(chatMessageResponse.getType());
                chatMsg.setValue(chatSession);

                messageList.add(chatMsg);

                initChatList();
            }
            // Independent of the display branch: a type 3 message triggers a reply with the type
            // "4" end-session envelope.
            if(chatMessageResponse.getType() == 3){
                sendEndSession();
            }
        }
    }

    public final void registerChatReceiver() {
        msgReceiver = new MessageReceiver();
        // Listens for the "com.af.socket" action. From API 33 the receiver is registered as not
        // exported, so broadcasts from other apps are not delivered to it.
        IntentFilter filter = new IntentFilter("com.af.socket");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(msgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(msgReceiver, filter);
        }
        LogUtil.i(tag, "动态注册广播");
    }

    /**
     * Builds a new adapter over messageList on each call instead of notifying the old one, then
     * calls setSelection with the list size to move to the end. The item listener is attached
     * again because it belongs to the fresh adapter.
     */
    public final void initChatList() {
        chatAdapter = new ChatMessageAdapter(this, messageList);
        chatListView.setAdapter(chatAdapter);
        chatListView.setSelection(messageList.size());

        chatAdapter.setListener(new ChatMessageAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int pos, View clickView) {
                int viewId = clickView.getId();
                // Opens the preview with a one-item "paths" list holding the entry's msg, which is
                // either a local path or an uploaded URL.
                if (viewId == R.id.img_msg) {
                    ArrayList<String> imgs = new ArrayList<String>();
                    imgs.add(messageList.get(pos).getValue().getMsg());
                    Intent intent = new Intent(WebScoketIMActivity.this, TaskBigImgActivity.class);
                    intent.putStringArrayListExtra("paths", imgs);
                    WebScoketIMActivity.this.startActivity(intent);

                } else if (viewId == R.id.ll_it_works) {
                    // Feedback is one-shot: only likeStatus 0 can change, to 1 here, and the
                    // server receives "1".
                    if (messageList.get(pos).getValue().getLikeStatus() == 0) {
                        messageList.get(pos).getValue().setLikeStatus(1);
                        chatAdapter.notifyDataSetChanged();

                        int faqId = messageList.get(pos).getValue().getFaqId();//点赞
                        int id =  messageList.get(pos).getValue().getId();
                        LogUtil.i(faqId +"...", id+"...");

                        sendFeedback(faqId+"", id+"", "1");
                    }

                } else if (viewId == R.id.ll_useless) {
                    // This branch sets likeStatus 2 locally, but sends "0" as the status.
                    if (messageList.get(pos).getValue().getLikeStatus() == 0) {
                        messageList.get(pos).getValue().setLikeStatus(2);
                        chatAdapter.notifyDataSetChanged();

                        int faqId = messageList.get(pos).getValue().getFaqId();//点踩
                        int id =  messageList.get(pos).getValue().getId();
                        LogUtil.i(faqId + "...", id+"...");

                        sendFeedback(faqId+"", id+"", "0");
                    }
                } else if (viewId == R.id.bt_ping_fen) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) WebScoketIMActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);

                    // Hides the keyboard before the full-screen rating popup opens.
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(clickView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    showEvaluationPopup(pos);
                }
            }
        });
    }

    /**
     * Inflates the layout and wires the send, back and gallery views to this activity as click
     * listener; onMyClick tells them apart by reference.
     */
    public final void initViews() {
        setContentView(R.layout.activity_web_scoket_im);
        chatListView = findViewById(R.id.chatmsg_listView);
        sendButton = findViewById(R.id.btn_send);
        multimediaButton = findViewById(R.id.btn_multimedia);
        inputEditText = findViewById(R.id.et_content);
        backView = findViewById(R.id.back_img);
        sendButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        multimediaButton.setOnClickListener(this);
        chatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) WebScoketIMActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);

                // On touch-down the keyboard is hidden; returning false leaves the event to the
                // list's own scrolling and item clicks.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });

    }

    /**
     * Read by updateLoadingAnimation each time it runs for a row.
     */
    public final String getLoadingState() {
        return loadingState;
    }

    /**
     * 选择相册图片
     */
    public final void pickImage() {
        // Asks for a pick from external image storage; the result arrives in onActivityResult
        // under pickRequestCode.
        Intent albumIntent = new Intent(Intent.ACTION_PICK);
        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(albumIntent, pickRequestCode);
    }

    /**
     * 退出聊天页面
     */
    public final void clearWebActivityFlag() {
        // Clears the flag set in initView, so the "anfengws" preferences no longer report the chat
        // screen as open.
        SharedPreferences preferences = getSharedPreferences("anfengws", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isWebActivity", false);
        editor.apply();
    }

    public final void bindChatService() {
        Intent bindIntent = new Intent(this, JWebSocketClientService.class);
        // BIND_AUTO_CREATE creates the service if needed, but the connection callback fires later,
        // so socketService is still null right after this call.
        bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
        LogUtil.i(tag, "绑定服务");
    }

    public void uploadImage(String imgPath) {
        // The image file is Base64-encoded and uploaded with ucid through the HTTP API rather than
        // over the socket.
        String encoded = MediaUtil.encodeFileToBase64(imgPath);

        ClientApi.getFaqMessageApi().uploadImage(this, ucid, encoded, new RequestCallback<String>() {

            @Override
            public void beginOnNetWork() {
                // Marks the upload as running for updateLoadingAnimation.
                loadingState = "VISIBLE";
            }

            @Override
            public void succeedOnResult(String result) {
                loadingState = "GONE";
                // The list is rebuilt after loadingState is reset, so the rows are redrawn with
                // the new state.
                initChatList();
                LogUtil.d("ProblemFirstActivity:", result);
                ImageUploadResponse imageUploadResponse = ImageUploadResponse.parse(result);

                // Only code 1 with a non-null imgUrl goes on. The URL is sent with msgType 2
                // through sendTypedMessage, which adds no entry because the local-path entry
                // already stands for the image.
                if (imageUploadResponse != null && imageUploadResponse.getCode() == 1) {
                    if(imageUploadResponse.getData() == null || imageUploadResponse.getData().getImgUrl() == null){
                        return;
                    }
                    sendTypedMessage("3", imageUploadResponse.getData().getImgUrl(), 2);
                }
            }

            @Override
            public void failedOnError(int resultCode, String result) {
                loadingState = "GONE";
                initChatList();
                // On failure the local image entry stays in the list, and only a toast reports the
                // error.
                ToastUtil.show(WebScoketIMActivity.this, R.string.upload_failed);
            }
        });
    }

    /**
     * Shows the spinner only on the last row while an upload runs; with 5 messages, only position
     * 4 spins. Every other row, and every row once the state is not "VISIBLE", is hidden.
     */
    public void updateLoadingAnimation(ImageView ivLoad, int position) {

        Animation loadAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);//旋转动画
        LinearInterpolator linearInterpolator = new LinearInterpolator();// 匀速效果
        loadAnim.setInterpolator(linearInterpolator);

        if (getLoadingState().equals("VISIBLE")) {
            if (position == messageList.size() - 1) {
                ivLoad.setVisibility(View.VISIBLE);
                ivLoad.startAnimation(loadAnim);
            } else {
                ivLoad.setVisibility(View.GONE);
                loadAnim.cancel();
            }
        } else {
            ivLoad.setVisibility(View.GONE);
            loadAnim.cancel();
        }
    }

    /**
     * Same envelope and token handling as sendChatMessage, but with no local echo and no clearing
     * of the input.
     */
    public void sendTypedMessage(String type, String content, int msgType) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject contentObj = new JSONObject();
            contentObj.put("ucid", ucid);
            contentObj.put("token", token);
            contentObj.put("time", System.currentTimeMillis() / 1000 + "");
            contentObj.put("msg_type", msgType+"");
            contentObj.put("msg", content);
            jsonObject.put("t", type);
            jsonObject.put("v", contentObj);

            String chatMsg = jsonObject.toString();
            // the token is kept out of the log
            contentObj.remove("token");
            LogUtil.i(tag, jsonObject.toString());
            socketService.sendText(chatMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts like/dislike for a FAQ answer. All callbacks are empty, so the likeStatus already set
     * locally stays even if the request fails.
     */
    public final void sendFeedback(String faqId, String id, String likeStatus) {
        ClientApi.getFaqMessageApi().submitFeedbackWithCustomer(this, ucid, faqId, id, likeStatus, new RequestCallback<String>() {
            @Override
            public void beginOnNetWork() {
            }

            @Override
            public void succeedOnResult(String result) {
            }

            @Override
            public void failedOnError(int resultCode, String result) {
            }
        });
    }

    /**
     * Rating envelope: msg is empty, and id and service_score are put as JSON numbers while
     * msg_type stays a string. For example, rating 3 for message 42 yields "id":42 and
     * "service_score":3.
     */
    public final void sendEvaluation(String type, int id, int service_score, int msgType){
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject contentObj = new JSONObject();//v
            contentObj.put("ucid", ucid);
            contentObj.put("token", token);
            contentObj.put("time", System.currentTimeMillis() / 1000 + "");
            contentObj.put("msg_type", msgType+"");
            contentObj.put("msg", "");
            contentObj.put("id", id);
            contentObj.put("service_score", service_score);
            jsonObject.put("t", type);
            jsonObject.put("v", contentObj);

            String content = jsonObject.toString();
            // the token is kept out of the log
            contentObj.remove("token");
            LogUtil.i(tag, jsonObject.toString());
            socketService.sendText(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * End-session envelope with type "4" carrying only ucid and token, with no time or msg.
     * MessageReceiver sends it when a type 3 server message arrives.
     */
    public final void sendEndSession() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject contentObj = new JSONObject();//v
            contentObj.put("ucid", ucid);
            contentObj.put("token", token);
            jsonObject.put("t", "4");
            jsonObject.put("v", contentObj);

            String content = jsonObject.toString();
            // the token is kept out of the log
            contentObj.remove("token");
            LogUtil.i(tag, jsonObject.toString());
            socketService.sendText(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The popup and its views are replaced on each showEvaluationPopup call and stay null until
     * the first one.
     */
    public PopupWindow evaluatePopup;
    public TextView starTextView;
    public ImageView star1View;
    public ImageView star2View;
    public ImageView star3View;
    public ImageView star4View;
    public ImageView closeView;//关闭
    public Button confirmButton;

    /**
     * Set together by showEvaluationPopup and read by the confirm branch of onMyClick: the list
     * position, the message id sent as id, and the current rating.
     */
    public int selectedPosition;
    public int pendingServiceId;//接入ID
    public int starRating;

    /**
     * Rating n fills the first n stars with af_star1 and the rest with af_star2, sets a label and
     * stores n. Any other value, such as 0, is treated as 4: all stars are filled and starRating
     * becomes 4.
     */
    public final void setStarRating(int rating){
        if (rating == 1){
            star1View.setBackgroundResource(R.drawable.af_star1);
            star2View.setBackgroundResource(R.drawable.af_star2);
            star3View.setBackgroundResource(R.drawable.af_star2);
            star4View.setBackgroundResource(R.drawable.af_star2);
            starTextView.setText(R.string.af_very_dissatisfied);
            starRating = rating;
        }else if (rating == 2){
            star1View.setBackgroundResource(R.drawable.af_star1);
            star2View.setBackgroundResource(R.drawable.af_star1);
            star3View.setBackgroundResource(R.drawable.af_star2);
            star4View.setBackgroundResource(R.drawable.af_star2);
            starTextView.setText(R.string.af_dissatisfied);
            starRating = rating;
        }else if (rating == 3){
            star1View.setBackgroundResource(R.drawable.af_star1);
            star2View.setBackgroundResource(R.drawable.af_star1);
            star3View.setBackgroundResource(R.drawable.af_star1);
            star4View.setBackgroundResource(R.drawable.af_star2);
            starTextView.setText(R.string.af_satisfied);
            starRating = rating;
        }else if (rating == 4){
            star1View.setBackgroundResource(R.drawable.af_star1);
            star2View.setBackgroundResource(R.drawable.af_star1);
            star3View.setBackgroundResource(R.drawable.af_star1);
            star4View.setBackgroundResource(R.drawable.af_star1);
            starTextView.setText(R.string.af_very_satisfied);
            starRating = rating;
        }else {
            star1View.setBackgroundResource(R.drawable.af_star1);
            star2View.setBackgroundResource(R.drawable.af_star1);
            star3View.setBackgroundResource(R.drawable.af_star1);
            star4View.setBackgroundResource(R.drawable.af_star1);
            starTextView.setText(R.string.af_very_satisfied);
            starRating = 4;
        }
    }

    public final void showEvaluationPopup(int pos){
        // Inflated fresh each time, then shown full-screen and focusable, with its views wired to
        // onMyClick.
        View contentView = LayoutInflater.from(this).inflate(R.layout.evaluation_popuplayout, null);

        evaluatePopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        evaluatePopup.setContentView(contentView);

        starTextView = contentView.findViewById(R.id.star_text);
        star1View = contentView.findViewById(R.id.img_xing1);
        star2View = contentView.findViewById(R.id.img_xing2);
        star3View = contentView.findViewById(R.id.img_xing3);
        star4View = contentView.findViewById(R.id.img_xing4);
        closeView = contentView.findViewById(R.id.af_back_x);
        confirmButton = contentView.findViewById(R.id.bt_star);

        star1View.setOnClickListener(this);
        star2View.setOnClickListener(this);
        star3View.setOnClickListener(this);
        star4View.setOnClickListener(this);
        closeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_web_scoket_im, null);

        evaluatePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        // The starting rating comes from the entry's serviceScore passed through setStarRating, so
        // a stored score outside 1 to 4 opens the popup at 4.
        pendingServiceId = messageList.get(pos).getValue().getId();
        starRating = messageList.get(pos).getValue().getServiceScore();
        setStarRating(starRating);
        // Kept so that confirm writes the score back to the same entry.
        selectedPosition = pos;
    }
}
