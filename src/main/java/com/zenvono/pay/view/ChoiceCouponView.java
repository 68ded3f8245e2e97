/*
 * Coupon row that inflates its own layout and shows a coupon's name on a radio button with its
 * rounded discount beside it. The Checkable methods all forward to that radio button, so a
 * ListView in choice mode can check and uncheck the row through it.
 */
package com.zenvono.pay.view;

import app.pay.model.Coupon;
import app.pay.util.ResourceUtil;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;

/** * 优惠券选择  都在这里 */
public class ChoiceCouponView extends RelativeLayout implements Checkable {

    private Context mContext;

    private Coupon mCoupon;

    private RadioButton ticketButton;
    private TextView reduceNumText;
    public ChoiceCouponView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children directly to this view.
        View v = View.inflate(mContext, ResourceUtil.getLayoutResource(mContext, "view_card_chioce"), this);
        ticketButton = (RadioButton) ResourceUtil.findViewByName(mContext, v, "rb_ticket");
        reduceNumText = (TextView) ResourceUtil.findViewByName(mContext, v, "tv_reduce_num");
    }

    @Override
    public boolean isChecked() {
        return ticketButton.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        ticketButton.setChecked(checked);
    }

    @Override
    public void toggle() {
        ticketButton.toggle();
    }

    /**
     * 设置优惠券
     */
    public ChoiceCouponView setCoupon(Coupon coupon) {
        this.mCoupon = coupon;

        //设置文字
        ticketButton.setText(mCoupon.getCouponName());
        // Math.round takes the nearest whole number with halves going up, so a fee of 4.5 shows as
        // -5 followed by the currency string; setCoupon needs a non-null coupon and returns this
        // for chaining.
        reduceNumText.setText("-" + Math.round(mCoupon.getFee()) + ZenvoNoPaySDK.getStringResource("af_currency"));
        return this;
    }
}
