/*
 * Shows a cancelable dialog with one app's icon and label above a horizontal list of that app's
 * widget providers, and reports which provider the user taps. The constructor stores the preview
 * data and the result callback. onCreate builds every view from them, so both must be supplied
 * before the dialog is shown. Tapping a preview closes the dialog and then hands the chosen
 * AppWidgetProviderInfo to the callback. The cancel button only closes the dialog and reports
 * nothing.
 */
package com.dortanix.widget.widget.System_widget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.R;
import com.dortanix.widget.adapter.AdapterPreview;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.dialog.BaseDialog;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.widget.view.setting.ItemWidgetPreview;

public class DialogChooseWidget extends BaseDialog {
    private final ItemWidgetPreview itemWidgetPreview;
    private final ChooseWidgetResult chooseWidgetResult;

    public interface ChooseWidgetResult{
        void onResult(AppWidgetProviderInfo info);
    }

    public DialogChooseWidget(@NonNull Context context, ItemWidgetPreview itemWidgetPreview, ChooseWidgetResult chooseWidgetResult) {
        super(context);
        this.itemWidgetPreview = itemWidgetPreview;
        this.chooseWidgetResult = chooseWidgetResult;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_widget);
        LinearLayout ll = findViewById(R.id.ll);

        ll.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));

        findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        // The icon size is 12.5% of the screen width, so a 1080 px wide screen gives 1080 * 12.5 /
        // 100 = 135 px.
        OtherUtils.setIcon((ImageView) findViewById(R.id.im_icon), itemWidgetPreview.getApp(), (int) (getContext().getResources().getDisplayMetrics().widthPixels * 12.5f / 100));
        ((TextM)findViewById(R.id.tv_name)).setText(itemWidgetPreview.getApp().getLabel());
        RecyclerView rv_preview = findViewById(R.id.rv_preview);
        // The adapter is built from the same getInfo() list that onPreviewItemClick indexes, so a
        // tapped position maps straight to its provider.
        AdapterPreview adapterPreview = new AdapterPreview(itemWidgetPreview.getInfo(), this::onPreviewItemClick);
        rv_preview.setAdapter(adapterPreview);
        rv_preview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    }

    public void onCancelClick(View view){
        cancel();
    }

    /**
     * pos must be a valid index into itemWidgetPreview.getInfo(). The dialog is cancelled before
     * the callback runs, so the callback already sees it closed.
     */
    public void onPreviewItemClick(int pos){
        cancel();
        chooseWidgetResult.onResult(itemWidgetPreview.getInfo().get(pos));
    }

}
