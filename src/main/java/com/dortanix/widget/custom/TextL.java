/*
 * Sets a typeface read from the app's assets on a TextView during construction. Both constructors
 * call init after super, so views inflated from XML and views built in code look the same.
 */
package com.dortanix.widget.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that uses the bundled light font IOS_0 from assets, whichever constructor creates it.
 */
public class TextL extends TextView {
    private void init() {
        // A new Typeface is created from the asset for every instance; a missing asset makes
        // createFromAsset throw.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_0.ttf");
        setTypeface(typeface);
    }

    public TextL(Context context) {
        super(context);
        init();
    }

    public TextL(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
