/*
 * Supplies coupon rows to an Android list view. setCards stores the list given and tells the view
 * to rebind, and getCount and getItem treat a null list as empty. getView inflates the "item_card"
 * layout by resource name, then finds its child views by name once per inflated row. It caches
 * those views in a ViewHolder kept as the row's tag. It then fills the validity dates, a
 * type-specific game line, the title and the rounded amount.
 */
package app.billing.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;

import app.pay.model.Coupon;
import app.pay.util.AppUtil;
import app.pay.util.ResourceUtil;

import java.util.List;
import java.util.Locale;

public class CardAdapter extends BaseAdapter {


    /**
     * Null until setCards; the list is stored as given, not copied.
     */
    public List<Coupon> cards;
    public Activity activity;

    public CardAdapter(Activity activity) {

        this.activity = activity;
    }

    public void setCards(List<Coupon> cards) {
        this.cards = cards;
        // Makes the attached view query getCount again and rebind its rows.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Object getItem(int position) {
        // With a non-null list, a position outside its range throws from List.get.
        return cards == null ? null : cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the ID, so IDs do not stay with a coupon across setCards calls.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        // No null check is needed here, because with a null list getCount is 0 and the view asks
        // for no rows.
        final Coupon item = cards.get(i);
        // Recycled rows reuse the ViewHolder from their tag; only new rows are inflated, with no
        // parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutResource(activity, "item_card"), null);
            viewHolder = new ViewHolder();

            viewHolder.icon = (ImageView) ResourceUtil.findViewByName(activity, convertView, "iv_state");
            viewHolder.game = (TextView) ResourceUtil.findViewByName(activity, convertView, "af_card_game");
            viewHolder.rule = (TextView) ResourceUtil.findViewByName(activity, convertView, "af_card_rule");
            viewHolder.sum = (TextView) ResourceUtil.findViewByName(activity, convertView, "af_card_sum");
            viewHolder.time = (TextView) ResourceUtil.findViewByName(activity, convertView, "af_card_time");
            viewHolder.title = (TextView) ResourceUtil.findViewByName(activity, convertView, "af_card_title");

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Unlimited coupons, or those with a zero start or end time, get a fixed string; otherwise
        // the formatted start and end times fill the first and second arguments of the
        // "af_date_used" template.
        if (item.isUnlimitedTime() || item.getStartTime() == 0 || item.getEndTime() == 0) {
            viewHolder.time.setText(ZenvoNoPaySDK.getStringResource("af_date_used2"));
        } else {
            viewHolder.time.setText(
                    String.format(
                            Locale.ENGLISH,
                            ZenvoNoPaySDK.getStringResource("af_date_used"),
                            AppUtil.formatUnixTime(item.getStartTime()),
                            AppUtil.formatUnixTime(item.getEndTime()))
            );
        }

        // Type 1 shows the locked app and the state icon and hides the rule; type 2 shows the
        // description and use condition and hides the icon. Any other type leaves those views as
        // the recycled row had them.
        if (item.getCouponType() == 1) {
            viewHolder.game.setText(ZenvoNoPaySDK.getStringResource("af_gift_game") + item.getLockApp());

            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.rule.setVisibility(View.GONE);
        } else if (item.getCouponType() == 2) {
            viewHolder.game.setText(ZenvoNoPaySDK.getStringResource("af_gift_game") + item.getDescription());
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.rule.setVisibility(View.VISIBLE);
            viewHolder.rule.setText(item.getUseCondition());
        }

        viewHolder.title.setText(item.getCouponName());
        // Math.round rounds half up, so a fee of 9.5 displays as "¥10".
        viewHolder.sum.setText("¥" + Math.round(item.getFee()));

        return convertView;
    }

    /**
     * Filled once when a row is inflated, then reused whenever that row view is recycled.
     */
    public static class ViewHolder {

        public TextView title;
        public TextView game;
        public TextView rule;
        public TextView time;
        public ImageView icon;
        public TextView sum;
    }
}
