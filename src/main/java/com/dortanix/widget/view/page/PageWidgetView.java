/*
 * Shows a scrollable page of widget views laid out in a grid, with a fixed search bar, an edit
 * button, and add and done buttons for an edit ("ring") mode. Every widget view lives in
 * arrWidget. sortArr turns that list into grid positions and rewrites the list into display order.
 * save writes the same list through MyDatabase. A drag begins in startDrag, which sets vDrag;
 * itemWidgetDragResult reorders the list as the dragged view enters others; ACTION_DRAG_ENDED on
 * the search bar runs finishDrag and a delayed save. setWidgetPageResult must run before makeView,
 * finishDrag or the button clicks, and setPage must run before changeTheme can size the search
 * background.
 */
package com.dortanix.widget.view.page;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import com.github.mmin18.widget.RealtimeBlurView;
import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.database.MyDatabase;
import com.dortanix.widget.database.item.ItemDataSave;
import com.dortanix.widget.itemapp.ItemWidget;
import com.dortanix.widget.itemapp.widget.ItemWidgetBattery;
import com.dortanix.widget.itemapp.widget.ItemWidgetCalendar;
import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.itemapp.widget.ItemWidgetColorClock;
import com.dortanix.widget.itemapp.widget.ItemWidgetContact;
import com.dortanix.widget.itemapp.widget.ItemWidgetPhoto;
import com.dortanix.widget.itemapp.widget.ItemWidgetSystem;
import com.dortanix.widget.itemapp.widget.ItemWidgetWeather;
import com.dortanix.widget.utils.ActionUtils;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.StatusView;
import com.dortanix.widget.view.ViewOrg;
import com.dortanix.widget.view.page.app.ItemTouchResult;
import com.dortanix.widget.view.page.app.ViewWidget;
import com.dortanix.widget.view.page.app.ViewWidgetBitmap;
import com.dortanix.widget.view.page.app.ViewWidgetClock;
import com.dortanix.widget.view.page.app.ViewWidgetContact;
import com.dortanix.widget.view.page.app.ViewWidgetSystem;
import com.dortanix.widget.view.page.app.ViewWidgetWeather;
import com.dortanix.widget.view.page.widget.ItemWidgetDragResult;
import com.dortanix.widget.view.page.widget.WidgetPageResult;

import java.util.ArrayList;

public class PageWidgetView extends PageBeltView {

    /**
     * Widget views in layout order; after sortArr the right half of a half-width pair sits right
     * after its left half, which onDragEnter relies on when it reads the entry at index plus one.
     */
    public final ArrayList<ViewWidget> arrWidget = new ArrayList<>();
    /**
     * Spacer whose height setPage sets, so the first grid row starts below the search bar that
     * floats over the scroll view.
     */
    public final View vTop;
    public final RelativeLayout rlWidget;
    public final TextB tvEdit;
    public ItemTouchResult itemTouchResult;
    public final LinearLayout llSearch;
    /**
     * Search bar height, also used as the corner size of its background; it stays zero until
     * setPage runs.
     */
    public int sizeSearch;
    public final ImageView imAddWidget;
    public final TextB tvDone;
    /**
     * Widget being dragged, set by startDrag and cleared by finishDrag; onDragEnter does nothing
     * while it is null.
     */
    public ViewWidget vDrag;
    public WidgetPageResult widgetPageResult;
    public StatusView mStatus = StatusView.DEFAULT;
    public ViewOrg viewOrg;
    /**
     * Last height sortArr gave rlWidget, kept so an unchanged height is not applied again.
     */
    public int heightRl;

    /**
     * Builds a full-size ScrollView holding the spacer, the widget area and the edit button; the
     * search bar is added to the page itself, so it stays in place while the grid scrolls. Sizes
     * scale with the screen width w.
     */
    public PageWidgetView(Context context) {
        super(context);
        int w = getResources().getDisplayMetrics().widthPixels;
        // Base padding is 8% of the width in integer pixels, e.g. w 1080 gives 86.
        int p = (int) (8 * w / 100);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        addView(scrollView, -1, -1);
        LinearLayout llRoot = new LinearLayout(context);
        llRoot.setOrientation(LinearLayout.VERTICAL);
        llRoot.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollView.addView(llRoot, -1, -2);
        vTop = new View(context);
        llRoot.addView(vTop, -1, 2);
        rlWidget = new RelativeLayout(getContext());
        // Returning true lets rlWidget keep getting drag events for the rest of a drag started
        // over it.
        rlWidget.setOnDragListener((v, event) -> true);
        llRoot.addView(rlWidget, new LinearLayout.LayoutParams(-1, -2));
        tvEdit = new TextB(context);
        tvEdit.setOnClickListener(this::onEditClick);
        tvEdit.setText(R.string.edit);
        tvEdit.setTextSize(0, 3.8f * w / 100);
        tvEdit.setPadding(p / 2, p / 10, p / 2, p / 10);
        tvEdit.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_layout), w / 5));
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-2, -2);
        llp.setMargins(0, p, 0, (int) (p * 4 / 3));
        llRoot.addView(tvEdit, llp);

        //Search
        llSearch = new LinearLayout(context);
        llSearch.setOnClickListener(this::onSearchClick);
        llSearch.setOrientation(LinearLayout.HORIZONTAL);
        llSearch.setGravity(Gravity.CENTER);
        ImageView icons = new ImageView(context);
        icons.setImageResource(R.drawable.ic_search);
        int sizeIcon = (int) (4.9f * w / 100);
        llSearch.addView(icons, sizeIcon, sizeIcon);

        TextM tvSearch = new TextM(context);
        tvSearch.setTextColor(0xffffffff);
        tvSearch.setTextSize(0, 4.3f * w / 100);
        tvSearch.setText(R.string.search);
        LinearLayout.LayoutParams llp4 = new LinearLayout.LayoutParams(-2, -2);
        llp4.setMargins(p / 3, 0, 0, 0);
        llSearch.addView(tvSearch, llp4);
        // Layout params come later in setPage, which needs the top inset.
        addView(llSearch);

        //Add
        imAddWidget = new ImageView(context);
        imAddWidget.setOnClickListener(this::onAddWidgetClick);
        imAddWidget.setBackgroundResource(R.drawable.sel_tv_done);
        imAddWidget.setImageResource(R.drawable.ic_add);
        imAddWidget.setVisibility(GONE);
        // The pivot is the button's centre: buttons are 15% of the width wide and 6.4% high (see
        // setPage), so half is 7.5% and 3.2%, and a scale animation grows from the middle.
        imAddWidget.setPivotX(7.5f * w / 100);
        imAddWidget.setPivotY(3.2f * w / 100);
        imAddWidget.setScaleX(0);
        imAddWidget.setScaleY(0);

        //Done
        tvDone = new TextB(context);
        tvDone.setOnClickListener(this::onDoneClick);
        tvDone.setPivotX(7.5f * w / 100);
        tvDone.setPivotY(3.2f * w / 100);
        tvDone.setScaleX(0);
        tvDone.setScaleY(0);
        tvDone.setVisibility(GONE);
        tvDone.setText(R.string.done);
        tvDone.setGravity(Gravity.CENTER);
        tvDone.setTextColor(Color.parseColor("#90000000"));
        tvDone.setBackgroundResource(R.drawable.sel_tv_done);
        tvDone.setTextSize(0, 3.2f * w / 100);
        // Drag end is handled here; see onSearchDrop.
        llSearch.setOnDragListener((v, event) -> onSearchDrop(v, event));
    }

    @Override
    public void pauseAndResume(boolean pause) {
        super.pauseAndResume(pause);
        for (ViewWidget viewWidget : arrWidget) {
            viewWidget.screenOnOff(pause);
        }
    }

    @Override
    public void screenTurnOn() {
        super.screenTurnOn();
        for (ViewWidget viewWidget : arrWidget) {
            viewWidget.screenTurnOn();
        }
    }

    @Override
    public void setPage(int mTop, int mRight, int mBottom, int mLeft) {
        super.setPage(mTop, mRight, mBottom, mLeft);
        int w = getResources().getDisplayMetrics().widthPixels;
        int p = (int) (7.4f * w / 100);
        sizeSearch = (int) (12.8f * w / 100);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(-1, sizeSearch);
        rllp.setMargins(p, mTop + p, p, 0);
        llSearch.setLayoutParams(rllp);
        // Runs only after sizeSearch is set, because the search background uses it as corner size.
        changeTheme();
        vBlurTop = (RealtimeBlurView) LayoutInflater.from(getContext()).inflate(R.layout.layout_blur, null);
        vBlurTop.setGradient(true);
        vBlurTop.setOverlayColor(Color.TRANSPARENT);
        // Inserting at the search bar's index puts the blur earlier in child order, so it draws
        // under the bar.
        addView(vBlurTop, indexOfChild(llSearch), new RelativeLayout.LayoutParams(-1, mTop + sizeSearch + p * 5 / 2));
        vTop.setLayoutParams(new LinearLayout.LayoutParams(-1, p * 7 / 3 + mTop + sizeSearch));
        int sizeBt = (int) (w * 6.4f / 100);
        RelativeLayout.LayoutParams rllp33 = new RelativeLayout.LayoutParams(w * 3 / 20, sizeBt);
        rllp33.setMargins(w / 25, mTop, 0, 0);
        addView(imAddWidget, rllp33);
        RelativeLayout.LayoutParams rllp3 = new RelativeLayout.LayoutParams(w * 3 / 20, sizeBt);
        rllp3.addRule(RelativeLayout.ALIGN_PARENT_END);
        rllp3.setMargins(0, mTop, w / 25, 0);
        addView(tvDone, rllp3);
    }

    @Override
    public void changeTheme() {
        // The theme flag picks the light or dark background; contact widgets are the only widget
        // views told about it.
        boolean isLight = MyShare.getTheme(getContext());

        llSearch.setBackground(OtherUtils.bgIcon(getResources().getColor(isLight ? R.color.bg_layout : R.color.bg_layout_dark), sizeSearch));
        for (ViewWidget viewWidget : arrWidget) {
            if (viewWidget instanceof ViewWidgetContact) {
                ((ViewWidgetContact) viewWidget).changeTheme(isLight);
            }
        }
    }

    @Override
    public void updateTime() {
        super.updateTime();
        // Widget clocks are updated only while the inherited screenOn flag is set.
        if (screenOn) {
            for (ViewWidget viewWidget : arrWidget) {
                viewWidget.updateTime();
            }
        }
    }

    @Override
    public void updateWeatherWidget() {
        super.updateWeatherWidget();
        for (ViewWidget viewWidget : arrWidget) {
            // Weather views are refreshed by reusing their screenTurnOn.
            if (viewWidget instanceof ViewWidgetWeather) {
                ((ViewWidgetWeather) viewWidget).screenTurnOn();
            }
        }
    }

    public void disTouchWidgetSystem() {
        for (ViewWidget viewWidget : arrWidget) {
            // Calls setScrollEna(true) on the hosted view of each system widget.
            if (viewWidget instanceof ViewWidgetSystem) {
                ((ViewWidgetSystem) viewWidget).getAppWidgetHostView().setScrollEna(true);
            }
        }
    }

    /**
     * These three callbacks are used by the click handlers, makeView and finishDrag, so this has
     * to run before any of them.
     */
    public void setWidgetPageResult(ViewOrg viewOrg, ItemTouchResult itemTouchResult, WidgetPageResult widgetPageResult) {
        this.viewOrg = viewOrg;
        this.widgetPageResult = widgetPageResult;
        this.itemTouchResult = itemTouchResult;
    }

    public StatusView getStatus() {
        return mStatus;
    }

    /**
     * Leaves edit mode: the edit button is shown and scaled back to full size, the add and done
     * buttons are animated out, and every widget's ring animation is cancelled.
     */
    public void onCancelRing() {
        mStatus = StatusView.DEFAULT;
        tvEdit.setVisibility(VISIBLE);
        tvEdit.animate().scaleX(1).scaleY(1).setDuration(200).start();
        ActionUtils.playAnim(imAddWidget, false);
        ActionUtils.playAnim(tvDone, false);
        for (ViewWidget viewWidget : arrWidget) {
            viewWidget.onCancelAnim();
        }
    }

    public void onRing() {
        mStatus = StatusView.RING;
        // INVISIBLE rather than GONE keeps the button's space, so the content below does not jump
        // when edit mode starts.
        tvEdit.animate().scaleX(0).scaleY(0).setDuration(200).withEndAction(this::hideEditButton).start();
        ActionUtils.playAnim(imAddWidget, true);
        ActionUtils.playAnim(tvDone, true);
        for (ViewWidget viewWidget : arrWidget) {
            viewWidget.onRing();
        }
    }

    public void startDrag(ViewWidget view) {
        view.startDrag();
        vDrag = view;
    }

    /**
     * Expects a non-null vDrag; onSearchDrop checks this before posting it.
     */
    public void finishDrag() {
        vDrag.setVisibility(VISIBLE);
        itemTouchResult.onDragEnd();
        vDrag = null;
    }

    /**
     * A widget type makeView cannot map gives null, and then nothing is added or saved. A new
     * widget joins the end of the list, sortArr places it without animation, and it starts ringing
     * and draggable.
     */
    public void addWidget(ItemWidget app) {
        ViewWidget viewBt = makeView(app);
        if (viewBt != null) {
            arrWidget.add(viewBt);
            sortArr(false);
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            viewBt.onRing();
            viewBt.onSetDrag();
            save();
        }
    }

    public boolean onSearchDrop(View view, DragEvent event) {
        // Only the end of a drag is handled; the result is true for every event so the listener
        // keeps getting the rest of the drag.
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            if (vDrag != null) {
                vDrag.post(this::finishDrag);
            }
            // The save runs 300 ms later, after the posted finishDrag.
            new Handler().postDelayed(this::save, 300);
        }
        return true;
    }

    private void onAnimEndView(ViewWidget vWidget) {
        // The view leaves the list before its shrink animation, so sorts and saves during those
        // 300 ms skip it; removeWidgetView then detaches it, re-sorts and saves.
        arrWidget.remove(vWidget);
        vWidget.setPivotX(vWidget.getWidth() / 2);
        vWidget.setPivotY(vWidget.getHeight() / 2);
        vWidget.animate().scaleX(0).scaleY(0).alpha(0).setDuration(300).setInterpolator(new LinearInterpolator()).withEndAction(() -> removeWidgetView(vWidget)).start();
    }

    public void removeWidget(ItemWidget item) {
        for (ViewWidget vWidget : arrWidget) {
            // Matches by item id, and only views still attached to rlWidget.
            if (((ItemWidget) vWidget.getApps()).getId() == item.getId() && rlWidget.indexOfChild(vWidget) != -1) {
                onAnimEndView(vWidget);
                // Stops after the first match, so at most one view goes; this also keeps the loop
                // from going on after onAnimEndView changed the list.
                break;
            }
        }
    }

    public void removeWidgetView(ViewWidget vWidget) {
        rlWidget.removeView(vWidget);
        sortArr(true);
        save();
    }

    public void onEditClick(View view) {
        onRing();
    }

    public void onSearchClick(View view) {
        onCancelRing();
        widgetPageResult.showSearch();
    }

    private void onPickAddWidget() {
        viewOrg.onPickAddWidget();
    }

    public void onAddWidgetClick(View view) {
        onPickAddWidget();
    }

    public void onDoneClick(View view) {
        onCancelRing();
    }

    public void hideEditButton() {
        tvEdit.setVisibility(INVISIBLE);
    }

    public void applyWidgetLayoutParams(LinearLayout.LayoutParams llp) {
        rlWidget.setLayoutParams(llp);
    }

    /**
     * Moves vDrag to indexChange. Removal first shifts later indices, so [A,D,B,C] with D dragged
     * onto C (index 3) becomes [A,B,C,D].
     */
    public void replace(int indexChange) {
        arrWidget.remove(vDrag);
        arrWidget.add(indexChange, vDrag);
        sortArr(true);
    }

    /**
     * Maps each item type to its view class; the four bitmap-style types share ViewWidgetBitmap
     * and any other type gives null. Each new view gets the touch and drag callbacks, its item,
     * and screenOnOff(true).
     */
    private ViewWidget makeView(ItemWidget widget) {

        ViewWidget viewBt = null;

        if (widget instanceof ItemWidgetCalendar ||
                widget instanceof ItemWidgetBattery ||
                widget instanceof ItemWidgetPhoto ||
                widget instanceof ItemWidgetColorClock) {

            viewBt = new ViewWidgetBitmap(getContext());

        } else if (widget instanceof ItemWidgetClock) {

            viewBt = new ViewWidgetClock(getContext());

        } else if (widget instanceof ItemWidgetWeather) {

            viewBt = new ViewWidgetWeather(getContext());

        } else if (widget instanceof ItemWidgetContact) {

            viewBt = new ViewWidgetContact(getContext());
        } else if (widget instanceof ItemWidgetSystem) {

            viewBt = new ViewWidgetSystem(getContext());
        }

        if (viewBt != null) {
            viewBt.hideLabel();
            viewBt.setItemTouchResult(itemTouchResult);
            viewBt.setItemWidgetDragResult(itemWidgetDragResult);
            viewBt.setApps(widget);
            viewBt.screenOnOff(true);
            // A system widget gets its hosted view from the home activity, as on the app pages.
            if (viewBt instanceof ViewWidgetSystem) itemTouchResult.updateWidgetSystem((ViewWidgetSystem) viewBt);
        }

        return viewBt;
    }

    /**
     * Reorders arrWidget as the dragged view enters another widget vApp. sortArr treats sizes
     * other than 8 and 16 as half-width, so size 4 means half a row. The right column starts at 2
     * cellW plus left, which is 50% of the width, so a translation past a third of the width means
     * the right column.
     */
    public final ItemWidgetDragResult itemWidgetDragResult = new ItemWidgetDragResult() {
        @Override
        public void onDragEnter(ViewWidget vApp) {

            if (vDrag != null && ((ItemWidget) vDrag.getApps()).getId() != ((ItemWidget) vApp.getApps()).getId()) {

                ViewWidget vChange = null;
                int indexChange = arrWidget.indexOf(vApp);

                // A half-width view dropped on a half-width target takes neither branch and falls
                // through to replace.
                if (vDrag.getApps().getSizeView() == 4) {

                    if (vApp.getApps().getSizeView() != 4) {

                        //Drag view
                        int indexDrag = arrWidget.indexOf(vDrag);

                        // Dragged view is in the right column: the full-width target moves in
                        // front of the pair. E.g. [A,D,F] with D dragged onto F: indexDrag 1, F is
                        // removed and inserted at 0, giving [F,A,D].
                        if (vDrag.getTranX() > getResources().getDisplayMetrics().widthPixels / 3) {

                            arrWidget.remove(vApp);
                            arrWidget.add(indexDrag - 1, vApp);

                            sortArr(true);
                            return;
                        } else {
                            // Dragged view is in the left column: its right partner, if
                            // half-width, is moved along with it.
                            if (indexDrag < arrWidget.size() - 1) {
                                ViewWidget vNext = arrWidget.get(indexDrag + 1);
                                if (vNext.getApps().getSizeView() == 4) {
                                    vChange = vNext;
                                }
                            }

                            if (vChange != null) {

                                arrWidget.remove(vDrag);
                                arrWidget.remove(vChange);

                                // Both are removed, then put back as a pair. [D,B,F] with D onto F
                                // gives [F,D,B]; [F,D,B] with D onto F adds B then D at 0, giving
                                // [D,B,F].
                                if (indexDrag < indexChange) {
                                    arrWidget.add((indexChange - 1), vDrag);
                                    arrWidget.add(indexChange, vChange);
                                } else {
                                    arrWidget.add(indexChange, vChange);
                                    arrWidget.add(indexChange, vDrag);
                                }
                                sortArr(true);
                                return;
                            }
                        }
                    }
                } else {
                    // A full-width view dropped on a right-column target coming before it is
                    // placed before that target's left partner: [A,B,F] with F onto B gives
                    // [F,A,B]. Every other case falls to replace.
                    if (vApp.getTranX() > getResources().getDisplayMetrics().widthPixels / 3) {

                        if (arrWidget.indexOf(vDrag) > indexChange) {
                            arrWidget.remove(vDrag);
                            arrWidget.add(indexChange - 1, vDrag);
                            sortArr(true);
                            return;
                        }
                    }
                }
                replace(indexChange);
            }
        }
    };

    public ArrayList<ViewWidget> getArrWidget() {
        return arrWidget;
    }

    /**
     * Rebuilds the page from storage; a null or empty result leaves it unchanged.
     */
    public void readDatabase() {

        ArrayList<ItemDataSave> itemDataSaves = MyDatabase.getArrWidget(getContext());

        if (itemDataSaves == null || itemDataSaves.size() == 0) {
            return;
        }

        for (ItemDataSave itemDataSave : itemDataSaves) {

            ItemWidget itemWidget = null;

            // Each saved record holds its widget in one typed field; the first non-null field in
            // this order wins, and a record with none is skipped.
            if (itemDataSave.itemWidgetWeather != null) {
                itemWidget = itemDataSave.itemWidgetWeather;
            } else if (itemDataSave.itemWidgetClock != null) {
                itemWidget = itemDataSave.itemWidgetClock;
            } else if (itemDataSave.itemWidgetBattery != null) {
                itemWidget = itemDataSave.itemWidgetBattery;
            } else if (itemDataSave.itemWidgetColorClock != null) {
                itemWidget = itemDataSave.itemWidgetColorClock;
            } else if (itemDataSave.itemWidgetCalendar != null) {
                itemWidget = itemDataSave.itemWidgetCalendar;
            } else if (itemDataSave.itemWidgetPhoto != null) {
                itemWidget = itemDataSave.itemWidgetPhoto;
            } else if (itemDataSave.itemWidgetContact != null) {
                itemWidget = itemDataSave.itemWidgetContact;
            } else if (itemDataSave.itemWidgetSystem != null) {
                itemWidget = itemDataSave.itemWidgetSystem;
            }

            if (itemWidget != null) {
                ViewWidget viewWidget = makeView(itemWidget);
                if (viewWidget != null) {
                    arrWidget.add(viewWidget);
                    viewWidget.onSetDrag();
                }
            }
        }

        if (arrWidget.size() > 0) {
            // Placed without animation, since this is the first layout.
            sortArr(false);
        }
    }

    /**
     * Lays the widgets out in one pass and rewrites arrWidget into the order they appear. Cells
     * are 23% of the width wide and 24.4% high, with a 4% left margin; t3 is the next free top. At
     * w 1080: cellW 248.4, cellH 263.52, left 43.2.
     */
    public void sortArr(boolean anim) {
        int w = getResources().getDisplayMetrics().widthPixels;
        float left = 4.0f * w / 100;
        float cellW = 23.0f * w / 100;
        float cellH = 24.4f * w / 100;

        int t3 = 0;
        // Position in arEnd just after a half-width widget that still waits for its right neighbour, or -1
        int indexNext = -1;

        ArrayList<ViewWidget> arEnd = new ArrayList<>();

        for (ViewWidget viewWidget : arrWidget) {
            int size = viewWidget.getApps().getSizeView();
            // Only views not yet in rlWidget are added here, sized as span times cell; views
            // already attached keep their params.
            if (rlWidget.indexOfChild(viewWidget) == -1) {
                rlWidget.addView(viewWidget, new RelativeLayout.LayoutParams((int) (viewWidget.getApps().getSpanX() * cellW), (int) (viewWidget.getApps().getSpanY() * cellH)));
            }
            // A half-width widget either opens a row in the left column or fills the right half of
            // the open row.
            if (size != 8 && size != 16) {
                if (indexNext == -1) {
                    viewWidget.setLocation(left, t3, anim);
                    arEnd.add(viewWidget);
                    // t3 moves past the left half at once, so a full-width widget coming next in
                    // the list goes below this row.
                    indexNext = arEnd.size();
                    // A 0.15% overlap... no: the next top is the bottom minus 1.5% of the width;
                    // spanY 2 at w 1080 gives 527 minus 16.2, so 510.
                    t3 = (int) ((int) (viewWidget.getApps().getSpanY() * cellH + t3) - 1.5f * w / 100);
                } else {
                    // The right half copies its partner's top and goes into arEnd right after it.
                    // So [A(4), F(8), B(4)] ends up as [A, B, F], with B beside A and F below.
                    viewWidget.setLocation(2.0f * cellW + left, arEnd.get(indexNext - 1).getTranY(), anim);
                    arEnd.add(indexNext, viewWidget);
                    indexNext = -1;
                }
            } else {
                viewWidget.setLocation(left, t3, anim);
                int b = (int) (viewWidget.getApps().getSpanY() * cellH + t3);
                if (size == 16) {
                    // Size 16 widgets take an extra 3.2% of the width off their bottom.
                    b = (int) (b - 3.2f * w / 100);
                }
                arEnd.add(viewWidget);
                t3 = (int) (b - 1.5f * w / 100);
            }
        }

        // The area height adds 2% of the width below the last row, e.g. 21 px at w 1080.
        int ttt = w / 50 + t3;

        arrWidget.clear();
        arrWidget.addAll(arEnd);

        if (heightRl != ttt) {
            heightRl = ttt;
            LinearLayout.LayoutParams llpMore = new LinearLayout.LayoutParams(-1, ttt);
            if (!anim) {
                applyWidgetLayoutParams(llpMore);
            } else {
                // With animation the new height is applied 350 ms later, not at once.
                new Handler().postDelayed(() -> applyWidgetLayoutParams(llpMore), 350);
            }
        }
    }

    /**
     * Writes the list in its current order, which after sortArr is display order.
     */
    public void save() {
        MyDatabase.putPageWidget(getContext(), arrWidget);
    }
}
