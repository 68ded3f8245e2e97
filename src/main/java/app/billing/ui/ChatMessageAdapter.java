/*
 * Binds chat messages to list rows, choosing a sent-style or received-style layout from each
 * message's user type and then filling text, image or rating content by message type.
 * getItemViewType and getView agree on the layout split, so a recycled view always carries a
 * holder of the matching shape. getView also decides whether to show a timestamp by comparing with
 * the previous item, and sends image, rating and feedback clicks to one OnItemActionListener,
 * which must be set with setListener before the user can click. formatTime turns second-based time
 * strings into the minute-level text used both for display and for that comparison.
 */
package app.billing.ui;

import app.pay.model.ChatSessionResponse;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.commonapi.utils.RoundImageView;
import com.zenvono.pay.R;
import com.zenvono.pay.activity.WebScoketIMActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

    public Context context;
    public List<ChatSessionResponse> items;
    public LayoutInflater inflater;
    /**
     * Reset to the row being bound at the start of each getView call; the image branch reads the
     * item type from here.
     */
    public ChatSessionResponse currentItem;
    public OnItemActionListener listener;
    /**
     * Holds the holder of the row most recently bound; getView overwrites it on every call before
     * using it.
     */
    public ChatViewHolder holder;

    public ChatMessageAdapter(Context context, List<ChatSessionResponse> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * There are two layouts, sent and received, so getItemViewType must only return 0 or 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 0 means the sent layout: user type 1, or no value at all, which getView also treats as
     * user type 1 because its default stays 1. Any other user type, such as 2, gives type 1 and
     * the received layout. Keeping this in step with the inflate choice in getView is what lets a
     * recycled convertView be cast back to a holder whose views exist.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getValue() != null) {
            if (items.get(position).getValue().getUserType() == 1) {
                return 0;
            }
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        currentItem = items.get(position);
        String msgText = null;
        String timeText = null;
        // These defaults apply when the item has no value: user type 1 selects the sent layout,
        // and msgText left null hides the whole row further down.
        int userType = 1;
        int msgType = 1;
        int faqId = 0;
        int likeStatus = 0;
        int serviceScore = 0;

        if (currentItem.getValue() != null) {
            msgText = currentItem.getValue().getMsg().trim();
            // A missing time is passed as empty text, so formatTime returns empty text.
            timeText = formatTime(currentItem.getValue().getTime() != null ? currentItem.getValue().getTime() : "");
            userType = currentItem.getValue().getUserType();
            msgType = currentItem.getValue().getMsgType();
            faqId = currentItem.getValue().getFaqId();
            likeStatus = currentItem.getValue().getLikeStatus();
            serviceScore = currentItem.getValue().getServiceScore();
        }

        // Only a fresh view needs inflating and lookups; the list hands back a convertView only of
        // the same view type, so its tag already holds a holder for the right layout.
        if (convertView == null) {
            holder = new ChatViewHolder();
            if (userType == 1) {
                convertView = inflater.inflate(R.layout.item_chat_send_text, parent, false);
                holder.setContentText((TextView) convertView.findViewById(R.id.tv_content));
                holder.setContentLayout((LinearLayout) convertView.findViewById(R.id.ll_content));
                holder.setItemLayout((LinearLayout) convertView.findViewById(R.id.ll_item));
                holder.setTimeText((TextView) convertView.findViewById(R.id.tv_sendtime));
                holder.setSendingIcon((ImageView) convertView.findViewById(R.id.jmui_sending_iv));
                holder.setRatingLayout((LinearLayout) convertView.findViewById(R.id.ll_ping_fen));
                holder.setImageView((RoundImageView)convertView.findViewById(R.id.img_msg)) ;
                convertView.setTag(holder);
            } else {
                // The received layout also carries the feedback controls used for user type 2; a
                // holder built from the sent layout leaves those fields null.
                convertView = inflater.inflate(R.layout.item_chat_receive_text, parent, false);
                holder.setContentText((TextView) convertView.findViewById(R.id.tv_content));
                holder.setContentLayout((LinearLayout) convertView.findViewById(R.id.ll_content));
                holder.setItemLayout((LinearLayout) convertView.findViewById(R.id.ll_item));
                holder.setRatingLayout((LinearLayout) convertView.findViewById(R.id.ll_ping_fen));
                holder.setTimeText((TextView) convertView.findViewById(R.id.tv_sendtime));
                holder.setSendingIcon((ImageView) convertView.findViewById(R.id.jmui_sending_iv));
                holder.setImageView((RoundImageView)convertView.findViewById(R.id.img_msg));

                holder.setUselessIcon((ImageView) convertView.findViewById(R.id.img_useless));
                holder.setUselessLayout((LinearLayout) convertView.findViewById(R.id.ll_useless));
                holder.setItWorksLayout((LinearLayout) convertView.findViewById(R.id.ll_it_works));
                holder.setLikeIcon((ImageView) convertView.findViewById(R.id.img_it_works));
                holder.setIsWorksLayout((LinearLayout) convertView.findViewById(R.id.ll_is_works));
                holder.setRatingButton((Button) convertView.findViewById(R.id.bt_ping_fen));
                convertView.setTag(holder);
            }
        } else {
            holder = (ChatViewHolder)convertView.getTag();
        }

        holder.getTimeText().setText(timeText);

        //判断时间戳是否需要显示
        if (position == 0) {
            holder.getTimeText().setVisibility(View.VISIBLE);
        } else {
            //获取上一个时间，对比当前时间
            String preTimeText = items.get(position-1).getValue() != null ? formatTime(items.get(position-1).getValue().getTime()) : "";
            if(preTimeText.equals(timeText)){
                holder.getTimeText().setVisibility(View.GONE);
            } else {
                holder.getTimeText().setVisibility(View.VISIBLE);
            }
        }

        // Message type picks the content: 1 shows text, 2 shows an image loaded from msgText, 3
        // shows a fixed evaluation prompt with a rating button. Any other type, or no text, hides
        // the item layout.
        if (msgText != null) {
            holder.getItemLayout().setVisibility(View.VISIBLE);
            if (msgType == 1) {
                holder.getContentLayout().setVisibility(View.VISIBLE);
                holder.getRatingLayout().setVisibility(View.GONE);
                holder.getImageView().setVisibility(View.GONE);

                holder.getContentText().setText(msgText);

            } else if (msgType == 2) {
                holder.getContentLayout().setVisibility(View.GONE);
                holder.getRatingLayout().setVisibility(View.GONE);
                holder.getImageView().setVisibility(View.VISIBLE);

                // Glide uses msgText as the image source for the row's image view, showing the
                // placeholder until the image arrives and caching both source and resized data on
                // disk.
                Glide.with(context).load(msgText)
                        .placeholder(R.drawable.placeholder)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.getImageView());

                // The hosting activity is asked to animate the sending icon only for item type 3
                // whose text lacks "http". The cast means context must be a WebScoketIMActivity
                // whenever this case is reached.
                if (currentItem.getType() == 3 && !msgText.contains("http")) {
                    ((WebScoketIMActivity) context).updateLoadingAnimation(holder.getSendingIcon(), position);
                }

                // The listener is set again on each bind, so a recycled view reports its current
                // position and not the one it was first bound to.
                holder.getImageView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemAction(position, v);
                    }
                });

            } else if (msgType == 3) {
                holder.getContentLayout().setVisibility(View.VISIBLE);
                holder.getRatingLayout().setVisibility(View.VISIBLE);
                holder.getImageView().setVisibility(View.GONE);

                // The message text is ignored here; the row always shows the fixed evaluation
                // prompt.
                holder.getContentText().setText(R.string.af_evaluation_text);
                // A score of 0 means no rating yet, which gives the evaluate label and the
                // disabled-style background. Any other score offers editing, with the star
                // background and a different text color.
                if (serviceScore == 0) {
                    holder.getRatingButton().setText(R.string.af_evaluation);
                    holder.getRatingButton().setBackgroundResource(R.drawable.btn_send_bg_disable);
                    holder.getRatingButton().setTextColor(Color.parseColor("#FFFFFF"));

                } else {
                    holder.getRatingButton().setText(R.string.af_edit_evaluation);
                    holder.getRatingButton().setBackgroundResource(R.drawable.af_star_btn_bg);
                    holder.getRatingButton().setTextColor(Color.parseColor("#666666"));
                }

                holder.getRatingButton().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        listener.onItemAction(position, view);
                    }
                });
            } else {
                holder.getItemLayout().setVisibility(View.GONE);
            }
        } else {
            holder.getItemLayout().setVisibility(View.GONE);
        }

        // Like and useless controls apply only to user type 2 rows tied to an FAQ, meaning a
        // nonzero faqId. Click handlers are attached only while likeStatus is 0 (a recycled view's
        // are dropped first). Status 1 highlights like and status 2 highlights useless.
        if (userType == 2) {
            if (faqId == 0) {
                holder.getIsWorksLayout().setVisibility(View.GONE);

            } else {
                holder.getIsWorksLayout().setVisibility(View.VISIBLE);
                holder.getItWorksLayout().setOnClickListener(null);
                holder.getUselessLayout().setOnClickListener(null);

                if (likeStatus == 0) {
                    holder.getItWorksLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onItemAction(position, view);
                        }
                    });
                    holder.getUselessLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onItemAction(position, view);
                        }
                    });
                    holder.getLikeIcon().setBackgroundResource(R.drawable.like);
                    holder.getUselessIcon().setBackgroundResource(R.drawable.useless);
                } else if (likeStatus == 1) {
                    holder.getLikeIcon().setBackgroundResource(R.drawable.like_bright);
                    holder.getUselessIcon().setBackgroundResource(R.drawable.useless);
                } else if (likeStatus == 2) {
                    holder.getUselessIcon().setBackgroundResource(R.drawable.useless_bright);
                    holder.getLikeIcon().setBackgroundResource(R.drawable.like);
                }
            }
        }
        return convertView;
    }

    /**
     * The click callbacks in getView dereference listener, so it must be set before any image,
     * rating or feedback control can be clicked.
     */
    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }
    /**
     * Receives the row position and the exact view clicked; the implementer tells the image,
     * rating button, like and useless controls apart by that view.
     */
    public interface OnItemActionListener {
        void onItemAction(int position, View view);
    }


    /**
     * Caches a row's child views so getView looks them up once per inflation. Only the received
     * layout fills the like, useless, feedback-layout and rating-button fields; in a sent-layout
     * holder they stay null. The accessors are private, and each setter returns the view it
     * stored.
     */
    public static final class ChatViewHolder {
        public TextView timeText;
        public LinearLayout contentLayout;
        public TextView contentText;
        public ImageView sendingIcon;
        public LinearLayout itemLayout;
        public LinearLayout ratingLayout;
        public Button ratingButton;

        public ImageView likeIcon;
        public LinearLayout itWorksLayout;
        public LinearLayout uselessLayout;
        public ImageView uselessIcon;
        public LinearLayout isWorksLayout;
        public RoundImageView imageView;

        private TextView getContentText() {
            return contentText;
        }

        private TextView setContentText(TextView contentText) {
            this.contentText = contentText;
            return contentText;
        }

        private LinearLayout getContentLayout() {
            return contentLayout;
        }

        private LinearLayout setContentLayout(LinearLayout contentLayout) {
            this.contentLayout = contentLayout;
            return contentLayout;
        }

        private ImageView getLikeIcon() {
            return likeIcon;
        }

        private ImageView setLikeIcon(ImageView likeIcon) {
            this.likeIcon = likeIcon;
            return likeIcon;
        }

        private LinearLayout getIsWorksLayout() {
            return isWorksLayout;
        }

        private LinearLayout setIsWorksLayout(LinearLayout isWorksLayout) {
            this.isWorksLayout = isWorksLayout;
            return isWorksLayout;
        }

        private Button getRatingButton() {
            return ratingButton;
        }

        private Button setRatingButton(Button ratingButton) {
            this.ratingButton = ratingButton;
            return ratingButton;
        }

        private LinearLayout getItemLayout() {
            return itemLayout;
        }

        private LinearLayout setItemLayout(LinearLayout itemLayout) {
            this.itemLayout = itemLayout;
            return itemLayout;
        }

        private TextView getTimeText() {
            return timeText;
        }

        private TextView setTimeText(TextView timeText) {
            this.timeText = timeText;
            return timeText;
        }

        private ImageView getSendingIcon() {
            return sendingIcon;
        }

        private ImageView setSendingIcon(ImageView sendingIcon) {
            this.sendingIcon = sendingIcon;
            return sendingIcon;
        }

        private LinearLayout getRatingLayout() {
            return ratingLayout;
        }

        private LinearLayout setRatingLayout(LinearLayout ratingLayout) {
            this.ratingLayout = ratingLayout;
            return ratingLayout;
        }

        private RoundImageView getImageView() {
            return imageView;
        }

        private RoundImageView setImageView(RoundImageView imageView) {
            this.imageView = imageView;
            return imageView;
        }

        private ImageView getUselessIcon() {
            return uselessIcon;
        }

        private ImageView setUselessIcon(ImageView uselessIcon) {
            this.uselessIcon = uselessIcon;
            return uselessIcon;
        }

        private LinearLayout getUselessLayout() {
            return uselessLayout;
        }

        private LinearLayout setUselessLayout(LinearLayout uselessLayout) {
            this.uselessLayout = uselessLayout;
            return uselessLayout;
        }

        private LinearLayout getItWorksLayout() {
            return itWorksLayout;
        }

        private LinearLayout setItWorksLayout(LinearLayout itWorksLayout) {
            this.itWorksLayout = itWorksLayout;
            return itWorksLayout;
        }
    }

    /**
     * Takes a time in seconds as a decimal string and formats it as month-day hour:minute in the
     * device's default time zone. For example, "1500" becomes 1,500,000 ms after the epoch. A new
     * SimpleDateFormat is made per call because that class is not thread-safe and so should not be
     * shared. No time (null or empty) gives an empty text.
     */
    public final String formatTime(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        // A string that is not a plain whole number makes Long.valueOf throw
        // NumberFormatException, which this method does not catch.
        long time = Long.valueOf(seconds);
        calendar.setTimeInMillis(time*1000);
        // The pattern has no year or seconds, so equal text means the same month, day, hour and
        // minute in any year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        return simpleDateFormat.format(calendar.getTime());
    }

}
