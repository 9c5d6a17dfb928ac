/*
 * A RelativeLayout subclass that adds only a context constructor.
 */
package com.dortanix.widget.ui.label;

import android.content.Context;
import android.widget.RelativeLayout;

public class ViewAllCategory extends RelativeLayout {
    public ViewAllCategory(Context context) {
        super(context);
    }
}
