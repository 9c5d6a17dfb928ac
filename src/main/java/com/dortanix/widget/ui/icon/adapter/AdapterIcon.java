/*
 * Shows a list of apps as LayoutIconChange rows and sends each row's pick and reset taps to an
 * IconSettingResult, along with the app in that row. The list is the caller's own ArrayList, held
 * by reference, so changes to an app must be followed by updateItem to redraw that row.
 */
package com.dortanix.widget.ui.icon.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.ui.custom.LayoutIconChange;

import java.util.ArrayList;

public class AdapterIcon extends RecyclerView.Adapter<AdapterIcon.Holder> {
    public final ArrayList<ItemApplication> arr;
    public final IconSettingResult iconSettingResult;

    public AdapterIcon(ArrayList<ItemApplication> as, IconSettingResult cl) {
        arr = as;
        iconSettingResult = cl;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public LayoutIconChange ll;

        public Holder(LayoutIconChange view) {
            super(view);
            ll = view;
            // Holders are reused, so one listener is set here and looks up the app by the holder's
            // current position when tapped, not at bind time.
            ll.setLayoutClick(new LayoutIconChange.LayoutIconClick() {
                @Override
                public void onPick() {
                    iconSettingResult.onMakeIcon(arr.get(getLayoutPosition()));
                }

                @Override
                public void onReset() {
                    iconSettingResult.onResetIcon(arr.get(getLayoutPosition()));
                }
            });
        }

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new LayoutIconChange(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ItemApplication itemApplication = arr.get(position);
        holder.ll.setApp(itemApplication);

    }

    @Override
    public int getItemCount() {
        return arr.size();
    }

    public interface IconSettingResult {
        void onMakeIcon(ItemApplication itemApplication);

        void onResetIcon(ItemApplication itemApplication);
    }

    public void updateItem(ItemApplication itemApplication) {
        // The row is found with indexOf, which uses equals, so the argument must match an element
        // of arr.
        notifyItemChanged(arr.indexOf(itemApplication));
    }
}
