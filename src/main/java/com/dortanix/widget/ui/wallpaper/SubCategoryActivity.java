/*
 * Shows a three-column grid of wallpapers for one set chosen in WPActivity. The set index comes
 * from the "POS" extra, and WPActivity's static instance decides whether it is an iOS set or a
 * category. LoadWallpaper copies that set's items into mData off the main thread, shuffles them,
 * then binds the grid. Tapping a thumbnail, or finishing a gallery pick and crop, stores an image
 * path in str and requests an interstitial. OnInterstitialLoaded then opens ShowallpaperActivity
 * with str. The gallery path runs pickPhoto, then actionCrop, then saveCroppedImage on a worker
 * thread.
 */
package com.dortanix.widget.ui.wallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.GeneralUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanix.widget.R;
import com.dortanix.widget.ads.GoogleAds;
import com.dortanix.widget.ui.wallpaper.adapter.SubCatAdapter;
import com.dortanix.widget.ui.wallpaper.model.SubCatData;
import com.dortanix.widget.utils.Global;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SubCategoryActivity extends AppCompatActivity implements SubCatAdapter.WallpaperResult, GoogleAds.OnInterstitialListener {

    public RecyclerView mRecyclerView;
    public TextView mTxtName;
    /**
     * str holds the image passed to ShowallpaperActivity and is set either by a grid tap or by a
     * finished crop save, whichever ran last. pathImage first names the crop output file and later
     * the saved copy.
     */
    public String str, mID, pathImage;
    public int pos = 0;
    /**
     * Cleared, filled and shuffled by LoadWallpaper before mSetAdpater hands it to SubCatAdapter.
     */
    public ArrayList<SubCatData> mData = new ArrayList<>();

    public void OnBackClick(View view) {
        finish();
    }

    public void OnGalleryClick(View view) {
        pickPhoto();
    }

    @Override
    public void OnInterstitialLoaded() {
        // Invoked through the listener given to showInterstitialAdsWithCounter; opening the viewer
        // is skipped when Global.isFastClick() returns true.
        if (!Global.isFastClick()) {
            Intent intent = new Intent(this, ShowallpaperActivity.class);
            intent.putExtra("data_show_app", str);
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
        setContentView(R.layout.activity_sub_category);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mTxtName = findViewById(R.id.mTxtName);

        // Index of the set chosen in WPActivity: into Global.miOsWpData when the iOS flag is on,
        // otherwise into Global.mCategoryWpData (then also used for the title).
        pos = getIntent().getIntExtra("POS", 0);
        if (WPActivity.getInstance()!=null) {
            if (WPActivity.getInstance().mISiOS) {
                // For example, an mName of "iOS 15" gives the title "iOS 15 Wallpapers"; in
                // category mode the catname at pos is used instead. With no WPActivity instance
                // the title keeps its layout value.
                mTxtName.setText(GeneralUtils.startBuilder("").append(WPActivity.getInstance().mName).append(" Wallpapers").toString());
            } else {
                mTxtName.setText(GeneralUtils.startBuilder("").append(Global.mCategoryWpData.get(pos).getCatname()).append(" Wallpapers").toString());
            }
        }
        // Uses the shared thread pool instead of AsyncTask's default serial executor.
        new LoadWallpaper().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public void onItemWallpaperClick(SubCatData subCatData) {
        // The tapped item is stored before the ad is requested, because OnInterstitialLoaded reads
        // str afterwards.
        str = subCatData.getThumb();
        mID = subCatData.getCatid();
        GoogleAds.showInterstitialAdsWithCounter(this, this);
    }

    private void pickPhoto() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT").setType("image/*").addCategory("android.intent.category.OPENABLE");
        intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/jpeg", "image/png"});
        // Request code 22 routes the picked image to actionCrop in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.app_name)), 22);
    }

    private void actionCrop(Uri uri) {
        // Timestamped JPEG under the folder from Global.makePathWallpaper; saveCroppedImage later
        // decodes it and deletes it.
        this.pathImage = Global.makePathWallpaper(this) + "/" + System.currentTimeMillis() + ".jpg";
        int[] screenSize = Global.getSizes(this);
        int screenWidth = screenSize[0];
        int screenHeight = screenSize[1];
        // A zero screen dimension falls back to 1080 by 1920, so UCrop always gets a positive cap
        // on the result size.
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
        // Cancelled results and null data are ignored. The crop result is decoded and saved on a
        // new thread so the main thread is not blocked by file work.
        if (resultCode == RESULT_OK && intent != null) {
            if (requestCode == 22) {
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
            // Decodes the JPEG that UCrop wrote to pathImage and stores a copy through
            // Global.saveBitmap under "IOSLauncher" with a timestamped name. It then points str at
            // that copy so the ad callback opens it. Any exception shows the error toast, posted
            // to the UI thread because this runs on a worker thread.
            Bitmap bitmap = BitmapFactory.decodeFile(pathImage);
            String savedPath = Global.saveBitmap(SubCategoryActivity.this, bitmap, Bitmap.CompressFormat.JPEG, "image/jpeg", "IOSLauncher", "iOS_launcher_" + System.currentTimeMillis());
            // Remove the temporary crop output once the image is saved
            File file = new File(pathImage);
            if (file.exists())
                file.delete();
            pathImage = savedPath;
            str = savedPath;
            GoogleAds.showInterstitialAdsWithCounter(SubCategoryActivity.this, SubCategoryActivity.this);
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SubCategoryActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public class LoadWallpaper extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Global.mShowDialog(SubCategoryActivity.this);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Clearing first keeps a repeated load from duplicating items. With no WPActivity
            // instance the list stays empty and the grid is blank.
            mData.clear();
            if(WPActivity.getInstance()!=null) {
                if (WPActivity.getInstance().mISiOS) {
                    mData.addAll(Global.miOsWpData.get(pos).getCatdata());
                } else {
                    mData.addAll(Global.mCategoryWpData.get(pos).getCatdata());
                }
            }
            // Shuffling gives a different order on each visit.
            Collections.shuffle(mData);
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Back on the main thread: dismiss the dialog shown in onPreExecute, then bind the
            // grid.
            Global.mHideDialog();
            mSetAdpater();
        }
    }

    /**
     * Hands out the list's elements in random order, each once, then reshuffles for the next
     * round. Starting position at size forces a shuffle on the first getNext. For example, with
     * [1,2,3], three calls return each value once and the fourth starts a new shuffled round. An
     * empty list throws on getNext.
     */
    public class RandomArray {
        public ArrayList<Integer> array = null;
        public int position = 0;

        public RandomArray(ArrayList<Integer> array) {
            this.array = array;
            position = array.size();
        }

        public int getNext() {
            if (position == array.size()) {
                position = 0;
                Collections.shuffle(array);
            }
            return array.get(position++);
        }
    }

    private void mSetAdpater() {
        // Three columns with vertical scrolling; this activity is passed as both context and tap
        // listener, with null as the third argument.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        SubCatAdapter adapter = new SubCatAdapter(this, mData, null, this);
        mRecyclerView.setAdapter(adapter);
    }
}
