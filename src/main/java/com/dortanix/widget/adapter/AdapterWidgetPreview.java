/*
 * Lists widget previews with a search filter: arr holds the full list, and arrFilter holds the
 * rows shown now. A null entry in the list becomes a header row that holds the search header view,
 * each other entry becomes a clickable app row, and one extra footer row always follows the last
 * one. The search calls rebuild arrFilter from arr and refresh the whole list, so changes to arr
 * appear only after updateData or onStopSearch.
 */
package com.dortanix.widget.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.LayoutApp;
import com.dortanix.widget.widget.view.search.ViewHeaderWidget;
import com.dortanix.widget.widget.view.setting.ItemWidgetPreview;
import com.dortanix.widget.widget.view.setting.PreviewClickResult;

import java.util.ArrayList;

public class AdapterWidgetPreview extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList<ItemWidgetPreview>arr;
    public final ArrayList<ItemWidgetPreview>arrFilter;
    public final PreviewClickResult previewClickResult;

    public AdapterWidgetPreview(ArrayList<ItemWidgetPreview>arr, PreviewClickResult previewClickResult) {
        this.arr = arr;
        // The shown rows start as a copy of the whole list, nulls included, while arr stays the
        // same list object the caller passed in.
        this.arrFilter = new ArrayList<>(arr);
        this.previewClickResult = previewClickResult;
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer, so even an empty filter shows one row.
        return arrFilter.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // The only position at or past the filter size is the footer, which gets type 2.
        if (position>=arrFilter.size()){
            return 2;
        }
        // Null entries act as header markers (type 0); all others are app rows (type 1).
        return arrFilter.get(position)==null?0:1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders set themselves up when created, so only app rows need data on
        // bind.
        if (holder instanceof Holder){
            ((Holder) holder).layoutApp.setApp(arrFilter.get(position).getApp());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType==0){
            return new HolderTop(new ViewHeaderWidget(parent.getContext()));
        }else if (viewType==2){
            return new HolderBot(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bot, parent, false));
        }
        return new Holder(new LayoutApp(parent.getContext()));
    }

    public class HolderBot extends RecyclerView.ViewHolder{
        public HolderBot(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class HolderTop extends RecyclerView.ViewHolder{
        public final ViewHeaderWidget viewHeaderWidget;
        public HolderTop(@NonNull View itemView) {
            super(itemView);
            viewHeaderWidget = (ViewHeaderWidget)itemView;
            viewHeaderWidget.setPreviewClickResult(previewClickResult);
        }
    }

    public class Holder extends RecyclerView.ViewHolder{
        public final LayoutApp layoutApp;

        public Holder(@NonNull View itemView) {
            super(itemView);

            layoutApp = (LayoutApp) itemView;
            layoutApp.setTheme(Color.BLACK, Color.parseColor("#40333333"));
            layoutApp.setOnClickListener(this::onWidgetClick);

        }

        public void onWidgetClick(View view) {
            // The tapped item is looked up in arrFilter, not arr, because positions follow the
            // filtered rows.
            previewClickResult.onItemWidgetClick(arrFilter.get(getLayoutPosition()));
        }
    }

    public void onSearch(String s){
        arrFilter.clear();
        // An empty query leaves the filter empty, so only the footer shows until some text is
        // typed.
        if (!s.isEmpty()) {
            for (ItemWidgetPreview itemWidgetPreview : arr) {

                // The match ignores case on the app label, and null header entries are skipped, so
                // the header is hidden while searching; for example, "cl" matches a label "Clock".
                if (itemWidgetPreview != null && itemWidgetPreview.getApp().getLabel().toLowerCase().contains(s.toLowerCase())) {
                    arrFilter.add(itemWidgetPreview);
                }

            }
        }
        notifyDataSetChanged();
    }

    public void onStartSearch() {
        // Starting a search shows only the footer until the first query comes in.
        arrFilter.clear();
        notifyDataSetChanged();
    }

    public void onStopSearch() {
        arrFilter.clear();
        // Restores every entry of arr in order, header markers included.
        arrFilter.addAll(arr);
        notifyDataSetChanged();
    }
    public void updateData(){
        // Resyncs the shown rows with arr after the caller has changed it.
        arrFilter.clear();
        arrFilter.addAll(arr);
        notifyDataSetChanged();
    }
}
