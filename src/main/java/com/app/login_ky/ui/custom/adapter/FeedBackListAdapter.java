/*
 * Backs a RecyclerView of feedback questions from a private list. The constructor, setData and
 * addData fill the list, and getItemCount and onBindViewHolder read it. Each bound row's click
 * passes that row's bean to the listener. setData clears the list and then calls addData, so both
 * paths end in one notifyDataSetChanged and a full redraw.
 */
package com.app.login_ky.ui.custom.adapter;

import app.util.ResUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.login_ky.bean.CheckFeedBackBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's questions, one row each; a tap hands the question to the listener. It keeps its own
 * copy of the rows: setData replaces them (a first page), addData appends (a further page).
 */
public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.ViewHolder> {

    /**
     * An owned copy: later changes to a list the caller passed don't reach the rows until it is
     * passed in again.
     */
    private final List<CheckFeedBackBean.ItemsBean> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public FeedBackListAdapter(List<CheckFeedBackBean.ItemsBean> items, OnItemClickListener listener) {
        this.listener = listener;
        if (items != null) {
            // A null list at construction just leaves the adapter empty.
            this.items.addAll(items);
        }
    }

    public void setData(List<CheckFeedBackBean.ItemsBean> data) {
        items.clear();
        // Going through addData keeps a single notify. Unlike the constructor, the list here must
        // not be null.
        addData(data);
    }

    public void addData(List<CheckFeedBackBean.ItemsBean> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResUtil.getLayoutId("ky_adapter_feedback_item"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CheckFeedBackBean.ItemsBean item = items.get(position);
        holder.contentView.setText(item.getContent());
        // The listener is replaced on every bind, so a recycled row hands over the bean it shows
        // now, not one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(ResUtil.getId("feedback_item_text_content"));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CheckFeedBackBean.ItemsBean itemsBean);
    }
}
