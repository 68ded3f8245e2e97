/*
 * Generic list adapter over a List<T>. getView obtains a SparseViewHolder for the layout id and
 * the recycled view, hands it with the row's item to the subclass's convert, and returns the
 * holder's root view.
 */
package com.zenvono.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import app.billing.ui.SparseViewHolder;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    private int layoutId;
    private List<T> datas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem indexes the list directly, so it relies on
        // positions staying below getCount.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SparseViewHolder holder = SparseViewHolder.obtain(context, position, layoutId, convertView);
        convert(holder, getItem(position));
        return holder.getRootView();
    }

    public abstract void convert(SparseViewHolder holder, T bean);
}
