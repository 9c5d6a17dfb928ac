/*
 * Runnable that calls saveCroppedImage on the given WallpaperActivity, so the save can run on a
 * thread or as a posted task.
 */
package com.dortanix.widget.ui.wallpaper;

public final class WallpaperSaveRunnable implements Runnable {
    public final WallpaperActivity activity;

    public WallpaperSaveRunnable(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.saveCroppedImage();
    }
}
