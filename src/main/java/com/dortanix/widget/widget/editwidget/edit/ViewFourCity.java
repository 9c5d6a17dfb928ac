/*
 * Shows a rounded dark panel with four city rows that the user can reorder by dragging, or tap to
 * pick a new city for one row. Each row reports taps and drag starts back through the ActionDrag
 * callbacks, and this panel remembers the affected row in vDrag. Its own touch handling then moves
 * that row within vCities and animates every row to its slot. The order of vCities, not the child
 * order, decides which row holds which position. Results go out through ViewFourCitiesResult,
 * which must be set before any tap or release because it is called without a null check.
 */
package com.dortanix.widget.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.widget.W_clock.item.ItemTimeShow;

import java.util.ArrayList;

public class ViewFourCity extends RelativeLayout implements ViewItemCity.ActionDrag {
    /**
     * Row height in pixels, taken from 12.4% of screen width and also used as the corner radius;
     * for a width of 1080, r is 133.92 and size is 133, so rows sit at 0, 134, 268 and 402.
     */
    public final int size;
    /**
     * Current top-to-bottom order of the rows: the row at index i is placed at translationY
     * i*(size+1).
     */
    public final ArrayList<ViewItemCity> vCities = new ArrayList<>();
    public boolean startDrag;
    /**
     * Row last tapped or grabbed; it is the target of both the drag and updateTime, and setCities
     * clears it.
     */
    public ViewItemCity vDrag;
    public ViewFourCitiesResult viewFourCitiesResult;

    public ViewFourCity(Context context) {
        super(context);
        float r = getResources().getDisplayMetrics().widthPixels * 12.4f / 100;
        setBackground(OtherUtils.bgIcon(Color.parseColor("#2c2c2e"), r));

        size = (int) r;

        for (int i = 0; i < 4; i++) {
            ViewItemCity vCity = new ViewItemCity(context);
            vCity.setActionDrag(this);
            // No layout rules are given, so every row starts at the top and is placed only by
            // translation, which lets sortCities animate it.
            vCity.setTranslationY(i * (size + 1));
            vCities.add(vCity);
            addView(vCity, -1, size);
            // Only three dividers are added, one between each pair of the four rows.
            if (i < 3) {
                addDivider((i + 1) * size);
            }
        }
    }

    private void addDivider(float y) {
        View vDivider = new View(getContext());
        vDivider.setTranslationY(y);
        vDivider.setBackgroundColor(Color.parseColor("#444447"));
        LayoutParams rlDivider = new LayoutParams(-1, 1);
        rlDivider.setMargins((int) (getResources().getDisplayMetrics().widthPixels * 4.5f / 100), 0, 0, 0);
        addView(vDivider, rlDivider);
    }

    public void setViewFourCitiesResult(ViewFourCitiesResult viewFourCitiesResult) {
        this.viewFourCitiesResult = viewFourCitiesResult;
    }

    @Override
    public void onPickCity(ViewItemCity vCity) {
        this.vDrag = vCity;
        viewFourCitiesResult.onPickCity();
    }

    @Override
    public void onStartDrag(ViewItemCity vCity) {
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        this.vDrag = vCity;
        startDrag = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Moves are handled only after a row's handle has reported a drag start; otherwise the
        // event is ignored.
        if (startDrag) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // row under the finger, clamped to the four slots
                    int numb = (int) (event.getY() / (getHeight() / 4));
                    // getHeight()/4 is integer division; with height 536 each slot is 134, so
                    // y=300 gives slot 2, and a y past the bottom is clamped to 3.
                    if (numb > 3) {
                        numb = 3;
                    } else if (numb < 0) {
                        numb = 0;
                    }
                    ViewItemCity vChange = vCities.get(numb);
                    // When the finger enters another slot, the dragged row is removed and
                    // reinserted at that index, shifting the rows in between by one; dragging A to
                    // slot 2 turns A B C D into B C A D.
                    if (vChange != vDrag) {
                        vCities.remove(vDrag);
                        vCities.add(numb, vDrag);
                        sortCities();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    startDrag = false;
                    // On release, the four cities are reported in their new order.
                    viewFourCitiesResult.onCityChangeLoc(vCities.get(0).getItemTimeShow(),
                            vCities.get(1).getItemTimeShow(),
                            vCities.get(2).getItemTimeShow(),
                            vCities.get(3).getItemTimeShow());
                    break;
            }

        }

        // The gesture is always claimed, so later MOVE and UP events keep arriving here.
        return true;
    }

    private void sortCities() {
        for (int i = 0; i < vCities.size(); i++) {
            ViewItemCity vCity = vCities.get(i);
            // Every row animates to its slot over 300 ms; rows already in place animate to the
            // same value and do not visibly move.
            vCity.animate().translationY(i * (size + 1)).setDuration(300).setInterpolator(new DecelerateInterpolator(1.3f)).start();
        }
    }

    public void setCities(ItemWidgetClock widgetClock) {
        vCities.get(0).setNameCity(widgetClock.getT1());
        vCities.get(1).setNameCity(widgetClock.getT2());
        vCities.get(2).setNameCity(widgetClock.getT3());
        vCities.get(3).setNameCity(widgetClock.getT4());
        // Drops the previous selection so that a later updateTime cannot change a row chosen
        // before the reload.
        if (vDrag != null) vDrag = null;
    }

    public void updateTime(ItemTimeShow time) {
        // Needs vDrag to have been set by onPickCity; it replaces that row's city, then reports
        // all four so the listener gets the full set.
        vDrag.setNameCity(time);
        viewFourCitiesResult.onCityChangeLoc(vCities.get(0).getItemTimeShow(),
                vCities.get(1).getItemTimeShow(),
                vCities.get(2).getItemTimeShow(),
                vCities.get(3).getItemTimeShow());
    }

    public interface ViewFourCitiesResult {
        void onCityChangeLoc(ItemTimeShow t1, ItemTimeShow t2, ItemTimeShow t3, ItemTimeShow t4);

        void onPickCity();
    }
}
