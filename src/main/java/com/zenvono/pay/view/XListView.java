/*
 * ListView that loads pages, with a header row and a FooterView added in the constructor. The
 * footer's state gates loading. startLoadMore switches the footer to loading and calls the
 * listener's onLoadMore. Until the caller moves the footer out of the loading state, with
 * stopLoadMore or setState through getFooterView, no further page loads. Scrolling to the end and
 * tapping the footer both go through startLoadMore, which returns early when paging is off, no
 * listener is set, or a load is running.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.pay.util.DensityUtil;
import app.pay.util.ResourceUtil;

/**
 * 分页列表：滑到底部或点击底部栏加载下一页。
 * The header row is always there (list positions start at 1); it shows only while pull refresh
 * is enabled, and a tap on it calls onRefresh.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * While null, header taps, footer taps and scrolling load nothing.
     */
    public IXListViewListener listener;
    public boolean pullRefreshEnable = true;
    public boolean pullLoadEnable = true;
    public TextView headerText;
    public FooterView footerView;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        styleRow(headerText);
        headerText.setText(ResourceUtil.getStringResource(context, "xlistview_header_refresh"));
        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pullRefreshEnable && listener != null) {
                    listener.onRefresh();
                }
            }
        });
        header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Added as not selectable, so it is skipped by item selection and clicks.
        addHeaderView(header, null, false);

        footerView = new FooterView(context);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries from the normal or error state. In the no-more state it does
                // nothing, and while loading startLoadMore returns early.
                if (footerView.state != FooterView.STATE_NO_MORE) {
                    startLoadMore();
                }
            }
        });
        addFooterView(footerView, null, false);
        // The list is its own scroll listener. A later setOnScrollListener from outside replaces
        // it and stops automatic paging.
        setOnScrollListener(this);
    }

    /**
     * Static so FooterView can style itself in its own constructor.
     */
    public static void styleRow(TextView text) {
        int padding = DensityUtil.dpToPx(text.getContext(), 12);
        text.setGravity(Gravity.CENTER);
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(Color.parseColor("#999999"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Only the text is hidden. The header container stays in the list, so adapter positions
        // keep their offset.
        headerText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        // Only gates startLoadMore. The footer stays visible with its current text.
        pullLoadEnable = enable;
    }

    public void stopLoadMore() {
        // Error and no-more states are left alone, so a caller that has already set one keeps it.
        if (footerView.state == FooterView.STATE_LOADING) {
            footerView.setState(FooterView.STATE_NORMAL);
        }
    }

    public FooterView getFooterView() {
        return footerView;
    }

    public final void startLoadMore() {
        if (!pullLoadEnable || listener == null || footerView.state == FooterView.STATE_LOADING) {
            return;
        }
        // The state is set before the callback, for two reasons. A listener that finishes
        // synchronously and calls stopLoadMore returns the footer to normal. Scroll events during
        // the load are also ignored.
        footerView.setState(FooterView.STATE_LOADING);
        listener.onLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Reaching the footer loads the next page, once the list holds rows and only from the normal
     * state: after a failure the footer has to be tapped.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with 10 rows, one header and one footer, totalItemCount is 12. With first
        // visible 5 and 7 visible, 5 + 7 = 12 reaches the end. An empty adapter gives only 2,
        // which fails the first test.
        if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && footerView.state == FooterView.STATE_NORMAL) {
            startLoadMore();
        }
    }

    /**
     * 底部栏：0 可加载，2 加载中，3 加载失败（点击重试），4 没有更多
     */
    public static class FooterView extends TextView {

        public static final int STATE_NORMAL = 0;
        public static final int STATE_LOADING = 2;
        public static final int STATE_ERROR = 3;
        public static final int STATE_NO_MORE = 4;

        public int state;

        public FooterView(Context context) {
            super(context);
            styleRow(this);
            // Starting in the normal state lets the first scroll to the end load.
            setState(STATE_NORMAL);
        }

        /**
         * Any value other than the three named cases shows the load-more text, while state keeps
         * the raw value.
         */
        public void setState(int state) {
            this.state = state;
            switch (state) {
                case STATE_LOADING:
                    setText(ResourceUtil.getStringResource(getContext(), "xlistview_footer_loading"));
                    break;
                case STATE_ERROR:
                    setText(ResourceUtil.getStringResource(getContext(), "xlistview_footer_error"));
                    break;
                case STATE_NO_MORE:
                    setText(ResourceUtil.getStringResource(getContext(), "xlistview_footer_no_more"));
                    break;
                default:
                    setText(ResourceUtil.getStringResource(getContext(), "xlistview_footer_more"));
                    break;
            }
        }
    }
}
