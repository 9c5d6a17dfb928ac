/*
 * Holds one horizontally sliding page of a multi-page screen, numbered page out of allPage, and
 * positions it by horizontal translation relative to the page being shown or dragged. setPage
 * places it one screen width left, at 0, or one width right; onMovePage makes it follow a finger
 * drag; action animates it to rest once a target page is chosen. Pages 1 and allPage-2 stay put
 * when the drag or target involves page 0 or the last page. Separate scale and alpha animations
 * handle hiding, showing and screen on/off, and several hooks have empty bodies here.
 */
package com.dortanix.widget.view.page;

import android.content.Context;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortanix.widget.utils.anim.PathInterpolatorCompat;
import com.dortanix.widget.view.OnSwipeTouchListener;
import com.dortanix.widget.view.StatusView;
import com.dortanix.widget.view.page.app.BaseView;

public class PageView extends RelativeLayout {

    /**
     * page is this view's index, allPage the page count, and pageShow the last target passed to
     * action.
     */
    public int page, allPage, pageShow;
    public StatusView status;
    public boolean screenOn;
    public OnSwipeTouchListener onSwipeTouchListener;
    public int marTop;

    public PageView(Context context) {
        super(context);
    }

    /**
     * Undoes the state left by animationScreenOff or animationHide without animating; only scaleX
     * is checked, so nothing is reset when scaleX is already 1.
     */
    public void gotoDefault() {
        if (getScaleX() != 1) {
            setScaleX(1);
            setScaleY(1);
            setAlpha(1);
            setTranslationY(0);
        }
    }


    public void action(int i, int speed) {
        pageShow = i;
        // Page 1 is held in place when the target is page 0, and page allPage-2 when the target is
        // the last page; such a page only slides back to 0 if displaced.
        if ((i != 0 || page != 1) && (page != allPage - 2 || i != allPage - 1)) {
            if (speed < 200) speed = 200;
            ViewPropertyAnimator vp = animate();
            int size = getResources().getDisplayMetrics().widthPixels;
            // The target slides to 0 and its neighbours to one width away; with width 1080, page 2
            // and target 3 give translationX -1080.
            if (Math.abs(page - i) <= 1) {
                if (page != i - 1) {
                    if (page == i) vp.translationX(0);
                    else if (page == i + 1) vp.translationX(size);
                } else vp.translationX(-size);
            } else if (Math.abs(getTranslationX()) < size - 1) {
                // Farther pages are pushed to their side only if not already off-screen; otherwise
                // the animator runs with no property change.
                if (page >= i) vp.translationX(size);
                else vp.translationX(-size);
            }
            vp.setDuration(speed)
                    .setInterpolator(PathInterpolatorCompat.create(0.35, 0.525, 0.45, 0.875))
                    .start();
        } else if (getTranslationX() != 0) {
            animate().translationX(0).setDuration(speed)
                    .setInterpolator(PathInterpolatorCompat.create(0.35, 0.525, 0.45, 0.875))
                    .start();
        }
    }

    public void setAllPage(int allPage) {
        this.allPage = allPage;
    }

    public void setAllPage(int page, int allPage) {
        this.page = page;
        this.allPage = allPage;
    }

    public void screenTurnOn() {
    }

    public void removeApp(String pakage) {
    }

    public void addViewDrag(BaseView rootAppss) {
    }

    public void removeViewDrag(BaseView rootAppss) {
    }

    public void hideApp(String pkg, String className) {
    }

    public void setPage(int marTop, int page, int allPage, int currentPage) {
        this.marTop = marTop;
        this.page = page;
        this.allPage = allPage;
        float size = 0;
        // Pages before currentPage start one width to the left, later pages one width to the
        // right.
        if (page < currentPage) size = -getResources().getDisplayMetrics().widthPixels;
        else if (page > currentPage) size = getResources().getDisplayMetrics().widthPixels;
        setTranslationX(size);
    }

    /**
     * Follows a finger drag. offsetPx is the drag distance and draggedPage is the page being dragged from.
     */
    public void onMovePage(float offsetPx, int draggedPage) {
        // Page 1 ignores drags of page 0 and its own rightward drags; page allPage-2 ignores drags
        // of the last page and its own leftward drags.
        if (page != 1) {
            if (page == allPage - 2) {
                if (draggedPage == allPage - 1) return;
                else if (draggedPage == page && offsetPx < 0) return;
            }
        } else if (draggedPage == 0) return;
        else if (draggedPage == page && offsetPx > 0) return;
        float size = 0;
        // The left neighbour enters from -width as the finger moves right: width 1080 and offset
        // 300 give -780.
        if (page == draggedPage - 1) {

            if (offsetPx > 0)
                size = offsetPx - getResources().getDisplayMetrics().widthPixels;
            else size = getResources().getDisplayMetrics().widthPixels * -1;
        } else if (page == draggedPage) {
            // The dragged page follows the finger, but only a third as far when pulled past the
            // first or last page, so offset 300 on page 0 gives 100.
            if (page == 0 && offsetPx > 0) size = offsetPx / 3;
            else if (page != 0 && page == allPage - 1 && offsetPx < 0) size = offsetPx / 3;
            else size = offsetPx;
        } else if (page == draggedPage + 1) {
            // The right neighbour enters from +width as the finger moves left: width 1080 and
            // offset -300 give 780.
            if (offsetPx < 0)
                size = getResources().getDisplayMetrics().widthPixels + offsetPx;
            else size = getResources().getDisplayMetrics().widthPixels;
        } else {
            return;
        }
        setTranslationX(size);
    }

    public void animationHide(ImageView statusImage) {
        // Shrinks the page to 86% while a visible status image grows to 130%; animationShow
        // reverses both.
        animate().scaleX(0.86f).scaleY(0.86f)
                .setDuration(350)
                .withEndAction(() -> {

                })
                .start();
        if (statusImage.getVisibility() == VISIBLE)
            statusImage.animate().scaleX(1.3f).scaleY(1.3f)
                    .setDuration(350)
                    .start();
    }

    public void animationShow(ImageView statusImage) {
        animate().scaleX(1f).scaleY(1f)
                .setDuration(550)
                .setInterpolator(PathInterpolatorCompat.create(0.0, 0.025, 0.14, 0.985))
                .start();
        if (statusImage.getVisibility() == VISIBLE)
            statusImage.animate().scaleX(1).scaleY(1)
                    .setDuration(650)
                    .setInterpolator(PathInterpolatorCompat.create(0.0, 0.025, 0.14, 0.985))
                    .start();
    }

    public int getMarTop() {
        return marTop;
    }

    public void animationScreenOff() {
        // Jumps to the state animationScreenOn animates away from: double size, transparent,
        // raised by a fifth of the screen width.
        setScaleX(2f);
        setScaleY(2f);
        setAlpha(0);
        setTranslationY(-(getResources().getDisplayMetrics().widthPixels / 5f));
    }

    public void animationScreenOn() {
        animate().scaleX(1f)
                .scaleY(1f)
                .alpha(1)
                .translationY(0)
                .setDuration(550)
                .setInterpolator(PathInterpolatorCompat.create(0.0, 0.025, 0.14, 0.985))
                .start();
    }

    public void setOnSwipeTouchListener(OnSwipeTouchListener onSwipeTouchListener) {
        this.onSwipeTouchListener = onSwipeTouchListener;
    }

    public void setStatus(StatusView status) {
        this.status = status;
    }

    public void onChangeItem(int onChange) {
    }

    public void pauseAndResume(boolean isResume) {
        screenOn = isResume;
    }
    public void updateTime(){

    }
    public void updateWeatherWidget(){

    }
    public void changeTheme(){

    }
}
