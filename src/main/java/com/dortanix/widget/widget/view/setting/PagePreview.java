/*
 * Positions one card by its index relative to the page shown: it snaps into place at construction,
 * animates on page changes and follows the finger during a drag. Every move first cancels the
 * card's running translation, so a newer drag or page change always replaces an older animation.
 * The scale breathing runs on a separate ObjectAnimator and does not touch translation.
 */
package com.dortanix.widget.widget.view.setting;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import androidx.cardview.widget.CardView;

/**
 * One preview card of the add-widget sheet. The card of the page shown sits in the middle; the
 * others wait to its left and right, just outside the screen, and follow a horizontal drag.
 */
public class PagePreview {
    public final CardView cardView;
    public final int index;
    public final int width;
    public int pageShow;
    public ObjectAnimator animCv;

    public PagePreview(CardView cardView, int index, int pageShow, int width) {
        this.cardView = cardView;
        this.index = index;
        this.pageShow = pageShow;
        this.width = width;
        // Places the card without animation, so it starts at its resting spot.
        cardView.setTranslationX(getTranX());
    }

    public CardView getCardView() {
        return cardView;
    }

    /**
     * Offset of this card from the middle for the page shown: a neighbour page puts the card's
     * near edge on the screen's edge.
     */
    private float getTranX() {
        int wScreen = cardView.getResources().getDisplayMetrics().widthPixels;
        // With a 1080-pixel screen and a 700-pixel card, the next page sits 890 pixels right of
        // the middle. Its left edge lands at 540 + 890 - 350 = 1080, the screen edge; a card two
        // pages away sits 1780 pixels off.
        return (index - pageShow) * (wScreen + width) / 2f;
    }

    /**
     * Moves the card to its place for the page now shown.
     */
    public void actionAnim(int pageShow) {
        this.pageShow = pageShow;
        cardView.animate().cancel();
        cardView.animate().translationX(getTranX()).setDuration(300).setInterpolator(new DecelerateInterpolator(1.3f)).start();
    }

    /**
     * Follows a horizontal drag of dx pixels from the card's resting place.
     */
    public void onTran(float dx) {
        cardView.animate().cancel();
        cardView.setTranslationX(getTranX() + dx);
    }

    /**
     * A slow, small breathing of the card's scale while the sheet is shown.
     */
    public void startAnimCv() {
        // Stopping first keeps at most one breathing animator per card.
        stopAnimCv();
        animCv = ObjectAnimator.ofPropertyValuesHolder(cardView,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.97f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.97f));
        animCv.setDuration(1200);
        animCv.setRepeatCount(ValueAnimator.INFINITE);
        animCv.setRepeatMode(ValueAnimator.REVERSE);
        animCv.start();
    }

    public void stopAnimCv() {
        if (animCv != null) {
            animCv.cancel();
            animCv = null;
        }
        // The scale returns to 1 even if the animator was stopped mid-breath.
        cardView.setScaleX(1f);
        cardView.setScaleY(1f);
    }
}
