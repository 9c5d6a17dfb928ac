/*
 * Builds the panel that lists apps with their categories and lets the user reassign one. The
 * constructor lays out a recycler between two divider lines and fills the fixed category list.
 * setAllApp must then be called with the apps to create the adapter. A row click opens
 * DialogChooseCategory, and a changed choice updates the app, refreshes its row and broadcasts the
 * change.
 */
package com.dortanix.widget.ui.library;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.R;
import com.dortanix.widget.dialog.DialogChooseCategory;
import com.dortanix.widget.item.ItemCategory;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.ui.custom.BaseSetting;
import com.dortanix.widget.ui.library.adapter.AdapterCategory;

import java.util.ArrayList;
import java.util.Collections;

public class ViewLibrarySetting extends BaseSetting implements AdapterCategory.ItemCategoryResult {

    public final RecyclerView rv;
    public AdapterCategory adapterCategory;
    /**
     * Holds category ids 0 to 7 plus -1 for undefined, in the order added here. The same list is
     * shared with every row and with the dialog.
     */
    public final ArrayList<ItemCategory> arrCategory;

    public ViewLibrarySetting(Context context) {
        super(context);
        // Swallow clicks on the background
        setOnClickListener(view -> {

        });

        LinearLayout llContent = makeL(4);

        addDivider(llContent);

        rv = new RecyclerView(context);
        llContent.addView(rv, -1, -1);

        addDivider(llContent);

        arrCategory = new ArrayList<>();

        arrCategory.add(new ItemCategory(0, context.getString(R.string.game)));
        arrCategory.add(new ItemCategory(1, context.getString(R.string.audio)));
        arrCategory.add(new ItemCategory(2, context.getString(R.string.video)));
        arrCategory.add(new ItemCategory(3, context.getString(R.string.image)));
        arrCategory.add(new ItemCategory(4, context.getString(R.string.social)));
        arrCategory.add(new ItemCategory(5, context.getString(R.string.news)));
        arrCategory.add(new ItemCategory(6, context.getString(R.string.maps)));
        arrCategory.add(new ItemCategory(7, context.getString(R.string.productivity)));
        arrCategory.add(new ItemCategory(-1, context.getString(R.string.undefined)));
    }

    private void addDivider(LinearLayout linearLayout) {
        View line = new View(getContext());
        // Draws a full-width line one pixel high in the divider color.
        line.setBackgroundColor(getResources().getColor(R.color.deviderClr));
        linearLayout.addView(line, new RelativeLayout.LayoutParams(-1, 1));
    }

    private void sendData(String pkg, String className, int idCategory) {
        // The broadcast carries the package, class name and new category id so a receiver
        // listening for this action can apply the change. The extra keys must match what that
        // receiver reads.
        Intent intent = new Intent("com.dortanix.widget.setting_change");
        intent.putExtra("data_id_notification", 3);
        intent.putExtra("data_pkg", pkg);
        intent.putExtra("data_class_name", className);
        intent.putExtra("data_show_app", idCategory);
        getContext().sendBroadcast(intent);
    }

    public void gotoTop() {
        rv.scrollToPosition(0);
    }

    public void updateAppCategory(ItemApplication app, int idCategory) {
        // Choosing the category the app already has does nothing: no row refresh and no broadcast.
        if (idCategory != app.getCategory()) {
            app.setCategory(idCategory);
            adapterCategory.updateItem(app);
            sendData(app.getPkg(), app.getClassName(), idCategory);
        }
    }

    @Override
    public void onItemClick(ItemApplication app) {
        // The dialog is given the app's current category, and its callback goes through
        // updateAppCategory, so an unchanged pick is dropped there.
        new DialogChooseCategory(getContext(), arrCategory, app.getCategory(), idCategory -> updateAppCategory(app, idCategory)).show();
    }

    public void setAllApp(ArrayList<ItemApplication> arr) {
        if (adapterCategory == null) {
            // Sorts the caller's list in place by label, so the activity's list is reordered too.
            // The adapter keeps this same list object.
            Collections.sort(arr, (route, route2) -> route.getLabel().compareTo(route2.getLabel()));
            adapterCategory = new AdapterCategory(arr, arrCategory, this);

            rv.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false));
            rv.setAdapter(adapterCategory);
        } else {
            // Later calls ignore the passed list and only redraw the existing rows.
            updateList();
        }
    }

    public void updateList() {
        if (adapterCategory != null) {
            adapterCategory.notifyDataSetChanged();
        }
    }
}
