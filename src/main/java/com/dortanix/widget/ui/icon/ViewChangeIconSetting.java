/*
 * Settings panel that lists apps in a RecyclerView so the user can replace, reset or import each
 * app's icon. A tap from AdapterIcon stores the app and opens a ViewShowAllIcon dialog. The
 * dialog's choice comes back through PickIconResult; gallery images arrive later through
 * pathGalleryResult, after RequestGallery.onPickImage has been called. Each change runs on a new
 * thread that writes a PNG into the icon directory and updates the shared app item. It then posts
 * to the handler, which refreshes the row and broadcasts the new settings.
 */
package com.dortanix.widget.ui.icon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.R;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.ui.custom.BaseSetting;
import com.dortanix.widget.ui.icon.adapter.AdapterIcon;
import com.dortanix.widget.utils.LoadApps;
import com.dortanix.widget.utils.OtherUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ViewChangeIconSetting extends BaseSetting implements AdapterIcon.IconSettingResult, ViewShowAllIcon.PickIconResult {

    public final RecyclerView rv;
    public AdapterIcon adapterIcon;
    public RelativeLayout rlMain;
    public ViewShowAllIcon viewShowAllIcon;
    public RequestGallery requestGallery;
    public ItemApplication app;
    /**
     * Set before a background icon change starts and cleared only in the handler; while it is
     * true, onMakeIcon and onResetIcon ignore taps.
     */
    public boolean changing;

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructs this
     * view; worker threads post here so the adapter update and the broadcast happen on that
     * thread.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            changing = false;
            adapterIcon.updateItem(app);
            String pathIcon = app.getPathIcon();
            sendData(app.getAppIconChange(), app.getPkg(), app.getClassName(), pathIcon);
            return true;
        }
    });

    /**
     * Appends a line one pixel tall at full width (-1 is MATCH_PARENT), coloured deviderClr.
     */
    private void addDivider(LinearLayout linearLayout) {
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.deviderClr));
        linearLayout.addView(view, new RelativeLayout.LayoutParams(-1, 1));
    }

    public ViewChangeIconSetting(Context context) {
        super(context);

        setTitle(R.string.change_icon);

        LinearLayout linearLayout = makeL(4);
        addDivider(linearLayout);

        rv = new RecyclerView(context);
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rv.setHasFixedSize(true);
        linearLayout.addView(rv, -1, -1);
        addDivider(linearLayout);

    }

    public void gotoTop() {
        rv.scrollToPosition(0);
    }

    public void dismissPicker() {
        viewShowAllIcon.dismiss();
    }

    public interface RequestGallery {
        void onPickImage();
    }

    /**
     * Runs on a worker thread. Any custom icon file saved earlier is deleted first, so replacing
     * pathIcon does not leave the old file behind.
     */
    public void applyIconChoice(int image) {
        if (app != null) {
            if (app.getPathIcon() != null && !app.getPathIcon().isEmpty()) {
                new File(app.getPathIcon()).delete();
                app.setPathIcon(null);
            }

            // Values 1 and 2 are stored as the icon-change code and no file is written. Any other
            // value is drawn by createIcon and saved as a PNG, with the code reset to 0. If the
            // save fails, pathIcon stays null.
            if(image != 2 && image != 1) {
                app.setAppIconChange(0);
                String path = OtherUtils.makePathIcon(getContext()) + "/icon" + System.currentTimeMillis() + ".png";
                if (OtherUtils.saveFile(path, OtherUtils.createIcon(image, getContext()))) {
                    app.setPathIcon(path);
                }
            }else {
                app.setAppIconChange(image);
            }

        }

        // Sent even when app is null, so the handler still clears changing once this work ends.
        handler.sendEmptyMessage(1);
    }

    /**
     * Removes any custom icon and resets the code to 0. When getImage() is non-zero, it also saves
     * a new PNG from the bitmap that LoadApps.getIconDefault returns, or from the icon_null
     * drawable if that bitmap is null.
     */
    public void restoreDefaultIcon() {

        if (app != null) {
            if (app.getPathIcon() != null && !app.getPathIcon().isEmpty()) {
                new File(app.getPathIcon()).delete();
                app.setPathIcon(null);
            }
            app.setAppIconChange(0);

            if(app.getImage() != 0){
                Bitmap bitmap = LoadApps.getIconDefault(getContext(), app.getPkg(), app.getClassName());
                if(bitmap == null){
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_null);
                }
                String path = OtherUtils.makePathIcon(getContext()) + "/icon" + System.currentTimeMillis() + ".png";
                if (OtherUtils.saveFile(path, bitmap)) {
                    app.setPathIcon(path);
                }
            }
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * Converts the gallery image with createIcon into a new PNG in the icon directory. The gallery
     * source file is deleted afterwards, whether or not the save succeeded.
     */
    public void applyGalleryIcon(String pathGallery) {
        if (app != null) {
            if (app.getPathIcon() != null && !app.getPathIcon().isEmpty()) {
                new File(app.getPathIcon()).delete();
                app.setPathIcon(null);
            }
            app.setAppIconChange(0);
            String path = OtherUtils.makePathIcon(getContext()) + "/icon" + System.currentTimeMillis() + ".png";
            if (OtherUtils.saveFile(path, OtherUtils.createIcon(pathGallery, getContext()))) {
                app.setPathIcon(path);
            }

            new File(pathGallery).delete();

        }

        handler.sendEmptyMessage(1);
    }

    @Override
    public void onHide() {
        viewShowAllIcon.dismiss();
    }

    @Override
    public void onMakeIcon(ItemApplication itemApplication) {
        if (!this.changing) {
            this.app = itemApplication;
            if (this.viewShowAllIcon == null) {
                this.viewShowAllIcon = new ViewShowAllIcon(getContext());
                this.viewShowAllIcon.setPickIconResult(this);
                this.viewShowAllIcon.dismiss();
            }
            if (!this.viewShowAllIcon.isShowing()) {
                this.viewShowAllIcon.show();
            }
        }
    }

    @Override
    public void onPickGallery() {
        onHide();
        requestGallery.onPickImage();
    }

    @Override
    public void onPickIcon(int image) {
        onHide();
        changing = true;
        new Thread(() -> applyIconChoice(image)).start();
        Toast.makeText(getContext(), R.string.complete, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResetIcon(ItemApplication item) {
        if (!this.changing) {
            this.app = item;
            this.changing = true;
            new Thread(() -> restoreDefaultIcon()).start();
            Toast.makeText(getContext(), R.string.complete, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies the image returned by the gallery request to the app stored by the last onMakeIcon
     * call.
     */
    public void pathGalleryResult(String path) {
        changing = true;
        new Thread(() -> applyGalleryIcon(path)).start();
        Toast.makeText(getContext(), R.string.complete, Toast.LENGTH_SHORT).show();
    }

    /**
     * Broadcasts one app's icon settings under the setting_change action, with
     * data_id_notification set to 2; change is the icon-change code and p is the saved PNG path.
     */
    public void sendData(int change, String pk, String cls, String p) {
        Intent intent = new Intent("com.dortanix.widget.setting_change");
        intent.putExtra("data_id_notification", 2);
        intent.putExtra("data_pkg", pk);
        intent.putExtra("data_class_name", cls);

        // The path extra is left out when there is no custom file, for example after image 1 or 2
        // was chosen.
        if (p != null && !p.isEmpty()) {
            intent.putExtra("data_show_app", p);
        }

        intent.putExtra("data_icon_change", change);
        getContext().sendBroadcast(intent);
    }

    /**
     * Only the first call sorts the list, keeps rr and requestGallery, and attaches the adapter;
     * later calls ignore all three arguments and just refresh the rows.
     */
    public void setAllApp(ArrayList<ItemApplication> all, RelativeLayout rr, RequestGallery requestGallery) {
        if(this.adapterIcon == null){
            this.requestGallery = requestGallery;
            this.rlMain = rr;
            // Sorts in place by label with String.compareTo, which is case-sensitive, so labels
            // that start with capitals come before lowercase ones.
            Collections.sort(all, (lhs, rhs) -> lhs.getLabel().compareTo(rhs.getLabel()));
            this.adapterIcon = new AdapterIcon(all, this);
            this.rv.setAdapter(this.adapterIcon);
            this.rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        }else {
            updateList();
        }
    }

    public void updateList() {
        if (adapterIcon != null) {
            adapterIcon.notifyDataSetChanged();
        }
    }
}
