/*
 * A plain View that is drawn only by its background image, swapped between two drawables by a
 * boolean. The click listener set in the constructor flips the value through setStatus and then
 * reports it to the optional StatusResult.
 */
package com.dortanix.widget.custom;

import android.content.Context;
import android.view.View;

import com.dortanix.widget.R;

/**
 * A small on/off switch drawn with the app's switch_on / switch_off images. A tap flips it and
 * reports the new status; setStatus changes it without a report.
 */
public class ViewSwitch extends View {

    public interface StatusResult {
        void onStatusChange(boolean status);
    }

    /**
     * Starts false, which matches the switch_off background set in the constructor.
     */
    private boolean status;
    private StatusResult statusResult;

    public ViewSwitch(Context context) {
        super(context);
        setBackgroundResource(R.drawable.switch_off);
        setOnClickListener(v -> onSwitchClick());
    }

    private void onSwitchClick() {
        // The status and image change first, so the callback already sees the new value.
        setStatus(!status);
        if (statusResult != null) statusResult.onStatusChange(status);
    }

    public void setStatus(boolean status) {
        this.status = status;
        setBackgroundResource(status ? R.drawable.switch_on : R.drawable.switch_off);
    }

    public void setStatusResult(StatusResult statusResult) {
        this.statusResult = statusResult;
    }
}
