/*
 * Keeps a list of Faq entries and binds each row to its entry's title. setList swaps in the whole
 * list and redraws every row through notifyDataSetChanged. A click listener is set again on every
 * bind and captures that row's entry, so a recycled row reports the entry it now shows.
 */
package com.app.login_ky.ui.custom.adapter;

import app.util.ResUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.login_ky.bean.Faq;

import java.util.ArrayList;
import java.util.List;

/**
 * FAQ list adapter: one row per entry's title; a tap hands the entry to the listener.
 */
public class FaqListAdapter extends RecyclerView.Adapter<FaqListAdapter.ViewHolder> {

    private List<Faq> faqs = new ArrayList<>();
    /**
     * Must not be null: a tap calls it with no check.
     */
    private final OnFaqClickListener listener;

    public FaqListAdapter(List<Faq> faqs, OnFaqClickListener listener) {
        this.listener = listener;
        setList(faqs);
    }

    /**
     * Replaces the entries; null shows none.
     */
    public void setList(List<Faq> faqs) {
        // The caller's list is kept, not copied, so later changes made to it appear only after
        // another setList or notify call.
        this.faqs = faqs != null ? faqs : new ArrayList<Faq>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResUtil.getLayoutId("ky_adapter_faq_item"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Faq faq = faqs.get(position);
        holder.titleView.setText(faq.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFaqClick(faq);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The "ky_adapter_faq_item" layout must contain a view named "faq_item_text_title".
            titleView = itemView.findViewById(ResUtil.getId("faq_item_text_title"));
        }
    }

    public interface OnFaqClickListener {
        void onFaqClick(Faq bean);
    }
}
