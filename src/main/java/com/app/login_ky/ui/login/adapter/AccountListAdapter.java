/*
 * Lists the stored login entries so one can be picked. The constructor fetches them once and
 * reverses them, so the entry stored last shows first. Each row shows the text before the first
 * comma, and a tap hands back the full entry. The list is never fetched again, so entries saved
 * later appear only in a new adapter.
 */
package com.app.login_ky.ui.login.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ResUtil;

import com.app.commom_ky.utils.account.UserInfoOperateUtil;

import java.util.Collections;
import java.util.List;

/**
 * The emails logged in with, newest first, for the login page's history popup. A tap hands back
 * the whole entry, "email,password".
 */
public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.Holder> {
    private final List<String> entries;
    private final OnAccountClickListener listener;

    public interface OnAccountClickListener {
        void onAccountClick(String entry);
    }

    public AccountListAdapter(OnAccountClickListener listener) {
        this.listener = listener;
        this.entries = UserInfoOperateUtil.getLoginEmail();
        // Reverses, in place, the list that getLoginEmail returned.
        Collections.reverse(entries);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(ResUtil.getLayoutId("ky_item_email_history"), parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String entry = entries.get(position);
        holder.email.setText(entry.split(",")[0]);
        holder.itemView.setOnClickListener(v -> listener.onAccountClick(entry));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView email;

        Holder(View itemView) {
            super(itemView);
            email = itemView.findViewById(ResUtil.getId("ky_item_email"));
        }
    }
}
