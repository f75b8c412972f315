/*
 * Shows the WeChat contact news list in a RecyclerView. updateView replaces the adapter's list
 * with a fresh copy of the caller's list and redraws every row. onBindViewHolder then fills each
 * row's three text views from the ContactInfo at that position.
 */
package com.zenvarex.roados.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnedex.xccl.ContactInfo;
import com.zenvarex.roados.R;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat contact news: name, latest message and its time.
 */
public class WechatNewsAdapter extends RecyclerView.Adapter<WechatNewsAdapter.ViewHolder> {
    /**
     * The list starts empty and is never set to null, so getItemCount needs no null check.
     */
    private List<ContactInfo> mContactInfos = new ArrayList<>();

    /**
     * Shows the given news. The list is copied, as the caller may clear its own later.
     */
    public void updateView(List<ContactInfo> contactInfos) {
        // A new list is built rather than the old one cleared. A null argument leaves the view
        // with no rows.
        mContactInfos = new ArrayList<>();
        if (contactInfos != null) {
            mContactInfos.addAll(contactInfos);
        }
        // All rows are redrawn, because the whole list may have changed; no finer change events
        // are sent.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wechat_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ContactInfo info = mContactInfos.get(position);
        holder.name.setText(info.getName());
        holder.message.setText(info.getMessage());
        holder.time.setText(info.getTime());
    }

    @Override
    public int getItemCount() {
        return mContactInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView message;
        TextView time;

        /**
         * Looks up the three text views once per holder.
         */
        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.text_news_name);
            message = (TextView) itemView.findViewById(R.id.text_news_message);
            time = (TextView) itemView.findViewById(R.id.text_news_time);
        }
    }
}
