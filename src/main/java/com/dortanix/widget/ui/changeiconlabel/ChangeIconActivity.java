/*
 * Hosts a ViewChangeIconSetting that fills the screen for changing app icons, and feeds it the app
 * list once LoadApps reports back. When the list arrives, the view fades in, receives the apps,
 * and a native ad slot is shown. When the view asks for a gallery image through RequestGallery, a
 * picker runs with request code 3. Its result is cropped by UCrop to a square file, and UCrop's
 * result (code 69) passes that file's path back to the view. The static instance lets other code
 * reach the most recently created activity.
 */
package com.dortanix.widget.ui.changeiconlabel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanix.widget.R;
import com.dortanix.widget.ads.GoogleAds;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.rm.MyApplication;
import com.dortanix.widget.ui.icon.ViewChangeIconSetting;
import com.dortanix.widget.utils.LoadApps;
import com.dortanix.widget.utils.LoadAppsResult;
import com.dortanix.widget.utils.OtherUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

public class ChangeIconActivity extends AppCompatActivity implements ViewChangeIconSetting.RequestGallery {
    public RelativeLayout rlMain;
    public ViewChangeIconSetting viewChangeIconSetting;
    public ArrayList<ItemApplication> arrAllApp;
    public String pathImage;
    /**
     * Assigned in onCreate, so it points to the last instance created, even after that instance is
     * finished.
     */
    public static ChangeIconActivity changeIconActivity;
    public static ChangeIconActivity getInstance(){
        return changeIconActivity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_icon);
        changeIconActivity = this;
        rlMain = findViewById(R.id.mRLayout);
        // On a fresh activity the field is null, so a new view is built transparent and is faded
        // in only once apps are loaded.
        if (viewChangeIconSetting == null){
            viewChangeIconSetting = new ViewChangeIconSetting(this);
            viewChangeIconSetting.setAlpha(0);
        }
        // indexOfChild returns -1 when the view is not attached; both -1 sizes are MATCH_PARENT.
        if (rlMain.indexOfChild(viewChangeIconSetting) == -1){
            rlMain.addView(viewChangeIconSetting,-1,-1);
        }
        // The app list is loaded only when it has not been loaded yet.
        if (arrAllApp == null) loadAllApp();
    }
    public void OnBackClick(View v){
        finish();
    }
    public void loadAllApp() {
        LoadApps.realAllApps(this, ((MyApplication) getApplication()).getArrApp(), new LoadAppsResult() {
            @Override
            public void onListenApps(ArrayList<ItemApplication> arrAllApp, ArrayList<ItemApplication> arrOtherApp) {
                showAllApps(arrAllApp,arrOtherApp);
            }
        });
    }
    public void loadNativeAds(){
        findViewById(R.id.lv_nativeads).setVisibility(View.VISIBLE);
        try {
            final LinearLayout ll = (LinearLayout) findViewById(R.id.lv_nativeads);
            GoogleAds.showGoogleNativeAds(ChangeIconActivity.this,ll,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void showAllApps(ArrayList arrAllApp,ArrayList arrOtherApp){
        this.arrAllApp = arrAllApp;
        // The end action re-reads the field and checks for null, so the view is filled and the ad
        // shown only after the 300 ms fade-in, and only if a list was delivered.
        viewChangeIconSetting.animate().alpha(1).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                ArrayList<ItemApplication> apps = ChangeIconActivity.this.arrAllApp;
                if (apps != null) {
                    viewChangeIconSetting.setAllApp(apps, rlMain, ChangeIconActivity.this);
                    loadNativeAds();
                }
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or crops, and results with no Intent, are ignored.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == 3) {
            // The crop target is a new .jpg named with the current millisecond timestamp under the
            // icon directory, so each crop gets its own file; the path is kept in the field for
            // the later crop result.
            pathImage = OtherUtils.makePathIcon(this) + "/" + System.currentTimeMillis() + ".jpg";
            // The crop is forced to a 1:1 ratio with output capped at 400×400 pixels and started
            // from this activity, so its result returns to onActivityResult.
            UCrop.of(data.getData(), Uri.fromFile(new File(pathImage)))
                    .withAspectRatio(1f,1f)
                    .withMaxResultSize(400,400)
                    .start(ChangeIconActivity.this);
        } else if (requestCode == 69){
            // The cropped path is delivered only while the settings view is still attached to the
            // root layout.
            if (viewChangeIconSetting != null && rlMain.indexOfChild(viewChangeIconSetting) != -1)
            viewChangeIconSetting.pathGalleryResult(pathImage);
        }
    }

    private void pickPhoto() {
        // GET_CONTENT with the openable category and EXTRA_MIME_TYPES limits the choice to JPEG or
        // PNG images. Request code 3 matches the crop branch in onActivityResult.
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = {"image/jpeg", "image/png"};
        photoPickerIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.app_name)), 3);
    }

    /**
     * Called by ViewChangeIconSetting through RequestGallery when the user wants a gallery image.
     */
    @Override
    public void onPickImage() {
        pickPhoto();
    }
}
