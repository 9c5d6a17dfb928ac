/*
 * Shows an opened folder as a card that grows out of the tapped folder icon, with a title bar
 * above it and a blur layer behind it. setFolder must run before any close or drop call, because
 * it sets the stored icon, blur view, title view and start offsets (loc) that onHideFolder and
 * onEndDragDrop read. Drag events from DragDropFolder are routed into ViewFolder, and status,
 * title and membership changes go out through FolderResult. Closing runs the opening animation in
 * reverse. The title fade's end action then hides the blur and reports the final title.
 */
package com.dortanix.widget.view.folder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.MyViewBlur;
import com.dortanix.widget.itemapp.ItemFolder;
import com.dortanix.widget.utils.ActionUtils;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.view.StatusView;
import com.dortanix.widget.view.page.app.BaseView;
import com.dortanix.widget.view.page.app.ViewApp;

public class ViewShowFolder extends RelativeLayout implements ViewFolder.TouchResult {

    /**
     * Sized in the constructor to 77% by 85.7% of the screen width; on a 1080 px wide screen that
     * is 831 by 925 px.
     */
    public final CardView cardView;
    public final ViewFolder viewFolder;
    public StatusView statusView;
    public ViewApp vDragIn;
    public FolderResult folderResult;
    public ViewTitle viewTitle;
    public MyViewBlur vBlur;

    /**
     * Last drag position from onDragMove, read by onEndDragDrop to place the drop.
     */
    public float xMove, yMove;
    public int hScreen;
    public boolean addToFolder;
    public BaseView baseView;
    /**
     * Window offset of the card while it is collapsed over the icon; set in setFolder and used
     * again as the closing target.
     */
    public int[] loc;

    public ViewShowFolder(Context context) {
        super(context);

        int wToView = (int) ((getResources().getDisplayMetrics().widthPixels * 77f) / 100);
        int hToView = (int) ((getResources().getDisplayMetrics().widthPixels * 85.7f) / 100);

        cardView = new CardView(context);
        cardView.setId(8889);
        changeTheme();
        cardView.setCardElevation(0f);
        // Integer math: 831 * 29 / 180 gives a radius of 133 px.
        cardView.setRadius((wToView * 29) / 180);
        LayoutParams paramsC = new LayoutParams(wToView, hToView);
        addView(cardView, paramsC);

        viewFolder = new ViewFolder(context);
        cardView.addView(viewFolder, -1, -1);
        cardView.setPivotX(wToView / 2);
        cardView.setPivotY(hToView / 2);
        // Collapsed scale; onHideFolder animates back to these same two values, so change both
        // places together.
        cardView.setScaleX(0.19480519f);
        cardView.setScaleY(0.17502917f);
        cardView.setAlpha(0f);

        setHapticFeedbackEnabled(false);
        // A tap on the area outside the card closes the folder.
        setOnClickListener(this::onFolderBackgroundClick);
        setOnLongClickListener(this::onFolderLongClick);
    }

    public void changeStatus(StatusView statusView) {
        this.statusView = statusView;
        viewTitle.setStatus(statusView == StatusView.RING);
        viewFolder.changeStatus(statusView);
    }

    public void changeTheme() {
        if (MyShare.getTheme(getContext())) {
            cardView.setCardBackgroundColor(getResources().getColor(R.color.bg_layout));
        } else {
            cardView.setCardBackgroundColor(getResources().getColor(R.color.bg_layout_dark));
        }
    }

    /**
     * Java runs this initializer before the constructor body, so the drag callbacks exist before
     * any drag starts. Each callback forwards to viewFolder or to this view.
     */
    public final DragDropFolder dragDropFolder = new DragDropFolder(new DragDropFolder.DragResult() {
        @Override
        public void onDragSwipeLeft() {
            ViewShowFolder.this.viewFolder.onDragSwipeLeft();
        }

        @Override
        public void onDragSwipeRight() {
            ViewShowFolder.this.viewFolder.onDragSwipeRight();
        }

        @Override
        public void onChangeIcon(int num) {
            ViewShowFolder.this.viewFolder.onChangeIcon(num);
        }

        @Override
        public void onCloseFolder() {
            ViewShowFolder.this.onHideFolder();
        }

        @Override
        public void onEnterFolder() {
            // isAddToFolder reads this flag, and onExitFolder clears it when the drag leaves
            // again.
            addToFolder = true;
            ViewShowFolder.this.viewFolder.onEnterFolder(vDragIn);
            if (vDragIn != null) {
                folderResult.onAppInAddToFolder(vDragIn);
            }
        }

        @Override
        public void onExitFolder() {
            addToFolder = false;
        }
    });

    /**
     * Only DEFAULT status switches the folder to RING; every path returns true, so the press is
     * consumed and no click follows the long press.
     */
    public boolean onFolderLongClick(View view) {
        if (statusView != StatusView.DEFAULT) {
            return true;
        } else {
            ViewShowFolder.this.viewFolder.changeStatusWithResult(StatusView.RING);
        }

        return true;
    }

    public void onFolderBackgroundClick(View view) {
        onHideFolder();
    }

    public void onDragMove(float x, float y) {
        xMove = x;
        yMove = y;
        // The screen height comes from the value passed to setFolder.
        dragDropFolder.onDragMove(x, y, hScreen, getResources().getDisplayMetrics().widthPixels);
    }

    public void onEndDragDrop() {
        ((ViewApp) baseView).changeAllApp(viewFolder.getArrApp());
        dragDropFolder.onEnd();
        int[] loc = new int[2];
        cardView.getLocationInWindow(loc);
        // Converts the drop point to card-local coordinates; with the card at (124, 707) and a
        // drop at (300, 900), this gives (176, 193).
        viewFolder.onDropEnd(xMove - loc[0], yMove - loc[1]);
    }

    public void editTitle() {
        viewTitle.getEdtTitle().setSelectAllOnFocus(true);
        viewTitle.getEdtTitle().requestFocus();
        viewTitle.setSelected(true);
        ActionUtils.showKeyboard(getContext(), viewTitle.getEdtTitle());
    }

    @Override
    public void onHideView() {
        onHideFolder();
    }

    public void setFolder(BaseView view, StatusView status, MyViewBlur viewBlur, int hScreen) {
        addToFolder = false;
        // Resets the drag helper's state for each new opening.
        dragDropFolder.fistOpen();
        this.hScreen = hScreen;
        statusView = status;
        baseView = view;

        // Only the first blur view is stored, and onHideFolder fades that stored view.
        if (vBlur == null) {
            vBlur = viewBlur;
        }

        // On the first call viewTitle is null and indexOfChild returns -1, so the title view is
        // built once and reused after that.
        if (indexOfChild(viewTitle) == -1) {
            viewTitle = new ViewTitle(getContext());
            viewTitle.setAlpha(0f);
            int size = getResources().getDisplayMetrics().widthPixels;
            LayoutParams paramsT = new LayoutParams((int) ((size * 75f) / 100), (size * 3) / 20);
            paramsT.addRule(CENTER_HORIZONTAL);
            // Places the title halfway into the gap above the card: with a 2340 px tall, 1080 px
            // wide screen, the margin is (2340 - 925) / 4 = 353.
            paramsT.setMargins(0, (hScreen - (int) ((size * 85.7f) / 100)) / 4, 0, 0);
            addView(viewTitle, paramsT);
        }

        // Restores full opacity if the view was left faded out.
        if (getAlpha() < 0.2f) {
            setAlpha(1f);
        }
        viewBlur.setAlpha(0f);
        viewTitle.setTextTitle(view.getApps().getLabel());
        viewTitle.setStatus(status == StatusView.RING);

        int wScreen = getResources().getDisplayMetrics().widthPixels;
        loc = new int[2];
        view.getLocationInWindow(loc);
        // Offsets the icon's window position so the collapsed card starts over the icon.
        loc[0] = loc[0] - (int) ((wScreen * 24.6f) / 100);
        loc[1] = loc[1] - ((wScreen * 7) / 25);
        cardView.setTranslationX(loc[0]);
        cardView.setTranslationY(loc[1]);
        viewFolder.setApps(status, ((ItemFolder) view.getApps()).getContents());

        if (viewBlur.getVisibility() == GONE) {
            viewBlur.setVisibility(VISIBLE);
        }
        viewBlur.animate().setDuration(250).alpha(1f).start();
        // The targets center the card: 11.5% of the width is about half of the 23% left over
        // beside the card, and Y is half the leftover height.
        cardView.animate().alpha(1f).scaleX(1f).scaleY(1f).translationX((float) (11.5f * wScreen) / 100).translationY((float) (hScreen - ((wScreen * 85.7f) / 100)) / 2).setDuration(250).start();
        viewTitle.animate().alpha(1f).setDuration(250).start();

        // A label-less icon only fades; otherwise it grows and moves along with the card.
        if (view.isHideLabel()) {
            view.animate().alpha(0f).setDuration(250).start();
        } else {
            view.animate().alpha(0f).scaleX(5.133333f).scaleY(5.133333f).translationX((float) (38.7f * wScreen) / 100).translationY(hScreen - ((wScreen * 110.6f) / 100)).setDuration(250).start();
        }

    }

    @Override
    public void onChangeStatusView(StatusView statusView) {
        this.statusView = statusView;
        viewTitle.setStatus(statusView == StatusView.RING);
        folderResult.onChangeStatus(statusView);
    }

    public void onHideFolder() {
        // Hides the keyboard, because the title may still be in edit mode.
        ActionUtils.hideKeyboard(getContext(), viewTitle.getEdtTitle());
        vBlur.animate().setDuration(250).alpha(0f).start();
        // Mirrors the opening animation in setFolder, using the same 250 ms duration for every
        // part.
        cardView.animate().alpha(0f).scaleX(0.19480519f).scaleY(0.17502917f).translationX(loc[0]).translationY(loc[1]).setDuration(250).start();
        if (baseView.isHideLabel()) {
            baseView.animate().alpha(1f).setDuration(250).start();
        } else {
            baseView.animate().alpha(1f).scaleX(1f).scaleY(1f).translationX(baseView.getTranX()).translationY(baseView.getTranY()).setDuration(250).start();
        }
        // Only the title fade has an end action, so cleanup runs once all the equal-length
        // animations have finished.
        viewTitle.animate().alpha(0).setDuration(250).withEndAction(this::onHideFolderAnimationEnd).start();
    }

    public void onHideFolderAnimationEnd() {
        vBlur.setVisibility(GONE);

        // The title is reported before completion, so the listener has the new name when the close
        // finishes.
        folderResult.onTitleChange(viewTitle.getTitle());
        folderResult.onHideFolderComplete();
    }

    public void hideApp(String pkg, String cls) {
        viewFolder.hideApp(pkg, cls);
        // A folder left with fewer than two apps closes; for example, hiding one of two apps
        // leaves one, and the folder closes.
        if (viewFolder.getArrApp().size() < 2) {
            onHideFolder();
        }
    }

    public void resetViewTouch() {
        viewFolder.resetViewAppTouch();
    }

    public void removeApp() {
        viewFolder.removeApp();
    }

    public boolean isAddToFolder() {
        return addToFolder;
    }

    public void setFolderResult(FolderResult result) {
        folderResult = result;
        // The same listener is passed to viewFolder together with this view, which receives
        // TouchResult callbacks.
        viewFolder.setFolderResult(result, this);
    }

    public void setViewDrag(ViewApp viewAppTouch) {
        vDragIn = viewAppTouch;
        if (vDragIn != null) {
            viewFolder.checkViewDragIsEmpty(vDragIn);
        }
    }

    public ViewApp getAppDragInFolder() {
        return viewFolder.getViewAppTouch();
    }
}
