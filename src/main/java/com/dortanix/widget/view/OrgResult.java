/*
 * Declares the callbacks an implementer receives for voice, photo, premium, widget and
 * notification requests, and for the end of app loading.
 */
package com.dortanix.widget.view;

import android.appwidget.AppWidgetProviderInfo;

import com.dortanix.widget.view.page.app.ViewWidgetSystem;
import com.dortanix.widget.widget.view.ViewPickWidget;

public interface OrgResult {
    void onRequestVoice();
    void onPickPhoto(int type);
    void onDownloadAnim();
    void requestPassApp();
    void gotoPremium(int type);
    void requestWidget(ViewPickWidget viewPickWidget);
    void onLoadAppComplete();
    /**
     * Unlike onPickPhoto, this passes an id along with the type.
     */
    void onPickPhotoBg(int type, int id);
    void onRequestWidgetSystem(AppWidgetProviderInfo info);
    void updateWidgetSystem(ViewWidgetSystem viewWidgetSystem);
    void removeWidgetSystem(int id);
    void updateNotification();
}
