/*
 * Builds the photo editing card for a photo widget, with an add button in the title bar, a two-row
 * grid of image paths that scrolls sideways, and a hint text above the grid. The adapter reads
 * arrPhoto directly, so each change to the list is followed by a matching adapter notification.
 * setViewWidget fills the list from the widget's item. The add button hands picking to the
 * listener, addPhoto appends a path, and a removal drops a path and deletes its file. onClose
 * writes the list back into the item and refreshes the widget.
 */
package com.dortanix.widget.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.R;
import com.dortanix.widget.adapter.AdapterPhoto;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.itemapp.widget.ItemWidgetPhoto;
import com.dortanix.widget.view.page.app.ViewWidget;
import com.dortanix.widget.view.page.app.ViewWidgetBitmap;

import java.io.File;
import java.util.ArrayList;

public class PhotoSetting extends BaseSetting {
    public final RecyclerView rv;
    public final AdapterPhoto adapterPhoto;
    /**
     * File paths shown in the grid; the adapter holds this same list, so it is the only copy the
     * card edits.
     */
    public final ArrayList<String> arrPhoto = new ArrayList<>();

    public PhotoSetting(Context context) {
        super(context);
        setCardBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);
        int widthScreen = getResources().getDisplayMetrics().widthPixels;

        // All sizes scale with screen width; on a 1080 px screen the button padding is 21 px and
        // the button 83 px square.
        int diffIcon = widthScreen / 50;
        ImageView imAdd = new ImageView(context);
        imAdd.setOnClickListener(this::onAddPhotoClick);
        imAdd.setImageResource(R.drawable.ic_add_photo);
        imAdd.setBackgroundResource(R.drawable.sel_add_photo);
        imAdd.setPadding(diffIcon, diffIcon, diffIcon, diffIcon);
        int sizeAdd = (int) (widthScreen * 7.7f / 100);
        llTitle.addView(imAdd, sizeAdd, sizeAdd);

        int diff = (int) (widthScreen * 3.7f / 100);
        //layout add photo
        rv = new RecyclerView(context);
        rv.setHasFixedSize(true);
        rv.setId(332);
        // The grid is 48% of the screen width tall and pinned to the bottom of rl, leaving the
        // space above it for the hint text.
        RelativeLayout.LayoutParams lpRv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, widthScreen * 48 / 100);
        lpRv.setMargins(diff, 0, diff, diff);
        lpRv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl.addView(rv, lpRv);

        adapterPhoto = new AdapterPhoto(arrPhoto, new AdapterPhoto.RemovePhoto() {
            @Override
            public void onShowPhoto(int pos) {
            }

            @Override
            public void onRemove(int pos) {
                // A removal is ignored while only one photo is left, so this path never empties
                // the list.
                if (arrPhoto.size() > 1) {
                    // The path is read before remove shifts the indices, and the file is deleted
                    // on a separate thread while the list and adapter update at once.
                    String path = arrPhoto.get(pos);
                    new Thread(() -> {
                        File f = new File(path);
                        if (f.exists()) {
                            f.delete();
                        }
                    }).start();
                    arrPhoto.remove(pos);
                    adapterPhoto.notifyItemRemoved(pos);
                }
            }
        });
        rv.setAdapter(adapterPhoto);
        // With two horizontal rows, items fill each column top then bottom, and the grid scrolls
        // sideways.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false));

        TextView tvPhoto = new TextM(context);
        tvPhoto.setGravity(Gravity.CENTER_VERTICAL);
        tvPhoto.setText(R.string.content_setting_photo);
        tvPhoto.setId(122);
        tvPhoto.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthScreen * 2.8f / 100);
        tvPhoto.setTextColor(Color.parseColor("#8e8e8f"));
        RelativeLayout.LayoutParams lpInfo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The hint stretches from below the view with id 121 down to the top of the grid.
        lpInfo.addRule(RelativeLayout.BELOW, 121);
        lpInfo.addRule(RelativeLayout.ABOVE, rv.getId());
        lpInfo.setMargins(diff, 0, diff, 0);
        rl.addView(tvPhoto, lpInfo);
    }

    private void pickPhoto() {
        // The card does not pick photos itself; the listener that ViewEditWidget set through
        // setOnWidgetSetting gets this card and the widget's size view.
        onWidgetSetting.onPickPhoto(this, viewWidget.getApps().getSizeView());
    }

    public void addPhoto(String path) {
        arrPhoto.add(path);
        // After the add, the new item sits at index size - 1, so only that slot is announced.
        adapterPhoto.notifyItemInserted(arrPhoto.size() - 1);
        // The delayed scroll reads the list size when it runs, so if more paths arrive within the
        // 500 ms it lands on the newest one.
        new Handler().postDelayed(this::scrollToLatestPhoto, 500);
    }

    public void scrollToLatestPhoto() {
        rv.smoothScrollToPosition(arrPhoto.size() - 1);
    }

    public void onAddPhotoClick(View view) {
        pickPhoto();
    }

    @Override
    public void onClose() {
        // The edited list goes back to the widget's item, and the widget redraws. The casts hold
        // because ViewEditWidget creates this card only for a ViewWidgetBitmap whose item is an
        // ItemWidgetPhoto.
        super.onClose();
        ((ItemWidgetPhoto) viewWidget.getApps()).addPhotos(arrPhoto);
        ((ViewWidgetBitmap) viewWidget).updateData();
    }

    @Override
    public void setViewWidget(ViewWidget viewWidget) {
        super.setViewWidget(viewWidget);
        setTitle(R.drawable.photos_icon, viewWidget.getApps().getLabel(), R.string.photo);
        // The item's current photos are appended and the whole grid is refreshed, since any number
        // of rows may have arrived.
        arrPhoto.addAll(((ItemWidgetPhoto) viewWidget.getApps()).getArrPhoto());
        adapterPhoto.notifyDataSetChanged();
    }
}
