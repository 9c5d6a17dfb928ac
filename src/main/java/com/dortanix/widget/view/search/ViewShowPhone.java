/*
 * Popup card listing phone numbers over a full-size layer of the parent. onShowView rebuilds the
 * card's rows, sizes and positions the card so it grows out of the given point, and scales it in.
 * A tap on the layer runs onEndView, which scales the card out and, 100 ms after that animation
 * ends, calls ShowPhoneResult.onEnd so the owner can remove the view. setShowPhoneResult must be
 * called before the popup is closed.
 */
package com.dortanix.widget.view.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import com.dortanix.widget.R;
import com.dortanix.widget.item.ItemPhone;
import com.dortanix.widget.view.search.custom.ItemViewPhone;

import java.util.ArrayList;

public class ViewShowPhone extends RelativeLayout {
    /**
     * The card is 53% of screen width (572 px on 1080). padding is 63/1800 of width (37 px) and
     * serves as radius, elevation and margin. The card starts at scale 0 and alpha 0 until
     * onShowView animates it in.
     */
    public final CardView cvShow;
    public ShowPhoneResult showPhoneResult;
    public ViewShowPhone(Context context) {
        super(context);
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        int padding = 63 * widthScreen / 1800;
        cvShow = new CardView(context);
        cvShow.setCardBackgroundColor(Color.parseColor("#474747"));
        cvShow.setRadius(padding);
        cvShow.setCardElevation(padding);
        cvShow.setScaleX(0);
        cvShow.setScaleY(0);
        cvShow.setAlpha(0);
        LayoutParams layoutParams = new LayoutParams(widthScreen * 53 / 100 ,LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(padding, padding, padding, padding);
        addView(cvShow,layoutParams);

        // Taps on the layer itself close the popup.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackgroundClick(v);
            }
        });
    }

    /**
     * Each one-pixel divider is counted in onShowView's height.
     */
    private void addDivider(LinearLayout ll){
        View divi = new View(getContext());
        divi.setBackgroundColor(getResources().getColor(R.color.divider));
        ll.addView(divi,LinearLayout.LayoutParams.MATCH_PARENT,1);
    }

    public void onBackgroundClick(View v){
        onEndView();
    }

    public void notifyShowPhoneEnd(){
        showPhoneResult.onEnd();
    }

    /**
     * Reports the end 100 ms after the shrink animation finishes.
     */
    public void notifyEndDelayed(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyShowPhoneEnd();
            }
        }, 100);
    }

    public void onEndView(){
        cvShow.animate().scaleX(0).scaleY(0).alpha(0).setDuration(400).setInterpolator(new DecelerateInterpolator()).withEndAction(new Runnable() {
            @Override
            public void run() {
                notifyEndDelayed();
            }
        }).start();
    }

    public void onShowView(int x, int y, ArrayList<ItemPhone> arrPhone){
        cvShow.removeAllViews();
        int widthS = getResources().getDisplayMetrics().widthPixels;
        int heightN = (int) (16.2f * widthS / 100);
        int heightDia;
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        // Fewer than five numbers: rows plus one-pixel dividers, so 3 numbers on 1080 px give 3 *
        // 174 + 2 = 524. An empty list gives -1 and no rows.
        if (arrPhone.size() < 5){
            heightDia = arrPhone.size() * heightN + arrPhone.size() - 1;
            cvShow.addView(ll,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        }else {
            // Five or more numbers: height is capped at four rows and three dividers (699 px on
            // 1080), and the rest scrolls.
            heightDia = heightN * 4 + 3;
            ScrollView scrollView = new ScrollView(getContext());
            scrollView.setVerticalScrollBarEnabled(false);
            cvShow.addView(scrollView, LayoutParams.MATCH_PARENT,heightDia);
            scrollView.addView(ll, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

            {
                OverScrollDecoratorHelper.setUpOverScroll(scrollView);
            }
        }

        for (int i = 0; i < arrPhone.size() ; i++) {
            // Dividers go only between rows, so n rows add n - 1 pixels.
            if (i != 0){
                addDivider(ll);
            }
            ItemViewPhone itemViewPhone = new ItemViewPhone(getContext());
            itemViewPhone.setPhone(arrPhone.get(i));
            ll.addView(itemViewPhone,LinearLayout.LayoutParams.MATCH_PARENT,heightN);
        }
        int sizeCard = widthS * 53 / 100;
        int distance = widthS / 23;
        // The card's right edge lands at x and its bottom sits distance above y, both offset by
        // the layout margin. With x = 900, y = 1500 and three numbers on 1080 px: offX = 328 and
        // offY = 1500 - 524 - 46 = 930.
        int offX = x - sizeCard;
        int offY = (y - heightDia) - distance;
        cvShow.setTranslationX(offX);
        cvShow.setTranslationY(offY);
        // The pivot is that same target point, distance below the card's bottom-right corner, so
        // the card grows out of it.
        cvShow.setPivotX(sizeCard);
        cvShow.setPivotY(heightDia + distance);
        cvShow.animate().scaleX(1).scaleY(1).alpha(1).setDuration(400).setInterpolator(new OvershootInterpolator()).start();
    }

    public void setShowPhoneResult(ShowPhoneResult showPhoneResult) {
        this.showPhoneResult = showPhoneResult;
    }

    public interface ShowPhoneResult{
        void onEnd();
    }
}
