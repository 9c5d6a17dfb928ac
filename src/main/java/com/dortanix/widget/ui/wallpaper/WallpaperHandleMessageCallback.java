/*
 * Handler callback that passes each message to WallpaperActivity.handleSaveResult and returns that
 * result, so Handler skips its own handleMessage when the result is true.
 */
package com.dortanix.widget.ui.wallpaper;

import android.os.Handler;
import android.os.Message;

public final class WallpaperHandleMessageCallback implements Handler.Callback {
    public final WallpaperActivity activity;

    public WallpaperHandleMessageCallback(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        return this.activity.handleSaveResult(message);
    }
}
