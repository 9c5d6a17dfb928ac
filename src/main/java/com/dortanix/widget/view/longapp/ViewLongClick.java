/*
 * Shows a long-press popup: a copy of the pressed item's icon or widget preview placed over its
 * on-screen spot, plus a vertical list of shortcut actions beside it. onSetData must run first; it
 * stores the pressed view, sizes and places the icon, builds the list rows and animates both in.
 * Every exit (a tap on the background, on the icon or on a row) goes through onEnd, which reverses
 * the animation and then runs a follow-up that reports to the ActionResult listener. That listener
 * must be set with setActionResult before any tap, because onEnd and the follow-ups call it
 * without a null check.
 */
package com.dortanix.widget.view.longapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanix.widget.R;
import com.dortanix.widget.custom.MyViewBlur;
import com.dortanix.widget.item.ItemShortcut;
import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.itemapp.ItemFolder;
import com.dortanix.widget.itemapp.ItemWidget;
import com.dortanix.widget.utils.ActionUtils;
import com.dortanix.widget.utils.LoadApps;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.longapp.custom.ViewItemShortcut;
import com.dortanix.widget.view.page.app.BaseView;
import com.dortanix.widget.view.page.app.ViewApp;

import java.util.ArrayList;

public class ViewLongClick extends RelativeLayout implements ViewItemShortcut.ShortcutResult {

    /**
     * Copy of the pressed item's image. For plain icons it is a square 17% of the screen width, so
     * with a 1080 px screen it is 183 px with its pivot at 91.8 px, its centre.
     */
    public final ImageView imIcon;
    /**
     * Vertical list of shortcut rows, 66.7% of the screen width wide (720 px on a 1080 px screen).
     * It starts transparent at 0.2 scale so the open animation grows it from small.
     */
    public final LinearLayout llShortcut;
    public MyViewBlur vBlur;
    public ActionResult actionResult;
    /**
     * True while imIcon still has the plain-icon size and pivots; a widget sets it false so that
     * the next plain item restores them.
     */
    public boolean statusOld = true;
    public int pageShow;
    public BaseView baseView;

    /**
     * Starting scale of imIcon before it springs to 1, and the scale it returns to on close.
     * onSetData picks it from the item type.
     */
    public float scale;

    public ViewLongClick(Context context) {
        super(context);
        int wScreen = getResources().getDisplayMetrics().widthPixels;
        imIcon = new ImageView(context);
        imIcon.setPivotX(17 * wScreen / 200f);
        imIcon.setPivotY(17 * wScreen / 200f);
        addView(imIcon, wScreen * 17 / 100, wScreen * 17 / 100);
        llShortcut = new LinearLayout(context);
        llShortcut.setAlpha(0);
        llShortcut.setScaleX(0.2f);
        llShortcut.setScaleY(0.2f);
        llShortcut.setOrientation(LinearLayout.VERTICAL);
        addView(llShortcut, (int) (66.7f * wScreen / 100), -2);
        setOnClickListener(this::onRootClick);
        imIcon.setOnClickListener(this::onIconClick);
    }

    /**
     * A null entry becomes a thicker gap (1/50 of the width) between app shortcuts and the
     * standard actions. A row is added only when setData accepts it, and a 1 px divider follows
     * every accepted row except the one at the last index.
     */
    private void addItem(ArrayList<ItemShortcut> lst) {
        for (int i = 0; i < lst.size(); i++) {
            if (lst.get(i) != null) {
                ViewItemShortcut viewItemShortcut = new ViewItemShortcut(getContext());
                if (viewItemShortcut.setData(lst.get(i), this)) {
                    llShortcut.addView(viewItemShortcut, -1, getResources().getDisplayMetrics().widthPixels / 10);
                    if (i < lst.size() - 1) {
                        llShortcut.addView(vDivider(), -1, 1);
                    }
                }
            } else {
                llShortcut.addView(vDivider1(), -1, getResources().getDisplayMetrics().widthPixels / 50);
            }
        }
    }

    private ArrayList<ItemShortcut> makeArrShortcut(BaseItem baseItem) {
        ArrayList<ItemShortcut> lst = new ArrayList<>();

        if (baseItem instanceof ItemApplication) {
            ItemApplication itemApplication = (ItemApplication) baseItem;
            // One specific package gets no info or hide entries.
            if (!"com.phone.ios.launcher".equals(itemApplication.getPkg())) {
                lst.add(new ItemShortcut(R.string.app_info, R.drawable.ic_info));
                lst.add(new ItemShortcut(R.string.hidden_app, R.drawable.ic_hide));
            }
            lst.add(new ItemShortcut(R.string.edit_home_screen, R.drawable.ic_edit_home));
            // System apps stop here, so they get no share or remove entries.
            if (itemApplication.isSystem()) return lst;
            lst.add(new ItemShortcut(R.string.share_app, R.drawable.ic_share));
            lst.add(new ItemShortcut(R.string.remove_app, R.drawable.ic_remove));
        } else if (baseItem instanceof ItemFolder) {
            lst.add(new ItemShortcut(R.string.rename, R.drawable.ic_rename));
            lst.add(new ItemShortcut(R.string.edit_home_screen, R.drawable.ic_edit_home));

            lst.add(new ItemShortcut(R.string.remove_folder, R.drawable.ic_remove));
        } else {
            // Widgets get a rename entry only when pageShow is not 0.
            if (pageShow != 0)
                lst.add(new ItemShortcut(R.string.rename, R.drawable.ic_rename));
            lst.add(new ItemShortcut(R.string.edit_widget, R.drawable.ic_edit_widget));
            lst.add(new ItemShortcut(R.string.edit_home_screen, R.drawable.ic_edit_home));
            lst.add(new ItemShortcut(R.string.remove_widget, R.drawable.ic_remove));
        }
        return lst;
    }

    private View vDivider() {
        View v = new View(getContext());
        v.setBackgroundColor(Color.parseColor("#70bfc2cc"));
        return v;
    }

    private View vDivider1() {
        View v = new View(getContext());
        v.setBackgroundColor(Color.parseColor("#e0bfc2cc"));
        return v;
    }

    public void onRootClick(View view) {
        onCancel();
    }

    public void startAppAfterEnd() {
        actionResult.onStartApp(baseView);
    }

    public void onIconClick(View view) {
        onEnd(this::startAppAfterEnd);
    }

    public void notifyEndAction() {
        actionResult.onEndAction();
    }

    /**
     * Runs after the close animation. Entries that carry platform shortcut info are launched
     * straight for the app's package and user; the rest go to the listener. Rename returns early,
     * so the listener gets onShortcutAction but no onEndAction.
     */
    public void doShortcutAction(ItemShortcut itemShortcut) {
        if (itemShortcut.getShortcutInfo() != null) {
            ItemApplication itemApplication = ((ItemApplication) baseView.getApps());
            ActionUtils.openShortcut(getContext(), itemApplication.getPkg(), itemShortcut.getShortcutInfo(), itemApplication.getUserHandle());
        } else {
            actionResult.onShortcutAction(baseView, itemShortcut);
            if (itemShortcut.getText() == R.string.rename)
                return;
        }
        actionResult.onEndAction();
    }

    public void onCancel() {
        onEnd(this::notifyEndAction);
    }

    /**
     * onStartEnd is sent before anything animates. The blur fades only when pageShow is not 0,
     * matching how it was shown. The runnable is attached to the icon animation, so it fires once
     * the icon is back at its starting scale after 300 ms.
     */
    public void onEnd(Runnable runnable) {
        actionResult.onStartEnd();
        if (vBlur != null && (pageShow != 0))
            vBlur.animate().alpha(0).setDuration(300L).start();
        llShortcut.animate().scaleX(0.1f).scaleY(0.1f).alpha(0).setInterpolator(null).setDuration(300L).start();
        imIcon.animate().scaleY(scale).scaleX(scale).setDuration(300L).setInterpolator(null).withEndAction(runnable).start();
    }

    @Override
    public void onItemShortcutClick(ItemShortcut itemShortcut) {
        onEnd(() -> doShortcutAction(itemShortcut));
    }

    /**
     * Rebuilds the popup for one item. It clears the old rows, sizes imIcon, moves it over the
     * item's image, builds the row list and works out where the list goes, then plays the open
     * animation.
     */
    public void onSetData(final int position, BaseView baseViewX, MyViewBlur vBlurX, int pageShow) {
        this.pageShow = pageShow;
        vBlur = vBlurX;
        baseView = baseViewX;
        llShortcut.removeAllViews();
        int wScreen = getResources().getDisplayMetrics().widthPixels;
        llShortcut.setBackground(OtherUtils.bgIcon(MyShare.getTheme(getContext()) ? Color.parseColor("#e0ffffff") : Color.parseColor("#e0222222"), wScreen * 4f / 25));
        int diffScale = wScreen * 17 / 100;


        BaseItem baseItem = baseView.getApps();
        int wIcon;
        int hIcon;

        if (baseItem instanceof ItemWidget) {
            statusOld = false;
            ItemWidget itemWidget = (ItemWidget) baseItem;
            // A widget defaults to a 41.4% square. Size code 8 widens it to 87.2% by 41.4%, and
            // size code 16 makes an 87.2% square. Pivots move to the new centre so the scale stays
            // centred.
            wIcon = hIcon = (int) (41.4f * wScreen / 100);
            scale = 0.95169085f;
            if (itemWidget.getSizeView() == 8) {
                wIcon = (int) (87.2f * wScreen / 100);
                hIcon = (int) (41.4f * wScreen / 100);
                scale = 0.9770642f;
            } else if (itemWidget.getSizeView() == 16) {
                wIcon = hIcon = (int) (87.2f * wScreen / 100);
                scale = 0.9770642f;
            }
            imIcon.setLayoutParams(new LayoutParams(wIcon, hIcon));
            imIcon.setPivotX(wIcon / 2f);
            imIcon.setPivotY(hIcon / 2f);

            Drawable drawable = baseView.getDrawableIm();
            if (drawable != null) {
                Glide.with(imIcon).load(drawable).apply(new RequestOptions().override(wIcon, hIcon).transform(new RoundedCorners(wScreen / 18))).into(imIcon);
            }
            imIcon.setBackgroundColor(0);
        } else {
            wIcon = hIcon = diffScale;
            scale = 0.88235295f;
            // The layout and pivots are reset only when a widget changed them.
            if (!statusOld) {
                statusOld = true;
                imIcon.setLayoutParams(new LayoutParams(wIcon, hIcon));
                imIcon.setPivotX(wIcon / 2f);
                imIcon.setPivotY(hIcon / 2f);
            }
        }

        imIcon.setScaleX(scale);
        imIcon.setScaleY(scale);

        final int[] locBm = new int[2];
        baseView.getLocIm(locBm);
        // Each offset is shifted up and left by 1% of the width from the image location that
        // baseView reports.
        float rX = locBm[0] - wScreen / 100f;
        float rY = locBm[1] - wScreen / 100f;
        imIcon.setTranslationX(rX);
        imIcon.setTranslationY(rY);


        ArrayList<ItemShortcut> lst = makeArrShortcut(baseItem);
        // Height estimate: width/10 per row plus 1 px per divider. With 1080 px and 4 rows this is
        // 108*4+3 = 435. Two app shortcuts add 108*2+1+21 = 238, so sum becomes 673. It is used
        // for the upward offset and the pivot.
        int sumA = wScreen / 10 * lst.size() + (lst.size() - 1);
        int sum = sumA;
        ArrayList<ItemShortcut> lstShortcutApp = null;
        if (baseItem instanceof ItemApplication) {
            ItemApplication itemApplication = (ItemApplication) baseItem;
            lstShortcutApp = LoadApps.getListShortcut(getContext(), itemApplication.getPkg(), itemApplication.userHandle);
            if (lstShortcutApp.size() > 0) {
                sumA = (wScreen / 10 * lstShortcutApp.size() + (lstShortcutApp.size() - 1)) + (wScreen / 50);
                sum += sumA;
            }
        }

        float rTShortcut;
        // Upper half: the list opens below the icon, otherwise above it
        if ((baseView.getHeight() / 2 + rY) < position / 2) {
            // Below the icon: the app shortcuts and then a null gap go in front of the standard
            // entries, and the pivot sits at the top so the list grows downward.
            rTShortcut = rY + hIcon + (wScreen / 50);
            llShortcut.setPivotY(0);
            if (lstShortcutApp != null) {
                if (lstShortcutApp.size() > 0) {
                    lst.add(0, null);
                    lst.addAll(0, lstShortcutApp);
                }
            }
        } else {
            // Above the icon: the list ends 1/50 width above it, the pivot is its bottom edge, and
            // the app shortcuts follow the standard entries after a gap.
            rTShortcut = rY - (wScreen / 50) - sum;
            llShortcut.setPivotY(sum);
            if (lstShortcutApp != null) {
                if (lstShortcutApp.size() > 0) {
                    lst.add(null);
                    lst.addAll(lstShortcutApp);
                }
            }
        }
        float rXShortcut;
        // Right half: the list's right edge lines up with the icon's. Pivot 58.2% is 66.7% minus
        // 8.5%, half of a plain icon, so the list grows from the icon centre.
        if (rX >= wScreen / 2) {
            rXShortcut = rX + wIcon - 66.7f * wScreen / 100;
            llShortcut.setPivotX(58.2f * wScreen / 100);
        } else if (wIcon > wScreen / 2 || rX > wScreen * 7 / 20) {
            rXShortcut = 16.7f * wScreen / 100;
            llShortcut.setPivotX(66.7f * wScreen / 200);
        } else {
            // Otherwise the list is left-aligned with the icon and pivots at half a plain icon's
            // width.
            rXShortcut = rX;
            llShortcut.setPivotX(17f * wScreen / 200f);
        }

        addItem(lst);
        llShortcut.setTranslationX(rXShortcut);
        llShortcut.setTranslationY(rTShortcut);

        // The app icon reuses the pressed view's drawable when it has one and otherwise draws it
        // at plain-icon size. A folder also takes the folder background from baseView, which must
        // then be a ViewApp.
        if (baseItem instanceof ItemApplication) {
            imIcon.setBackgroundColor(0);
            Drawable drawable = baseView.getDrawableIm();
            if (drawable != null) {
                imIcon.setImageDrawable(drawable);
            } else {
                OtherUtils.setIcon(imIcon, (ItemApplication) baseItem, diffScale);
            }
        } else if (baseItem instanceof ItemFolder) {
            Drawable drawable = baseView.getDrawableIm();
            if (drawable != null) {
                imIcon.setImageDrawable(drawable);
            } else {
                OtherUtils.makeIconFolder(imIcon, (ItemFolder) baseItem);
            }
            imIcon.setBackground(((ViewApp) baseView).getBgFolder());
        }
        if (vBlur != null && (pageShow != 0 )) {
            // The blur is made visible before it fades in, so a GONE blur still shows.
            if (vBlur.getVisibility() == View.GONE)
                vBlur.setVisibility(View.VISIBLE);
            vBlur.animate().alpha(1).setDuration(300L).start();
        }
        // Both views spring from their small starting scale to full size with an overshoot over
        // 300 ms.
        imIcon.animate().scaleY(1f).scaleX(1f).setDuration(300L).setInterpolator(new OvershootInterpolator()).start();
        llShortcut.animate().scaleX(1f).scaleY(1f).alpha(1).setInterpolator(new OvershootInterpolator()).setDuration(300L).start();
    }

    /**
     * Callbacks sent by the popup: opening the app, a chosen standard action, the start of
     * closing, and the end of the close sequence.
     */
    public interface ActionResult {
        void onStartApp(BaseView baseView);

        void onShortcutAction(BaseView baseView, ItemShortcut itemShortcut);

        void onStartEnd();

        void onEndAction();
    }

    public void setActionResult(ActionResult actionResult) {
        this.actionResult = actionResult;
    }
}
