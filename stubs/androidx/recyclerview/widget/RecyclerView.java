// Stand-in for androidx RecyclerView (androidx.recyclerview.widget): a LinearLayout that creates, binds and adds
// a view holder's item view for every adapter position (no recycling, no scrolling of its own).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private Adapter<?> adapter;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only a LinearLayoutManager's orientation is taken; the real RecyclerView keeps the manager
     * and lets it lay out the children.
     */
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof LinearLayoutManager) {
            setOrientation(((LinearLayoutManager) layout).orientation);
        }
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        layoutItems();
    }

    void layoutItems() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int position = 0; position < adapter.getItemCount(); position++) {
            addView(adapter.createItemView(position));
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.layoutItems();
            }
        }

        public final void notifyItemInserted(int position) {
            if (recyclerView != null) {
                recyclerView.addView(createItemView(position), position);
            }
        }

        View createItemView(int position) {
            // Always passes view type 0, where the real RecyclerView passes the adapter's
            // getItemViewType for that position.
            VH holder = onCreateViewHolder(recyclerView, 0);
            onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }
}
