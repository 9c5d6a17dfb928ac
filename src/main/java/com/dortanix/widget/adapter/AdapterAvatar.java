/*
 * RecyclerView adapter for picking an avatar image. loadData fills arrAvatar with the paths of
 * files in the Avatar folder under OtherUtils.getStore and puts an empty string first for a
 * bundled asset image. Position 0 is an add button, and position p shows arrAvatar item p-1. A tap
 * reports through AvatarResult: null for the add button, otherwise the stored path, or the empty
 * string for the default image. onAddImage appends a new path at the end.
 */
package com.dortanix.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dortanix.widget.R;
import com.dortanix.widget.utils.OtherUtils;

import java.io.File;
import java.util.ArrayList;

public class AdapterAvatar extends RecyclerView.Adapter<AdapterAvatar.Holder> {

    public interface AvatarResult {

        void onAvatar(String path);
    }

    public final ArrayList<String> arrAvatar = new ArrayList<>();

    public final AvatarResult avatarResult;

    public AdapterAvatar(Context context, AvatarResult avatarResult) {
        this.avatarResult = avatarResult;
        loadData(context);
    }

    /**
     * Creates the folder when it is missing, which leaves only the default entry; a null result
     * from listFiles is skipped, and file order is whatever listFiles returns.
     */
    private void loadData(Context context) {

        // Only matters on a reload; the list is still empty when this runs from the constructor.
        if (arrAvatar.size() > 0) {
            arrAvatar.clear();
        }

        File folder = new File(OtherUtils.getStore(context) + "/Avatar");
        if (!folder.exists()) {
            folder.mkdirs();
        } else {
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    arrAvatar.add(file.getPath());
                }
            }
        }

        // empty entry stands for the default phone image
        arrAvatar.add(0, "");
    }

    @Override
    public int getItemCount() {
        // first row is the add button
        return arrAvatar.size() + 1;
    }

    public void onAddImage(String path) {
        arrAvatar.add(path);
        // The new path sits at list index size-1, which is adapter position size because of the
        // add button; for example 3 entries become 4 and the new row is position 4.
        notifyItemInserted(arrAvatar.size());
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        if (position == 0) {
            holder.im.setImageResource(R.drawable.ic_add_avatar);
            return;
        }

        int index = position - 1;
        // An empty path loads im_phone.png from assets; any other path is loaded by Glide.
        if (arrAvatar.get(index).isEmpty()) {
            holder.im.setImageBitmap(OtherUtils.getBitmapFromAsset(holder.im.getContext(), "image/im_phone.png"));
        } else {
            Glide.with(holder.im.getContext()).load(arrAvatar.get(index)).into(holder.im);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_avatar, viewGroup, false));
    }

    public class Holder extends RecyclerView.ViewHolder {

        public ImageView im;

        public Holder(View v) {
            super(v);

            im = v.findViewById(R.id.im_avatar);

            int paddingCardView = (int) v.getResources().getDimension(R.dimen.pa_rv);
            // Each square cell is one fifth of the screen width minus its margin on both sides; a
            // 1080 px screen with 8 px padding gives 216 - 16 = 200 px.
            int wh = v.getResources().getDisplayMetrics().widthPixels / 5 - paddingCardView * 2;

            LinearLayout.LayoutParams layoutParamsCv = new LinearLayout.LayoutParams(wh, wh);
            layoutParamsCv.setMargins(paddingCardView, paddingCardView, paddingCardView, paddingCardView);
            CardView cv = v.findViewById(R.id.cv);
            cv.setLayoutParams(layoutParamsCv);

            im.setOnClickListener(view -> onImageClick(view));
        }

        public void onImageClick(View view) {

            int position = getLayoutPosition();
            // null tells the listener that the add button was tapped rather than an image.
            if (position == 0) {
                avatarResult.onAvatar(null);
            } else {
                avatarResult.onAvatar(arrAvatar.get(position - 1));
            }
        }
    }
}
