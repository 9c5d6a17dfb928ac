/*
 * Shows all apps split into locked and unlocked lists and saves the locked set. setAllApp, called
 * with the loaded apps, moves each app that matches a saved lock entry into arrLock and builds an
 * AdapterShowAllApp over both lists. onHide and onShow then move single apps between the lists,
 * notify the adapter and save. Saved entries are package and class-name pairs, so locks survive
 * restarts.
 */
package com.dortanix.widget.ui.lockapp;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.ui.custom.BaseSetting;
import com.dortanix.widget.ui.hideapp.adapter.AdapterShowAllApp;
import com.dortanix.widget.ui.hideapp.item.ItemHide;
import com.dortanix.widget.utils.MyShare;

import java.util.ArrayList;
import java.util.Collections;

public class ViewListApp extends BaseSetting implements AdapterShowAllApp.AppHideChange {
    public final RecyclerView rv;
    /**
     * Both stay null until the first setAllApp call, which is how a later call knows the adapter
     * already exists.
     */
    public ArrayList<ItemApplication> arrShow, arrLock;
    public AdapterShowAllApp adapterShowAllApp;

    public ViewListApp(Context context) {
        super(context);
        // Swallow clicks on the background
        setOnClickListener(view -> {

        });

        LinearLayout llContent = makeL(4);

        rv = new RecyclerView(context);
        // Declares that adapter changes do not alter the recycler's own size.
        rv.setOverScrollMode(OVER_SCROLL_NEVER);
        rv.setHasFixedSize(true);
        llContent.addView(rv, -1, -1);
    }

    private void save() {
        // An empty lock list is stored as null rather than as an empty list. For example, two
        // locked apps are saved as two ItemHide entries, and no locked apps are saved as null.
        if (arrLock.size() == 0) {
            MyShare.putArrLockApp(getContext(), null);
        } else {
            ArrayList<ItemHide> arr = new ArrayList<>();
            for (ItemApplication app : arrLock) {
                arr.add(new ItemHide(app.getPkg(), app.getClassName()));
            }

            MyShare.putArrLockApp(getContext(), arr);
        }
    }

    public void gotoTop() {
        rv.scrollToPosition(0);
    }

    @Override
    public void onHide(int pos, ItemApplication app) {
        // A newly locked app is appended to the end of arrLock without sorting, while arrShow
        // stays sorted by label.
        arrShow.remove(app);
        adapterShowAllApp.notifyItemRemoved(pos);

        arrLock.add(app);
        adapterShowAllApp.notifyItemInserted(arrLock.size());

        save();
    }

    @Override
    public void onShow(int pos, ItemApplication app) {
        arrShow.add(app);
        // Re-sorting by label after the add keeps the unlocked list alphabetical, and the app's
        // index is looked up only after the sort.
        Collections.sort(arrShow, (route, route2) -> route.getLabel().compareTo(route2.getLabel()));
        adapterShowAllApp.notifyItemInserted(arrLock.size() + arrShow.indexOf(app) + 2);

        arrLock.remove(app);
        adapterShowAllApp.notifyItemRemoved(pos);

        save();
    }

    public void setAllApp(ArrayList<ItemApplication> arr) {
        if (arrShow == null && arrLock == null) {
            // The passed list is used directly, so apps moved out of it are also removed from the
            // caller's list.
            arrShow = arr;

            ArrayList<ItemHide> arrHide = MyShare.getArrLockApp(getContext());
            arrLock = new ArrayList<>();
            // Saved entries with no matching loaded app are skipped, and each entry moves at most
            // one app.
            if (arrHide != null && arrHide.size() > 0) {
                for (ItemHide item : arrHide) {
                    for (ItemApplication app : arrShow) {
                        if (app.getPkg().equals(item.pkg) && app.getClassName().equals(item.className)) {
                            arrLock.add(app);
                            arrShow.remove(app);
                            // The break leaves the inner loop right after removing from arrShow,
                            // which avoids a ConcurrentModificationException from its iterator.
                            break;
                        }
                    }
                }
            }
            adapterShowAllApp = new AdapterShowAllApp(false, arrLock, arrShow, this);
            rv.setAdapter(adapterShowAllApp);
            rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        } else {
            // A second call ignores the new list and only redraws.
            updateList();
        }
    }

    public void updateList() {
        if (adapterShowAllApp != null) {
            adapterShowAllApp.notifyDataSetChanged();
        }
    }
}
