/*
 * RecyclerView adapter for choosing a background as a colour, a preset or an image. The
 * constructor builds three lists. arrAll holds two null placeholders, then the presets from
 * UtilsColorClock.getArrBg when colorOnly is false, then the colours from R.array.colorNumberList.
 * arrColor holds one null and then the colours. arr is the list on screen, and showAll and
 * showColor copy one of the first two into it. Position 0 always shows and opens a colour picker,
 * and taps on other positions pass the position and entry to BackgroundResult.
 */
package com.dortanix.widget.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.dortanix.widget.R;
import com.dortanix.widget.item.ItemBackground;
import com.dortanix.widget.item.ItemColorDefault;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.widget.W_color_clock.utils.UtilsColorClock;

import java.util.ArrayList;

public class AdapterBackground extends RecyclerView.Adapter<AdapterBackground.Holder> {

    public interface BackgroundResult {

        void onBackgroundResult(int selected, ItemBackground itemBackground);
    }

    public final BackgroundResult backgroundResult;

    public final ArrayList<ItemBackground> arrAll;

    public final ArrayList<ItemBackground> arrColor;

    /**
     * With colorOnly false it starts as one null, the presets and the colours, one entry shorter
     * than arrAll and without the add slot; with colorOnly true it holds only the colours.
     */
    public final ArrayList<ItemBackground> arr;

    public AdapterBackground(Context context, boolean colorOnly, BackgroundResult backgroundResult) {
        this.backgroundResult = backgroundResult;
        arrAll = new ArrayList<>();
        arrColor = new ArrayList<>();
        arr = new ArrayList<>();

        // null entries are placeholders for the picker and add buttons
        arrAll.add(null);
        arrAll.add(null);
        arrColor.add(null);

        if (!colorOnly) {
            arr.add(null);
            for (ItemColorDefault itemColorDefault : UtilsColorClock.getArrBg()) {
                ItemBackground itemBackground = new ItemBackground(itemColorDefault, null);
                arrAll.add(itemBackground);
                arr.add(itemBackground);
            }
        }

        // Builds three separate ItemBackground objects per colour, so each list holds its own
        // instances.
        for (int color : context.getResources().getIntArray(R.array.colorNumberList)) {
            arrAll.add(new ItemBackground(new ItemColorDefault(color), null));
            arrColor.add(new ItemBackground(new ItemColorDefault(color), null));
            arr.add(new ItemBackground(new ItemColorDefault(color), null));
        }
    }

    @Override
    public int getItemCount() {
        return arr.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        // Position 0 is always drawn as the picker icon, whatever arr holds there.
        if (position == 0) {
            // Clears the background because holders are recycled, so a previous swatch colour
            // would otherwise show through.
            holder.im.setBackgroundColor(0);
            holder.im.setImageResource(R.drawable.ic_color);
        } else if (position == 1 && arr.get(position) == null) {
            holder.im.setBackgroundColor(0);
            holder.im.setImageResource(R.drawable.ic_add_avatar);
        } else {
            ItemBackground itemBackground = arr.get(position);
            // Image entries are loaded by Glide; otherwise the colour entry decides: cC and cE
            // both -1 means cS alone is set as the background colour, while any other pair passes
            // all three values to OtherUtils.makeBgColor.
            if (itemBackground.getImage() != null) {
                holder.im.setBackgroundColor(0);
                Glide.with(holder.im.getContext()).load(itemBackground.getImage()).into(holder.im);
            } else if (itemBackground.getItemColorDefault().cC == -1 && itemBackground.getItemColorDefault().cE == -1) {
                // Removes an image left from a recycled row before the plain colour is set.
                holder.im.setImageResource(0);
                holder.im.setBackgroundColor(itemBackground.getItemColorDefault().cS);
            } else {
                holder.im.setBackgroundColor(0);
                holder.im.setImageDrawable(OtherUtils.makeBgColor(itemBackground.getItemColorDefault().cS,
                        itemBackground.getItemColorDefault().cC, itemBackground.getItemColorDefault().cE));
            }
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_color, viewGroup, false));
    }

    public void showAll() {
        // Skips the copy and refresh when the lengths already match, taking equal length to mean
        // arrAll is already shown.
        if (arr.size() != arrAll.size()) {
            arr.clear();
            arr.addAll(arrAll);
            notifyDataSetChanged();
        }
    }

    public void showColor() {
        // Same length test as showAll, here against arrColor.
        if (arr.size() != arrColor.size()) {
            arr.clear();
            arr.addAll(arrColor);
            notifyDataSetChanged();
        }
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final ImageView im;

        public Holder(View v) {
            super(v);

            int paddingCardView = (int) v.getResources().getDimension(R.dimen.pa_rv);
            // Same sizing as the avatar cells: a 1080 px screen with 8 px padding gives 216 - 16 =
            // 200 px squares.
            int wh = v.getResources().getDisplayMetrics().widthPixels / 5 - paddingCardView * 2;

            LinearLayout.LayoutParams layoutParamsCv = new LinearLayout.LayoutParams(wh, wh);
            layoutParamsCv.setMargins(paddingCardView, paddingCardView, paddingCardView, paddingCardView);
            View cv = v.findViewById(R.id.cv);
            cv.setLayoutParams(layoutParamsCv);

            im = v.findViewById(R.id.v_color);
            im.setOnClickListener(view -> onImageClick(v, view));
        }

        public void onColorPicked(DialogInterface i, int selectedColor, Integer[] alls) {

            // A picked value of 0 is ignored; any other colour is reported with selected index 0,
            // which marks it as coming from the picker.
            if (selectedColor != 0) {
                backgroundResult.onBackgroundResult(0, new ItemBackground(new ItemColorDefault(selectedColor), null));
            }
        }

        public void onImageClick(View itemView, View view) {

            int position = getLayoutPosition();

            // The picker uses a flower wheel with density 12; only the positive button reports a
            // colour, and the selection-change and cancel listeners do nothing.
            if (position == 0) {

                ColorPickerDialogBuilder
                        .with(im.getContext())
                        .setTitle(im.getContext().getString(R.string.choose_color))
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(selectedColor -> {
                        })
                        .setPositiveButton(itemView.getContext().getString(R.string.ok_pre), (dialog, selectedColor, alls) -> onColorPicked(dialog, selectedColor, alls))
                        .setNegativeButton(itemView.getContext().getString(R.string.cancel), (dialog, which) -> {
                        })
                        .build()
                        .show();
            } else {
                // In the arrAll view position 1 holds null, so the add button reports a null
                // ItemBackground here.
                backgroundResult.onBackgroundResult(position, arr.get(position));
            }
        }
    }
}
