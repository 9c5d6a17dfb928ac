/*
 * Builds and drives a home screen. Pages in arrPage slide sideways over a wallpaper: index 0 is
 * the widget page, the app pages follow and the library comes last. Around them sit a bottom dock,
 * page dots and overlays for search, folders, long-press menus and widget editing. Gestures arrive
 * through the TouchResult callbacks and item views report through itemTouchResult; both read and
 * change the shared itemTouch, pageShow and statusView fields. Pages are only built once setRlAll,
 * setOrgResult and loadApps have run, because the load callback uses rlAll and orgResult. Changes
 * are saved through MyDatabase.putPageApps, mostly only in DEFAULT, since leaving RING saves
 * anyway.
 */
package com.dortanix.widget.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.dortanix.widget.R;
import com.dortanix.widget.rm.MyApplication;
import com.dortanix.widget.custom.MyViewBlur;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.custom.ViewDotPager;
import com.dortanix.widget.custom.WallpaperScrollView;
import com.dortanix.widget.database.MyDatabase;
import com.dortanix.widget.dialog.DialogLoad;
import com.dortanix.widget.dialog.DialogNotification;
import com.dortanix.widget.dialog.DialogRemoveWidget;
import com.dortanix.widget.dialog.DialogRenameWidget;
import com.dortanix.widget.dialog.DialogResult;
import com.dortanix.widget.dialog.DialogUpdateWidget;
import com.dortanix.widget.item.ItemShortcut;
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
import com.dortanix.widget.ui.hideapp.item.ItemHide;
import com.dortanix.widget.utils.ActionUtils;
import com.dortanix.widget.utils.CheckUtils;
import com.dortanix.widget.utils.LoadApps;
import com.dortanix.widget.utils.LocationResult;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.bottom.BottomResult;
import com.dortanix.widget.view.bottom.ViewAppsBot;
import com.dortanix.widget.view.bottom.ViewBgBot;
import com.dortanix.widget.view.folder.FolderResult;
import com.dortanix.widget.view.folder.ViewShowFolder;
import com.dortanix.widget.view.longapp.ViewLongClick;
import com.dortanix.widget.view.page.PageAppsView;
import com.dortanix.widget.view.page.PageLibraryView;
import com.dortanix.widget.view.page.PageView;
import com.dortanix.widget.view.page.PageWidgetView;
import com.dortanix.widget.view.page.app.BaseView;
import com.dortanix.widget.view.page.app.ItemTouchResult;
import com.dortanix.widget.view.page.app.ViewApp;
import com.dortanix.widget.view.page.app.ViewAppCalendar;
import com.dortanix.widget.view.page.app.ViewAppClock;
import com.dortanix.widget.view.page.app.ViewWidget;
import com.dortanix.widget.view.page.app.ViewWidgetContact;
import com.dortanix.widget.view.page.app.ViewWidgetSystem;
import com.dortanix.widget.view.page.library.ViewAppLibrary;
import com.dortanix.widget.view.page.library.ViewMore;
import com.dortanix.widget.view.page.widget.WidgetPageResult;
import com.dortanix.widget.view.search.SearchResult;
import com.dortanix.widget.view.search.ViewSearch;
import com.dortanix.widget.view.viewmore.OnShowLibraryResult;
import com.dortanix.widget.view.viewmore.ViewShowLibrary;
import com.dortanix.widget.widget.W_photo.SettingPhoto;
import com.dortanix.widget.widget.W_weather.utils.GetWeather;
import com.dortanix.widget.widget.editwidget.ViewPickCity;
import com.dortanix.widget.widget.editwidget.ViewPickContact;
import com.dortanix.widget.widget.editwidget.custom.CustomWidgetBattery;
import com.dortanix.widget.widget.editwidget.custom.CustomWidgetCalendar;
import com.dortanix.widget.widget.editwidget.custom.CustomWidgetColorClock;
import com.dortanix.widget.widget.editwidget.custom.CustomWidgetResult;
import com.dortanix.widget.widget.editwidget.custom.ViewCustomWidget;
import com.dortanix.widget.widget.editwidget.edit.BaseSetting;
import com.dortanix.widget.widget.editwidget.edit.ClockSetting;
import com.dortanix.widget.widget.editwidget.edit.ContactSetting;
import com.dortanix.widget.widget.editwidget.edit.OnWidgetSetting;
import com.dortanix.widget.widget.editwidget.edit.PhotoSetting;
import com.dortanix.widget.widget.editwidget.edit.ViewEditWidget;
import com.dortanix.widget.widget.editwidget.edit.WeatherSetting;
import com.dortanix.widget.widget.view.ViewPickWidget;
import com.dortanix.widget.widget.view.search.OnWidgetPiker;
import com.dortanix.widget.widget.view.setting.BaseSettingWidget;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class ViewOrg extends RelativeLayout implements OnSwipeTouchListener.TouchResult {
    /**
     * Base duration in ms of a full-width page slide, from which time is scaled. It is static and
     * mutable: gotoPage drops it to 200 while stepping across several pages and sets it back to
     * 400 when done.
     */
    public static int DUR = 400;
    /**
     * States of animOpenApp. openApp moves HIDE to SHOW as it plays the hide animation,
     * screenTurnOff sets SCREEN_OFF, and pauseAndResume(true) consumes SHOW or SCREEN_OFF and
     * resets the state to DEFAULT.
     */
    public static final int ANIM_DEFAULT = 0;
    public static final int ANIM_HIDE = 1;
    public static final int ANIM_SHOW = 2;
    public static final int ANIM_SCREEN_OFF = 3;
    /**
     * Set to ANIM_HIDE by the callers that launch from a visible icon, so openApp plays the hide
     * animation; search launches leave it unchanged.
     */
    public int animOpenApp;
    public SharedPreferences sharedPreferences;
    public ArrayList<ItemApplication> arrAllApp = new ArrayList<>();
    /**
     * The item view the current gesture is about. onTouchDown sets it, the gesture callbacks act
     * on it and most flows null it when done; a null value during a tap or long press means empty
     * space was touched.
     */
    public BaseView itemTouch;
    /**
     * isRemoveApp keeps pauseAndResume(false) from closing the folder or leaving RING while an
     * uninstall request runs. startDragInFolder marks a drag that began inside the open folder.
     * dragOn is true from a platform drag start until onEndDrop.
     */
    public boolean isRemoveApp, startDragInFolder, dragOn;
    /**
     * xTran is the latest horizontal finger offset, used to time the rest of a slide; xDrag and
     * yDrag are the latest drag position, read when a drag ends.
     */
    public float xTran, xDrag, yDrag;
    /**
     * Duration in ms of the next onAction animation, set by onCancel, onSwipeLeft and
     * onSwipeRight.
     */
    public int time;
    public ItemApplication appOpen;
    /**
     * Holds the last pauseAndResume argument; addApp and homePress only jump between pages while
     * it is true.
     */
    public boolean showOn;
    /**
     * Display width in pixels; nearly every size and margin in this class is a percentage of it.
     */
    public final int w;
    public final PageLibraryView libraryView;
    /**
     * Icon rows per app page, computed once the apps have loaded and replaced by 6 when outside 1
     * to 6.
     */
    public int row;
    public final WallpaperScrollView scrollBg;
    /**
     * Blurred copy of the wallpaper, null until the background blur finishes; the dock and folder
     * backgrounds are cut from it.
     */
    public Bitmap bmBg;
    public final OnSwipeTouchListener onSwipeTouchListener;
    public final ViewLongClick viewLongClick;
    public final ViewAppsBot viewAppsBot;
    public OrgResult orgResult;
    public StatusView statusView;
    public final ViewBgBot imBgBot;
    public RelativeLayout rlAll;
    public final PageWidgetView widgetPageView;
    public final ViewSearch viewSearch;
    public final MyDragDrop myDragDrop;
    /**
     * Index into arrPage of the page on screen: 0 is the widget page, the last index is the
     * library and the indices between are app pages.
     */
    public int pageShow;
    /**
     * Pages in order, once loading is done: widget page, app pages, library. newPageEnd inserts
     * before the library and checkPageEmpty removes pages, so indices shift during use.
     */
    public final ArrayList<PageView> arrPage;
    public final ItemTouchResult itemTouchResult;
    public final ImageView imBg, imAddWidget;
    public final ViewShowFolder viewShowFolder;
    public ViewShowLibrary viewShowLibrary;
    public final TextB tvDone;
    public final ViewDotPager viewDotPager;
    public final MyViewBlur vBlur;
    /**
     * Widget chosen in the picker, waiting for addWidget to place it.
     */
    public ItemWidget itemWidget;
    /**
     * Setting panel waiting for a picked photo or a downloaded animation; photoResult hands a
     * photo to a PhotoSetting and clears this field.
     */
    public BaseSetting baseSetting;
    public ViewEditWidget viewEditWidget;
    public ViewCustomWidget viewCustomWidget;
    public BaseSettingWidget viewSizeWidget;
    public ViewPickCity viewPickCity;
    public ViewPickContact viewPickContact;
    public ViewPickWidget viewPickWidget;
    /**
     * System widget waiting for its id from the host; widgetSystemAdd places it and clears the
     * field.
     */
    public ItemWidgetSystem itemWidgetSystem;
    /**
     * Storage read permission needed before the wallpaper is shown; permissions() picks one of the
     * two by SDK level.
     */
    public static String storage_permissions = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static String storage_permissions_33 = Manifest.permission.READ_MEDIA_IMAGES;
    /**
     * Cleared by screenTurnOff and set by screenTurnOn; while false, setStatusView applies DEFAULT
     * whatever it is given.
     */
    public boolean screenIsOn = true;

    /**
     * Besides the wallpaper scroller, the constructor only creates views and wires callbacks; the
     * pages, dock placement, blur and buttons are attached later by the load callback.
     */
    public ViewOrg(Context context) {
        super(context);
        sharedPreferences = context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        // Callback set handed to every page and the dock, so item views report touches, drags,
        // drops and delete requests back here.
        itemTouchResult = new ItemTouchResult() {
            @Override
            public void updateWidgetSystem(ViewWidgetSystem v) {
                orgResult.updateWidgetSystem(v);
            }

            @Override
            public void getBgFolder(ViewApp viewApp) {
                // The folder background is cut from the blurred wallpaper using the current page
                // and the page count.
                viewApp.makeBgFolder(bmBg, pageShow, arrPage.size(), 0, 0);
            }

            @Override
            public void onDelWidget(ItemWidget item) {
                onRemoveWidget(item);
            }

            @Override
            public void delWidgetSystemWithRemoveApp(int appWidgetId) {
                orgResult.removeWidgetSystem(appWidgetId);
            }

            @Override
            public void onOpenFolder(ViewApp v) {
                // A folder opens during a drag only when the dragged view holds a single app; the
                // folder is then told which view is being dragged so it can take that view in.
                if (itemTouch != null && itemTouch.getApps() instanceof ItemApplication) {
                    showFolder(v);
                    viewShowFolder.setViewDrag((ViewApp) itemTouch);
                }
            }

            @Override
            public void onDragEnter(ViewApp v) {
                // Highlights the target as a folder to be only when no folder is open and an app
                // is being dragged; the drag helper's pending handler work is stopped first.
                if (indexOfChild(viewShowFolder) == -1 && itemTouch != null && itemTouch.getApps() instanceof ItemApplication) {
                    myDragDrop.stopHandler();
                    v.showViewBgDrag();
                }
            }

            @Override
            public void onDragExit(ViewApp v) {
                if (indexOfChild(viewShowFolder) == -1) v.goneViewBgDrag();
            }

            @Override
            public void onDrop(ViewApp v) {
                // Drops onto page icons are ignored here while the folder overlay is attached.
                if (indexOfChild(viewShowFolder) == -1) {
                    // An app dragged out of a folder is first stripped from every folder in the
                    // dock and on the pages, so it does not end up in two places.
                    if (itemTouch != null && startDragInFolder && itemTouch.getApps() instanceof ItemApplication) {
                        viewAppsBot.removeAppInFolder(((ItemApplication) itemTouch.getApps()).getPkg(), ((ItemApplication) itemTouch.getApps()).getClassName());
                        for (PageView p : arrPage)
                            if (p instanceof PageAppsView)
                                ((PageAppsView) p).removeAppInFolder((ItemApplication) itemTouch.getApps());
                    }
                    if (itemTouch != null && itemTouch.getApps() instanceof ItemApplication) {
                        // Dropping on a clock or calendar app view swaps the two views instead of
                        // building a folder; any other target merges the dragged app into a
                        // folder.
                        if (v instanceof ViewAppClock || v instanceof ViewAppCalendar) {
                            for (PageView p : arrPage)
                                if (p instanceof PageAppsView)
                                    ((PageAppsView) p).replaceViewDrop(v, (ViewApp) itemTouch);
                        } else v.makeFolder((ItemApplication) itemTouch.getApps());
                        // The dragged view itself is then removed from every page and the dock,
                        // which ends the gesture.
                        for (PageView p : arrPage) p.removeViewDrag(itemTouch);
                        viewAppsBot.removeItem(itemTouch);
                        itemTouch = null;
                    }
                }
            }

            @Override
            public void onDelApp(BaseView p, BaseItem item) {
                if (item != null) {
                    if (item instanceof ItemApplication)
                        onRemoveApp((ItemApplication) item);
                    else onRemoveFolder(p);
                }
            }

            @Override
            public void onDragEnd() {
                // Only the widget page clears the touched view here; on app pages onEndDrop clears
                // it.
                if (pageShow == 0) itemTouch = null;
            }

            @Override
            public void onTouchDown(BaseView v) {
                itemTouch = v;
            }
        };

        // Platform drag events only track the dragging flag and the position; see onDragDrop.
        setOnDragListener(this::onDragListener);
        w = getResources().getDisplayMetrics().widthPixels;
        scrollBg = new WallpaperScrollView(context);
        // The wallpaper is the first child, so it is drawn under everything, inside a horizontal
        // scroller whose scrollX follows the page. imBg fills the height and keeps its aspect, so
        // it can be wider than the screen.
        addView(scrollBg, -1, -1);
        imBg = new ImageView(context);
        imBg.setAdjustViewBounds(true);
        scrollBg.addView(imBg, -2, -1);

        statusView = StatusView.DEFAULT;
        pageShow = 0;
        arrPage = new ArrayList<>();
        onSwipeTouchListener = new OnSwipeTouchListener(context, this);
        setOnTouchListener(onSwipeTouchListener);
        // When a scroll begins, touch is turned off on the system widgets of every app page and of
        // the widget page.
        onSwipeTouchListener.setTouchScrollEna(new OnSwipeTouchListener.TouchScrollEna() {
            @Override
            public void onScrollEna() {
                for (PageView v : arrPage)
                    if (v instanceof PageAppsView)
                        ((PageAppsView) v).disTouchWidgetSystem();
                widgetPageView.disTouchWidgetSystem();
            }
        });
        //Page 0
        widgetPageView = new PageWidgetView(context);
        widgetPageView.setOnSwipeTouchListener(onSwipeTouchListener);
        arrPage.add(widgetPageView);
        // Pulling search down from the widget page fades that page out; SearchResult.onEndView
        // fades it back in.
        widgetPageView.setWidgetPageResult(this, itemTouchResult, new WidgetPageResult() {
            @Override
            public void showSearch() {
                showSearchLayout();
                if (vBlur.getVisibility() == View.GONE) vBlur.setVisibility(View.VISIBLE);
                viewSearch.swipeDown(0);
                widgetPageView.animate().alpha(0).setDuration(400).withEndAction(() -> widgetPageView.setVisibility(View.GONE)).start();
            }

            @Override
            public void updateWidgetSystem(ViewWidgetSystem v) {
                orgResult.updateWidgetSystem(v);
            }
        });

        myDragDrop = new MyDragDrop(this);
        //Page library
        libraryView = new PageLibraryView(context);
        libraryView.setPageLibraryResult(this::openAppLibrary);
        libraryView.setOnSwipeTouchListener(onSwipeTouchListener);
        // Drag callbacks: a drag held at a screen edge moves to the neighbouring page, and
        // entering a numbered cell passes that number to the current page.
        myDragDrop.setPageDragResult(new MyDragDrop.PageDragResult() {
            @Override
            public void onEndDrag() {
                onEndDrop();
            }

            @Override
            public void onDragSwipeRight() {
                // Moves one page toward index 0, only from an app page and with no folder open. If
                // the new page can fit the dragged item's size, the drag moves there. A view that
                // was not in the dock is just detached from every page, while a dock view is
                // replaced by a new invisible view made on the page; either way the page then
                // tracks the drag.
                if (indexOfChild(viewShowFolder) == -1 && pageShow > 0) {
                    onSwipeRight();
                    if (((PageAppsView) arrPage.get(pageShow)).checkEmptyBox(itemTouch.getApps().getSizeView())) {
                        if (!viewAppsBot.removeItem(itemTouch))
                            for (PageView p : arrPage)
                                p.removeViewDrag(itemTouch);
                        else {
                            itemTouch = ((PageAppsView) arrPage.get(pageShow)).addItem(itemTouch.getApps());
                            itemTouch.setVisibility(INVISIBLE);
                            itemTouch.onRing();
                        }
                        arrPage.get(pageShow).addViewDrag(itemTouch);
                    }
                }
            }

            @Override
            public void onDragSwipeLeft() {
                if (indexOfChild(viewShowFolder) == -1) {
                    // Stops at the last app page, size − 2, so a drag never moves onto the
                    // library. Example: with pages W, A1, A2, L the size is 4, so a drag on A1 (1)
                    // may move to A2 but a drag on A2 (2) goes no further.
                    if (pageShow < arrPage.size() - 2) {
                        onSwipeLeft();
                        if (((PageAppsView) arrPage.get(pageShow)).checkEmptyBox(itemTouch.getApps().getSizeView())) {
                            if (!viewAppsBot.removeItem(itemTouch))
                                for (PageView p : arrPage)
                                    p.removeViewDrag(itemTouch);
                            else {
                                itemTouch = ((PageAppsView) arrPage.get(pageShow)).addItem(itemTouch.getApps());
                                itemTouch.setVisibility(INVISIBLE);
                                itemTouch.onRing();
                            }
                            arrPage.get(pageShow).addViewDrag(itemTouch);
                        }
                    }
                }
            }

            @Override
            public void onDragEnterNum(int num) {
                if (indexOfChild(viewShowFolder) == -1 && pageShow < arrPage.size()) {
                    arrPage.get(pageShow).onChangeItem(num);
                }
            }

            @Override
            public void onLocation(float x, float y) {
                updateLocViewDrag(x, y);
            }
        });
        //Bottom apps
        viewAppsBot = new ViewAppsBot(context);
        viewAppsBot.setId(2323);
        viewAppsBot.setResult(new BottomResult() {
            @Override
            public void onDragEnter() {
                // The dock takes the drag only when no folder is open, the item is not a widget
                // and the dock has a free slot. The view leaves the pages and loses its label,
                // which startDrag later uses to recognise a dock view.
                if (indexOfChild(viewShowFolder) == -1 && !(itemTouch instanceof ViewWidget) && !viewAppsBot.checkFull()) {
                    for (PageView p : arrPage) p.removeViewDrag(itemTouch);
                    itemTouch.hideLabel();
                    viewAppsBot.addViewDrag(itemTouch);
                }
            }

            @Override
            public void onDragExit() {
                // Leaving the dock puts the item back on the current page only if that page fits
                // its size and the dock really held it; the dock view is then replaced by a new
                // invisible view on the page.
                if (indexOfChild(viewShowFolder) == -1 && !(itemTouch instanceof ViewWidget) && ((PageAppsView) arrPage.get(pageShow)).checkEmptyBox(itemTouch.getApps().getSizeView()) && viewAppsBot.removeItem(itemTouch)) {
                    itemTouch = ((PageAppsView) arrPage.get(pageShow)).addItem(itemTouch.getApps());
                    itemTouch.setVisibility(INVISIBLE);
                    itemTouch.onRing();
                    arrPage.get(pageShow).addViewDrag(itemTouch);
                }
            }

            @Override
            public void onLongClickApp(ViewApp app) {
                // A long press in the dock runs the same onLongClick path as a long press on a
                // page.
                itemTouch = app;
                onLongClick();
            }

            @Override
            public void onLocation(float x, float y) {
                updateLocViewDrag(x, y);
            }

            @Override
            public void onOpenAppBottom(ViewApp viewApp) {
                BaseItem item = viewApp.getApps();
                // Apps open from the dock only in DEFAULT, while folders open in either state.
                if (statusView == StatusView.DEFAULT && item instanceof ItemApplication) {
                    animOpenApp = ANIM_HIDE;
                    openApp((ItemApplication) item);
                } else if (item instanceof ItemFolder) {
                    itemTouch = viewApp;
                    showFolder((ViewApp) itemTouch);
                }
            }
        });
        // The blur layer starts transparent and GONE and is shared with the widget page, the
        // library, search and the overlays; it is attached above the pages after loading.
        vBlur = new MyViewBlur(context);
        vBlur.setOrg(this);
        vBlur.setAlpha(0f);
        vBlur.setVisibility(View.GONE);
        widgetPageView.setViewBlur(vBlur);
        libraryView.setViewBlur(vBlur);

        imBgBot = new ViewBgBot(context);
        viewDotPager = new ViewDotPager(context);
        imAddWidget = new ImageView(context);
        imAddWidget.setOnClickListener(this::onAddWidgetClick);
        imAddWidget.setBackgroundResource(R.drawable.sel_tv_done);
        imAddWidget.setImageResource(R.drawable.ic_add);
        imAddWidget.setVisibility(GONE);
        // Both corner buttons scale from a pivot inside them, start at scale 0 and GONE, and are
        // shown or hidden by ActionUtils.playAnim. Example: with w = 1080 the pivot is at 81,
        // 34.56 px and the text size is 34.56 px.
        imAddWidget.setPivotX(7.5f * w / 100);
        imAddWidget.setPivotY(3.2f * w / 100);
        imAddWidget.setScaleX(0);
        imAddWidget.setScaleY(0);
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
        tvDone.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.2f * w / 100);
        viewSearch = new ViewSearch(context);
        viewSearch.setup(vBlur, new SearchResult() {
            @Override
            public void onRequestVoice() {
                orgResult.onRequestVoice();
            }

            @Override
            public void onEndView() {
                // Ending search fades the widget page back in on page 0 or drops the blur on other
                // pages, then detaches the search view.
                if (pageShow == 0) {
                    widgetPageView.setVisibility(View.VISIBLE);
                    widgetPageView.animate().alpha(1).setDuration(400).start();
                } else if (vBlur.getVisibility() == View.VISIBLE)
                    vBlur.setVisibility(View.GONE);
                if (rlAll.indexOfChild(viewSearch) != -1) rlAll.removeView(viewSearch);
                itemTouch = null;
            }

            @Override
            public void onOpenApp(ItemApplication item) {
                openApp(item);
            }
        });
        viewLongClick = new ViewLongClick(context);
        viewLongClick.setActionResult(new ViewLongClick.ActionResult() {
            @Override
            public void onStartEnd() {
                // Undoes the fades started by showLongApp on the widget page and by the folder's
                // long press.
                if (pageShow == 0) {
                    widgetPageView.setVisibility(View.VISIBLE);
                    widgetPageView.animate().alpha(1).setDuration(300).start();
                }
                if (indexOfChild(viewShowFolder) != -1) {
                    viewShowFolder.animate().alpha(1).setDuration(300).start();
                }
            }

            @Override
            public void onStartApp(BaseView view) {
                if (rlAll.indexOfChild(viewLongClick) != -1)
                    rlAll.removeView(viewLongClick);
                // On the widget page the menu closes without launching anything.
                if (pageShow == 0) {
                    itemTouch = null;
                    return;
                }
                vBlur.setVisibility(View.GONE);
                if (view.getApps() instanceof ItemApplication) {
                    animOpenApp = ANIM_HIDE;
                    openApp((ItemApplication) view.getApps());
                }
                itemTouch = null;
            }

            @Override
            public void onShortcutAction(BaseView view, ItemShortcut itemShortcut) {
                // Shortcut rows are told apart by their string resource id.
                if (itemShortcut.getText() == R.string.edit_home_screen) {
                    itemTouch = null;
                    // On the widget page this makes the widget page ring. Elsewhere onLongClick,
                    // with no touched item, switches to RING, and an open folder follows the new
                    // state.
                    if (pageShow == 0) widgetPageView.onRing();
                    else {
                        onLongClick();
                        if (indexOfChild(viewShowFolder) != -1)
                            viewShowFolder.changeStatus(statusView);
                    }
                } else if (itemShortcut.getText() == R.string.remove_app) {
                    if (view.getApps() instanceof ItemApplication)
                        onRemoveApp((ItemApplication) view.getApps());
                } else if (itemShortcut.getText() == R.string.app_info) {
                    if (view.getApps() instanceof ItemApplication)
                        ActionUtils.openInfo(getContext(), ((ItemApplication) view.getApps()).getPkg());
                } else if (itemShortcut.getText() == R.string.hidden_app) {
                    (new DialogNotification(getContext(), getContext().getString(R.string.remove) + " \"" + view.getApps().getLabel() + "\"?", getContext().getString(R.string.content_remove_app), getContext().getString(R.string.remove_from_home), new DialogResult() {
                        @Override
                        public void onAction() {
                            // After confirmation the app is added to the saved hide list, created
                            // if none exists, taken out of an open folder and removed from
                            // arrAllApp.
                            if (view.getApps() instanceof ItemApplication) {
                                ItemApplication app = ((ItemApplication) view.getApps());
                                ArrayList<ItemHide> arrHide = MyShare.getArrHideApp(getContext());
                                if (arrHide == null) arrHide = new ArrayList<>();
                                arrHide.add(new ItemHide(app.getPkg(), app.getClassName()));
                                MyShare.putArrHideApp(getContext(), arrHide);
                                if (indexOfChild(viewShowFolder) != -1)
                                    viewShowFolder.hideApp(app.getPkg(), app.getLabel());
                                for (ItemApplication a : arrAllApp) {
                                    // Breaking right after remove keeps the for-each from
                                    // advancing over a changed list, which would throw
                                    // ConcurrentModificationException.
                                    if (a.getPkg().equals(app.getPkg()) && a.getClassName().equals(app.getClassName())) {
                                        arrAllApp.remove(a);
                                        break;
                                    }
                                }
                            }
                            // For a page icon, each app page in order loses the package until one
                            // ends up empty; that page is deleted and the loop stops, because
                            // checkPageEmpty changes arrPage. A dock icon is simply removed from
                            // the dock.
                            if (viewAppsBot.indexOfChild(view) == -1) {
                                for (PageView p : arrPage)
                                    if (p instanceof PageAppsView) {
                                        p.pauseAndResume(true);
                                        p.removeApp(((ItemApplication) view.getApps()).getPkg());
                                        PageAppsView pageView = (PageAppsView) p;
                                        if (pageView.isEmpty()) {
                                            checkPageEmpty(pageView);
                                            break;
                                        }
                                    }
                            } else {
                                viewAppsBot.removeItem(view);
                            }
                            MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
                        }

                        @Override
                        public void onCancel() {
                        }
                    })).show();
                } else if (itemShortcut.getText() == R.string.remove_folder) {
                    onRemoveFolder(view);
                } else if (itemShortcut.getText() == R.string.remove_widget) {
                    onRemoveWidget(view.getApps());
                } else if (itemShortcut.getText() == R.string.edit_widget) {
                    if (view instanceof ViewWidget)
                        editWidget((ViewWidget) view);
                } else if (itemShortcut.getText() == R.string.share_app) {
                    if (view.getApps() instanceof ItemApplication)
                        ActionUtils.shareApp(getContext(), ((ItemApplication) view.getApps()).getPkg());
                } else if (itemShortcut.getText() == R.string.rename) {
                    if (view instanceof ViewApp) {
                        // Renaming a folder goes through RING: with itemTouch set, onClick opens
                        // the folder and its title editor is then started.
                        statusView = StatusView.RING;
                        updateStatus();
                        itemTouch = view;
                        onClick();
                        viewShowFolder.editTitle();
                    } else if (view instanceof ViewWidget) {
                        (new DialogRenameWidget(getContext(), view.getApps().getLabel(), newName -> {
                            renameWidget(view, newName);
                        })).show();
                    }
                    if (rlAll.indexOfChild(viewLongClick) != -1)
                        rlAll.removeView(viewLongClick);
                }
            }

            @Override
            public void onEndAction() {
                if (rlAll.indexOfChild(viewLongClick) != -1) rlAll.removeView(viewLongClick);
                itemTouch = null;
                // The blur stays when the widget page is shown, a folder is open or a widget
                // editor still uses it.
                if (pageShow != 0 && indexOfChild(viewShowFolder) == -1 && rlAll.indexOfChild(viewEditWidget) == -1 && rlAll.indexOfChild(viewCustomWidget) == -1)
                    vBlur.setVisibility(View.GONE);
            }
        });
        viewShowFolder = new ViewShowFolder(context);
        viewShowFolder.setFolderResult(new FolderResult() {
            @Override
            public void onChangeStatus(StatusView status) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                statusView = status;
                updateStatus();
            }

            @Override
            public void onDelApp(ItemApplication app) {
                onRemoveApp(app);
            }

            @Override
            public void onStartDrag() {
                myDragDrop.onStartDrag();
                // Marks the drag as leaving a folder; onDrop, onEndDrop and onHideFolderComplete
                // check this flag.
                startDragInFolder = true;
            }

            @Override
            public void onAppInAddToFolder(ViewApp v) {
                // An app moved into the folder is removed from the dock and the pages, both as a
                // view and as the content of any other folder.
                viewAppsBot.removeItem(v);
                viewAppsBot.removeAppInFolder(((ItemApplication) v.getApps()).getPkg(), ((ItemApplication) v.getApps()).getClassName());
                for (PageView p : arrPage) {
                    if (p instanceof PageAppsView) {
                        p.removeViewDrag(v);
                        ((PageAppsView) p).removeAppInFolder((ItemApplication) v.getApps());
                    }
                }
            }

            @Override
            public void onLongApp(ViewApp v) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                showLongApp(v, null);
                viewShowFolder.animate().alpha(0f).setDuration(300).start();
            }

            @Override
            public void onTitleChange(String title) {
                // An empty or null title leaves the folder name unchanged.
                if (itemTouch != null && title != null && !title.isEmpty())
                    itemTouch.changeTitle(title);
            }

            @Override
            public void onOpenApp(ItemApplication app) {
                animOpenApp = ANIM_HIDE;
                openApp(app);
            }

            @Override
            public void onHideFolderComplete() {
                // The folder overlay is detached once its close animation ends. In RING the corner
                // buttons come back and itemTouch survives only while a drag is still running.
                removeView(viewShowFolder);
                if (statusView == StatusView.RING) {
                    ActionUtils.playAnim(imAddWidget, true);
                    ActionUtils.playAnim(tvDone, true);
                    if (!dragOn) itemTouch = null;
                } else itemTouch = null;
                // A drag that left the folder goes on over the current page: a view for the app is
                // made there and kept invisible. Tracking starts unless that view got no parent on
                // a page with no free box.
                if (startDragInFolder) {
                    if (viewShowFolder.getAppDragInFolder() == null) return;
                    itemTouch = ((PageAppsView) arrPage.get(pageShow)).addItem(viewShowFolder.getAppDragInFolder().getApps());
                    itemTouch.setVisibility(INVISIBLE);
                    if (itemTouch.getParent() == null) {
                        if (((PageAppsView) arrPage.get(pageShow)).getEmptyBox() <= 0)
                            return;
                    }
                    arrPage.get(pageShow).addViewDrag(itemTouch);
                } else {
                    // A touched view that has no parent is tracked on the last app page, size − 2,
                    // when the current page has no free box, otherwise on the current page.
                    if (itemTouch != null && itemTouch.getParent() == null)
                        if (((PageAppsView) arrPage.get(pageShow)).getEmptyBox() <= 0) {
                            arrPage.get(arrPage.size() - 2).addViewDrag(itemTouch);
                        } else
                            arrPage.get(pageShow).addViewDrag(itemTouch);
                }
            }
        });
    }

    private void openAppLibrary(ItemApplication item) {
        animOpenApp = ANIM_HIDE;
        openApp(item);
    }

    /**
     * Registers a newly installed app in arrAllApp and the library, then puts it on the last app
     * page if that page has a free box, jumping there while the screen is shown. Otherwise a new
     * page is appended for it. Saving happens only in DEFAULT; in RING it happens when RING ends.
     */
    private void addApp(ItemApplication app) {
        arrAllApp.add(app);
        libraryView.addApp(app);
        PageAppsView p = null;
        // A size above 2 means at least one app page exists, at index size − 2.
        if (arrPage.size() > 2) {
            p = (PageAppsView) arrPage.get(arrPage.size() - 2);
        }
        if (p != null && p.getEmptyBox() > 0) {
            p.addItem(app);
            if (showOn) gotoPage(arrPage.size() - 2);
        } else {
            p = newPageEnd();
            p.addItem(app);
            // After newPageEnd the new page has index size − 2, so this holds when the library was
            // on screen, because its index moved up by one. Example: W, A1, L showing L (2)
            // becomes W, A1, N, L; N is parked on the left, pageShow becomes 3 (the library again)
            // and onSwipeRight slides to N.
            if (pageShow == arrPage.size() - 2) {
                p.setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                pageShow++;
                onSwipeRight();
            } else p.setTranslationX(getResources().getDisplayMetrics().widthPixels);
        }
        if (statusView == StatusView.DEFAULT) {
            MyDatabase.putPageApps(getContext(), arrPage, null);
        }
    }

    /**
     * Clock, battery and calendar widgets open the matching system app, contact widgets handle the
     * tap in their own view, and other widgets do nothing.
     */
    private void clickWidget(ViewWidget v) {
        ItemWidget item = (ItemWidget) v.getApps();
        if (item instanceof ItemWidgetClock || item instanceof ItemWidgetColorClock) {
            ActionUtils.openClockApp(getContext());
        } else if (item instanceof ItemWidgetBattery) {
            ActionUtils.openBattery(getContext());
        } else if (item instanceof ItemWidgetCalendar) {
            ActionUtils.openCalendar(getContext());
        } else if (v instanceof ViewWidgetContact) {
            ((ViewWidgetContact) v).onClick();
        }
    }

    /**
     * Deletes each listed path that exists and ignores failures; onRemoveWidget calls it off the
     * UI thread.
     */
    public static void deleteFiles(ArrayList<String> arrFile) {
        for (String f : arrFile) {
            File fdelete = new File(f);
            if (fdelete.exists()) fdelete.delete();
        }
    }

    /**
     * Applies pageShow after a swipe or cancel: scrolls the wallpaper, updates the dots, animates
     * every page over time ms and shifts each app page's folder backgrounds by that page's offset.
     */
    private void onAction() {
        // The wallpaper moves only on app pages and only with two or more of them; the first to
        // last app page spans the part of imBg wider than the scroller. Example: five pages (three
        // app pages) and 600 px of extra width scroll pages 1, 2 and 3 to 0, 300 and 600.
        if (imBg.getVisibility() == View.VISIBLE && pageShow > 0 && pageShow < arrPage.size() - 1 && arrPage.size() > 3) {
            int w = imBg.getWidth() - scrollBg.getWidth();
            ObjectAnimator.ofInt(scrollBg, "scrollX", (pageShow - 1) * w / (arrPage.size() - 3)).setDuration(time).start();
        }
        viewDotPager.setPageShow(pageShow);
        for (PageView p : arrPage) p.action(pageShow, time);
        for (PageView p : arrPage) {
            if (p instanceof PageAppsView)
                ((PageAppsView) p).changeBgFolder(bmBg, 0, (int) -p.getTranslationX());
        }
    }

    boolean onDragListener(View v, DragEvent event) {
        onDragDrop(event);
        // Returning true keeps this view receiving the rest of the drag's events.
        return true;
    }

    public static String permissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                storage_permissions_33 : storage_permissions;
    }

    private void onDragDrop(DragEvent ev) {
        if (ev.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            dragOn = true;
        } else if (ev.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
            updateLocViewDrag(ev.getX(), ev.getY());
        }
    }

    private void onDropFromFolderToOut() {
        // Only an attached app view is handled: it leaves every folder and its drag ends at the
        // last drop position.
        if (itemTouch != null && itemTouch.getParent() != null && itemTouch.getApps() instanceof ItemApplication) {
            viewAppsBot.removeAppInFolder(((ItemApplication) itemTouch.getApps()).getPkg(), ((ItemApplication) itemTouch.getApps()).getClassName());
            for (PageView p : arrPage)
                if (p instanceof PageAppsView)
                    ((PageAppsView) p).removeAppInFolder((ItemApplication) itemTouch.getApps());
            itemTouch.onEndDrag(xDrag, yDrag);
        }
    }

    private void showMoreLibrary(String category, ArrayList<ItemApplication> arrApp) {
        // Categories with three apps or fewer have no expanded view. The overlay is made once and
        // reused, and the library's pivot is set to its centre so it shrinks to 90 % around its
        // middle while the overlay fades in.
        if (arrApp.size() > 3) {
            if (viewShowLibrary == null) {
                viewShowLibrary = new ViewShowLibrary(getContext());
                viewShowLibrary.setOnShowLibraryResult(onShowLibraryResult);
                libraryView.setPivotX(libraryView.getWidth() / 2f);
                libraryView.setPivotY(libraryView.getHeight() / 2f);
                viewShowLibrary.setAlpha(0f);
            }
            viewShowLibrary.setData(category, arrApp);
            if (rlAll.indexOfChild(viewShowLibrary) == -1)
                rlAll.addView(viewShowLibrary, -1, -1);
            viewShowLibrary.animate().alpha(1).setDuration(300).start();
            libraryView.animate().scaleX(0.9f).scaleY(0.9f).alpha(0).setDuration(300).start();
        }
    }

    public final OnShowLibraryResult onShowLibraryResult = new OnShowLibraryResult() {
        @Override
        public void onClose() {
            // Reverses the showMoreLibrary animation and detaches the overlay when its fade ends.
            libraryView.animate().scaleX(1).scaleY(1).alpha(1).setDuration(300).start();
            viewShowLibrary.animate().alpha(0f).setDuration(300).withEndAction(
                    () -> rlAll.removeView(viewShowLibrary)).start();
        }

        @Override
        public void onOpenApp(ItemApplication app) {
            animOpenApp = ANIM_HIDE;
            openApp(app);
        }
    };

    /**
     * Starts the drag helper, then the item. The drag is tracked by the current page when it holds
     * the view, or by the dock, recognised by the view's hidden label.
     */
    private void startDrag() {
        myDragDrop.onStartDrag();
        itemTouch.startDrag();
        if (arrPage.get(pageShow).indexOfChild(itemTouch) != -1)
            arrPage.get(pageShow).addViewDrag(itemTouch);
        else if (itemTouch.isHideLabel())
            viewAppsBot.addViewDrag(itemTouch);
    }

    public void addApp(String pkg) {
        // Nothing happens when LoadApps finds no app for the package.
        ItemApplication item = LoadApps.findAppForPackage(getContext().getApplicationContext(), pkg);
        if (item != null)
            addApp(item);
    }

    public void addApp(String pkg, String className) {
        ItemApplication item = LoadApps.findAppForPackage(getContext().getApplicationContext(), pkg, className);
        if (item != null)
            addApp(item);
    }

    /**
     * Closes the size and picker screens and places itemWidget; only the listed built-in widget
     * types are placed. On the widget page it goes to that page. On an app page the current page
     * is tried first; if it is not an app page or refuses the widget, a new page is appended,
     * shown and given the widget.
     */
    public void addWidget() {
        viewSizeWidget.hideView(true);
        viewPickWidget.hideView();
        if (itemWidget instanceof ItemWidgetContact)
            ((ItemWidgetContact) itemWidget).subList();
        if (itemWidget instanceof ItemWidgetCalendar || itemWidget instanceof ItemWidgetBattery ||
                itemWidget instanceof ItemWidgetPhoto || itemWidget instanceof ItemWidgetClock ||
                itemWidget instanceof ItemWidgetColorClock || itemWidget instanceof ItemWidgetWeather
                || itemWidget instanceof ItemWidgetContact) {
            if (pageShow == 0) widgetPageView.addWidget(itemWidget);
            else {
                boolean b = true;
                if (arrPage.get(pageShow) instanceof PageAppsView)
                    b = !((PageAppsView) arrPage.get(pageShow)).addWidget(itemWidget);
                if (b) {
                    newPageEnd();
                    gotoPage(arrPage.size() - 2);
                    ((PageAppsView) arrPage.get(arrPage.size() - 2)).addWidget(itemWidget);
                }
            }
        }
    }

    /**
     * Pushes a new icon path and icon status to the master list, the dock, every app page and the
     * library, then saves the whole layout.
     */
    public void changeIcon(int statusIcon, String pkg, String className, String path) {
        for (ItemApplication a : arrAllApp) {
            if (a.getPkg().equals(pkg) && a.getClassName().equals(className)) {
                a.setPathIcon(path);
                a.setAppIconChange(statusIcon);
                break;
            }
        }
        viewAppsBot.changePathIcon(statusIcon, pkg, className, path);
        for (PageView p : arrPage) {
            if (p instanceof PageAppsView) {
                ((PageAppsView) p).changeIcon(statusIcon, pkg, className, path);
            } else if (p instanceof PageLibraryView) {
                ((PageLibraryView) p).changeIcon(statusIcon, pkg, className, path);
            }
        }
        MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
    }

    /**
     * Pushes the new label to the master list, the dock, every app page and the library, then
     * saves the layout.
     */
    public void changeLabel(String pkg, String className, String label) {
        for (ItemApplication a : arrAllApp) {
            if (a.getPkg().equals(pkg) && a.getClassName().equals(className)) {
                a.setLabelChange(label);
                break;
            }
        }
        viewAppsBot.changeLabel(pkg, className, label);
        for (PageView p : arrPage) {
            if (p instanceof PageAppsView) {
                ((PageAppsView) p).changeLabel(pkg, className, label);
            } else if (p instanceof PageLibraryView) {
                ((PageLibraryView) p).changeLabel(pkg, className, label);
            }
        }
        MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
    }

    public void changeLabelColor() {
        for (PageView p : arrPage) {
            if (p instanceof PageAppsView)
                ((PageAppsView) p).changeLabelColor();
            else if (p instanceof PageLibraryView)
                ((PageLibraryView) p).changeLabelColor();
        }
    }

    /**
     * Sets the category on the first matching app and lets the library regroup it; an unknown app
     * changes nothing and nothing is saved.
     */
    public void changeLibrary(String pkg, String className, int category) {
        ItemApplication item = null;
        for (ItemApplication i : arrAllApp) {
            if (i.getPkg().equals(pkg) && i.getClassName().equals(className)) {
                i.setCategory(category);
                item = i;
                break;
            }
        }
        if (item != null) {
            libraryView.changeCategory(item);
            MyDatabase.putAllCategory(getContext(), arrAllApp);
        }
    }

    /**
     * Re-lays out the dock background, the dock and the page dots for the navigation-bar setting.
     * All three are removed and re-added in that order at the index imBgBot held, so they keep
     * their place among the other children; on first use they are appended instead.
     */
    public void changeNavigationBar() {
        int itemBot = indexOfChild(imBgBot);
        if (indexOfChild(viewAppsBot) != -1)
            removeView(viewAppsBot);
        if (indexOfChild(viewDotPager) != -1)
            removeView(viewDotPager);
        if (itemBot != -1)
            removeView(imBgBot);
        boolean show = MyShare.isShowNavi(getContext());
        int[] sizes = MyShare.getSizes(getContext());
        // sizes holds the stored width, height and status height. marBotApp is the space left
        // under the icon grid: height − status − 42.1 % of w − row rows of 24.4 % of w. Example: w
        // 1080, height 2340, status 80 and row 6 give 224. It needs row, so it only makes sense
        // after apps load.
        int marBotApp = (int) (sizes[1] - sizes[2] - 42.1f * w / 100 - row * w * 24.4f / 100);
        int navi = sizes[1] - MyShare.getNaviBar(getContext()) - sizes[2];
        int mar = (int) (2.7f * w / 100);
        int itemDot = 15 * w / 100;
        // With the navigation bar shown, a gap larger than navi is capped at navi, and the dots
        // grow to 25 % of w when the gap was over twice navi. A smaller gap is recomputed with
        // 37.1 % instead of 42.1 %, which leaves 5 % of w more, and the dots shrink to 10 % of w.
        if (show) {
            if (marBotApp > navi) {
                if (marBotApp > navi * 2) {
                    itemDot = 25 * w / 100;
                }
                marBotApp = navi;
            } else {
                marBotApp = (int) (sizes[1] - sizes[2] - 37.1f * w / 100 - row * w * 24.4f / 100);
                itemDot = w / 10;
            }
        }
        // The dock background takes the dock's top and bottom, which is why the dock has a fixed
        // id.
        LayoutParams params = new LayoutParams(-1, -1);
        params.addRule(ALIGN_TOP, viewAppsBot.getId());
        params.addRule(ALIGN_BOTTOM, viewAppsBot.getId());
        if (itemBot != -1) {
            addView(imBgBot, itemBot, params);
            itemBot++;
        } else {
            addView(imBgBot, params);
        }
        // The dock is 24.1 % of w tall at the bottom. Its bottom margin is marBotApp with the bar
        // shown, otherwise the side margin, or 0 when getStylePhone8 is true.
        LayoutParams lpBot = new LayoutParams(-1, (int) (24.1f * w / 100));
        lpBot.addRule(ALIGN_PARENT_BOTTOM);
        if (show) {
            lpBot.setMargins(mar, 0, mar, marBotApp);
        } else if (!MyShare.getStylePhone8(getContext()))
            lpBot.setMargins(mar, 0, mar, mar);
        else
            lpBot.setMargins(mar, 0, mar, 0);
        if (itemBot != -1) {
            addView(viewAppsBot, itemBot, lpBot);
            itemBot++;
        } else {
            addView(viewAppsBot, lpBot);
        }
        // The dots sit directly above the dock, itemDot tall.
        RelativeLayout.LayoutParams lpPager = new LayoutParams(-1, itemDot);
        lpPager.addRule(ABOVE, viewAppsBot.getId());
        if (itemBot != -1) {
            addView(viewDotPager, itemBot, lpPager);
        } else {
            addView(viewDotPager, lpPager);
        }
    }

    /**
     * Badge counts go to every app page and the dock; the library is not updated here.
     */
    public void changeNotification(String pkg, int notify) {
        for (PageView p : arrPage) {
            if (p instanceof PageAppsView) {
                ((PageAppsView) p).changeNotification(pkg, notify);
            }
        }
        viewAppsBot.changeNotification(pkg, notify);
    }

    /**
     * The dock layout depends on the style setting only while the navigation bar is hidden, so
     * only then is it rebuilt.
     */
    public void changePhone8() {
        imBgBot.makeBgBlur(bmBg);
        if (!MyShare.isShowNavi(getContext()))
            changeNavigationBar();
    }

    public void changeSizeApp(float v) {
        viewAppsBot.updateSizeApp(v);
        for (PageView p : arrPage) {
            if (p instanceof PageAppsView)
                ((PageAppsView) p).updateSizeApp(v);
        }
    }

    /**
     * Re-blurs the dock background, then re-themes the folder icons in the dock, every page, the
     * folder overlay and search.
     */
    public void changeTheme() {
        imBgBot.makeBgBlur(bmBg);
        for (BaseView view : viewAppsBot.getArrLauncher()) {
            if ((view instanceof ViewApp) && view.getApps() instanceof ItemFolder)
                ((ViewApp) view).changeTheme(MyShare.getTheme(getContext()));
        }
        for (PageView p : arrPage) p.changeTheme();
        viewShowFolder.changeTheme();
        viewSearch.changeTheme();
    }

    /**
     * Removes an empty app page, keeps pageShow off the library, renumbers all pages, then slides
     * when the removed page was on screen or to the left. Example: W, A1, A2, A3, L showing A3
     * (3); A3 goes, size becomes 4, pageShow drops to 2, is raised to 3 and onSwipeRight animates
     * onto A2. If A1 (1) goes instead, pageShow becomes 0 and onSwipeLeft brings it to index 1.
     */
    public void checkPageEmpty(PageAppsView pageAppsView) {
        if (pageAppsView.isEmpty()) {
            arrPage.remove(pageAppsView);
            removeView(pageAppsView);
            if (pageShow == arrPage.size() - 1) pageShow--;
            viewDotPager.setPage(pageShow, arrPage.size());
            for (int i = 0; i < arrPage.size(); i++)
                arrPage.get(i).setAllPage(i, arrPage.size());
            // A page parked to the right, with a translation above 1, was off screen, so no slide
            // is needed.
            if (pageAppsView.getTranslationX() > 1) return;
            if (pageShow >= arrPage.size() - 2) {
                pageShow++;
                onSwipeRight();
            } else {
                pageShow--;
                onSwipeLeft();
            }
        }
    }

    /**
     * Calendar, battery and colour-clock widgets get a new custom editor on each call; other
     * widgets share one ViewEditWidget, made on first use with its callbacks bound once. Either
     * editor is added to rlAll, hiding the RING buttons, and is told which widget view to edit.
     */
    public void editWidget(ViewWidget v) {
        BaseItem item = v.getApps();
        if (item instanceof ItemWidgetCalendar || item instanceof ItemWidgetBattery || item instanceof ItemWidgetColorClock) {
            if (item instanceof ItemWidgetBattery) {
                viewCustomWidget = new CustomWidgetBattery(getContext());
            } else if (item instanceof ItemWidgetCalendar) {
                viewCustomWidget = new CustomWidgetCalendar(getContext());
            } else {
                viewCustomWidget = new CustomWidgetColorClock(getContext());
            }
            viewCustomWidget.setData(this, vBlur, new CustomWidgetResult() {
                @Override
                public void onPickImage(int id, int gravity) {
                    orgResult.onPickPhotoBg(id, gravity);
                }

                @Override
                public void onEnd() {
                    // On app pages, closing the editor brings back the RING buttons and the item's
                    // ring, or saves in DEFAULT; on the widget page that page saves itself.
                    if (pageShow != 0) {
                        if (statusView == StatusView.RING) {
                            ActionUtils.playAnim(imAddWidget, true);
                            ActionUtils.playAnim(tvDone, true);
                            if (itemTouch != null) itemTouch.onRing();
                        }
                        if (statusView == StatusView.DEFAULT)
                            MyDatabase.putPageApps(getContext(), arrPage, null);
                    } else {
                        widgetPageView.save();
                        if (itemTouch != null && widgetPageView.getStatus() == StatusView.RING)
                            itemTouch.onRing();
                    }
                    itemTouch = null;
                }
            });
            if (rlAll.indexOfChild(viewCustomWidget) == -1) {
                if (statusView == StatusView.RING) {
                    ActionUtils.playAnim(imAddWidget, false);
                    ActionUtils.playAnim(tvDone, false);
                }
                rlAll.addView(viewCustomWidget, -1, -1);
            }
            viewCustomWidget.showView(v);
        } else {
            if (viewEditWidget == null) {
                viewEditWidget = new ViewEditWidget(getContext());
                viewEditWidget.setData(this, vBlur, new OnWidgetSetting() {
                    @Override
                    public void updateAllWidgetWeather() {
                        // The weather refresh reaches every page from an app page, but only the
                        // widget page when that page is shown.
                        if (pageShow != 0) {
                            for (PageView page : arrPage) {
                                page.updateWeatherWidget();
                            }
                        } else {
                            widgetPageView.updateWeatherWidget();
                        }
                    }

                    @Override
                    public void onDownloadAnim(WeatherSetting baseSetting) {
                        viewEditWidget.hideView();
                        ViewOrg.this.baseSetting = baseSetting;
                        orgResult.onDownloadAnim();
                    }

                    @Override
                    public void onEndEdit() {
                        if (pageShow != 0) {
                            if (statusView == StatusView.RING) {
                                ActionUtils.playAnim(imAddWidget, true);
                                ActionUtils.playAnim(tvDone, true);
                                if (itemTouch != null) itemTouch.onRing();
                            }
                            if (statusView == StatusView.DEFAULT)
                                MyDatabase.putPageApps(getContext(), arrPage, null);
                        } else {
                            widgetPageView.save();
                            if (itemTouch != null && widgetPageView.getStatus() == StatusView.RING)
                                itemTouch.onRing();
                        }
                        itemTouch = null;
                    }

                    @Override
                    public void onPickContact(ContactSetting baseSetting) {
                        if (viewPickContact == null) {
                            viewPickContact = new ViewPickContact(getContext());
                        }
                        viewPickContact.showView(ViewOrg.this, baseSetting);
                    }

                    @Override
                    public void onPickCity(ClockSetting baseSetting) {
                        if (viewPickCity == null) {
                            viewPickCity = new ViewPickCity(getContext());
                        }
                        viewPickCity.showView(ViewOrg.this, baseSetting);
                    }

                    @Override
                    public void onPickPhoto(PhotoSetting baseSetting, int type) {
                        // The photo setting waits in baseSetting until photoResult receives the
                        // picked path.
                        ViewOrg.this.baseSetting = baseSetting;
                        orgResult.onPickPhoto(type);
                    }
                });
            }
            if (rlAll.indexOfChild(viewEditWidget) == -1) {
                if (statusView == StatusView.RING) {
                    ActionUtils.playAnim(imAddWidget, false);
                    ActionUtils.playAnim(tvDone, false);
                }
                rlAll.addView(viewEditWidget, -1, -1);
            }
            viewEditWidget.showView(v);
        }
    }

    public ArrayList<ItemApplication> getArrAllApp() {
        return arrAllApp;
    }

    /**
     * Matches on package only, so for a package with several entries the first one wins; null when
     * none matches.
     */
    public Bitmap getIcon(String packageName) {
        for (ItemApplication a : arrAllApp)
            if (a.getPkg().equals(packageName))
                return a.getIcon(getContext());
        return null;
    }

    public OnSwipeTouchListener getOnSwipeTouchListener() {
        return onSwipeTouchListener;
    }

    /**
     * Clamps to the app-page range for callers: the widget page reports 1 and the library size −
     * 2. Example: with five pages, 0 gives 1, 4 gives 3 and 2 stays 2.
     */
    public int getPageShow() {
        if (pageShow == 0) return 1;
        else if (pageShow == arrPage.size() - 1)
            return arrPage.size() - 2;
        else return pageShow;
    }

    public int getPageShowReal() {
        return pageShow;
    }

    public RelativeLayout getRlAll() {
        return rlAll;
    }

    public StatusView getStatusView() {
        return statusView;
    }

    public ViewSearch getViewSearch() {
        return viewSearch;
    }

    /**
     * imBg is GONE when no wallpaper could be shown.
     */
    public boolean getWallpaperNull() {
        return imBg.getVisibility() == View.GONE;
    }

    /**
     * Removes an app from the master list, the dock and all pages, deletes the first app page this
     * leaves empty, then saves.
     */
    public void hideApp(String pkg, String className) {
        for (ItemApplication app : arrAllApp) {
            if (app.getPkg().equals(pkg) && app.getClassName().equals(className)) {
                arrAllApp.remove(app);
                break;
            }
        }
        viewAppsBot.removeAppInView(pkg, className);
        for (PageView p : arrPage) p.hideApp(pkg, className);
        PageAppsView pageView;
        for (PageView v : arrPage) {
            if (v instanceof PageAppsView) {
                pageView = (PageAppsView) v;
                if (pageView.isEmpty()) {
                    // checkPageEmpty changes arrPage, so the loop stops after one removal.
                    checkPageEmpty(pageView);
                    break;
                }
            }
        }
        MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
    }

    /**
     * Unlike onBackPress, which closes only the topmost layer, this closes every open layer in one
     * press. b stays true only if nothing was open, and then the first app page is shown when the
     * screen is on.
     */
    public void homePress() {
        boolean b = true;
        if (viewCustomWidget != null && rlAll.indexOfChild(viewCustomWidget) != -1) {
            viewCustomWidget.hideView();
            b = false;
        }
        if (viewPickCity != null && rlAll.indexOfChild(viewPickCity) != -1) {
            viewPickCity.hideView();
            b = false;
        }
        if (viewPickContact != null && rlAll.indexOfChild(viewPickContact) != -1) {
            viewPickContact.hideView();
            b = false;
        }
        if (viewEditWidget != null && rlAll.indexOfChild(viewEditWidget) != -1) {
            viewEditWidget.hideView();
            b = false;
        }
        if (viewSizeWidget != null && rlAll.indexOfChild(viewSizeWidget) != -1) {
            viewSizeWidget.hideView(false);
            b = false;
        }
        if (rlAll.indexOfChild(viewPickWidget) != -1) {
            viewPickWidget.hideView();
            b = false;
        }
        if (rlAll.indexOfChild(viewSearch) != -1) {
            viewSearch.onCancel();
            b = false;
        }
        // On the library with nothing else to close, it slides back to the last app page.
        if (pageShow == arrPage.size() - 1) {
            if (libraryView.backPress()) b = false;
            if (viewShowLibrary != null && rlAll.indexOfChild(viewShowLibrary) != -1) {
                viewShowLibrary.onCloseApp();
                b = false;
            }
            if (b) {
                onSwipeRight();
                b = false;
            }
        }
        if (rlAll.indexOfChild(viewLongClick) != -1) {
            viewLongClick.onCancel();
            b = false;
        }
        if (indexOfChild(viewShowFolder) != -1) {
            viewShowFolder.onHideFolder();
            b = false;
        }
        if (statusView == StatusView.RING) {
            setStatusView(StatusView.DEFAULT);
            b = false;
        }
        if (b) {
            if (showOn) gotoPage(1);
        }
    }

    public void loadApps(DialogLoad dialogLoad) {
        dialogLoad.show();
        // Apps are read through LoadApps, which calls onLoadAppsCompleteV2 with the installed
        // list; the dialog is shown first.
        LoadApps.readAllApps(this, getContext().getApplicationContext(), this::onLoadAppsCompleteV2);
    }

    public void loadWallpaper() {
        // The wallpaper is read only once the storage permission is granted; a denial shows the
        // bundled default image on both the wallpaper and the dock background.
        Dexter.withActivity((Activity) getContext())
                .withPermission(permissions())
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Below SDK R the system wallpaper drawable is shown at once, and the
                        // blurred copy is built on a worker thread. The handler is bound to the
                        // looper of the thread that creates it and refreshes the dock and folder
                        // backgrounds once bmBg is set. From R on, no wallpaper is shown and the
                        // dock blur gets null.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            Drawable d = WallpaperManager.getInstance(getContext()).peekDrawable();
                            if (d != null) {
                                imBg.setVisibility(View.VISIBLE);
                                imBg.setImageDrawable(d);
                                Handler h = new Handler(msg -> {
                                    imBgBot.makeBgBlur(bmBg);
                                    for (PageView p : arrPage) {
                                        if (p instanceof PageAppsView)
                                            ((PageAppsView) p).changeBgFolder(bmBg, 0, (int) -p.getTranslationX());
                                    }
                                    return true;
                                });
                                new Thread(() -> {
                                    Bitmap b = OtherUtils.drawableToBitmap(getContext(), d);
                                    bmBg = OtherUtils.fastBlur(b, 0.3f, 30);
                                    h.sendEmptyMessage(1);
                                }).start();
                            } else {
                                imBgBot.makeBgBlur(null);
                                imBg.setVisibility(View.GONE);
                            }
                        } else {
                            imBgBot.makeBgBlur(null);
                            imBg.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        imBg.setVisibility(View.VISIBLE);
                        imBg.setImageResource(R.drawable.im_bg_def);
                        imBgBot.setImageRes(R.drawable.im_bg_def);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Goes straight on to the system prompt without showing an explanation.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Moves one page per call and, when the target is not yet reached and the step moved, reposts
     * itself every 200 ms with DUR shortened to 200. For example, going from 1 to 4 takes three
     * steps. DUR returns to 400 once pageShow equals num or a step is refused. Does nothing unless
     * at least one app page exists (size above
     * 2).
     */
    public void gotoPage(int num) {
        if (arrPage.size() > 2) {
            int before = pageShow;
            if (pageShow < num) onSwipeLeft();
            else if (pageShow > num) onSwipeRight();
            if (pageShow != num && pageShow != before) {
                DUR = 200;
                new Handler().postDelayed(() -> gotoPage(num), DUR);
            } else DUR = 400;
        }
    }

    /**
     * Same flow as onLoadAppsCompleteV2 with a simpler first-run layout; loadApps calls V2. On
     * first run, default apps go to the dock, com.google.android packages go into one folder and
     * each other app gets a page of its own. With a saved layout, the pages are restored and the
     * given list is appended after them. The library, dock, blur and corner buttons are then
     * attached.
     */
    public void onLoadAppsComplete(ArrayList<ItemApplication> arrAllApp, ArrayList<ItemApplication> arrAppNew) {
        orgResult.onLoadAppComplete();
        int statusHeight;
        int[] sizes = MyShare.getSizes(getContext());
        // A sizes[0] of 0 means no size was stored yet: the status height is measured as the gap
        // between the content view's top and the visible frame, and the width, height and status
        // height are stored.
        if (sizes[0] == 0) {
            Rect rectangle = new Rect();
            Window window = ((Activity) getContext()).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            statusHeight = Math.abs(window.findViewById(Window.ID_ANDROID_CONTENT).getTop() - rectangle.top);
            sizes[0] = getWidth();
            sizes[1] = getHeight();
            sizes[2] = statusHeight;
            MyShare.putSize(getContext(), sizes);
        } else statusHeight = sizes[2];
        // Rows that fit below the status area plus 44.8 % of w, at 24.4 % of w per row; outside 1
        // to 6 the value becomes 6. Example: w 1080, height 2340 and status 80 give 1776.16 /
        // 263.52, so 6; a height of 2000 gives 5.
        row = (int) ((getHeight() - statusHeight - 44.8f * w / 100) / (24.4 * w / 100));
        if (row > 6 || row <= 0) row = 6;
        int page = MyDatabase.getAllPage(getContext());
        // A page count of −1 means there is no saved layout, so a first-run layout is built.
        if (page == -1) {
            this.arrAllApp = arrAllApp;
            ArrayList<String> arrString = new ArrayList<>();
            String messageApp = CheckUtils.appDefaultMessage(getContext());
            if (messageApp != null && !messageApp.isEmpty()) arrString.add(messageApp);
            String phoneApp = CheckUtils.appDefaultDialer(getContext());
            if (phoneApp != null && !phoneApp.isEmpty()) arrString.add(phoneApp);
            String galleryApp = CheckUtils.appDefaultGallery(getContext());
            if (galleryApp != null && !galleryApp.isEmpty()) arrString.add(galleryApp);
            String webApp = CheckUtils.appDefaultWeb(getContext());
            if (webApp != null && !webApp.isEmpty()) arrString.add(webApp);
            // The camera app is a candidate only when fewer than four defaults were found.
            if (arrString.size() < 4) {
                String cameraApp = CheckUtils.appDefaultCamera(getContext());
                if (cameraApp != null && !cameraApp.isEmpty()) arrString.add(cameraApp);
            }
            ItemFolder folder = new ItemFolder(getContext().getString(R.string.new_folder));
            int countPage = 0;
            for (int i = 0; i < arrAllApp.size(); i++) {
                if (!viewAppsBot.checkFull()) {
                    for (String pkg : arrString) {
                        if (pkg.equals(arrAllApp.get(i).getPkg())) {
                            viewAppsBot.addItem(arrAllApp.get(i));
                            // Removing and then breaking at once keeps the for-each from touching
                            // the changed list.
                            arrString.remove(pkg);
                            break;
                        }
                    }
                }
                if (arrAllApp.get(i).getPkg().contains("com.google.android")) {
                    folder.add(arrAllApp.get(i));
                } else {
                    // Each app outside the folder gets a new page here.
                    PageAppsView p = new PageAppsView(getContext());
                    p.setOnSwipeTouchListener(onSwipeTouchListener);
                    p.setRow(row);
                    p.pauseAndResume(true);
                    p.setItemTouchResult(statusHeight, itemTouchResult);
                    addView(p, -1, -1);
                    arrPage.add(p);
                    countPage++;
                    ((PageAppsView) arrPage.get(arrPage.size() - 1)).addItem(arrAllApp.get(i));
                }
            }
            ((PageAppsView) arrPage.get(1)).addItem(folder);
            MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
        } else {
            // Saved layout: the dock and each saved page are rebuilt from MyDatabase against the
            // installed list, and the apps they hold, loose or in folders, are gathered into the
            // field.
            viewAppsBot.setupApp(MyDatabase.getBot(getContext()), arrAllApp, itemTouchResult);
            for (int i = 0; i < page; i++) {
                PageAppsView p = new PageAppsView(getContext());
                p.setOnSwipeTouchListener(onSwipeTouchListener);
                p.setRow(row);
                p.pauseAndResume(true);
                p.setItemTouchResult(statusHeight, itemTouchResult);
                addView(p, -1, -1);
                p.setupApp(MyDatabase.getPage(getContext(), i), arrAllApp);
                p.setMatrixApp(MyDatabase.getMatrix(getContext(), i));
                arrPage.add(p);
                for (BaseView v : p.getArrLauncher()) {
                    if (v.getApps() instanceof ItemApplication) {
                        this.arrAllApp.add((ItemApplication) v.getApps());
                    } else if (v.getApps() instanceof ItemFolder)
                        this.arrAllApp.addAll(((ItemFolder) v.getApps()).getContents());
                }
            }
            // The given list is then appended after the saved pages: the first app on a fresh
            // page, later ones on the last page while it fits them.
            if (arrAllApp.size() > 0) {
                for (int i = 0; i < arrAllApp.size(); i++) {
                    if (i != 0) {
                        if (!((PageAppsView) arrPage.get(arrPage.size() - 1)).checkEmptyBox(arrAllApp.get(i).getSizeView())) {
                            PageAppsView p = new PageAppsView(getContext());
                            p.setOnSwipeTouchListener(onSwipeTouchListener);
                            p.setRow(row);
                            p.pauseAndResume(true);
                            p.setItemTouchResult(statusHeight, itemTouchResult);
                            addView(p, -1, -1);
                            arrPage.add(p);
                        }
                        ((PageAppsView) arrPage.get(arrPage.size() - 1)).addItem(arrAllApp.get(i));
                    } else {
                        PageAppsView p = new PageAppsView(getContext());
                        p.setOnSwipeTouchListener(onSwipeTouchListener);
                        p.setRow(row);
                        p.pauseAndResume(true);
                        p.setItemTouchResult(statusHeight, itemTouchResult);
                        addView(p, -1, -1);
                        arrPage.add(p);
                        ((PageAppsView) arrPage.get(arrPage.size() - 1)).addItem(arrAllApp.get(i));
                    }
                }
                MyDatabase.putPageApps(getContext(), arrPage, null);
            }
            for (BaseView v : viewAppsBot.getArrLauncher()) {
                if (v.getApps() instanceof ItemApplication) {
                    this.arrAllApp.add((ItemApplication) v.getApps());
                } else if (v.getApps() instanceof ItemFolder) {
                    this.arrAllApp.addAll(((ItemFolder) v.getApps()).getContents());
                }
            }
        }
        // The library is appended last, then every page learns its index, the page count and that
        // page 1 is shown.
        arrPage.add(libraryView);
        for (int i = 0; i < arrPage.size(); i++) {
            if (arrPage.get(i) instanceof PageAppsView)
                ((PageAppsView) arrPage.get(i)).setPageApps(i, arrPage.size(), 1);
            else arrPage.get(i).setPage(statusHeight, i, arrPage.size(), 1);
        }
        libraryView.setAllApp(itemTouchResult, this.arrAllApp);
        for (BaseView appView : viewAppsBot.getArrLauncher()) {
            if (appView.getApps() instanceof ItemApplication) {
                libraryView.updateSuggestApp((ItemApplication) appView.getApps());
            }
        }
        // The dock is placed here with fixed margins; V2 uses changeNavigationBar instead.
        int margin = (int) (w * 2.7f / 100);
        LayoutParams lpBot = new LayoutParams(-1, (int) (24.1f * w / 100));
        lpBot.addRule(ALIGN_PARENT_BOTTOM);
        lpBot.setMargins(margin, 0, margin, margin);
        addView(viewAppsBot, lpBot);

        // Children added after this are drawn above the pages: first the blur, then the add and
        // done buttons at the status-bar height. The widget page and the library go into rlAll.
        pageShow = 1;
        addView(vBlur, -1, -1);
        rlAll.addView(widgetPageView, -1, -1);
        rlAll.addView(libraryView, -1, -1);
        LayoutParams lpAdd = new LayoutParams(3 * w / 20, (int) (6.4f * w / 100));
        lpAdd.setMargins(w / 25, statusHeight, 0, 0);
        addView(imAddWidget, lpAdd);
        LayoutParams lpDone = new LayoutParams(3 * w / 20, (int) (6.4f * w / 100));
        lpDone.addRule(ALIGN_PARENT_END);
        lpDone.setMargins(0, statusHeight, w / 25, 0);
        addView(tvDone, lpDone);
        viewDotPager.setPage(pageShow, arrPage.size());
        myDragDrop.setupView(statusHeight);
        viewSearch.addViewSearch(statusHeight);
        loadWallpaper();
        orgResult.updateNotification();
        widgetPageView.readDatabase();
    }

    /**
     * Builds the home screen once the installed apps are read. On first run the dock takes the
     * default message, dialer, gallery and web apps, plus camera if needed; com.google.android
     * packages go into one folder and the rest fill pages. With a saved layout the pages are
     * restored and the rest of the given list, minus hidden apps, is appended. The library, dock,
     * blur, buttons, dots and search are then attached, and the wallpaper and widget page are
     * loaded.
     */
    public void onLoadAppsCompleteV2(ArrayList<ItemApplication> arrAllApp, ArrayList<ItemApplication> arrAppNew) {
        orgResult.onLoadAppComplete();
        int statusHeight;
        int[] sizes = MyShare.getSizes(getContext());
        if (sizes[0] == 0) {
            Rect rectangle = new Rect();
            Window window = ((Activity) getContext()).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            statusHeight = Math.abs(window.findViewById(Window.ID_ANDROID_CONTENT).getTop() - rectangle.top);
            sizes[0] = getWidth();
            sizes[1] = getHeight();
            sizes[2] = statusHeight;
            MyShare.putSize(getContext(), sizes);
        } else statusHeight = sizes[2];
        row = (int) ((getHeight() - statusHeight - 44.8f * w / 100) / (24.4 * w / 100));
        if (row > 6 || row <= 0) row = 6;
        int page = MyDatabase.getAllPage(getContext());
        if (page == -1) {
            this.arrAllApp = arrAllApp;
            ArrayList<String> arrString = new ArrayList<>();
            String messageApp = CheckUtils.appDefaultMessage(getContext());
            if (messageApp != null && !messageApp.isEmpty()) arrString.add(messageApp);
            String phoneApp = CheckUtils.appDefaultDialer(getContext());
            if (phoneApp != null && !phoneApp.isEmpty()) arrString.add(phoneApp);
            String galleryApp = CheckUtils.appDefaultGallery(getContext());
            if (galleryApp != null && !galleryApp.isEmpty()) arrString.add(galleryApp);
            String webApp = CheckUtils.appDefaultWeb(getContext());
            if (webApp != null && !webApp.isEmpty()) arrString.add(webApp);
            String cameraApp = null;
            if (arrString.size() < 4) {
                cameraApp = CheckUtils.appDefaultCamera(getContext());
                if (cameraApp != null && !cameraApp.isEmpty()) arrString.add(cameraApp);
            }
            ItemFolder folder = new ItemFolder("Google");
            int countPage = 0;
            for (int i = 0; i < arrAllApp.size(); i++) {
                // While the dock has room, default apps go into the dock and are left off the
                // pages; once it is full, every app outside the folder goes to the pages.
                if (!viewAppsBot.checkFull()) {
                    for (String pkg : arrString) {
                        if (pkg.equals(arrAllApp.get(i).getPkg())) {
                            viewAppsBot.addItem(arrAllApp.get(i));
                            arrString.remove(pkg);
                            break;
                        }
                    }
                    if (arrAllApp.get(i).getPkg().contains("com.google.android")) {
                        folder.add(arrAllApp.get(i));
                    } else {
                        if (!(messageApp != null && !messageApp.isEmpty() && arrAllApp.get(i).getPkg().equalsIgnoreCase(messageApp)) &&
                                !(phoneApp != null && !phoneApp.isEmpty() && arrAllApp.get(i).getPkg().equalsIgnoreCase(phoneApp)) &&
                                !(galleryApp != null && !galleryApp.isEmpty() && arrAllApp.get(i).getPkg().equalsIgnoreCase(galleryApp)) &&
                                !(webApp != null && !webApp.isEmpty() && arrAllApp.get(i).getPkg().equalsIgnoreCase(webApp)) &&
                                !(cameraApp != null && !cameraApp.isEmpty() && arrAllApp.get(i).getPkg().equalsIgnoreCase(cameraApp))) {
                            // A new page is opened only when countPage is 0, 3 or a multiple of
                            // 20. Each app goes to the current last entry of arrPage. For example,
                            // apps 0 to 2 fill the first page, 3 to 19 the second, 20 to 39 the
                            // third.
                            if (countPage == 0 || countPage == 3 || (countPage % 20) == 0) {
                                PageAppsView p = new PageAppsView(getContext());
                                p.setOnSwipeTouchListener(onSwipeTouchListener);
                                p.setRow(row);
                                p.pauseAndResume(true);
                                p.setItemTouchResult(statusHeight, itemTouchResult);
                                addView(p, -1, -1);
                                arrPage.add(p);
                            }
                            countPage++;
                            ((PageAppsView) arrPage.get(arrPage.size() - 1)).addItem(arrAllApp.get(i));
                        }
                    }
                } else {
                    // Dock full: the same split between folder and pages, without the default-app
                    // check.
                    if (arrAllApp.get(i).getPkg().contains("com.google.android")) {
                        folder.add(arrAllApp.get(i));
                    } else {
                        if (countPage == 0 || countPage == 3 || (countPage % 20) == 0) {
                            PageAppsView p = new PageAppsView(getContext());
                            p.setOnSwipeTouchListener(onSwipeTouchListener);
                            p.setRow(row);
                            p.pauseAndResume(true);
                            p.setItemTouchResult(statusHeight, itemTouchResult);
                            addView(p, -1, -1);
                            arrPage.add(p);
                        }
                        countPage++;
                        ((PageAppsView) arrPage.get(arrPage.size() - 1)).addItem(arrAllApp.get(i));
                    }
                }
            }
            // The Google folder goes on the first app page, which is made here when every other
            // app went to the dock; with no Google app there is no folder.
            if (folder.getContents().size() > 0) {
                if (arrPage.size() == 1) {
                    PageAppsView p = new PageAppsView(getContext());
                    p.setOnSwipeTouchListener(onSwipeTouchListener);
                    p.setRow(row);
                    p.pauseAndResume(true);
                    p.setItemTouchResult(statusHeight, itemTouchResult);
                    addView(p, -1, -1);
                    arrPage.add(p);
                }
                ((PageAppsView) arrPage.get(1)).addItem(folder);
            }
            MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
        } else {
            // Saved layout exists. The field receives all installed apps (hidden ones are dropped
            // below), while the unqualified arrAllApp below is the parameter, which this method shadows.
            this.arrAllApp.addAll(arrAllApp);
            // setupApp receives the full installed list, before hidden apps are filtered out
            // below.
            viewAppsBot.setupApp(MyDatabase.getBot(getContext()), arrAllApp, itemTouchResult);
            for (int i = 0; i < page; i++) {
                PageAppsView p = new PageAppsView(getContext());
                p.setOnSwipeTouchListener(onSwipeTouchListener);
                p.setRow(row);
                p.pauseAndResume(true);
                p.setItemTouchResult(statusHeight, itemTouchResult);
                addView(p, -1, -1);
                p.setupApp(MyDatabase.getPage(getContext(), i), arrAllApp);
                p.setMatrixApp(MyDatabase.getMatrix(getContext(), i));
                arrPage.add(p);
            }
            // Apps on the saved hide list are dropped from the parameter list and from the field.
            // Each remaining app is appended after the saved pages, opening a new page whenever
            // the last one cannot fit its size.
            if (arrAllApp.size() > 0) {
                ArrayList<ItemHide> arrHide = MyShare.getArrHideApp(getContext());
                if (arrHide != null && arrHide.size() > 0) {
                    Iterator<ItemApplication> it;
                    for (ItemHide item : arrHide) {
                        // Each hide entry removes at most one match from both lists; breaking
                        // right after remove keeps the iterator from advancing over the changed
                        // list.
                        if (arrAllApp.size() == 0) break;
                        it = arrAllApp.iterator();
                        while (it.hasNext()) {
                            ItemApplication app = it.next();
                            if (app.getPkg().equals(item.pkg) && app.getClassName().equals(item.className)) {
                                arrAllApp.remove(app);
                                this.arrAllApp.remove(app);
                                break;
                            }
                        }
                    }
                }
                if (arrAllApp.size() > 0) {
                    for (int i = 0; i < arrAllApp.size(); i++) {
                        if (i != 0) {
                            if (!((PageAppsView) arrPage.get(arrPage.size() - 1)).checkEmptyBox(arrAllApp.get(i).getSizeView())) {
                                PageAppsView p = new PageAppsView(getContext());
                                p.setOnSwipeTouchListener(onSwipeTouchListener);
                                p.setRow(row);
                                p.pauseAndResume(true);
                                p.setItemTouchResult(statusHeight, itemTouchResult);
                                addView(p, -1, -1);
                                arrPage.add(p);
                            }
                            ((PageAppsView) arrPage.get(arrPage.size() - 1)).addItem(arrAllApp.get(i));
                        } else {
                            // The first app opens a fresh page even when the last saved page has
                            // room.
                            PageAppsView p = new PageAppsView(getContext());
                            p.setOnSwipeTouchListener(onSwipeTouchListener);
                            p.setRow(row);
                            p.pauseAndResume(true);
                            p.setItemTouchResult(statusHeight, itemTouchResult);
                            addView(p, -1, -1);
                            arrPage.add(p);
                            ((PageAppsView) arrPage.get(arrPage.size() - 1)).addItem(arrAllApp.get(i));
                        }
                    }
                    // Saved without the dock, which did not change here.
                    MyDatabase.putPageApps(getContext(), arrPage, null);
                }
            }
        }
        arrPage.add(libraryView);
        for (int i = 0; i < arrPage.size(); i++) {
            if (arrPage.get(i) instanceof PageAppsView)
                ((PageAppsView) arrPage.get(i)).setPageApps(i, arrPage.size(), 1);
            else arrPage.get(i).setPage(statusHeight, i, arrPage.size(), 1);
        }
        libraryView.setAllApp(itemTouchResult, this.arrAllApp);
        // The shown apps (hidden ones left out) are handed to the settings screens.
        ((MyApplication) getContext().getApplicationContext()).makeArr(this.arrAllApp);
        for (BaseView appView : viewAppsBot.getArrLauncher()) {
            if (appView.getApps() instanceof ItemApplication) {
                libraryView.updateSuggestApp((ItemApplication) appView.getApps());
            }
        }
        // Uses row, so it must run after row is computed above.
        changeNavigationBar();

        // Page 1, the first app page, is shown first.
        pageShow = 1;
        // Children added from here on are drawn above the pages: the blur, then the corner buttons
        // at the status-bar height, 15 % of w wide and 6.4 % of w tall.
        addView(vBlur, -1, -1);

        rlAll.addView(widgetPageView, -1, -1);
        rlAll.addView(libraryView, -1, -1);
        LayoutParams lpAdd = new LayoutParams(3 * w / 20, (int) (6.4f * w / 100));
        lpAdd.setMargins(w / 25, statusHeight, 0, 0);
        addView(imAddWidget, lpAdd);
        LayoutParams lpDone = new LayoutParams(3 * w / 20, (int) (6.4f * w / 100));
        lpDone.addRule(ALIGN_PARENT_END);
        lpDone.setMargins(0, statusHeight, w / 25, 0);
        addView(tvDone, lpDone);
        viewDotPager.setPage(pageShow, arrPage.size());
        myDragDrop.setupView(statusHeight);
        viewSearch.addViewSearch(statusHeight);
        // The wallpaper load asks for permission; the widget page reads its saved widgets last.
        loadWallpaper();
        orgResult.updateNotification();
        widgetPageView.readDatabase();
    }

    /**
     * Ends any drag. With the folder open, a drag that did not start in it either joins the
     * folder, dropping the page or dock view, or snaps to its drop point. A drag from the folder
     * to the outside first strips the app from all folders. The folder's drag state is reset in
     * every case.
     */
    public void onEndDrop() {
        dragOn = false;
        if (indexOfChild(viewShowFolder) != -1) {
            viewShowFolder.onEndDragDrop();
            if (!startDragInFolder) {
                if (viewShowFolder.isAddToFolder()) {
                    viewAppsBot.removeItem(itemTouch);
                    for (PageView p : arrPage) p.removeViewDrag(itemTouch);
                    itemTouch = null;
                } else if (itemTouch != null) {
                    itemTouch.onEndDrag(xDrag, yDrag);
                    itemTouch = null;
                }
            }
        } else if (startDragInFolder) {
            onDropFromFolderToOut();
            itemTouch = null;
        } else if (itemTouch != null) {
            itemTouch.onEndDrag(xDrag, yDrag);
            itemTouch = null;
        }
        viewShowFolder.setViewDrag(null);
        startDragInFolder = false;
        viewShowFolder.resetViewTouch();
    }

    public void onAddWidgetClick(View v) {
        onPickAddWidget();
    }

    public void onDoneClick(View v) {
        statusView = StatusView.DEFAULT;
        updateStatus();
    }

    /**
     * Saves the pages and the dock; also posted 250 ms after leaving RING and after removeApp.
     */
    public void savePageApps() {
        MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
    }

    public void gotoPremium(int type) {
        orgResult.gotoPremium(type);
    }

    public void renameWidget(BaseView v, String newName) {
        ((ViewWidget) v).rename(newName);
        // Saved now only in DEFAULT; in RING the save happens when RING ends.
        itemTouch = null;
        if (statusView == StatusView.DEFAULT)
            MyDatabase.putPageApps(getContext(), arrPage, null);
    }

    @Override
    public void onTouchUp() {
        // A finger lift resets a contact widget's pressed state. On the widget page the touched
        // view is cleared unless that page rings with a widget editor open, since the editor's end
        // callbacks still use it.
        if (itemTouch != null && itemTouch instanceof ViewWidgetContact) {
            ((ViewWidgetContact) itemTouch).resetPhoneClick();
        }
        if (pageShow == 0 && itemTouch != null) {
            if (widgetPageView.getStatus() == StatusView.DEFAULT) {
                itemTouch = null;
            } else {
                if (viewCustomWidget == null || rlAll.indexOfChild(viewCustomWidget) == -1) {
                    if (viewEditWidget == null || rlAll.indexOfChild(viewEditWidget) == -1)
                        itemTouch = null;
                }
            }
        }
    }

    @Override
    public void onClick() {
        // On the ringing widget page, a tap edits the touched widget.
        if (pageShow == 0 && widgetPageView.getStatus() == StatusView.RING && itemTouch != null) {
            editWidget((ViewWidget) itemTouch);
            return;
        }
        // DEFAULT: taps open apps, folders, the library's expanded category or the widget's
        // action. Folders keep itemTouch for the folder flow; the other cases clear it.
        if (statusView == StatusView.DEFAULT) {
            if (itemTouch == null) return;
            if (itemTouch instanceof ViewApp || itemTouch instanceof ViewAppLibrary) {
                BaseItem item = itemTouch.getApps();
                if (item instanceof ItemApplication) {
                    animOpenApp = ANIM_HIDE;
                    openApp((ItemApplication) item);
                } else if (item instanceof ItemFolder) {
                    showFolder((ViewApp) itemTouch);
                    return;
                }
            } else if (itemTouch instanceof ViewMore) {
                ViewMore v = (ViewMore) itemTouch;
                showMoreLibrary(v.getCategory(), v.getArr());
            } else if (itemTouch instanceof ViewWidget) {
                clickWidget((ViewWidget) itemTouch);
            }
            itemTouch = null;
        } else if (statusView == StatusView.RING) {
            // RING: a tap on empty space ends RING, folders open and widgets go to editing;
            // anything else is ignored.
            if (itemTouch == null) {
                statusView = StatusView.DEFAULT;
                updateStatus();
                return;
            }
            if (itemTouch.getApps() instanceof ItemFolder) {
                showFolder((ViewApp) itemTouch);
            } else if (itemTouch instanceof ViewWidget) {
                editWidget((ViewWidget) itemTouch);
            } else itemTouch = null;
        }
    }

    @Override
    public void onCancel() {
        // A swipe too short to change the page snaps back over a time in proportion to how far it
        // moved. Example: DUR 400, w 1080 and xTran 270 give 100 ms.
        time = (int) Math.abs((xTran * DUR) / w);
        onAction();
        if (rlAll.indexOfChild(viewSearch) != -1) viewSearch.onCancel();
    }

    @Override
    public void onLongClick() {
        // App pages in DEFAULT: a long press on empty space enters RING and on an item shows its
        // menu; on the library only haptics happen. In RING it drags the item, or leaves RING on
        // empty space. Widget page: empty space toggles that page's own ring, and an item is
        // dragged while the page rings or shows its menu otherwise.
        if (pageShow != 0) {
            if (statusView == StatusView.DEFAULT) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                if (pageShow == arrPage.size() - 1) return;
                if (itemTouch == null) {
                    statusView = StatusView.RING;
                    updateStatus();
                } else showLongApp(itemTouch, vBlur);
            } else if (statusView == StatusView.RING) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                if (itemTouch != null) startDrag();
                else {
                    statusView = StatusView.DEFAULT;
                    updateStatus();
                }
            }
        } else {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            if (itemTouch == null) {
                if (widgetPageView.getStatus() == StatusView.RING) widgetPageView.onCancelRing();
                else widgetPageView.onRing();
            } else {
                if (widgetPageView.getStatus() != StatusView.DEFAULT)
                    widgetPageView.startDrag(((ViewWidget) itemTouch));
                else showLongApp(itemTouch, vBlur);
            }
        }
    }

    @Override
    public void onMoveHorizontal(float x) {
        // A ringing widget page blocks paging, and any move cancels the touched item. In RING the
        // finger cannot pull left past the last app page or right past page 1.
        if (pageShow == 0 && widgetPageView.getStatus() == StatusView.RING) return;
        if (itemTouch != null) {
            if (itemTouch instanceof ViewWidgetContact)
                ((ViewWidgetContact) itemTouch).resetPhoneClick();
            itemTouch = null;
        }
        if (libraryView.checkSearchShow()) return;
        if (statusView == StatusView.RING) {
            if (pageShow == arrPage.size() - 2 && x < 0) return;
            else if (pageShow == 1 && x > 0) return;
        }
        // The wallpaper follows the finger between the positions onAction sets. Example: 600 px
        // extra width, five pages, on page 2 (base 300), a scroller 1080 wide and x −540 give 300
        // − 600·(−540)/2/1080 = 450, halfway to page 3's 600.
        if (imBg.getVisibility() == View.VISIBLE && pageShow > 0 && pageShow < arrPage.size() - 1 && arrPage.size() > 3) {
            int w = imBg.getWidth() - scrollBg.getWidth();
            scrollBg.scrollTo((int) ((pageShow - 1) * w / (arrPage.size() - 3) - (imBg.getWidth() - scrollBg.getWidth()) * x / (arrPage.size() - 3) / scrollBg.getWidth()), 0);
        }
        // Kept so that onCancel or the next swipe can time the rest of the slide.
        xTran = x;
        for (PageView p : arrPage) {
            p.onMovePage(x, pageShow);
            if (p instanceof PageAppsView)
                ((PageAppsView) p).changeBgFolder(bmBg, p.getTranslationX(), 0);
        }
    }

    @Override
    public void onMoveVertical(float y) {
        // Vertical moves do nothing on the widget page; on app pages in DEFAULT they pull the
        // search panel down by the moved amount.
        if (pageShow == 0) return;
        if (itemTouch != null) {
            if (itemTouch instanceof ViewWidgetContact)
                ((ViewWidgetContact) itemTouch).resetPhoneClick();
            itemTouch = null;
        }
        if (libraryView.checkSearchShow()) return;
        if (statusView == StatusView.DEFAULT && pageShow != 0 && pageShow != arrPage.size() - 1) {
            showSearchLayout();
            if (vBlur.getVisibility() == View.GONE) vBlur.setVisibility(View.VISIBLE);
            viewSearch.onMove(y);
        }
    }

    public void onPickAddWidget() {
        if (viewPickWidget == null) {
            viewPickWidget = new ViewPickWidget(getContext());
        }
        // The picker is made once and handed to orgResult each time.
        orgResult.requestWidget(viewPickWidget);
    }

    public void onPickPhoto(int type) {
        orgResult.onPickPhoto(type);
    }

    public void onRemoveApp(ItemApplication app) {
        // Flags the removal, so the pause caused by the uninstall request keeps the folder and the
        // RING state; the next resume clears the flag.
        isRemoveApp = true;
        ActionUtils.removeApp(getContext(), app);
    }

    public void onRemoveFolder(BaseView baseView) {
        (new DialogNotification(getContext(), getContext().getString(R.string.remove) + " \"" + baseView.getApps().getLabel() + "\"?", getContext().getString(R.string.content_remove_folder), getContext().getString(R.string.remove_from_home), new DialogResult() {
            @Override
            public void onAction() {
                // The folder's apps go to the last app page if its free boxes hold them all, else
                // to a new page, moving on to further new pages whenever one fills. Example: five
                // apps and three free boxes start a new page. The folder view is then removed and
                // empty pages pruned.
                if (baseView.getApps() instanceof ItemFolder) {
                    ArrayList<ItemApplication> contents = ((ItemFolder) baseView.getApps()).getContents();
                    PageAppsView pageView;
                    if (((PageAppsView) arrPage.get(arrPage.size() - 2)).getEmptyBox() >= contents.size())
                        pageView = (PageAppsView) arrPage.get(arrPage.size() - 2);
                    else pageView = newPageEnd();
                    for (ItemApplication app : contents) {
                        if (pageView.getEmptyBox() == 0) pageView = newPageEnd();
                        pageView.addItem(app);
                    }
                    for (PageView p : arrPage) p.removeViewDrag(baseView);
                    viewAppsBot.removeItem(baseView);
                    removeAllPageEmpty();
                    if (statusView == StatusView.DEFAULT)
                        MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
                }
            }

            @Override
            public void onCancel() {
            }
        })).show();
    }

    public void onRemoveWidget(BaseItem baseItem) {
        (new DialogRemoveWidget(getContext(), getContext().getString(R.string.remove) + " \"" + baseItem.getLabel() + "\"?", getContext().getString(R.string.content_remove_widget), getContext().getString(R.string.remove), new DialogResult() {
            @Override
            public void onAction() {
                if (baseItem instanceof ItemWidget) {
                    // On app pages the widget is removed by id from each page in order until one
                    // becomes empty; that page is deleted and the loop stops, because arrPage
                    // changed.
                    if (pageShow != 0) {
                        for (PageView p : arrPage) {
                            if (p instanceof PageAppsView) {
                                p.pauseAndResume(true);
                                PageAppsView pageView = (PageAppsView) p;
                                pageView.removeWidget(((ItemWidget) baseItem).getId());
                                if (pageView.isEmpty()) {
                                    checkPageEmpty(pageView);
                                    break;
                                }
                            }
                        }
                        if (statusView == StatusView.DEFAULT)
                            MyDatabase.putPageApps(getContext(), arrPage, null);
                    } else {
                        widgetPageView.removeWidget((ItemWidget) baseItem);
                    }
                    // Photo widgets also lose their stored files, and system widgets have their id
                    // released through orgResult.
                    if (baseItem instanceof ItemWidgetPhoto) {
                        // delete the widget's photo files off the UI thread
                        ArrayList<String> arrPhoto = new ArrayList<>(((ItemWidgetPhoto) baseItem).getArrPhoto());
                        new Thread(() -> deleteFiles(arrPhoto)).start();
                    } else if (baseItem instanceof ItemWidgetSystem) {
                        orgResult.removeWidgetSystem((int) ((ItemWidgetSystem) baseItem).getId());
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        })).show();
    }

    @Override
    public void onSwipeBottom() {
        // Search opens only on app pages in DEFAULT, and the swipe starts the panel from the
        // current page.
        if (statusView == StatusView.DEFAULT && pageShow != 0 && pageShow != arrPage.size() - 1) {
            showSearchLayout();
            if (vBlur.getVisibility() == View.GONE) vBlur.setVisibility(View.VISIBLE);
            viewSearch.swipeDown(pageShow);
        }
    }

    @Override
    public void onSwipeLeft() {
        // Blocked while the widget page rings, while the library's search is open, and in RING on
        // the last app page, so RING never slides onto the library.
        if (pageShow == 0 && widgetPageView.getStatus() == StatusView.RING)
            return;
        if (libraryView.checkSearchShow()) return;
        if (statusView == StatusView.RING && pageShow == arrPage.size() - 2)
            return;
        // Only the distance left is animated. Example: DUR 400, w 1080 and xTran 270 give 300 ms;
        // with xTran 0 the slide takes the full DUR.
        time = (int) Math.abs((DUR * (w - Math.abs(xTran))) / w);
        if (pageShow < arrPage.size() - 1)
            pageShow++;
        onAction();
    }

    @Override
    public void onSwipeRight() {
        if (libraryView.checkSearchShow()) return;
        // In RING page 1 is the leftmost page that can be reached, so the widget page is not
        // entered.
        if (statusView == StatusView.RING && pageShow == 1)
            return;
        time = (int) Math.abs((DUR * (w - Math.abs(xTran))) / w);
        if (pageShow > 0)
            pageShow--;
        onAction();
    }

    @Override
    public void onSwipeUp() {
        // Swiping up closes an open search panel on app pages in DEFAULT.
        if (statusView == StatusView.DEFAULT && pageShow != 0 && pageShow != arrPage.size() - 1) {
            if (rlAll.indexOfChild(viewSearch) != -1) {
                viewSearch.onCancel();
            }
        }
    }

    /**
     * Closes only the topmost layer per press, in this order: custom editor, city picker, contact
     * picker, widget editor, size screen, widget picker, search, library layers, long-press menu,
     * folder, then RING.
     */
    public void onBackPress() {
        if (viewCustomWidget != null && rlAll.indexOfChild(viewCustomWidget) != -1) {
            viewCustomWidget.hideView();
        } else if (viewPickCity != null && rlAll.indexOfChild(viewPickCity) != -1) {
            viewPickCity.hideView();
        } else if (viewPickContact != null && rlAll.indexOfChild(viewPickContact) != -1) {
            viewPickContact.hideView();
        } else if (viewEditWidget != null && rlAll.indexOfChild(viewEditWidget) != -1) {
            viewEditWidget.hideView();
        } else if (viewSizeWidget != null && rlAll.indexOfChild(viewSizeWidget) != -1) {
            viewSizeWidget.hideView(false);
        } else if (rlAll.indexOfChild(viewPickWidget) != -1) {
            viewPickWidget.hideView();
        } else if (rlAll.indexOfChild(viewSearch) != -1) {
            viewSearch.onCancel();
        } else if (pageShow == arrPage.size() - 1 && arrPage.size() > 2) {
            if (libraryView.backPress()) return;
            if (viewShowLibrary != null && rlAll.indexOfChild(viewShowLibrary) != -1) {
                viewShowLibrary.onCloseApp();
                return;
            }
            onSwipeRight();
        } else if (rlAll.indexOfChild(viewLongClick) != -1) {
            viewLongClick.onCancel();
        } else if (indexOfChild(viewShowFolder) != -1) {
            viewShowFolder.onHideFolder();
        } else if (statusView == StatusView.RING) {
            setStatusView(StatusView.DEFAULT);
        }
    }

    /**
     * Launches appOpen, which openApp(ItemApplication) stores, and counts the launch for library
     * suggestions. A pending ANIM_HIDE plays the hide animation on the current page and the dock
     * and becomes ANIM_SHOW, which the next resume turns into the show animation.
     */
    public void openApp() {
        if (appOpen != null) {
            ActionUtils.openApp(this, appOpen);
            libraryView.updateSuggestApp(appOpen);
            if (animOpenApp == ANIM_HIDE) {
                animOpenApp = ANIM_SHOW;
                arrPage.get(pageShow).animationHide(imBg);
                viewAppsBot.animationHide();
            }
        }
        if (itemTouch != null) {
            itemTouch = null;
        }
    }

    /**
     * A locked app is not opened here: the host is asked for a password, and appOpen stays set for
     * the no-argument overload.
     */
    public void openApp(ItemApplication app) {
        appOpen = app;
        if (!MyShare.isLock(getContext(), app)) {
            openApp();
        } else {
            orgResult.requestPassApp();
        }
    }

    /**
     * b is true when the screen comes back and false when it leaves. Leaving closes the folder and
     * ends RING unless an uninstall is in progress. Coming back clears that flag and finishes the
     * pending animation: the open-app show animation with every other page reset, or the unlock
     * animation after screen-off. Exceptions are swallowed.
     */
    public void pauseAndResume(boolean b) {
        try {
            if (!b && !isRemoveApp && indexOfChild(viewShowFolder) != -1) {
                viewShowFolder.onHideFolder();
            }
            showOn = b;
            viewAppsBot.screenOnOff(b);
            for (PageView p : arrPage) p.pauseAndResume(b);
            if (!b) {
                if (!isRemoveApp && statusView == StatusView.RING) {
                    statusView = StatusView.DEFAULT;
                    updateStatus();
                }
            }
            if (b) {
                isRemoveApp = false;
                if (animOpenApp == ANIM_SHOW) {
                    animOpenApp = ANIM_DEFAULT;
                    arrPage.get(pageShow).animationShow(imBg);
                    viewAppsBot.animationShow();
                    for (int i = 0; i < arrPage.size(); i++) {
                        if (i != pageShow)
                            arrPage.get(i).gotoDefault();
                    }
                } else if (animOpenApp == ANIM_SCREEN_OFF) {
                    animOpenApp = ANIM_DEFAULT;
                    startAnimLockEnd();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A picked photo goes to a waiting photo setting first, then to an open custom editor, and
     * otherwise to viewSizeWidget as a SettingPhoto.
     */
    public void photoResult(String path) {
        if (baseSetting != null && baseSetting instanceof PhotoSetting) {
            ((PhotoSetting) baseSetting).addPhoto(path);
            baseSetting = null;
        } else if (viewCustomWidget != null && rlAll.indexOfChild(viewCustomWidget) != -1) {
            viewCustomWidget.pickImageResult(path);
        } else if ((SettingPhoto) viewSizeWidget != null) {
            ((SettingPhoto) viewSizeWidget).addPhoto(path);
        }
    }

    public void removeAllNotification() {
        for (PageView p : arrPage) {
            if (p instanceof PageAppsView) {
                ((PageAppsView) p).removeNotification();
            }
        }
        viewAppsBot.removeNotification();
    }

    /**
     * checkPageEmpty changes arrPage during the scan, so after each removal the loop stops and the
     * scan starts again; it ends when a full pass finds no empty app page.
     */
    public void removeAllPageEmpty() {
        for (PageView p : arrPage) {
            if (p instanceof PageAppsView) {
                PageAppsView pageView = (PageAppsView) p;
                if (pageView.isEmpty()) {
                    checkPageEmpty(pageView);
                    removeAllPageEmpty();
                    break;
                }
            }
        }
    }

    /**
     * Matches by package only and removes every view of it. Pruning the first emptied page, and
     * the save 250 ms later, happen only in DEFAULT.
     */
    public void removeApp(String pkg) {
        for (ItemApplication app : arrAllApp) {
            if (app.getPkg().equals(pkg)) {
                arrAllApp.remove(app);
                break;
            }
        }
        viewAppsBot.removeAppInView(pkg, null);
        for (PageView p : arrPage) {
            p.removeApp(pkg);
        }
        if (indexOfChild(viewShowFolder) != -1) viewShowFolder.removeApp();
        if (statusView == StatusView.DEFAULT) {
            PageAppsView pageView;
            for (PageView v : arrPage) {
                if (v instanceof PageAppsView) {
                    pageView = (PageAppsView) v;
                    if (pageView.isEmpty()) {
                        checkPageEmpty(pageView);
                        break;
                    }
                }
            }
            new Handler().postDelayed(this::savePageApps, 250);
        }
    }

    /**
     * The layout part runs only when at least one app page exists, that is when the size is not 2.
     * One layer is closed, the widget page is restored, and the view leaves the widget page or the
     * library for the nearest app page before the screen-off animation. ANIM_SCREEN_OFF makes the
     * next resume play startAnimLockEnd.
     */
    public void screenTurnOff() {
        try {
            viewAppsBot.animScreenOff();
            screenIsOn = false;
            animOpenApp = ANIM_SCREEN_OFF;
            if (arrPage.size() != 2) {
                onBackPress();
                if (widgetPageView.getVisibility() == GONE) {
                    widgetPageView.setVisibility(VISIBLE);
                    widgetPageView.setAlpha(1);
                }
                if (pageShow == 0) {
                    onSwipeLeft();
                } else if (pageShow == arrPage.size() - 1) {
                    if (libraryView.checkSearchShow())
                        libraryView.goneLayoutSearch();
                    onSwipeRight();
                }
                arrPage.get(pageShow).animationScreenOff();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void screenTurnOn() {
        screenIsOn = true;
        // A weather refresh is needed when any app page or the widget page holds a weather widget
        // or a colour clock of style 7; each search stops at the first hit.
        boolean isContainWeather = false;
        for (PageView p : arrPage) {
            p.screenTurnOn();
            if (!isContainWeather && p instanceof PageAppsView) {
                for (BaseView v : ((PageAppsView) p).getArrLauncher()) {
                    if (v.getApps() instanceof ItemWidgetWeather) {
                        isContainWeather = true;
                        break;
                    } else if (v.getApps() instanceof ItemWidgetColorClock) {
                        if (((ItemWidgetColorClock) v.getApps()).getStyle() == 7) {
                            isContainWeather = true;
                            break;
                        }
                    }
                }
            } else if (!isContainWeather && p instanceof PageWidgetView) {
                for (BaseView v : ((PageWidgetView) p).getArrWidget()) {
                    if (v.getApps() instanceof ItemWidgetWeather) {
                        isContainWeather = true;
                        break;
                    } else if (v.getApps() instanceof ItemWidgetColorClock) {
                        if (((ItemWidgetColorClock) v.getApps()).getStyle() == 7) {
                            isContainWeather = true;
                            break;
                        }
                    }
                }
            }
        }
        if (isContainWeather) {
            long timeCheck = MyShare.getTimeUpdateWeather(getContext());
            // Refreshes when the last update is at least 7,200,000 ms (two hours) away in either
            // direction. A new location is stored and used; if getting the location fails, the
            // stored one is used.
            if (Math.abs(timeCheck - System.currentTimeMillis()) >= 7200000L) {
                OtherUtils.getLocation(getContext(), new LocationResult() {
                    @Override
                    public void onResult(String[] loc) {
                        if (loc != null) {
                            String address = OtherUtils.getAddress(getContext(), loc[0], loc[1]);
                            MyShare.putLoc(getContext(), loc[0], loc[1]);
                            GetWeather.getWeather(getContext(), loc[0], loc[1], address, null);
                        }
                    }

                    @Override
                    public void onShowError() {
                        String[] loc = MyShare.getLoc(getContext());
                        String address = OtherUtils.getAddress(getContext(), loc[0], loc[1]);
                        GetWeather.getWeather(getContext(), loc[0], loc[1], address, null);
                    }
                });
            }
        }
    }

    public void setOrgResult(OrgResult orgResult) {
        this.orgResult = orgResult;
    }

    public void setRlAll(RelativeLayout rlAll) {
        this.rlAll = rlAll;
    }

    public void setStatusView(StatusView statusView) {
        // RING cannot be entered while the screen is off.
        this.statusView = !screenIsOn ? StatusView.DEFAULT : statusView;
        updateStatus();
    }

    public void showDialogAds() {
        (new DialogUpdateWidget(getContext(), 2, this::gotoPremium)).show();
    }

    /**
     * The folder overlay is inserted at the child index myDragDrop gives, and the RING buttons
     * hide while the folder is open.
     */
    public void showFolder(ViewApp viewApp) {
        if (indexOfChild(viewShowFolder) == -1) {
            addView(viewShowFolder, myDragDrop.getIndexViewStart(), new LayoutParams(-1, -1));
        }
        viewShowFolder.setFolder(viewApp, statusView, vBlur, getHeight());
        if (statusView == StatusView.RING) {
            ActionUtils.playAnim(imAddWidget, false);
            ActionUtils.playAnim(tvDone, false);
        }
    }

    /**
     * vBlur may be null, as the folder's long press passes it. On the widget page that page fades
     * out, and ViewLongClick's onStartEnd fades it back.
     */
    public void showLongApp(BaseView baseView, MyViewBlur vBlur) {
        if (pageShow == 0) {
            widgetPageView.animate().alpha(0).setDuration(300).withEndAction(() -> widgetPageView.setVisibility(GONE)).start();
        }
        if (rlAll.indexOfChild(viewLongClick) == -1)
            rlAll.addView(viewLongClick, -1, -1);
        viewLongClick.onSetData(getHeight(), baseView, vBlur, pageShow);
    }

    /**
     * Search is added to rlAll once, filled with the library's views.
     */
    public void showSearchLayout() {
        if (rlAll.indexOfChild(viewSearch) == -1) {
            viewSearch.setData(libraryView.getArrLibraryView());
            rlAll.addView(viewSearch, -1, -1);
        }
    }

    /**
     * Appends an empty app page just before the library in arrPage and just below the dock in
     * child order, parked one screen width to the right. Example: W, A1, L becomes W, A1, N, L
     * with N at index 2; every page and the dots then learn the new count.
     */
    public PageAppsView newPageEnd() {
        PageAppsView p = new PageAppsView(getContext());
        p.setOnSwipeTouchListener(onSwipeTouchListener);
        p.setRow(row);
        p.pauseAndResume(true);
        p.setItemTouchResult(libraryView.getMarTop(), itemTouchResult);
        // Inserting at the dock's index keeps the dock drawn above the new page.
        addView(p, indexOfChild(viewAppsBot), new LayoutParams(-1, -1));
        p.setTranslationX(getResources().getDisplayMetrics().widthPixels);
        libraryView.upPage();
        arrPage.add(arrPage.size() - 1, p);
        p.setPageApps(arrPage.size() - 2, arrPage.size(), pageShow);
        for (PageView v : arrPage) v.setAllPage(arrPage.size());
        viewDotPager.setPage(pageShow, arrPage.size());
        return p;
    }

    public void showSettingWidget(BaseSettingWidget settingWidget, View customImage, boolean pickImage) {
        // The size screen is remembered so that back, home and photoResult can reach it.
        viewSizeWidget = settingWidget;
        viewSizeWidget.showView(this, customImage, pickImage, onWidgetPiker);
    }

    public void startAnimLockEnd() {
        viewAppsBot.animScreenOn();
        arrPage.get(pageShow).animationScreenOn();
    }

    public final OnWidgetPiker onWidgetPiker = new OnWidgetPiker() {
        @Override
        public void onWidgetResult(ItemWidget widget) {
            // Built-in widgets are placed at once by addWidget.
            itemWidget = widget;
            addWidget();
        }

        @Override
        public void onWidgetSystemResult(ItemWidget widget, AppWidgetProviderInfo info) {
            // System widgets need an id first: the widget waits in itemWidgetSystem while the host
            // binds it, then widgetSystemAdd places it.
            viewSizeWidget.hideView(true);
            viewPickWidget.hideView();
            itemWidgetSystem = (ItemWidgetSystem) widget;
            orgResult.onRequestWidgetSystem(info);
        }
    };

    /**
     * Swaps the stale entry, found by package, for the fresh one, then updates the library, the
     * first app page that reports the app (pages 1 to size − 2) and the dock, and saves in
     * DEFAULT.
     */
    public void updateApp(String pkg) {
        ItemApplication item = LoadApps.findAppForPackage(getContext().getApplicationContext(), pkg);
        if (item != null) {
            for (ItemApplication i : arrAllApp) {
                if (i.getPkg().equals(item.getPkg())) {
                    arrAllApp.remove(i);
                    arrAllApp.add(item);
                    break;
                }
            }
            libraryView.updateApp(item);
            for (int i = 1; i < arrPage.size() - 1; i++) {
                if (arrPage.get(i) instanceof PageAppsView)
                    if (((PageAppsView) arrPage.get(i)).onUpdateApp(item))
                        break;
            }
            viewAppsBot.updateApp(item);
            if (statusView == StatusView.DEFAULT)
                MyDatabase.putPageApps(getContext(), arrPage, viewAppsBot);
        }
    }

    /**
     * Stores the drag point for onEndDrop and forwards it to an open folder.
     */
    public void updateLocViewDrag(float x, float y) {
        xDrag = x;
        yDrag = y;
        if (indexOfChild(viewShowFolder) != -1)
            viewShowFolder.onDragMove(xDrag, yDrag);
    }

    /**
     * DEFAULT hides the buttons and the system navigation, prunes empty pages and saves 250 ms
     * later. RING shows the buttons unless a folder covers them and appends one empty page on
     * every call. The dock and all pages then get the new state.
     */
    public void updateStatus() {
        if (statusView == StatusView.DEFAULT) {
            ActionUtils.playAnim(imAddWidget, false);
            ActionUtils.playAnim(tvDone, false);
            ActionUtils.hideNavigation((Activity) getContext());
            removeAllPageEmpty();
            new Handler().postDelayed(this::savePageApps, 250);
        } else if (statusView == StatusView.RING) {
            if (indexOfChild(viewShowFolder) == -1) {
                ActionUtils.playAnim(imAddWidget, true);
                ActionUtils.playAnim(tvDone, true);
            }
            newPageEnd();
        }
        viewAppsBot.setStatus(statusView);
        for (PageView p : arrPage) p.setStatus(statusView);
    }

    /**
     * Each page updates its clocks; with auto theme on, the theme switches when the computed dark
     * flag differs from the stored one.
     */
    public void updateTime() {
        for (PageView pageView : arrPage) {
            pageView.updateTime();
        }
        if (MyShare.getAutoTheme(getContext())) {
            boolean dark = OtherUtils.getThemeAuto();
            if (dark != MyShare.getTheme(getContext())) {
                MyShare.putTheme(getContext(), dark);
                changeTheme();
            }
        }
    }

    /**
     * Places the waiting system widget, now carrying its id, as addWidget does: on the widget
     * page, else on the current app page, else on a new page. The pending field is cleared
     * afterwards.
     */
    public void widgetSystemAdd(int widgetId) {
        itemWidgetSystem.setId(widgetId);
        if (pageShow == 0) {
            widgetPageView.addWidget(itemWidgetSystem);
            itemWidgetSystem = null;
        } else {
            boolean b = true;
            if (arrPage.get(pageShow) instanceof PageAppsView)
                b = !((PageAppsView) arrPage.get(pageShow)).addWidget(itemWidgetSystem);
            if (b) {
                newPageEnd();
                gotoPage(arrPage.size() - 2);
                ((PageAppsView) arrPage.get(arrPage.size() - 2)).addWidget(itemWidgetSystem);
            }
            itemWidgetSystem = null;
        }
    }
}
