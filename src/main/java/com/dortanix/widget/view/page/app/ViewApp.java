/*
 * Displays one home-screen cell holding either a single app or a folder of apps in the inherited
 * apps field, with a notification badge, a wobble animation and drag-and-drop targeting. Drag
 * events on imIcon go through dispatchDrag into onDragStatus, which reports to itemTouchResult
 * and, for folders, schedules openFolderOnDrag after a 500 ms hover. Folder backgrounds are built
 * in two steps: makeBgFolder picks a tint, sampling the wallpaper when one is given, and
 * getBgFolder draws a theme grey under that tint. Changes to folder contents go through
 * makeIconFolder, which redraws the icon and recounts the badge. All sizes are percentages of the
 * screen width.
 */
package com.dortanix.widget.view.page.app;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import app.util.GeneralUtils;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.itemapp.ItemFolder;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.StatusView;

import java.util.ArrayList;

public class ViewApp extends BaseView {
    /**
     * Chooses the light or dark base grey in getBgFolder; changeTheme updates it and asks for a
     * new folder background.
     */
    public boolean themeLight;
    /**
     * Tint laid over the folder background with SRC_ATOP; 0 means not yet chosen, and makeBgFolder
     * then puts in a default grey.
     */
    public int colorBgFolder;
    public final View vBgDrag;
    public final TextM tvCountNotification;
    public final Handler handler;
    /**
     * One shared instance, so removeCallbacks in onDragStatus can cancel the pending folder open
     * that the same object scheduled.
     */
    public final Runnable runnable = this::openFolderOnDrag;


    public ViewApp(Context context) {
        super(context);
        themeLight = MyShare.getTheme(context);
        handler = new Handler();

        RelativeLayout.LayoutParams p;
        int ws = getResources().getDisplayMetrics().widthPixels;
        vBgDrag = new View(context);
        vBgDrag.setVisibility(GONE);
        // Every use divides w by 100, so the drag highlight is a square 17.4% of the screen wide;
        // the pivot at w/200 is its centre, so it grows from the middle. With a 1080 px screen, w
        // is 18792, the side is 187 px and the pivot is about 94.
        float w = ws * 17.4f;
        vBgDrag.setPivotX(w / 200f);
        vBgDrag.setPivotY(w / 200f);
        vBgDrag.setScaleX(0);
        vBgDrag.setScaleY(0);
        vBgDrag.setBackground(OtherUtils.bgIcon(Color.parseColor("#99ffffff"), w / 100));
        p = GeneralUtils.createRelativeParams((int) (w / 100), (int) (w / 100), RelativeLayout.CENTER_HORIZONTAL);
        p.setMargins(0, (int) (ws * 1.5f / 100), 0, 0);
        addView(vBgDrag, p);

        float s = MyShare.getIconSize(context);
        // The icon side is s percent of the width, and each percent above 15 raises it by half a
        // percent: s = 17 gives a top margin of 2.7 - 1 = 1.7%.
        p = GeneralUtils.createRelativeParams((int) (ws * s / 100), (int) (ws * s / 100), RelativeLayout.CENTER_HORIZONTAL);
        p.setMargins(0, (int) (ws * (2.7f - (s - 15f) / 2f) / 100), 0, 0);
        addView(imIcon, p);

        p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        p.addRule(RelativeLayout.BELOW, imIcon.getId());
        addView(tvLabel, p);

        tvCountNotification = new TextM(context);
        tvCountNotification.setTextSize(TypedValue.COMPLEX_UNIT_PX, ws * 3.7f / 100);
        tvCountNotification.setVisibility(GONE);
        tvCountNotification.setTextColor(Color.WHITE);
        tvCountNotification.setBackgroundResource(R.drawable.ic_bg_tv_notification);
        tvCountNotification.setGravity(Gravity.CENTER);
        tvCountNotification.setSingleLine();

        // The badge is a 6.4% square at the end edge; the 3.2% pivot set below is its centre, so
        // the scale animations in updateNotification grow and shrink it in place.
        p = GeneralUtils.createRelativeParams((int) (ws * 6.4 / 100), (int) (ws * 6.4 / 100), RelativeLayout.ALIGN_PARENT_END);
        p.setMargins(0, 0, (int) (ws * 0.9 / 100), 0);
        addView(tvCountNotification, p);

        float f = ws * 3.2f / 100;
        tvCountNotification.setPivotX(f);
        tvCountNotification.setPivotY(f);
        tvCountNotification.setScaleX(0);
        tvCountNotification.setScaleY(0);

        p = new RelativeLayout.LayoutParams((int) (ws * 6f / 100), (int) (ws * 6f / 100));
        p.setMargins((int) (ws * 0.9f / 100), 0, 0, 0);
        addView(imDel, p);

        // Rotation of ±2.5° every 150 ms and a 1% pulse every 200 ms, both reversing forever and
        // played together to give the edit-mode wobble.
        animRing = new AnimatorSet();
        ObjectAnimator a1 = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(ROTATION, -2.5f, 2.5f));
        a1.setDuration(150);
        a1.setRepeatCount(ObjectAnimator.INFINITE);
        a1.setRepeatMode(ObjectAnimator.REVERSE);
        a1.setInterpolator(new LinearInterpolator());

        ObjectAnimator a2 = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(SCALE_X, 0.99f, 1.01f), PropertyValuesHolder.ofFloat(SCALE_Y, 0.99f, 1.01f));
        a2.setDuration(200);
        a2.setRepeatCount(ObjectAnimator.INFINITE);
        a2.setRepeatMode(ObjectAnimator.REVERSE);
        a2.setInterpolator(new LinearInterpolator());
        animRing.playTogether(a1, a2);

        setOnDrag();
    }

    /**
     * A redraw after a contents change also recounts the badge, because the folder's badge is the
     * sum over its apps.
     */
    private void makeIconFolder(ItemFolder folder) {
        OtherUtils.makeIconFolder(imIcon, folder);
        updateNotification();
    }

    private void setOnDrag() {
        imIcon.setOnDragListener(this::dispatchDrag);
    }

    /**
     * Events are ignored while the view is hidden. Entering a folder starts a 500 ms timer that
     * opens it, and a drop, an exit or the end of the drag cancels the timer, so the folder opens
     * only if the drag stays on it.
     */
    private void onDragStatus(DragEvent event) {
        if (getVisibility() == VISIBLE)
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    itemTouchResult.onDragEnter(this);
                    if (apps instanceof ItemFolder)
                        handler.postDelayed(runnable, 500);
                    break;
                case DragEvent.ACTION_DROP:
                    handler.removeCallbacks(runnable);
                    itemTouchResult.onDrop(this);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                case DragEvent.ACTION_DRAG_EXITED:
                    handler.removeCallbacks(runnable);
                    if (itemTouchResult != null)
                        this.itemTouchResult.onDragExit(this);
                    break;
            }

    }

    /**
     * Used as the end action of the animated move in setLocation, so the background is recomputed
     * for the new position.
     */
    public void refreshBgFolder(){
        itemTouchResult.getBgFolder(this);
    }

    /**
     * Pops the view from zero to full size about the centre of its top square, then puts back the
     * saved pivot through restorePivot.
     */
    private void animChange() {
        float pX = getPivotX();
        float pY = getPivotY();
        setPivotX(getWidth() / 2f);
        setPivotY(getWidth() / 2f);
        setScaleX(0);
        setScaleY(0);
        animate().scaleY(1).scaleX(1).setDuration(200).setInterpolator(new DecelerateInterpolator()).withEndAction(() -> restorePivot(pX, pY)).start();
    }


    /**
     * Has no effect unless the cell holds a folder.
     */
    public void changeAllApp(ArrayList<ItemApplication> contents) {
        if (apps instanceof ItemFolder) {
            ItemFolder itemFolder = (ItemFolder) apps;
            itemFolder.add(contents);
            makeIconFolder(itemFolder);
        }
    }

    /**
     * Each folder entry with the package is updated, duplicates included; the badge is redrawn
     * only when at least one entry matched.
     */
    public void changeNotification(String packageName, int count) {
        boolean change = false;
        if (apps instanceof ItemApplication) {
            ItemApplication itemApplication = (ItemApplication) apps;
            if (itemApplication.getPkg().equals(packageName)) {
                itemApplication.setNotificationCount(count);
                change = true;
            }
        } else if (apps instanceof ItemFolder) {
            for (ItemApplication itemApplication : ((ItemFolder) apps).getContents())
                if (itemApplication.getPkg().equals(packageName)) {
                    itemApplication.setNotificationCount(count);
                    change = true;
                }
        }
        if (change)
            updateNotification();
    }

    /**
     * Uses the same size and margin formula as the constructor, so a resized icon sits where a
     * freshly built one would.
     */
    public void changeSizeIcon(float ratio) {
        int ws = getResources().getDisplayMetrics().widthPixels;
        int h = (int) (ws * ratio / 100);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) imIcon.getLayoutParams();
        p.width = h;
        p.height = h;
        p.setMargins(0, (int) (ws * (2.7f - (ratio - 15f) / 2) / 100), 0, 0);
        imIcon.setLayoutParams(p);
    }

    public void changeTheme(boolean theme) {
        this.themeLight = theme;
        if (apps instanceof ItemFolder)
            itemTouchResult.getBgFolder(this);
    }

    public void disableDrop() {
        imIcon.setOnDragListener(null);
    }

    /**
     * Before layout the icon width is 0, so 15% of the screen width is used instead, e.g. 1080 * 3
     * / 20 = 162 px.
     */
    public Drawable getBgFolder() {
        int w = imIcon.getWidth();
        if (w == 0)
            w = getContext().getResources().getDisplayMetrics().widthPixels * 3 / 20;

        // The grey gives the shape, and the SRC_ATOP filter paints colorBgFolder only over its
        // pixels, so the tint's alpha decides how much grey shows through.
        int c = themeLight ? Color.parseColor("#dddddd") : Color.parseColor("#555555");
        Drawable drawable = OtherUtils.bgIcon(c, (int) w);
        drawable.setColorFilter(colorBgFolder, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    /**
     * Animates only when the highlight is showing; it is set to GONE after the shrink ends, not
     * before.
     */
    public void goneViewBgDrag() {
        if (vBgDrag.getVisibility() == VISIBLE)
            vBgDrag.animate().scaleY(0).scaleX(0).setDuration(150).
                    withEndAction(this::hideViewBgDrag)
                    .start();
    }

    /**
     * A cell whose label is hidden stops accepting drops; showLabel reattaches the listener.
     */
    @Override
    public void hideLabel() {
        super.hideLabel();
        disableDrop();
    }

    /**
     * Runs after animChange and resumes the wobble when the cell is in RING state.
     */
    public void restorePivot(float x, float y) {
        setPivotX(x);
        setPivotY(y);
        if (statusView == StatusView.RING)
            onRing();
    }

    public void hideViewBgDrag() {
        vBgDrag.setVisibility(GONE);
    }

    /**
     * Run by handler after the hover delay from onDragStatus.
     */
    public void openFolderOnDrag() {
        goneViewBgDrag();
        itemTouchResult.onOpenFolder(this);
    }

    /**
     * Returning true keeps this listener receiving the later drag events, since Android sends
     * further events only to listeners that accept the start of the drag.
     */
    public boolean dispatchDrag(View v, DragEvent event) {
        onDragStatus(event);
        return true;
    }

    public void hideNotificationCount() {
        tvCountNotification.setVisibility(GONE);
    }

    /**
     * Screen coordinates are multiplied by 0.3 to index the wallpaper bitmap. Past one screen, the
     * extra wallpaper width is split into count - 3 steps (0 when count is 3 or less). The sample
     * point moves one step for each index above 1, minus beginFolder/ww of a step. Example: a 540
     * px bitmap gives 1800 screen px; on a 1080 px screen the extra is 720, so count 5 makes 360
     * per step; with index 2, beginFolder 0 and cx 540, lx is 900 and x is 270.
     */
    public void makeBgFolder(Bitmap wallpaper, int index, int count, float beginFolder, int offset) {
        // The default is also what stays when no wallpaper is passed.
        if (colorBgFolder == 0) {
            colorBgFolder = Color.parseColor("#e0aaaaaa");
        }
        if (wallpaper != null) {
            int ww = getResources().getDisplayMetrics().widthPixels;
            int[] location = new int[2];
            getLocationInWindow(location);
            int cx = location[0] + getWidth() / 2 + offset;
            int cy = location[1] + getWidth() / 2;

            int pixel = 0;
            int i = count - 3;
            int bgFolderWidth = i > 0 ? Math.abs((int) (wallpaper.getWidth() / 0.3f) - ww) / i : 0;

            int lx = (int) (cx + bgFolderWidth * (index - 1) - bgFolderWidth * beginFolder / ww);
            int x = (int) (lx * 0.3f);
            int y = (int) (cy * 0.3f);
            // Clamps the sample point into the bitmap, since getPixel throws for coordinates
            // outside it.
            if (x < 0)
                x = 0;
            else if (x >= wallpaper.getWidth())
                x = wallpaper.getWidth() - 1;
            if (y < 0)
                y = 0;
            else if (y >= wallpaper.getHeight())
                y = wallpaper.getHeight() - 1;
            pixel = wallpaper.getPixel(x, y);
            // Keeps the sampled colour but sets alpha to 100 of 255, so the theme grey still shows
            // under it.
            colorBgFolder = Color.argb(100, Color.red(pixel), Color.green(pixel), Color.blue(pixel));
        }
        imIcon.setBackground(getBgFolder());
    }

    /**
     * A drop on a folder adds the app to it. A drop on a single app wraps both in a new folder
     * named from the new_folder string, and setApps draws it. The delete button is then shown if
     * the cell is wobbling and the button is hidden.
     */
    public void makeFolder(ItemApplication itemApplication) {
        BaseItem baseItem = getApps();
        if (baseItem instanceof ItemFolder) {
            ItemFolder itemFolder = (ItemFolder) baseItem;
            itemFolder.add(itemApplication);
            makeIconFolder(itemFolder);
        } else if (baseItem instanceof ItemApplication) {
            ItemFolder itemFolder = new ItemFolder((ItemApplication) baseItem, getContext().getString(R.string.new_folder));
            itemFolder.add(itemApplication);
            setApps(itemFolder);
            itemTouchResult.getBgFolder(this);
        }
        if (statusView == StatusView.RING && imDel.getVisibility() == GONE) {
            imDel.setVisibility(VISIBLE);
            imDel.animate().scaleY(1).scaleX(1).setDuration(200).start();
        }
    }

    /**
     * Expects apps to be a folder. With more than one entry it redraws; with exactly one the
     * folder turns back into that app with a pop animation, and a system app in RING state loses
     * its delete button; an empty folder is left as is.
     */
    public void makeIconFolder() {
        ItemFolder itemFolder = (ItemFolder) apps;
        if (itemFolder.getContents().size() > 1)
            makeIconFolder((ItemFolder) apps);
        else if (itemFolder.getContents().size() == 1) {
            boolean sys = itemFolder.getContents().get(0).isSystem();
            setApps(itemFolder.getContents().get(0));
            animChange();
            if (sys && statusView == StatusView.RING)
                goneImDel();
        }
    }

    @Override
    public void onDelClick() {
        super.onDelClick();
        if (apps != null && itemTouchResult != null)
            itemTouchResult.onDelApp(this, apps);
    }

    /**
     * Only the first entry with the package is removed. If none matched nothing is redrawn;
     * otherwise the same collapse rules as makeIconFolder apply.
     */
    public void removeAppInFolder(String packageName) {
        Boolean remove = false;
        ArrayList<ItemApplication> contents = ((ItemFolder) getApps()).getContents();
        for (int i = 0; i < contents.size(); i++)
            if (packageName.equals(contents.get(i).getPkg())) {
                contents.remove(i);
                remove = true;
                break;
            }

        if (!remove)
            return;

        if (contents.size() > 1)
            makeIconFolder((ItemFolder) getApps());
        else if (contents.size() == 1) {
            boolean sys = contents.get(0).isSystem();
            setApps(contents.get(0));
            animChange();
            if (sys && statusView == StatusView.RING)
                goneImDel();
        }
    }

    /**
     * Also matches the class name, so removing one launcher activity of a package leaves the
     * package's other entries in place.
     */
    public void removeAppInFolder(String packageName, String className) {
        Boolean remove = false;
        ArrayList<ItemApplication> contents = ((ItemFolder) getApps()).getContents();
        for (int i = 0; i < contents.size(); i++)
            if (packageName.equals(contents.get(i).getPkg()) && className.equals(contents.get(i).getClassName())) {
                contents.remove(i);
                remove = true;
                break;
            }

        if (!remove)
            return;

        if (contents.size() > 1)
            makeIconFolder((ItemFolder) getApps());
        else if (contents.size() == 1) {
            boolean sys = contents.get(0).isSystem();
            setApps(contents.get(0));
            animChange();
            if (sys && statusView == StatusView.RING)
                goneImDel();
        }
    }


    public void removeNotification() {
        if (apps instanceof ItemApplication)
            ((ItemApplication) apps).resetNotification();
        else if (apps instanceof ItemFolder) {
            ArrayList<ItemApplication> contents = ((ItemFolder) apps).getContents();
            for (ItemApplication i : contents)
                i.resetNotification();
        }
        updateNotification();
    }

    /**
     * When the screen turns on, only the first nine entries are checked, and one entry whose
     * getAppIconChange() is 2 is enough to redraw the folder icon once.
     */
    @Override
    public void screenOnOff(boolean on) {
        if (apps instanceof ItemFolder && on)
            for (int i = 0; i < ((ItemFolder) apps).getContents().size(); i++)
                if (i < 9)
                    if (((ItemFolder) apps).getContents().get(i).getAppIconChange() == 2) {
                        makeIconFolder((ItemFolder) apps);
                        break;
                    }
    }

    /**
     * A null item clears the badge, the image and the background; an app icon is drawn at 15% of
     * the screen width.
     */
    @Override
    public void setApps(BaseItem apps) {
        super.setApps(apps);
        if (apps == null) {
            tvCountNotification.setVisibility(GONE);
            imIcon.setImageResource(0);
            imIcon.setBackgroundColor(0);
        } else {
            if (apps instanceof ItemApplication)
                OtherUtils.setIcon(imIcon, (ItemApplication) apps, getResources().getDisplayMetrics().widthPixels * 15 / 100);
            else if (apps instanceof ItemFolder)
                makeIconFolder((ItemFolder) apps);
            updateNotification();
        }
    }

    /**
     * A fixed grey that ignores the theme and colorBgFolder, with the same width fallback as
     * getBgFolder.
     */
    public void setBgFolderToViewBot() {
        int w = imIcon.getWidth();
        if (w == 0)
            w = getContext().getResources().getDisplayMetrics().widthPixels * 3 / 20;

        Drawable drawable = OtherUtils.bgIcon(Color.parseColor("#80bbbbbb"), w);
        imIcon.setBackground(drawable);
    }

    /**
     * Anything that is not a single app (a folder or null) stores its target and, after an
     * animated move, recomputes its background, since a sampled tint depends on where the cell
     * sits.
     */
    @Override
    public void setLocation(float xx, float yy, boolean anim) {
        if (anim && !(apps instanceof ItemApplication)) {
            x = xx;
            y = yy;
            animate().translationX(xx).translationY(yy).setDuration(300)
                    .withEndAction(this::refreshBgFolder)
                    .start();
        } else {
            super.setLocation(xx, yy, anim);
        }
    }

    @Override
    public void showLabel() {
        super.showLabel();
        setOnDrag();
    }

    public void showViewBgDrag() {
        vBgDrag.setVisibility(VISIBLE);
        vBgDrag.animate().scaleY(1).scaleX(1).setDuration(150).start();
    }

    /**
     * Replaces the first entry with the same package in place so its position in the folder is
     * kept; the icon is redrawn even when nothing matched.
     */
    public void updateAppInFolder(ItemApplication itemApplication) {
        ArrayList<ItemApplication> contents = ((ItemFolder) getApps()).getContents();
        for (int i = 0; i < contents.size(); i++)
            if (itemApplication.getPkg().equals(contents.get(i).getPkg())) {
                contents.remove(i);
                contents.add(i, itemApplication);
                break;
            }
        makeIconFolder((ItemFolder) getApps());
    }

    /**
     * Expects apps to be a single app.
     */
    public void updateIcon() {
        OtherUtils.setIcon(imIcon, (ItemApplication) apps, getResources().getDisplayMetrics().widthPixels * 15 / 100);
    }

    /**
     * A single app shows its own count and a folder shows the sum over its entries. Any exception
     * is caught and printed, so a failed recount does not reach the caller.
     */
    public void updateNotification() {
        try {
            int notificationCount = 0;
            if (apps instanceof ItemApplication)
                notificationCount = ((ItemApplication) apps).getNotificationCount();
            else {
                ArrayList<ItemApplication> contents = ((ItemFolder) apps).getContents();
                for (ItemApplication itemApplication : contents)
                    notificationCount += itemApplication.getNotificationCount();
            }
            // Zero or less shrinks the badge and hides it once the animation ends.
            if (notificationCount <= 0)
                tvCountNotification.animate().scaleY(0).scaleX(0).setDuration(200).withEndAction(this::hideNotificationCount).start();
            else {
                // Capped at 99, so a total of 150 shows as 99.
                if (notificationCount > 99)
                    notificationCount = 99;
                tvCountNotification.setText(notificationCount + "");
                tvCountNotification.setVisibility(VISIBLE);
                tvCountNotification.animate().scaleY(1).scaleX(1).setDuration(200).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
