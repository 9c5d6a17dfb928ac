/*
 * Finds the device location, turns it into an address and requests weather for it, then reports
 * the parsed result to a WidgetResult callback. action() is the entry point: with location on it
 * shows a loading dialog and fetches coordinates, otherwise it posts a prompt that leads to the
 * location settings. getWeather gives GetWeather a Handler whose replies reach
 * handleWeatherMessage, which closes the loading dialog and then either stores the new ItemWeather
 * and notifies the callback or posts an error dialog. itemWeather starts as the copy saved in
 * MyShare, and checkWeatherOld lets callers decide whether a refresh is due.
 */
package com.dortanix.widget.widget.W_weather.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.dortanix.widget.R;
import com.dortanix.widget.dialog.DialogLoad;
import com.dortanix.widget.dialog.DialogNotification;
import com.dortanix.widget.dialog.DialogResult;
import com.dortanix.widget.utils.CheckUtils;
import com.dortanix.widget.utils.LocationResult;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.widget.W_weather.item.ItemWeather;

public class WeatherUtils {
    public final Activity activity;
    /**
     * Starts as the saved copy and is replaced by each successful fetch.
     */
    public ItemWeather itemWeather;
    public final WidgetResult weatherResult;
    /**
     * Created on the first location request and reused after that; every result path cancels it if
     * it is showing.
     */
    public DialogLoad loadingDialog;

    public WeatherUtils(Activity activity, WidgetResult weatherResult) {
        this.activity = activity;
        this.weatherResult = weatherResult;
        this.itemWeather = MyShare.getDataWeather(activity);
    }

    /**
     * The result array holds latitude at index 0 and longitude at index 1. A null result only
     * closes the loading dialog, while onShowError also offers the location settings.
     */
    private void getLocation() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new DialogLoad(this.activity);
        }
        this.loadingDialog.onShowDialog(R.string.fetching_location);
        OtherUtils.getLocation(this.activity, new LocationResult() {
            @Override
            public void onResult(String[] str) {
                if (str != null) {
                    String address = OtherUtils.getAddress(WeatherUtils.this.activity, str[0], str[1]);
                    // The coordinates are saved before the weather request is made, so they are
                    // kept even if that request fails.
                    MyShare.putLoc(WeatherUtils.this.activity, str[0], str[1]);
                    WeatherUtils.this.getWeather(str[0], str[1], address);
                    return;
                }
                Dialog dialog = WeatherUtils.this.loadingDialog;
                if (dialog != null && dialog.isShowing()) {
                    WeatherUtils.this.loadingDialog.cancel();
                }
            }

            @Override
            public void onShowError() {
                Dialog dialog = WeatherUtils.this.loadingDialog;
                if (dialog != null && dialog.isShowing()) {
                    WeatherUtils.this.loadingDialog.cancel();
                }
                WeatherUtils.this.showDialog();
            }
        });
    }

    private void showError() {
        // new Handler() binds to the calling thread's looper, so the error dialog is shown there
        // 200 ms later rather than at once.
        new Handler().postDelayed(this::showErrorDialog, 200);
    }

    public void action() {
        if (CheckUtils.checkLocationOn(this.activity)) {
            this.getLocation();
        } else {
            this.showDialog();
        }
    }


    // Weather data counts as outdated when missing or older than two hours
    public boolean checkWeatherOld() {
        // getDt is in seconds, so it is scaled to milliseconds. For example, a reading taken 90
        // minutes ago gives 5,400,000 ms, which is under the 7,200,000 ms limit, so the data is
        // not old.
        if (this.itemWeather == null || itemWeather.getCurrent() == null || System.currentTimeMillis() - itemWeather.getCurrent().getDt() * 1000L >= 2 * 3600 * 1000) {
            return true;
        }
        return false;
    }

    public ItemWeather getItemWeather() {
        return this.itemWeather;
    }

    public void getWeather(String lat, String lon, String city) {
        GetWeather.getWeather(this.activity, lat, lon, city, new Handler(this::handleWeatherMessage));
    }

    /**
     * Runs on the thread that called getWeather. what 1 carries an ItemWeather in obj; any other
     * value (GetWeather sends 3, 4 and 5) means failure. Returns true so the Handler does no
     * further processing.
     */
    public boolean handleWeatherMessage(Message message) {
        // The loading dialog is closed first on both outcomes, so it never stays up behind the
        // result or the error.
        Dialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.loadingDialog.cancel();
        }
        int i = message.what;
        if (i == 1) {
            // Replacing the cached item means later checkWeatherOld calls judge this fetch.
            this.itemWeather = (ItemWeather) message.obj;
            this.weatherResult.onWidgetResult(this.itemWeather);
        } else {
            this.showError();
        }
        return true;
    }

    public void showLocationDialog() {
        DialogNotification dialogNotification2 = new DialogNotification(this.activity, this.activity.getString(R.string.Turn_on_location), this.activity.getString(R.string.loc_content), this.activity.getString(R.string.setting), new DialogResult() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onAction() {
                // Opens the system location settings and then finishes this activity.
                WeatherUtils.this.activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                WeatherUtils.this.activity.finish();
            }
        });
        dialogNotification2.show();
    }

    public void showErrorDialog() {
        DialogNotification dialogNotification2 = new DialogNotification(this.activity, this.activity.getString(R.string.error), this.activity.getString(R.string.error_weather), null);
        dialogNotification2.show();
    }

    public void showDialog() {
        // Like showError, this posts the dialog 200 ms later on the current thread's looper.
        new Handler().postDelayed(this::showLocationDialog, 200);
    }
}
