/*
 * Callbacks through which a settings card hands photo, city and contact picks, downloads and the
 * end of editing to its host.
 */
package com.dortanix.widget.widget.editwidget.edit;

public interface OnWidgetSetting {
    void onPickPhoto(PhotoSetting setting, int idStyle);
    void onPickCity(ClockSetting clockSetting);

    void updateAllWidgetWeather();

    void onDownloadAnim(WeatherSetting weatherView);

    void onPickContact(ContactSetting contactSetting);
    void onEndEdit();
}
