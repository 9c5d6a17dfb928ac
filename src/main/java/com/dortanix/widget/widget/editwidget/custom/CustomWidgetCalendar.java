/*
 * Edits a calendar widget on a working copy and shows a preview of it. The events are loaded once
 * and kept for every later redraw. The preview layout is picked by the widget's size: size 4 uses
 * getBmCalendar1, size 8 uses getBmCalendar2, and every other size uses getBmCalendar3.
 * changeWidget copies the edits onto the live item, handles the old background file and then
 * refreshes the widget view.
 */
package com.dortanix.widget.widget.editwidget.custom;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dortanix.widget.R;
import com.dortanix.widget.item.ItemBackground;
import com.dortanix.widget.itemapp.widget.ItemWidgetCalendar;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.page.app.ViewWidget;
import com.dortanix.widget.view.page.app.ViewWidgetBitmap;
import com.dortanix.widget.widget.W_calendar.item.ItemEvent;
import com.dortanix.widget.widget.W_calendar.utils.UtilsCalendar;

import java.util.ArrayList;

public class CustomWidgetCalendar extends ViewCustomWidget {
    /**
     * Null until the first preview. After that it is reused, so later event changes do not show
     * until a new view is made.
     */
    public ArrayList<ItemEvent> arrEvent;
    public ItemWidgetCalendar itemWidgetCalendar;

    public CustomWidgetCalendar(@NonNull Context context) {
        super(context);
        imIcon.setImageBitmap(OtherUtils.makeCalendar(context, 150));
        tvIcon.setText(R.string.calendar);
        llAdd.setBackgroundResource(R.drawable.sel_add_widget_red);
        setTextToTab(new int[]{R.string.bg_color, R.string.today, R.string.other, R.string.font});
    }

    private void updateImage() {
        // The check is on null and not on empty, so an empty event list is loaded only once.
        if (arrEvent == null)
            arrEvent = UtilsCalendar.getAllCalendar(getContext());
        // For example, a widget of size 6 falls to the default case and uses getBmCalendar3.
        switch (viewWidget.getApps().getSizeView()) {
            case 4:
                imPreview.setImageBitmap(UtilsCalendar.getBmCalendar1(getContext(), arrEvent, itemWidgetCalendar));
                break;
            case 8:
                imPreview.setImageBitmap(UtilsCalendar.getBmCalendar2(getContext(), arrEvent, itemWidgetCalendar));
                break;
            default:
                imPreview.setImageBitmap(UtilsCalendar.getBmCalendar3(getContext(), arrEvent, itemWidgetCalendar));
                break;
        }
    }


    @Override
    public void changeWidget() {
        super.changeWidget();
        // The old path is taken before apply replaces it, so deleteBackground can compare it with
        // the path that is now applied.
        String oldPath = ((ItemWidgetCalendar) viewWidget.getApps()).getImBg();
        ((ItemWidgetCalendar) viewWidget.getApps()).apply(itemWidgetCalendar);
        // Here cleanup runs before updateData. The battery and colour clock editors refresh first.
        deleteBackground(oldPath, itemWidgetCalendar.getImBg());
        ((ViewWidgetBitmap) viewWidget).updateData();
    }

    @Override
    public void onBackgroundResult(int keyDetail, ItemBackground item) {
        super.onBackgroundResult(keyDetail, item);
        if (item != null) {
            if (key == R.string.bg_color) {
                String path = itemWidgetCalendar.getImBg();
                if (path != null && !path.isEmpty()) {
                    // The path is cleared; a file the live widget does not use is deleted in the
                    // background, so it is not referenced again; an image may then set a new one.
                    itemWidgetCalendar.setImBg("");
                    deleteBackground(path, ((ItemWidgetCalendar) viewWidget.getApps()).getImBg());
                }
                // An image path wins over colours. With no image, color1 to color3 take the
                // default colours cS, cC and cE.
                if (item.getImage() != null && !item.getImage().isEmpty()) {
                    itemWidgetCalendar.setImBg(item.getImage());
                } else {
                    itemWidgetCalendar.setColor1(item.getItemColorDefault().cS);
                    itemWidgetCalendar.setColor2(item.getItemColorDefault().cC);
                    itemWidgetCalendar.setColor3(item.getItemColorDefault().cE);
                }
            } else if (key == R.string.today) {
                // The today and other tabs each take only the first default colour. The font tab
                // goes through onFont instead.
                itemWidgetCalendar.setColorToday(item.getItemColorDefault().cS);
            } else if (key == R.string.other) {
                itemWidgetCalendar.setColorOther(item.getItemColorDefault().cS);
            }
            updateImage();
        }
    }

    @Override
    public void onFont(String fontName) {
        super.onFont(fontName);
        itemWidgetCalendar.setFont(fontName);
        updateImage();
    }

    @Override
    public void showView(ViewWidget itemWidget) {
        super.showView(itemWidget);
        // The editor works on a new object, so the live widget stays the same until changeWidget.
        itemWidgetCalendar = new ItemWidgetCalendar((ItemWidgetCalendar) itemWidget.getApps());
        updateImage();
        onTapItemClick(R.string.bg_color);
    }
}
