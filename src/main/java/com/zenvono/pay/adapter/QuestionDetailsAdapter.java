/*
 * Lists the titles of a question list response, one row per question, and reports row taps to a
 * listener as a view and a position. It reuses the same row layout as the directory list and
 * follows the same flow. onCreateViewHolder inflates a row and registers the adapter as its click
 * listener, and onBindViewHolder writes the title and stores the position in the view's tag.
 * onClick then forwards that tag to the listener set through setOnItemClickListener, and is silent
 * while none is set.
 */
package com.zenvono.pay.adapter;

import app.pay.model.QuestionListResponse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvono.pay.R;
import com.zenvono.pay.activity.QuestionDetailsActivity;

public class QuestionDetailsAdapter extends RecyclerView.Adapter<QuestionDetailsAdapter.QuestionDetailsViewHolder> implements View.OnClickListener {
    private QuestionDetailsActivity mContext;
    private QuestionListResponse mQuestionList;

    public QuestionDetailsAdapter(QuestionDetailsActivity context, QuestionListResponse questionList) {
        this.mContext = context;
        this.mQuestionList = questionList;
    }

    @Override
    public int getItemCount() {
        // A null data list gives zero rows; otherwise one row per question.
        return mQuestionList.getData() == null
                ? 0
                : mQuestionList.getData().size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag holds the position from the last bind of this view; the cast unboxes it.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    //创建一个回调接口
    public interface QuestionDetailsItemClickListener {
        void onItemClick(View view, int position);
    }

    //点击事件的回调
    private QuestionDetailsItemClickListener mOnItemClickListener;

    /**
     * A single listener is held; a new one replaces the old, and null turns forwarding off.
     */
    public void setOnItemClickListener(QuestionDetailsItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionDetailsViewHolder holder, int position) {
        holder.contentText.setText(mQuestionList.getData().get(position).getTitle());
        // Recycled views get their tag rewritten here, so a tap always reports the position that
        // view currently shows.
        holder.itemView.setTag(position);
    }

    @NonNull
    @Override
    public QuestionDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same layout as ProblemFirstAdapter is used, so the ids looked up in the holder must
        // exist in problem_first_adapter_item.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.problem_first_adapter_item, null);
        QuestionDetailsViewHolder viewHolder = new QuestionDetailsViewHolder(inflate);
        inflate.setOnClickListener(this);
        return viewHolder;
    }

    public class QuestionDetailsViewHolder extends RecyclerView.ViewHolder {
        public TextView contentText;

        public QuestionDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.item_tv_content);
            LinearLayout contentContainer = itemView.findViewById(R.id.item_ll_content);
        }
    }
}
