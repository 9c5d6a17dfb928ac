/*
 * Base view for a home-page widget. setApps builds a card, cv, sized by the item's size code,
 * places the label below it and puts the delete button in the corner. Subclasses put their content
 * inside cv and read screenOn to decide whether to redraw. The constructor prepares a looping
 * wiggle of small rotation and scale and stores it in animRing. Drag entry is reported to the
 * registered ItemWidgetDragResult, and delete clicks pass the item on to itemTouchResult.
 */
package com.dortanix.widget.view.page.app;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.itemapp.ItemWidget;
import com.dortanix.widget.view.page.widget.ItemWidgetDragResult;

public class ViewWidget extends BaseView {
    /**
     * Last state passed to screenOnOff; subclasses skip periodic redraws while it is false.
     */
    public boolean screenOn;
    public CardView cv;
    public ItemWidgetDragResult itemWidgetDragResult;

    public ViewWidget(Context context) {
        super(context);

        // Rotation swings between -1 and 1 degree every 150 ms, and scale swings between 0.99 and
        // 1.01 every 200 ms; the unequal periods keep the two motions out of step.
        ObjectAnimator rotate = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(View.ROTATION, -1f, 1f)
        );
        rotate.setDuration(150);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        rotate.setRepeatMode(ValueAnimator.REVERSE);
        rotate.setInterpolator(new LinearInterpolator());

        ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.99f, 1.01f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.99f, 1.01f)
        );
        scale.setDuration(200);
        scale.setRepeatCount(ValueAnimator.INFINITE);
        scale.setRepeatMode(ValueAnimator.REVERSE);
        scale.setInterpolator(new LinearInterpolator());

        animRing = new AnimatorSet();
        animRing.playTogether(rotate, scale);
    }

    @Override
    public void getLocIm(int[] loc) {
        // Reports the card's window position rather than the icon's.
        cv.getLocationInWindow(loc);
    }

    public void getSizeCv(int[] size) {
        size[0] = cv.getWidth();
        size[1] = cv.getHeight();
    }

    private boolean onWidgetDrag(View view, DragEvent dragEvent) {
        // Returning true for every event keeps this view receiving the drag; only entry into a
        // visible view is reported.
        if (getVisibility() == VISIBLE && dragEvent.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
            if (itemWidgetDragResult != null) itemWidgetDragResult.onDragEnter(this);
        }
        return true;
    }

    @Override
    public void onDelClick() {
        super.onDelClick();
        // Assumes the item is an ItemWidget; any other item fails the cast.
        itemTouchResult.onDelWidget((ItemWidget) apps);
    }

    public void onSetDrag() {
        setOnDragListener(this::onWidgetDrag);
    }

    public void rename(String txt) {
        apps.setLabel(txt);
        tvLabel.setText(txt);
    }

    @Override
    public void screenOnOff(boolean isScreenOn) {
        super.screenOnOff(isScreenOn);
        screenOn = isScreenOn;
    }

    public void screenTurnOn() {
    }

    @Override
    public void setApps(BaseItem baseItem) {
        super.setApps(baseItem);

        int sizeScreen = getResources().getDisplayMetrics().widthPixels;

        // Size code 8 gives a wide card, 16 a large square and any other code a small square. On a
        // 1080 px screen: small is 425 x 425, wide is 920 x 425 and large is 920 x 920.
        int heightCv = (int) ((sizeScreen * 39.4f) / 100.0f);
        int widthCv = heightCv;
        if (baseItem.getSizeView() == 8) {
            widthCv = (int) ((sizeScreen * 85.2f) / 100.0f);
        } else if (baseItem.getSizeView() == 16) {
            heightCv = (int) ((sizeScreen * 85.2f) / 100.0f);
            widthCv = heightCv;
        }

        RelativeLayout rlMain = new RelativeLayout(getContext());
        addView(rlMain, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        cv = new CardView(getContext());
        // A fixed id is needed so the label's BELOW rule can refer to the card.
        cv.setId(9822);
        cv.setCardBackgroundColor(Color.TRANSPARENT);
        // With integer math on a 1080 px screen, the radius is 60 and the elevation is 32.
        cv.setRadius(sizeScreen / 18);
        cv.setCardElevation(sizeScreen * 3 / 100);
        RelativeLayout.LayoutParams layoutParamsCv = new RelativeLayout.LayoutParams(widthCv, heightCv);
        layoutParamsCv.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsCv.setMargins(0, (int) ((sizeScreen * 2.7f) / 100.0f), 0, 0);
        rlMain.addView(cv, layoutParamsCv);

        RelativeLayout.LayoutParams layoutParamsText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsText.addRule(RelativeLayout.BELOW, cv.getId());
        rlMain.addView(tvLabel, layoutParamsText);

        int sizeDel = (int) ((sizeScreen * 6.0f) / 100.0f);
        RelativeLayout.LayoutParams layoutParamsDel = new RelativeLayout.LayoutParams(sizeDel, sizeDel);
        layoutParamsDel.setMargins((int) ((sizeScreen * 0.9f) / 100.0f), 0, 0, 0);
        // The delete button is added to this view itself, not to rlMain, so it is drawn over the
        // top-left corner; on a 1080 px screen it is 64 px square with a 9 px left margin.
        addView(imDel, layoutParamsDel);
    }

    public void setItemWidgetDragResult(ItemWidgetDragResult itemWidgetDragResult) {
        this.itemWidgetDragResult = itemWidgetDragResult;
    }
}
