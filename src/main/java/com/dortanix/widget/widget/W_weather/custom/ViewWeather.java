/*
 * Shows an animated weather background behind a weather icon in a full-size layout. setSize
 * attaches the icon and calls update, which reads stored weather data, sets the icon bitmap and
 * hands this view to UtilsWeather as the callback that reports an animation folder name.
 * onNameResult then decodes that folder's PNG frames on a worker thread, and a Handler on the
 * calling thread installs them through applyLoadedAnimation. The animation fields and isLoadAnim
 * are shared by these steps and by screenOnOff.
 */
package com.dortanix.widget.widget.W_weather.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.widget.W_weather.item.ItemWeather;
import com.dortanix.widget.widget.W_weather.utils.UtilsWeather;

import java.io.File;
import java.util.Arrays;

public class ViewWeather  extends RelativeLayout implements UtilsWeather.NameAnimResult {

    public final ImageView imBg;
    public ImageView imIcon;

    public AnimationDrawable animLoad;
    public AnimationDrawable animation;
    public String nameFolderAnim;
    /**
     * True from the start of a load until applyLoadedAnimation runs; while it is set, onNameResult
     * drops new names instead of queueing them.
     */
    public boolean isLoadAnim;

    public int size;

    public ViewWeather(Context context) {
        super(context);
        imBg = new ImageView(context);
        imBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1 is MATCH_PARENT for both sizes, and imBg is added before the icon, so it stays
        // underneath.
        addView(imBg,  -1, -1);
    }

    public Drawable getBgDrawable() {
        return imBg.getBackground();
    }

    /**
     * Runs on the handler's thread once loadAnimFrames is done, clears isLoadAnim and shows the
     * frames. Clearing nameFolderAnim after a failed load lets the same name start a new load
     * later; returning true marks the message handled.
     */
    private boolean applyLoadedAnimation(Message msg) {
        isLoadAnim = false;

        if (nameFolderAnim.equals("cloud")){
            imIcon.setBackgroundColor(Color.parseColor("#20000000"));
        } else {
            imIcon.setBackgroundColor(0);
        }

        if (animLoad != null){
            animation = animLoad;
            try {
                imBg.setImageDrawable(animLoad);
                // Posted to imBg's queue so the start runs on the UI thread after the drawable is
                // attached.
                imBg.post(animation::start);
            } catch (OutOfMemoryError oom){
                animation = null;
                animLoad = null;
                imIcon.setBackgroundColor(0);
                nameFolderAnim = null;
            }

        } else {
            nameFolderAnim = null;
        }
        return true;
    }

    /**
     * Runs on the worker thread and decodes each readable .png into a looping AnimationDrawable.
     * It always ends with message 1, even for a missing or empty folder or an OutOfMemoryError, so
     * isLoadAnim is always cleared.
     */
    public void loadAnimFrames(Handler handler) {
        // cloud and thunderstorm frames play slower
        int delayFrame;
        if (nameFolderAnim.equals("cloud") || nameFolderAnim.equals("thunderstorm")) {
            // For a 20-frame folder this loops in 1.4 s, against 0.9 s at 45 ms.
            delayFrame = 70;
        } else {
            delayFrame = 45;
        }

        String rootPath = OtherUtils.makePathAnimWidget(getContext()) + "/" + nameFolderAnim;

        File myDirectory = new File(rootPath);
        if(!myDirectory.exists()) {
            handler.sendEmptyMessage(1);
            return;
        }
        String[] filelist = myDirectory.list();
        if (filelist == null || filelist.length == 0) {
            handler.sendEmptyMessage(1);
            return;
        }

        // list() does not guarantee any order, so frames are sorted by name before being added.
        Arrays.sort(filelist);
        try {
            for (String file : filelist) {

                if (!file.contains(".png")) {
                    continue;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(rootPath + "/" + file);
                if (bitmap != null) {
                    if (animLoad == null) {
                        animLoad = new AnimationDrawable();
                        animLoad.setOneShot(false);
                    }
                    Drawable drawable = new BitmapDrawable(getResources(), bitmap);

                    animLoad.addFrame(drawable, delayFrame);
                }
            }
        } catch (OutOfMemoryError oom){
            // Frames decoded before the error are dropped, so a partial animation is never shown.
            animLoad = null;
        }
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onNameResult(String name) {
        // Repeated updates that report the same folder name keep the running frames instead of
        // decoding them again.
        if (!isLoadAnim && MyShare.getAnim(getContext())){
            if (nameFolderAnim == null || !nameFolderAnim.equals(name)) {
                nameFolderAnim = name;

                if (animation != null) {
                    if (animation.isRunning()){
                        animation.stop();
                    }
                }
                imBg.setImageResource(0);
                animation = null;
                animLoad = null;
                isLoadAnim = true;

                // Handler(Callback) binds to the calling thread's Looper, so that thread must have
                // one and receives the result.
                Handler handler = new Handler(this::applyLoadedAnimation);
                new Thread(() -> loadAnimFrames(handler)).start();

            }
        }
    }

    public void screenOnOff(boolean isScreenOn) {
        if (animation != null) {
            if (isScreenOn) {
                if (!animation.isRunning()) {
                    animation.start();
                }
            } else {
                if (animation.isRunning()) {
                    animation.stop();
                }
            }
        }
    }

    /**
     * Must run before update or onNameResult, which both use imIcon; adding the icon after imBg
     * draws it on top.
     */
    public void setSize(ImageView imIcon, int size) {
        this.imIcon = imIcon;
        this.size = size;
        addView(imIcon, new LayoutParams(-1, -1));
        update();
    }

    public void update() {
        if (!MyShare.getAnim(getContext())) {
            imIcon.setBackgroundColor(0);
            imBg.setImageResource(0);
            if (animation != null){
                if (animation.isRunning()){
                    animation.stop();
                }
                animation = null;
                nameFolderAnim = null;
            }
        }


        ItemWeather dataWeather = MyShare.getDataWeather(getContext());

        if (size == 4) {
            imIcon.setImageBitmap(UtilsWeather.getBmWeather(getContext(), dataWeather, imBg, this));
        } else if (size == 8){
            imIcon.setImageBitmap(UtilsWeather.getBmWeather2(getContext(), dataWeather, imBg, this));
        } else {
            imIcon.setImageBitmap(UtilsWeather.getBmWeather3(getContext(), dataWeather, imBg, this));
        }
    }
}
