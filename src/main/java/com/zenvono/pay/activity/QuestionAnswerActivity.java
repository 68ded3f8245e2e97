/*
 * Shows the answer to one FAQ question. loadAnswer reads the question id from the "position" extra
 * and fetches the answer's content with the user's uid. It then sets the title and lists the
 * content blocks through a QuestionAnswerAdapter, and tapping an image block opens
 * TaskBigImgActivity. Back does not close the page directly: showSolvedDialog asks whether the
 * problem was solved and sends the choice through sendFeedback, reusing the userId and questionId
 * from the load. It then either opens WebScoketIMActivity or finishes. The human-services row,
 * hidden when the stored fee flag is "0", opens the chat and closes this page.
 */
package com.zenvono.pay.activity;

import app.ui.dialog.CommonDialog;
import app.callback.DialogListener;
import app.pay.model.ContentResponse;
import app.pay.model.UserInfo;
import app.ui.widget.LoadingDialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.R;
import com.zenvono.pay.adapter.QuestionAnswerAdapter;

import java.util.ArrayList;

/**
 * <p>
 * 简单描述：问题解答页面
 */

public class QuestionAnswerActivity extends BaseActivity {

    /**
     * Kept in a field so the item click listener can read the type and value of the tapped content
     * block.
     */
    public ContentResponse answerData;
    public RecyclerView recyclerView;
    public QuestionAnswerAdapter adapter;
    public RelativeLayout backLayout;
    public TextView titleView;
    public LinearLayout humanServicesLayout;
    public LoadingDialog loadingDialog;
    /**
     * Set in loadAnswer and reused by sendFeedback, so the feedback refers to the same question
     * whose answer was loaded.
     */
    public String questionId = "";
    public String userId = "";
    @Override
    public View onCreateView() {
        return null;
    }

    @Override
    public String getAnfanTitle() {
        return null;
    }

    /**
     * Must run before loadAnswer, because the callbacks use titleView, recyclerView and
     * loadingDialog, which are assigned here.
     */
    public final void initView() {
        setContentView(inflateViewByXML("activity_question_answer"));
        backLayout = findViewById(R.id.back_img);
        titleView = findViewById(R.id.tv_title);
        humanServicesLayout = findViewById(R.id.ll_human_services);
        recyclerView = findViewById(R.id.rv_human_services);
        backLayout.setOnClickListener(this);
        humanServicesLayout.setOnClickListener(this);

        // The human-services row is hidden only when the stored "fee" value equals "0". A missing
        // value reads as "" and leaves the row visible.
        SharedPreferences sharedPreferences = getSharedPreferences("anfengws",  Context.MODE_PRIVATE);
        String fee = sharedPreferences.getString("fee", "");
        if (fee.equals("0")) {
            humanServicesLayout.setVisibility(View.GONE);
        } else {
            humanServicesLayout.setVisibility(View.VISIBLE);
        }

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadAnswer();
    }

    @Override
    public void onMyClick(View view) {
        if (view == backLayout) {
            // Back opens the solved-or-not dialog instead of finishing, so leaving the page
            // depends on which dialog button is pressed.
            showSolvedDialog();
        } else if (view == humanServicesLayout) {
            startActivity(new Intent(this, WebScoketIMActivity.class));
            // The page finishes right after starting the chat, so returning from the chat skips
            // this answer page.
            finish();
        }
    }

    public final void loadAnswer() {
        if (ZenvoNoPaySDK.getInstance().getUser() != null) {
            UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUser();
            userId = userInfo.getUid();
        }
        // Holds the qid that QuestionDetailsActivity put under this extra. If the extra is absent,
        // null is passed on to the request as is.
        questionId = getIntent().getStringExtra("position");
        ClientApi.getFaqMessageApi().getFaqInfo(this, userId, questionId, new RequestCallback<String>() {

            @Override
            public void beginOnNetWork() {
                showLoading();
            }

            @Override
            public void failedOnError(int code, String message) {
                dismissLoading();
            }

            @Override
            public void succeedOnResult(String content) {
                dismissLoading();
                answerData = ContentResponse.parse(content);
                if (answerData != null) {
                    // Only a code of 1 fills the title and list. Any other code, or a null parse,
                    // leaves the page empty after the dialog is dismissed.
                    if (answerData.getCode() == 1) {
                        titleView.setText(answerData.getData().getTitle());
                        recyclerView.setLayoutManager(new LinearLayoutManager(QuestionAnswerActivity.this, RecyclerView.VERTICAL, false));
                        adapter = new QuestionAnswerAdapter(QuestionAnswerActivity.this, answerData);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new QuestionAnswerAdapter.QuestionAnswerItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                String type = answerData.getData().getContent().get(position).getType();
                                // Only blocks whose type is exactly "img" respond to taps. The
                                // viewer takes a list under "paths", so a one-element list holding
                                // this block's value is sent.
                                if (type.equals("img")) {
                                    ArrayList<String> pathList = new ArrayList<>();
                                    pathList.add(answerData.getData().getContent().get(position).getValue());
                                    Intent intent = new Intent(QuestionAnswerActivity.this, TaskBigImgActivity.class);
                                    intent.putStringArrayListExtra("paths", pathList);
                                    startActivity(intent);
                                }

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void showLoading() {
        if (activityIsAvailable()){
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void dismissLoading() {
        if (activityIsAvailable()){
            if (loadingDialog.isShowing()) {

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }
    }
    /**
     * The dialog has no title. The cancel button ("af_no") means unsolved: it sends "0" and opens
     * the human chat. The affirm button ("af_yes") sends "1" and only finishes. Both buttons
     * dismiss the dialog first.
     */
    public void showSolvedDialog() {
        final CommonDialog dialog = new CommonDialog(getActivity(),
                null, ZenvoNoPaySDK.getStringResource("af_no"),
                ZenvoNoPaySDK.getStringResource("af_yes"));
        dialog.setMessage(getString("solve_your_problem"));
        dialog.setListener(new DialogListener() {
            @Override
            public void OnCancelListener() {
                dialog.dismiss();
                // The feedback request starts before the page finishes, and its callbacks do
                // nothing, so neither success nor failure is shown to the user.
                sendFeedback("0");
                Intent intent = new Intent(QuestionAnswerActivity.this, WebScoketIMActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void OnAffirmListener() {
                dialog.dismiss();
                sendFeedback("1");
                finish();
            }
        });
        // The dialog is shown only while the activity is still available.
        if (getActivity().activityIsAvailable())
            dialog.show();
    }

    /**
     * info is "0" or "1" from showSolvedDialog. Every callback is empty, so this is a one-way
     * report with no loading state.
     */
    public final void sendFeedback(String info) {
        ClientApi.getFaqMessageApi().submitFeedback(this, userId,questionId, info, new RequestCallback<String>() {

            @Override
            public void beginOnNetWork() {}

            @Override
            public void failedOnError(int code, String message) {}

            @Override
            public void succeedOnResult(String content) {}
        });
    }
}
