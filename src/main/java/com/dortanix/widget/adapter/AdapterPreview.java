/*
 * Lists the preview images of app widget providers and reports the tapped row position through
 * PreviewItemClick. Each preview is loaded from the provider info at the screen density and handed
 * to Glide to display.
 */
package com.dortanix.widget.adapter;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dortanix.widget.R;

import java.util.ArrayList;

public class AdapterPreview extends RecyclerView.Adapter<AdapterPreview.Holder> {

    public final   ArrayList<AppWidgetProviderInfo>arr;
    public final PreviewItemClick previewItemClick;

    public AdapterPreview(ArrayList<AppWidgetProviderInfo> arr, PreviewItemClick previewItemClick) {
        this.arr = arr;
        this.previewItemClick = previewItemClick;
    }

    @Override
    public int getItemCount() {
        return arr.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Context context = holder.im.getContext();
        // loadPreviewImage returns null when the provider declares no preview image, and that null
        // is then passed to Glide as the model.
        Drawable bm = arr.get(position).loadPreviewImage(context, context.getResources().getDisplayMetrics().densityDpi);
        // Glide is tied to the ImageView, so its request lifecycle follows that view.
        Glide.with(holder.im).load(bm).into(holder.im);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_widget, parent, false));
    }

    public class Holder extends RecyclerView.ViewHolder{
        public ImageView im;
        public Holder(@NonNull View itemView) {
            super(itemView);
            im = itemView.findViewById(R.id.im_preview);
            im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Holder.this.onPreviewClick(v);
                }
            });

        }

        public void onPreviewClick(View view) {
            // Only the position is passed back; the caller looks up the provider in arr itself.
            previewItemClick.onItemPreviewClick(getLayoutPosition());
        }
    }

    public interface PreviewItemClick{
        void onItemPreviewClick(int position);
    }
}
