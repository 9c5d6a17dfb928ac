/*
 * Shows a grid of sub-category thumbnails from SubCatData items, loading each thumb URL with
 * Glide, and passes the whole tapped item to its own nested callback. That nested WallpaperResult
 * takes a SubCatData, unlike the package-level interface of the same name, which takes a path
 * string.
 */
package com.dortanix.widget.ui.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dortanix.widget.R;
import com.dortanix.widget.ui.wallpaper.model.SubCatData;

import java.util.ArrayList;

public class SubCatAdapter extends RecyclerView.Adapter<SubCatAdapter.Holder>{
    public Context context;
    public ArrayList<Integer> mListInt = new ArrayList<>();
    public final ArrayList<SubCatData> arr;
    public final WallpaperResult wallpaperResult;
    public SubCatAdapter(Context context, ArrayList<SubCatData> arr, ArrayList<Integer> mListInt, WallpaperResult wallpaperResult) {
        this.context = context;
        this.arr = arr;
        this.wallpaperResult = wallpaperResult;
        this.mListInt = mListInt;
    }
    @Override
    public int getItemCount() {
        return arr.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final SubCatData mData = arr.get(position);
        final String pathImage = mData.getThumb();
        setPathImage(holder.mIView,pathImage);
        // The listener is replaced on every bind and captures that bind's item, so a recycled
        // holder always reports the item it currently shows.
        holder.mIView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wallpaperResult.onItemWallpaperClick(mData);
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup p, int position) {
        // Inflate the layout, initialize the View Holder
        return new Holder(LayoutInflater.from(p.getContext()).inflate(R.layout.item_wallp, p, false));
    }

    // View Holder Class to handle Recycler View.
    public class Holder extends RecyclerView.ViewHolder {
        public ImageView mIView;
        public Holder(View v) {
            super(v);
            mIView = v.findViewById(R.id.mIView);
        }
    }
    public void setPathImage(ImageView imageView, String mPathImage) {
        // The thumb URL must be non-null, since replace is called on it; no size override is set,
        // so Glide sizes the image to the view. The host rewrite turns a Dropbox share link into a
        // direct download.
        Glide.with(context).load(mPathImage.replace("www.dropbox","dl.dropboxusercontent")).into(imageView);
    }
    /**
     * Nested callback that hands back the full data object, not just a path.
     */
    public interface WallpaperResult {
        void onItemWallpaperClick(SubCatData data);
    }
}
