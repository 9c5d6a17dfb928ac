/*
 * Hosts the wallpaper pager. onCreate makes sure Global.CategoryList holds at least one category,
 * wraps it in a ViewWallpaperSetting added to mRLayout, and registers this activity as the pager's
 * WallpaperResult. A tapped wallpaper is stored in itemWallpaper and shown in ShowallpaperActivity
 * after an interstitial. A null tap instead starts the gallery pick, crop and save flow, whose
 * result returns to the main thread through handler.
 */
package com.dortanix.widget.ui.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanix.widget.R;
import com.dortanix.widget.ads.GoogleAds;
import com.dortanix.widget.dialog.DialogLoad;
import com.dortanix.widget.ui.wallpaper.adapter.WallpaperResult;
import com.dortanix.widget.ui.wallpaper.item.CategoryDatum;
import com.dortanix.widget.utils.Global;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.utils.SaveUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class WallpaperActivity extends AppCompatActivity implements WallpaperResult, GoogleAds.OnInterstitialListener {

    public RelativeLayout mRLayout;
    /**
     * Set on a wallpaper tap and read by OnInterstitialLoaded.
     */
    public String itemWallpaper;
    public String pathImage;
    public Handler handler;
    public DialogLoad dialogLoad;
    public Context context;
    public boolean show = false;

    public void OnBackClick(View view) {
        finish();
    }

    public void OnGalleryClick(View view) {
        pickPhoto();
    }

    @Override
    public void OnInterstitialLoaded() {
        if (!Global.isFastClick()) {
            show = !show;
            String fileNameTo = itemWallpaper;
            Intent intent = new Intent(this, ShowallpaperActivity.class);
            intent.putExtra("data_show_app", fileNameTo);
            startActivity(intent);
        }
    }

    public void loadNativeAds() {
        findViewById(R.id.lv_nativeads).setVisibility(View.VISIBLE);
        try {
            GoogleAds.showGoogleNativeAds(this, (LinearLayout) findViewById(R.id.lv_nativeads), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        dialogLoad = new DialogLoad(this);
        mRLayout = findViewById(R.id.mRLayout);
        context = this;

        // The global list outlives this activity, so only an empty list is seeded, with one fixed
        // category; repeat visits do not add duplicates.
        if (Global.CategoryList.size() <= 0)
            mGetData();
        else {
            setCategotyAdapter();
        }
    }

    public void mGetData() {
        Global.CategoryList.add(new CategoryDatum("1", "Iphone"));
        setCategotyAdapter();
    }

    private void setCategotyAdapter() {
        // ViewWallpaperSetting casts its context to WallpaperActivity, so this activity must be
        // passed; setInterface builds the pager immediately.
        View adapter = new ViewWallpaperSetting(this, Global.CategoryList);
        ((ViewWallpaperSetting) adapter).setInterface(this);
        mRLayout.addView(adapter);
        // Both onCreate branches reach this method, so the handler exists before any crop can
        // finish.
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return handleSaveResult(msg);
            }
        });
    }

    @Override
    public void onItemWallpaperClick(String sampleString) {
        // A null string means pick from the gallery instead of showing a wallpaper.
        if (sampleString == null) {
            pickPhoto();
        } else {
            itemWallpaper = sampleString;
            startShowWallpaper();
        }
    }

    public void startShowWallpaper() {
        showFullAds();
    }

    private void showFullAds() {
        GoogleAds.showInterstitialAdsWithCounter(this, this);
    }

    private void pickPhoto() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT").setType("image/*").addCategory("android.intent.category.OPENABLE");
        intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/jpeg", "image/png"});
        // Request code 3 routes the picked image to actionCrop.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.app_name)), 3);
    }

    private void actionCrop(Uri uri) {
        this.pathImage = OtherUtils.makePathWallpaper(this) + "/" + System.currentTimeMillis() + ".jpg";
        int[] screenSize = MyShare.getSizes(this);
        int screenWidth = screenSize[0];
        int screenHeight = screenSize[1];
        // Zero screen sizes fall back to 1080 by 1920 for the crop cap.
        if (screenWidth == 0)
            screenWidth = 1080;
        if (screenHeight == 0)
            screenHeight = 1920;

        UCrop.of(uri, Uri.fromFile(new File(this.pathImage)))
                .withMaxResultSize(screenWidth, screenHeight)
                .start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results and null data do nothing; the crop result is saved on a worker thread.
        if (resultCode == RESULT_OK && intent != null) {
            if (requestCode == 3) {
                actionCrop(intent.getData());
            }
            if (requestCode == UCrop.REQUEST_CROP) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveCroppedImage();
                    }
                }).start();
            }
        }
    }

    public void saveCroppedImage() {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(pathImage);
            // The saved path replaces pathImage so handleSaveResult can open the stored copy.
            String savedPath = SaveUtils.saveBitmap(WallpaperActivity.this, bitmap, Bitmap.CompressFormat.JPEG, "image/jpeg", "Wallpaper", "launcher_" + System.currentTimeMillis());
            // Remove the temporary crop output once the image is saved
            File file = new File(pathImage);
            if (file.exists())
                file.delete();
            pathImage = savedPath;
            // 2 = saved, 1 = failed; handled on the main thread
            handler.sendEmptyMessage(2);
        } catch (Exception e) {
            handler.sendEmptyMessage(1);
        }
    }

    public boolean handleSaveResult(Message message) {
        // Message 1 shows the error toast. Anything else opens the saved image unless
        // Global.isFastClick() returns true. Returning true marks the message handled.
        if (message.what == 1) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        } else {
            if (!Global.isFastClick()) {
                Intent intent = new Intent(this, ShowallpaperActivity.class);
                intent.putExtra("data_show_app", pathImage);
                startActivity(intent);
            }
        }
        return true;
    }
}
