/*
 * Runs the home screen: it builds a ViewOrg inside a full-screen RelativeLayout and passes system
 * events, in-app broadcasts, activity results and lifecycle changes on to it. ViewOrg reaches back
 * through the orgResult callbacks to start downloads, voice input, photo picking, widget binding
 * and password checks. Those start other activities, and their results come back through
 * onActivityResult, chosen by request code. Widget hosting uses a WidgetHost and AppWidgetManager
 * made in onCreate; the host listens from onStart and stops in onDestroy. Receivers registered in
 * onCreate are unregistered in onDestroy, and a static field exposes the most recently created
 * instance.
 */
package com.dortanix.widget.base;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanix.widget.R;
import com.dortanix.widget.broadcast.InstallShortcutReceiver;
import com.dortanix.widget.broadcast.UninstallShortcutReceiver;
import com.dortanix.widget.dialog.DialogLoad;
import com.dortanix.widget.item.ItemCountNotification;
import com.dortanix.widget.item.ItemDownload;
import com.dortanix.widget.itemapp.widget.ItemWidgetSystem;
import com.dortanix.widget.service.FileDownloadService;
import com.dortanix.widget.ui.lockapp.ActivityRequestPass;
import com.dortanix.widget.utils.ActionUtils;
import com.dortanix.widget.utils.AnimationItemResult;
import com.dortanix.widget.utils.CheckUtils;
import com.dortanix.widget.utils.ConstMy;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.OrgResult;
import com.dortanix.widget.view.ViewOrg;
import com.dortanix.widget.view.page.app.ViewWidgetSystem;
import com.dortanix.widget.widget.WidgetHost;
import com.dortanix.widget.widget.WidgetView;
import com.dortanix.widget.widget.view.ViewPickWidget;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity {

    public ViewOrg viewOrg;
    public DialogLoad dialogLoad;
    /**
     * Set true in onCreate and on SCREEN_ON, false on SCREEN_OFF; time ticks update the view only
     * while it is true.
     */
    public boolean screenOn;
    public Handler handler;
    public InstallShortcutReceiver installShortcutReceiver;
    public UninstallShortcutReceiver uninstallShortcutReceiver;
    /**
     * True between onResume and onPause; while true, a screen-off event does not call
     * screenTurnOff.
     */
    public boolean onShowHome;
    /**
     * Assigned in onCreate; nothing in this class clears it.
     */
    public static HomeActivity homeActivity;
    /**
     * Stored by the photo-pick callbacks and read when the picked image returns, to choose the
     * crop ratio and maximum size.
     */
    public int sizePickImage;
    public WidgetHost appWidgetHost;
    public AppWidgetManager appWidgetManager;
    /**
     * Destination file of the crop in progress; set when a picked image returns and handed to
     * viewOrg once UCrop reports back.
     */
    public String pathImage;
    /**
     * Stored by gotoPremium; a request-52 result adds a widget only when this is not 1.
     */
    public int status;
    /**
     * Index into the current download list; reset to 0 before each fetch and advanced after every
     * completed or failed item.
     */
    public int posDownload;

    /**
     * Returns null until some instance has run onCreate.
     */
    public static HomeActivity getInstance() {
        return homeActivity;
    }

    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent inside this process
     * arrive. The action_data extra picks the action: 1 rebuilds every badge from the stored list,
     * 2 clears all badges, 3 sets one package's count, and -1 (missing) does nothing.
     */
    public final BroadcastReceiver brNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("com.dortanix.widget.change_notification")) {
                    int value = intent.getIntExtra("action_data", -1);
                    if (value != -1) {
                        if (value == 1) {
                            // The list is every count there is, so a package missing from it has none.
                            viewOrg.removeAllNotification();
                            ArrayList<ItemCountNotification> list = MyShare.getDataNotification(HomeActivity.this);
                            if (list != null) {
                                if (list.size() != 0) {
                                    for (ItemCountNotification itemCountNotification : list) {
                                        viewOrg.changeNotification(itemCountNotification.pkg, itemCountNotification.count);
                                    }
                                }

                            }

                        } else if (value == 2) {
                            viewOrg.removeAllNotification();
                        } else if (value == 3) {
                            String pkg = intent.getStringExtra("data_pkg");
                            // A missing count extra gives 0 for that package.
                            int count = intent.getIntExtra("data_id_notification", 0);
                            if (pkg != null) {
                                viewOrg.changeNotification(pkg, count);
                            }
                        }
                    }

                }
            }

        }
    };

    /**
     * Called last in onCreate, so the host exists before onStart and onResume call startListening.
     */
    private void initWidget() {
        appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        appWidgetHost = new WidgetHost(getApplicationContext(), R.id.app_widget_host);
    }

    /**
     * The only callback set given to viewOrg, assigned before loadApps so that load completion and
     * later requests reach this activity.
     */
    public final OrgResult orgResult = new OrgResult() {
        @Override
        public void onDownloadAnim() {
            // Without a network only a toast is shown; the loading dialog never opens.
            if (!CheckUtils.isInternetAvailable(HomeActivity.this)) {
                Toast.makeText(HomeActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            } else {
                dialogLoad.onShowDialog(R.string.downloading);
                // Reset before the list arrives, so startDownloadAnimation begins with the first
                // item.
                posDownload = 0;
                OtherUtils.getItemAnimation(new AnimationItemResult() {
                    @Override
                    public void onResultItem(ArrayList<ItemDownload> items) {
                        HomeActivity.this.onItemsLoaded(items);
                    }
                });
            }
        }

        @Override
        public void onRequestVoice() {
            ActionUtils.requestSound(HomeActivity.this);
        }

        @Override
        public void updateNotification() {
            // Asks the notification side for data (data_service 3) only when its service is
            // running and badges are enabled in settings.
            if (CheckUtils.isNotificationServiceRunning(HomeActivity.this)) {
                if (MyShare.enableBadges(HomeActivity.this)) {
                    Intent i = new Intent("com.dortanix.widget.action_notification");
                    i.putExtra("data_service", 3);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);

                }
            }
        }

        @Override
        public void onLoadAppComplete() {
            // The dialog is cancelled only while the activity is still alive and the dialog is
            // shown.
            if (!isDestroyed() && dialogLoad.isShowing()) {
                dialogLoad.cancel();
            }
        }

        @Override
        public void onRequestWidgetSystem(AppWidgetProviderInfo info) {
            if (appWidgetHost != null) {
                // A fresh id is allocated first. If binding is not allowed silently, the system
                // bind screen opens with request code 50, and its result reaches configureWidget
                // through onActivityResult. Otherwise configuration starts at once.
                int appWidgetId = appWidgetHost.allocateAppWidgetId();
                if (!appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info.provider)) {
                    Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER_PROFILE, info.getProfile());
                    startActivityForResult(intent, 50);
                } else {
                    AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
                    configureWidget(HomeActivity.this, appWidgetId, appWidgetInfo);
                }
            }
        }

        @Override
        public void updateWidgetSystem(ViewWidgetSystem widgetSystem) {
            if (appWidgetHost != null) {
                // Assumes the view's item is an ItemWidgetSystem; its id is stored as a long and
                // narrowed to the int widget id.
                ItemWidgetSystem itemWidgetSystem = (ItemWidgetSystem) widgetSystem.getApps();
                int idWidget = (int) itemWidgetSystem.getId();
                AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(idWidget);

                WidgetView higlevelView = (WidgetView) appWidgetHost.createView(getApplicationContext(), idWidget, appWidgetInfo);
                higlevelView.setAppWidget(idWidget, appWidgetInfo);

                widgetSystem.addDataWidget(higlevelView);

                // The maximum size is the view's computed size and the minimum a quarter of it;
                // for a size of 800 by 400 the options are min 200x100 and max 800x400.
                int[] size = OtherUtils.getSizeWidget(HomeActivity.this, itemWidgetSystem.getSizeView());
                Bundle options = new Bundle();
                options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, size[0] / 4);
                options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, size[0]);
                options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, size[1] / 4);
                options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, size[1]);

                appWidgetManager.updateAppWidgetOptions(idWidget, options);
                // Touches on the hosted widget go to viewOrg's swipe listener, so swipes still
                // work over widgets.
                widgetSystem.getAppWidgetHostView().setOnTouchListener(viewOrg.getOnSwipeTouchListener());
            }
        }

        @Override
        public void removeWidgetSystem(int idApp) {
            if (appWidgetHost != null) {
                // Releases the host's id for the removed widget.
                appWidgetHost.deleteAppWidgetId(idApp);
            }
        }

        @Override
        public void requestWidget(ViewPickWidget viewPickWidget) {
            // The picker receives every installed widget provider.
            viewPickWidget.requestWidget(viewOrg, appWidgetManager.getInstalledProviders());
        }

        @Override
        public void requestPassApp() {
            // Request code 53; a successful result opens the pending app through viewOrg.openApp.
            startActivityForResult(new Intent(HomeActivity.this, ActivityRequestPass.class), 53);
        }

        @Override
        public void onPickPhoto(int size) {
            // onPickPhoto always uses request code 3, while onPickPhotoBg passes the caller's code
            // through; onActivityResult handles 3, 301 and 302.
            sizePickImage = size;
            pickPhoto(3);
        }

        @Override
        public void onPickPhotoBg(int i, int size) {
            sizePickImage = size;
            pickPhoto(i);
        }

        @Override
        public void gotoPremium(int status) {
            // Does the same as a successful request-52 result: adds a widget unless status is 1,
            // then refreshes.
            HomeActivity.this.status = status;
            if (status != 1) {
                viewOrg.addWidget();
            }
            updateWidget();
        }

    };

    /**
     * Downloads start only when the list has items.
     */
    public void onItemsLoaded(ArrayList<ItemDownload> item) {
        if (item.size() > 0) {
            startDownloadAnimation(item);
        }
    }

    /**
     * Downloads the item at posDownload as basePath/name.zip, unzips it into basePath/name and
     * deletes the zip. The next item starts only from this item's completed or failed callback, so
     * downloads run one at a time and a failure just skips that item. With three items posDownload
     * goes 0, 1, 2, 3, and at 3 the dialog closes.
     */
    public void startDownloadAnimation(ArrayList<ItemDownload> item) {
        final ItemDownload itemDownload = item.get(posDownload);
        String basePath = OtherUtils.makePathAnimWidget(this);
        // The remote address is a fixed prefix plus the item's data, passed through
        // ConstMy.server; the local target is the zip path described above.
        FileDownloadService.DownloadRequest downloadRequest = new FileDownloadService.DownloadRequest(ConstMy.server(new StringBuilder("https://dl.dropboxusercontent.com/s/").append(itemDownload.getData()).toString()), new StringBuilder(basePath).append("/").append(itemDownload.getName()).append(".zip").toString());
        downloadRequest.setRequiresUnzip(true);
        downloadRequest.setDeleteZipAfterExtract(true);
        downloadRequest.setUnzipAtFilePath(basePath + "/" + itemDownload.getName());
        FileDownloadService.FileDownloader fileDownloader = FileDownloadService.FileDownloader.getInstance(downloadRequest, new FileDownloadService.OnDownloadStatusListener() {
            @Override
            public void onDownloadStarted() {
                // The dialog shows the item's name when its download starts and the progress value
                // while it runs.
                dialogLoad.setText(itemDownload.getName());
            }

            @Override
            public void onDownloadProgress(int progress) {
                dialogLoad.setText(progress);
            }

            @Override
            public void onDownloadCompleted() {
                posDownload++;
                if (posDownload < item.size()) {
                    startDownloadAnimation(item);
                } else {
                    if (dialogLoad.isShowing()) {
                        dialogLoad.cancel();
                    }
                }
            }

            @Override
            public void onDownloadFailed() {
                posDownload++;
                if (posDownload < item.size()) {
                    startDownloadAnimation(item);
                } else {
                    if (dialogLoad.isShowing()) {
                        dialogLoad.cancel();
                    }
                }
            }
        });
        fileDownloader.download(this);
    }

    /**
     * Handles time, screen, settings-change and wallpaper broadcasts; nothing happens while
     * viewOrg is null.
     */
    public final BroadcastReceiver receiverWallpaper = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && viewOrg != null) {
                switch (action) {
                    case Intent.ACTION_TIME_TICK:
                    case Intent.ACTION_TIME_CHANGED: {
                        // Ticks that arrive while the screen is off are skipped; SCREEN_ON updates
                        // the time itself.
                        if (screenOn) {
                            viewOrg.updateTime();
                        }
                        break;
                    }
                    case Intent.ACTION_SCREEN_OFF: {
                        screenOn = false;
                        if (!isDestroyed()) {
                            // screenTurnOff runs only when the home screen is not in the
                            // foreground.
                            if (!onShowHome) {
                                viewOrg.screenTurnOff();
                            }
                        }
                        break;
                    }
                    case Intent.ACTION_SCREEN_ON: {
                        screenOn = true;
                        if (!isDestroyed()) {
                            viewOrg.screenTurnOn();
                            viewOrg.updateTime();
                        }
                        break;
                    }
                    case "com.dortanix.widget.setting_change": {
                        // data_id_notification holds the change code here. Codes 4 to 8 need no
                        // package: 4 resizes apps, 5 changes the theme, 6 the label color, 7 the
                        // navigation bar and 8 calls changePhone8. Other codes need package and
                        // class names. The data_show_app extra has a different type per code:
                        // float for 4, boolean for 0, String for 1 and 2, int for 3.
                        int value_change = intent.getIntExtra("data_id_notification", 0);
                        if (value_change == 4) {
                            // -1f marks a missing size extra, and the change is skipped.
                            float size = intent.getFloatExtra("data_show_app", -1f);
                            if (size != -1f) {
                                viewOrg.changeSizeApp(size);
                            }
                        } else if (value_change == 5) {
                            viewOrg.changeTheme();
                        } else if (value_change == 6) {
                            viewOrg.changeLabelColor();
                        } else if (value_change == 7) {
                            if (viewOrg != null) {
                                viewOrg.changeNavigationBar();
                            }
                        } else if (value_change == 8) {
                            if (viewOrg != null) {
                                viewOrg.changePhone8();
                            }
                        } else {
                            String pkg = intent.getStringExtra("data_pkg");
                            String classname = intent.getStringExtra("data_class_name");
                            if (pkg != null && classname != null) {
                                if (value_change == 0) {
                                    boolean show = intent.getBooleanExtra("data_show_app", false);
                                    if (show) {
                                        viewOrg.addApp(pkg, classname);
                                    } else {
                                        viewOrg.hideApp(pkg, classname);
                                    }
                                } else if (value_change == 1) {
                                    String labelNew = intent.getStringExtra("data_show_app");
                                    // A missing or empty label leaves the current one unchanged.
                                    if (labelNew != null && !labelNew.isEmpty()) {
                                        viewOrg.changeLabel(pkg, classname, labelNew);
                                    }
                                } else if (value_change == 2) {
                                    String uri = intent.getStringExtra("data_show_app");
                                    int style = intent.getIntExtra("data_icon_change", 0);
                                    viewOrg.changeIcon(style, pkg, classname, uri);
                                } else if (value_change == 3) {
                                    // -3 marks a missing type extra, and the change is skipped.
                                    int typeChange = intent.getIntExtra("data_show_app", -3);
                                    if (typeChange != -3) {
                                        viewOrg.changeLibrary(pkg, classname, typeChange);
                                    }
                                }
                                // The settings screens list the home screen's apps: hand them the changed list.
                                ((com.dortanix.widget.rm.MyApplication) getApplication()).makeArr(viewOrg.getArrAllApp());
                            }
                        }
                        break;
                    }
                    default: {
                        // wallpaper set or changed
                        viewOrg.loadWallpaper();
                        break;
                    }
                }
            }
        }
    };

    /**
     * EXTRA_REPLACING is true when a package is being updated, not removed, despite the pkgRemoved
     * name. A removal during a replace is ignored and the matching add becomes updateApp. An
     * upgrade thus sends REMOVED with replacing true (skipped), then ADDED with replacing true
     * (updateApp).
     */
    public final BroadcastReceiver receiverApp = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && viewOrg != null) {
                if (!isDestroyed()) {
                    // Package broadcasts carry a package: URI whose scheme-specific part is the
                    // package name.
                    String pkg = intent.getData().getSchemeSpecificPart();
                    boolean pkgRemoved = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                    if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                        // component changes inside a package are ignored
                    } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                        if (!pkgRemoved) {
                            viewOrg.removeApp(pkg);
                        }
                    } else {
                        if (!pkgRemoved) {
                            viewOrg.addApp(pkg);
                        } else {
                            viewOrg.updateApp(pkg);
                        }
                    }
                }

            }
        }
    };

    /**
     * Registers four receivers; all are unregistered in onDestroy.
     */
    private void listenAction() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        intentFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction("com.dortanix.widget.setting_change");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the receiver is registered as not exported, so only this app can
            // send it the settings-change action.
            registerReceiver(receiverWallpaper, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before Android 13 only senders holding this app's signature permission reach the receiver.
            registerReceiver(receiverWallpaper, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

        IntentFilter intentFilterApp = new IntentFilter();
        // Package broadcasts carry a package: data URI, so the filter must declare that scheme to
        // match them.
        intentFilterApp.addDataScheme("package");
        intentFilterApp.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilterApp.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilterApp.addAction(Intent.ACTION_PACKAGE_ADDED);
        registerReceiver(receiverApp, intentFilterApp);

        installShortcutReceiver = new InstallShortcutReceiver();
        // Receivers for the legacy launcher install and uninstall shortcut broadcasts.
        registerReceiver(installShortcutReceiver, new IntentFilter("com.android.launcher.action.INSTALL_SHORTCUT"));

        uninstallShortcutReceiver = new UninstallShortcutReceiver();
        registerReceiver(uninstallShortcutReceiver, new IntentFilter("com.android.launcher.action.UNINSTALL_SHORTCUT"));
    }

    /**
     * Registers the badge receiver with LocalBroadcastManager; it is unregistered there in
     * onDestroy.
     */
    private void listenNotification() {
        if (!brNotification.isOrderedBroadcast()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.dortanix.widget.change_notification");
            LocalBroadcastManager.getInstance(this).registerReceiver(brNotification, intentFilter);
        }
    }

    /**
     * dialogLoad is created before loadApps because the load uses it, and orgResult is set before
     * loadApps so that onLoadAppComplete can close it. The receivers are registered only after
     * viewOrg exists. The handler is created here because onResume and onPause use it, and they
     * run after onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        homeActivity = this;
        ActionUtils.hideNavigation(this);
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.parseColor("#01ffffff"));

        dialogLoad = new DialogLoad(this);
        RelativeLayout relativeLayout = new RelativeLayout(this);

        viewOrg = new ViewOrg(this);
        viewOrg.setOrgResult(orgResult);
        viewOrg.loadApps(dialogLoad);
        viewOrg.setRlAll(relativeLayout);

        relativeLayout.addView(viewOrg, MATCH_PARENT, MATCH_PARENT);

        setContentView(relativeLayout);
        listenAction();
        listenNotification();
        initWidget();

        handler = new Handler();
        screenOn = true;
    }

    /**
     * Starts the widget host so that hosted widgets receive updates while visible; onResume
     * repeats the call.
     */
    @Override
    public void onStart() {
        if (appWidgetHost != null) {
            appWidgetHost.startListening();
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        onShowHome = true;
        // Cancels a pause still waiting from onPause: with a pause and resume within 300 ms,
        // pauseAndResume(false) never runs.
        handler.removeCallbacks(rPause);
        viewOrg.pauseAndResume(true);

        if (appWidgetHost != null) {
            appWidgetHost.startListening();
        }
    }

    /**
     * Refreshes widgets by replaying viewOrg's screen-on handling.
     */
    public void updateWidget() {
        if (viewOrg != null) {
            viewOrg.screenTurnOn();
        }
    }

    /**
     * If the provider has a configuration activity, it starts with request code 51 and the widget
     * is added when that succeeds. A SecurityException shows a toast and leaves the id allocated.
     * Without a configuration activity the widget is added at once.
     */
    public void configureWidget(AppCompatActivity activity, int newAppWidgetId, AppWidgetProviderInfo appWidgetInfo) {
        if (appWidgetInfo.configure != null) {
            try {
                Intent configureIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                configureIntent.setComponent(appWidgetInfo.configure);
                configureIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, newAppWidgetId);
                activity.startActivityForResult(configureIntent, 51);
            } catch (SecurityException e) {
                Toast.makeText(activity, R.string.error_widget, Toast.LENGTH_SHORT).show();
            }
        } else {
            viewOrg.widgetSystemAdd(newAppWidgetId);
        }
    }

    /**
     * Posted 300 ms after onPause and cancelled by onResume, so only a pause lasting longer than
     * that pauses viewOrg.
     */
    public final Runnable rPause = new Runnable() {
        @Override
        public void run() {
            viewOrg.pauseAndResume(false);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        onShowHome = false;
        handler.postDelayed(rPause, 300);
    }

    /**
     * Request codes 53 and 52 are checked first and need no data. Every other case needs RESULT_OK
     * with data. A cancelled result that carries a widget id frees that id, which covers a bind or
     * configuration the user cancels.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 53 && resultCode == Activity.RESULT_OK) {
            viewOrg.openApp();
        } else if (requestCode == 52 && resultCode == Activity.RESULT_OK) {
            if (status != 1) {
                viewOrg.addWidget();
            }
            updateWidget();
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1) {
                // Only the first recognition result is used, and it is placed in the search box.
                ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (thingsYouSaid != null) {
                    if (!(thingsYouSaid.size() == 0)) {
                        String querySpeak = thingsYouSaid.get(0);
                        if (querySpeak != null) {
                            viewOrg.getViewSearch().setTextSearch(querySpeak);
                        }
                    }
                }

            } else if (requestCode == 3 || requestCode == 301) {
                Uri sourceUri = data.getData();
                // The file name comes from the current time in milliseconds, so each pick writes a
                // new file; 301 saves under the background folder and 3 under the photo folder.
                String pathPhoto = System.currentTimeMillis() + ".jpg";
                if (requestCode == 301) {
                    pathImage = OtherUtils.makePathBackground(this) + "/" + pathPhoto;
                } else {
                    pathImage = OtherUtils.makePathPhoto(this) + "/" + pathPhoto;
                }
                Uri destinationUri = Uri.fromFile(new File(pathImage));
                // crop ratio and maximum size depend on the requested image size
                int ratioX = 1, ratioY = 1, maxSize = 512;
                // sizePickImage 8 gives a 1107:512 ratio with a 900 px limit, 16 gives a square
                // with a 900 px limit, and any other value a square with a 512 px limit.
                if (sizePickImage == 8) {
                    ratioX = 1107;
                    ratioY = 512;
                    maxSize = 900;
                } else if (sizePickImage == 16) {
                    maxSize = 900;
                }
                UCrop uCrop = UCrop.of(sourceUri, destinationUri).withAspectRatio(ratioX, ratioY).withMaxResultSize(maxSize, maxSize);
                uCrop.start(HomeActivity.this);
            } else if (requestCode == 302) {
                // Avatars are cropped square with a 150 px limit under the avatar folder.
                pathImage = OtherUtils.makePathAvatar(this) + "/" + System.currentTimeMillis() + ".jpg";
                Uri sourceUri = data.getData();
                Uri destinationUri = Uri.fromFile(new File(pathImage));
                UCrop uCrop = UCrop.of(sourceUri, destinationUri).withAspectRatio(1, 1).withMaxResultSize(150, 150);
                uCrop.start(HomeActivity.this);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // pathImage is the target set when the latest pick came back; viewOrg receives
                // that path once the crop succeeds.
                if (pathImage != null) {
                    viewOrg.photoResult(pathImage);
                }
            } else if (requestCode == 50) {
                // The id comes from the bind result's extra, or -1 if it is missing.
                int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
                configureWidget(this, appWidgetId, appWidgetInfo);
            } else if (requestCode == 51) {
                int widgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                viewOrg.widgetSystemAdd(widgetId);
            }
        } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
            int mAppWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (mAppWidgetId != -1) {
                if (appWidgetHost != null) {
                    appWidgetHost.deleteAppWidgetId(mAppWidgetId);
                }
            }

        }
    }

    /**
     * Opens a chooser titled with the app name for JPEG or PNG images; the request code passes
     * straight through to onActivityResult.
     */
    public void pickPhoto(int requestCode) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);

        final String[] mimeTypes = {"image/jpeg", "image/png"};
        i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(Intent.createChooser(i, getString(R.string.app_name)), requestCode);
    }

    /**
     * Closes the dialog and stops the widget host, then unregisters the local receiver before
     * super and the four system receivers after it.
     */
    @Override
    public void onDestroy() {
        if (dialogLoad != null) {
            if (dialogLoad.isShowing()) {
                dialogLoad.cancel();
            }
        }
        if (appWidgetHost != null) {
            appWidgetHost.stopListening();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(brNotification);

        super.onDestroy();
        unregisterReceiver(receiverWallpaper);
        unregisterReceiver(receiverApp);
        unregisterReceiver(installShortcutReceiver);
        unregisterReceiver(uninstallShortcutReceiver);
    }

    /**
     * A MAIN intent without FLAG_ACTIVITY_BROUGHT_TO_FRONT counts as a home press while already on
     * top. One that carries the flag is ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean isActionMain = Intent.ACTION_MAIN.equals(intent.getAction());
        if (isActionMain && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
            if (viewOrg != null) {
                viewOrg.homePress();
            }
        }
    }

    /**
     * super is not called, so Back never finishes this activity; viewOrg alone handles it.
     */
    @Override
    public void onBackPressed() {
        if (viewOrg != null) {
            viewOrg.onBackPress();
        }
    }

    /**
     * The immersive flags are applied again every time the window regains focus, since the system
     * can drop them while focus is elsewhere.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | flag);
        }
    }
}
