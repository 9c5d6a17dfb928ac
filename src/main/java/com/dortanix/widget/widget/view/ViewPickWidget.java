/*
 * A full-screen overlay for picking a widget to configure: a dimmed background plus a sliding
 * panel that holds a search bar above a vertical list of previews. requestWidget attaches it to
 * viewOrg's container, saves the current status view, and slides the panel up. It then fills
 * arrPreview, either on a worker thread that groups widget providers by installed app or with only
 * a leading null entry. Tapping a preview opens a system-widget settings view, directly or through
 * a chooser dialog, or one of the built-in settings views, some only after a Dexter permission
 * check. hideView or scrolling past the end detaches the overlay and restores the saved status
 * view.
 */
package com.dortanix.widget.widget.view;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.dortanix.widget.R;
import com.dortanix.widget.adapter.AdapterWidgetPreview;
import com.dortanix.widget.custom.ScrollOverRv;
import com.dortanix.widget.custom.ViewSearch;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.StatusView;
import com.dortanix.widget.view.ViewOrg;
import com.dortanix.widget.widget.System_widget.DialogChooseWidget;
import com.dortanix.widget.widget.System_widget.WidgetSystemSetting;
import com.dortanix.widget.widget.W_calendar.SettingCalendar;
import com.dortanix.widget.widget.W_clock.SettingClock;
import com.dortanix.widget.widget.W_color_clock.SettingColorClock;
import com.dortanix.widget.widget.W_contact.SettingContact;
import com.dortanix.widget.widget.W_photo.SettingPhoto;
import com.dortanix.widget.widget.W_pin.SettingBattery;
import com.dortanix.widget.widget.W_weather.SettingWeather;
import com.dortanix.widget.widget.W_weather.item.ItemWeather;
import com.dortanix.widget.widget.W_weather.utils.WeatherUtils;
import com.dortanix.widget.widget.W_weather.utils.WidgetResult;
import com.dortanix.widget.widget.view.search.ViewSearchWidget;
import com.dortanix.widget.widget.view.setting.BaseSettingWidget;
import com.dortanix.widget.widget.view.setting.ItemWidgetPreview;
import com.dortanix.widget.widget.view.setting.PreviewClickResult;

import java.util.ArrayList;
import java.util.List;

public class ViewPickWidget extends RelativeLayout {

    /**
     * Translucent backdrop covering the whole overlay; it starts at alpha 0 and is faded to 1 on
     * show and back to 0 on hide.
     */
    public final View vBg;
    /**
     * Panel that slides in from below and becomes the parent passed to every showSettingWidget
     * call.
     */
    public final RelativeLayout rlRun;
    public final ViewSearchWidget vSearch;
    public final AdapterWidgetPreview adapterWidgetPreview;

    /**
     * Shared with adapterWidgetPreview; each fill puts a null at index 0 ahead of the per-package
     * entries, then the adapter is told to refresh.
     */
    public final ArrayList<ItemWidgetPreview> arrPreview = new ArrayList<>();

    /**
     * Null until requestWidget sets it, yet the open, hide and scroll-end paths all dereference
     * it, so requestWidget must run first.
     */
    public ViewOrg viewOrg;
    /**
     * Status view that was active before this overlay appeared; onHideFinished and onScrollEnd put
     * it back.
     */
    public StatusView statusView;

    public ViewPickWidget(Context context) {
        super(context);


        vBg = new View(context);
        vBg.setBackgroundColor(Color.parseColor("#20000000"));
        vBg.setAlpha(0f);
        addView(vBg, -1, -1);
        // Taps that reach this layout itself, rather than a child that consumes them, dismiss the
        // overlay.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackgroundClick(v);
            }
        });

        // Sizes scale with screen width; at 1080 px the panel's top margin is 1080*26/100 = 280,
        // bgTopSearch gets 226 and the search bar is (int) 224.64 = 224 tall.
        int wScr = getResources().getDisplayMetrics().widthPixels;

        rlRun = new RelativeLayout(context);
        rlRun.setBackground(OtherUtils.bgTopSearch(Color.parseColor("#faf7f7f7"), wScr * 21 / 100));
        // Pivot at the top centre, so any scaling of the panel grows or shrinks from its top edge.
        rlRun.setPivotX(wScr / 2f);
        rlRun.setPivotY(0f);

        LayoutParams prRun = new LayoutParams(-1, -1);
        prRun.setMargins(0, wScr * 26 / 100, 0, 0);
        addView(rlRun, prRun);

        vSearch = new ViewSearchWidget(context);
        // An id is needed so the RecyclerView's BELOW rule can place the list under the search
        // bar.
        vSearch.setId(22);
        // adapterWidgetPreview is assigned further down this constructor; these callbacks only run
        // after construction, when the field is already set.
        vSearch.setSearchResult(new ViewSearch.SearchResult() {
            @Override
            public void textSearch(String text) {
                adapterWidgetPreview.onSearch(text);
            }

            @Override
            public void startSearch() {
                adapterWidgetPreview.onStartSearch();
            }

            @Override
            public void endSearch() {
                adapterWidgetPreview.onStopSearch();
            }
        });


        adapterWidgetPreview = new AdapterWidgetPreview(arrPreview, new PreviewClickResult() {
            @Override
            public void onItemWidgetClick(ItemWidgetPreview itemWidgetPreview) {
                // A package with exactly one provider opens directly; any other count goes through
                // DialogChooseWidget, and the provider picked there takes the same
                // openSystemWidget path.
                if (itemWidgetPreview.getInfo().size() == 1) {
                    openSystemWidget(itemWidgetPreview, itemWidgetPreview.getInfo().get(0));
                } else {
                    DialogChooseWidget dlgChooseWidget = new DialogChooseWidget(getContext(), itemWidgetPreview, new DialogChooseWidget.ChooseWidgetResult() {
                        @Override
                        public void onResult(AppWidgetProviderInfo appWidget) {
                            onSystemWidgetChosen(itemWidgetPreview, appWidget);
                        }
                    });
                    dlgChooseWidget.show();
                }
            }

            @Override
            public void onPreviewClick(int type) {
                // The type is a string resource id used as a key; any id not listed here does
                // nothing.
                switch (type) {
                    case R.string.photo:
                        openWidgetPhotos();
                        break;
                    case R.string.battery:
                        openWidgetBattery();
                        break;
                    // Both color clock and weather fall through to the location-permission check
                    // before their settings view is shown.
                    case R.string.color_clock:
                    case R.string.weather:
                        checkPer(type);
                        break;
                    case R.string.calendar:
                        openWidgetCalendar();
                        break;
                    case R.string.contacts:
                        openWidgetContact();
                        break;
                    case R.string.clock:
                        openWidgetClock();
                        break;
                }
            }
        });


        rlRun.addView(vSearch, -1, (int) (wScr * 20.8f / 100f));

        RecyclerView rvPreview = new RecyclerView(context);
        rvPreview.setAdapter(adapterWidgetPreview);
        rvPreview.setHasFixedSize(true);
        rvPreview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        LayoutParams prPreview = new LayoutParams(-1, -1);
        prPreview.addRule(RelativeLayout.BELOW, vSearch.getId());

        rlRun.addView(rvPreview, prPreview);

        // When ScrollOverRv reports the end through onEndView, the overlay is removed at once,
        // without the hide animation.
        new ScrollOverRv(rvPreview, rlRun, true, new ScrollOverRv.EndResult() {
            @Override
            public void onEndView() {
                onScrollEnd();
            }
        });

    }

    public void onSystemWidgetChosen(ItemWidgetPreview itemWidgetPreview, AppWidgetProviderInfo appWidget) {
        openSystemWidget(itemWidgetPreview, appWidget);
    }

    public void openWidgetClock() {
        SettingClock settingClock = new SettingClock(getContext());
        // Clock, battery, photo, color clock and system widgets pass false here; contact, calendar
        // and weather pass true.
        viewOrg.showSettingWidget(settingClock, rlRun, false);
    }

    public void openSystemWidget(ItemWidgetPreview itemWidgetPreview, AppWidgetProviderInfo appWidget) {
        WidgetSystemSetting systemSetting = new WidgetSystemSetting(getContext());
        systemSetting.setDataWidget(itemWidgetPreview, appWidget);
        viewOrg.showSettingWidget(systemSetting, rlRun, false);
    }

    public void openWidgetContact() {
        // The context is cast to Activity, so this throws ClassCastException if the view was built
        // with any other kind of context.
        Dexter.withActivity((Activity) getContext()).withPermission(Manifest.permission.READ_CONTACTS).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                SettingContact contact = new SettingContact(getContext());
                viewOrg.showSettingWidget(contact, rlRun, true);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                Toast.makeText(getContext(), getContext().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // Continuing without a custom rationale lets the system permission dialog appear
                // again.
                token.continuePermissionRequest();
            }
        }).check();
    }

    public void openWidgetBattery() {
        SettingBattery battery = new SettingBattery(getContext());
        viewOrg.showSettingWidget(battery, rlRun, false);
    }

    public void openWidgetCalendar() {
        Dexter.withActivity((Activity) getContext()).withPermission(Manifest.permission.READ_CALENDAR).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                SettingCalendar settingCalendar = new SettingCalendar(getContext());
                viewOrg.showSettingWidget(settingCalendar, rlRun, true);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                Toast.makeText(getContext(), getContext().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Only weather and color clock build a settings view; for any other type baseSettingWidget
     * stays null and nothing is shown.
     */
    private void showLayout(int type) {
        BaseSettingWidget baseSettingWidget = null;
        boolean showFull = false;
        switch (type) {
            case R.string.weather:
                baseSettingWidget = new SettingWeather(getContext());
                showFull = true;
                break;
            case R.string.color_clock:
                baseSettingWidget = new SettingColorClock(getContext());
                break;
        }

        if (baseSettingWidget != null) {
            viewOrg.showSettingWidget(baseSettingWidget, rlRun, showFull);
        }
    }

    public void checkPer(int type) {
        // Both fine and coarse location must be granted; if either is refused only a toast is
        // shown.
        Dexter.withActivity((Activity) getContext()).withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    getWeather(type);
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).check();
    }

    public void getWeather(int type) {
        final WeatherUtils weatherUtils = new WeatherUtils((Activity) getContext(), new WidgetResult() {
            @Override
            public void onWidgetResult(ItemWeather itemWeather) {
                onWeatherResult(type, itemWeather);
            }
        });

        // Cached weather that exists and is not too old shows the layout at once; otherwise
        // action() fetches new data and the WidgetResult callback shows it later through
        // onWeatherResult.
        if (weatherUtils.getItemWeather() != null && !weatherUtils.checkWeatherOld()) {
            showLayout(type);
        } else {
            weatherUtils.action();
        }
    }

    public void openWidgetPhotos() {
        SettingPhoto settingPhoto = new SettingPhoto(getContext());
        viewOrg.showSettingWidget(settingPhoto, rlRun, false);
    }

    public void onWeatherResult(int type, ItemWeather itemWeather) {
        showLayout(type);
    }

    public void onBackgroundClick(View view) {
        hideView();
    }

    public void hideView() {
        // The backdrop fades over 300 ms while the panel slides down by viewOrg's height over 350
        // ms; the overlay is removed only when the panel animation ends.
        vBg.animate().alpha(0f).setDuration(300).start();

        vSearch.resetViewSearch();

        // Scale is also reset to 1 so the next requestWidget starts from normal size.
        rlRun.animate().setDuration(350).translationY(viewOrg.getHeight()).scaleX(1f).scaleY(1f).setInterpolator(new DecelerateInterpolator(1.3f)).withEndAction(new Runnable() {
            @Override
            public void run() {
                onHideFinished();
            }
        }).start();
    }

    public void onHideFinished() {
        // Checked first because the overlay may already be gone, for example after onScrollEnd.
        if (viewOrg.getRlAll().indexOfChild(this) != -1) {
            viewOrg.getRlAll().removeView(this);
        }

        viewOrg.setStatusView(statusView);
    }

    /**
     * Same cleanup as onHideFinished, but it runs immediately with no animation.
     */
    public void onScrollEnd() {
        if (viewOrg.getRlAll().indexOfChild(this) != -1) {
            viewOrg.getRlAll().removeView(this);
        }

        viewOrg.setStatusView(statusView);
    }

    /**
     * Runs on the thread that created the Handler in requestWidget; returning true marks the
     * message as handled.
     */
    public boolean onPreviewsLoaded(Message msg) {
        adapterWidgetPreview.updateData();
        return true;
    }

    /**
     * Runs on a worker thread and finishes by posting to handler. Providers whose package matches
     * no entry in viewOrg.getArrAllApp are dropped. Example: providers A1, B1, A2 with apps A and
     * B installed: A1 creates preview A, B1 creates B, A2 is passed to A's setAppInfo, and after
     * the null is inserted the list is [null, A, B].
     */
    public void loadPreviews(List<AppWidgetProviderInfo> providerInfos, ViewOrg viewOrg, Handler handler) {

        boolean found;
        arrPreview.clear();

        for (AppWidgetProviderInfo info : providerInfos) {
            // found stays true only while no existing preview has this provider's package.
            found = true;

            // providers of a package already listed are merged into its preview
            for (ItemWidgetPreview itemWidgetPreview : arrPreview) {
                if (itemWidgetPreview.getApp().getPkg().equals(info.provider.getPackageName())) {
                    found = false;
                    itemWidgetPreview.setAppInfo(info);
                    break;
                }
            }

            if (found) {
                for (ItemApplication app : viewOrg.getArrAllApp()) {
                    if (app.getPkg().equals(info.provider.getPackageName())) {
                        arrPreview.add(new ItemWidgetPreview(app, info));
                        break;
                    }
                }
            }
        }

        // The leading null is added after the loop so the package search never meets it.
        arrPreview.add(0, null);
        handler.sendEmptyMessage(1);
    }

    /**
     * Order matters: viewOrg is stored first because every later step uses it, and the current
     * status view is saved before it is replaced with DEFAULT.
     */
    public void requestWidget(final ViewOrg viewOrg, final List<AppWidgetProviderInfo> providerInfos) {
        this.viewOrg = viewOrg;

        // The panel starts one container height below its place, then animates to 0.
        rlRun.setTranslationY(viewOrg.getHeight());
        statusView = viewOrg.getStatusView();
        viewOrg.setStatusView(StatusView.DEFAULT);

        // Guards against adding the overlay twice when requestWidget is called while it is already
        // shown.
        if (viewOrg.getRlAll().indexOfChild(this) == -1) {
            viewOrg.getRlAll().addView(this, -1, -1);
        }

        rlRun.animate().setDuration(350).translationY(0f).setInterpolator(new DecelerateInterpolator(1.3f)).start();

        vBg.animate().setDuration(300).alpha(1f).start();

        // On page 0 no provider scan runs; the list gets only the leading null entry.
        if (viewOrg.getPageShowReal() != 0) {
            // created on the calling thread so the callback runs there
            final Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    return onPreviewsLoaded(msg);
                }
            });
            new Thread() {
                @Override
                public void run() {
                    loadPreviews(providerInfos, viewOrg, handler);
                }
            }.start();
        } else {
            arrPreview.clear();
            arrPreview.add(0, null);

            adapterWidgetPreview.updateData();
        }
    }
}
