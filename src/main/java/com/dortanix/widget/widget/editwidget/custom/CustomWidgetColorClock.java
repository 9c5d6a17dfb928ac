/*
 * Edits a colour clock widget on a working item and shows a preview drawn by UtilsColorClock for
 * the widget's size. Tabs change the background, the text colour, two fonts or the clock style.
 * The style tab swaps the shared list for a grid of styles. Unlike the battery and calendar
 * editors, choosing a new background here only clears the old path on the working item. File
 * cleanup is left to changeWidget, which compares the live path from before apply with the path
 * that was applied.
 */
package com.dortanix.widget.widget.editwidget.custom;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dortanix.widget.R;
import com.dortanix.widget.adapter.AdapterStyleClock;
import com.dortanix.widget.item.ItemBackground;
import com.dortanix.widget.itemapp.widget.ItemWidgetColorClock;
import com.dortanix.widget.view.page.app.ViewWidget;
import com.dortanix.widget.view.page.app.ViewWidgetBitmap;
import com.dortanix.widget.widget.W_color_clock.utils.UtilsColorClock;

public class CustomWidgetColorClock extends ViewCustomWidget {
    /**
     * Created on the first visit to the style tab and reused on later visits.
     */
    public AdapterStyleClock adapterStyleClock;
    public ItemWidgetColorClock itemWidgetColorClock;

    public CustomWidgetColorClock(@NonNull Context context) {
        super(context);
        imIcon.setImageResource(R.drawable.im_title_color_clock);
        tvIcon.setText(R.string.color_clock);
        llAdd.setBackgroundResource(R.drawable.sel_add_widget_color_clock);
        setTextToTab(new int[]{R.string.bg_color, R.string.setting_style_option, R.string.font, R.string.font_2
                , R.string.tv_color});
    }

    private void updateImage() {
        imPreview.setImageBitmap(UtilsColorClock.getBmClock(getContext(), viewWidget.getApps().getSizeView(), itemWidgetColorClock));
    }

    @Override
    public void changeWidget() {
        super.changeWidget();
        String path = ((ItemWidgetColorClock) viewWidget.getApps()).getImBg();
        ((ItemWidgetColorClock) viewWidget.getApps()).apply(itemWidgetColorClock);
        ((ViewWidgetBitmap) viewWidget).updateData();
        // Runs after updateData, so the refreshed widget already uses the new background when the
        // old one is handed over.
        deleteBackground(path, itemWidgetColorClock.getImBg());
    }

    @Override
    public void onBackgroundResult(int keyDetail, ItemBackground item) {
        super.onBackgroundResult(keyDetail, item);
        if (item != null) {
            if (key == R.string.bg_color) {
                String path = itemWidgetColorClock.getImBg();
                if (path != null && !path.isEmpty()) {
                    // The old background image is removed from the item before any new image is
                    // set; its file is deleted only when the changes are applied.
                    itemWidgetColorClock.setImBg("");
                }
                // An image path wins over colours. With no image, the three default colours fill
                // color1 to color3.
                if (item.getImage() != null && !item.getImage().isEmpty()) {
                    itemWidgetColorClock.setImBg(item.getImage());
                } else {
                    itemWidgetColorClock.setColor1(item.getItemColorDefault().cS);
                    itemWidgetColorClock.setColor2(item.getItemColorDefault().cC);
                    itemWidgetColorClock.setColor3(item.getItemColorDefault().cE);
                }
            } else if (key == R.string.tv_color) {
                itemWidgetColorClock.setColorText(item.getItemColorDefault().cS);
            }
            updateImage();
        }
    }

    @Override
    public void onFont(String fontName) {
        super.onFont(fontName);
        // Two tabs share this callback. Only the font tab sets the first font, and any other open
        // tab, such as font_2, sets font1.
        if (key == R.string.font)
            itemWidgetColorClock.setFont(fontName);
        else
            itemWidgetColorClock.setFont1(fontName);
        updateImage();
    }

    /**
     * Called by the style adapter. The chosen style goes only into the working item until
     * changeWidget.
     */
    public void onStyleClick(int style) {
        itemWidgetColorClock.setStyle(style);
        updateImage();
    }

    @Override
    public void onTapItemClick(int keyTab) {
        super.onTapItemClick(keyTab);
        if (keyTab == R.string.setting_style_option) {
            if (adapterStyleClock == null) {
                // The adapter gets the working item and widget size that hold on the first visit.
                adapterStyleClock = new AdapterStyleClock(itemWidgetColorClock, viewWidget.getApps().getSizeView(), this::onStyleClick);
            }
            rv.setAdapter(adapterStyleClock);
            // Size 8 lists the styles in two columns, and every other size in three.
            if (viewWidget.getApps().getSizeView() == 8)
                rv.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
            else
                rv.setLayoutManager(new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false));
        }
    }

    @Override
    public void showView(ViewWidget itemWidget) {
        super.showView(itemWidget);
        // The preview and every later edit use this new item, not the live widget's item.
        this.itemWidgetColorClock = new ItemWidgetColorClock((ItemWidgetColorClock) itemWidget.getApps());
        updateImage();
        onTapItemClick(R.string.bg_color);
    }
}
