/*
 * Shows the questions of one FAQ directory. loadDetails reads the directory id from the "position"
 * extra written by ProblemFirstActivity and requests the second-level list with the user's uid. On
 * a response code of 1 it fills the RecyclerView through a QuestionDetailsAdapter. Tapping a row
 * passes that question's qid to QuestionAnswerActivity under the same extra name. The request
 * callbacks show and hide the loading dialog, and the human-services row, hidden when the stored
 * fee flag is "0", opens WebScoketIMActivity.
 */
package com.zenvono.pay.activity;

import app.pay.model.QuestionListResponse;
import app.pay.model.UserInfo;
import app.ui.widget.LoadingDialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.R;
import com.zenvono.pay.adapter.QuestionDetailsAdapter;

/**
 * <p>
 * 简单描述：问题详情
 */

public class QuestionDetailsActivity extends BaseActivity {

    /**
     * Holds the parsed list so the click listener can read the qid of the tapped row after the
     * response has arrived.
     */
    public QuestionListResponse detailsData;
    public RecyclerView recyclerView;
    public QuestionDetailsAdapter adapter;
    public RelativeLayout backLayout;
    public LinearLayout humanServicesLayout;
    public LoadingDialog loadingDialog;
    /**
     * The extra is named "position" but holds the directory's id as a string. It is null if the
     * extra is missing.
     */
    public String directoryId = "";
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
     * Must run before loadDetails, because the request callbacks use loadingDialog and
     * recyclerView, which are assigned here.
     */
    public final void initView() {
        setContentView(inflateViewByXML("activity_question_details"));
        backLayout = findViewById(R.id.back_img);
        humanServicesLayout = findViewById(R.id.ll_human_services);
        recyclerView = findViewById(R.id.rv_human_services);
        backLayout.setOnClickListener(this);
        humanServicesLayout.setOnClickListener(this);
        // The human-services row is hidden only when the stored "fee" value is exactly "0". An
        // absent value reads as "" and keeps the row visible.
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
        loadDetails();
    }

    @Override
    public void onMyClick(View view) {
        if (view == backLayout) {
            finish();
        } else if (view == humanServicesLayout) {
            startActivity(new Intent(this, WebScoketIMActivity.class));
        }
    }

    public final void loadDetails() {
        // The uid is taken only when the SDK has a user; otherwise the request goes out with the
        // empty default.
        if (ZenvoNoPaySDK.getInstance().getUser() != null) {
            UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUser();
            userId = userInfo.getUid();
        }
        directoryId = getIntent().getStringExtra("position");
        ClientApi.getFaqMessageApi().getFaqSecondList(this, userId, directoryId ,new RequestCallback<String>() {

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
                detailsData = QuestionListResponse.parse(content);
                if (detailsData != null) {
                    // The list is built only for a code of 1. A null parse or any other code
                    // leaves it empty after the dialog has been dismissed.
                    if (detailsData.getCode() == 1) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(QuestionDetailsActivity.this, RecyclerView.VERTICAL, false));
                        adapter = new QuestionDetailsAdapter(QuestionDetailsActivity.this, detailsData);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new QuestionDetailsAdapter.QuestionDetailsItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent questionAnswerIntent = new Intent(QuestionDetailsActivity.this, QuestionAnswerActivity.class);
                                // The qid is appended to "" to make a String, and
                                // QuestionAnswerActivity reads it back with getStringExtra under
                                // the same key.
                                questionAnswerIntent.putExtra("position", detailsData.getData().get(position).getQid() + "");
                                startActivity(questionAnswerIntent);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void showLoading() {
        // The dialog is shown only while the activity is still available, so a late callback does
        // not show it on a finished page.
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
}
