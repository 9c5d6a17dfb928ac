/*
 * Runs the launcher's main settings screen: most option taps store a destination tag in mFlag and
 * ask GoogleAds for an interstitial, and OnInterstitialLoaded then opens the screen that tag
 * names. Taps that need remote values or storage access first fetch Firebase Remote Config or
 * request a permission, and those callbacks replay the choice saved in idClick. Screens opened for
 * a result share one launcher, with requestCode recording which request is pending so
 * onLauncherResult knows how to react. The badges switch saves a preference and sends local
 * broadcasts, or opens notification listener settings when that service isn't running.
 */
package com.dortanix.widget.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.dortanix.widget.R;
import com.dortanix.widget.ads.GoogleAds;
import com.dortanix.widget.dialog.DialogNotification;
import com.dortanix.widget.dialog.DialogResult;
import com.dortanix.widget.dialog.DialogSetDefault;
import com.dortanix.widget.dialog.ExitDialog;
import com.dortanix.widget.dialog.MoreApps2Dialog;
import com.dortanix.widget.dialog.MoreAppsDialog;
import com.dortanix.widget.library.customswitch.SwitchButton;
import com.dortanix.widget.rm.MyApplication;
import com.dortanix.widget.ui.ThemeActivity;
import com.dortanix.widget.ui.changeiconlabel.ChangeIconActivity;
import com.dortanix.widget.ui.changeiconlabel.ChangeLabelActivity;
import com.dortanix.widget.ui.hideapp.HideAppActivity;
import com.dortanix.widget.ui.layout.ChangeLayoutActivity;
import com.dortanix.widget.ui.library.AppLibraryActivity;
import com.dortanix.widget.ui.lockapp.LockAppActivity;
import com.dortanix.widget.ui.wallpaper.WPActivity;
import com.dortanix.widget.utils.ActionUtils;
import com.dortanix.widget.utils.CheckUtils;
import com.dortanix.widget.utils.Global;
import com.dortanix.widget.utils.MyShare;

/**
 * Implements the interstitial listener so this activity can be passed to
 * GoogleAds.showInterstitialAds, whose OnInterstitialLoaded callback continues the navigation
 * chosen by mFlag.
 */
public class MainActivity extends AppCompatActivity implements GoogleAds.OnInterstitialListener {
    /**
     * Returns the instance stored by the latest onCreate; it is null until an instance has been
     * created.
     */
    public static MainActivity getInstance() {
        return mainActivity;
    }

    /**
     * Tag of the last request sent through launcher: 1 for notification listener settings, 10 for
     * home settings, 20 for the layout screen. It is a single shared field, so each launch must
     * set it just before launching.
     */
    public int requestCode;

    /**
     * View id of the last tapped option; the Remote Config callback and the write permission grant
     * callback read it later to resume that tap.
     */
    public int idClick;
    /**
     * Taken from the data_show intent extra; showAds resets it to false.
     */
    public boolean hasShow;
    public Context context;
    /**
     * Badges switch; enableNotificationService can replace this reference with the button it is
     * given.
     */
    public SwitchButton mSBages;
    public static MainActivity mainActivity;
    /**
     * Permission names passed to Dexter; permissions() picks the media-images one on API 33 and
     * above.
     */
    public static String storage_permissions = "android.permission.READ_EXTERNAL_STORAGE";
    public static String storage_permissions_33 = "android.permission.READ_MEDIA_IMAGES";
    /**
     * Destination tag read by OnInterstitialLoaded; the initial empty value matches no case there,
     * so nothing opens.
     */
    public String mFlag = "";
    /**
     * Last Remote Config fetch, its completion listener and whether that listener has run;
     * onRestart needs all three to re-attach a listener to a fetch that is still pending.
     */
    private Task<Boolean> mFetchTask;
    private OnCompleteListener<Boolean> mFetchListener;
    private boolean mFetchHandled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        // Stored statically for getInstance and used as the Activity for the Dexter and dialog
        // calls below.
        mainActivity = this;
        loadNativeAds();

        Intent intent = getIntent();
        if (intent != null) {
            hasShow = intent.getBooleanExtra("data_show", false);
        }

        if (intent != null && intent.getBooleanExtra("goto_home", false)) {
            // With the goto_home extra, checkDefault may show the set-default or press-home dialog
            // straight away.
            checkDefault();
        }

        // Asks for the storage read permission on every create; a denial finishes the screen, and
        // a rationale request simply continues the system prompt.
        Dexter.withActivity(mainActivity).withPermission(permissions()).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                finish();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).check();

        mSBages = findViewById(R.id.mSBages);
        // The switch starts on only when the badges preference is enabled and the notification
        // listener service is running.
        mSBages.setChecked(MyShare.enableBadges(context) && CheckUtils.isNotificationServiceRunning(context));
        mSBages.setOnCheckedChangeListener((btn, isChecked) -> {
            // Acts only on changes made while the view is pressed, so state set from code, such as
            // setChecked(false) in updateNotification, sends no broadcast.
            if (btn.isPressed()) {
                // Without the listener service the preference is not saved; the user is sent to
                // settings and onLauncherResult later calls updateNotification.
                if (!CheckUtils.isNotificationServiceRunning(context)) {
                    onRequestServiceNotification();
                    return;
                }

                MyShare.putEnableBadges(context, isChecked);

                // Turning badges on asks the notification service to resend its counts
                // (data_service 6); turning them off tells the home screen to clear them (action_data 2).
                Intent intent2 = new Intent(!isChecked ? "com.dortanix.widget.change_notification" : "com.dortanix.widget.action_notification");
                intent2.putExtra(!isChecked ? "action_data" : "data_service", !isChecked ? 2 : 6);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
            }
        });

        LinearLayout more = findViewById(R.id.mLLMainMore);
        // The more section shows only when Global.mFlagA is true.
        more.setVisibility(!Global.mFlagA ? View.GONE : View.VISIBLE);
    }

    public void onMainOptionClick(View view) {
        // Saved before dispatch so later callbacks know which option started the flow; each branch
        // ignores the tap when Global.isFastClick() reports true.
        idClick = view.getId();

        if (idClick == R.id.mLLWallpaper) {
            if (Global.isFastClick())
                return;
            // With no wallpaper URL yet, the tap only starts a Remote Config fetch; its callback
            // sees idClick still equal to mLLWallpaper and repeats the write check, sets mFlag to
            // WP and shows the ad.
            if (Global.isEmptyStr(Global.wp_url)) {
                mCallRemoteConfigData();
                return;
            }
            // When write access is missing, checkWriteStore starts a permission request and
            // returns false; a grant resumes through showAds.
            if (!checkWriteStore())
                return;
            mFlag = "WP";
            showFullAds();
        } else if (idClick == R.id.mLLout) {
            if (Global.isFastClick())
                return;
            // startActivityTheme already sets mFlag to layout and shows the ad; showAds then only
            // resets hasShow, because idClick is mLLout, which matches neither lock nor wallpaper,
            // so it returns early.
            startActivityTheme();
            showAds();
        } else if (idClick == R.id.mLLHideApp) {
            if (Global.isFastClick())
                return;
            // Hide, library, label and icon pass through checkDefault first and do nothing more
            // while it shows a dialog.
            showHideApp();
        } else if (idClick == R.id.mLLAppLib) {
            if (Global.isFastClick())
                return;
            showLibrary();
        } else if (idClick == R.id.mLLAppIcon) {
            if (Global.isFastClick())
                return;
            if (!checkWriteStore())
                return;
            showChangeIcon();
        } else if (idClick == R.id.mLLAppLabel) {
            if (Global.isFastClick())
                return;
            showChangeLabel();
        } else if (idClick == R.id.mLLAppLock) {
            if (Global.isFastClick())
                return;
            mFlag = "lock";
            showFullAds();
        } else if (idClick == R.id.mIvShare) {
            if (Global.isFastClick())
                return;
            mShareApp();
        } else if (idClick == R.id.mIvRate) {
            if (Global.isFastClick())
                return;
            mGetRate();
        } else if (idClick == R.id.mLLMain1) {
            if (Global.isFastClick())
                return;
            // A package name for mApp1 opens the dialog at once; otherwise the fetch callback
            // opens it if the fetched value is not empty.
            if (!Global.isEmptyStr(Global.mApp1)) {
                mShowMoreAppsDialog();
                return;
            }
            mCallRemoteConfigData();
        } else if (idClick == R.id.mLLMain2 || idClick == R.id.mMbtnLauncherPro) {
            if (Global.isFastClick())
                return;
            if (!Global.isEmptyStr(Global.mApp2)) {
                mShowMoreApps1Dialog();
                return;
            }
            mCallRemoteConfigData();
        } else if (idClick == R.id.mTxtMakeDefault) {
            if (Global.isFastClick())
                return;
            // Opens the system home-app settings with startActivity, not through launcher, so
            // onLauncherResult never sees this.
            startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
        }
    }

    public void loadNativeAds() {
        // The container is made visible before loading; any exception from GoogleAds is printed
        // and the screen carries on.
        findViewById(R.id.lv_nativeads).setVisibility(View.VISIBLE);
        try {
            GoogleAds.showGoogleNativeAds(this, findViewById(R.id.lv_nativeads), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFullAds() {
        // Passes this activity as the listener, so the tag in mFlag decides what opens afterwards.
        GoogleAds.showInterstitialAds(mainActivity, this);
    }

    private void mCallRemoteConfigData() {
        // Offline, only a toast is shown and idClick keeps the tap, so nothing is replayed.
        if (Global.isNetworkAvailable(mainActivity)) {
            Global.mShowDialog(MainActivity.this);
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(1)
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            // Reset before each fetch so onRestart can tell a pending fetch from a finished one.
            mFetchHandled = false;
            mFetchTask = mFirebaseRemoteConfig.fetchAndActivate();
            // The listener is scoped to this activity, and the same lambda is kept in
            // mFetchListener for onRestart to add again.
            mFetchTask.addOnCompleteListener(this, mFetchListener = task -> {
                        mFetchHandled = true;
                        try {
                            GoogleAds.getRealID(mFirebaseRemoteConfig, true);

                            // getAll() returns a map, so a key missing from it yields null and the
                            // call on it throws; the catch below then skips every assignment after
                            // that key.
                            GoogleAds.ads_counter = (int) mFirebaseRemoteConfig.getAll().get("ads_counter").asLong();
                            Global.mApp1 = mFirebaseRemoteConfig.getAll().get("more_ads1").asString();
                            Global.mApp2 = mFirebaseRemoteConfig.getAll().get("more_ads2").asString();

                            Global.wp_url = mFirebaseRemoteConfig.getAll().get("wp_url").asString();
                            Global.ios_wp_url = mFirebaseRemoteConfig.getAll().get("ios_wp_url").asString();
                            Global.ctgry_wp_url = mFirebaseRemoteConfig.getAll().get("ctgry_wp_url").asString();

                            // RewordAds_FLAG follows whether GoogleAds.srewarded_ad is empty after
                            // getRealID has run.
                            if (Global.isEmptyStr(GoogleAds.srewarded_ad)) {
                                GoogleAds.RewordAds_FLAG = false;
                            } else {
                                GoogleAds.RewordAds_FLAG = true;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Set and the progress dialog hidden whether or not reading the values
                        // succeeded.
                        GoogleAds.GoogleFLAG = true;

                        Global.mHideDialog();
                        // Replays the tapped option; a return inside this switch leaves only the
                        // callback lambda.
                        switch (idClick) {
                            case R.id.mLLWallpaper:
                                if (!checkWriteStore())
                                    return;
                                mFlag = "WP";
                                showFullAds();
                                break;
                            case R.id.mLLMain1:
                                // The fast-click guard is checked again here, so a fetch that
                                // completes very quickly after the tap could skip the dialog.
                                if (Global.isFastClick())
                                    return;
                                // If the value is still empty after the fetch, nothing is shown.
                                if (!Global.isEmptyStr(Global.mApp1))
                                    mShowMoreAppsDialog();
                                break;
                            case R.id.mLLMain2:
                            case R.id.mMbtnLauncherPro:
                                if (Global.isFastClick())
                                    return;
                                if (!Global.isEmptyStr(Global.mApp2))
                                    mShowMoreApps1Dialog();
                                break;
                        }
                    });
        } else {
            Toast.makeText(context, "Turn on Internet please..!", Toast.LENGTH_SHORT).show();
        }
    }

    private void mGetRate() {
        // Opens the store page for this app's own package name.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    private void mShareApp() {
        // Shares a fixed text message through the system chooser; any exception is printed and
        // ignored.
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String shareMessage = "https://play.google.com/store/apps/details?id=com.phone.ios.launcher\n\n";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mShowMoreAppsDialog() {
        // The dialog's discard callback opens the store page for the package named by
        // Global.mApp1.
        MoreAppsDialog moreAppsDialog = new MoreAppsDialog(new MoreAppsDialog.OnClickListener() {
            @Override
            public void discard() {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Global.mApp1)));
            }
        });
        moreAppsDialog.show(getSupportFragmentManager(), "");
    }

    private void mShowMoreApps1Dialog() {
        // Same as mShowMoreAppsDialog but with MoreApps2Dialog and Global.mApp2.
        MoreApps2Dialog moreAppsDialog = new MoreApps2Dialog(new MoreApps2Dialog.OnClickListener() {
            @Override
            public void discard() {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Global.mApp2)));
            }
        });
        moreAppsDialog.show(getSupportFragmentManager(), "");
    }

    public void showAds() {
        // Both branches pick the tag the same way; the only difference is that hasShow is reset.
        // For example, idClick mLLAppLock sets lock and shows the ad, while any other option
        // returns without an ad.
        if (hasShow) {
            hasShow = false;
            if (idClick == R.id.mLLAppLock)
                mFlag = "lock";
            else if (idClick == R.id.mLLWallpaper)
                mFlag = "WP";
            else
                return;
        } else {
            if (idClick == R.id.mLLAppLock)
                mFlag = "lock";
            else if (idClick == R.id.mLLWallpaper)
                mFlag = "WP";
            else
                return;
        }

        showFullAds();
    }

    private boolean checkWriteStore() {
        // Returns the state found before the request, so a caller seeing false must stop and rely
        // on the grant callback to resume.
        boolean canWriteInMediaStore = CheckUtils.canWriteInMediaStore(context);
        if (!canWriteInMediaStore) {
            Dexter.withActivity((Activity) context).withPermission("android.permission.WRITE_EXTERNAL_STORAGE").withListener(new PermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    // A grant resumes only the icon and wallpaper flows, the two callers of this
                    // check; a denial does nothing.
                    if (idClick == R.id.mLLAppIcon) {
                        showChangeIcon();
                    } else if (idClick == R.id.mLLWallpaper)
                        showAds();
                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {
                }

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            }).check();
        }
        return canWriteInMediaStore;
    }

    public void showChangeIcon() {
        // checkDefault returns true when it has shown a dialog instead, so the ad and the
        // change-icon screen open only when it returns false.
        if (!checkDefault()) {
            mFlag = "icon";
            showFullAds();
        }
    }

    public void showChangeLabel() {
        // Same gate as showChangeIcon, leading to the label screen.
        if (!checkDefault()) {
            mFlag = "label";
            showFullAds();
        }
    }

    public void showLibrary() {
        // Same gate, leading to the app library screen.
        if (!checkDefault()) {
            mFlag = "lib";
            showFullAds();
        }
    }

    public void showHideApp() {
        // Same gate, leading to the hide-app screen.
        if (!checkDefault()) {
            mFlag = "hide";
            showFullAds();
        }
    }

    public static String permissions() {
        // On API 33 and above the media-images permission replaces the general storage read
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return storage_permissions_33;
        }
        return storage_permissions;
    }

    public void requestStoragePermission() {
        // Outcomes are ignored; it is the retry made from the denial dialog in
        // checkPermissionStore.
        Dexter.withActivity(this).withPermission(permissions()).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).check();
    }

    private void checkPermissionStore() {
        // On denial a dialog the user can't dismiss explains the need, and its OK button asks
        // again after a 300 ms delay through requestStoragePermission.
        Dexter.withActivity(mainActivity).withPermission(permissions()).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                Dialog dialog = new DialogNotification(mainActivity, false, getString(R.string.permission),
                        getString(R.string.permission_storage), getString(R.string.ok_pre),
                        new DialogResult() {
                            @Override
                            public void onAction() {
                                Handler handler = new Handler();
                                handler.postDelayed(() -> requestStoragePermission(), 300);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).check();
    }

    @Override
    public void onBackPressed() {
        ExitDialog exitDialog = new ExitDialog(new ExitDialog.OnClickListener() {
            @Override
            public void OnCancel() {
                finishAndRemoveTask();
            }

            @Override
            public void OnRate() {
                StringBuilder url = new StringBuilder("market://details?id=");
                url.append(getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())));
            }
        });
        exitDialog.show(getSupportFragmentManager(), "");
    }

    private void setDefault() {
        // Dialog prompting the user to make this the default launcher; OK opens home settings with
        // requestCode 10, so onLauncherResult ignores the result, and launch errors are printed.
        DialogSetDefault dialogSetDefault = new DialogSetDefault(this,
                getString(R.string.title_to_default),
                getString(R.string.set_to_default),
                getString(R.string.ok_pre), new DialogResult() {
            @Override
            public void onAction() {
                try {
                    // home settings request
                    requestCode = 10;
                    launcher.launch(new Intent(Settings.ACTION_HOME_SETTINGS), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialogSetDefault.show();
    }

    public boolean checkDefault() {
        // Returns true, meaning the caller must stop, whenever MyApplication's app list is empty:
        // not the default launcher shows the set-default dialog, otherwise a press-home dialog
        // whose action goes home and closes the task. A non-empty list returns false.
        if (((MyApplication) getApplication()).getArrApp().size() == 0) {
            if (!CheckUtils.isMyLauncherDefault(this)) {
                setDefault();
                return true;
            }
            DialogNotification dialog = new DialogNotification(this, true, getString(R.string.press_home_title),
                    getString(R.string.press_home_content), getString(R.string.ok_pre),
                    new DialogResult() {
                        @Override
                        public void onAction() {
                            ActionUtils.gotoHome(MainActivity.this);
                            finishAndRemoveTask();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            dialog.show();
            return true;
        }
        return false;
    }

    public void startActivityTheme() {
        // layout screen request
        requestCode = 20;
        mFlag = "layout";
        showFullAds();
    }

    public void updateNotification() {
        // Called after notification settings return: a running service turns badges on through
        // onSwitchChange, otherwise the switch is unchecked.
        if (mSBages == null)
            return;
        if (CheckUtils.isNotificationServiceRunning(context))
            onSwitchChange(mSBages, true);
        else
            mSBages.setChecked(false);
    }

    /**
     * Same logic as the switch listener in onCreate, but callable from code without a press.
     */
    public void onSwitchChange(SwitchButton btn, boolean isChecked) {
        if (!CheckUtils.isNotificationServiceRunning(context)) {
            enableNotificationService(btn);
            return;
        }

        MyShare.putEnableBadges(context, isChecked);

        Intent intent = new Intent(!isChecked ? "com.dortanix.widget.change_notification" : "com.dortanix.widget.action_notification");
        intent.putExtra(!isChecked ? "action_data" : "data_service", !isChecked ? 2 : 6);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void enableNotificationService(SwitchButton btn) {
        // Keeps the given button as mSBages so updateNotification updates that one after settings
        // return.
        mSBages = btn;
        onRequestServiceNotification();
    }

    public void onRequestServiceNotification() {
        // notification listener settings request
        requestCode = 1;
        // Launched through launcher so that returning from settings reaches onLauncherResult with
        // code 1.
        launcher.launch(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), null);
    }

    /*===================================================================
        Function Action after start activity for result.
     ====================================================================*/
    public void onLauncherResult(ActivityResult result) {
        // Code 1 ignores the result code, since updateNotification checks the service state
        // directly; code 10 is ignored; code 20 with RESULT_OK opens ThemeActivity and closes this
        // screen.
        if (requestCode == 1) {
            updateNotification();
        } else {
            if (requestCode == 10) {
                return;
            }

            if (result.getResultCode() == RESULT_OK) {
                if (requestCode == 20) {
                    startActivity(new Intent(this, ThemeActivity.class));
                    finish();
                }
            }
        }
    }

    /**
     * Registered as a field initializer so registration happens during construction, before the
     * activity starts, which registerForActivityResult requires.
     */
    public final ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onLauncherResult);

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The screen-scoped listener is removed on stop, so a fetch still running then is listened
        // to again.
        if (mFetchTask != null && mFetchListener != null && !mFetchHandled) {
            mFetchTask.addOnCompleteListener(this, mFetchListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume checks storage permission again, but only while this app is the default
        // launcher.
        if (CheckUtils.isMyLauncherDefault(this)) {
            checkPermissionStore();
        }
    }

    @Override
    public void OnInterstitialLoaded() {
        // Clears GoogleAds.sAppOpenadsFLAG before opening the screen chosen by mFlag.
        GoogleAds.sAppOpenadsFLAG = false;
        switch (mFlag) {
            case "WP":
                // The wallpaper screen needs a network connection; offline only a toast is shown.
                if (Global.isNetworkAvailable(mainActivity)) {
                    startActivity(new Intent(context, WPActivity.class));
                } else {
                    Toast.makeText(context, "Turn on Internet please..!", Toast.LENGTH_SHORT).show();
                }
                break;
            case "label":
                startActivity(new Intent(mainActivity, ChangeLabelActivity.class));
                break;
            case "icon":
                startActivity(new Intent(mainActivity, ChangeIconActivity.class));
                break;
            case "lib":
                startActivity(new Intent(mainActivity, AppLibraryActivity.class));
                break;
            case "hide":
                startActivity(new Intent(mainActivity, HideAppActivity.class));
                break;
            case "layout":
                // Layout is the one destination opened for a result, pairing with requestCode 20
                // set in startActivityTheme.
                launcher.launch(new Intent(this, ChangeLayoutActivity.class), null);
                break;
            case "lock":
                startActivity(new Intent(context, LockAppActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
