/*
 * Recycler adapter that binds each app, together with the shared category list, to a
 * ViewItemLibrary row and reports row clicks through ItemCategoryResult. It keeps the lists it is
 * given rather than copies, so changes the owner makes show up after a notify call.
 */
package com.dortanix.widget.ui.library.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.item.ItemCategory;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.ui.custom.ViewItemLibrary;

import java.util.ArrayList;

public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.Holder> {

    public final ArrayList<ItemApplication> arr;
    public final ArrayList<ItemCategory> arrCategory;
    public final ItemCategoryResult itemCategoryResult;

    public AdapterCategory(ArrayList<ItemApplication> arr, ArrayList<ItemCategory> arrCategory, ItemCategoryResult itemCategoryResult) {
        this.arr = arr;
        this.itemCategoryResult = itemCategoryResult;
        this.arrCategory = arrCategory;
    }

    @Override
    public int getItemCount() {
        return this.arr.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int i) {
        holder.ll.setApp(this.arr.get(i), this.arrCategory);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(new ViewItemLibrary(viewGroup.getContext()));
    }

    public void updateItem(ItemApplication app) {
        // The row is found with indexOf, which relies on ItemApplication's equals. With
        // duplicates, only the first match is refreshed.
        notifyItemChanged(arr.indexOf(app));
    }

    public class Holder extends RecyclerView.ViewHolder {
        public ViewItemLibrary ll;

        public Holder(ViewItemLibrary libraryItem) {
            super(libraryItem);
            ll = libraryItem;
            // Each row's click handler is wired once, when the holder is made, not on every bind.
            ll.setLayoutClick(this::onRowClick);
        }

        public void onRowClick() {
            // The position is read at click time, so a recycled row reports the app it currently
            // shows.
            itemCategoryResult.onItemClick(arr.get(getLayoutPosition()));
        }
    }

    public interface ItemCategoryResult {
        void onItemClick(ItemApplication app);
    }
}
