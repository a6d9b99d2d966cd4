/*
 * Shows the caller's country strings, splitting each one on commas when its row is bound. The
 * second piece is the dialing code: it is shown after "+" and passed to the listener on a tap. The
 * list is kept as given, not copied, so it must not change without a notify.
 */
package com.app.login_ky.ui.phone.adapter;

import app.util.ResUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The country picker's rows, from the Country_Codes array ("name,dialing code" each): a row shows
 * "name +code", and a tap hands the code, without "+", to the listener.
 */
public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.ViewHolder> {

    private final List<String> countries;
    private final OnCountrySelectedListener listener;

    public CountryListAdapter(List<String> countries, OnCountrySelectedListener listener) {
        this.countries = countries;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResUtil.getLayoutId("ky_adapter_country_item"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each entry needs at least one comma; for example, "France,33" shows "France +33" and a
        // tap passes "33". The click listener closes over this bind's array.
        final String[] country = countries.get(position).split(",");
        holder.nameView.setText(country[0] + " +" + country[1]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCountrySelected(country[1]);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ResUtil.getId("country_item_text_name"));
        }
    }

    public interface OnCountrySelectedListener {
        void onCountrySelected(String zoneCode);
    }
}
