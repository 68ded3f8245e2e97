/*
 * Shows the top level of a help-center FAQ. onCreate builds the view and then calls loadProblems,
 * which requests the first-level list from the FAQ API with the current user's uid, or with an
 * empty id when no user is set. The request callbacks show and hide a loading dialog. On a
 * response code of 1 the list fills the RecyclerView through a ProblemFirstAdapter. Tapping an
 * entry opens QuestionDetailsActivity with that entry's id, and the human-services row, unless the
 * stored fee flag hides it, opens WebScoketIMActivity.
 */
package com.zenvono.pay.activity;

import app.pay.model.DirectoryResponse;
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
import com.zenvono.pay.adapter.ProblemFirstAdapter;

/**
 * <p>
 * 简单描述：帮助中心
 */

public class ProblemFirstActivity extends BaseActivity {

    /**
     * Holds the parsed first-level list so the item click listener can look up the id of the
     * tapped row after the response has arrived.
     */
    public DirectoryResponse problemData;
    public RecyclerView humanServicesList;
    public ProblemFirstAdapter adapter;
    public RelativeLayout backLayout;
    public LinearLayout humanServicesLayout;
    public LoadingDialog loadingDialog;
    /**
     * Stays empty when no user is logged in, so the request is then sent with an empty uid.
     */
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
     * Must run before loadProblems, because the request callbacks use loadingDialog and
     * humanServicesList, which are assigned here.
     */
    public final void initView() {
        setContentView(inflateViewByXML("activity_problem_first"));
        backLayout = findViewById(R.id.back_img);
        humanServicesLayout = findViewById(R.id.ll_human_services);
        humanServicesList = findViewById(R.id.rv_human_services);
        backLayout.setOnClickListener(this);
        humanServicesLayout.setOnClickListener(this);
        // The human-services row is hidden only when the stored "fee" value is exactly "0". A
        // missing value reads as "", so the row stays visible.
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
        loadProblems();
    }

    @Override
    public void onMyClick(View view) {
        if (view == backLayout) {
            finish();
        } else if (view == humanServicesLayout) {
            startActivity(new Intent(this, WebScoketIMActivity.class));
        }
    }

    public final void loadProblems() {
        // The uid is read only when the SDK has a user; otherwise userId keeps its previous value.
        if (ZenvoNoPaySDK.getInstance().getUser() != null) {
            UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUser();
            userId = userInfo.getUid();
        }
        ClientApi.getFaqMessageApi().getFaqOneList(this, userId,new RequestCallback<String>() {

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
                // Nothing is listed when parsing returns null or the code is not 1, and the
                // loading dialog has already been dismissed in either case.
                problemData = DirectoryResponse.parse(content);
                if (problemData != null) {
                    if (problemData.getCode() == 1) {
                        humanServicesList.setLayoutManager(new LinearLayoutManager(ProblemFirstActivity.this, RecyclerView.VERTICAL, false));
                        adapter = new ProblemFirstAdapter(ProblemFirstActivity.this, problemData);
                        humanServicesList.setAdapter(adapter);
                        adapter.setOnItemClickListener(new ProblemFirstAdapter.ProblemFirstItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent questionAnswerIntent = new Intent(ProblemFirstActivity.this, QuestionDetailsActivity.class);
                                // The extra named "position" carries the item's id as a string,
                                // not its list index. QuestionDetailsActivity reads it back as its
                                // directory id.
                                questionAnswerIntent.putExtra("position", problemData.getData().get(position).getId() + "");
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
        // The dialog is shown only while the activity is still available, so a callback that
        // arrives after the page has closed does not open a window on a finished activity.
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
