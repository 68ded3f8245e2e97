/*
 * Caches a row's views by id for adapters. obtain either inflates a new root view whose tag is the
 * new holder, or takes the holder from a recycled view's tag and updates its position. findView
 * then looks each id up once and serves later calls from the SparseArray.
 */
package app.billing.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

public class SparseViewHolder {
    // cache all views of a row
    public SparseArray<View> views;
    // position of the row or page, updated when the holder is reused
    public int position;
    // root view of each row or page
    public View rootView;


    public SparseViewHolder(Context context, int position, int layout, View rootView) {
        this.position = position;
        this.rootView = LayoutInflater.from(context).inflate(layout, null);
        this.views = new SparseArray<View>();
        this.rootView.setTag(this);
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * Callers must return getRootView() from the holder, because a new holder's view is not the
     * null that was passed in.
     */
    public static SparseViewHolder obtain(Context context, int position, int layout, View rootView) {
        SparseViewHolder sparseViewHolder;
        if (rootView == null) {
            sparseViewHolder = new SparseViewHolder(context, position, layout, rootView);
        } else {
            sparseViewHolder = (SparseViewHolder) rootView.getTag();
            sparseViewHolder.position = position;
        }
        return sparseViewHolder;
    }

    public <T extends View> T findView(int id) {
        View view = this.views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            this.views.put(id, view);
        }
        return (T) view;
    }
}
