/*
 * Draws one launcher item, an icon with a label and a delete badge, and drives its edit-mode
 * behaviour. setApps binds a BaseItem and fills the label, setLocation stores the home translation
 * in x and y, and an icon click is forwarded to itemTouchResult.onTouchDown. startDrag begins a
 * platform drag shadowed by the icon and hides the view; onEndDrag snaps it under the drop point,
 * animates it home and calls onRing, which shows the delete badge for non-system items and starts
 * the animRing wobble. onCancelAnim stops the wobble and hides the badge. Sizes are percentages of
 * the screen width.
 */
package com.dortanix.widget.view.page.app;

import android.animation.AnimatorSet;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.ImageIcon;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.itemapp.ItemFolder;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.view.StatusView;

import java.util.Random;

public class BaseView extends RelativeLayout implements ImageIcon.OnClickIcon {
    public final ImageView imDel;
    public final ImageIcon imIcon;
    public float x, y;
    public StatusView statusView;
    public BaseItem apps;
    public final TextM tvLabel;

    /**
     * Not created here; it must be assigned before onRing or onCancelAnim run, as both dereference
     * it directly.
     */
    public AnimatorSet animRing;

    public ItemTouchResult itemTouchResult;

    public BaseView(Context context) {
        super(context);
        int size = getResources().getDisplayMetrics().widthPixels;
        imIcon = new ImageIcon(context);
        imIcon.setId(123);
        tvLabel = new TextM(context);
        tvLabel.setTextColor(Color.WHITE);
        tvLabel.setSingleLine();
        tvLabel.setGravity(Gravity.CENTER);
        // Padding is 0.4% of screen width and text size is MyShare's label size as a percentage of
        // it; at width 1080, padding truncates to 4 px.
        int pat =  (int) ((0.4f * size / 100));
        tvLabel.setPadding(pat,0,pat,0);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyShare.getLabelSize(context) * size / 100);
        tvLabel.setEllipsize(TextUtils.TruncateAt.END);
        imIcon.setOnClickIcon(this);

        imDel = new ImageView(context);
        imDel.setVisibility(GONE);
        // The badge pivots 3% of screen width in and starts GONE at zero scale so onRing can grow
        // it in.
        imDel.setPivotX(3.f * size / 100);
        imDel.setPivotY(3.f * size / 100);
        imDel.setScaleX(0);
        imDel.setScaleY(0);
        imDel.setBackgroundResource(R.drawable.sel_im_del);
        imDel.setImageResource(R.drawable.ic_del_app);
        imDel.setOnClickListener(v -> onImDelClick(v));
    }

    public void changeLabelColor(int i) {
        tvLabel.setTextColor(i);
    }

    public void changeLabelSize(float i) {
        int size = getResources().getDisplayMetrics().widthPixels;
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, i * size / 100);
    }

    public BaseItem getApps() {
        return apps;
    }


    public void setApps(BaseItem app) {
        this.apps = app;
        // A null item only clears the label, because updateLabel needs a non-null item.
        if(app==null)tvLabel.setText("");
        else updateLabel();
    }



    public Drawable getDrawableIm() {
        return imIcon.getDrawable();
    }

    public int getLoc() {
        // Combines the stored coordinates as y*10+x truncated to int, so x=3, y=2 gives 23.
        return (int) (y * 10 + x);
    }

    public void getLocIm(int[] im0) {
        imIcon.getLocationInWindow(im0);
    }


    public void makeClipData() {
        // The clip is empty plain text; the dragged content is identified by the icon passed as
        // local state.
        ClipData dragData = ClipData.newPlainText("", "");
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(imIcon);
        startDrag(dragData,  // the data to be dragged
                shadowBuilder,  // the drag shadow builder
                imIcon,      // local state
                0          // flags
        );
    }


    public void onCancelAnim() {
        // Resetting to DEFAULT lets a later onRing start the wobble again.
        statusView = StatusView.DEFAULT;
        animRing.cancel();
        setRotation(0);
        goneImDel();
    }

    public void changeTitle(String s) {
        if(apps instanceof ItemFolder){
            apps.setLabel(s);
            tvLabel.setText(s);
        }
    }

    public void updateLabel() {
        // Apps show a non-empty renamed label in preference to their own; other item types always
        // use getLabel.
        if(apps instanceof ItemApplication) {
            String labelChange = ((ItemApplication) apps).getLabelChange();
            if(labelChange!=null && !labelChange.isEmpty())tvLabel.setText(labelChange);
            else tvLabel.setText(apps.getLabel());
        }else{
            tvLabel.setText(apps.getLabel());
        }
    }

    public void startDrag() {
        canAnimate();
        makeClipData();
        // INVISIBLE keeps the layout slot, and onEndDrag relies on this visibility to know the
        // view was dragged.
        setVisibility(INVISIBLE);
    }

    public void screenOnOff(boolean isScreenOn){

    }

    public void onDelClick() {

    }

    @Override
    public void onClick(View view) {
        if (itemTouchResult != null)
            itemTouchResult.onTouchDown(this);
    }
    public void updateTime(){

    }
    public void onImDelClick(View view) {
        onDelClick();
    }

    /**
     * x and y are the home translation, kept while the view is displaced so getTranX, getTranY and
     * onEndDrag can return to it.
     */
    public void setLocation(float x, float y, boolean anim) {
        this.x = x;
        this.y = y;
        if (!anim) {
            setTranslationX(x);
            setTranslationY(y);
        } else {
            animate().translationX(x).translationY(y)
                    .setDuration(300)
                    .start();
        }
    }

    public void showLabel() {
        tvLabel.setVisibility(VISIBLE);
    }

    public boolean isHideLabel() {
        // Only GONE counts as hidden; an INVISIBLE label does not.
        return tvLabel.getVisibility() == GONE;
    }

    public void onEndDrag(float x, float y) {
        if (getVisibility() == INVISIBLE) {
            if (!isHideLabel()) {
                float w = getWidth(), h = getHeight();
                // Unmeasured views use 23.2% by 24.4% of screen width; at width 1080 a drop at
                // (500, 600) puts the top-left at (374.72, 468.24) before animating home.
                if (w == 0) {
                    w = getResources().getDisplayMetrics().widthPixels * 23.2f / 100f;
                    h = getResources().getDisplayMetrics().widthPixels * 24.4f / 100f;
                }
                setTranslationX(x - w / 2);
                setTranslationY(y - h / 2);
                setLocation(this.x, this.y, true);
            }
            setVisibility(VISIBLE);
        }
        onRing();
    }

    public void onRing() {
        // The RING status keeps repeat calls from restarting the badge and wobble.
        if (statusView != StatusView.RING) {
            boolean isSystem = false;
            if(apps instanceof ItemApplication){
                ItemApplication ia = (ItemApplication) apps;
                isSystem = ia.isSystem();
            }
            // System apps get no delete badge; it is hidden instead.
            if (!isSystem) {
                imDel.setVisibility(VISIBLE);
                imDel.animate().scaleX(1f).scaleY(1f)
                        .setDuration(200).start();
            }else{
                goneImDel();
                imDel.setVisibility(GONE);
            }
            statusView = StatusView.RING;
            // Views wider than half the screen rotate about a point a quarter of their width in;
            // others about the centre of a width-sided square, falling back to 21.3% of screen
            // width when unmeasured.
            if (getWidth() > getResources().getDisplayMetrics().widthPixels / 2) {
                setPivotX(getWidth() / 4);
                setPivotY(getWidth() / 4);
            } else {
                float size = getWidth();
                if (size == 0) {
                    size = getResources().getDisplayMetrics().widthPixels  * 21.3f / 100f;
                }
                setPivotX(size / 2);
                setPivotY(size / 2);
            }
            // A random 0–299 ms delay keeps neighbouring items from wobbling in step.
            animRing.setStartDelay(new Random().nextInt(300));
            animRing.start();

        }
    }


    public void goneImDel() {
        // Shrinks the badge over 200 ms, then sets it GONE; does nothing if it is not visible.
        if (imDel.getVisibility() == VISIBLE)
            imDel.animate().scaleX(0f).scaleY(0f)
                    .setDuration(200).withEndAction(() -> {
                hideImDel();
            }).start();
    }


    public void hideImDel() {
        imDel.setVisibility(GONE);
    }


    public void hideLabel() {
        tvLabel.setVisibility(GONE);
    }

    public void setItemTouchResult(ItemTouchResult itemTouchResult) {
        this.itemTouchResult = itemTouchResult;
    }

    /**
     * Returns the stored home position, not the current translation.
     */
    public float getTranX() {
        return x;
    }

    public float getTranY() {
        return y;
    }
}
