/*
 * Wallpaper home screen. LoadWP fetches two JSON catalogues, iOS wallpaper sets and other
 * categories, into Global.miOsWpData and Global.mCategoryWpData. The iOS sets then show as a
 * two-column banner grid and the categories as tabs. A grid tap sets mISiOS true and a tab tap
 * sets it false. When offline, a tap opens SubCategoryActivity at once; otherwise it requests an
 * interstitial and opens it from OnInterstitialLoaded. SubCategoryActivity reads mISiOS, mName and
 * the global lists through the static getInstance. Gallery pick, crop and save follow the same
 * flow as the sibling activities, with the result reported through handler.
 */
package com.dortanix.widget.ui.wallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.util.GeneralUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortanix.widget.R;
import com.dortanix.widget.ads.GoogleAds;
import com.dortanix.widget.ui.wallpaper.adapter.CategoryAdapter;
import com.dortanix.widget.ui.wallpaper.model.Category;
import com.dortanix.widget.utils.Global;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.utils.SaveUtils;
import com.dortanix.widget.view.MyGridLayoutManager;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class WPActivity extends AppCompatActivity implements CategoryAdapter.OnSelectImage, GoogleAds.OnInterstitialListener {

    public TabLayout tabLayout;
    public RecyclerView recyclerView;
    public CategoryAdapter adapterPhotos;
    public MyGridLayoutManager layoutManager;
    /**
     * Eight banner drawables loaded in onCreate, listed in the same order as mNameList.
     */
    public Drawable[] mBanner;
    /**
     * Built only in LoadWP as a reversed copy of mBanner, then given to CategoryAdapter together
     * with mNameList.
     */
    public ArrayList<Drawable> mBannerFinal;
    public String mName = "iOS Wallpaper";
    /**
     * Index of the last chosen set or tab, sent as "POS" once the ad callback fires.
     */
    public int mPos;
    public String pathImage;
    /**
     * Created on the main thread in onCreate so that saveCroppedImage, running on a worker thread,
     * can post its result back to handleSaveResult.
     */
    public Handler handler;
    public ArrayList<String> mNameList = new ArrayList<String>() {{
        add("iOS 10");
        add("iOS 11");
        add("iOS 12");
        add("iOS 13");
        add("iOS 14");
        add("iOS 15");
        add("iOS 16");
        add("iOS 17");
    }};

    /**
     * Set in onCreate; getInstance returns null until then.
     */
    public static WPActivity wpActivity;
    /**
     * True after a grid tap and false after a tab tap; SubCategoryActivity uses it to choose which
     * global list "POS" indexes into.
     */
    public boolean mISiOS = true;

    public static WPActivity getInstance() {
        return wpActivity;
    }

    public void OnBackClick(View view) {
        finish();
    }

    public void OnGalleryClick(View view) {
        pickPhoto();
    }

    @Override
    public void OnInterstitialLoaded() {
        Intent intent = new Intent(this, SubCategoryActivity.class);
        intent.putExtra("POS", mPos);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_w_p);
        // The instance is published before loading starts so SubCategoryActivity can find it.
        wpActivity = this;
        tabLayout = findViewById(R.id.tab_layout);
        recyclerView = findViewById(R.id.recyclerView);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return handleSaveResult(msg);
            }
        });

        mBanner = new Drawable[]{getResources().getDrawable(R.drawable.ios_10),
                getResources().getDrawable(R.drawable.ios_11), getResources().getDrawable(R.drawable.ios_12),
                getResources().getDrawable(R.drawable.ios_13), getResources().getDrawable(R.drawable.ios_14),
                getResources().getDrawable(R.drawable.ios_15), getResources().getDrawable(R.drawable.ios_16),
                getResources().getDrawable(R.drawable.ios_17)};

        new LoadWP().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public void onClick(String name, int pos) {
        // The mode is set before either branch, because SubCategoryActivity reads it when it
        // starts.
        mISiOS = true;
        // Offline, the ad is skipped and the set opens directly; online, mPos and mName are saved
        // for OnInterstitialLoaded.
        if (!Global.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, SubCategoryActivity.class);
            intent.putExtra("POS", pos);
            startActivity(intent);
        } else {
            mPos = pos;
            mName = name;
            if (!Global.isFastClick()) {
                showFullAds();
            }
        }
    }

    private void showFullAds() {
        GoogleAds.showInterstitialAdsWithCounter(this, this);
    }

    private void mSetCatData() {
        for (int i = 0; i < Global.mCategoryWpData.size(); i++) {
            // One tab per category, each using the custom_tab view. The click listener sits on the
            // tab's text view, so tapping the label opens that category with mISiOS false.
            // position is a final copy of i for the listener.
            tabLayout.addTab(tabLayout.newTab().setText(Global.mCategoryWpData.get(i).getCatname()));
            tabLayout.getTabAt(i).setCustomView(R.layout.custom_tab);
            final int position = i;
            TextView txtName = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.txt_tab_name);
            txtName.setText(GeneralUtils.startBuilder("").append(Global.mCategoryWpData.get(i).getCatname()).toString());

            txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mISiOS = false;
                    if (!Global.isNetworkAvailable(WPActivity.this)) {
                        Intent intent = new Intent(WPActivity.this, SubCategoryActivity.class);
                        intent.putExtra("POS", position);
                        startActivity(intent);
                    } else {
                        mPos = position;
                        if (!Global.isFastClick()) {
                            showFullAds();
                        }
                    }
                }
            });
        }
        // The banner grid is built after the tabs, inside this method, because mBannerFinal exists
        // only once LoadWP has run.
        layoutManager = new MyGridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapterPhotos = new CategoryAdapter(this, mBannerFinal, mNameList, this);
        recyclerView.setAdapter(adapterPhotos);
    }

    private void pickPhoto() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT").setType("image/*").addCategory("android.intent.category.OPENABLE");
        intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/jpeg", "image/png"});
        // Request code 3 routes the picked image to actionCrop.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.app_name)), 3);
    }

    private void actionCrop(Uri uri) {
        // Same crop flow as in SubCategoryActivity, but the folder and screen size come from
        // OtherUtils and MyShare; zero sizes fall back to 1080 by 1920.
        this.pathImage = OtherUtils.makePathWallpaper(this) + "/" + System.currentTimeMillis() + ".jpg";
        int[] screenSize = MyShare.getSizes(this);
        int screenWidth = screenSize[0];
        int screenHeight = screenSize[1];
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
            // Saves under "Wallpaper" with a "launcher_" plus timestamp name. The saved path then
            // replaces pathImage so handleSaveResult can open the stored copy.
            String savedPath = SaveUtils.saveBitmap(WPActivity.this, bitmap, Bitmap.CompressFormat.JPEG, "image/jpeg", "Wallpaper", "launcher_" + System.currentTimeMillis());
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
        // Any message other than 1 counts as success and opens the saved image in
        // ShowallpaperActivity; returning true marks the message handled.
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

    public class LoadWP extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Global.mShowDialog(WPActivity.this);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // miOsWpData is replaced with a fresh list, so code still holding the old reference
            // keeps the old, now empty, object.
            Global.miOsWpData.clear();
            Global.miOsWpData = new ArrayList<>();
            // Rewrites the share-link host to the direct-content host before fetching, so the
            // response is the raw JSON file.
            String iosJson = Global.getTextWithUrl(Global.ios_wp_url.replace("www.dropbox", "dl.dropboxusercontent"));
            String catJson = Global.getTextWithUrl(Global.ctgry_wp_url.replace("www.dropbox", "dl.dropboxusercontent"));
            // Both catalogues are parsed only when the iOS text is non-empty. Otherwise the iOS
            // list stays empty and the category list keeps its earlier contents.
            if (!iosJson.isEmpty()) {
                Gson gson = new Gson();
                Category Data = gson.fromJson(iosJson, new TypeToken<Category>() {
                }.getType());
                if (Data != null) {
                    Global.miOsWpData.addAll(Data.getData());
                }
                // Each loaded list is reversed, so the last JSON entry shows first; the banners
                // and names are reversed alongside.
                Collections.reverse(Global.miOsWpData);

                mBannerFinal = new ArrayList<>();
                for (int i = 0; i < mBanner.length; i++) {
                    mBannerFinal.add(mBanner[i]);
                }
                Collections.reverse(mBannerFinal);
                Collections.reverse(mNameList);
                Global.mCategoryWpData.clear();
                Category Data1 = gson.fromJson(catJson, new TypeToken<Category>() {
                }.getType());
                if (Data1 != null) {
                    Global.mCategoryWpData.addAll(Data1.getData());
                }
                Collections.reverse(Global.mCategoryWpData);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            Global.mHideDialog();
            // Tabs and grid are built only when the iOS list has items; after a failed fetch the
            // screen stays empty once the dialog closes.
            if (Global.miOsWpData != null && Global.miOsWpData.size() > 0) {
                mSetCatData();
            }
        }
    }
}
