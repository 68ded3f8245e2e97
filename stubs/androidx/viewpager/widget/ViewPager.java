// Stand-in for androidx ViewPager (androidx.viewpager.widget): a FrameLayout that keeps the current page and its
// neighbours instantiated through the adapter and shows only the current page (no swiping).
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ViewPager extends FrameLayout {
    private final Map<Integer, Object> items = new TreeMap<Integer, Object>();
    private PagerAdapter adapter;
    private int currentItem;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            for (Map.Entry<Integer, Object> item : items.entrySet()) {
                this.adapter.destroyItem(this, item.getKey(), item.getValue());
            }
        }
        items.clear();
        this.adapter = adapter;
        currentItem = 0;
        populate();
    }

    /**
     * smoothScroll is ignored and the page just switches, unlike androidx ViewPager, which
     * animates the scroll when it is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        currentItem = Math.max(0, Math.min(item, adapter.getCount() - 1));
        populate();
    }

    /**
     * Unlike androidx ViewPager, this never calls the adapter's startUpdate, setPrimaryItem or
     * finishUpdate.
     */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        Iterator<Map.Entry<Integer, Object>> it = items.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Object> item = it.next();
            int position = item.getKey();
            if (position >= count || Math.abs(position - currentItem) > 1) {
                adapter.destroyItem(this, position, item.getValue());
                it.remove();
            }
        }
        int[] positions = {currentItem, currentItem - 1, currentItem + 1};
        for (int position : positions) {
            if (position >= 0 && position < count && !items.containsKey(position)) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        Object current = items.get(currentItem);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(current != null && adapter.isViewFromObject(child, current) ? View.VISIBLE : View.GONE);
        }
    }
}
