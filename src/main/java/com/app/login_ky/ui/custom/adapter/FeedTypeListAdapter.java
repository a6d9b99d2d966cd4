/*
 * Lists question categories as RecyclerView rows that show each QuestionType's name. A tap on a
 * row's layout hands that row's QuestionType to the listener given to the constructor. Each row
 * uses the same single layout, and its views are looked up once in ViewHolder and filled in
 * onBindViewHolder.
 */
package com.app.login_ky.ui.custom.adapter;

import app.util.ResUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.login_ky.bean.QuestionType;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询类型列表adapter
 */
public class FeedTypeListAdapter extends RecyclerView.Adapter<FeedTypeListAdapter.ViewHolder> {

    /**
     * Empty by default, so a null constructor argument yields an empty list rather than a failure
     * in getItemCount.
     */
    private List<QuestionType> questionTypes = new ArrayList<>();;//存储所有的问题分类

    private OnQuestionTypeClickListener listener;
    /**
     * Stores the given list reference directly; the listener may be null, in which case taps are
     * ignored.
     */
    public FeedTypeListAdapter(List<QuestionType> questionTypes, OnQuestionTypeClickListener listener) {
        if(questionTypes!=null){
            this.questionTypes = questionTypes;
        }
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return questionTypes.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null root, so LayoutInflater does not apply the XML root's
        // layout parameters and RecyclerView supplies its defaults.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResUtil.getLayoutId("ky_adapter_question_type_item"),null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so that the click listener below captures the QuestionType bound at this
        // position.
        final QuestionType questionType = questionTypes.get(position);
        holder.nameView.setText(questionType.getName());
        // The click target is the row's LinearLayout rather than the item view itself, so only
        // taps inside that layout are reported.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onQuestionTypeClick(questionType);
                }
            }
        });
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public LinearLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ResUtil.getId("question_type_tv"));
            itemLayout = itemView.findViewById(ResUtil.getId("question_type_ll"));
        }
    }

    public interface OnQuestionTypeClickListener {
        void onQuestionTypeClick(QuestionType questionType);
    }

}
