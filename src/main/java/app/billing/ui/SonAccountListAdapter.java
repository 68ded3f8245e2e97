/*
 * Lists sub-accounts with a radio button that marks the one whose name matches the current user's
 * sub nickname, plus a status label and an id line built from a string-resource format. Views and
 * resources are looked up by name through ResourceUtil and the activity's findViewByName.
 * addAccount appends to the shared list, and the list redraws only after notifyDataSetChanged is
 * called.
 */
package app.billing.ui;

import app.pay.model.UserAccount;
import app.pay.util.ResourceUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.SonAccountActivity;

import java.util.List;

public class SonAccountListAdapter extends BaseAdapter {

    public List<UserAccount> accounts;
    public SonAccountActivity activity;

    public SonAccountListAdapter(SonAccountActivity activity, List<UserAccount> accounts) {
        this.activity = activity;
        this.accounts = accounts;
    }

    /**
     * Requires a non-null list. The new account appears only after the caller notifies the adapter
     * of the change.
     */
    public void addAccount(UserAccount account) {
        accounts.add(account);
    }

    @Override
    public int getCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final UserAccount account = accounts.get(i);
        SonAccountViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutResource(activity, "item_son_account"), viewGroup, false);
            holder = new SonAccountViewHolder();
            holder.accountIdText = (TextView) activity.findViewByName(view, "tv_son_account_id");
            holder.accountNoText = (TextView) activity.findViewByName(view, "tv_son_account_no");
            holder.statusText = (TextView) activity.findViewByName(view, "tv_last_status");
            holder.changeRadio = (RadioButton) activity.findViewByName(view, "rb_change");
            view.setTag(holder);
        } else {
            holder = (SonAccountViewHolder)view.getTag();
        }

        // The checked state is set both ways, so a recycled row does not keep a tick from another
        // account.
        if (account.getName().equals(ZenvoNoPaySDK.getInstance().getUser().getSubNickname())) {
            holder.changeRadio.setChecked(true);
        } else {
            holder.changeRadio.setChecked(false);
        }
        holder.accountNoText.setText(account.getName());
        // Status 1 shows frozen and disables the radio so it cannot be chosen. Status 2 shows not
        // activated, and any other value shows normal; both leave the radio selectable.
        if (account.getStatus() == 1) {
            holder.statusText.setText(ZenvoNoPaySDK.getStringResource("af_frost")); // 冻结
            holder.changeRadio.setEnabled(false);

        } else if (account.getStatus() == 2) {
            holder.statusText.setText(ZenvoNoPaySDK.getStringResource("af_unused")); // 未激活
            holder.changeRadio.setEnabled(true);
        } else {
            holder.statusText.setText(ZenvoNoPaySDK.getStringResource("af_normal")); // 正常
            holder.changeRadio.setEnabled(true);
        }
        // The format string comes from a name-based resource lookup and receives the account id as
        // its one argument.
        String sonAccountIdFormat = activity.getResources().getString(ResourceUtil.getStringResource(activity, "son_account_id"));
        holder.accountIdText.setText(String.format(sonAccountIdFormat, account.getId()));
        return view;
    }

    @Override
    public UserAccount getItem(int i) {
        // Returns null when there is no list.
        return accounts == null ? null : accounts.get(i);
    }

    public static class SonAccountViewHolder {
        public TextView accountIdText;
        public TextView accountNoText;
        public TextView statusText;
        public RadioButton changeRadio;
    }
}
