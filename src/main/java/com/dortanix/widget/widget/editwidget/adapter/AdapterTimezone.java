/*
 * Lists timezone entries as "short name, country" rows, keeping every entry and a filtered copy
 * that the rows show. setData loads both lists and search narrows the copy. A row tap passes the
 * entry at that filtered position to TimezoneResult.
 */
package com.dortanix.widget.widget.editwidget.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.widget.W_clock.item.ItemTimeShow;

import java.util.ArrayList;

public class AdapterTimezone extends RecyclerView.Adapter<AdapterTimezone.Holder> {
    public final TimezoneResult timezoneResult;
    public final ArrayList<ItemTimeShow> arrTime = new ArrayList<>();
    public final ArrayList<ItemTimeShow> arrFilter = new ArrayList<>();

    public AdapterTimezone(TimezoneResult timezonepicked) {
        this.timezoneResult = timezonepicked;
    }

    public void search(String s) {
        arrFilter.clear();
        for (ItemTimeShow item : arrTime) {
            // Matches if any of country name, name, alpha3 or short name contains the query; the
            // query is not lowercased here, so callers should pass it in lowercase.
            if (item.nameCountry.toLowerCase().contains(s) || item.name.toLowerCase().contains(s) || item.alpha3.toLowerCase().contains(s) || item.shortname.toLowerCase().contains(s)) {
                arrFilter.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return arrFilter.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {
        ItemTimeShow item = arrFilter.get(i);
        holder.itemWorldClock.setTextCity(item.shortname + ", " + item.nameCountry);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Holder(new ItemWorldClock(viewGroup.getContext()));
    }

    public class Holder extends RecyclerView.ViewHolder {
        public ItemWorldClock itemWorldClock;

        public Holder(@NonNull View itemView) {
            super(itemView);
            itemWorldClock = (ItemWorldClock) itemView;
            itemWorldClock.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            // Reads from the filtered list, so the reported entry is the one shown in that row
            // after searching.
            timezoneResult.onItemClick(arrFilter.get(getLayoutPosition()));
        }
    }

    public interface TimezoneResult {
        void onItemClick(ItemTimeShow itemShow);
    }

    public void setData(ArrayList<ItemTimeShow> arrTimezone) {
        // Appends rather than replaces, so each call adds to what earlier calls loaded.
        arrTime.addAll(arrTimezone);
        arrFilter.addAll(arrTimezone);
        notifyDataSetChanged();
    }
}
