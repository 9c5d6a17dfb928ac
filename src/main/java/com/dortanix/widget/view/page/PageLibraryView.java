/*
 * Shows apps grouped by category as a vertical scroll of ViewLibrary tiles, two per row, with a
 * search bar that swaps the scroll for a search results layout. setAllApp builds the tiles and
 * registers each one in arrLibraryView, which the add, update, hide, remove, icon, label and theme
 * methods then walk. The tile for category -2 is kept as vSuggest. Search starts from the bar or
 * from an overscroll on the list. A back press ends it and reverses the crossfade. setPage places
 * the search bar and a top blur once the page geometry is known.
 */
package com.dortanix.widget.view.page;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import com.github.mmin18.widget.RealtimeBlurView;
import com.dortanix.widget.R;
import com.dortanix.widget.custom.ScrollOverRv;
import com.dortanix.widget.custom.ViewSearch;
import com.dortanix.widget.item.ItemCategory;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.view.page.app.ItemTouchResult;
import com.dortanix.widget.view.page.library.LayoutSearchApp;
import com.dortanix.widget.view.page.library.PageLibraryResult;
import com.dortanix.widget.view.page.library.ViewLibrary;

import me.everything.android.ui.overscroll.IOverScrollDecor;

import java.util.ArrayList;

public class PageLibraryView extends PageBeltView {
    public final LinearLayout rlApps;
    public final ScrollView scApp;
    public final LayoutSearchApp layoutSearchApp;
    public final ViewSearch viewSearch;
    public final ArrayList<ViewLibrary> arrLibraryView = new ArrayList<>();
    public ViewLibrary vSuggest;

    public PageLibraryView(Context context) {
        super(context);
        // The scroll and the search layout are stacked at full size in this container, so the two
        // can crossfade in place.
        RelativeLayout rl = new RelativeLayout(context);
        addView(rl, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        scApp = new ScrollView(context);
        scApp.setVerticalScrollBarEnabled(false);
        rl.addView(scApp, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        rlApps = new LinearLayout(context);
        rlApps.setOrientation(LinearLayout.VERTICAL);
        scApp.addView(rlApps, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        /**
         * Tìm kiếm ứng dụng
         */
        layoutSearchApp = new LayoutSearchApp(context);
        new ScrollOverRv(layoutSearchApp.getRvApp(), this);
        // The search layout starts hidden and at alpha 0 so startSearch can fade it in from
        // nothing.
        layoutSearchApp.setVisibility(GONE);
        layoutSearchApp.setAlpha(0f);
        rl.addView(layoutSearchApp, -1, -1);
        viewSearch = new ViewSearch(context);
        viewSearch.setId(222);
        viewSearch.setHindEdt(R.string.app_library);
        viewSearch.setSearchResult(new ViewSearch.SearchResult() {
            @Override
            public void startSearch() {
                // Both animations run for 300 ms. The app scroll shrinks to 90% and fades out,
                // then becomes GONE at the end.
                layoutSearchApp.setVisibility(VISIBLE);
                layoutSearchApp.animate().alpha(1.0f).setDuration(300).start();
                scApp.animate().scaleX(0.9f).scaleY(0.9f).alpha(0f).setDuration(300).withEndAction(() -> hideAppScroll()).start();
            }

            @Override
            public void endSearch() {
                // The scroll is made visible first, so its return to full scale and opacity is
                // seen while the search layout fades out and turns GONE.
                scApp.setVisibility(VISIBLE);
                layoutSearchApp.animate().alpha(0f).setDuration(300).withEndAction(() -> hideSearchLayout()).start();
                scApp.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(300).start();
            }

            @Override
            public void textSearch(String text) {
                layoutSearchApp.onSearch(text);
            }
        });
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. Added after the container, the
        // bar is drawn above the list.
        addView(viewSearch, -1, -2);

        IOverScrollDecor p = OverScrollDecoratorHelper.setUpOverScroll(scApp);
        p.setOverScrollStateListener((eo, f, ef) -> handleOverScrollSearch(eo, f, ef));
    }

    public void addApp(ItemApplication application) {
        // Only the first tile whose category matches receives the app. Tiles without a category
        // are skipped, and if nothing matches the app is not added.
        for (ViewLibrary viewLibrary : arrLibraryView) {
            if (viewLibrary.getItemCategory() == null) continue;
            if (application.getCategory() == viewLibrary.getItemCategory().getCategory()) {
                viewLibrary.addApp(application);
                return;
            }
        }
    }

    /**
     * Returns true when the press was used to close the search.
     */
    public boolean backPress() {
        if (layoutSearchApp.getVisibility() == VISIBLE) {
            viewSearch.stopSearch(true);
            return true;
        }
        return false;
    }

    public void changeCategory(ItemApplication itemApplication) {
        for (ViewLibrary viewLibrary : arrLibraryView) {
            if (viewLibrary.getItemCategory() == null) continue;
            // Moves an app between categories: it is hidden from every tile of another category
            // and added to every tile of its own.
            if (viewLibrary.getItemCategory().getCategory() != itemApplication.getCategory())
                viewLibrary.hideApp(itemApplication.getPkg(), itemApplication.getClassName());
            else {
                viewLibrary.addApp(itemApplication);
            }
        }
    }

    public void changeIcon(int skin, String pkg, String cls, String icon) {
        for (ViewLibrary vL : arrLibraryView) vL.changeIcon(skin, pkg, cls, icon);
    }

    public void changeLabel(String pkg, String cls, String label) {
        for (ViewLibrary vL : arrLibraryView) vL.changeLabel(pkg, cls, label);
    }

    public void changeLabelColor() {
        int color = MyShare.getColorLabel(getContext());
        for (ViewLibrary viewLibrary : arrLibraryView) {
            viewLibrary.changeColorLabel(color);
        }
    }

    @Override
    public void changeTheme() {
        viewSearch.changeTheme();
        for (ViewLibrary vL : arrLibraryView) vL.changeTheme();
    }

    public boolean checkSearchShow() {
        return layoutSearchApp.getVisibility() == VISIBLE;
    }

    public ArrayList<ViewLibrary> getArrLibraryView() {
        return arrLibraryView;
    }

    public void goneLayoutSearch() {
        layoutSearchApp.setVisibility(GONE);
    }

    @Override
    public void hideApp(String pkg, String cls) {
        for (ViewLibrary viewLibrary : arrLibraryView) {
            viewLibrary.hideApp(pkg, cls);
        }
    }

    public void handleOverScrollSearch(IOverScrollDecor eo, int f, int ef) {
        // Search opens only for this old and new overscroll state pair, and only while the page's
        // horizontal translation is below 10 px.
        if (f == 1 && ef == 3 && getTranslationX() < 10) {
            viewSearch.startSearch();
        }
    }

    public void hideSearchLayout() {
        layoutSearchApp.setVisibility(GONE);
    }

    public void hideAppScroll() {
        scApp.setVisibility(GONE);
    }

    @Override
    public void removeApp(String packageName) {
        for (ViewLibrary viewLibrary : arrLibraryView) {
            viewLibrary.removeApp(packageName);
        }
    }

    @Override
    public void screenTurnOn() {
        super.screenTurnOn();
        for (ViewLibrary vL : arrLibraryView) vL.screenOn();
    }

    public void setAllApp(ItemTouchResult resultItem, ArrayList<ItemApplication> arrApp) {
        // The search layout receives the full app list before the tiles are built.
        layoutSearchApp.addData(arrApp);
        int widthPix = getResources().getDisplayMetrics().widthPixels;
        int height = -2;
        int mLeft = 0;

        // mTop is 9.1% of the width plus the inherited marTop. At 1080 px with marTop 0: mTop 98,
        // wid 133, hei = 98 + 133 + 43 = 274.
        int mTop = (int) ((float) widthPix * 9.1f / 100 + marTop);
        int wid = (int) (widthPix * 12.4f / 100);
        int hei = mTop + wid + (widthPix * 4 / 100);

        ArrayList<ItemCategory> arrCategory = MyShare.getCategory(getContext());
        // A zero-width first child of height hei acts as a top spacer that pushes the first row
        // below the search bar.
        RelativeLayout relativeLayout = new ViewLibrary(getContext());
        relativeLayout.setId(4440);
        LinearLayout.LayoutParams lpRv = new LinearLayout.LayoutParams(mLeft, hei);
        rlApps.addView(relativeLayout, lpRv);
        int color = MyShare.getColorLabel(getContext());
        // Each pass builds one row. Tile ids are 4441 + i + j, so rows get 4441/4442, then
        // 4443/4444, and stay distinct from the spacer's 4440.
        for (int i = 0; i < arrCategory.size(); i += 2) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lpRl = new LinearLayout.LayoutParams(-1, height);
            // Rows are separated by widthPix/40, 27 px at 1080.
            lpRl.setMargins(0, widthPix / 40, 0, 0);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setLayoutParams(lpRl);
            // Each tile is 2/5 of the width by 47% of it, 432 by 507 px at 1080.
            int left = (widthPix * 2) / 5;

            int tp = 10;
            // two libraries per row: categories i and i + 1
            for (int j = 0; j < 2; j++) {
                ViewLibrary viewLibrary = new ViewLibrary(getContext());
                viewLibrary.changeColorLabel(color);
                arrLibraryView.add(viewLibrary);
                viewLibrary.setId(4441 + i + j);
                if (j == 0) {
                    viewLibrary.setGravity(Gravity.CENTER);
                }
                // The category -2 tile gets only the touch result and becomes vSuggest. Every
                // other tile gets its category and the full app list.
                if (arrCategory.get(i + j).getCategory() == -2) {
                    viewLibrary.setData(resultItem);
                    vSuggest = viewLibrary;
                } else {
                    viewLibrary.setData(resultItem, arrCategory.get(i + j), arrApp);
                }
                int top = (widthPix * 47) / 100;
                LinearLayout.LayoutParams lpRv2 = new LinearLayout.LayoutParams(left, top);
                // The 10 px inset goes on the outer side: the start for the left tile, the end for
                // the right.
                if (j == 0) {
                    lpRv2.setMarginStart(tp);
                } else {
                    lpRv2.setMarginEnd(tp);
                }
                LinearLayout relativeLayout1 = new LinearLayout(getContext());
                // Both wrapper sizes are WRAP_CONTENT with weight 1, so the two wrappers split the
                // row width equally and centre their tiles.
                LinearLayout.LayoutParams lpRl1 = new LinearLayout.LayoutParams(height, height);
                lpRl1.weight = 1.0f;
                relativeLayout1.setGravity(Gravity.CENTER);
                relativeLayout1.setLayoutParams(lpRl1);

                relativeLayout1.addView(viewLibrary, lpRv2);
                linearLayout.addView(relativeLayout1);
                // This ends as the last tile created, and the trailing spacer refers to its id.
                relativeLayout = viewLibrary;
            }
            rlApps.addView(linearLayout);
        }
        // A trailing blank view a quarter of the width tall lets the last row scroll clear of the
        // bottom edge.
        View vLast = new View(getContext());
        RelativeLayout.LayoutParams lpLast = new RelativeLayout.LayoutParams(-1, widthPix / 4);
        lpLast.addRule(RelativeLayout.BELOW, relativeLayout.getId());
        rlApps.addView(vLast, lpLast);
    }

    @Override
    public void setPage(int top, int left, int width, int height) {
        super.setPage(top, left, width, height);
        layoutSearchApp.addViewSearch(top);
        // The search bar sits at the page top plus 9.1% of the width, with a bottom margin of 3%.
        // For example, top 60 at 1080 px gives a top margin of 158.
        int h = (int) ((float) getResources().getDisplayMetrics().widthPixels * 9.1f / 100);
        ((RelativeLayout.LayoutParams) viewSearch.getLayoutParams()).setMargins(0, top + h, 0, getResources().getDisplayMetrics().widthPixels * 3 / 100);

        // The top blur is 28% of the width plus top tall. Inserting it at the search bar's index
        // places it before the bar, so it is drawn beneath it.
        vBlurTop = (RealtimeBlurView) LayoutInflater.from(getContext()).inflate(R.layout.layout_blur, null);
        vBlurTop.setGradient(true);
        vBlurTop.setOverlayColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams lpTop = new RelativeLayout.LayoutParams(-1, (int) ((float) getResources().getDisplayMetrics().widthPixels * 28f / 100) + top);
        addView(vBlurTop, indexOfChild(viewSearch), lpTop);
    }

    public void setPageLibraryResult(PageLibraryResult pageLibraryResult) {
        layoutSearchApp.setPageLibraryResult(pageLibraryResult);
    }

    public void upPage() {
        // Only increments the inherited page index; no animation or blur change happens here.
        page++;
    }

    public void updateApp(ItemApplication application) {
        // The suggestion tile is updated first whatever the category, then the first tile whose
        // category matches.
        if (vSuggest != null) vSuggest.updateApplication(application);
        for (ViewLibrary viewLibrary : arrLibraryView) {
            if (viewLibrary.getItemCategory() == null) continue;
            if (application.getCategory() == viewLibrary.getItemCategory().getCategory()) {
                viewLibrary.updateApplication(application);
                return;
            }
        }
    }

    public void updateSuggestApp(ItemApplication itemApplication) {
        // Relies on vSuggest having been set by setAllApp from a category -2 entry.
        vSuggest.updateAppSave(itemApplication);
    }
}
