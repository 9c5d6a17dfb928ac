/*
 * RecyclerView adapter over a list the caller owns. Each holder wraps a LayoutChangeLabel, and
 * binding hands it the app at that position. The click hookup is made once per holder in its
 * constructor, so rebinding adds no listeners. updateItem finds an app in the list and refreshes
 * only that row.
 */
package com.dortanix.widget.ui.label.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.ui.custom.LayoutChangeLabel;

import java.util.ArrayList;

/**
 * One rename row per app of the given list; a tap on a row's rename button is reported through
 * the callback. The list is shared, not copied, so outside changes need a notify call.
 */
public class AdapterLabel extends RecyclerView.Adapter<AdapterLabel.Holder> {
    public final ArrayList<ItemApplication> arr;
    public final ItemLabelClick itemLabelClick;

    public AdapterLabel(ArrayList<ItemApplication> as, ItemLabelClick cl) {
        arr = as;
        itemLabelClick = cl;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public LayoutChangeLabel ll;

        public Holder(LayoutChangeLabel view) {
            super(view);
            ll = view;
            // The app is looked up at tap time by layout position, so the callback gets whichever
            // app is bound now.
            ll.setLayoutClick(() -> itemLabelClick.onChangeLabelClick(arr.get(getLayoutPosition())));
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new LayoutChangeLabel(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Binding only fills in the app; the click callback was set once when the holder was made.
        holder.ll.setApp(arr.get(position));
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list, so it follows any change the caller makes.
        return arr.size();
    }

    public interface ItemLabelClick {
        void onChangeLabelClick(ItemApplication itemApplication);
    }

    public void updateItem(ItemApplication itemApplication) {
        // indexOf compares with equals, and only the row found is rebound.
        notifyItemChanged(arr.indexOf(itemApplication));
    }
}
