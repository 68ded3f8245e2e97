/*
 * Shows the user's coupons in a paged list, five per request, and opens a detail screen for a
 * tapped coupon. onCreateView wires up the list and empty view and fires the first load.
 * onLoadMore and the empty view's retry click both call loadCards again. loadCards requests the
 * current page, appends any items to cardList, gives the whole list to the adapter and advances
 * the page only when items arrived. A short page turns further loading off; errors on page 1 show
 * in the empty view, and errors on later pages show in the list footer.
 */
package com.zenvono.pay.activity;

import app.billing.ui.CardAdapter;
import app.pay.model.Coupon;
import app.pay.util.AppUtil;
import app.pay.util.ResourceUtil;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.view.EmptyView;
import com.zenvono.pay.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class CardActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener, EmptyView.NetErrorClickListener {

	private XListView listView;
	private CardAdapter adapter;
	private List<Coupon> cardList;
	private EmptyView emptyView;
	/**
	 * Next page number to request. It starts at 1 and only advances after a non-empty successful
	 * response, so a failed or empty load retries the same page.
	 */
	private int page = 1;

	public CardActivity() {
		// The returned user is not kept.
		ZenvoNoPaySDK.getInstance().getUser();
	}

	@Override
	public String getAnfanTitle() {
		return ZenvoNoPaySDK.getStringResource("af_card");
	}

	@Override
	public void bindListener() {

	}

	@Override
	public View onCreateView() {
		View contentView = getLayoutInflater().inflate(ResourceUtil.getLayoutResource(this,"activity_card"), null);

		listView = contentView.findViewById(ResourceUtil.getIdResource(this,"anfan_list"));
		listView.setXListViewListener(this);
		emptyView = contentView.findViewById(ResourceUtil.getIdResource(this,"empty_view"));
		emptyView.setEmptyText(getAnfanTitle());
		emptyView.setNetErrorListener(this);
		listView.setEmptyView(emptyView);
		// Pull-to-refresh is switched off, which matches the empty onRefresh below.
		listView.setPullRefreshEnable(false);
		// Puts the empty view into its loading state before the first request goes out.
		emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_START);
		adapter = new CardAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);


        // Created before loadCards so the success callback always has a list to append to.
        cardList=new ArrayList<>();
		loadCards();

		return contentView;
	}
	@Override
	public void onMyClick(View v) {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_START);
		loadCards();
	}

	@Override
	public void onNetErrorClick(View view) {
		emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_START);
		loadCards();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (cardList != null && cardList.size() > 0) {
			// List positions are one ahead of cardList indexes: tapping position 1 opens
			// cardList[0].
			Coupon coupon = cardList.get(position - 1);
			Intent intent = new Intent(this, CardDetailActivity.class);
			// The key is the detail class's simple name; CardDetailActivity reads the extra back
			// with the same key through getSerializableExtra.
			intent.putExtra(CardDetailActivity.class.getSimpleName(), coupon);
			startActivity(intent);
		}
	}

	private void loadCards() {
		// Requests page `page` with a page size of 5; the `list.size() < 5` check below depends on
		// the same size.
		ClientApi.getCouponApi().getCoupons(CardActivity.this, page,5,new UserResponse(this) {
			@Override
			public void beginOnNetWork() {
			}

			@Override
			public void failedOnError(int errCode, String errorMsg) {
				LogUtil.i(TAG,"s----没有消息数据");
				// On page 1 nothing is listed yet, so the empty view carries the error; on later
				// pages the cards stay visible and only the footer changes.
				if (page == 1) {
					// With a working network the failure is shown as "no data"; without one it is
					// shown as a refresh failure.
					if (AppUtil.isNetworkAvailable(CardActivity.this)) {
						emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_NO_DATA);
					} else {
						emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_FAIL);
					}
				} else {
					listView.getFooterView().setState(XListView.FooterView.STATE_ERROR);
				}
			}

			@Override
			public void succeedOnResponse(int code, String result) {
				// Stops the load-more indicator first, whatever the outcome below.
				listView.stopLoadMore();
				try {
					// Code 1 is the success case; any other code is treated like a failure, split
					// by page.
					if (code ==1) {
						List<Coupon> list = Coupon.parseList(code, result);
						if (list != null && list.size() > 0) {
							emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_SUCCESS);
							cardList.addAll(list);
							// Passes the whole accumulated list, not just the new page.
							adapter.setCards(cardList);
							page++;
							// A page of fewer than 5 items is taken as the last page. For example,
							// 3 items turns load-more off. Exactly 5 items keeps it on, and if the
							// next page is then empty, the page > 1 branch below turns it off.
							if (list.size() < 5) {
								listView.setPullLoadEnable(false);
								listView.getFooterView().setState(XListView.FooterView.STATE_NO_MORE);
							}
						}else {
							if (page == 1) {
								emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_NO_DATA);
							} else {
								emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_SUCCESS);
								listView.setPullLoadEnable(false);
								listView.getFooterView().setState(XListView.FooterView.STATE_NO_MORE);
							}
						}
					}else {
						if (page == 1) {
							emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_NO_DATA);
						} else {
							listView.getFooterView().setState(XListView.FooterView.STATE_ERROR);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception while parsing or updating the UI goes through the same failure
					// handling, with page unchanged.
					failedOnError(code, result);
				}
			}
		});
	}

}
