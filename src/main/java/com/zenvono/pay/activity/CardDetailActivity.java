/*
 * Displays one coupon that CardActivity passes in the launching intent. onCreateView looks up the
 * text views and state icon, and requestData then reads the Coupon extra and fills them in.
 * requestData writes to those views, so it relies on onCreateView having run first. It returns
 * without touching the views when the extra is missing.
 */
package com.zenvono.pay.activity;

import app.pay.model.Coupon;
import app.pay.util.AppUtil;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.LogUtil;

import java.util.Locale;

public class CardDetailActivity extends BaseActivity {
	private TextView sumText;
	private TextView ruleText;
	private TextView timeText;
	private TextView nameText;
	private TextView gameText;
	private TextView methodText;
	private ImageView stateIcon;
	private Coupon card;


	@Override
	public String getAnfanTitle() {
		return ZenvoNoPaySDK.getStringResource("af_card_content1");
	}

	@Override
	public View onCreateView() {
		View view = inflateViewByXML("activity_card_detail");
		stateIcon = findViewByName(view, "iv_state");
		sumText = findViewByName(view, "af_card_sum");
		gameText = findViewByName(view, "af_card_game");
		ruleText = findViewByName(view, "af_card_rule");
		nameText = findViewByName(view, "af_card_name");
		timeText = findViewByName(view, "af_card_time");
		methodText = findViewByName(view, "af_card_method");
		return view;
	}

	@Override
	public void requestData() {
		// Same key CardActivity uses when it puts the coupon into the intent.
		card = (Coupon) getIntent().getSerializableExtra(CardDetailActivity.class.getSimpleName());
		LogUtil.e(CardDetailActivity.class.getSimpleName(), "卡券详情:" + card);
		if (card == null) {
			return;
		}
		// A start or end time of 0 is treated like an unlimited coupon and gets the no-date-range
		// text instead of a formatted range.
		if (card.isUnlimitedTime() || card.getStartTime() == 0 || card.getEndTime() == 0) {
			timeText.setText(ZenvoNoPaySDK.getStringResource("af_date_used2"));
		} else {
			// The date-range template is formatted with an English locale and the two Unix times
			// formatted by AppUtil.
			timeText.setText(String.format(Locale.ENGLISH, ZenvoNoPaySDK.getStringResource("af_date_used"),
					AppUtil.formatUnixTime(card.getStartTime()),
					AppUtil.formatUnixTime(card.getEndTime())));
		}
		// Type 1 shows the locked app and the state icon and hides the rule text. Type 2 shows the
		// description and the usage condition. Any other type leaves these three views as
		// inflated.
		if (card.getCouponType() == 1) {
			gameText.setText(ZenvoNoPaySDK.getStringResource("af_gift_game") + card.getLockApp());
			ruleText.setVisibility(View.GONE);
			stateIcon.setVisibility(View.VISIBLE);
		} else if (card.getCouponType() == 2) {
			gameText.setText(ZenvoNoPaySDK.getStringResource("af_gift_game") + card.getDescription());
			ruleText.setVisibility(View.VISIBLE);
			stateIcon.setVisibility(View.GONE);
			ruleText.setText(card.getUseCondition());
		}
		nameText.setText(card.getCouponName());
		// The fee is rounded to a whole number for display, so a fee of 9.5 shows as ¥10.
		sumText.setText("¥" + Math.round(card.getFee()));
		methodText.setText(card.getMethod());
	}

}
