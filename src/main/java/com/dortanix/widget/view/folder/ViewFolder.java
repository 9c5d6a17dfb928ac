/*
 * Shows a folder's apps on horizontally sliding pages of up to nine apps each, with a dot pager at
 * the bottom when there is more than one page. Touches on the folder reach pageTouch through an
 * OnSwipeFolder listener, which turns them into opening an app, switching between DEFAULT and RING
 * status, starting a drag, or changing page. Each page reports its own touches through
 * itemTouchResult, which records the touched app in viewAppTouch. Swipes set pageShow, xTran and
 * time, and onAction pushes them to every page. The handlers use folderResult, touchResult and
 * arrApps without null checks, so setFolderResult and setApps must be called before touches or
 * removeApp arrive.
 */
package com.dortanix.widget.view.folder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dortanix.widget.custom.ViewDotPager;
import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.itemapp.ItemWidget;
import com.dortanix.widget.view.StatusView;
import com.dortanix.widget.view.ViewOrg;
import com.dortanix.widget.view.page.app.BaseView;
import com.dortanix.widget.view.page.app.ItemTouchResult;
import com.dortanix.widget.view.page.app.ViewApp;
import com.dortanix.widget.view.page.app.ViewWidgetSystem;

import java.util.ArrayList;

public class ViewFolder extends RelativeLayout {
    /**
     * Pages in left-to-right order; an index here is the value compared with pageShow and passed
     * to setPage.
     */
    public final ArrayList<PageAppFolder> arrPage;
    public FolderResult folderResult;
    public TouchResult touchResult;
    public ViewApp viewAppTouch;
    /**
     * Index of the visible page; swipes only move it within 0 to arrPage.size() - 1, and filToView
     * clamps it.
     */
    public int pageShow;
    /**
     * Animation duration set by the last swipe or cancel and handed to every page in onAction.
     */
    public int time;
    /**
     * Horizontal drag offset from the last onMoveHorizontal, used to size the settle animation.
     */
    public float xTran;
    /**
     * Distance an off-screen page is shifted, and the base for swipe durations; a 1080 px wide
     * screen gives 925.56.
     */
    public final float width;
    public ArrayList<ItemApplication> arrApps;
    public ViewDotPager viewDotPager;
    public StatusView statusView;
    /**
     * Set when onEnterFolder takes an app dragged in from outside, cleared when a drag starts
     * inside; onExitFolder drops viewAppTouch only while it is true.
     */
    public boolean moveAddToFolder;

    @SuppressLint("ClickableViewAccessibility")
    public ViewFolder(@NonNull Context context) {
        super(context);
        // Field initializers run right after super(), so pageTouch is already assigned here.
        setOnTouchListener(new OnSwipeFolder(context, pageTouch));
        arrPage = new ArrayList<>();
        width = getResources().getDisplayMetrics().widthPixels * 85.7f / 100;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final OnSwipeFolder.TouchResult pageTouch = new OnSwipeFolder.TouchResult() {
        @Override
        public void onTouchUp() {
            // Forgets the app picked by itemTouchResult.onTouchDown, so a later gesture that
            // starts on empty space sees null.
            viewAppTouch = null;
        }

        @Override
        public void onClick() {
            // Tapping an app opens it only in DEFAULT status; tapping empty space in RING status
            // returns to DEFAULT.
            if (viewAppTouch != null) {
                if (statusView == StatusView.DEFAULT)
                    folderResult.onOpenApp((ItemApplication) viewAppTouch.getApps());
            } else {
                if (statusView == StatusView.RING) {
                    changeStatusWithResult(StatusView.DEFAULT);
                }
            }
        }

        @Override
        public void onLongClick() {
            // Long press on empty space enters RING; on an app, DEFAULT status reports it to
            // folderResult and any other status starts a drag.
            if (viewAppTouch == null) {
                if (statusView != StatusView.RING)
                    changeStatusWithResult(StatusView.RING);
            } else {
                if (statusView == StatusView.DEFAULT) {
                    folderResult.onLongApp(viewAppTouch);
                } else {
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    folderResult.onStartDrag();
                    viewAppTouch.startDrag();
                    // The drag began inside the folder, so onExitFolder must keep viewAppTouch.
                    moveAddToFolder = false;
                }
            }
        }

        @Override
        public void onMoveHorizontal(float x) {
            // A horizontal move drops the app selection so the same gesture cannot also open or
            // drag it.
            if (viewAppTouch != null) {
                viewAppTouch = null;
            }
            xTran = x;
            for (PageAppFolder folder : arrPage) {
                folder.onMovePage(xTran, pageShow);
            }
        }

        @Override
        public void onSwipeLeft() {
            // Duration scales with the distance left to travel: with width 900 and xTran -300,
            // time is DUR * 600 / 900, two thirds of DUR.
            time = (int) Math.abs(
                    ViewOrg.DUR * (width - Math.abs(xTran)) / width);
            // On the last page pageShow stays put, but onAction still settles the pages back into
            // place.
            if (pageShow < arrPage.size() - 1) {
                pageShow++;
            }
            onAction();
        }

        @Override
        public void onSwipeRight() {
            time = (int) Math.abs(
                    ViewOrg.DUR * (width - Math.abs(xTran)) / width);
            if (pageShow > 0) {
                pageShow--;
            }
            onAction();
        }

        @Override
        public void onCancel() {
            // On cancel the pages return to where they were, so the duration scales with the
            // distance already moved.
            time = (int) Math.abs(
                    ViewOrg.DUR * xTran / width);
            onAction();
        }
    };

    public void removeApp() {
        // If one app or none remains, touchResult hides the folder; otherwise every page is
        // rebuilt from arrApps and the view steps back to page 0.
        if (arrApps.size() <= 1) {
            touchResult.onHideView();
        } else {
            removeAllViews();
            filToView(arrApps);
            gotoStartPage();
        }
    }

    public void onChangeIcon(int icon) {
        // Applies to the visible page; viewAppTouch may be null here.
        arrPage.get(pageShow).changeIcon(icon, viewAppTouch);
    }

    public void setFolderResult(FolderResult folderResult, TouchResult touchResult) {
        this.folderResult = folderResult;
        this.touchResult = touchResult;
    }

    public void checkViewDragIsEmpty(ViewApp app) {
        for (PageAppFolder folder : arrPage) {
            // Removes from every page the app with the same package and label as the given one;
            // the cast requires an ItemApplication.
            folder.removeApp(((ItemApplication) app.getApps()).getPkg(), app.getApps().getLabel());
        }
    }

    /**
     * While dragging, moves back one page (onSwipeRight decrements pageShow), takes the dragged
     * view out of whichever page held it and adds it to the new visible page; overflow goes
     * through moveViewOver.
     */
    public void onDragSwipeLeft() {
        if (pageShow > 0) {
            pageTouch.onSwipeRight();
            for (PageAppFolder folder : arrPage) {
                folder.removeApp(viewAppTouch);
            }
            arrPage.get(pageShow).addDragApp(viewAppTouch, this::moveViewOver);
        }
    }

    /**
     * Mirror of onDragSwipeLeft: moves forward one page and carries the dragged view onto it.
     */
    public void onDragSwipeRight() {
        if (pageShow < arrPage.size() - 1) {
            pageTouch.onSwipeLeft();
            for (PageAppFolder folder : arrPage) {
                folder.removeApp(viewAppTouch);
            }
            arrPage.get(pageShow).addDragApp(viewAppTouch, this::moveViewOver);
        }
    }

    /**
     * Entering RING appends an empty page shifted one width to the right, renumbers all pages and
     * makes sure a dot pager exists; any other status removes the empty pages instead.
     */
    public void changeStatus(StatusView view) {
        statusView = view;
        if (statusView == StatusView.RING) {
            PageAppFolder page = new PageAppFolder(getContext());
            page.setItemTouchResult(itemTouchResult);
            // Each page fills the folder.
            addView(page, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            arrPage.add(page);
            page.setTranslationX(width);
            for (int i = 0; i < arrPage.size(); i++) {
                arrPage.get(i).setPage(i, arrPage.size(), pageShow);
            }
            if (viewDotPager == null) {
                viewDotPager = new ViewDotPager(getContext());
                LayoutParams params = new LayoutParams(
                        -1, getResources().getDisplayMetrics().widthPixels * 10 / 100);
                params.addRule(ALIGN_PARENT_BOTTOM);
                addView(viewDotPager, params);
            }
            viewDotPager.setPageFolder(pageShow, arrPage.size());
        } else {
            removeAllPageEmpty();
        }
        for (PageAppFolder folder : arrPage) {
            folder.changeStatusView(statusView);
        }
    }

    /**
     * Removes one empty page, then restarts the scan by recursion, because checkPageEmpty changes
     * arrPage while the for-each iterates it; the break keeps the old iterator from touching the
     * changed list.
     */
    private void removeAllPageEmpty() {
        for (PageAppFolder folder : arrPage) {
            if (folder.isEmpty()) {
                checkPageEmpty(folder);
                removeAllPageEmpty();
                break;
            }
        }
    }

    /**
     * Pages report through this callback; only onDelApp and onTouchDown act, and the rest do
     * nothing.
     */
    public final ItemTouchResult itemTouchResult = new ItemTouchResult() {
        @Override
        public void onDragEnter(ViewApp viewDrag) {

        }

        @Override
        public void onDrop(ViewApp viewDrop) {

        }

        @Override
        public void onDragExit(ViewApp viewApp) {

        }

        @Override
        public void delWidgetSystemWithRemoveApp(int id) {

        }

        @Override
        public void updateWidgetSystem(ViewWidgetSystem viewWidgetSystem) {

        }

        @Override
        public void getBgFolder(ViewApp viewApp) {

        }

        @Override
        public void onDragEnd() {

        }

        @Override
        public void onDelApp(BaseView baseView, BaseItem baseItem) {
            // A null item is ignored; otherwise the cast requires an ItemApplication.
            if (baseItem != null) {
                folderResult.onDelApp((ItemApplication) baseItem);
            }
        }

        @Override
        public void onTouchDown(BaseView view) {
            // The cast requires that pages report only ViewApp instances.
            viewAppTouch = (ViewApp) view;
        }

        @Override
        public void onDelWidget(ItemWidget itemWidget) {

        }

        @Override
        public void onOpenFolder(ViewApp viewApp) {

        }
    };

    /**
     * Places the icon at the drop point (half its width is subtracted on both axes), shows it,
     * then animates it over 300 ms to its slot at getTranX and getTranY.
     */
    public void onDropEnd(float x, float y) {
        if (viewAppTouch != null) {
            viewAppTouch.setTranslationX(x - viewAppTouch.getWidth() / 2);
            viewAppTouch.setTranslationY(y - viewAppTouch.getWidth() / 2);
            viewAppTouch.setVisibility(VISIBLE);
            viewAppTouch.animate().translationX(viewAppTouch.getTranX())
                    .translationY(viewAppTouch.getTranY()).setDuration(300).start();
        }
    }

    /**
     * After removing the page, the rest are renumbered; if the removed page was the last and was
     * visible, pageShow now equals the size and a right swipe steps back one page.
     */
    private void checkPageEmpty(PageAppFolder folder) {
        arrPage.remove(folder);
        removeView(folder);
        for (int i = 0; i < arrPage.size(); i++) {
            arrPage.get(i).setPage(i, arrPage.size(), pageShow);
        }
        if (pageShow == arrPage.size()) {
            pageTouch.onSwipeRight();
        }
        // The dot pager is kept only while more than one page remains.
        if (arrPage.size() > 1) {
            viewDotPager.setPageFolder(pageShow, arrPage.size());
        } else {
            if (indexOfChild(viewDotPager) != -1) {
                removeView(viewDotPager);
            }
            viewDotPager = null;
        }
    }

    /**
     * An app dragged in from outside is skipped if any page already holds the same package and
     * class name; otherwise it joins the visible page and becomes viewAppTouch.
     */
    public void onEnterFolder(ViewApp viewApp) {
        if (viewApp != null) {
            // Set even when the app turns out to be a duplicate.
            moveAddToFolder = true;
            boolean action = true;
            for (PageAppFolder folder : arrPage) {
                for (ViewApp vApp : folder.getArrApps()) {
                    if (((ItemApplication) vApp.getApps()).getPkg().equals(((ItemApplication) viewApp.getApps()).getPkg())
                            && ((ItemApplication) vApp.getApps()).getClassName()
                            .equals(((ItemApplication) viewApp.getApps()).getClassName())) {
                        action = false;
                        break;
                    }
                }
                if (!action)
                    break;
            }
            if (action)
                viewAppTouch = arrPage.get(pageShow).addDragApp(
                        (ItemApplication) viewApp.getApps(), statusView, this::moveViewOver);
        }
    }

    /**
     * Only an app added by onEnterFolder is dropped; a drag that began inside keeps its view.
     */
    public void onExitFolder() {
        if (moveAddToFolder)
            viewAppTouch = null;
    }

    /**
     * Collects apps in page order, so the result reflects any reordering done by drags.
     */
    public ArrayList<ItemApplication> getArrApp() {
        ArrayList<ItemApplication> arr = new ArrayList<>();
        for (PageAppFolder folder : arrPage) {
            for (ViewApp app : folder.getArrApps()) {
                arr.add((ItemApplication) app.getApps());
            }
        }
        return arr;
    }

    /**
     * Resets to page 0 before building, so only later pages start shifted off-screen.
     */
    public void setApps(StatusView view, ArrayList<ItemApplication> apps) {
        pageShow = 0;
        arrApps = apps;
        statusView = view;
        filToView(apps);
    }

    /**
     * Hides matching apps on every page, then removes the pages this leaves empty.
     */
    public void hideApp(String pkg, String className) {
        for (PageAppFolder folder : arrPage) {
            folder.hideApp(pkg, className);
        }
        removeAllPageEmpty();
    }

    /**
     * Rebuilds from scratch: the old pager and pages are removed before new ones are made.
     */
    private void filToView(ArrayList<ItemApplication> apps) {
        if (viewDotPager != null && indexOfChild(viewDotPager) != -1) {
            removeView(viewDotPager);
        }
        if (arrPage.size() > 0) {
            for (View view : arrPage) {
                removeView(view);
            }
            arrPage.clear();
        }
        // Each page holds up to 9 apps
        for (int i = 0; i < apps.size(); i++) {
            // A new page starts every nine apps: 20 apps start pages at i = 0, 9 and 18, holding
            // 9, 9 and 2 apps. Pages after pageShow sit one width to the right and pages before it
            // one width to the left.
            if (i % 9 == 0) {
                PageAppFolder page = new PageAppFolder(getContext());
                page.setItemTouchResult(itemTouchResult);
                addView(page, -1, -1);
                arrPage.add(page);
                if (arrPage.size() - 1 > pageShow) {
                    page.setTranslationX(width);
                } else if (arrPage.size() - 1 < pageShow) {
                    page.setTranslationX(-width);
                }
            }
            arrPage.get(arrPage.size() - 1).addApp(apps.get(i), statusView);
        }
        // RING status gets an extra empty page on the right as a drop target.
        if (statusView == StatusView.RING) {
            PageAppFolder page = new PageAppFolder(getContext());
            page.setItemTouchResult(itemTouchResult);
            addView(page, -1, -1);
            arrPage.add(page);
            page.setTranslationX(width);
        }
        // The extra RING page counts toward the page total, so it alone can bring in the pager.
        if (arrPage.size() > 1) {
            viewDotPager = new ViewDotPager(getContext());
            LayoutParams params = new LayoutParams(
                    -1, getResources().getDisplayMetrics().widthPixels * 10 / 100);
            params.addRule(ALIGN_PARENT_BOTTOM);
            addView(viewDotPager, params);
            viewDotPager.setPageFolder(pageShow, arrPage.size());
        } else {
            viewDotPager = null;
        }

        // Clamps pageShow when there are fewer pages; pageShow 3 with 2 pages becomes 1.
        if (pageShow >= arrPage.size()) {
            pageShow = arrPage.size() - 1;
            if (viewDotPager != null)
                viewDotPager.setPageShowFolder(pageShow);
        }
        for (int i = 0; i < arrPage.size(); i++) {
            arrPage.get(i).setPage(i, arrPage.size(), pageShow);
        }
    }

    /**
     * Steps back one page every 300 ms until page 0, so each page's animation can run before the
     * next step.
     */
    public void gotoStartPage() {
        if (pageShow > 0) {
            pageTouch.onSwipeRight();
            new Handler().postDelayed(this::gotoStartPage, 300);
        }
    }

    public void resetViewAppTouch() {
        viewAppTouch = null;
    }

    /**
     * If the reported page is the visible one, forwards the app to the next page; otherwise to the
     * given index. Past the last page nothing is added, and the method passes itself on so
     * overflow can chain.
     */
    public void moveViewOver(int page, ViewApp viewApp) {
        if (page == pageShow) page += 1;
        if (page < arrPage.size()) {
            arrPage.get(page).addOverApp((ItemApplication) viewApp.getApps(), statusView, this::moveViewOver);
        }
    }

    public void changeStatusWithResult(StatusView view) {
        // The listener is told before the status is applied here.
        touchResult.onChangeStatusView(view);
        changeStatus(view);
    }

    public ViewApp getViewAppTouch() {
        return viewAppTouch;
    }

    /**
     * Pushes pageShow and time to the pager and every page so they animate to the new position.
     */
    public void onAction() {
        if (viewDotPager != null)
            viewDotPager.setPageShowFolder(pageShow);
        for (PageAppFolder folder : arrPage) {
            folder.action(pageShow, time);
        }
    }

    /**
     * Lets the folder's container hide the folder and follow its status changes.
     */
    public interface TouchResult {
        void onHideView();

        void onChangeStatusView(StatusView view);
    }
}
