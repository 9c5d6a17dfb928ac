/*
 * Configures the dialog window in the constructor, so subclasses only add content. It removes the
 * title, clears the frame, blocks cancelling and asks for layout behind the system bars. A system
 * UI visibility listener keeps that layout request in place.
 */
package com.dortanix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * Base of the app's own dialogs: no title, a transparent window that draws behind the navigation
 * bar, a dim of 0.8 and not cancelable by back or outside touch (a subclass may turn that on again).
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // requestWindowFeature must run before the content view is set in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without a transparent background the default dialog frame would show around the
        // subclass's content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        // These layout flags let content extend under the status and navigation bars; they do not
        // hide the bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        final View decorView = getWindow().getDecorView();
        getWindow().setDimAmount(0.8f);

        // Whenever the system clears the fullscreen flag the layout flags are set again.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            // The flags set here never include SYSTEM_UI_FLAG_FULLSCREEN. So unless other code
            // sets that bit, this test holds on every change and the layout flags are applied
            // again.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        });
    }
}
