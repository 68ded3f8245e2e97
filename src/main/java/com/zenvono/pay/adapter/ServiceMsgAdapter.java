/*
 * Displays service messages as rows of message text and time, with no click handling. The list is
 * supplied after construction through setData, which replaces the whole list, while addData
 * inserts one message at a given index. Type 2 messages are drawn in bold and every other type in
 * normal weight.
 */
package com.zenvono.pay.adapter;

import app.pay.model.ServiceMessage;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvono.pay.R;

import java.util.List;

public class ServiceMsgAdapter extends RecyclerView.Adapter<ServiceMsgAdapter.ServiceMsgViewHolder> {

    private Context mContext;
    private List<ServiceMessage> mList;

    public ServiceMsgAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public int getItemCount() {
        // Before setData is called, mList is null and the adapter shows zero rows.
        return mList == null
                ? 0
                : mList.size();
    }

    public void setData(List<ServiceMessage> data) {
        // The caller's list is held by reference, so later changes the caller makes to it show up
        // here; notifyDataSetChanged then redraws every row.
        this.mList = data;
        notifyDataSetChanged();
    }

    public void addData(int position, ServiceMessage data) {
        // setData must have supplied a list that allows insertion, and the position must lie
        // between 0 and the current size; for example, position 0 puts the new message at the top.
        // The insert comes before the notification so the row count already includes the new item
        // when RecyclerView asks for it.
        mList.add(position, data);
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceMsgViewHolder holder, int position) {
        ServiceMessage item = mList.get(position);
        // A null entry skips all binding, so that row's views are not updated.
        if (item != null) {
            // Both branches set a typeface because holders are recycled; without the NORMAL
            // branch, a holder that once showed a type 2 message would stay bold.
            if (item.getType() == 2) {
                holder.contentView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.contentView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            holder.contentView.setText(item.getMsg());
            holder.timeView.setText(item.getTime());
        }
    }

    @NonNull
    @Override
    public ServiceMsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.service_msg_adapter_item, null);
        ServiceMsgViewHolder viewHolder = new ServiceMsgViewHolder(inflate);
        return viewHolder;
    }

    public class ServiceMsgViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;

        public TextView timeView;

        public ServiceMsgViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.content_time);
        }
    }
}
