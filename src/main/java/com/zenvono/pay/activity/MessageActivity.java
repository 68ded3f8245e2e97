/*
 * Shows a paged list of messages, five per request, appending each page and switching load-more
 * off once a page comes back short or empty. Tapping an item marks it read in memory, lowers the
 * floating ball's unread count and tells the server. A type 1 message then opens in WebActivity
 * and a type 2 message in MessageDetailsActivity. The server read-mark is retried every 500 ms
 * through refreshHandler until the server answers code 1, and onDestroy drops any pending retry.
 */
package com.zenvono.pay.activity;

import app.billing.ui.MessageListAdapter;
import app.pay.model.MessageItem;
import app.pay.util.AppUtil;
import app.pay.util.ResourceUtil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.FloatBallMgr;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.view.EmptyView;
import com.zenvono.pay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements XListView.IXListViewListener ,
		AdapterView.OnItemClickListener , EmptyView.NetErrorClickListener{
	public XListView listView;
	public List<MessageItem> messages;
	public MessageListAdapter adapter;
	/**
	 * page advances only after a non-empty page arrives, so failed or error-code loads ask for the
	 * same page again.
	 */
	public int page = 1;//每次请求下一页的数据，默认加载第一页
	{
		ZenvoNoPaySDK.getInstance().getUser();
	}
	public EmptyView emptyView;
	public MessageItem selectedMessage;

	@Override
	public View onCreateView() {
		//列表布局
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(ResourceUtil.getLayoutResource(this, "activity_card"), null);
		listView = v.findViewById(ResourceUtil.getIdResource(this, "anfan_list"));
		listView.setXListViewListener(this);
		emptyView = v.findViewById(ResourceUtil.getIdResource(this, "empty_view"));
		emptyView.setNetErrorListener(this);
		emptyView.setEmptyText(ZenvoNoPaySDK.getStringResource("af_msg"));
		listView.setEmptyView(emptyView);
		// Pull-to-refresh is off, which is why onRefresh does nothing; only load-more fetches
		// data.
		listView.setPullRefreshEnable(false);
		emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_START);
		//视图初始化
		messages = new ArrayList<>();
		adapter = new MessageListAdapter(this, messages);
		listView.setAdapter(adapter);
		// The first page is requested as soon as the view is built.
		loadMessages();

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void bindListener() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public String getAnfanTitle() {
		return ZenvoNoPaySDK.getStringResource("af_msg_center");
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_START);
		loadMessages();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//设置已读
		selectedMessage = messages.get(position - 1);
		if (!selectedMessage.isRead()) {
			//如果是未读消息
			//1.更新小红点
			int messageCount = FloatBallMgr.getInstance().getMessageCount();
			// The guard keeps the unread count from dropping below zero.
			if (messageCount > 0) {
				FloatBallMgr.getInstance().setMessageCount(messageCount - 1);
				FloatBallMgr.getInstance().refreshRedPoints();
			}

			//2.更新服务器消息状态
			markMessageRead();
		}
		// The item is marked read locally whatever the server later answers. Messages of other
		// types are marked read but open no screen.
		selectedMessage.setRead(true);
		messages.set(position - 1, selectedMessage);

		//跳转页面
		if (selectedMessage.getType() == 1) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", selectedMessage.getUrl());
			intent.putExtra("title", selectedMessage.getTitle());
			startActivity(intent);
		} else if (selectedMessage.getType() == 2) {
			Intent intent = new Intent(this, MessageDetailsActivity.class);
			intent.putExtra("html", selectedMessage.getContent());
			intent.putExtra("content_title",selectedMessage.getTitle());
			startActivity(intent);
		}
		// The adapter redraw that shows the new read state is deferred by 500 ms.
		listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		},500);
	}

	@Override
	public void onNetErrorClick(View view) {
		emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_START);
		loadMessages();
	}

	public void loadMessages() {
		// Page size 5 must match the size check below that detects the last page.
		ClientApi.getFaqMessageApi().getMessages(this, page, 5, new UserResponse(this) {
			@Override
			public void beginOnNetWork() {

			}

			@Override
			public void succeedOnResponse(int code, String json) {
				listView.stopLoadMore();
				LogUtil.e(TAG, "消息列表：" + json);
				try {
					if (code == 1) {
						List<MessageItem> newData = MessageItem.parseList(code, json);
						// Example: if page 2 returns 3 items, they are appended, page becomes 3,
						// and load-more is turned off with the footer showing no more data.
						if (newData != null && newData.size() > 0) {
							emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_SUCCESS);
							messages.addAll(newData);
							adapter.notifyDataSetChanged();
							page++;//下次请求下一页的数据
							if(newData.size()<5){
								listView.setPullLoadEnable(false);
								listView.getFooterView().setState(XListView.FooterView.STATE_NO_MORE);
							}
						} else {
							// An empty first page shows the no-data view. An empty later page
							// keeps the list and only ends load-more.
							if (page == 1) {
								//没数据
								emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_NO_DATA);
							} else {
								emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_SUCCESS);
								listView.setPullLoadEnable(false);
								listView.getFooterView().setState(XListView.FooterView.STATE_NO_MORE);
							}
						}
					} else {
						// A non-1 code shows the no-data view on the first page and the footer
						// error state on later pages.
						if (page == 1) {
							//没数据
							emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_NO_DATA);
						} else {
							listView.getFooterView().setState(XListView.FooterView.STATE_ERROR);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failedOnError(int code, String error) {
				LogUtil.i(TAG, "s----没有消息数据");
				// On the first page, a missing network shows the failure state, whose net-error
				// click calls onNetErrorClick; otherwise the no-data view is shown.
				if (page == 1) {
					if(AppUtil.isNetworkAvailable(MessageActivity.this)){
						emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_NO_DATA);//没数据
					}else{
						emptyView.changeEmptyViewState(EmptyView.DATA_REFRESH_FAIL);
					}
				} else {
					listView.getFooterView().setState(XListView.FooterView.STATE_ERROR);
				}
			}
		});
	}

	/**
	 * Message 255 is the read-mark retry. Each retry reads selectedMessage again, so it targets
	 * whichever message was tapped last.
	 */
	public Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 255) {
				markMessageRead();
			}
		}
	};

	/*通知服务器消息已读*/
	public void markMessageRead() {

		if (selectedMessage == null) {
			return;
		}

		ClientApi.getFaqMessageApi().markMessageRead(this, selectedMessage.getMessageId(), new RequestCallback<String>() {
			@Override
			public void succeedOnResult(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					LogUtil.e("MessageActivity", "上传服务器通知该消息已读成功");
					// Code 1 clears any queued retry. Any other code, and any parse failure, goes
					// through failedOnError to queue another one.
					if (code == 1) {
						//设置成功
						refreshHandler.removeMessages(255);
					} else {
						//继续轮询
						failedOnError(0, "");
					}
				} catch (Exception e) {
					e.printStackTrace();
					//继续轮询
					failedOnError(0, "");
				}
			}

			@Override
			public void beginOnNetWork() {

			}

			@Override
			public void failedOnError(int code, String error) {
				// There is no retry limit: the request repeats every 500 ms until code 1 arrives
				// or onDestroy removes the pending message.
				LogUtil.e("MessageActivity", "上传服务器通知该消息已读失败,进行轮询处理");
				//设置失败——》 发送消息轮询接口
				refreshHandler.sendEmptyMessageDelayed(255, 500);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		refreshHandler.removeMessages(255);
	}
}
