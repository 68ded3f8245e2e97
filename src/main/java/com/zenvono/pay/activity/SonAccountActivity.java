/*
 * Lists the signed-in user's sub-accounts and lets the user create one, switch to one, or log out.
 * onCreateView builds the list, an adapter over the accounts list and two footer views, then calls
 * loadSonAccounts, whose callback fills the adapter, stores the server's allowed count in
 * SDKConfig and moves the EmptyView through its start, fail, no-data and success states. Creating
 * an account appends through the same adapter and compares the list size with that stored limit.
 * Item and button clicks lead to a confirm dialog that either logs out or stores the chosen id on
 * the session, finishes all BaseActivity screens and notifies the SDK listener.
 */
package com.zenvono.pay.activity;

import app.util.DeviceInfo;
import app.billing.ui.SonAccountListAdapter;
import app.ui.dialog.CommonDialog;
import app.pay.model.UserAccount;
import app.pay.model.UserInfo;
import app.pay.util.AppUtil;
import app.pay.util.ResourceUtil;
import app.callback.DialogListener;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buttons and the footer image register this activity as their click listener, and onMyClick tells
 * them apart by reference identity.
 */
public class SonAccountActivity extends BaseActivity implements EmptyView.NetErrorClickListener, AdapterView.OnItemClickListener {

    public ListView accountList;
    public EmptyView emptyView;
    public SonAccountListAdapter adapter;
    /**
     * Handed to the adapter at construction; its size is compared with SDKConfig.getAllowSubNum()
     * to decide whether the create footer is shown.
     */
    public List<UserAccount> accounts;
    public LinearLayout footerView;
    public ImageView footerImage;
    public Button createButton;
    public Button logoutButton;
    /**
     * Used to skip the sub-account matching the session's sub nickname and to carry the chosen
     * switch id.
     */
    public UserInfo userSession;

    public SonAccountActivity() {
        // Read once when the activity object is constructed, before onCreate runs.
        userSession = ZenvoNoPaySDK.getInstance().getUser();
    }

    @Override
    public String getAnfanTitle() {
        return ZenvoNoPaySDK.getStringResource("anfan_change_account");
    }

    @Override
    public View onCreateView() {
        View contentView = getLayoutInflater().inflate(ResourceUtil.getLayoutResource(this,"activity_son_account"), null);
        accountList = contentView.findViewById(ResourceUtil.getIdResource(this,"anfan_list"));
        emptyView = contentView.findViewById(ResourceUtil.getIdResource(this,"empty"));
        emptyView.setEmptyText(ZenvoNoPaySDK.getStringResource("af_sub_id"));
        emptyView.setNetErrorListener(this);
        accounts = new ArrayList<UserAccount>();
        adapter = new SonAccountListAdapter(this, accounts);
        accountList.setAdapter(adapter);
        // Inflated against the list with attachToRoot false, so it is not shown until the load
        // callback adds it as a footer.
        footerView = (LinearLayout) getLayoutInflater().inflate(ResourceUtil.getLayoutResource(this,"item_son_account_footer"), accountList, false);
        createButton = footerView.findViewById(ResourceUtil.getIdResource(this,"btn_create_son_account"));
        logoutButton = findViewByName(contentView,"btn_logout_traffic");
        createButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        accountList.setOnItemClickListener(this);
        // Only added to the list later if the package check in the load callback fails.
        footerImage = (ImageView) getLayoutInflater().inflate(ResourceUtil.getLayoutResource(this,"footer_son_account"), accountList, false);
        footerImage.setOnClickListener(this);
        // Runs after every field above is assigned, because the response callbacks use emptyView,
        // adapter, accountList and both footers.
        loadSonAccounts();
        return contentView;
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerBackgroundWhite();
    }

    public void loadSonAccounts() {
        ClientApi.getAccountApi().listSubAccounts(this, new UserResponse(this) {
            @Override
            public void beginOnNetWork() {
                emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_START);
            }

            @Override
            public void failedOnError(int statusCode, String response) {
                emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_FAIL);
            }

            @Override
            public void succeedOnResponse(int statusCode, String response) {
                // Status 1 is handled as success; any other code shows the fail state, from which
                // the user can retry through onNetErrorClick.
                if (statusCode == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The limit is stored before the array is read, so the footer check below
                        // uses this response's value; a missing key throws and lands in the catch.
                        SDKConfig.updateAllowSubNum(jsonObject.getInt("allow_num"));
                        JSONArray array = jsonObject.getJSONArray("data");
                        // getJSONArray throws on a missing key rather than returning null; an
                        // empty array shows the no-data state and adds no footers.
                        if(array!=null&&array.length()>0){
                            for (int i = 0; i < array.length(); i++) {
                                // Entries that parse to null are skipped, so the list can end up
                                // shorter than the array.
                                UserAccount account = UserAccount.parse(array.getJSONObject(i));
                                if (account != null) {
                                    adapter.addAccount(account);
                                }
                            }
                            // With allow_num 3 and two parsed accounts, 2 < 3 adds the create
                            // footer as a non-selectable row; with three accounts it is left out.
                            if(accounts.size()<SDKConfig.getAllowSubNum()){
                                accountList.addFooterView(footerView, null, false);
                            }
                            // The image footer is added only when the package com.game.alarm is
                            // not installed; tapping it opens the download URL.
                            if (!DeviceInfo.isPackageInstalled(getActivity(), "com.game.alarm")) {
                                accountList.addFooterView(footerImage);
                            }
                            adapter.notifyDataSetChanged();
                            //最后将更新emptyview
                            emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_SUCCESS);
                        } else {
                            emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_NO_DATA);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error is shown as the fail state; the message text is not used
                        // by that handler.
                        failedOnError(statusCode, "Json" + ZenvoNoPaySDK.getStringResource("af_parse_exception"));
                    }
                } else {
                    emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_FAIL);
                }
            }
        });
    }

    @Override
    public void onNetErrorClick(View v) {
        // The state is set right away; beginOnNetWork sets it again once the request begins.
        emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_START);
        loadSonAccounts();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the account count are footer rows; with two accounts, position 2 is
        // the first footer and is ignored.
        if (position > accounts.size() - 1) return;
        UserAccount account = adapter.getItem(position);
        // The account whose name equals the session's sub nickname is not offered for switching.
        if (account.getName().equals(userSession.getSubNickname())) {
            return;
        }
        // Accounts with status 1 are not switchable either.
        if (account.getStatus() == 1) {
            return;
        }
        switchAccount(account.getId());

    }

    @Override
    public void onMyClick(View v) {
        if (v == createButton) {
            createSonAccount();
        } else if (v == logoutButton) {
            showLogoutDialog();
        } else if (v == footerImage) {
            AppUtil.openUrl(this, SDKConfig.getAfDownloadUrl());
        }
    }

    /**
     * The begin and failure handlers are empty, so this request shows no progress or failure UI of
     * its own.
     */
    public final void createSonAccount() {
        ClientApi.getAccountApi().createSubAccount(SonAccountActivity.this, new UserResponse(this) {
            @Override
            public void beginOnNetWork() {

            }

            @Override
            public void failedOnError(int statusCode, String response) {

            }

            @Override
            public void succeedOnResponse(int statusCode, String response) {
                if (statusCode == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The whole response object is parsed as one account, unlike the list
                        // response that carries a data array.
                        UserAccount account = UserAccount.parse(jsonObject);
                        if (account != null) {
                            adapter.addAccount(account);
                            adapter.notifyDataSetChanged();
                            // Uses equality, so with a limit of 3 the create footer is removed
                            // exactly when the third account arrives.
                            if(accounts.size()==SDKConfig.getAllowSubNum()){
                                accountList.removeFooterView(footerView);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Since failedOnError is empty here, a parse error is only printed.
                        failedOnError(statusCode, "Json" + ZenvoNoPaySDK.getStringResource("af_parse_exception"));
                    }
                } else {
                    // For a non-1 status the raw response text is shown as the toast.
                    showShortToast(response);
                }
            }
        });
    }

    public void showLogoutDialog() {
        // Second label is the affirm button; only affirming calls the SDK logout.
        final CommonDialog dialog = new CommonDialog(getActivity(), null, ZenvoNoPaySDK.getStringResource("af_cancel"), ZenvoNoPaySDK.getStringResource("af_affirm"));
        dialog.setMessage(getString("son_account_exit"));
        DialogListener mListener = new DialogListener() {
            @Override
            public void OnAffirmListener() {
                dialog.dismiss();
                ZenvoNoPaySDK.getInstance().logout(getActivity());
            }

            @Override
            public void OnCancelListener() {
                dialog.dismiss();
            }
        };
        dialog.setListener(mListener);
        // If the activity is not available the dialog is built but never shown.
        if (getActivity().activityIsAvailable()) {
            dialog.show();
        }
    }

    public void switchAccount(final String subId) {

        // Dismissing on either button; affirming carries out the switch for the captured subId.
        final CommonDialog dialog = new CommonDialog(getActivity(), null, ZenvoNoPaySDK.getStringResource("af_no"), ZenvoNoPaySDK.getStringResource("af_yes"));
        dialog.setMessage(getString("son_account_change_hint"));
        DialogListener mListener = new DialogListener() {
            @Override
            public void OnAffirmListener() {
                dialog.dismiss();
                // The id is stored on the session before all screens are finished and before the
                // SDK listener's onChangeUser is called, so the listener sees it.
                userSession.setSwitchSubId(subId);
                BaseActivity.finishAll();
                if(ZenvoNoPaySDK.getInstance().getListener()!=null){
                    ZenvoNoPaySDK.getInstance().getListener().onChangeUser();
                }
            }

            @Override
            public void OnCancelListener() {
                dialog.dismiss();
            }
        };
        dialog.setListener(mListener);
        if (getActivity().activityIsAvailable()) {
            dialog.show();
        }
    }
}
