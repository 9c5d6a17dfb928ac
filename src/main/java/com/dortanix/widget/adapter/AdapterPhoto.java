/*
 * Shows a grid of photo thumbnails from a list of image sources, each with a delete badge in its
 * corner. Each item view is built in code, with sizes taken as fractions of the screen width.
 * Glide loads each source into a rounded card. Taps on the badge or the image are passed to
 * RemovePhoto with the row position, and the caller must change arrPhoto and notify the adapter
 * itself.
 */
package com.dortanix.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanix.widget.R;

import java.util.ArrayList;

public class AdapterPhoto extends RecyclerView.Adapter<AdapterPhoto.Holder> {

    public final ArrayList<String>arrPhoto;
    public final RemovePhoto removePhoto;

    public AdapterPhoto(ArrayList<String>arrPhoto, RemovePhoto removePhoto) {
        this.arrPhoto = arrPhoto;
        this.removePhoto = removePhoto;
    }

    @Override
    public int getItemCount() {
        return arrPhoto.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Crops to fill first and then rounds the corners by 35 px, so the rounding applies to the
        // already cropped square.
        Transformation[] transforms = new Transformation[] {new CenterCrop(), new RoundedCorners(35)};
        // Each source string in arrPhoto is decoded at 150×150 px, whatever size the card is shown
        // at.
        Glide.with(holder.im).load(arrPhoto.get(position))
                .apply(new RequestOptions()
                        .override(150, 150)
                        .transform(transforms))
                .into(holder.im);
    }

    @NonNull
    @Override

    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is no layout file; the holder constructor builds the whole item tree inside this
        // RelativeLayout.
        RelativeLayout layoutItem = new RelativeLayout(parent.getContext());
        return new Holder(layoutItem);
    }

    public class Holder extends RecyclerView.ViewHolder{
        public final ImageView im;
        public Holder(@NonNull RelativeLayout layoutItem) {
            super(layoutItem);
            // On a 1080 px wide screen, w = 43 and wIm = 172, from 4320/25 with the fraction
            // dropped, so each item is 172 + 86 = 258 px square, about 6/25 of the width.
            int w = layoutItem.getResources().getDisplayMetrics().widthPixels/25;
            int wIm = layoutItem.getResources().getDisplayMetrics().widthPixels*4/25;
            ViewGroup.LayoutParams paramsItem = new ViewGroup.LayoutParams(wIm+(w*2), wIm+(w*2));
            layoutItem.setLayoutParams(paramsItem);
            RelativeLayout layoutBase = new RelativeLayout(layoutItem.getContext());
            layoutItem.addView(layoutBase, -1, -1);
            CardView cardIm = new CardView(layoutItem.getContext());
            // The elevation is 1% of the screen width, such as 10 px on a 1080 px screen.
            cardIm.setCardElevation(layoutItem.getResources().getDisplayMetrics().widthPixels/100);
            // The radius is 42/180 of the card side, such as 172 × 42 / 180 ≈ 40 px.
            cardIm.setRadius(wIm*42.0f/180);
            RelativeLayout.LayoutParams paramsCard = new RelativeLayout.LayoutParams(wIm, wIm);
            // A margin of w on every side centres the card inside the item and leaves room for the
            // badge and shadow.
            paramsCard.setMargins(w, w, w, w);
            layoutBase.addView(cardIm, paramsCard);
            im = new ImageView(layoutItem.getContext());
            cardIm.addView(im, -1, -1);

            ImageView imDel = new ImageView(layoutItem.getContext());
            imDel.setImageResource(R.drawable.ic_del_photo);
            imDel.setBackgroundResource(R.drawable.ic_bg_tv_notification);
            // The badge is 1.5 × w, such as 64 px when w = 43, with a margin of w/3, here 14 px.
            int wDel = (w*3)/2;
            RelativeLayout.LayoutParams paramsDel = new RelativeLayout.LayoutParams(wDel, wDel);
            int wDelMr = w/3;
            paramsDel.setMargins(wDelMr, wDelMr, wDelMr, wDelMr);
            paramsDel.addRule(RelativeLayout.ALIGN_PARENT_END);
            // The badge is added to layoutItem after layoutBase, so it is drawn above the card at
            // the top end corner.
            layoutItem.addView(imDel, paramsDel);
            imDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Holder.this.onRemovePhotoClick(v);
                }
            });

            im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Holder.this.onShowPhotoClick(v);
                }
            });

        }

        public void onRemovePhotoClick(View view) {
            // getLayoutPosition gives the position as currently laid out, which is the index the
            // callback is expected to remove from arrPhoto.
            removePhoto.onRemove(getLayoutPosition());
        }

        public void onShowPhotoClick(View view) {
            removePhoto.onShowPhoto(getLayoutPosition());
        }
    }

    public interface RemovePhoto{
        void onRemove(int position);
        void onShowPhoto(int position);
    }

}
