/*
 * Edits a battery widget through a preview before anything changes. showView builds a separate
 * ItemWidgetBattery from the live widget's item, and each tab callback changes only that working
 * item and redraws the preview with UtilsPin. changeWidget then applies the working item to the
 * live one, refreshes the widget view and passes the old and new background paths to
 * deleteBackground. showView must run before any other method, since all of them use
 * itemWidgetBattery or viewWidget.
 */
package com.dortanix.widget.widget.editwidget.custom;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dortanix.widget.R;
import com.dortanix.widget.item.ItemBackground;
import com.dortanix.widget.itemapp.widget.ItemWidgetBattery;
import com.dortanix.widget.view.page.app.ViewWidget;
import com.dortanix.widget.view.page.app.ViewWidgetBitmap;
import com.dortanix.widget.widget.W_pin.utils.UtilsPin;

public class CustomWidgetBattery extends ViewCustomWidget {
    public ItemWidgetBattery itemWidgetBattery;

    public CustomWidgetBattery(@NonNull Context context) {
        super(context);
        imIcon.setImageResource(R.drawable.battery_icon);
        tvIcon.setText(R.string.battery);
        llAdd.setBackgroundResource(R.drawable.sel_add_widget_green);
        // The tab ids set here are the same ids that the key checks in onBackgroundResult compare
        // against.
        setTextToTab(new int[]{R.string.bg_color, R.string.tv_color, R.string.font, R.string.avatar});
    }

    private void updateImage() {
        imPreview.setImageBitmap(UtilsPin.getBmPin(getContext(), itemWidgetBattery));
    }

    @Override
    public void changeWidget() {
        super.changeWidget();
        // The old path is read before apply, because apply overwrites it on the live item.
        String oldBg = ((ItemWidgetBattery) viewWidget.getApps()).getImBg();
        ((ItemWidgetBattery) viewWidget.getApps()).apply(itemWidgetBattery);
        ((ViewWidgetBitmap) viewWidget).updateData();
        deleteBackground(oldBg, itemWidgetBattery.getImBg());
    }

    @Override
    public void onAvatar(String ava) {
        super.onAvatar(ava);
        // A null avatar leaves the item unchanged and the preview is not redrawn.
        if (ava != null) {
            itemWidgetBattery.setAvatar(ava);
            updateImage();
        }
    }

    @Override
    public void onBackgroundResult(int keyDetail, ItemBackground item) {
        super.onBackgroundResult(keyDetail, item);
        if (item != null) {
            // key is the tab that is open at the moment, so one result is handled by the tab that
            // asked for it.
            if (key == R.string.bg_color) {
                String path = itemWidgetBattery.getImBg();
                if (path != null && !path.isEmpty()) {
                    // The old background is cleared at once; a file the live widget does not use is
                    // deleted on a separate thread. A new image path may then replace it.
                    itemWidgetBattery.setImBg("");
                    deleteBackground(path, ((ItemWidgetBattery) viewWidget.getApps()).getImBg());
                }
                // An image path wins over colours. When there is no image, the three default
                // colours (cS, cC, cE) fill color1 to color3 and the background path stays empty.
                if (item.getImage() != null && !item.getImage().isEmpty()) {
                    itemWidgetBattery.setImBg(item.getImage());
                } else {
                    itemWidgetBattery.setColor1(item.getItemColorDefault().cS);
                    itemWidgetBattery.setColor2(item.getItemColorDefault().cC);
                    itemWidgetBattery.setColor3(item.getItemColorDefault().cE);
                }
            } else if (key == R.string.tv_color) {
                // Text colour takes only the first default colour. Results from the font and
                // avatar tabs only redraw the preview.
                itemWidgetBattery.setColorText(item.getItemColorDefault().cS);
            }
            updateImage();
        }
    }

    @Override
    public void onFont(String fontName) {
        super.onFont(fontName);
        itemWidgetBattery.setFont(fontName);
        updateImage();
    }

    @Override
    public void showView(ViewWidget itemWidget) {
        super.showView(itemWidget);
        itemWidgetBattery = new ItemWidgetBattery((ItemWidgetBattery) itemWidget.getApps());
        updateImage();
        // Opening the background tab on show means a result that comes before any tap is treated
        // as a background choice.
        onTapItemClick(R.string.bg_color);
    }
}
