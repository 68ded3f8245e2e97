/*
 * Placeholder shown over content while it loads, after a load fails or when there is no data,
 * switching among three child layouts by state. init inflates the wrapper layout, keeps its
 * children and starts in the loading state. A tap on the no-network layout is passed to the
 * NetErrorClickListener.
 */
package com.zenvono.pay.view;

import app.pay.util.ResourceUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.LogUtil;

public class EmptyView extends RelativeLayout implements View.OnClickListener {

	private LinearLayout llNoNet;

	private LinearLayout llNoData;

	private TextView tvEmpty;

	private FrameLayout flLoading;
	/**
	 * Initialised before the constructors run init, so the SDK's string resources must already be
	 * readable when this view is built.
	 */
	private String emptyTxt = ZenvoNoPaySDK.getStringResource("af_net_nodata");
	private NetErrorClickListener listener;
	public static final int DATA_REFRESH_START = 0;
	public static final int DATA_REFRESH_FAIL = 1;
	public static final int DATA_REFRESH_SUCCESS = 2;
	public static final int DATA_REFRESH_NO_DATA = 3;


	private static final String TAG = "EmptyView";


	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public EmptyView(Context context) {
		super(context);
		this.init(context);
	}

	/**
	 * 改变页面状态
	 */
	public void changeEmptyViewState(int emptyViewState) {
		LogUtil.d("news", "emptyViewState " + emptyViewState);
		// Each visible state shows exactly one of loading, no-network and no-data; success hides
		// the whole view and leaves the children as they were; any other value changes nothing.
		if (emptyViewState == DATA_REFRESH_START) {
			LogUtil.i(TAG,"开始加载");
			this.setVisibility(View.VISIBLE);

			llNoData.setVisibility(View.GONE);
			flLoading.setVisibility(View.VISIBLE);
			llNoNet.setVisibility(View.GONE);
		} else if (emptyViewState == DATA_REFRESH_FAIL) {
			LogUtil.i(TAG,"加载失败");
			this.setVisibility(View.VISIBLE);
			llNoData.setVisibility(View.GONE);
			flLoading.setVisibility(View.GONE);
			llNoNet.setVisibility(View.VISIBLE);
		} else if (emptyViewState == DATA_REFRESH_SUCCESS) {
			LogUtil.i(TAG,"开始成功");
			this.setVisibility(View.GONE);
		} else if (emptyViewState == DATA_REFRESH_NO_DATA) {
			LogUtil.i(TAG,"没有数据");
			this.setVisibility(View.VISIBLE);
			// The text is set only here, so a setEmptyText call shows up at the next no-data
			// state.
			tvEmpty.setText(emptyTxt);
			flLoading.setVisibility(View.GONE);
			llNoNet.setVisibility(View.GONE);
			llNoData.setVisibility(View.VISIBLE);
		}
	}

	public void init(Context context) {
		View view = LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutResource(context,"empty_view_wrapper"), null);
		flLoading = view.findViewById(ResourceUtil.getIdResource(context,
				"loading"));
		llNoNet = view.findViewById(ResourceUtil.getIdResource(context,
				"no_net"));
		llNoData = view.findViewById(ResourceUtil.getIdResource(context, "no_data"));

		tvEmpty = view.findViewById(ResourceUtil.getIdResource(context, "tv_empty"));
		EmptyView.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(view, layoutParams);

		// Only the no-network layout gets this click listener, so taps reach onClick only from
		// that layout.
		llNoNet.setOnClickListener(this);

		changeEmptyViewState(DATA_REFRESH_START);

	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onNetErrorClick(v);
		}

	}

	public void setEmptyText(String text) {
		// Prefixes the af_empty string to the given text, replacing the default message.
		emptyTxt = ZenvoNoPaySDK.getStringResource("af_empty") + text;
	}

	public interface NetErrorClickListener {
		void onNetErrorClick(View v);
	}

	public void setNetErrorListener(NetErrorClickListener listener) {
		this.listener = listener;
	}

}
