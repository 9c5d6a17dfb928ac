/*
 * Shows hidden and shown apps in one RecyclerView and keeps the lists, the saved preference and a
 * broadcast in step when an app is toggled. setArrAllApp must run first: it sorts the shown apps
 * and gives AdapterShowAllApp the same list objects, so each later add or remove here is what the
 * adapter reads. Toggles arrive as onHide or onShow, which move the app between lists, notify the
 * matching rows, save and broadcast.
 */
package com.dortanix.widget.ui.hideapp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.R;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.ui.custom.BaseSetting;
import com.dortanix.widget.ui.hideapp.adapter.AdapterShowAllApp;
import com.dortanix.widget.ui.hideapp.item.ItemHide;
import com.dortanix.widget.utils.MyShare;

import java.util.ArrayList;
import java.util.Collections;

public class ViewHideAppSetting extends BaseSetting implements AdapterShowAllApp.AppHideChange {
    public final RecyclerView rv;
    public AdapterShowAllApp adapterShowAllApp;
    public ArrayList<ItemApplication> arrShow, arrHide;

    public ViewHideAppSetting(Context context) {
        super(context);
        // An empty click listener makes the view clickable, so touches are consumed here instead
        // of reaching views underneath it.
        setOnClickListener(v -> {
        });
        LinearLayout lv = makeL(4);
        rv = new RecyclerView(context);
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rv.setHasFixedSize(true);
        lv.addView(rv, -1, -1);
        addDivider(lv);
    }

    private void addDivider(LinearLayout lv) {
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.deviderClr));
        lv.addView(divider, new RelativeLayout.LayoutParams(-1, 1));
    }

    private void save() {
        // An empty hidden list is stored as null; otherwise only the package and class name of
        // each hidden app are kept, as ItemHide entries.
        if (arrHide.size() == 0) {
            MyShare.putArrHideApp(getContext(), null);
        } else {
            ArrayList<ItemHide> arr = new ArrayList<>();
            for (ItemApplication app : arrHide) {
                arr.add(new ItemHide(app.getPkg(), app.getClassName()));
            }
            MyShare.putArrHideApp(getContext(), arr);
        }
    }

    private void sendData(boolean show, String pkg, String clsName) {
        // Receivers get a fixed notification id of 0, the app's package and class name, and
        // whether the app is now shown.
        Intent intent = new Intent("com.dortanix.widget.setting_change");

        intent.putExtra("data_id_notification", 0);
        intent.putExtra("data_pkg", pkg);
        intent.putExtra("data_class_name", clsName);
        intent.putExtra("data_show_app", show);

        getContext().sendBroadcast(intent);
    }

    public void gotoTop() {
        rv.scrollToPosition(0);
    }

    @Override
    public void onHide(int index, ItemApplication app) {
        arrShow.remove(app);
        adapterShowAllApp.notifyItemRemoved(index);
        arrHide.add(app);
        // Hidden rows occupy positions 1 to arrHide.size(), so after the add the new last hidden
        // row is at arrHide.size(); going from 2 to 3 hidden apps inserts row 3.
        adapterShowAllApp.notifyItemInserted(arrHide.size());
        save();
        sendData(false, app.getPkg(), app.getClassName());
    }

    @Override
    public void onShow(int index, ItemApplication app) {
        arrShow.add(app);
        Collections.sort(arrShow, (itemApplication, t1) -> (itemApplication.getLabel().compareTo(t1.getLabel())));
        // Computed while the app is still in arrHide, so it uses the old hidden count h: row = h +
        // 2 + sorted index. With h = 2 and the app sorting first, it inserts row 4, which the
        // following removal of hidden row index shifts up to 3.
        adapterShowAllApp.notifyItemInserted(arrShow.indexOf(app) + 1 + arrHide.size() + 1);

        arrHide.remove(app);
        adapterShowAllApp.notifyItemRemoved(index);

        save();
        sendData(true, app.getPkg(), app.getClassName());
    }

    public void setArrAllApp(ArrayList<ItemApplication> arr, ArrayList<ItemApplication> arrHide) {
        // Once lists are set, later calls only refresh the adapter and ignore the passed lists,
        // because the adapter keeps the original list objects.
        if (arrShow != null || this.arrHide != null) {
            updateList();
        } else {
            Collections.sort(arr, (itemApplication, t1) -> (itemApplication.getLabel().compareTo(t1.getLabel())));
            this.arrShow = arr;
            this.arrHide = arrHide;

            if (this.arrHide == null) {
                this.arrHide = new ArrayList<>();
            }

            adapterShowAllApp = new AdapterShowAllApp(true, this.arrHide, this.arrShow, this);
            rv.setAdapter(adapterShowAllApp);
            rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        }
    }

    public void updateList() {
        if (adapterShowAllApp != null) {
            adapterShowAllApp.notifyDataSetChanged();
        }
    }
}
