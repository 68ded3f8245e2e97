/*
 * Lists saved accounts as ClearTextView rows, letting the user pick a row or delete its account
 * via the right-hand icon. setAccountData must run first: it builds the adapter over mUsers, so
 * the adapter's items and mUsers are one list and each removal shows in both. Deleting asks in a
 * CommonDialog, then removes the row, deletes the user through UserDao and calls the delete or the
 * data-empty listener. refreshUserData removes a user from the same list without asking.
 */
package com.zenvono.pay.view;

import app.pay.model.UserInfo;
import app.userdb.UserDao;
import app.ui.dialog.CommonDialog;
import app.callback.DialogListener;
import app.pay.util.DensityUtil;
import app.pay.util.ResourceUtil;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountListView extends ListView {
    public Context mContext;
    /**
     * Shared with the adapter; this class only changes it in place, so the adapter keeps seeing
     * the current contents.
     */
    public List<UserInfo> mUsers = new ArrayList<UserInfo>();
    private OnDataEmptyListener listener; //数据为空监听器
    private OnDeleteListener onDeleteListener;//删除用户监听器

    public static final String TAG = "AccountListView";

    /**
     * Left padding in pixels for each row; the other three sides get a fixed 10dp.
     */
    public int mLeftPadding;

    public interface OnItemClickListener {
        public void onItemClick(UserInfo bean);
    }

    public OnItemClickListener mOnItemClickListener;

    public interface OnDataEmptyListener {
        void onDataEmpty();
    }

    public interface OnDeleteListener {
        void onDelete(List<UserInfo> data, UserInfo user);
    }


    public AccountListView(Context context) {
        super(context);
        this.mContext = context;
    }

    public AccountListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * 添加用户和数据
     *
     * @param leftPadding 添加到左边边距像素
     */
    public void setAccountData(List<UserInfo> data, int leftPadding) {

        // Creating the adapter first means mAdapter is set before notifyDataSetChanged and the row
        // callbacks use it.
        init();
        this.mLeftPadding = leftPadding;
        mUsers.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    private void init() {
        mAdapter = new AccountAdapter(mUsers);
        setAdapter(mAdapter);
    }

    /**
     * 创建的adapter
     */
    public AccountAdapter mAdapter;

    public class AccountAdapter extends BaseAdapter {
        public List<UserInfo> items;

        public AccountAdapter(List<UserInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public UserInfo getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            // Reuses a recycled row when given one; the item_account layout's root must be a
            // ClearTextView or the cast below fails.
            if (itemView == null) {
                itemView = View.inflate(mContext, ResourceUtil.getLayoutResource(mContext, "item_account"), null);
            }

            int defaultDis = DensityUtil.dipToPx(mContext, 10);
            final ClearTextView tvItem = (ClearTextView) itemView;
            tvItem.setPadding(mLeftPadding, defaultDis, defaultDis, defaultDis);
            UserInfo userInfo = getItem(position);
            if (!TextUtils.isEmpty(userInfo.getSubNickname())) {
                tvItem.setText(userInfo.getSubNickname());
            } else {
                tvItem.setText(userInfo.getUsername());
            }

            itemView.setBackgroundColor(Color.parseColor("#e2c89b"));
            // One callback covers both taps: true means the icon area, false the rest of the row.
            // The row path calls this class's own OnItemClickListener, whose setter is an
            // overload, not the AdapterView one.
            tvItem.setOnClearClickListener(new ClearTextView.OnClearTextViewClickListener() {
                @Override
                public void onClearClick(boolean clearClick) {
                    if (clearClick) { //点击了右侧的按钮
                        final CommonDialog dialog = new CommonDialog(mContext,
                                null, null, ZenvoNoPaySDK.getStringResource("af_delete"));
                        dialog.setMessage(buildAlertMsg(items.get(position)));
                        dialog.setListener(new DialogListener() {
                            @Override
                            public void OnAffirmListener() {
                                // position was captured when the row was bound; for rows a, b, c,
                                // deleting position 1 removes b and moves c to 1, and
                                // notifyDataSetChanged rebinds so each row's listener gets its new
                                // position.
                                UserInfo bean = items.remove(position);
                                String uid = bean.getUid();
                                String username = bean.getUsername();
                                UserDao.getInstance(mContext).deleteUser(uid, username);
                                LogUtil.e(TAG, "点击删除了" + uid);
                                mAdapter.notifyDataSetChanged();
                                // Each confirmed deletion calls at most one listener: onDelete
                                // with the remaining users while some are left, or onDataEmpty
                                // once the last is gone.
                                if (!items.isEmpty() && onDeleteListener != null) { //列表不为空时，回调删除
                                    onDeleteListener.onDelete(items, bean);
                                }
                                if (items.isEmpty()) { //数据为空时，回调
                                    if (listener != null) {
                                        listener.onDataEmpty();

                                    }
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void OnCancelListener() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else { //点击了行
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(mUsers.get(position));
                        }
                    }
                }

            }
            );

            return itemView;
        }
    }

    /**
     * 设置弹出对话框提醒文字
     */
    private  Spanned buildAlertMsg(UserInfo userInfo) {

        // The message is the gray tip, the name in red, then a gray question mark, parsed with
        // Html.fromHtml; the name follows the same sub-nickname-else-username rule as the rows.
        String userStr = TextUtils.isEmpty(userInfo.getSubNickname()) ?  userInfo.getUsername() : userInfo.getSubNickname();
        String redText = "<font color=\"#ff3600\">" + userStr + "</font>";
        String grayText = "<font color=\"#999999\">" + ZenvoNoPaySDK.getStringResource("af_delete_account_tip") + "</font>";


        String grayText2 = "<font color=\"#999999\">？</font>";
        return Html.fromHtml(grayText + redText + grayText2);
    }

    public OnDataEmptyListener getListener() {
        return listener;
    }

    public void setListener(OnDataEmptyListener listener) {
        this.listener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 刷新用户数据
     */
    public void refreshUserData(String uid) {
        // Removes the first user whose username equals uid; breaking straight after remove keeps
        // the for-each from stepping an iterator over the changed list. The refresh and
        // setCurrentUid call below run whenever the list was non-empty, even if nothing matched.
        if (!mUsers.isEmpty()) { //用户不为空时
            for (UserInfo bean : mUsers) {
                if (bean.getUsername().equals(uid)) {
                    mUsers.remove(bean);
                    break;
                }


            }
            mAdapter.notifyDataSetChanged();
            UserDao.getInstance(mContext).setCurrentUid("");//将当前用户的uid置为空
        }
    }
}
