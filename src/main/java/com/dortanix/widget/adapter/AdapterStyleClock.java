/*
 * Shows a fixed set of eight clock style previews, each drawn as a bitmap by UtilsColorClock for
 * the given widget item and size. The size value also sets the row height: two columns of wide
 * images when size is 2, otherwise three columns of squares. Tapping a preview reports its
 * position as the chosen style index.
 */
package com.dortanix.widget.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.R;
import com.dortanix.widget.itemapp.widget.ItemWidgetColorClock;
import com.dortanix.widget.widget.W_color_clock.utils.UtilsColorClock;

public class AdapterStyleClock extends RecyclerView.Adapter<AdapterStyleClock.Holder> {

    public final ItemWidgetColorClock itemWidget;
    public final int size;
    public final StyleResult styleResult;

    public AdapterStyleClock(ItemWidgetColorClock itemWidget, int size, StyleResult styleResult) {
        this.itemWidget = itemWidget;
        this.size = size;
        this.styleResult = styleResult;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at eight and does not depend on itemWidget; positions 0 to 7 are
        // passed to getBmClock as the style index.
        return 8;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

       // A new bitmap is drawn on every bind, using the position as the style number.
       Bitmap bm = UtilsColorClock.getBmClock(holder.im.getContext(),
                size, position, itemWidget);

       holder.im.setImageBitmap(bm);

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new Holder(LayoutInflater
                .from(parent.getContext()).inflate(R.layout.item_color_clock_style, parent, false));
    }


    public interface StyleResult{
        void onStyleClick(int i);
    }


    public class Holder extends RecyclerView.ViewHolder{

        public ImageView im;
        public Holder(@NonNull View view) {
            super(view);
            im = view.findViewById(R.id.im_clock_style);
            // On a 1080 px screen with m = 10, size 2 gives w = (1080 - 40) / 2 = 520 and h = 520
            // × 512 / 1107 = 240; any other size gives w = h = (1080 - 60) / 3 = 340.
            int m = (int) view.getResources().getDimension(R.dimen._5sdp);
            int w;
            int h;
            if (size==2){
                w = (view.getResources().getDisplayMetrics().widthPixels-(m*4))/2;
                h = w*512/1107;
            }else {
                w = (view.getResources().getDisplayMetrics().widthPixels-(m*6))/3;
                h = w;
            }

            // Only the height is fixed; the width matches the parent, so w is used only to work
            // out h.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
            // The bottom margin is zero, leaving the next row to supply the gap through its top
            // margin.
            params1.setMargins(m, m, m, 0);
            im.setLayoutParams(params1);

            im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Holder.this.onStyleClick2(v);
                }
            });

        }

        public void onStyleClick2(View view) {

            // The layout position is the style index, the same value used as the style number when
            // the bitmap was drawn.
            styleResult.onStyleClick(getLayoutPosition());
        }
    }
}
