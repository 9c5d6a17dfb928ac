/*
 * Lists category names, each with a banner drawable matched by index, and reports taps with the
 * name and position. Names are copied into the adapter's own list, while banners are kept by
 * reference. The banner list must therefore have at least as many entries as there are names, or
 * binding throws.
 */
package com.dortanix.widget.ui.wallpaper.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ImageViewHolder> {
    public Context context;
    /**
     * Holds the last tapped position; it is written in the click handler just before the listener
     * runs.
     */
    public int mPos = 0;
    public int countAds = 1;
    public ArrayList<Drawable> mBannerData = new ArrayList<>();
    public ArrayList<String> mList = new ArrayList<>();
    public OnSelectImage onSelectImage;

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnSelectImage {
        void onClick(String name, int pos);
    }

    public CategoryAdapter(Context context, ArrayList<Drawable> mBannerData, ArrayList<String> mList, OnSelectImage onSelectImage) {
        this.context = context;
        this.onSelectImage = onSelectImage;
        this.mBannerData = mBannerData;
        // Copies the names, so later changes to the caller's list do not appear here.
        this.mList.addAll(mList);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        final String data = mList.get(position);
        // String concatenation turns a null name into the text "null" instead of throwing.
        holder.mTxtName.setText("" + data);
        // The banner is set as a background, so it stretches to the view's bounds.
        holder.mIvBanner.setBackground(mBannerData.get(position));
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryAdapter.ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public TextView mTxtName;
        public ImageView mIvBanner;

        public ImageViewHolder(View itemView) {
            super(itemView);
            mTxtName = itemView.findViewById(R.id.mTxtName);
            mIvBanner = itemView.findViewById(R.id.mIvBanner);
            // A single listener per holder reads the holder's current position at tap time, so
            // recycled holders report their current item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPos = getAdapterPosition();
                    // The listener is optional; with null the tap only updates mPos.
                    if (onSelectImage != null)
                        onSelectImage.onClick(mList.get(mPos), getAdapterPosition());
                }
            });
        }
    }
}
