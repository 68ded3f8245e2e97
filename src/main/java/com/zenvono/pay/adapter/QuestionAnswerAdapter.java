/*
 * Renders the pieces of an answer as a list in which each piece is either text or an image loaded
 * from a URL, and reports taps with the row position. The row count is the size of the content
 * list inside the response's data, or 0 when the data is null. onBindViewHolder chooses a layout
 * per piece: the type "text" shows the value as text, and any other type treats the value as an
 * image URL that Glide loads. The tag and click flow matches the other adapters: the position is
 * stored at bind time and read back in onClick.
 */
package com.zenvono.pay.adapter;

import app.pay.model.ContentResponse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvono.commonapi.utils.RoundImageView;
import com.zenvono.pay.R;
import com.zenvono.pay.activity.QuestionAnswerActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

public class QuestionAnswerAdapter extends RecyclerView.Adapter<QuestionAnswerAdapter.QuestionAnswerViewHolder> implements View.OnClickListener {
    private QuestionAnswerActivity mContext;
    private ContentResponse mAnswer;

    public QuestionAnswerAdapter(QuestionAnswerActivity context, ContentResponse answer) {
        this.mContext = context;
        this.mAnswer = answer;
    }

    @Override
    public int getItemCount() {
        // A null data object gives zero rows; otherwise the rows are the entries of
        // getData().getContent(), not of the data object itself.
        return mAnswer.getData() == null
                ? 0
                : mAnswer.getData().getContent().size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    //创建一个回调接口
    public interface QuestionAnswerItemClickListener {
        void onItemClick(View view, int position);
    }

    //点击事件的回调
    private QuestionAnswerItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(QuestionAnswerItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionAnswerViewHolder holder, int position) {
        // Both containers are hidden first because holders are recycled; a view that last showed
        // an image may now be bound to a text piece, and the branch below makes exactly one
        // container visible.
        holder.imageContainer.setVisibility(View.GONE);
        holder.textContainer.setVisibility(View.GONE);
        // Only the exact, case-sensitive string "text" selects the text layout; "Text", "image" or
        // any unknown type all go to the image branch.
        if (mAnswer.getData().getContent().get(position).getType().equals("text")) {
            holder.contentText.setText(mAnswer.getData().getContent().get(position).getValue());
            holder.imageContainer.setVisibility(View.GONE);
            holder.textContainer.setVisibility(View.VISIBLE);
        } else {
            holder.imageContainer.setVisibility(View.VISIBLE);
            holder.textContainer.setVisibility(View.GONE);
            String url = mAnswer.getData().getContent().get(position).getValue();
            // RESOURCE caches the decoded image on disk, dontTransform skips any scaling
            // transformation, and SIZE_ORIGINAL loads the image at its full pixel size rather than
            // the size of the view. Glide ties the request to the activity's lifecycle and
            // replaces any earlier request on the same ImageView.
            Glide.with(mContext).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontTransform()
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(holder.image);
        }
        // The tag is set in both branches, so onClick works for text rows and image rows alike.
        holder.itemView.setTag(position);
    }

    @NonNull
    @Override
    public QuestionAnswerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.answer_adapter_item, null);
        QuestionAnswerViewHolder viewHolder = new QuestionAnswerViewHolder(inflate);
        // Every row shares this adapter as its click listener; the tag identifies the row.
        inflate.setOnClickListener(this);
        return viewHolder;
    }

    public class QuestionAnswerViewHolder extends RecyclerView.ViewHolder {
        public TextView contentText;
        public RoundImageView image;
        public RelativeLayout imageContainer;
        public RelativeLayout textContainer;

        /**
         * The four lookups assume answer_adapter_item holds these ids; onBindViewHolder uses all
         * of them.
         */
        public QuestionAnswerViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.item_tv_content);
            image = itemView.findViewById(R.id.item_img);
            imageContainer = itemView.findViewById(R.id.rl_img);
            textContainer = itemView.findViewById(R.id.rl_tv);
        }
    }
}
