/*
 * Draws one library group as a panel of app icons with the group name below it. A group built with
 * a category shows its first three apps in three corners and a ViewMore tile in the fourth that
 * previews apps four to seven. A group without a category shows up to four apps directly. Edits to
 * arrApps are redrawn through updateApp or updateAppSave, depending on whether itemCategory is
 * set. vCalendar and vMore hold views showing a calendar-type icon, so that screenOn can rebuild
 * them.
 */
package com.dortanix.widget.view.page.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.item.ItemCategory;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.page.app.ItemTouchResult;

import java.util.ArrayList;

public class ViewLibrary extends RelativeLayout {
    /**
     * Order matters: indices 0 to 2 are drawn as icons, 3 to 6 feed the ViewMore preview in
     * category groups, and index 3 is the fourth icon when there is no category.
     */
    public final ArrayList<ItemApplication> arrApps = new ArrayList<>();
    /**
     * Null when the group has no category; this decides whether edits redraw through updateApp or
     * updateAppSave.
     */
    public ItemCategory itemCategory;
    public final TextM tvName;
    public final RelativeLayout rlApp;
    public ItemTouchResult itemTouchResult;
    /**
     * Set only when the ViewMore preview includes a calendar-type app, and cleared at the start of
     * each updateApp.
     */
    public ViewMore vMore;
    /**
     * Last view built by makeView for an app with icon change type 2; updateApp clears it before
     * rebuilding.
     */
    public ViewAppLibrary vCalendar;

    public ViewLibrary(Context context) {
        super(context);
        int width = getResources().getDisplayMetrics().widthPixels;
        rlApp = new RelativeLayout(context);
        // Id 11 lets tvName sit below the panel; the icons inside use ids 12 to 15, which the
        // layout rules refer to.
        rlApp.setId(11);

        // This must come after rlApp is created, since it sets rlApp's background.
        changeTheme();

        // The panel's height is two fifths of screen width: 432 pixels on a 1080-pixel screen,
        // enough for two 162-pixel icons and two 37-pixel margins.
        addView(rlApp,-1,width * 2/5);

        tvName = new TextM(context);
        tvName.setTextColor(Color.WHITE);
        tvName.setSingleLine();
        tvName.setGravity(Gravity.CENTER);
        int margin = (int) (width*0.4f/100);
        tvName.setPadding(margin,0,margin,0);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,width * 3.25f/100);
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params = new LayoutParams(-1,-1);
        params.addRule(RelativeLayout.BELOW,rlApp.getId());
        addView(tvName,params);
    }

    private ViewAppLibrary makeView(int id, ItemApplication apps, ItemTouchResult itemTouchResult) {
        ViewAppLibrary vCal = new ViewAppLibrary(getContext());
        vCal.setId(id);
        vCal.setItemTouchResult(itemTouchResult);
        vCal.hideLabel();
        vCal.setApps(apps);
        // icon change type 2 marks the calendar icon
        if (apps.getAppIconChange() == 2) {
            vCalendar = vCal;
        }
        return vCal;
    }

    /**
     * The redraw happens only when the group has a category and the list holds fewer than seven
     * apps after adding, so the new entry is at index 5 or below.
     */
    public void addApp(ItemApplication itemApplication) {
        arrApps.add(itemApplication);
        if (arrApps.size()<7) {
            if (itemCategory!=null) {
                updateApp();
            }
        }
    }

    /**
     * Removes only the first entry matching both package and activity; if that entry was at index
     * 7 or later, the method returns without redrawing.
     */
    public void hideApp(String pkg, String activity) {
        for (int i = 0; i < arrApps.size(); i++) {
            if (arrApps.get(i).getPkg().equals(pkg) && arrApps.get(i).getClassName().equals(activity)) {
                arrApps.remove(i);
                if (i >= 7) return;
                if (itemCategory!=null) {
                    updateApp();
                } else {
                    updateAppSave();
                }
                break;
            }
        }
    }

    /**
     * Matches on package alone and removes only the first match, with the same index-7 cutoff for
     * redrawing as hideApp.
     */
    public void removeApp(String pkg) {
        for (int i = 0; i < arrApps.size(); i++) {
            if (arrApps.get(i).getPkg().equals(pkg)) {
                arrApps.remove(i);
                if (i >= 7) return;
                if (itemCategory!=null) {
                    updateApp();
                } else {
                    updateAppSave();
                }
                break;
            }
        }
    }

    /**
     * Updates the first matching entry's icon path and change type in place, then redraws unless
     * that entry sits at index 7 or beyond.
     */
    public void changeIcon(int icon, String pkg, String activity, String pathIcon) {
        for (ItemApplication itemApplication: arrApps) {
            if (itemApplication.getPkg().equals(pkg) && itemApplication.getClassName().equals(activity)) {
                itemApplication.setPathIcon(pathIcon);
                itemApplication.setAppIconChange(icon);
                if (arrApps.indexOf(itemApplication) >= 7) return;
                if (itemCategory!=null) {
                    updateApp();
                } else {
                    updateAppSave();
                }
                break;
            }
        }
    }

    public void changeLabel(String pkg, String activity, String label) {
        for (ItemApplication itemApplication: arrApps) {
            if (itemApplication.getPkg().equals(pkg) && itemApplication.getClassName().equals(activity)) {
                itemApplication.setLabelChange(label);
                break;
            }
        }
    }

    /**
     * Sets up a group with no category: itemCategory stays null, and passing null to updateAppSave
     * leaves the list and panel untouched.
     */
    public void setData( ItemTouchResult itemTouchResult) {
        tvName.setText(R.string.suggest);
        this.itemTouchResult = itemTouchResult;
        updateAppSave(null);
    }

    /**
     * Collects every app in allApp whose category equals the group's, keeping allApp's order, and
     * then draws the group.
     */
    public void setData( ItemTouchResult itemTouchResult,ItemCategory category, ArrayList<ItemApplication> allApp) {
        itemCategory = category;
        tvName.setText(category.getName());
        this.itemTouchResult = itemTouchResult;
        for (ItemApplication itemApplication: allApp) {
            if (itemApplication.getCategory() == category.getCategory()) {
                arrApps.add(itemApplication);
            }
        }
        updateApp();
    }

    public void changeTheme() {
        if (MyShare.getTheme(getContext())) {
            rlApp.setBackground(OtherUtils.bgLayoutLibrary(getContext(),getResources().getColor(R.color.bg_layout)));
        } else {
            rlApp.setBackground(OtherUtils.bgLayoutLibrary(getContext(),getResources().getColor(R.color.bg_layout_dark)));
        }
    }

    public void changeColorLabel(int color) {
        tvName.setTextColor(color);
    }

    /**
     * Rebuilds the category layout from scratch; it needs itemCategory, whose name is passed to
     * the ViewMore tile.
     */
    public void updateApp() {
        if (vCalendar != null) vCalendar = null;
        if (vMore != null) vMore = null;
        rlApp.removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels;
        int margin = (int) (width*3.5f/100);
        for (int i = 0; i < 3; i++) {
            // With fewer than three apps the method returns here after drawing them, so no
            // ViewMore tile is added.
            if (i >= arrApps.size()) return;
            ViewAppLibrary v;
            LayoutParams params;

            if (i == 0) {
                v = makeView(12+i,arrApps.get(i), itemTouchResult);
                params = new LayoutParams(width*15/100,width*15/100);
                params.setMargins(margin,margin,0,0);
                rlApp.addView(v,params);

            } else if (i == 1) {
                v = makeView(12+i,arrApps.get(i), itemTouchResult);
                params = new LayoutParams(width*15/100,width*15/100);
                // These rules refer to the first icon's id 12: the second icon shares its top edge
                // and sits at the parent's end, and the third shares its start edge at the bottom.
                params.addRule(RelativeLayout.ALIGN_TOP,12);
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                params.setMargins(0,0,margin,0);
                rlApp.addView(v,params);
            } else if (i == 2) {
                v = makeView(12+i,arrApps.get(i), itemTouchResult);
                params = new LayoutParams(width*15/100,width*15/100);
                params.addRule(RelativeLayout.ALIGN_START,12);
                params.addRule(ALIGN_PARENT_BOTTOM);
                params.setMargins(0,0,0,margin);
                rlApp.addView(v,params);
            }
        }

        if (arrApps.size() < 3) return;

        boolean hasAppsCalendar = false;

        // Only indices 3 to 6, the apps shown in the preview, are checked for icon change type 2.
        for (int i = 3; i < 7; i++) {
            if (i >= arrApps.size()) break;
            if (arrApps.get(i).getAppIconChange() == 2) {
                hasAppsCalendar = true;
                break;
            }
        }

        ViewMore vLMore = new ViewMore(getContext());
        vLMore.setItemTouchResult(itemTouchResult);
        vLMore.setArr(itemCategory.getName(),arrApps);

        // The preview holds apps 3 to 6, as many as exist up to four; with exactly three apps no
        // image is set on the tile.
        Bitmap finalBitmap = null;
        if (arrApps.size() == 4) {
            finalBitmap = OtherUtils.makeBitmapWithApps(getContext(),arrApps.get(3));
            vLMore.setImage(finalBitmap);
        } else if (arrApps.size() == 5) {
            finalBitmap = OtherUtils.makeBitmapWithApps(getContext(),arrApps.get(3),arrApps.get(4));
            vLMore.setImage(finalBitmap);
        } else if (arrApps.size() == 6) {
            finalBitmap = OtherUtils.makeBitmapWithApps(getContext(),arrApps.get(3),arrApps.get(4),arrApps.get(5));
            vLMore.setImage(finalBitmap);
        } else if (arrApps.size() > 6) {
            finalBitmap = OtherUtils.makeBitmapWithApps(getContext(),arrApps.get(3),arrApps.get(4),arrApps.get(5),arrApps.get(6));
            vLMore.setImage(finalBitmap);
        }

        LayoutParams params = new LayoutParams(width*15/100,width*15/100);
        params.setMargins(0,0,0,margin);
        // Aligned with the second icon (id 13) at the bottom, the tile fills the fourth corner.
        params.addRule(RelativeLayout.ALIGN_START,13);
        params.addRule(ALIGN_PARENT_BOTTOM);
        rlApp.addView(vLMore,params);

        // vMore is kept only for a calendar-type preview, which makes screenOn rebuild the group
        // in that case.
        if (hasAppsCalendar) {
            vMore = vLMore;
        }
    }

    public ArrayList<ItemApplication> getArrApps() {
        return arrApps;
    }

    /**
     * Draws the layout for a group with no category: the first four apps go in the four corners
     * with the same rules as updateApp, and entries at indices 4 to 7 are kept but not shown.
     */
    public void updateAppSave() {
        rlApp.removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels;
        int margin = (int) (width * 3.5f / 100);
        for (int i = 0; i < arrApps.size(); i++) {
            LayoutParams params;
            if (i >= 4) {
                // Reaching index 8 removes that entry and stops, so a list grown to nine by
                // updateAppSave(ItemApplication) drops back to eight.
                if (i == 8) {
                    arrApps.remove(i);
                    return;
                } else
                    continue;
            }

            ViewAppLibrary v;
            if (i == 0) {
                v = makeView(12 + i, arrApps.get(i), itemTouchResult);
                params = new LayoutParams(width * 15 / 100, width * 15 / 100);
                params.setMargins(margin, margin, 0, 0);
                rlApp.addView(v, params);
            } else if (i == 1) {
                v = makeView(12 + i, arrApps.get(i), itemTouchResult);
                params = new LayoutParams(width * 15 / 100, width * 15 / 100);
                params.addRule(RelativeLayout.ALIGN_TOP, 12);
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                params.setMargins(0, 0, margin, 0);
                rlApp.addView(v, params);
            } else if (i == 2) {
                v = makeView(12 + i, arrApps.get(i), itemTouchResult);
                params = new LayoutParams(width * 15 / 100, width * 15 / 100);
                params.addRule(RelativeLayout.ALIGN_START, 12);
                params.addRule(ALIGN_PARENT_BOTTOM);
                params.setMargins(0, 0, 0, margin);
                rlApp.addView(v, params);
            } else if (i == 3) {
                v = makeView(12 + i, arrApps.get(i), itemTouchResult);
                params = new LayoutParams(width * 15 / 100, width * 15 / 100);
                params.setMargins(0, 0, 0, margin);
                params.addRule(RelativeLayout.ALIGN_START, 13);
                params.addRule(ALIGN_PARENT_BOTTOM);
                rlApp.addView(v, params);
            }
        }
    }

    /**
     * Moves the app with the same package to the front, or inserts it at the front if it is
     * absent, then redraws. The loop breaks right after changing the list, so the for-each
     * iterator never advances over the modified list.
     */
    public void updateAppSave(ItemApplication itemApplication) {
        if (itemApplication == null) return;
        boolean hasApp = true;
        for (ItemApplication itemApplication1: arrApps) {
            if (itemApplication1.getPkg().equals(itemApplication.getPkg())) {
                hasApp = false;
                arrApps.remove(itemApplication1);
                arrApps.add(0,itemApplication);
                break;
            }
        }
        if (hasApp) {
            arrApps.add(0,itemApplication);
        }
        updateAppSave();
    }

    /**
     * Replaces the entry with the same package at its old index; if none matches, index stays 0
     * and the app goes to the front. For example, a match at index 5 is put back at 5 and redrawn,
     * while a match at 8 is put back with no redraw.
     */
    public void updateApplication(ItemApplication itemApplication) {
        int index = 0;
        for (int i = 0; i < arrApps.size(); i++) {
            if (arrApps.get(i).getPkg().equals(itemApplication.getPkg())) {
                index = i;
                arrApps.remove(i);
                break;
            }
        }
        arrApps.add(index,itemApplication);
        if (index >= 7) return;
        if (itemCategory!=null) {
            updateApp();
        } else {
            updateAppSave();
        }
    }

    /**
     * Rebuilds only when a calendar-type icon is shown or previewed, using the layout that matches
     * whether a category is set.
     */
    public void screenOn() {
        if (vMore != null || vCalendar != null) {
            if (itemCategory == null) {
                updateAppSave();
            } else {
                updateApp();
            }
        }
    }

    public ItemCategory getItemCategory() {
        return itemCategory;
    }

}
