/*
 * Single callback that receives the path string of a tapped wallpaper.
 */
package com.dortanix.widget.ui.wallpaper.adapter;

public interface WallpaperResult {
    void onItemWallpaperClick(String path);
}
