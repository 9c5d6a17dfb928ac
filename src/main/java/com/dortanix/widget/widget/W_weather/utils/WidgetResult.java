/*
 * Callback through which WeatherUtils delivers freshly fetched weather.
 */
package com.dortanix.widget.widget.W_weather.utils;

import com.dortanix.widget.widget.W_weather.item.ItemWeather;

public interface WidgetResult {
    void onWidgetResult(ItemWeather itemWeather);
}
