/*
 * Callback contract with five user actions: set wallpaper, back, save, share and go premium.
 */
package com.dortanix.widget.ui.wallpaper;

public interface WallpaperShowResult {
    void onSetWallpaper();
    void onBack();
    void onSave();
    void onShare();
    void onGoPremium();
}
