/*
 * Lays out and manages a dock row of at most four icon views, kept in arrLauncher in display order
 * and added as square children 21.3% of the screen width wide. Items arrive through setupApp or
 * addItem and are wrapped in clock, calendar or plain ViewApp views, and each insertion or removal
 * calls sortView to recompute horizontal positions. Taps, long presses and drag events go to the
 * BottomResult given to setResult, which must be set before any of them happen. During a drag
 * started with addViewDrag, location events reorder arrLauncher live; otherwise the pointer
 * position is reported outward in window coordinates. The update methods find icons by package and
 * activity name, looking inside folders too.
 */
package com.dortanix.widget.view.bottom;

import android.content.Context;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.dortanix.widget.database.MyDatabase;
import com.dortanix.widget.database.item.ItemDataSave;
import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.itemapp.ItemFolder;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.utils.anim.PathInterpolatorCompat;
import com.dortanix.widget.view.StatusView;
import com.dortanix.widget.view.page.app.BaseView;
import com.dortanix.widget.view.page.app.ItemTouchResult;
import com.dortanix.widget.view.page.app.ViewApp;
import com.dortanix.widget.view.page.app.ViewAppCalendar;
import com.dortanix.widget.view.page.app.ViewAppClock;

import java.util.ArrayList;

public class ViewAppsBot extends RelativeLayout implements View.OnClickListener{
    /**
     * Display order of the dock icons; index i is the slot sortView places at position i. addItem
     * and removeItem keep it in step with the child views, and addItem(BaseItem) caps it at four.
     */
    public final ArrayList<BaseView> arrLauncher = new ArrayList<>();
    /**
     * Icon being dragged within the dock; addViewDrag sets it and ACTION_DRAG_ENDED clears it.
     * While it is non-null, drag location events reorder icons instead of being reported outward.
     */
    public BaseView viewDrag;
    public ItemTouchResult itemTouchResult;
    public BottomResult bottomResult;

    public ViewAppsBot(Context context) {
        super(context);
        setOnDragListener((v ,event) -> handleDragEvent(v ,event));
    }

    private boolean handleDragEvent(View v, DragEvent event) {
        onDragStatus(event);
        // Returning true keeps this view registered for the rest of the drag, because Android only
        // delivers later drag events to views that accept ACTION_DRAG_STARTED.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch on the dock background so it does not reach views beneath it.
        return true;
    }


    public void setupApp(ArrayList<ItemDataSave> listSave, ArrayList<ItemApplication> listApp, ItemTouchResult itemTouchResult) {
        this.itemTouchResult = itemTouchResult;
        if (listSave != null) {
            for (ItemDataSave itemDataSave : listSave) {
                if (itemDataSave != null) {
                    BaseItem baseItem;
                    // Each entry holds either app or folder data. Entries with neither, or whose
                    // data cannot be matched against listApp so that decoding returns null, are
                    // skipped and the loop goes on.
                    if (itemDataSave.itemDataApp != null) {
                        baseItem = MyDatabase.decodeApp(itemDataSave.itemDataApp, listApp);
                        if (baseItem == null) {
                            continue;
                        }
                    } else if (itemDataSave.itemDataFolder != null) {
                        baseItem = MyDatabase.decodeFolder(itemDataSave.itemDataFolder, listApp);
                        if (baseItem == null) {
                            continue;
                        }
                    } else {
                        continue;
                    }
                    // Goes through addItem, which ignores items once four are present, so any
                    // saved entries past the fourth are dropped.
                    addItem(baseItem);
                }
            }
        }
    }

    /**
     * Replaces the matching app's view instead of updating it in place, because the new icon type
     * may need a different view class from makeViewApp. Folders met before the match only have
     * their composite icon redrawn.
     */
    public void changePathIcon(int icon, String pkg, String className, String pathIcon) {
        for (BaseView view : arrLauncher) {
            if (view.getApps() instanceof ItemApplication) {
                ItemApplication item = (ItemApplication) view.getApps();
                if (item.getPkg().equals(pkg) && item.getClassName().equals(className)) {
                    item.setPathIcon(pathIcon);
                    item.setAppIconChange(icon);
                    // Remembers the slot so the replacement view lands where the old one was.
                    int index = arrLauncher.indexOf(view);
                    arrLauncher.remove(view);
                    removeView(view);
                    addItem(makeViewApp(item), index, false);
                    // Returns at once because arrLauncher was just modified; continuing the
                    // for-each would throw ConcurrentModificationException.
                    return;
                }
            } else if (view.getApps() instanceof ItemFolder) {
                ItemFolder folder = (ItemFolder) view.getApps();
                if (folder.changePathIcon(icon, pkg, className, pathIcon)) {
                    ((ViewApp) view).makeIconFolder();
                }
            }
        }
    }

    /**
     * Chooses the view class from getAppIconChange: 1 gives a clock, 2 a calendar, and any other
     * value a plain ViewApp. Labels are hidden in the dock.
     */
    private ViewApp makeViewApp(ItemApplication itemApplication) {
        ViewApp viewApp = null;
        if (itemApplication.getAppIconChange() == 1) {
            viewApp = new ViewAppClock(getContext());
        } else if (itemApplication.getAppIconChange() == 2) {
            viewApp = new ViewAppCalendar(getContext());
        } else {
            viewApp = new ViewApp(getContext());
        }
        viewApp.setItemTouchResult(itemTouchResult);
        viewApp.hideLabel();
        viewApp.setApps(itemApplication);
        return viewApp;
    }

    /**
     * Stops at the first top-level app that matches; each folder met before it gets the change
     * applied to its own contents.
     */
    public void changeLabel(String pkg, String className, String label) {
        for (BaseView view : arrLauncher) {
            if (view.getApps() instanceof ItemApplication) {
                ItemApplication item = (ItemApplication) view.getApps();
                if (item.getPkg().equals(pkg) && item.getClassName().equals(className)) {
                    item.setLabelChange(label);
                    return;
                }
            } else if (view.getApps() instanceof ItemFolder) {
                ItemFolder folder = (ItemFolder) view.getApps();
                folder.changeLabel(pkg, className, label);
            }
        }
    }

    public void updateApp(ItemApplication itemApplication) {
        for (BaseView view : arrLauncher) {
            if (view.getApps() instanceof ItemApplication) {
                // Matches package and activity, so other dock apps from that package keep their item.
                if (((ItemApplication) view.getApps()).getPkg().equals(itemApplication.getPkg())
                        && ((ItemApplication) view.getApps()).getClassName().equals(itemApplication.getClassName())) {
                    view.setApps(itemApplication);
                }
            } else if (view.getApps() instanceof ItemFolder) {
                // Only the first matching entry in each folder is updated, but every folder in the
                // dock is checked.
                for (ItemApplication item : ((ItemFolder) view.getApps()).getContents()) {
                    if (item.getPkg().equals(itemApplication.getPkg()) && item.getClassName().equals(itemApplication.getClassName())) {
                        ((ViewApp) view).updateAppInFolder(itemApplication);
                        break;
                    }
                }
            }
        }
    }


    public void addItem(BaseItem baseItem) {
        // Silently ignores the item when the dock already holds four icons, the same limit that
        // checkFull reports.
        if (arrLauncher.size() != 4) {
            ViewApp viewApp = null;
            if (baseItem instanceof ItemApplication) {
                if (((ItemApplication) baseItem).getAppIconChange() == 1) {
                    viewApp = new ViewAppClock(getContext());
                } else if (((ItemApplication) baseItem).getAppIconChange() == 2) {
                    viewApp = new ViewAppCalendar(getContext());
                } else {
                    viewApp = new ViewApp(getContext());
                }
            }
            // Folders, and any other item that is not an application, get a plain ViewApp.
            if (viewApp == null) {
                viewApp = new ViewApp(getContext());
            }
            viewApp.setItemTouchResult(itemTouchResult);
            viewApp.hideLabel();
            viewApp.setApps(baseItem);
            // Appends without animation, so icons loaded at start jump straight to their
            // positions.
            addItem(viewApp, arrLauncher.size(), false);
            if (baseItem instanceof ItemFolder) {
                // Runs after the view is attached and holds its item, giving folders the dock
                // background.
                viewApp.setBgFolderToViewBot();
            }
        }
    }

    /**
     * Appends the dragged icon with animated repositioning and records it as viewDrag, so later
     * drag location events move it between slots.
     */
    public void addViewDrag(BaseView baseView) {
        this.viewDrag = baseView;
        addItem(baseView, arrLauncher.size(), true);
    }

    public void addItem(BaseView view, int index, boolean anim) {
        // Adding a view that is already a child does nothing, so the list and the children never
        // hold duplicates.
        if (indexOfChild(view) != -1) {
            return;
        }
        arrLauncher.add(index, view);
        // Each icon is a square 21.3% of the screen width; on a 1080-pixel-wide screen that is 230
        // pixels, the same iApp value sortView uses.
        addView(view, (int) (((float) getResources().getDisplayMetrics().widthPixels) * 21.3f / 100f),
                (int) (((float) getResources().getDisplayMetrics().widthPixels) * 21.3f / 100f));
        view.setOnClickListener(this);
        view.setHapticFeedbackEnabled(false);
        // The long-click handler returns true, consuming the event so no click follows it.
        view.setOnLongClickListener(this::handleLongClickApp);
        sortView(anim);
    }

    private boolean handleLongClickApp(View view) {
        bottomResult.onLongClickApp((ViewApp) view);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ViewApp) {
            bottomResult.onOpenAppBottom((ViewApp) v);
        }
    }

    /**
     * Uses the value of size to pick what changes: below 10 it sets every view's label size, and
     * from 10 upward it sets the icon size of ViewApp views only.
     */
    public void updateSizeApp(float size) {
        for (BaseView view : arrLauncher) {
            if (size < 10) {
                view.changeLabelSize(size);
            } else if (view instanceof ViewApp) {
                ((ViewApp) view).changeSizeIcon(size);
            }
        }
    }

    public boolean checkFull() {
        return arrLauncher.size() == 4;
    }

    public void animationShow() {
        // Restores scale, alpha and vertical offset set by animationHide or animScreenOff over 550
        // ms.
        animate().scaleX(1).scaleY(1).alpha(1).translationY(0).setDuration(550L)
                .setInterpolator(new DecelerateInterpolator()).start();
    }

    public void animationHide() {
        // Shrinks to 80% and lifts by a fiftieth of the screen width, for example 21.6 pixels on a
        // 1080-wide screen; alpha is left unchanged.
        animate().scaleX(0.8f).scaleY(0.8f).translationY(-OtherUtils.getWidthScreen(getContext()) / 50f)
                .setDuration(350L).start();
    }

    public void setResult(BottomResult bottomResult) {
        this.bottomResult = bottomResult;
    }

    /**
     * Only the first folder that reports removing the app gets its icon rebuilt, and the loop then
     * stops.
     */
    public void removeAppInFolder(String pkg, String className) {
        for (BaseView view : arrLauncher) {
            BaseItem item = view.getApps();
            if (item instanceof ItemFolder) {
                ItemFolder folder = (ItemFolder) item;
                if (folder.removeApp(pkg, className)) {
                    ((ViewApp) view).makeIconFolder();
                    break;
                }
            }
        }
    }

    /**
     * Folders are matched on package and activity, but a top-level app is removed when only its
     * package matches. Breaking after the first hit also keeps the loop from going on after
     * removeItem has changed arrLauncher.
     */
    public void removeAppInView(String pkg, String className) {
        for (BaseView view : arrLauncher) {
            BaseItem item = view.getApps();
            if (item instanceof ItemFolder) {
                ItemFolder folder = (ItemFolder) item;
                if (folder.removeApp(pkg, className)) {
                    ((ViewApp) view).makeIconFolder();
                    break;
                }
            } else if (item instanceof ItemApplication) {
                ItemApplication app = (ItemApplication) item;
                if (app.getPkg().equals(pkg)) {
                    removeItem(view);
                    break;
                }
            }
        }
    }

    public ArrayList<BaseView> getArrLauncher() {
        return arrLauncher;
    }

    public boolean removeItem(BaseView baseView) {
        // Returns false for a view that is not in the dock, so callers can tell whether anything
        // was removed.
        if (indexOfChild(baseView) == -1) {
            return false;
        }
        baseView.setOnLongClickListener(null);
        baseView.setOnClickListener(null);
        baseView.setClickable(false);
        // Shows the label again and detaches the listeners from addItem, since the dock hides
        // labels and owns those listeners.
        baseView.showLabel();
        arrLauncher.remove(baseView);
        removeView(baseView);
        // The remaining icons slide to their recomputed positions.
        sortView(true);
        return true;
    }

    public void removeNotification() {
        for (BaseView view : arrLauncher) {
            if (view instanceof ViewApp) {
                ((ViewApp) view).removeNotification();
            }
        }
    }

    public void changeNotification(String pkg, int count) {
        for (BaseView view : arrLauncher) {
            if (view instanceof ViewApp) {
                ((ViewApp) view).changeNotification(pkg, count);
            }
        }
    }

    public void animScreenOff() {
        // Jumps down by half of the second value from MyShare.getSizes with no animation;
        // animScreenOn animates it back to zero.
        setTranslationY(MyShare.getSizes(getContext())[1]/2f);
    }

    public void animScreenOn() {
        animate().scaleY(1).scaleX(1).alpha(1).translationY(0).setDuration(550)
                .setInterpolator(PathInterpolatorCompat.create(0.0, 0.025, 0.14, 0.985)).start();

    }

    public void screenOnOff(boolean on){
        for (BaseView view: arrLauncher){
            view.screenOnOff(on);
        }
    }

    // Centers the dock icons horizontally depending on how many there are (at most 4).
    private void sortView(boolean anim) {
        // Example for a 1080-pixel-wide screen: iBegin 1021.68, iApp 230.04, iPadding 20.52. One
        // icon sits at x 395.82; two sit at 260.28 and 531.36, with a 41.04 gap (two paddings);
        // four sit at 20.52, 271.08, 521.64 and 772.2. Every placed icon gets y equal to iPadding.
        float f = getResources().getDisplayMetrics().widthPixels;
        float iBegin = 94.6f * f / 100f;
        float iApp = f * 21.3f / 100f;
        float iPadding = (1.9f * f) / 100f;
        if (arrLauncher.size() == 1) {
            arrLauncher.get(0).setLocation((iBegin - iApp) / 2f, iPadding, anim);
        } else if (arrLauncher.size() == 2) {
            arrLauncher.get(0).setLocation((iBegin / 2f) - iPadding - iApp, iPadding, anim);
            arrLauncher.get(1).setLocation((iBegin / 2f) + iPadding, iPadding, anim);
        } else if (arrLauncher.size() == 3) {
            arrLauncher.get(0).setLocation((iBegin / 2f) - (2f * iPadding) - ((iApp * 3f) / 2f), iPadding, anim);
            arrLauncher.get(1).setLocation((iBegin - iApp) / 2f, iPadding, anim);
            arrLauncher.get(2).setLocation((iBegin / 2f) + (2f * iPadding) + (iApp / 2f), iPadding, anim);
        } else if (arrLauncher.size() == 4) {
            // Four icons fill the row from the left, each step one icon width plus one padding.
            for (int i = 0; i < arrLauncher.size(); ++i) {
                arrLauncher.get(i).setLocation(iPadding + ((iApp + iPadding) * i), iPadding, anim);
            }
        }
    }

    private void onDragStatus(DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                bottomResult.onDragEnter();
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                if (viewDrag != null) {
                    // Reorder the dragged view once the pointer passes a neighbour's center
                    float x = dragEvent.getX();
                    // Half an icon width; added to a view's translationX it gives that icon's
                    // horizontal center, for example 115.02 pixels on a 1080-wide screen.
                    float w = (((float) (getResources().getDisplayMetrics().widthPixels) * 21.3f / 100f) / 2f);
                    // A pointer right of the dragged icon's center searches rightward, otherwise
                    // leftward, and the nearest neighbour whose center the pointer has passed
                    // gives the new index.
                    if (x > viewDrag.getTranslationX() + w) {
                        // Example with four icons and the dragged one at index 0 (x 20.52): a
                        // pointer at 400 passes index 1's center at 386.1, so the dragged view
                        // moves to index 1 and the row re-sorts.
                        for (int i = arrLauncher.indexOf(viewDrag) + 1; i < arrLauncher.size(); i++) {
                            if (x > arrLauncher.get(i).getTranslationX() + w) {
                                arrLauncher.remove(viewDrag);
                                arrLauncher.add(i, viewDrag);
                                // Breaks right after the move because arrLauncher has just
                                // changed; one shift per event is enough.
                                sortView(true);
                                break;
                            }
                        }
                    } else {
                        for (int i = arrLauncher.indexOf(viewDrag) - 1; i >= 0; i--) {
                            if (x < arrLauncher.get(i).getTranslationX() + w) {
                                arrLauncher.remove(viewDrag);
                                arrLauncher.add(i, viewDrag);
                                sortView(true);
                                break;
                            }
                        }
                    }
                } else {
                    int[] location = new int[2];
                    // Converts the event's view-local coordinates to window coordinates by adding
                    // this view's window origin.
                    getLocationInWindow(location);
                    bottomResult.onLocation(location[0] + dragEvent.getX(), location[1] + dragEvent.getY());
                }
                break;
            case DragEvent.ACTION_DROP:
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // Clearing it ends reordering; the dragged view stays in arrLauncher at its last
                // index.
                viewDrag = null;
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                bottomResult.onDragExit();
                break;
        }
    }

    /**
     * Only DEFAULT and RING have an effect; every other status is ignored.
     */
    public void setStatus(StatusView visible) {
        if (visible == StatusView.DEFAULT) {
            for (BaseView baseView : arrLauncher) {
                baseView.onCancelAnim();
            }
        }else if (visible == StatusView.RING) {
            for (BaseView baseView : arrLauncher) {
                baseView.onRing();
            }
        }
    }
}
