/*
 * RecyclerView adapter that shows a list of apps below a blank spacer row and reports which app
 * was tapped. arrFilter holds the rows currently shown and arrApp holds the full list. search
 * rebuilds arrFilter and refreshes the view. Every adapter position above 0 maps to arrFilter at
 * position minus one, both when binding and when handling a click. The spacer's height comes from
 * size, which is read only when its holder is created, so setLayoutTop must be called before that.
 */
package com.dortanix.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.LayoutApp;
import com.dortanix.widget.itemapp.ItemApplication;

import java.text.Normalizer;
import java.util.ArrayList;

public class AdapterApp extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemAppClick {

        void onItemAppClick(ItemApplication itemApplication);
    }

    /**
     * Rows currently shown; list index is adapter position minus one.
     */
    public final ArrayList<ItemApplication> arrFilter;

    /**
     * The list passed in, kept by reference; search always filters from it.
     */
    public final ArrayList<ItemApplication> arrApp;

    public final ItemAppClick itemAppClick;

    /**
     * Spacer height in pixels; stays 0 until setLayoutTop is called.
     */
    public int size;

    public AdapterApp(ArrayList<ItemApplication> arrApp, ItemAppClick itemAppClick) {
        this.arrApp = arrApp;
        // A separate copy, so clearing the filter never empties arrApp.
        this.arrFilter = new ArrayList<>(arrApp);
        this.itemAppClick = itemAppClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // View type 0 inflates the spacer layout; every other type builds a LayoutApp in code.
        switch (i) {
            case 0:
                return new HolderTop(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_top, viewGroup, false));
            default:
                return new Holder(new LayoutApp(viewGroup.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only app rows are bound, and the spacer needs no data; for example position 3 shows
        // arrFilter item 2.
        switch (holder.getItemViewType()) {
            case 1:
                ((Holder) holder).layoutApp.setApp(arrFilter.get(position - 1));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // first row is the top spacer
        return arrFilter.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    public void search(String text) {

        arrFilter.clear();

        // text must not be null; an empty query restores the full list.
        if (text.isEmpty()) {
            arrFilter.addAll(arrApp);
        } else {

            for (ItemApplication itemApplication : arrApp) {

                // NFD splits accented letters into a base letter plus combining marks, and
                // removing \p{M} drops the marks, so "Café" becomes "Cafe".
                String convertAccents = Normalizer.normalize(itemApplication.getLabel(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
                String convertAccentsLabelChange = null;

                if (itemApplication.getLabelChange() != null) {
                    convertAccentsLabelChange = Normalizer.normalize(itemApplication.getLabelChange(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
                }

                // Matches when the lowercased query occurs in the label or the changed label,
                // either raw or accent-stripped; the query itself is not stripped, so "cafe" finds
                // "Café" but "café" does not find "Cafe".
                if (itemApplication.getLabel().toLowerCase().contains(text.toLowerCase()) ||
                        (itemApplication.getLabelChange() != null && itemApplication.getLabelChange().toLowerCase().contains(text.toLowerCase())) ||
                        convertAccents.toLowerCase().contains(text.toLowerCase()) ||
                        (convertAccentsLabelChange != null && convertAccentsLabelChange.toLowerCase().contains(text.toLowerCase()))) {
                    arrFilter.add(itemApplication);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setLayoutTop(int height) {
        this.size = height;
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final LayoutApp layoutApp;

        public Holder(View itemView) {
            super(itemView);
            layoutApp = (LayoutApp) itemView;
            layoutApp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onItemClick(view);
                }
            });
        }

        public void onItemClick(View view) {
            // Subtracts one to skip the spacer row.
            itemAppClick.onItemAppClick(arrFilter.get(getLayoutPosition() - 1));
        }
    }

    public class HolderTop extends RecyclerView.ViewHolder {

        public View vTop;

        public HolderTop(View v) {
            super(v);
            vTop = v.findViewById(R.id.v_Top);
            vTop.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    size));
        }
    }
}
