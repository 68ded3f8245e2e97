/*
 * Fills message list rows from MessageItem entries, resolving the layout, views and drawables by
 * name through ResourceUtil and the activity's findViewByName. Each row shows a read or unread tip
 * icon, an optional main image (with the divider shown only when there is no image), the title and
 * the summary. Screen orientation is read once in the constructor, so rows are laid out for the
 * orientation the adapter was created in, and a rotation needs a new adapter to change that.
 */
package app.billing.ui;

import app.pay.model.MessageItem;
import app.pay.util.DensityUtil;
import app.pay.util.ImageLoader;
import app.pay.util.ResourceUtil;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.pay.activity.MessageActivity;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    public List<MessageItem> messages;
    public MessageActivity activity;
    /**
     * The configuration orientation is captured at construction and never refreshed; getView
     * branches on it.
     */
    public int orientation;

    public MessageListAdapter(MessageActivity activity, List<MessageItem> messages) {
        this.activity = activity;
        this.messages = messages;
        orientation = activity.getResources().getConfiguration().orientation;

    }

    @Override
    public MessageItem getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null list and an empty list both give 0, so in those cases no getView call reaches
     * messages.
     */
    @Override
    public int getCount() {
        if (messages != null &&  messages.size() > 0) {
            return messages.size();
        }
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final MessageItem item = messages.get(i);
        MessageListViewHolder holder;
        // Inflation and view lookups run only for a new row; a recycled view gets its holder back
        // from its tag.
        if (view == null) {
            view = LayoutInflater
                    .from(activity)
                    .inflate(ResourceUtil.getLayoutResource(activity, "item_msg"), null);
            holder = new MessageListViewHolder();
            holder.tipIcon = (ImageView) activity.findViewByName(view, "iv_msg_tip");
            holder.titleText = (TextView) activity.findViewByName(view, "tv_title");
            holder.mainImage = (ImageView) activity.findViewByName(view, "iv_main");
            holder.contentText = (TextView) activity.findViewByName(view, "tv_content");
            holder.divider = activity.findViewByName(view, "view_div");
            view.setTag(holder);
        } else {
            holder = (MessageListViewHolder)view.getTag();
        }

        // Unread items get the red tip and read ones the grey tip. Both branches set the icon, so
        // a recycled row never keeps the old state.
        if (!item.isRead()) {
            holder.tipIcon.setImageResource(ResourceUtil.getDrawableResource(activity, "af_red_tip"));
        } else {
            holder.tipIcon.setImageResource(ResourceUtil.getDrawableResource(activity, "af_grey_tip"));
        }

        // Visibility is set in both branches because a recycled row may come from an item that
        // made the other choice.
        if (!TextUtils.isEmpty(item.getImg())) {
            ImageLoader.getInstance(activity).displayImage(item.getImg(),holder.mainImage);
            holder.mainImage.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.mainImage.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }

        // In landscape without an image, the summary gets full width, a fixed 35 dp height and 2
        // lines. With an image, it wraps its height, takes weight 1 and shows 6 lines. Portrait keeps
        // the params from the layout file.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (TextUtils.isEmpty(item.getImg())) {
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(activity, 35.0f));
                holder.contentText.setLayoutParams(linearLayoutParams);
                holder.contentText.setText(item.getSummary());
                holder.contentText.setLines(2);
            } else {
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                holder.contentText.setLayoutParams(linearLayoutParams);
                holder.contentText.setText(item.getSummary());
                holder.contentText.setLines(6);
            }
        } else {
            holder.contentText.setText(item.getSummary());
        }
        holder.titleText.setText(item.getTitle());
        return view;
    }

    /**
     * A plain field holder, filled once per inflated row and stored as the view's tag.
     */
    public static class MessageListViewHolder {
        public ImageView tipIcon;
        public TextView titleText;
        public ImageView mainImage;
        public TextView contentText;
        public View divider;
    }
}
