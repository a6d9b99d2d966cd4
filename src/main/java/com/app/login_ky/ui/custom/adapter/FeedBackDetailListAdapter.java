/*
 * Shows a feedback thread as a RecyclerView list of ReplyBean items, where the item's type string
 * picks between two layouts. A type of "3" gets a footer layout with one button, and any other
 * type gets a text row with a label and content. getItemViewType decides the view type,
 * onCreateViewHolder inflates the matching layout, and ViewHolder looks up only that layout's
 * views. onBindViewHolder then either fills the text or wires the button to the
 * OnFooterClickListener.
 */
package com.app.login_ky.ui.custom.adapter;

import app.util.ResUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.login_ky.bean.ReplyBean;

import java.util.ArrayList;
import java.util.List;

public class FeedBackDetailListAdapter extends RecyclerView.Adapter<FeedBackDetailListAdapter.ViewHolder> {

    /**
     * Starts empty so that a null list passed to the constructor gives zero rows instead of
     * failing in getItemCount.
     */
    private List<ReplyBean> replyList = new ArrayList<>();;//存储所有的客服咨询内容
    private OnFooterClickListener listener;
    /**
     * Keeps the caller's list reference as it is, without copying it, so the caller's own list is
     * what gets shown.
     */
    public FeedBackDetailListAdapter(List<ReplyBean> replyList) {
        if(replyList!=null){
            this.replyList = replyList;
        }
    }

    @Override
    public int getItemCount() {
        return replyList.size();
    }

    /**
     * 类型为"3"的条目使用底部按钮布局
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Every item's type must be non-null, because equals is called on it; any value other than
        // "3", such as "1" or "2", falls to the text row.
        if (replyList.get(position).getType().equals("3")){
            return TYPE_FOOTER;
        }else {
            return TYPE_ITEM;
        }
    }

    /**
     * Only two view types exist, and onCreateViewHolder and ViewHolder branch on exactly these
     * values.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * The listener may be set before or after binding, because the footer click reads the field
     * only when the button is pressed.
     */
    public void setOnFooterClickListener(OnFooterClickListener listener) {
        this.listener = listener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(ResUtil.getLayoutId("feedback_reply_foot_layout"), parent, false);
            return new ViewHolder(view, viewType);
        } else {
            View view = inflater.inflate(ResUtil.getLayoutId("feedback_detail_item_layout"), parent, false);
            return new ViewHolder(view, viewType);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Uses the same type test that created the holder, so text rows touch only labelView and
        // contentView, and footers touch only footerButton; in each kind of holder the other
        // fields stay null.
        if (getItemViewType(position) == TYPE_ITEM) {
            ReplyBean reply = replyList.get(position);
            /**
             * 设置聊天内容和聊天布局
             */
            holder.contentView.setText(reply.getContent());

            // Type "2" is labelled as the user's own answer in the tab text colour; any other
            // non-footer type, for example "1", gets the server label in the green colour
            // resource.
            if (reply.getType().equals("2")) {
                holder.labelView.setText(ResUtil.getString("ky_feed_back_my_answer"));
                holder.contentView.setTextColor(ResUtil.getColor("ky_color_tab_TextColor"));
            } else {
                holder.labelView.setText(ResUtil.getString("ky_feed_back_server"));
                holder.contentView.setTextColor(ResUtil.getColor("ky_color_1EC800"));

            }
        } else {
            // Rebinding replaces the button's previous click listener, so a recycled footer holder
            // keeps only one handler.
            holder.footerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap on the footer does nothing.
                    if (listener != null) {
                        listener.onFooterClick();
                    }
                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public Button footerButton;
        public TextView labelView;

        /**
         * viewType comes from onCreateViewHolder and must be TYPE_ITEM or TYPE_FOOTER; any other
         * value leaves every view field null.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == TYPE_ITEM) {
                labelView = itemView.findViewById(ResUtil.getId("feedback_detail_item_text_lable"));
                contentView = itemView.findViewById(ResUtil.getId("feedback_detail_item_text_content"));
            } else if (viewType == TYPE_FOOTER) {
                footerButton = itemView.findViewById(ResUtil.getId("feedback_reply_foot_btn_contion"));
            }
        }
    }



    public interface OnFooterClickListener {
        void onFooterClick();
    }
}
