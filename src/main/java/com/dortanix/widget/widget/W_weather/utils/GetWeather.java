/*
 * Fetches a forecast on a background thread and reports the outcome through an optional Handler.
 * It downloads a list of candidate keys, tries each key against the request built by
 * ConstMy.WEATHER_LINK, and stops at the first response that parses into an ItemWeather. That item
 * is stored through MyShare. Each failure becomes an empty Handler message whose what code names
 * the failed step.
 */
package com.dortanix.widget.widget.W_weather.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortanix.widget.utils.ConstMy;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.widget.W_weather.item.ItemWeather;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class GetWeather {

    /**
     * Moves the key's last character to the front before building the link, so "abcd" becomes
     * "dabc". An empty key throws StringIndexOutOfBoundsException here. Returns null when getText
     * yields "" or the body does not parse.
     */
    public static ItemWeather getWeather(String name, String country, String keyAPI) {
        String response = UtilsWeather.getText(
                ConstMy.WEATHER_LINK(
                        name,
                        country,
                        keyAPI.substring(keyAPI.length() - 1)
                                + keyAPI.substring(0, keyAPI.length() - 1)
                )
        );
        if (response.isEmpty()) return null;
        try {
            return new Gson().fromJson(response, new TypeToken<ItemWeather>() {
            }.getType());
        } catch (Exception ignore) {

        }
        return null;
    }

    /**
     * Handler codes: 1 with the ItemWeather in obj on success, 3 when the key list cannot be
     * downloaded, 4 when the list is empty or any step throws, 5 when no key yields a parsable
     * response. Every send happens on the worker thread.
     */
    public static void getWeather(Context context, String name, String country, String timezone, Handler handler) {
        new Thread(() -> {
            String s = UtilsWeather.getText(ConstMy.server("https://dl.dropboxusercontent.com/s/exampleshareid/DortaNix15.txt?dl=0"));
            if (!s.isEmpty()) {
                try {

                    // Drops the first character of the download and passes the rest through
                    // OtherUtils.makeString before parsing it as a JSON array of strings.
                    ArrayList<String> list = new Gson().fromJson(OtherUtils.makeString(
                            s.substring(1))
                            , new TypeToken<ArrayList<String>>() {
                            }.getType());

                    if (list != null && list.size() != 0) {
                        ItemWeather item = null;
                        for (String i : list) {
                            item = getWeather(name, country, i);
                            if (item != null) break;
                        }
                        if (item != null) {
                            // A non-empty timezone argument overrides the response's own before
                            // the item is stored.
                            if (timezone != null && !timezone.isEmpty()) item.setTimezone(timezone);
                            MyShare.putDataWeather(context, item);
                            if (handler != null) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = item;
                                handler.sendMessage(message);
                            }
                        } else if (handler != null) handler.sendEmptyMessage(5);

                    } else if (handler != null) handler.sendEmptyMessage(4);

                } catch (Exception ignore) {
                    if (handler != null) handler.sendEmptyMessage(4);
                }
            } else if (handler != null) handler.sendEmptyMessage(3);
        }).start();
    }

}
