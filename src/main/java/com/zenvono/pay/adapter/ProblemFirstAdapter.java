/*
 * Shows each entry of a directory response as one row holding the entry's name, and reports row
 * taps to a listener as a view and a position. onCreateViewHolder inflates a row and makes the
 * adapter that row's click listener. onBindViewHolder writes the name and stores the row's
 * position in the item view's tag. onClick reads that tag back and forwards it to the listener
 * given to setOnItemClickListener, and does nothing while no listener is set.
 */
package com.zenvono.pay.adapter;

import app.pay.model.DirectoryResponse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvono.pay.R;
import com.zenvono.pay.activity.ProblemFirstActivity;

public class ProblemFirstAdapter extends RecyclerView.Adapter<ProblemFirstAdapter.ProblemFirstViewHolder> implements View.OnClickListener {
    private ProblemFirstActivity mContext;
    private DirectoryResponse mDirectory;

    public ProblemFirstAdapter(ProblemFirstActivity context, DirectoryResponse directory) {
        this.mContext = context;
        this.mDirectory = directory;
    }

    @Override
    public int getItemCount() {
        // When the data list is null this returns 0, so the list shows no rows; otherwise there is
        // one row per list entry.
        return mDirectory.getData() == null
                ? 0
                : mDirectory.getData().size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The position comes from the tag that onBindViewHolder wrote; the cast unboxes that
            // Integer.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    //创建一个回调接口
    public interface ProblemFirstItemClickListener {
        void onItemClick(View view, int position);
    }

    //点击事件的回调
    private ProblemFirstItemClickListener mOnItemClickListener;

    /**
     * Only one listener is held, so a later call replaces the earlier one, and passing null stops
     * taps from being forwarded.
     */
    public void setOnItemClickListener(ProblemFirstItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ProblemFirstViewHolder holder, int position) {
        holder.contentText.setText(mDirectory.getData().get(position).getName());
        // This lets the shared onClick tell which row was tapped; rebinding a recycled view
        // overwrites the tag with the new position.
        holder.itemView.setTag(position);
    }

    @NonNull
    @Override
    public ProblemFirstViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.problem_first_adapter_item, null);
        ProblemFirstViewHolder viewHolder = new ProblemFirstViewHolder(inflate);
        // One adapter instance handles clicks for every row, and rows are told apart only by their
        // tag.
        inflate.setOnClickListener(this);
        return viewHolder;
    }

    public class ProblemFirstViewHolder extends RecyclerView.ViewHolder {
        public TextView contentText;

        public ProblemFirstViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.item_tv_content);
            LinearLayout contentContainer = itemView.findViewById(R.id.item_ll_content);
        }
    }
}
