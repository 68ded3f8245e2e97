package com.zenvono.pay.activity;

import app.pay.util.ResourceUtil;
import app.pay.util.ToastUtil;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.LogUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.net.InetAddress;

public class FacebookShareActivity extends BaseActivity {

	/**
	 * Created only inside share() when the host is reachable. onActivityResult forwards dialog
	 * results through it so the registered share callback can fire.
	 */
	public CallbackManager callbackManager;

	/**
	 * Written by the worker thread before it posts message 0, and read by share() only after that
	 * message is handled.
	 */
	public boolean reachable;
	public Uri shareUri;
	/**
	 * Optional hashtag taken from the "topic" extra; it stays null when the extra is absent.
	 */
	public String hashtag;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResource(this, "activity_noscreen_background"));

		Intent intent = getIntent();
		shareUri = intent.getData();
		if (intent.hasExtra("topic")) {
			hashtag = intent.getStringExtra("topic");
		}
		
		// The reachability check does blocking network I/O, so it runs off the main thread, and
		// the share is triggered through handler rather than called from here.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				reachable = pingNet();
				LogUtil.e("FacebookShareActivity", "是否可用翻墙：" + reachable);
				handler.sendEmptyMessage(0);
			}
		}).start();
		
	}

	/**
	 * Created during construction on the main thread, so handleMessage and share() run there,
	 * where the dialog and toasts are shown.
	 */
	public final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==0) {
				share();
			}
		}
	};
	

	/**
	 * Resolves the host name and waits up to 10 * 1000 ms (10 seconds) for it to answer. A failed
	 * lookup or any other throwable is caught and yields false.
	 */
	public final boolean pingNet(){
		boolean facebookReachable = false;
		try {
			InetAddress facebookAddress = InetAddress.getByName("www.facebook.com");
			if (facebookAddress.isReachable(10 * 1000)){
				LogUtil.d("FacebookShareActivity","pingNet onSuccess");
				facebookReachable = true;
			}else {
				LogUtil.d("FacebookShareActivity","pingNet onFailure");
			}
		} catch (Throwable e) {
			LogUtil.d("FacebookShareActivity","pingNet onFailure");
		}
		return facebookReachable;
	}

	public final void share() {
		if (reachable) {
			callbackManager = CallbackManager.Factory.create();
			FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
				@Override
				public void onCancel() {
					LogUtil.e("FacebookShareActivity", "Canceled");
					finish();
				}

				@Override
				public void onError(FacebookException error) {
					LogUtil.e("FacebookShareActivity", String.format("Error: %s", error.toString()));
					ToastUtil.showToast(FacebookShareActivity.this, ZenvoNoPaySDK.getStringResource("share_failed"));
					finish();
				}

				@Override
				public void onSuccess(Sharer.Result result) {
					LogUtil.d("FacebookShareActivity", "Success!");
					ToastUtil.showToast(FacebookShareActivity.this, ZenvoNoPaySDK.getStringResource("share_success"));
					finish();
				}
			};
			
			ShareDialog shareDialog = new ShareDialog(this);
			shareDialog.registerCallback(callbackManager, shareCallback);
			
			if (shareUri != null && !TextUtils.isEmpty(shareUri.toString())) {
				if (shareUri.toString().contains("http")) {
					ShareLinkContent content = new ShareLinkContent.Builder()
							.setContentUrl(shareUri)
							.setShareHashtag(
									new ShareHashtag.Builder()
									.setHashtag(hashtag)
									.build())
									.build();
					shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
				}else {
					SharePhoto photo = new SharePhoto.Builder().setImageUrl(shareUri).build();
					SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
					shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
				}
			}else {
				LogUtil.e("FacebookShareActivity", "分享uri为空");
				finish();
			}
		}else {
			// Host unreachable: show the download-error string and close without opening any
			// dialog.
			ToastUtil.showToast(FacebookShareActivity.this, getString(ResourceUtil.getStringResource(FacebookShareActivity.this, "af_msg_download_error")));
			finish();
		}
		
	}

	@Override
	public String getAnfanTitle() {
		return null;
	}

	@Override
	public View onCreateView() {
		return null;
	}
}
