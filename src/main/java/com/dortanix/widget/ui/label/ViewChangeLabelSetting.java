/*
 * Shows a settings panel listing installed apps so that each one's display label can be renamed.
 * Tapping a row opens a rename dialog filled with the app's custom label, or its own label if none
 * is set. A confirmed name is stored on the item, its row is redrawn, and a broadcast sends the
 * package, class and new label. setAllApp must run before any rename, because the adapter that
 * gives rise to row clicks is created there.
 */
package com.dortanix.widget.ui.label;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.R;
import com.dortanix.widget.dialog.DialogRenameWidget;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.ui.custom.BaseSetting;
import com.dortanix.widget.ui.label.adapter.AdapterLabel;

import java.util.ArrayList;
import java.util.Collections;

public class ViewChangeLabelSetting extends BaseSetting implements AdapterLabel.ItemLabelClick {
    public final RecyclerView rv;
    public AdapterLabel adapterLabel;

    public ViewChangeLabelSetting(Context context) {
        super(context);
        setTitle(R.string.change_label);
        int p = 4;
        LinearLayout l = makeL(p);
        addDivider(l);

        rv = new RecyclerView(context);
        rv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        rv.setHasFixedSize(true);
        l.addView(rv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    }

    private void addDivider(LinearLayout l) {
        View v = new View(getContext());
        v.setBackgroundColor(getResources().getColor(R.color.deviderClr));
        // -1 is MATCH_PARENT for the width, and the height is 1 px, making a thin full-width line
        // above the list.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, 1);
        l.addView(v, lp);
    }

    private void sendData(String pkg, String className, String labelChanged) {
        // Any receiver listening for this action gets the package and class name to identify the
        // app, plus the new label under the data_show_app key.
        Intent i = new Intent("com.dortanix.widget.setting_change");
        i.putExtra("data_id_notification", 1);
        i.putExtra("data_pkg", pkg);
        i.putExtra("data_class_name", className);
        i.putExtra("data_show_app", labelChanged);
        getContext().sendBroadcast(i);
    }


    public void gotoTop() {
        rv.scrollToPosition(0);
    }

    public void changeLabel(ItemApplication itemApplication, String labelChanged) {
        // The early return applies only when a custom label already exists. If no custom label is
        // set yet, an empty name is still accepted and stored.
        if (itemApplication.getLabelChange() != null) {
            if (itemApplication.getLabelChange().equals(labelChanged) || labelChanged.isEmpty()) {
                return;
            }
        }
        itemApplication.setLabelChange(labelChanged);
        // adapterLabel is non-null here because row clicks come only from the adapter created in
        // setAllApp.
        adapterLabel.updateItem(itemApplication);
        sendData(itemApplication.getPkg(), itemApplication.getClassName(), labelChanged);
    }

    @Override
    public void onChangeLabelClick(ItemApplication itemApplication) {
        String label = itemApplication.getLabelChange();
        // A custom label that is null or empty falls back to the app's own label as the dialog's
        // starting text.
        if(label==null || label.isEmpty()) label=itemApplication.getLabel();
        new DialogRenameWidget(getContext(),
                label, R.string.content_rename_app,
                (newName)-> changeLabel(itemApplication,newName))
                .show();
    }

    public void setAllApp(ArrayList<ItemApplication> appInstalled) {
        if (adapterLabel == null) {
            // Sorts the caller's list in place by label using String.compareTo, which is
            // case-sensitive, so "Zoom" comes before "alarm".
            Collections.sort(appInstalled, (act1, act2) -> act1.getLabel().compareTo(act2.getLabel()));
            adapterLabel = new AdapterLabel(appInstalled, this);
            rv.setAdapter(adapterLabel);
            rv.setLayoutManager(new LinearLayoutManager(
                    getContext(),
                    RecyclerView.VERTICAL,
                    false));
        } else {
            // On later calls the list argument is not used; the adapter keeps the first list and
            // is just told to redraw it.
            updateList();
        }
    }

    public void updateList(){
        // Does nothing until setAllApp has created the adapter.
        if(adapterLabel!=null) adapterLabel.notifyDataSetChanged();
    }
}
