/*
 * Shows a grid of wallpaper images from a list of URL strings, loading each with Glide at a size
 * derived from the screen width, and reports taps with the tapped string. The constructor starts a
 * thread that only posts a message to a handler. The handler then runs notifyDataSetChanged on the
 * thread that built the adapter, so items the caller adds to the shared list after construction
 * still get drawn.
 */
package com.dortanix.widget.ui.wallpaper.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dortanix.widget.R;

import java.util.ArrayList;

public class AdapterWallpaper extends RecyclerView.Adapter<AdapterWallpaper.Holder> {
    public final ArrayList<String> arr;
    public Context context;
    public final WallpaperResult wallpaperResult;
    /**
     * The handler binds to the constructing thread's looper, so the adapter must be built on a
     * thread that has one, such as the main thread.
     */
    public final Handler h = new Handler(this::onRefreshMessage);

    public AdapterWallpaper(Context context, ArrayList<String> arr, WallpaperResult wallpaperResult) {
        this.context = context;
        this.arr = arr;
        this.wallpaperResult = wallpaperResult;
        new Thread(this::requestRefresh).start();
    }
    /**
     * One item per list entry.
     */
    @Override
    public int getItemCount() {
        return arr.size();
    }

    /**
     * Any message triggers a full refresh; its code is not checked.
     */
    public boolean onRefreshMessage(Message msg) {
        notifyDataSetChanged();
        return true;
    }
    public void requestRefresh() {
        h.sendEmptyMessage(2);
    }
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String pathImage = arr.get(position);
        setPathImage(holder.mIView,pathImage);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup p, int position) {
        // Inflate the layout, initialize the View Holder
        return new Holder(LayoutInflater.from(p.getContext()).inflate(R.layout.item_wallpaper, p, false));
    }

    // View Holder Class to handle Recycler View.
    public class Holder extends RecyclerView.ViewHolder {
        public ImageView mIView;
        public Holder(View v) {
            super(v);
            mIView = v.findViewById(R.id.mIView);
            mIView.setOnClickListener(this::onItemClick);
        }
        public void onItemClick(View v) {
            // Reads the string at the holder's current layout position at tap time rather than the
            // value captured when it was bound.
            wallpaperResult.onItemWallpaperClick(arr.get(getLayoutPosition()));
        }
    }
    public void setPathImage(ImageView imageView, String mPathImage) {
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        int width = display.widthPixels;
        float per = 30;
        // Tiles are 30% of the screen width at a 1080x1920 aspect; for a 1080-pixel-wide screen wS
        // is 324 and h is 324*1920/1080 = 576.
        float wS = ((float) (width * per)) / 100f;
        int padding = width / 25;
        float h = wS * 1920 / 1080;
        // Glide decodes to the computed size, then center-crops to fill it.
        RequestOptions requestOptions = new RequestOptions().override((int) wS, (int) h).transform(new CenterCrop());
        RequestBuilder<Drawable> requestBuilder;
        // A null entry shows the bundled add-wallpaper drawable without the size override.
        if (mPathImage == null) {
            requestBuilder = Glide.with(imageView).load(R.drawable.im_add_wallpaper);
        }else {
            // Rewrites a Dropbox share-page host to the direct-content host so Glide receives the
            // image bytes rather than a web page.
            requestBuilder = Glide.with(context).load(mPathImage.replace("www.dropbox","dl.dropboxusercontent")).apply(requestOptions);
        }
        requestBuilder.into(imageView);
    }
}
