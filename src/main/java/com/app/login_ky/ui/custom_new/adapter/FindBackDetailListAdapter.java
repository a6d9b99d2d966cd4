/*
 * Shows one question's replies, one row each, with the reply's text and a label for who wrote it.
 * setData takes the list that the bean's getReplies returns and redraws every row. Until setData
 * runs the field is an empty list, so a null bean at construction shows no rows.
 */
package com.app.login_ky.ui.custom_new.adapter;

import app.util.ResUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.login_ky.bean.FindbackBean;
import com.app.login_ky.bean.ReplyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies of one question (type "2" from the user, others from support), oldest first.
 */
public class FindBackDetailListAdapter extends RecyclerView.Adapter<FindBackDetailListAdapter.ViewHolder> {

    private List<ReplyBean> replies = new ArrayList<>();

    public FindBackDetailListAdapter(FindbackBean findBack) {
        if (findBack != null) {
            setData(findBack);
        }
    }

    public void setData(FindbackBean findBack) {
        // The field now refers to the bean's list itself, not a copy, so later changes to that
        // list appear on the next redraw.
        replies = findBack.getReplies();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResUtil.getLayoutId("feedback_detail_item_layout"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReplyBean reply = replies.get(position);
        holder.contentView.setText(reply.getContent());
        // Comparing from the constant's side means a null type doesn't throw. Null, "1" and any
        // other value get the support label; only exactly "2" gets the user's label.
        if ("2".equals(reply.getType())) {
            holder.labelView.setText(ResUtil.getString("ky_feed_back_my_answer"));
        } else {
            holder.labelView.setText(ResUtil.getString("ky_feed_back_server"));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;
        public TextView contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(ResUtil.getId("feedback_detail_item_text_lable"));
            contentView = itemView.findViewById(ResUtil.getId("feedback_detail_item_text_content"));
        }
    }
}
