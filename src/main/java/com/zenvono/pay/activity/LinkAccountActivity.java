/*
 * Shows the current user's account-linking screen, with rows for Facebook, Google, email and LINE,
 * and drives binding for each. On start it inflates the layout and routes every row to onMyClick.
 * It hides the email row and, when Facebook or Google support is configured, fetches each
 * account's bind status from the server to paint the rows. Facebook and Google binding are handed
 * to their own activities under request codes 157 and 156, and their OK results repaint the
 * matching row. LINE login runs from here under request code 1, and its result is bound through
 * bindLine. The update methods keep the shared UserInfo's Facebook and Google flags in step with
 * the rows, and onMyClick reads those flags to block a second bind.
 */
package com.zenvono.pay.activity;

import app.callback.DialogListener;
import app.ui.dialog.CommonDialog;
import app.pay.model.UserInfo;
import app.pay.util.ResourceUtil;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.R;
import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.stats.AdjustStats;
import com.ironsource.mediationsdk.IronSource;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkAccountActivity extends BaseActivity {
    public RelativeLayout facebookLayout, googleLayout, emailLayout, lineLayout;
    public ImageView facebook_img, google_img, line_img, back_img;
    public TextView facebook_tv_bind, google_tv_bind, line_tv_bind,
            facebook_bind_account, gb_bind_account, line_bind_account;
    /**
     * Read once at construction. A null user turns every bind row and the status fetch into
     * no-ops, while the update methods write bound flags into this object.
     */
    public UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUser();
    public ZenvoNoSDKListener listener = ZenvoNoPaySDK.getInstance().getListener();
    /**
     * Set only from the server's binding list; onMyClick uses it to stop LINE login starting
     * again.
     */
    public boolean lineBound = false;

    @Override
    public View onCreateView() {
        return null;
    }

    @Override
    public String getAnfanTitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("LinkAccountActivity", "onCreate");
        initLayout();
    }

    public final void initLayout() {
        // The layout must be inflated before initView looks up its views by id.
        setContentView(inflateViewByXML("activity_link_account"));
        initView();
    }

    public void loadBindStatus() {

        // Without a logged-in user no request is made, and the rows keep their layout defaults.
        if (userInfo == null) {
            return;
        }

        ClientApi.getAccountApi().listBindings(this, new UserResponse(this) {

            @Override
            public void beginOnNetWork() {

            }

            @Override
            public void failedOnError(int errCode, String errMsg) {

                LogUtil.e(TAG, "请求账号绑定状态失败");
            }

            @Override
            public void succeedOnResponse(int resultCode, String response) {
                LogUtil.e(TAG, "请求账号绑定成功" + response);
                // Only resultCode 1 is parsed. The response must hold "facebook", "google" and
                // "line" objects, each with a boolean "is_bind"; any missing key drops into the
                // catch, which only logs.
                if (resultCode == 1) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        JSONObject facebook = jsonObject.getJSONObject("facebook");
                        JSONObject google = jsonObject.getJSONObject("google");
                        JSONObject line = jsonObject.getJSONObject("line");

                        boolean facebookBind = facebook.getBoolean("is_bind");
                        boolean googleBind = google.getBoolean("is_bind");
                        lineBound = line.getBoolean("is_bind");

                        // Repaints each row. The Facebook and Google calls also copy the flag into
                        // userInfo.
                        updateFacebookView(facebookBind);
                        updateGoogleView(googleBind);
                        updateLineView(lineBound);
                    } catch (Exception e) {
                        e.printStackTrace();
                        failedOnError(0, "json解析异常");
                    }

                }
            }

        });
    }

    public final void initView() {

        // Every row, plus the back arrow, sends its clicks to this activity, which dispatches them
        // in onMyClick by comparing the view.
        back_img = findViewById(R.id.back_img);
        facebook_img = findViewById(R.id.fb_img);
        facebook_bind_account = findViewById(R.id.fb_bind_account);
        facebook_tv_bind = findViewById(R.id.fb_tv_bind);
        facebookLayout = findViewById(R.id.fb_bind);

        google_img = findViewById(R.id.gb_img);
        gb_bind_account = findViewById(R.id.gb_bind_account);
        google_tv_bind = findViewById(R.id.gb_tv_bind);
        googleLayout = findViewById(R.id.gb_bind);

        // Only the email row itself is kept in a field, and it is hidden below.
        ImageView email_img = findViewById(R.id.email_img);
        TextView email_bind_account = findViewById(R.id.email_bind_account);
        TextView email_tv_bind = findViewById(R.id.email_tv_bind);
        emailLayout = findViewById(R.id.email_bind);

        line_img = findViewById(R.id.line_img);
        line_bind_account = findViewById(R.id.line_bind_account);
        line_tv_bind = findViewById(R.id.line_tv_bind);
        lineLayout = findViewById(R.id.line_bind);

        back_img.setOnClickListener(this);
        googleLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        lineLayout.setOnClickListener(this);

        emailLayout.setVisibility(View.GONE);
        // The status fetch runs only when Facebook or Google support is configured. Otherwise the
        // rows stay unpainted and lineBound stays false.
        if (SDKConfig.hasFacebookHome() || SDKConfig.isGoogleEnabled()) {
            loadBindStatus();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the LINE login started in startLineLogin. Unlike the codes below, its
        // result is read without checking resultCode.
        if (requestCode == 1) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()) {
                case SUCCESS:
                    // user access token
                    String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                    String lineUserId = result.getLineProfile().getUserId();
                    long accessDateTime = result.getLineCredential().getAccessToken().getEstimatedExpirationTimeMillis();
                    // The email stays empty when LINE returns no ID token; only the user id and
                    // this email are sent to the server.
                    String email = "";
                    if( result.getLineIdToken() != null ) {
                        email = result.getLineIdToken().getEmail();
                    }
                    // The first attempt uses supType "0"; the confirmation dialog retries with
                    // "1".
                    bindLine( lineUserId, email, "0" );

                    LogUtil.i("login", accessDateTime + "...'");
                    break;
                case CANCEL:
                    // A cancelled LINE login is only logged, and no row is repainted.
                    LogUtil.e("ERROR", "LINE Login Canceled by user.");
                    break;
                default:
                    LogUtil.e("ERROR", "Login FAILED!");
                    LogUtil.e("ERROR", result.getErrorData().toString());
            }
        } else {
            // For the Google (156) and Facebook (157) screens, only an OK result whose boolean
            // extra is true repaints that row. Code 155 from the email screen gets no handling
            // here.
            if (resultCode == RESULT_OK) {
                if (requestCode == 156) {
                    boolean isGoogleBind = data.getBooleanExtra(GoogleLoginActivity.GOOGLE_BIND, false);
                    if (isGoogleBind)
                        updateGoogleView(true);

                } else if (requestCode == 157) {
                    boolean isFbBind = data.getBooleanExtra("facebook_bind", false);
                    if (isFbBind)
                        updateFacebookView(true);

                }
            }
        }

    }


    @Override
    public void onMyClick(View v) {

        //绑定fb
        if (facebookLayout == v) {
            // Each bind row needs a logged-in user and is ignored once bound: Facebook and Google
            // check the UserInfo flags, and LINE checks lineBound.
            if (userInfo == null) {
                return;
            }

            if (userInfo.isFacebookBound()) {
                return;
            }

            // The Facebook screen gets its mode through "curType" and reports back under request
            // code 157.
            Intent intent = new Intent(LinkAccountActivity.this, FacebookLoginActivity.class);
            intent.putExtra("curType", "facebook_bind");
            startActivityForResult(intent, 157);


        } else if (googleLayout == v) {
            if (userInfo == null) {
                return;
            }

            if (userInfo.isGoogleBound()) {
                return;
            }
            // Passing GOOGLE_BIND makes GoogleLoginActivity take the bind path, which returns the
            // GOOGLE_BIND extra read under request code 156.
            Intent intent = new Intent(LinkAccountActivity.this, GoogleLoginActivity.class);
            intent.putExtra("curType", GoogleLoginActivity.GOOGLE_BIND);
            startActivityForResult(intent, 156);


        } else if (back_img == v) {
            finish();
        } else if (emailLayout == v) {
            if (userInfo == null) {
                return;
            }
            // The email screen opens without the already-bound check used by the other rows.
            Intent intent = new Intent(LinkAccountActivity.this, EmailBingActivity.class);
            startActivityForResult(intent, 155);
        } else if (lineLayout == v) {
            if (userInfo == null) {
                return;
            }

            if (lineBound) {
                return;
            }
            startLineLogin(v);
        }
    }

    public void startLineLogin(View view) {
        try {
            // Reads the LINE channel id from the manifest meta-data key "channel_id". If it is
            // empty, nothing starts. Otherwise IronSource is initialised with it, and the LINE
            // login screen opens asking only for the profile scope, returning under request code
            // 1.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // If the app has no meta-data bundle, this line throws, and the generic catch below
            // only logs it.
            String channelId = bundle.getString("channel_id");
            if (!TextUtils.isEmpty(channelId)) {
                IronSource.init(this, channelId);

                Intent loginIntent = LineLoginApi.getLoginIntent(
                        view.getContext(),
                        channelId,
                        new LineAuthenticationParams.Builder()
                                .scopes(Arrays.asList(Scope.PROFILE))
                                .build());
                startActivityForResult(loginIntent, 1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.e("ERROR", e.toString());
        }
    }

    public void updateGoogleView(boolean isBind) {
        // Bound paints the row grey with the off icon and shows the bound label; unbound restores
        // the active look. Either way the flag is copied into userInfo, which onMyClick reads to
        // block repeat binds.
        if (isBind) {
            google_tv_bind.setVisibility(View.VISIBLE);
            google_img.setImageResource(ResourceUtil.getDrawableResource(this, "gp_off_icon"));
            googleLayout.setBackground(getResources().getDrawable(ResourceUtil.getDrawableResource(this, "link_btn_bg_off")));
            gb_bind_account.setTextColor(Color.parseColor("#FF666666"));
            userInfo.setGoogleBound(true);
        } else {
            google_tv_bind.setVisibility(View.GONE);
            googleLayout.setBackground(getResources().getDrawable(ResourceUtil.getDrawableResource(this, "link_btn_bg")));
            google_img.setImageResource(ResourceUtil.getDrawableResource(this, "gp_bind"));
            gb_bind_account.setTextColor(Color.parseColor("#FF222222"));
            userInfo.setGoogleBound(false);
        }

    }

    public void showLineLinkTipDialog(
            final String lineUserId,
            final String email,
            final String supType ) {
        // Shown when the server reports the LINE account already linked to another account.
        // Confirming resends with supType "1"; cancelling closes this whole screen.
        LogUtil.d("LinkAccountActivity", "showLinkTipDialog:--");
        final CommonDialog changeDialog = new CommonDialog(getActivity(), null, ZenvoNoPaySDK.getStringResource("af_cancel"),
                ZenvoNoPaySDK.getStringResource("af_affirm"));
        changeDialog.setMessage(getString("link_account_tips"));
        changeDialog.setListener(new DialogListener() {
            @Override
            public void OnAffirmListener() {
                changeDialog.dismiss();
                bindLine( lineUserId, email, "1" );
            }

            @Override
            public void OnCancelListener() {
                changeDialog.dismiss();
                finish();
            }
        });
        if (getActivity().activityIsAvailable()) {
            changeDialog.show();
        }
    }

    public void bindLine( final String lineUserId, final String email, final String supType ) {
        // A failure only hides the loader and logs, so this screen stays open for another try.
        ClientApi.getAccountApi().bindOauth(this, "line", lineUserId, email, supType, new UserResponse(this) {

            @Override
            public void beginOnNetWork() {
                showLoading();
            }

            @Override
            public void failedOnError(int errCode, String errMsg) {
                LogUtil.e(TAG, "errMsg:" + errMsg);
                dismissLoading();
            }

            @Override
            public void succeedOnResponse(int resultCode, String response) {
                dismissLoading();
                LogUtil.e(TAG, "response:" + response);
                if (resultCode == 1) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);

                        if (jsonObject.has("result")) {
                            boolean result = jsonObject.getBoolean("result");
                            // True repaints the LINE row, notifies the host and reports an Adjust
                            // click event. False means the LINE account is linked to another
                            // account, so the user is asked to confirm a rebind.
                            if (result) {
                                updateLineView(true);
                                if( listener != null ) {
                                    listener.onBindAccountSuccess( "line" );
                                }

                                //点击button上报
                                AdjustStats.getInstance().clickScdekn59();
                            } else {
                                // line账号以被其他账号绑定
                                showLineLinkTipDialog( lineUserId, email, supType );
                            }
                        } else {
                            // A response without "result" goes through failedOnError, which only
                            // logs. A JSON parse error is only printed.
                            failedOnError(resultCode, response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A code other than 1 shows the raw response as a toast, and the screen stays
                    // open.
                    showShortToast(response);
                }
            }
        });
    }

    public void updateLineView(boolean isBind) {
        // Repaints only the LINE row. Unlike the Facebook and Google versions, it writes nothing
        // into userInfo.
        if (isBind) {
            line_tv_bind.setVisibility(View.VISIBLE);
            line_img.setImageResource(ResourceUtil.getDrawableResource(this, "btn_disable"));
            lineLayout.setBackground(getResources().getDrawable(ResourceUtil.getDrawableResource(this, "link_btn_bg_off")));
            line_bind_account.setTextColor(Color.parseColor("#FF666666"));
        } else {
            line_tv_bind.setVisibility(View.GONE);
            lineLayout.setBackground(getResources().getDrawable(ResourceUtil.getDrawableResource(this, "link_btn_bg")));
            line_img.setImageResource(ResourceUtil.getDrawableResource(this, "btn_base"));
            line_bind_account.setTextColor(Color.parseColor("#FF222222"));
        }

    }

    public void updateFacebookView(boolean isBind) {
        // Same repaint as updateGoogleView, for the Facebook row, copying the flag through
        // setFacebookBound.
        if (isBind) {
            facebook_tv_bind.setVisibility(View.VISIBLE);
            facebook_img.setImageResource(ResourceUtil.getDrawableResource(this, "fb_off_icon"));
            facebookLayout.setBackground(getResources().getDrawable(ResourceUtil.getDrawableResource(this, "link_btn_bg_off")));
            facebook_bind_account.setTextColor(Color.parseColor("#FF666666"));
            userInfo.setFacebookBound(true);
        } else {
            facebook_tv_bind.setVisibility(View.GONE);
            facebookLayout.setBackground(getResources().getDrawable(ResourceUtil.getDrawableResource(this, "link_btn_bg")));
            facebook_img.setImageResource(ResourceUtil.getDrawableResource(this, "fb_bind"));
            facebook_bind_account.setTextColor(Color.parseColor("#FF222222"));
            userInfo.setFacebookBound(false);
        }
    }

}
