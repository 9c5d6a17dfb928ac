/*
 * Lays out one launcher home-screen page as a grid four cells wide. An app or folder fills one
 * cell, and widgets fill 2x2, 4x2 or 4x4 blocks, recorded as sizes 1, 4, 8 and 16. matrixApp
 * records which cells are taken, and arrLauncher holds the item views in the order that reflows
 * follow. reorganizeApps and reorganizeWidget walk that list and drop each view into the first
 * free cell that fits, so sortView's ordering decides the final layout. New items pass
 * checkEmptyBox, then addItem and setLocationView; a drag runs addViewDrag, then onChangeItem per
 * hovered cell, then removeViewDrag. Removals animate the view out before freeing its cells and
 * reflowing the rest, while items restored from saved data skip the grid and take their saved
 * positions.
 */
package com.dortanix.widget.view.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.HapticFeedbackConstants;
import android.view.animation.LinearInterpolator;

import com.dortanix.widget.R;
import com.dortanix.widget.database.MyDatabase;
import com.dortanix.widget.database.item.ItemDataSave;
import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.itemapp.ItemFolder;
import com.dortanix.widget.itemapp.ItemWidget;
import com.dortanix.widget.itemapp.widget.ItemWidgetBattery;
import com.dortanix.widget.itemapp.widget.ItemWidgetCalendar;
import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.itemapp.widget.ItemWidgetColorClock;
import com.dortanix.widget.itemapp.widget.ItemWidgetContact;
import com.dortanix.widget.itemapp.widget.ItemWidgetPhoto;
import com.dortanix.widget.itemapp.widget.ItemWidgetSystem;
import com.dortanix.widget.itemapp.widget.ItemWidgetWeather;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.view.StatusView;
import com.dortanix.widget.view.page.app.BaseView;
import com.dortanix.widget.view.page.app.ItemTouchResult;
import com.dortanix.widget.view.page.app.ViewApp;
import com.dortanix.widget.view.page.app.ViewAppCalendar;
import com.dortanix.widget.view.page.app.ViewAppClock;
import com.dortanix.widget.view.page.app.ViewWidget;
import com.dortanix.widget.view.page.app.ViewWidgetBitmap;
import com.dortanix.widget.view.page.app.ViewWidgetClock;
import com.dortanix.widget.view.page.app.ViewWidgetContact;
import com.dortanix.widget.view.page.app.ViewWidgetSystem;
import com.dortanix.widget.view.page.app.ViewWidgetWeather;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Extends PageView, whose page, allPage, pageShow, status, marTop and screenOn fields drive
 * paging, ringing, top offset and animation choices here.
 */
public class PageAppsView extends PageView {
    /**
     * View being dragged over this page, or null when none; onChangeItem, reorganizeWidget and
     * changeLocWidget all read it, and reorganizeWidget needs it non-null.
     */
    public BaseView viewDrag;
    // Grid occupancy indexed [column][row]; each cell holds the size of the item covering it, 0 when empty
    public int[][] matrixApp;
    /**
     * Every item view on this page. Its order drives each reflow, since views claim free cells one
     * after another in list order.
     */
    public final ArrayList<BaseView> arrLauncher = new ArrayList<>();

    /**
     * Callback handed to every view built here; it is also told about system widgets, folder
     * backgrounds and removed system widgets.
     */
    public ItemTouchResult itemTouchResult;

    public PageAppsView(Context context) {
        super(context);
    }

    @Override
    public void action(int MAXx, int rangeX) {
        // Paging and ring handling only happen when there are more than three pages; with three or
        // fewer the call does nothing.
        if (  allPage > 3) {
            super.action(MAXx, rangeX);
            if (status != StatusView.RING) return;

            // Views ring only when this page is the page at MAXx or a direct neighbour, e.g. MAXx
            // 5 rings pages 4, 5 and 6; farther pages stop their animation.
            if (Math.abs(MAXx - page) < 2) {
                for (BaseView app : arrLauncher) {
                    app.onRing();
                }
            } else {
                for (BaseView app : arrLauncher) {
                    app.onCancelAnim();
                }
            }
        }
    }

    @Override
    public void addViewDrag(BaseView ViewDrag) {
        // Records the dragged view so onChangeItem can move it. If it is not yet a child here,
        // addItem lists it and claims a cell for it.
        this.viewDrag = ViewDrag;
        if (indexOfChild(ViewDrag) == -1) {
            addItem(ViewDrag);
        }
    }

    @Override
    public void removeViewDrag(BaseView ViewDrag) {
        // Ends a drag on this page: the view leaves the children, the list and the grid, and the
        // remaining items are reflowed to close the gap.
        this.viewDrag = null;

        if (indexOfChild(ViewDrag) != -1) {
            removeView(ViewDrag);
            arrLauncher.remove(ViewDrag);

            // An icon frees every icon cell, so all icons are reflowed. A widget frees its own
            // recorded block plus the cells of every smaller item, while equal or larger widgets
            // keep theirs.
            if (ViewDrag instanceof ViewApp) {
                resetMatrix(ViewDrag.getApps().getSizeView());
            } else {
                if (ViewDrag.getApps() instanceof ItemWidget) {
                    ItemWidget itemWidget = (ItemWidget) ViewDrag.getApps();
                    resetInMatrix(itemWidget.getLocX(), itemWidget.getLocY(), itemWidget.getSizeView());
                    resetMatrixWithoutSize(ViewDrag.getApps().getSizeView());
                }
            }
            // The reflow runs for any view that was a child, including one that is neither an app
            // view nor a widget and freed no cells.
            reorganizeApps(ViewDrag.getApps());
        }
    }

    public void setItemTouchResult(int marTop, ItemTouchResult itemTouchResult) {
        // marTop shifts every y position computed here. Both values should be set before items are
        // added, because addItem hands itemTouchResult to each view and the y formulas read
        // marTop.
        this.marTop = marTop;
        this.itemTouchResult = itemTouchResult;
    }

    public void updateSizeApp(float sizeIcon) {
        for (BaseView app : arrLauncher) {
            // One setter serves two settings: a value under 10 is a label size for every view, 10
            // or more an icon size for app views only; e.g. 8 changes labels, 48 changes icons.
            if (sizeIcon < 10) app.changeLabelSize(sizeIcon);
            else if (app instanceof ViewApp) ((ViewApp) app).changeSizeIcon(sizeIcon);
        }
    }

    public ArrayList<BaseView> getArrLauncher() {
        return arrLauncher;
    }

    public int[][] getMatrixApp() {
        // Returns the live array, so a caller's writes change this page's occupancy.
        return matrixApp;
    }

    public void setMatrixApp(int[][] matrixApp) {
        // Adopts the given grid, frees its icon cells and reflows every view; widget blocks
        // already recorded in the grid keep their cells.
        this.matrixApp = matrixApp;
        resetMatrix(1);
        reorganizeApps(null);
    }

    public BaseView addItem(BaseItem baseItem) {
        // Builds the view for an item. Apps with icon change 1 or 2 get clock or calendar icon
        // views, other apps a plain ViewApp, widgets a generic ViewWidget, and anything else,
        // folders included, falls back to ViewApp.
        BaseView baseView = null;
        if (baseItem instanceof ItemApplication) {
            if (((ItemApplication) baseItem).getAppIconChange() == 1) {
                baseView = new ViewAppClock(getContext());
            } else if (((ItemApplication) baseItem).getAppIconChange() == 2) {
                baseView = new ViewAppCalendar(getContext());
            } else {
                baseView = new ViewApp(getContext());
            }
        } else if (baseItem instanceof ItemWidget) {
            baseView = new ViewWidget(getContext());
        }
        if (baseView == null) baseView = new ViewApp(getContext());
        baseView.setApps(baseItem);
        // The label colour is read from shared settings at creation; later changes go through
        // changeLabelColor.
        baseView.changeLabelColor(MyShare.getColorLabel(getContext()));

        // The view joins the page only if a block of its size is free; otherwise it is returned
        // without being listed or added.
        if (checkEmptyBox(baseItem.getSizeView())) {
            addItem(baseView);
        }
        return baseView;
    }

    private void addItem(BaseView baseView) {
        // Joins a view to the page and the grid. Callers check room with checkEmptyBox first,
        // because the view enters arrLauncher before any cell is claimed.
        baseView.setItemTouchResult(itemTouchResult);
        arrLauncher.add(baseView);
        // A widget goes to the top-left corner found by getLocEmptyWidget and is added as a child
        // sized for its block.
        int[] l = getLocEmptyWidget(baseView.getApps().getSizeView());
        if (baseView instanceof ViewWidget) {
            setLocationView(l[0], l[1], baseView, true);
            return;
        }

        int y;
        int x;
        // An icon takes the first zero cell in row-major order, scanning rows top to bottom and
        // the four columns left to right.
        int numRow = matrixApp[0].length;
        for (y = 0; y < numRow; y++) {
            for (x = 0; x < 4; x++) {
                if (matrixApp[x][y] == 0) {
                    // For a size-1 view, setLocationView succeeds at the first zero cell, so the
                    // scan ends there.
                    if (setLocationView(x, y, baseView, true)) return;
                }
            }
        }
    }


    public boolean addWidget(ItemWidget itemWidget) {
        // Returns false without building anything when no block of the widget's size is free.
        if (!checkEmptyBox(itemWidget.getSizeView())) {
            return false;
        }

        ViewWidget viewWidget = null;
        // Calendar, battery, photo and colour clock widgets share the bitmap view; clock, weather,
        // system and contact widgets each get their own view type.
        if (
                itemWidget instanceof ItemWidgetCalendar ||
                        itemWidget instanceof ItemWidgetBattery ||
                        itemWidget instanceof ItemWidgetPhoto ||
                        itemWidget instanceof ItemWidgetColorClock
        ) {
            viewWidget = new ViewWidgetBitmap(getContext());
        } else {
            if (itemWidget instanceof ItemWidgetClock) viewWidget = new ViewWidgetClock(getContext());
            else if (itemWidget instanceof ItemWidgetWeather) viewWidget = new ViewWidgetWeather(getContext());
            else if (itemWidget instanceof ItemWidgetSystem) viewWidget = new ViewWidgetSystem(getContext());
            else if (itemWidget instanceof ItemWidgetContact) viewWidget = new ViewWidgetContact(getContext());
        }

        if (viewWidget != null) {
            viewWidget.setApps(itemWidget);
            // screenOnOff(true) is called before the view joins the page.
            viewWidget.screenOnOff(true);
            addItem(viewWidget);

            // Long-press haptic feedback confirms the new widget; the restore path in
            // addWidgetWithDatabase plays none.
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            if (!(itemWidget instanceof ItemWidgetSystem)) return true;

            // System widget views are also registered with itemTouchResult. The result only
            // reports that space was found.
            itemTouchResult.updateWidgetSystem((ViewWidgetSystem) viewWidget);
        }
        return true;
    }

    @Override
    public void onChangeItem(int loc) {
        // Called with the cell index loc under the dragged view, counted row-major over four
        // columns. The dragged view's size decides how loc maps to a target corner. Each branch
        // frees or swaps cells, places the dragged view without adding it again, reflows smaller
        // items and re-sorts arrLauncher.
        try {
            // Nothing to do without a dragged view that is a child of this page.
            if (viewDrag == null || indexOfChild(viewDrag) == -1) return;

            if (viewDrag.getApps().getSizeView() == 1) {
                // E.g. loc 9 gives column 1, row 2.
                int X = loc % 4;
                int Y = loc / 4;
                // A drop onto an empty cell or an icon cell is accepted. A cell covered by a
                // widget (value 4, 8 or 16) leaves the layout as it was.
                if (matrixApp[X][Y] <= 1) {
                    // First pass: free every icon cell, reserve the target for the dragged view
                    // and reflow the other views around it.
                    resetMatrix(1);
                    setLocationView(X, Y, viewDrag, false);
                    reorganizeApps(viewDrag.getApps());
                    // sortView reorders arrLauncher by size and getLoc, then a second reflow on a
                    // freshly cleared icon grid places the views in that order.
                    sortView();
                    resetMatrix(1);
                    reorganizeApps(null);
                    return;
                }
            } else {

                if ((viewDrag).getApps().getSizeView() == 4) {

                    // The four cells of each 2x2 quadrant snap to its top-left corner; e.g.
                    // hovering loc 4 or 5 moves the widget to (0,0).
                    if (checkPos(loc, 0, 1, 4, 5)) {
                        // A larger widget covering the target corner blocks the move.
                        if (matrixApp[0][0] > 4) return;
                        // Another 2x2 widget at the target swaps places. changeLocWidget sends it
                        // to the dragged widget's old corner, whose cells still hold 4, so they
                        // stay reserved without being cleared.
                        if (matrixApp[0][0] == 4) {
                            changeLocWidget(0, 0);
                        } else {
                            // Otherwise the dragged widget's old block is freed before it claims
                            // the new one.
                            resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                        }
                        setLocationView(0, 0, viewDrag, false);
                        // Clearing cells below 4 drops every icon placement. reorganizeWidget then
                        // re-places only items smaller than the dragged widget, and larger widgets
                        // keep their cells.
                        resetMatrixWithoutSize(4);
                        reorganizeWidget(viewDrag.getApps().getSizeView());
                        sortView();
                        return;
                    }

                    // Top-right quadrant: locs 2, 3, 6 and 7 map to corner (2,0); the steps match
                    // the first quadrant.
                    if (checkPos(loc, 2, 3, 6, 7)) {
                        if (matrixApp[2][0] > 4) return;
                        if (matrixApp[2][0] == 4) {
                            changeLocWidget(2, 0);
                        } else {
                            resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                        }
                        setLocationView(2, 0, viewDrag, false);
                        resetMatrixWithoutSize(4);
                        reorganizeWidget(viewDrag.getApps().getSizeView());
                        sortView();
                        return;
                    }

                    // Rows 2-3, left half: locs 8, 9, 12 and 13 map to corner (0,2).
                    if (checkPos(loc, 8, 9, 12, 13)) {
                        if (matrixApp[0][2] > 4) return;
                        if (matrixApp[0][2] == 4) {
                            changeLocWidget(0, 2);
                        } else {
                            resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                        }
                        setLocationView(0, 2, viewDrag, false);
                        resetMatrixWithoutSize(4);
                        reorganizeWidget(viewDrag.getApps().getSizeView());
                        sortView();
                        return;
                    }


                    // Rows 2-3, right half: locs 10, 11, 14 and 15 map to corner (2,2).
                    if (checkPos(loc, 10, 11, 14, 15)) {
                        if (matrixApp[2][2] > 4) return;
                        if (matrixApp[2][2] == 4) {
                            changeLocWidget(2, 2);
                        } else {
                            resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                        }
                        setLocationView(2, 2, viewDrag, false);
                        resetMatrixWithoutSize(4);
                        reorganizeWidget(viewDrag.getApps().getSizeView());
                        sortView();
                        return;
                    }

                    // Rows 4-5, left half: locs 16, 17, 20 and 21 map to corner (0,4).
                    if (checkPos(loc, 16, 17, 20, 21)) {
                        if (matrixApp[0][4] > 4) return;
                        if (matrixApp[0][4] == 4) {
                            changeLocWidget(0, 4);
                        } else {
                            resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                        }
                        setLocationView(0, 4, viewDrag, false);
                        resetMatrixWithoutSize(4);
                        reorganizeWidget(viewDrag.getApps().getSizeView());
                        sortView();
                        return;
                    }

                    // Last quadrant, rows 4-5 on the right. A loc in none of the six quadrants,
                    // such as one past row 5, leaves the widget where it is.
                    if (!checkPos(loc, 18, 19, 22, 23)) return;
                    if (matrixApp[2][4] > 4) return;
                    if (matrixApp[2][4] == 4) {
                        changeLocWidget(2, 4);
                    } else {
                        resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                    }
                    setLocationView(2, 4, viewDrag, false);
                    resetMatrixWithoutSize(4);
                    reorganizeWidget(viewDrag.getApps().getSizeView());

                } else if ((viewDrag).getApps().getSizeView() == 8) {

                    // A 4x2 widget snaps by row band, always at column 0: loc 0-7 covers rows 0-1,
                    // 8-15 rows 2-3, and 16 and up rows 4-5.
                    if (loc < 8) {
                        if (matrixApp[0][0] > 8) return;
                        if (matrixApp[0][0] == 8) {
                            changeLocWidget(0, 0);
                        } else {
                            resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                        }
                        // Here smaller items are cleared before placement, so setLocationView
                        // writes onto a band holding no icons or 2x2 widgets.
                        resetMatrixWithoutSize(8);
                        setLocationView(0, 0, viewDrag, false);
                        reorganizeWidget(viewDrag.getApps().getSizeView());
                        sortView();
                        return;
                    }

                    if (loc >= 8 && loc < 16) {
                        if (matrixApp[0][2] > 8) return;
                        if (matrixApp[0][2] == 8) {
                            changeLocWidget(0, 2);
                        } else {
                            resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                        }
                        resetMatrixWithoutSize(8);
                        setLocationView(0, 2, viewDrag, false);
                        reorganizeWidget(viewDrag.getApps().getSizeView());
                        sortView();
                        return;
                    }

                    if (loc < 16) return;
                    if (matrixApp[0][4] > 8) return;
                    if (matrixApp[0][4] == 8) {
                        changeLocWidget(0, 4);
                    } else {
                        resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());
                    }
                    resetMatrixWithoutSize(8);
                    setLocationView(0, 4, viewDrag, false);
                    reorganizeWidget(viewDrag.getApps().getSizeView());

                } else {
                    // Only the 4x4 size is handled past this point; any other size ends here.
                    if ((viewDrag).getApps().getSizeView() != 16) return;

                    // Its old block is always freed. Unlike the smaller widgets there is no
                    // occupancy check or swap.
                    resetInMatrix(((ItemWidget) viewDrag.getApps()).getLocX(), ((ItemWidget) viewDrag.getApps()).getLocY(), viewDrag.getApps().getSizeView());

                    // loc 0-7 places it at row 0; anything else places it at row 2, e.g. loc 12
                    // covers rows 2-5.
                    if (loc < 8) {
                        resetMatrixWithoutSize(16);
                        setLocationView(0, 0, viewDrag, false);
                        reorganizeWidget(viewDrag.getApps().getSizeView());
                        sortView();
                        return;
                    }

                    resetMatrixWithoutSize(16);
                    setLocationView(0, 2, viewDrag, false);
                    reorganizeWidget(viewDrag.getApps().getSizeView());
                }
                sortView();
            }
        } catch (Exception e) {
            // Any exception while moving, such as an index past the grid or a cast of a non-widget
            // item, is printed and swallowed so the drag continues.
            e.printStackTrace();
        }
    }

    @Override
    public void onMovePage(float offsetPx, int draggedPage) {
        // Page dragging reaches the base class only with more than three pages, the same gate as
        // action.
        if (allPage > 3) {
            super.onMovePage(offsetPx, draggedPage);
        }
    }

    private void onAnimEndView(BaseView viewApp) {
        // Starts removal of one view. It leaves arrLauncher at once, so loops and reflows during
        // the animation no longer see it.
        arrLauncher.remove(viewApp);
        viewApp.onCancelAnim();
        // Centred pivots make the view shrink toward its middle while it fades out over 300 ms.
        viewApp.setPivotX(viewApp.getWidth() / 2);
        viewApp.setPivotY(viewApp.getHeight() / 2);
        // removeViewAfterAnim removes the child and frees its cells only when the animation ends.
        viewApp.animate()
                .scaleX(0.0f).scaleY(0.0f)
                .alpha(0).setDuration(300).setInterpolator(new LinearInterpolator())
                .withEndAction(() -> removeViewAfterAnim(viewApp)).start();
    }

    private boolean checkPos(int loc, int... positions) {
        // True if loc equals any of the listed positions; used to test whether loc falls in one
        // 2x2 quadrant.
        for (int position : positions) {
            if (loc == position) {
                return true;
            }
        }
        return false;
    }

    private void sortView() {
        // Sorts bigger items first (16, 8, 4, then icons) and equal sizes by ascending getLoc, so
        // reflows place widgets before icons fill the gaps. E.g. sizes 1, 4, 1 with locs 3, 0, 1
        // sort to the widget, then loc 1, then loc 3.
        Collections.sort(arrLauncher, (o1, o2) -> {
            if (o1.getApps().getSizeView() == o2.getApps().getSizeView()) {
                return o1.getLoc() - o2.getLoc();
            }
            return o2.getApps().getSizeView() - o1.getApps().getSizeView();
        });
    }

    /**
     * Reports whether a block of sizeView could still fit, by scanning for enough zero cells.
     * Unlike getLocEmptyWidget, 2x2 and 4x2 blocks may start on any row here.
     */
    public boolean checkEmptyBox(int sizeView) {
        int y;
        int x;
        // An icon needs only one zero cell anywhere in the grid.
        if (sizeView == 1) {
            for (x = 0; x < 4; x++) {
                for (y = 0; y < matrixApp[x].length; y++) {
                    if (matrixApp[x][y] == 0) {
                        return true;
                    }
                }
            }
        } else if (sizeView == 4) {
            // A 2x2 block needs a second row, so the last row is never a start; each row tries the
            // column pairs 0-1 and 2-3.
            int numRow = matrixApp[0].length - 1;
            for (y = 0; y < numRow; y++) {
                if (matrixApp[0][y] == 0 && matrixApp[1][y] == 0) {
                    if (matrixApp[0][y + 1] == 0 && matrixApp[1][y + 1] == 0) {
                        return true;
                    }
                }
                if (matrixApp[2][y] == 0 && matrixApp[3][y] == 0) {
                    if (matrixApp[2][y + 1] == 0 && matrixApp[3][y + 1] == 0) {
                        return true;
                    }
                }
            }
        } else if (sizeView == 8) {
            // A 4x2 block needs all four columns free in two consecutive rows.
            int numRow = matrixApp[0].length - 1;
            for (y = 0; y < numRow; y++) {
                if (matrixApp[0][y] == 0 && matrixApp[1][y] == 0
                        && matrixApp[2][y] == 0 && matrixApp[3][y] == 0) {
                    if (matrixApp[0][y + 1] == 0 && matrixApp[1][y + 1] == 0
                            && matrixApp[2][y + 1] == 0 && matrixApp[3][y + 1] == 0) {
                        return true;
                    }
                }
            }
        } else {
            // For the 4x4 case, starts stop three rows from the bottom: 6 rows allow starts 0-2,
            // and 4 rows allow only row 0.
            int numRow = matrixApp[0].length - 3;
            for (y = 0; y < numRow; y++) {
                // The height tested depends on the grid: four rows for a 6-row grid, three for 5
                // rows, two otherwise.
                if (matrixApp[0].length == 6) {
                    if (matrixApp[0][y] == 0 && matrixApp[1][y] == 0
                            && matrixApp[2][y] == 0 && matrixApp[3][y] == 0) {
                        if (matrixApp[0][y + 1] == 0 && matrixApp[1][y + 1] == 0
                                && matrixApp[2][y + 1] == 0 && matrixApp[3][y + 1] == 0) {
                            if (matrixApp[0][y + 2] == 0 && matrixApp[1][y + 2] == 0
                                    && matrixApp[2][y + 2] == 0 && matrixApp[3][y + 2] == 0) {
                                if (matrixApp[0][y + 3] == 0 && matrixApp[1][y + 3] == 0
                                        && matrixApp[2][y + 3] == 0 && matrixApp[3][y + 3] == 0) {
                                    return true;
                                }
                            }
                        }
                    }
                } else if (matrixApp[0].length == 5) {
                    if (matrixApp[0][y] == 0 && matrixApp[1][y] == 0
                            && matrixApp[2][y] == 0 && matrixApp[3][y] == 0) {
                        if (matrixApp[0][y + 1] == 0 && matrixApp[1][y + 1] == 0
                                && matrixApp[2][y + 1] == 0 && matrixApp[3][y + 1] == 0) {
                            if (matrixApp[0][y + 2] == 0 && matrixApp[1][y + 2] == 0
                                    && matrixApp[2][y + 2] == 0 && matrixApp[3][y + 2] == 0) {
                                return true;
                            }
                        }
                    }
                } else {
                    if (matrixApp[0][y] == 0 && matrixApp[1][y] == 0
                            && matrixApp[2][y] == 0 && matrixApp[3][y] == 0) {
                        if (matrixApp[0][y + 1] == 0 && matrixApp[1][y + 1] == 0
                                && matrixApp[2][y + 1] == 0 && matrixApp[3][y + 1] == 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public int getEmptyBox() {
        // Counts zero cells over the whole grid; e.g. a 4x6 grid with one 2x2 widget and three
        // icons gives 24 - 4 - 3 = 17.
        int emptyBox = 0;
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < matrixApp[x].length; y++) {
                if (matrixApp[x][y] == 0) {
                    emptyBox++;
                }
            }
        }
        return emptyBox;
    }

    public boolean isEmpty() {
        // True when no item view is listed, whatever the grid cells still hold.
        return arrLauncher.size() == 0;
    }

    public void removeAppInFolder(ItemApplication app) {
        // Removes the activity from the first folder that holds it and redraws that folder's icon;
        // later folders are not checked. Folder views are cast to ViewApp.
        for (BaseView app1 : arrLauncher) {
            if (app1.getApps() instanceof ItemFolder) {
                if (((ItemFolder) app1.getApps()).removeApp(app.getPkg(), app.getClassName())) {
                    ((ViewApp) app1).makeIconFolder();
                    break;
                }
            }
        }
    }

    public void changeLabel(String pkg, String cls, String labelNew) {
        // Renames the first top-level app matching pkg and cls, then stops. Folders met before it
        // pass the rename to their contents, and those after it are not visited.
        for (BaseView baseView : arrLauncher) {

            if (baseView.getApps() instanceof ItemApplication) {
                ItemApplication itemApplication = (ItemApplication) baseView.getApps();

                if (itemApplication.getPkg().equals(pkg) && itemApplication.getClassName().equals(cls)) {
                    itemApplication.setLabelChange(labelNew);
                    baseView.updateLabel();
                    break;
                }
            } else if (baseView.getApps() instanceof ItemFolder) {
                ((ItemFolder) baseView.getApps()).changeLabel(pkg, cls, labelNew);
            }
        }
    }

    public void changeLabelColor() {
        // Reads the label colour once and applies it to every view.
        int colorLabel = MyShare.getColorLabel(getContext());
        for (BaseView baseView : arrLauncher) {
            baseView.changeLabelColor(colorLabel);
        }
    }

    @Override
    public void changeTheme() {
        // Only folder app views and contact widgets react to the theme flag.
        boolean theme = MyShare.getTheme(getContext());
        for (BaseView baseView : arrLauncher) {
            if (baseView instanceof ViewApp && baseView.getApps() instanceof ItemFolder) {
                ((ViewApp) baseView).changeTheme(theme);
            } else if (baseView instanceof ViewWidgetContact) {
                ((ViewWidgetContact) baseView).changeTheme(theme);
            }
        }
    }

    public void changeIcon(int iconChange, String pkg, String cls, String pathIcon) {
        // Applies a new icon to the app matching pkg and cls. Its item gets the new path and icon
        // type, then makeViewApp rebuilds its view, possibly as a different class. Folders holding
        // the app redraw their icon when changePathIcon reports a change.
        for (BaseView baseView : arrLauncher) {

            if (baseView.getApps() instanceof ItemApplication) {
                ItemApplication itemApplication = (ItemApplication) baseView.getApps();
                if (itemApplication.getPkg().equals(pkg) && itemApplication.getClassName().equals(cls)) {
                    itemApplication.setPathIcon(pathIcon);
                    itemApplication.setAppIconChange(iconChange);
                    // The new view goes back at the same list index, so its place in the reflow
                    // order is kept.
                    int index = arrLauncher.indexOf(baseView);
                    // The list changes inside the for-each; the break right after stops iteration
                    // before the iterator would throw ConcurrentModificationException.
                    arrLauncher.remove(baseView);
                    removeView(baseView);

                    ViewApp viewApp = makeViewApp(itemApplication);

                    arrLauncher.add(index, viewApp);
                    // The new view keeps the old one's translation and one-cell size, so its grid
                    // cell and matrixApp entry need no change.
                    viewApp.setLocation(baseView.getTranX(), baseView.getTranY(), false);
                    addView(viewApp,
                            (int) (23 * getResources().getDisplayMetrics().widthPixels / 100f),
                            (int) (24.4f * getResources().getDisplayMetrics().widthPixels / 100f)
                    );
                    break;
                }
            } else if (baseView.getApps() instanceof ItemFolder) {
                if (((ItemFolder) baseView.getApps()).changePathIcon(iconChange, pkg, cls, pathIcon)) {
                    ((ViewApp) baseView).makeIconFolder();
                }
            }
        }
    }

    public void changeNotification(String pkg, int notifi) {
        // Passes the package and notification value to every app and folder view.
        for (BaseView baseView : arrLauncher) {
            if (baseView instanceof ViewApp) {
                ((ViewApp) baseView).changeNotification(pkg, notifi);
            }
        }
    }

    private ViewApp makeViewApp(ItemApplication itemApplication) {
        // Makes the same icon-type choice as addItem and attaches the touch callback, but the view
        // is neither listed nor added here.
        ViewApp viewApp;
        if (itemApplication.getAppIconChange() == 1) {
            viewApp = new ViewAppClock(getContext());
        } else if (itemApplication.getAppIconChange() == 2) {
            viewApp = new ViewAppCalendar(getContext());
        } else {
            viewApp = new ViewApp(getContext());
        }
        viewApp.setItemTouchResult(itemTouchResult);
        viewApp.setApps(itemApplication);
        return viewApp;
    }

    @Override
    public void hideApp(String pkg, String className) {
        // Walks backwards because onAnimEndView removes the current entry, so lower indexes stay
        // valid. Matching apps are animated out, every folder is asked to drop the activity, and
        // system widgets of the package are removed as well.
        for (int i = arrLauncher.size() - 1; i >= 0; i--) {
            BaseItem baseItem = arrLauncher.get(i).getApps();
            if (baseItem instanceof ItemApplication) {
                ItemApplication app = (ItemApplication) baseItem;
                if (pkg.equals(app.getPkg()) && className.equals(app.getClassName())) {
                    onAnimEndView(arrLauncher.get(i));
                }
            } else if (baseItem instanceof ItemFolder) {
                ((ViewApp) arrLauncher.get(i)).removeAppInFolder(pkg, className);
            } else if (baseItem instanceof ItemWidgetSystem) {
                if (((ItemWidgetSystem) baseItem).getPkg().equals(pkg)) {
                    // The widget's id is reported to itemTouchResult before its view starts the
                    // removal animation.
                    itemTouchResult.delWidgetSystemWithRemoveApp((int) ((ItemWidgetSystem) baseItem).getId());
                    onAnimEndView(arrLauncher.get(i));
                }
            }
        }
    }

    @Override
    public void removeApp(String pkg) {
        // The same backward walk as hideApp, but matched on the package alone, so every activity
        // of the package is removed.
        for (int i = arrLauncher.size() - 1; i >= 0; i--) {
            BaseItem baseItem = arrLauncher.get(i).getApps();
            if (baseItem instanceof ItemApplication) {
                if (pkg.equals(((ItemApplication) baseItem).getPkg())) {
                    onAnimEndView(arrLauncher.get(i));
                }
            } else if (baseItem instanceof ItemFolder) {
                ((ViewApp) arrLauncher.get(i)).removeAppInFolder(pkg);
            } else if (baseItem instanceof ItemWidgetSystem) {
                if (((ItemWidgetSystem) baseItem).getPkg().equals(pkg)) {
                    itemTouchResult.delWidgetSystemWithRemoveApp((int) ((ItemWidgetSystem) baseItem).getId());
                    onAnimEndView(arrLauncher.get(i));
                }
            }
        }
    }

    public boolean onUpdateApp(ItemApplication itemApplication) {
        // Pushes refreshed app data into the view showing the same package and class, or into each
        // folder that contains it, through updateAppInFolder.
        boolean hasViewUpdate = false;
        for (BaseView baseView : arrLauncher) {
            if (baseView instanceof ViewApp) {
                ViewApp viewApp = ((ViewApp) baseView);
                // Set for any app view on the page, so the result is true whenever the page holds
                // an app or folder view, matched or not.
                hasViewUpdate = true;
                if (viewApp.getApps() instanceof ItemApplication) {
                    if (itemApplication.getPkg().equals(((ItemApplication) (viewApp.getApps())).getPkg())
                            && itemApplication.getClassName().equals(((ItemApplication) (viewApp.getApps())).getClassName())) {
                        viewApp.setApps(itemApplication);
                    }
                } else if (viewApp.getApps() instanceof ItemFolder) {
                    for (ItemApplication app : ((ItemFolder) viewApp.getApps()).getContents()) {
                        if (app.getPkg().equals(itemApplication.getPkg()) && app.getClassName().equals(itemApplication.getClassName())) {
                            viewApp.updateAppInFolder(itemApplication);
                            break;
                        }
                    }
                }
            }
        }
        return hasViewUpdate;
    }

    public void removeWidget(long id) {
        // Animates out every widget whose id equals id, walking backwards for the same reason as
        // hideApp.
        for (int i = arrLauncher.size() - 1; i >= 0; i--) {
            BaseItem itemWidget = arrLauncher.get(i).getApps();
            if (itemWidget instanceof ItemWidget && (id == ((ItemWidget) itemWidget).getId())) {
                onAnimEndView(arrLauncher.get(i));
            }
        }
    }

    public void changeBgFolder(Bitmap bitmap, float zoom, int index) {
        // Only this page and its direct neighbours of the shown page redraw folder backgrounds;
        // page and allPage are passed on with zoom and index.
        if (Math.abs(page - pageShow) < 2) {
            for (BaseView baseView : arrLauncher) {
                BaseItem itemApplication = baseView.getApps();
                if ( baseView instanceof ViewApp &&itemApplication instanceof ItemFolder) {
                    ((ViewApp) baseView).makeBgFolder(bitmap, page, allPage, zoom, index);
                }
            }
        }
    }

    public void resetMatrix(int view) {
        // Zeroes every cell whose value is at most view; e.g. resetMatrix(1) frees all icon cells
        // and keeps widget blocks. A null grid is ignored.
        if (matrixApp == null) return;
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < matrixApp[x].length; y++) {
                if (matrixApp[x][y] <= view) matrixApp[x][y] = 0;
            }
        }
    }

    public void reorganizeApps(BaseItem itemApp) {
        // Cell geometry is given in fractions of the screen width: cells 23% wide and 24.4% tall,
        // offset 4% from the left and 6.4% plus marTop from the top. At 1080 px, cell (1,2) lands
        // at x 291.6 and y 596.16 plus marTop.
        float mTop = 6.4f * getResources().getDisplayMetrics().widthPixels / 100f;
        float mLeft = 4f * getResources().getDisplayMetrics().widthPixels / 100f;
        float sX = 23 * getResources().getDisplayMetrics().widthPixels / 100f;
        float sY = 24.4f * getResources().getDisplayMetrics().widthPixels / 100f;
        // Each view in list order takes the first zero cell that passes its size rule. Cells still
        // taken before the call stay untouched, so callers clear the sizes they want re-placed
        // first.
        for (BaseView baseView : arrLauncher) {
            BaseItem baseItem = baseView.getApps();

            // The free-cell search runs row by row, left to right, until the view is placed.
            rows:
            for (int y = 0; matrixApp[0].length > y; y++) {
                int numCol = 4;
                for (int x = 0; x < numCol; x++) {
                    if (matrixApp[x][y] == 0) {
                        float tX = x * sX + mLeft;
                        float tY = y * sY + (marTop + mTop);

                        // An icon takes any zero cell, and the search moves on to the next view.
                        if (baseItem.getSizeView() == 1) {
                            setInMatrix(x, y, baseItem.getSizeView());
                            baseView.setLocation(tX, tY, screenOn);
                            break rows;
                        }

                        if (baseItem.getSizeView() == 4) {
                            // A 2x2 block must start in column 0 or 2 and leave a row below it;
                            // unlike setLocationView, no even-row rule applies here.
                            if (x % 2 != 0 || matrixApp[0].length - 1 <= y) continue;
                        } else if (baseItem.getSizeView() == 8) {
                            // A 4x2 block must start at column 0 with a row below it.
                            if (x != 0 || matrixApp[0].length - 1 <= y) continue;
                        } else {
                            if (baseItem.getSizeView() != 16 || x != 0) continue;
                            // Too few rows left for a 16-cell widget: the next column is skipped as well
                            if (matrixApp[0].length - 3 <= y) {
                                x++;
                                continue;
                            }
                        }
                        // Moves are animated only while the screen is on, and widgets store their
                        // new corner.
                        setInMatrix(x, y, baseItem.getSizeView());
                        baseView.setLocation(tX, tY, screenOn);
                        ((ItemWidget) baseItem).setLoc(x, y);
                        break rows;
                    }
                }
            }
        }
    }

    /**
     * The same reflow as reorganizeApps, limited to items smaller than sizeView and skipping the
     * dragged view, so during a widget drag the dragged block and equal or larger widgets keep
     * their cells.
     */
    public void reorganizeWidget(int sizeView) {
        float mTop = 6.4f * getResources().getDisplayMetrics().widthPixels / 100f;
        float mLeft = 4f * getResources().getDisplayMetrics().widthPixels / 100f;
        float sX = 23 * getResources().getDisplayMetrics().widthPixels / 100f;
        float sY = 24.4f * getResources().getDisplayMetrics().widthPixels / 100f;
        for (BaseView baseView : arrLauncher) {
            BaseItem baseItem = baseView.getApps();

            // Identity comparison with the dragged item; viewDrag must be non-null here.
            if (baseItem.getSizeView() < sizeView && baseItem != viewDrag.getApps()) {
                rows:
                for (int y = 0; matrixApp[0].length > y; y++) {
                    int numCol = 4;
                    for (int x = 0; x < numCol; x++) {
                        if (matrixApp[x][y] == 0) {
                            float tX = x * sX + mLeft;
                            float tY = y * sY + (marTop + mTop);

                            if (baseItem.getSizeView() == 1) {
                                setInMatrix(x, y, baseItem.getSizeView());
                                baseView.setLocation(tX, tY, screenOn);
                                break rows;
                            }

                            if (baseItem.getSizeView() == 4) {
                                if (x % 2 != 0 || matrixApp[0].length - 1 <= y) continue;
                            } else if (baseItem.getSizeView() == 8) {
                                if (x != 0 || matrixApp[0].length - 1 <= y) continue;
                            } else {
                                if (baseItem.getSizeView() != 16 || x != 0) continue;
                                // Too few rows left for a 16-cell widget: the next column is skipped as well
                                if (matrixApp[0].length - 3 <= y) {
                                    x++;
                                    continue;
                                }
                            }
                            setInMatrix(x, y, baseItem.getSizeView());
                            baseView.setLocation(tX, tY, screenOn);
                            ((ItemWidget) baseItem).setLoc(x, y);
                            break rows;
                        }
                    }
                }
            }
        }
    }

    private void setInMatrix(int x, int y, int view) {
        matrixApp[x][y] = view;
        // Sizes nest: 4 marks the 2x2 block at (x,y), 8 widens it to four columns over two rows,
        // and 16 adds two more full rows. The block must fit inside the grid, or an
        // ArrayIndexOutOfBoundsException follows.
        if (view >= 4) {
            matrixApp[x + 1][y] = view;
            matrixApp[x][y + 1] = view;
            matrixApp[x + 1][y + 1] = view;
        }
        if (view >= 8) {
            matrixApp[x + 2][y] = view;
            matrixApp[x + 3][y] = view;
            matrixApp[x + 2][y + 1] = view;
            matrixApp[x + 3][y + 1] = view;
        }
        // The 4x4 fill writes columns x to x+3, so x must be 0.
        if (view >= 16) {
            matrixApp[x][y + 2] = view;
            matrixApp[x + 1][y + 2] = view;
            matrixApp[x + 2][y + 2] = view;
            matrixApp[x + 3][y + 2] = view;
            matrixApp[x][y + 3] = view;
            matrixApp[x + 1][y + 3] = view;
            matrixApp[x + 2][y + 3] = view;
            matrixApp[x + 3][y + 3] = view;
        }
    }

    /**
     * Places a view with its top-left cell at (X,Y) if its size rule allows it, marks the cells,
     * and adds it as a child sized for its block when addView is true. Returns false and leaves
     * the grid unchanged when the rule fails.
     */
    private boolean setLocationView(int X, int Y, BaseView baseView, boolean addView) {

        float Xworkspace = 23 * getResources().getDisplayMetrics().widthPixels / 100f;
        float Yworkspace = 24.4f * getResources().getDisplayMetrics().widthPixels / 100f;

        // Same formulas as reorganizeApps: e.g. at 1080 px, X 2 gives 2 * 248.4 + 43.2 = 540.
        float translatedX = (X * Xworkspace + 4f * getResources().getDisplayMetrics().widthPixels / 100f);
        float translatedY = (6.4f * getResources().getDisplayMetrics().widthPixels / 100f + marTop + Y * Yworkspace);

        BaseItem baseItem = baseView.getApps();

        if (baseItem.getSizeView() == 1) {
            setInMatrix(X, Y, baseItem.getSizeView());

            if (addView) {
                addView(baseView, (int) Xworkspace, (int) Yworkspace);
            }
            // An icon is always accepted at the given cell; the caller has checked that it is
            // free.
            baseView.setLocation(translatedX, translatedY, false);
            return true;
        } else if (baseItem.getSizeView() == 4) {

            // A 2x2 block needs an even column, an even row and a row below it.
            if (X % 2 != 0 || Y % 2 != 0 || Y >= matrixApp[0].length - 1)
                return false;
            setInMatrix(X, Y, baseItem.getSizeView());

            if (addView) {
                // The int cast happens before doubling, so a 248.4 px cell gives 496, not 496.8.
                addView(baseView, (int) Xworkspace * 2, (int) Yworkspace * 2);
            }
        } else if (baseItem.getSizeView() == 8) {

            if (X != 0 || Y % 2 != 0 || Y >= matrixApp[0].length - 1) return false;
            setInMatrix(X, Y, baseItem.getSizeView());
            if (addView) {
                addView(baseView, (int) Xworkspace * 4, (int) Yworkspace * 2);
            }
        } else {
            // Beyond 2x2 and 4x2 only the 4x4 size is accepted, at column 0 on an even row with
            // three more rows below.
            if (baseItem.getSizeView() != 16 || X != 0 || Y % 2 != 0 || Y >= matrixApp[0].length - 3) return false;
            setInMatrix(X, Y, baseItem.getSizeView());
            if (addView) {
                addView(baseView, (int) Xworkspace * 4, (int) Yworkspace * 4);
            }
        }
        // Widget moves are not animated here, and the widget stores its new corner for later swaps
        // and frees.
        baseView.setLocation(translatedX, translatedY, false);
        ((ItemWidget) baseView.getApps()).setLoc(X, Y);
        return true;
    }

    private void checkMatrix() {
        // Builds a text dump of the grid with one bracketed line per row, columns left to right.
        StringBuilder builder = new StringBuilder("a\n");
        for (int y = 0; y < matrixApp[0].length; y++) {
            builder.append("[");
            for (int x = 0; x < 4; x++) {
                builder.append(matrixApp[x][y]).append(" ");
            }
            builder.append("]\n");
        }
    }

    private int[] getLocEmptyWidget(int sizeView) {
        // Finds the top-left cell of the first free block for a widget of sizeView, scanning even
        // rows from the top. The result is {column, row}, and {0,0} when nothing fits, which is
        // why callers check checkEmptyBox first.
        int[] pos = new int[]{0, 0};
        if (sizeView == 4) {
            // 2x2 blocks are tried only at columns 0 and 2 on even rows; e.g. with rows 0-1 full,
            // the first candidates are (0,2) and then (2,2).
            for (int y = 0; y < matrixApp[0].length - 1; y += 2) {
                if (y % 2 == 0 || y < matrixApp[0].length - 1) {
                    for (int k = 0; k < 2; k++) {
                        if (matrixApp[2 * k][y] == 0) {
                            if (matrixApp[2 * k + 1][y] == 0) {
                                if (matrixApp[2 * k][y + 1] == 0) {
                                    if (matrixApp[2 * k + 1][y + 1] == 0) {
                                        pos = new int[]{2 * k, y};
                                        return pos;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            if (sizeView == 8) {

                // 4x2 blocks start at column 0 on an even row, with all four columns free in both
                // rows.
                for (int y = 0; y < matrixApp[0].length - 1; y += 2) {
                    if (y % 2 == 0 || y < matrixApp[0].length - 1) {
                        if (matrixApp[0][y] == 0) {
                            if (matrixApp[1][y] == 0) {
                                if (matrixApp[2][y] == 0) {
                                    if (matrixApp[3][y] == 0) {
                                        if (matrixApp[0][y + 1] == 0) {
                                            if (matrixApp[1][y + 1] == 0) {
                                                if (matrixApp[2][y + 1] == 0) {
                                                    if (matrixApp[3][y + 1] == 0) {
                                                        pos = new int[]{0, y};
                                                        return pos;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            } else {
                // A 4x4 block is tried at rows 0 and 2 only; the rows checked follow the same
                // height rule as checkEmptyBox.
                for (int y = 0; y < 3; y += 2) {
                    if (matrixApp[0].length == 6) {

                        if (matrixApp[0][y] == 0) {
                            if (matrixApp[1][y] == 0) {
                                if (matrixApp[2][y] == 0) {
                                    if (matrixApp[3][y] == 0) {
                                        if (matrixApp[0][y + 1] == 0) {
                                            if (matrixApp[1][y + 1] == 0) {
                                                if (matrixApp[2][y + 1] == 0) {
                                                    if (matrixApp[3][y + 1] == 0) {
                                                        if (matrixApp[0][y + 2] == 0) {
                                                            if (matrixApp[1][y + 2] == 0) {
                                                                if (matrixApp[2][y + 2] == 0) {
                                                                    if (matrixApp[3][y + 2] == 0) {

                                                                        if (matrixApp[0][y + 3] == 0) {
                                                                            if (matrixApp[1][y + 3] == 0) {
                                                                                if (matrixApp[2][y + 3] == 0) {
                                                                                    if (matrixApp[3][y + 3] == 0) {
                                                                                        pos = new int[]{0, y};
                                                                                        return pos;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (matrixApp[0].length == 5) {
                        if (matrixApp[0][y] == 0) {
                            if (matrixApp[1][y] == 0) {
                                if (matrixApp[2][y] == 0) {
                                    if (matrixApp[3][y] == 0) {
                                        if (matrixApp[0][y + 1] == 0) {
                                            if (matrixApp[1][y + 1] == 0) {
                                                if (matrixApp[2][y + 1] == 0) {
                                                    if (matrixApp[3][y + 1] == 0) {
                                                        if (matrixApp[0][y + 2] == 0) {
                                                            if (matrixApp[1][y + 2] == 0) {
                                                                if (matrixApp[2][y + 2] == 0) {
                                                                    if (matrixApp[3][y + 2] == 0) {
                                                                        pos = new int[]{0, y};
                                                                        return pos;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // On a three-row grid, y+1 passes the end at y 2; the caught exception
                        // just skips that start.
                        try {
                            if (matrixApp[0][y] == 0) {
                                if (matrixApp[1][y] == 0) {
                                    if (matrixApp[2][y] == 0) {
                                        if (matrixApp[3][y] == 0) {
                                            if (matrixApp[0][y + 1] == 0) {
                                                if (matrixApp[1][y + 1] == 0) {
                                                    if (matrixApp[2][y + 1] == 0) {
                                                        if (matrixApp[3][y + 1] == 0) {
                                                            pos = new int[]{0, y};
                                                            return pos;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (IndexOutOfBoundsException e) {
                        }
                    }
                }
            }
        }
        // Falls back to {0,0} when no start passed.
        return pos;
    }

    private void resetInMatrix(int valLocX, int valLocY, int view) {
        // Mirror of setInMatrix that zeroes the block. A -1 coordinate means the widget has no
        // stored corner, and a null grid is ignored; in both cases nothing is cleared.
        if (matrixApp != null && valLocX != -1 && valLocY != -1) {
            matrixApp[valLocX][valLocY] = 0;
            if (view >= 4) {
                matrixApp[valLocX + 1][valLocY] = 0;
                matrixApp[valLocX][valLocY + 1] = 0;
                matrixApp[valLocX + 1][valLocY + 1] = 0;
            }
            if (view >= 8) {
                matrixApp[valLocX + 2][valLocY] = 0;
                matrixApp[valLocX + 3][valLocY] = 0;
                matrixApp[valLocX + 2][valLocY + 1] = 0;
                matrixApp[valLocX + 3][valLocY + 1] = 0;
            }
            if (view >= 16) {
                matrixApp[valLocX][valLocY + 2] = 0;
                matrixApp[valLocX + 1][valLocY + 2] = 0;
                matrixApp[valLocX + 2][valLocY + 2] = 0;
                matrixApp[valLocX + 3][valLocY + 2] = 0;
                matrixApp[valLocX][valLocY + 3] = 0;
                matrixApp[valLocX + 1][valLocY + 3] = 0;
                matrixApp[valLocX + 2][valLocY + 3] = 0;
                matrixApp[valLocX + 3][valLocY + 3] = 0;
            }
        }
    }

    /**
     * Swaps with the widget whose stored corner is (X,Y): it takes the dragged widget's old corner
     * and is animated to viewDrag's getTranX and getTranY position. Only the first match moves,
     * and the grid is not written.
     */
    private void changeLocWidget(int X, int Y) {
        // Read before setLocationView overwrites the dragged widget's stored corner.
        int xOrg = ((ItemWidget) viewDrag.getApps()).getLocX();
        int yOrg = ((ItemWidget) viewDrag.getApps()).getLocY();

        for (BaseView baseView : arrLauncher) {
            if (baseView.getApps() instanceof ItemWidget) {
                ItemWidget itemWidget = (ItemWidget) baseView.getApps();
                if (itemWidget.getLocX() == X && itemWidget.getLocY() == Y) {
                    itemWidget.setLoc(xOrg, yOrg);
                    baseView.setLocation(viewDrag.getTranX(), viewDrag.getTranY(), true);
                    break;
                }
            }
        }
    }

    @Override
    public void setStatus(StatusView status) {
        super.setStatus(status);
        // DEFAULT stops every item animation; RING starts them only if this page is within one of
        // the shown page.
        if (status == StatusView.DEFAULT) {
            for (BaseView baseView : arrLauncher) {
                baseView.onCancelAnim();
            }
        } else if (status == StatusView.RING) {
            if (Math.abs(pageShow - page) < 2) {
                for (BaseView baseView : arrLauncher) {
                    baseView.onRing();
                }
            }
        }
    }

    public void removeNotification() {
        // Clears notification state on every app and folder view.
        for (BaseView baseView : arrLauncher) {
            if (baseView instanceof ViewApp) {
                ((ViewApp) baseView).removeNotification();
            }
        }
    }

    @Override
    public void screenTurnOn() {
        // Widget views are told the screen is on after the base page handles it.
        super.screenTurnOn();
        for (BaseView baseView : arrLauncher) {
            if (baseView instanceof ViewWidget) {
                ((ViewWidget) baseView).screenTurnOn();
            }
        }
    }

    @Override
    public void updateWeatherWidget() {
        super.updateWeatherWidget();
        for (BaseView baseView : arrLauncher) {
            // Weather views are refreshed through their screenTurnOn.
            if (baseView instanceof ViewWidgetWeather) {
                ((ViewWidgetWeather) baseView).screenTurnOn();
            }
        }
    }

    @Override
    public void updateTime() {
        super.updateTime();
        // Time updates reach the views only while the screen is on.
        if (screenOn) {
            for (BaseView baseView : arrLauncher) {
                baseView.updateTime();
            }
        }
    }

    public void setRow(int row) {
        // Replaces the grid with a fresh all-zero one, four columns by row rows. Existing
        // placements are forgotten, so views must be placed again afterwards.
        matrixApp = new int[4][row];
    }

    @Override
    public void pauseAndResume(boolean pause) {
        super.pauseAndResume(pause);
        for (BaseView baseView : arrLauncher) {
            // The pause flag is passed straight to each view's screenOnOff.
            baseView.screenOnOff(pause);
        }
    }

    public void setupApp(ArrayList<ItemDataSave> itemDataSaves, ArrayList<ItemApplication> appsApplications) {
        // Restores saved items in order. Apps and folders are decoded against appsApplications,
        // and widgets come from whichever widget field of the record is non-null. Each view is
        // added as a child sized for its item and moved to the saved x and y, without writing
        // matrixApp.
        if (itemDataSaves == null) return;

        for (ItemDataSave itemDataSave : itemDataSaves) {
            BaseItem baseItem = null;
            BaseView baseView = null;

            if (itemDataSave.itemDataApp != null) {
                baseItem = MyDatabase.decodeApp(itemDataSave.itemDataApp, appsApplications);
                // Records whose app cannot be decoded are skipped.
                if (baseItem == null) continue;
                baseView = addItemWithDatabase(baseItem);
            } else if (itemDataSave.itemDataFolder != null) {
                baseItem = MyDatabase.decodeFolder(itemDataSave.itemDataFolder, appsApplications);
                if (baseItem == null) continue;
                baseView = addItemWithDatabase(baseItem);

            } else {
                if (itemDataSave.itemWidgetBattery != null) baseItem = itemDataSave.itemWidgetBattery;
                else if (itemDataSave.itemWidgetCalendar != null)
                    baseItem = itemDataSave.itemWidgetCalendar;
                else if (itemDataSave.itemWidgetClock != null)
                    baseItem = itemDataSave.itemWidgetClock;
                else if (itemDataSave.itemWidgetColorClock != null)
                    baseItem = itemDataSave.itemWidgetColorClock;
                else if (itemDataSave.itemWidgetPhoto != null)
                    baseItem = itemDataSave.itemWidgetPhoto;
                else if (itemDataSave.itemWidgetWeather != null)
                    baseItem = itemDataSave.itemWidgetWeather;
                else if (itemDataSave.itemWidgetSystem != null)
                    baseItem = itemDataSave.itemWidgetSystem;
                else if (itemDataSave.itemWidgetContact != null)
                    baseItem = itemDataSave.itemWidgetContact;
                // A record holding no app, folder or widget is skipped.
                if (baseItem == null) continue;
                baseView = addWidgetWithDatabase((ItemWidget) baseItem);
                // Skipped when addWidgetWithDatabase finds no room or no matching view type.
                if (baseView == null) continue;
            }

            // The saved coordinates are applied directly as the view's location, without
            // animation.
            baseView.setLocation(itemDataSave.x, itemDataSave.y, false);
        }
    }

    private BaseView addItemWithDatabase(BaseItem baseItem) {
        // Restore path: picks the view type like addItem, then lists the view and adds it as a
        // sized child, without checking room or claiming cells.
        BaseView baseView = null;
        if (baseItem instanceof ItemApplication) {
            if (((ItemApplication) baseItem).getAppIconChange() == 1) {
                baseView = new ViewAppClock(getContext());
            } else if (((ItemApplication) baseItem).getAppIconChange() == 2) {
                baseView = new ViewAppCalendar(getContext());
            } else {
                baseView = new ViewApp(getContext());
            }
        } else if (baseItem instanceof ItemWidget) {
            baseView = new ViewWidget(getContext());
        }
        if (baseView == null) baseView = new ViewApp(getContext());

        baseView.setApps(baseItem);
        baseView.setItemTouchResult(itemTouchResult);
        arrLauncher.add(baseView);

        addViewWithDatabase(baseView);
        return baseView;
    }

    private void addViewWithDatabase(BaseView baseView) {
        // Child size is the cell size times the block's width and height in cells; at 1080 px a
        // size-8 widget gets 4 * 248 by 2 * 263, i.e. 992 by 526.
        float sX = 23 * getResources().getDisplayMetrics().widthPixels / 100f;
        float sY = 24.4f * getResources().getDisplayMetrics().widthPixels / 100f;

        int x;
        int y;
        BaseItem itemApp = baseView.getApps();
        if (itemApp.getSizeView() == 1) {
            x = (int) sX;
            y = (int) sY;
        } else if (itemApp.getSizeView() == 4) {
            x = 2 * (int) sX;
            y = 2 * (int) sY;
        } else if (itemApp.getSizeView() == 8) {
            x = 4 * (int) sX;
            y = 2 * (int) sY;
        } else if (itemApp.getSizeView() == 16) {
            x = 4 * (int) sX;
            y = 4 * (int) sY;
        } else {
            // Any other size stays listed in arrLauncher but is not added as a child.
            return;
        }
        addView(baseView, x, y);

    }

    public ViewWidget addWidgetWithDatabase(ItemWidget itemWidget) {
        // Restore path for widgets: the same room check and view choice as addWidget, but the view
        // is sized by addViewWithDatabase instead of placed in the grid, with no haptic feedback.
        // Returns null when there is no room or no matching type.
        if (!checkEmptyBox(itemWidget.getSizeView())) {
            return null;
        }

        ViewWidget viewWidget = null;
        if (
                itemWidget instanceof ItemWidgetCalendar ||
                        itemWidget instanceof ItemWidgetBattery ||
                        itemWidget instanceof ItemWidgetPhoto ||
                        itemWidget instanceof ItemWidgetColorClock
        ) {
            viewWidget = new ViewWidgetBitmap(getContext());
        } else {
            if (itemWidget instanceof ItemWidgetClock) viewWidget = new ViewWidgetClock(getContext());
            else if (itemWidget instanceof ItemWidgetWeather) viewWidget = new ViewWidgetWeather(getContext());
            else if (itemWidget instanceof ItemWidgetSystem) viewWidget = new ViewWidgetSystem(getContext());
            else if (itemWidget instanceof ItemWidgetContact) viewWidget = new ViewWidgetContact(getContext());
        }

        if (viewWidget != null) {
            viewWidget.setApps(itemWidget);
            viewWidget.screenOnOff(true);

            // The callback is set here because addItem, which normally sets it, is not used on
            // this path.
            viewWidget.setItemTouchResult(itemTouchResult);
            arrLauncher.add(viewWidget);
            addViewWithDatabase(viewWidget);

            if (itemWidget instanceof ItemWidgetSystem) {
                itemTouchResult.updateWidgetSystem((ViewWidgetSystem) viewWidget);
            }
        }
        return viewWidget;
    }

    public void disTouchWidgetSystem() {
        // Calls setScrollEna(true) on the host view of every system widget on the page.
        for (BaseView baseView : arrLauncher) {
            if (baseView instanceof ViewWidgetSystem) {
                ((ViewWidgetSystem) baseView).getAppWidgetHostView().setScrollEna(true);
            }
        }
    }

    public void replaceViewDrop(ViewApp viewApp, ViewApp viewDrag) {
        // Merges two apps into a new folder. The folder is built from viewApp's item, named with
        // the new_folder string, and gets viewDrag's app added; its view then takes viewApp's
        // place. Nothing happens if viewApp is not a child, and viewDrag's own view is left as it
        // is.
        if (indexOfChild(viewApp) != -1) {
            ViewApp viewApp1 = new ViewApp(getContext());
            viewApp1.setItemTouchResult(itemTouchResult);
            ItemFolder folder = new ItemFolder((ItemApplication) viewApp.getApps(), getContext().getString(R.string.new_folder));

            folder.add((ItemApplication) viewDrag.getApps());

            viewApp1.setApps(folder);
            addView(viewApp1,
                    (int) (23 * getResources().getDisplayMetrics().widthPixels / 100f),
                    (int) (24.4f * getResources().getDisplayMetrics().widthPixels / 100f)
            );
            // The folder view takes viewApp's translation and one-cell size, so the grid needs no
            // update.
            viewApp1.setLocation(viewApp.getTranslationX(), viewApp.getTranslationY(), false);
            viewApp1.screenOnOff(screenOn);
            // The new view starts ringing and gets a background through itemTouchResult before it
            // joins the list.
            viewApp1.onRing();
            itemTouchResult.getBgFolder(viewApp1);

            // Reusing the old index keeps the list order, and with it the next reflow's order,
            // unchanged.
            int indx = arrLauncher.indexOf(viewApp);
            arrLauncher.remove(viewApp);
            arrLauncher.add(indx, viewApp1);

            removeView(viewApp);
        }
    }

    public void removeViewAfterAnim(BaseView viewApp3) {
        // Last step of a removal animation. The list entry was already dropped in onAnimEndView,
        // so here the child goes and the grid is reflowed.
        removeView(viewApp3);

        // With no views left, the grid is neither cleared nor reflowed.
        if (arrLauncher.size() == 0) return;

        // An app or folder frees every icon cell so all icons are reflowed; a widget frees its own
        // block and every smaller item's cells.
        if (viewApp3 instanceof ViewApp) {
            resetMatrix(viewApp3.getApps().getSizeView());
        } else {
            if (viewApp3.getApps() instanceof ItemWidget) {
                ItemWidget itemWidget = (ItemWidget) viewApp3.getApps();
                resetInMatrix(itemWidget.getLocX(), itemWidget.getLocY(), itemWidget.getSizeView());
                resetMatrixWithoutSize(viewApp3.getApps().getSizeView());
            }
        }

        reorganizeApps(viewApp3.getApps());
    }

    public void resetMatrixWithoutSize(int view) {
        // Zeroes cells strictly smaller than view, keeping equal and larger ones; e.g. view 8
        // clears icons and 2x2 widgets but keeps 4x2 and 4x4 blocks. Unlike resetMatrix, a null
        // grid is not checked.
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < matrixApp[x].length; y++) {
                if (matrixApp[x][y] < view) matrixApp[x][y] = 0;
            }
        }
    }

    public void setPageApps(int page, int allPage, int pageShow) {
        // Updates the page indexes while keeping the current marTop.
        setPage(marTop, page, allPage, pageShow);
    }
}
