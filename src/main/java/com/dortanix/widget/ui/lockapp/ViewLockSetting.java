/*
 * Builds a settings panel for app locking: a switch to turn the lock on or off, a row to change
 * the passcode and a row to open the locked-app list. Toggling the switch or tapping the change
 * row sets statusPass and shows a ViewPassSetup overlay inside rlMain. That overlay reports each
 * entered code back through passEnterResult, which checks it against passBuffer or passChange and
 * saves or clears the stored password through MyShare. setActivity must be called before any
 * overlay or list action, because those paths use rlMain and activity.
 */
package com.dortanix.widget.ui.lockapp;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dortanix.widget.R;
import com.dortanix.widget.ads.GoogleAds;
import com.dortanix.widget.ui.custom.BaseSetting;
import com.dortanix.widget.ui.custom.ViewItem;
import com.dortanix.widget.ui.lockapp.custom.ViewPassSetup;
import com.dortanix.widget.utils.MyShare;

public class ViewLockSetting extends BaseSetting implements GoogleAds.OnInterstitialListener {

    /**
     * Flow codes shared with ViewPassSetup: statusPass records which flow is running, and the
     * overlay's own status records the step within it, such as NEW_PASS followed by REENTER_PASS.
     */
    public static final int NULL_PASS = 0, NEW_PASS = 1, REMOVE_PASS = 2, CHANGE_PASS = 3, REENTER_PASS = 4, DIS_LOCK = 5;
    public final View mTopDevider, mBtmDevider;
    public final ViewItem vEna, vChangePass, vListApp, vEnable;
    public final ViewPassSetup viewPassSetup;
    public int statusPass;
    public LockAppActivity activity;
    /**
     * passBuffer holds either the stored password, for verification, or the first entry of a new
     * code; passChange holds the new code during a change.
     */
    public String passBuffer, passChange;
    public RelativeLayout rlMain;
    public final ViewPassSetup.PassEnterResult passEnterResult = new ViewPassSetup.PassEnterResult() {
        @Override
        public void onCancel() {
            if (statusPass == NEW_PASS) {
                vEna.setStatus(false);
            } else if (statusPass == REMOVE_PASS)
                vEna.setStatus(true);
            else if (statusPass == DIS_LOCK)
                vEna.setStatus(true);
            statusPass = NULL_PASS;
            hideViewPass();
        }

        @Override
        public void onPassResult(String result) {
            switch (statusPass) {
                case NEW_PASS:
                    // A new code takes two entries: the first is kept in passBuffer, and the
                    // second must match it.
                    if (viewPassSetup.getStatusPass() == NEW_PASS) {
                        passBuffer = result;
                        viewPassSetup.setStatusPass(REENTER_PASS);
                    } else {
                        // A mismatch calls error() and leaves the overlay on its re-entry step, so
                        // the user can try the confirmation again.
                        if (passBuffer.equals(result)) {
                            MyShare.putPasswordApp(getContext(), result);
                            hideViewPass();
                            Toast.makeText(getContext(), R.string.complete, Toast.LENGTH_SHORT).show();
                            checkPassword(true);
                        } else {
                            viewPassSetup.error();
                        }
                    }
                    break;
                case REMOVE_PASS:
                case DIS_LOCK:
                    // onSwitchEnable reloaded passBuffer from storage, so this checks the current
                    // password. Saving "" marks the lock as off, which matches the isEmpty()
                    // checks in the constructor.
                    if (passBuffer.equals(result)) {
                        MyShare.putPasswordApp(getContext(), "");
                        hideViewPass();
                        checkPassword(false);
                        break;
                    } else {
                        viewPassSetup.error();
                    }
                    break;
                case CHANGE_PASS:
                    // A change takes three steps. For a stored code 1234: entering 1234 moves to
                    // NEW_PASS, entering 5678 is kept in passChange, and entering 5678 again saves
                    // it. A wrong entry at any step stays on that step.
                    if (viewPassSetup.getStatusPass() == CHANGE_PASS) {
                        if (passBuffer.equals(result))
                            viewPassSetup.setStatusPass(NEW_PASS);
                        else {
                            viewPassSetup.error();
                        }
                    } else {
                        if (viewPassSetup.getStatusPass() == NEW_PASS) {
                            passChange = result;
                            viewPassSetup.setStatusPass(REENTER_PASS);
                        } else {
                            if (passChange.equals(result)) {
                                MyShare.putPasswordApp(getContext(), result);
                                hideViewPass();
                                Toast.makeText(getContext(), R.string.complete, Toast.LENGTH_SHORT).show();
                                checkPassword(true);
                            } else {
                                viewPassSetup.error();
                            }
                        }
                    }
                    break;
            }
        }
    };

    public ViewLockSetting(Context context) {
        super(context);
        // An empty stored password means no lock is set. This sets the switch's starting state
        // and, through checkPassword, whether the other rows are shown.
        passBuffer = MyShare.getPasswordApp(getContext());
        setLayoutTransition(new LayoutTransition());
        int w = getResources().getDisplayMetrics().widthPixels;
        // Row height is one seventh of the screen width; a 1080 px wide screen gives 154 px rows.
        int h = w / 7;
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(-1, (int) (w * 48.76f / 100));
        int s = w / 25;
        lParams.setMargins(s, w / 30, s, w / 20);

        LinearLayout mLayout = makeL(4);
        mTopDevider = addDivider(mLayout);

        vEna = new ViewItem(context);
        vEna.setTextColor(getResources().getColor(R.color.mSubtxtclr));
        vEna.addSwitch((mViewItem, isChecked) -> onSwitchEnable(mViewItem, isChecked), !passBuffer.isEmpty());
        vEna.setItem(R.drawable.ic_lock_screen, R.string.enable_lock_app);
        if (passBuffer.isEmpty()) vEna.goneDivider();
        vEnable = vEna;
        mLayout.addView(vEnable, -1, h);

        vChangePass = new ViewItem(context);
        vChangePass.setTextColor(getResources().getColor(R.color.mSubtxtclr));
        vChangePass.addNext();
        vChangePass.setItem(R.drawable.ic_change_pass, R.string.change_pass);
        vChangePass.setOnClickListener(v -> onChangePassClick(v));
        mLayout.addView(vChangePass, -1, h);

        vListApp = new ViewItem(context);
        vListApp.addNext();
        vListApp.goneDivider();
        vListApp.setOnClickListener(v -> showListApps(v));
        vListApp.setTextColor(getResources().getColor(R.color.mSubtxtclr));
        vListApp.setItem(R.drawable.ic_list_apps, R.string.apps);
        mLayout.addView(vListApp, -1, h);

        mBtmDevider = addDivider(mLayout);

        // The overlay is not attached here. showViewPass adds it to rlMain, and the zero alpha
        // lets its first appearance fade in.
        viewPassSetup = new ViewPassSetup(context);
        viewPassSetup.setPassEnterResult(passEnterResult);
        viewPassSetup.setAlpha(0f);
        checkPassword(!passBuffer.isEmpty());
    }

    /**
     * Adds a full-width divider 1 px tall and returns it so its visibility can be toggled later.
     */
    private View addDivider(LinearLayout v) {
        View dv = new View(getContext());
        dv.setBackgroundColor(getResources().getColor(R.color.deviderClr));
        v.addView(dv, new RelativeLayout.LayoutParams(-1, 1));
        return dv;
    }

    private void showFullAds() {
        GoogleAds.showInterstitialAds(activity, this);
    }

    /**
     * Called back through the listener passed in showFullAds, and opens the locked-app list.
     */
    @Override
    public void OnInterstitialLoaded() {
        Intent intent = new Intent(activity, AppLockListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Shows the change and list rows only while a password exists.
     */
    public void checkPassword(boolean ena) {
        if (ena) {
            vEna.showDivider();
            vListApp.setVisibility(VISIBLE);
            vChangePass.setVisibility(VISIBLE);
        } else {
            vChangePass.setVisibility(GONE);
            vListApp.setVisibility(GONE);
            vEna.goneDivider();
        }
    }

    /**
     * Fades the overlay out over 300 ms and detaches it from rlMain once the fade ends. The rows
     * are then restored to match the switch.
     */
    public void hideViewPass() {
        viewPassSetup.animate().alpha(0f).setDuration(300).withEndAction(() -> removePassView()).start();
        vEnable.setVisibility(VISIBLE);
        if (vEnable.getSwitchStatus()) {
            vChangePass.setVisibility(VISIBLE);
            vListApp.setVisibility(VISIBLE);
        } else {
            vChangePass.setVisibility(GONE);
            vListApp.setVisibility(GONE);
            mTopDevider.setVisibility(VISIBLE);
            mBtmDevider.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns whether the overlay is attached to rlMain. If it is, the entry is also cancelled and
     * the overlay hidden, so a true result means the call handled it.
     */
    public boolean isPassShowing() {
        boolean a = rlMain.indexOfChild(viewPassSetup) >= 0;
        if (a) {
            passEnterResult.onCancel();
            hideViewPass();
        }
        return a;
    }

    public void removePassView() {
       rlMain.removeView(viewPassSetup);
    }

    public void onChangePassClick(View view) {
        // The stored password is reloaded so the first entry in the change flow is checked against
        // the current value.
        statusPass = CHANGE_PASS;
        passBuffer = MyShare.getPasswordApp(getContext());
        showViewPass();
    }

    public void onSwitchEnable(ViewItem mViewItem, boolean isChecked) {
        // Turning the switch on starts a new-code flow. Turning it off loads the stored password
        // so the entry can be checked before the lock is cleared.
        if (isChecked) {
            statusPass = NEW_PASS;
        } else {
            statusPass = REMOVE_PASS;
            passBuffer = MyShare.getPasswordApp(getContext());
        }
        showViewPass();
    }

    public void setActivity(LockAppActivity activity, RelativeLayout rlMain) {
        this.activity = activity;
        this.rlMain = rlMain;
    }

    public void showListApps(View view) {
        showFullAds();
    }

    /**
     * Attaches the overlay only if it is not already a child of rlMain. The previous removal runs
     * only after the fade, so a quick reopen can find it still attached. The settings rows and
     * dividers are hidden while the overlay is up.
     */
    public void showViewPass() {
        if (rlMain.indexOfChild(viewPassSetup) == -1) {
            rlMain.addView(viewPassSetup, -1, -1);
        }
        viewPassSetup.setStatusPass(statusPass);
        viewPassSetup.animate().alpha(1f).setDuration(300).withEndAction(null).start();
        vEnable.setVisibility(GONE);
        vChangePass.setVisibility(GONE);
        vListApp.setVisibility(GONE);
        mTopDevider.setVisibility(GONE);
        mBtmDevider.setVisibility(GONE);
    }
}
