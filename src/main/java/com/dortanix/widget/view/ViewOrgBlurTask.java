/*
 * Runnable that stores a ViewOrg, a drawable and a handler, then calls blurWallpaper with them
 * when run, so the blur can happen on whatever thread runs the task.
 */
package com.dortanix.widget.view;

import android.graphics.drawable.Drawable;
import android.os.Handler;

public final class ViewOrgBlurTask implements Runnable {

    public final ViewOrg viewOrg;
    public final Drawable drawable;
    public final Handler handler;

    @Override
    public final void run(){ this.viewOrg.blurWallpaper(this.drawable, this.handler); }

    public ViewOrgBlurTask(ViewOrg viewOrg, Drawable drawable, Handler handler){
        this.viewOrg = viewOrg;
        this.drawable = drawable;
        this.handler = handler;
    }
}
