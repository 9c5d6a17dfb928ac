/*
 * Shows one wallpaper, given as a local path or a URL in the data_show_app extra, and lets the
 * user share it, save it or set it as the wallpaper. Each action records itself in status and
 * calls saveWallpaper. A remote image is first downloaded on a worker thread, fitted to the
 * screen's aspect ratio and written as a JPEG, and the outcome comes back as a message to handler
 * on the main thread. handleMessageResult then closes the loading dialog, shows a toast and, on
 * success, runs actionDone, which reads status to choose between sharing and setting the
 * wallpaper. When GoogleAds.RewordAds_FLAG is on, setting a wallpaper first goes through a
 * rewarded ad.
 */
package com.dortanix.widget.ui.wallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.dortanix.widget.R;
import com.dortanix.widget.ads.GoogleAds;
import com.dortanix.widget.dialog.DialogLoad;
import com.dortanix.widget.dialog.RewardDialog;
import com.dortanix.widget.utils.ActionUtils;
import com.dortanix.widget.utils.Global;
import com.dortanix.widget.utils.SaveUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class ShowallpaperActivity extends AppCompatActivity implements WallpaperShowResult {

    public LinearLayout mLLBtm;
    public ImageView mIvWallpaper;

    /**
     * Holds the most recently created instance, set in onCreate and returned by getInstance; it is
     * also the context passed to Glide, Picasso and saveBitmap.
     */
    public static ShowallpaperActivity activityShowWallpaper;

    /**
     * These codes double as handler message codes: STATUS_SHARE reports a successful save and
     * STATUS_SAVE reports a failure, whatever action was requested.
     */
    public static final int STATUS_WALLPAPER = 1;
    public static final int STATUS_SHARE = 2;
    public static final int STATUS_SAVE = 3;
    /**
     * Created in onCreate only when a path is present, on the main thread's looper, so its
     * callback can work with views and dialogs.
     */
    public Handler handler;

    /**
     * File path the actions work on; set at once for local paths, and for remote images only after
     * downloadAndSaveWallpaper has saved a copy.
     */
    public String pathImage;
    public String path;

    /**
     * Action the pending save should finish with; actionDone reads it later, so it must be set
     * before saveWallpaper starts.
     */
    public int status;
    public DialogLoad dialogLoad;

    public static ShowallpaperActivity getInstance() {
        return activityShowWallpaper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_wallpaper);
        activityShowWallpaper = this;

        mLLBtm = findViewById(R.id.mLLBtm);
        mIvWallpaper = findViewById(R.id.mIvWallpaper);

        dialogLoad = new DialogLoad(this);
        if (getIntent() == null) {
            finish();
        } else {
            path = getIntent().getStringExtra("data_show_app");
            // A missing or empty extra leaves nothing to show, so the screen closes and handler
            // stays null.
            if (path == null || path.isEmpty()) {
                finish();
            } else {
                // A local path can be used directly; remote images are downloaded first
                if (!path.toLowerCase().contains("http")) {
                    // Any path without http, in any letter case, counts as local, including
                    // content: uris.
                    pathImage = path;
                }
                Glide.with(activityShowWallpaper)
                        .load(path.replace("www.dropbox", "dl.dropboxusercontent"))
                        .centerCrop().into(mIvWallpaper);

                handler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        return handleMessageResult(message);
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onShare() {
        status = STATUS_SHARE;
        saveWallpaper();
    }

    @Override
    public void onSave() {
        status = STATUS_SAVE;
        saveWallpaper();
    }

    @Override
    public void onSetWallpaper() {
        status = STATUS_WALLPAPER;
        saveWallpaper();
    }

    @Override
    public void onGoPremium() {

    }

    /**
     * With isHave true, pathImage is used as is and share or wallpaper runs at once. With false
     * the file was just written: below Android Q it is first scanned into the media store, and the
     * action uses the returned uri, falling back to the scanned path; from Q on, pathImage is used
     * directly. STATUS_SAVE starts nothing here because the save has already happened.
     */
    private void actionDone(boolean isHave) {
        if (isHave) {
            if (status == STATUS_SHARE) {
                ActionUtils.shareMore(this, Uri.parse(pathImage));
            } else if (status == STATUS_WALLPAPER) {
                ActionUtils.setWallpaper(this, Uri.parse(pathImage));
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                MediaScannerConnection.scanFile(this, new String[]{pathImage}, null,
                        new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {
                            }

                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                                // status is read only when the scan completes, so an action tapped
                                // in the meantime decides what happens.
                                if (status == STATUS_SHARE) {
                                    if (uri != null) {
                                        ActionUtils.shareMore(ShowallpaperActivity.this, uri);
                                    } else if (!Global.isEmptyStr(path)) {
                                        ActionUtils.shareMore(ShowallpaperActivity.this, Uri.parse(path));
                                    } else {
                                        Toast.makeText(ShowallpaperActivity.this, "Something Went Wrong.!", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (status == STATUS_WALLPAPER) {
                                    if (uri != null) {
                                        ActionUtils.setWallpaper(ShowallpaperActivity.this, uri);
                                    } else if (!Global.isEmptyStr(path)) {
                                        ActionUtils.setWallpaper(ShowallpaperActivity.this, Uri.parse(path));
                                    } else {
                                        Toast.makeText(ShowallpaperActivity.this, "Something Went Wrong.!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                return;
            } else {
                if (status == STATUS_SHARE) {
                    ActionUtils.shareMore(this, Uri.parse(pathImage));
                } else if (status == STATUS_WALLPAPER) {
                    ActionUtils.setWallpaper(this, Uri.parse(pathImage));
                }
            }
        }
    }

    private void saveWallpaper() {
        if (pathImage == null || pathImage.isEmpty()) {
            // Avoids showing the dialog a second time when a save is already running.
            if (!dialogLoad.isShowing()) {
                dialogLoad.show();
            }
            // Network and file work run off the main thread; the result comes back through
            // handler.
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            downloadAndSaveWallpaper();
                        }
                    }).start();
        } else {
            // Saving a local file copies it through Picasso; other actions use the existing path.
            if (status == STATUS_SAVE && !path.contains("content:")) {
                // target is kept in a field because Picasso holds its targets only weakly and
                // could drop it before the bitmap arrives.
                Picasso.with(activityShowWallpaper).load(new File(path)).into(target);
            } else {
                // Share, wallpaper, and saving a content: uri need no new copy, so they act on
                // pathImage at once.
                actionDone(true);
            }
        }
    }

    /**
     * These methods take a View to match the click-handler signature, and each one routes to the
     * matching action.
     */
    public void OnBackClick(View view) {
        onBack();
    }

    public void OnCancelWallpaper(View view) {
        onBack();
    }

    public void OnShareWallpaper(View view) {
        onShare();
    }

    public void OnSaveWallpaper(View view) {
        onSave();
    }

    public void OnSetWallpaper(View view) {
        // With rewarded ads enabled the user goes through RewardDialog first; otherwise the
        // wallpaper is set straight away.
        if (GoogleAds.RewordAds_FLAG) {
            viewVideoDialog(ShowallpaperActivity.this);
        } else {
            onSetWallpaper();
        }
    }

    public void viewVideoDialog(Activity activity) {
        // OnCancel does nothing; OnRate starts loading the ad and passes its dialog along, so the
        // dialog can be closed when loading ends.
        RewardDialog.OnClickListener listener = new RewardDialog.OnClickListener() {
            @Override
            public void OnCancel() {

            }

            @Override
            public void OnRate(AlertDialog dialogInterface) {
                loadAdMobRewardAd(activity, GoogleAds.srewarded_ad, dialogInterface);
            }
        };
        new RewardDialog(listener).show(getSupportFragmentManager(), "");
    }


    /**
     * True only after the reward is earned, or when ads are skipped; checked when the ad closes to
     * decide whether to set the wallpaper.
     */
    public boolean isReward = false;

    public void loadAdMobRewardAd(Activity activity, String id, Dialog loadingDialog) {
        isReward = false;
        // Without an ad unit id or ads enabled, the wallpaper is set right away
        if ((id == null || id.isEmpty()) || !GoogleAds.GoogleFLAG) {
            isReward = true;
            onSetWallpaper();
            return;
        }
        RewardedAd.load(ShowallpaperActivity.this, id,
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        isReward = false;
                        Toast.makeText(activity, R.string.ad_not_load_try_again, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdLoaded(RewardedAd mRewardedAd) {
                        // The ad is shown only while the dialog is still open, so closing the
                        // dialog during loading, or passing null, drops the loaded ad.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {
                                    isReward = true;
                                }
                            });
                            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Log.e("TAG", "AdX: Reward Ads:  onAdDismissedFullScreenContent");
                                    // Closing the ad before the reward is earned leaves the
                                    // wallpaper unchanged.
                                    if (!isReward) return;
                                    onSetWallpaper();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    Log.e("TAG", "AdX: Reward Ads:  onAdFailedToShowFullScreenContent");
                                    isReward = false;
                                    Toast.makeText(activity, R.string.ad_not_load_try_again, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    Log.e("TAG", "AdX: Reward Ads:  onAdShowedFullScreenContent");

                                }
                            });
                        }
                    }
                });
    }

    /**
     * Makes the native ad container visible and fills it through GoogleAds; an exception is only
     * printed and the container stays visible.
     */
    public void loadNativeAds() {
        findViewById(R.id.lv_nativeads).setVisibility(View.VISIBLE);
        try {
            GoogleAds.showGoogleNativeAds(ShowallpaperActivity.this, findViewById(R.id.lv_nativeads), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the pending action through actionDone(false), treating pathImage as a newly written
     * file.
     */
    public void runActionDoneWithoutScan() {
        actionDone(false);
    }

    /**
     * Runs on the main thread for each result message. STATUS_SAVE means failure and only shows an
     * error. STATUS_SHARE means success: it shows a toast and runs the action 200 ms later.
     * Returning true tells Handler the message is handled.
     */
    public boolean handleMessageResult(Message message) {
        if (dialogLoad != null && dialogLoad.isShowing()) {
            dialogLoad.cancel();
        }
        if (message.what == STATUS_SAVE) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        } else if (message.what == STATUS_SHARE) {
            Toast.makeText(this, R.string.complete, Toast.LENGTH_SHORT).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runActionDoneWithoutScan();
                }
            }, 200);
        }
        return true;
    }

    public void downloadAndSaveWallpaper() {
        try {
            // Blocks the worker thread while the image downloads; a stream that cannot be decoded
            // gives null and is reported as a failure.
            Bitmap mainImageBitmap = BitmapFactory.decodeStream(
                    new URL(path.replace("www.dropbox", "dl.dropboxusercontent")).openConnection().getInputStream());
            if (mainImageBitmap == null) {
                handler.sendEmptyMessage(STATUS_SAVE);
                return;
            }
            float screenWidth = getResources().getDisplayMetrics().widthPixels;
            float screenHeight = getResources().getDisplayMetrics().heightPixels;
            Bitmap endBitmap = null;
            float widthI = mainImageBitmap.getWidth();
            // Extend the image's height to the screen's aspect ratio when it is relatively wider
            if (widthI / mainImageBitmap.getHeight() < screenWidth / screenHeight) {
                int newImageWith = (int) widthI;
                int newImageHeight = (int) (widthI * screenHeight / screenWidth);
                endBitmap = Bitmap.createBitmap(newImageWith, newImageHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(endBitmap);
                canvas.drawBitmap(mainImageBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            }

            if (endBitmap == null) {
                endBitmap = mainImageBitmap;
            }
            // The launcher_ argument has the current time in milliseconds appended, so each call
            // passes a different name.
            pathImage = SaveUtils.saveBitmap(this, endBitmap, Bitmap.CompressFormat.JPEG, "image/jpeg",
                    "Wallpaper", "launcher_" + System.currentTimeMillis());
            // Non-IO exceptions such as a malformed URL runtime error are not caught here and end
            // the worker thread without a message. saveBitmap hands back its type argument instead
            // of a path when saving fails, so only a written file counts as saved.
            handler.sendEmptyMessage(new File(pathImage).isFile() ? STATUS_SHARE : STATUS_SAVE);
        } catch (IOException e) {
            // An IO failure while downloading or saving is reported as STATUS_SAVE, so the loading
            // dialog still closes.
            handler.sendEmptyMessage(STATUS_SAVE);
        }
    }

    /**
     * Picasso target used when saving a local file: it decodes the file at pathImage with
     * BitmapFactory, applies the same screen-ratio step as downloadAndSaveWallpaper and saves a
     * new JPEG copy.
     */
    public Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap mainImageBitmap, Picasso.LoadedFrom from) {
            try {
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                Bitmap myBitmap = BitmapFactory.decodeFile(pathImage, bmOptions);
                float screenWidth = getResources().getDisplayMetrics().widthPixels;
                float screenHeight = getResources().getDisplayMetrics().heightPixels;
                float widthI = myBitmap.getWidth();
                // A zero width is reported as a failure. A file that cannot be decoded gives a
                // null bitmap, and the resulting exception is caught below and also reported as a
                // failure.
                if (widthI > 0) {
                    Bitmap endBitmap = null;
                    // Extend the image's height to the screen's aspect ratio when it is relatively wider
                    if (widthI / myBitmap.getHeight() < screenWidth / screenHeight) {
                        int newImageWith = (int) widthI;
                        int newImageHeight = (int) (widthI * screenHeight / screenWidth);
                        endBitmap = Bitmap.createBitmap(newImageWith, newImageHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(endBitmap);
                        canvas.drawBitmap(myBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

                    }

                    if (endBitmap == null) {
                        endBitmap = myBitmap;
                    }
                    pathImage = SaveUtils.saveBitmap(activityShowWallpaper, endBitmap, Bitmap.CompressFormat.JPEG, "image/jpeg",
                            "Wallpaper", "launcher_" + System.currentTimeMillis());
                    // A null path only shows a toast and sends no message. On success,
                    // STATUS_SHARE leads to handleMessageResult and then actionDone(false), which
                    // with status STATUS_SAVE only scans the file below Android Q.
                    if (pathImage == null) {
                        Toast.makeText(ShowallpaperActivity.this, "Something Went Wring...!", Toast.LENGTH_SHORT).show();
                    } else {
                        handler.sendEmptyMessage(STATUS_SHARE);
                    }
                } else {
                    handler.sendEmptyMessage(STATUS_SAVE);
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(STATUS_SAVE);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // A failed load reports failure, so the error toast appears.
            handler.sendEmptyMessage(STATUS_SAVE);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

}
