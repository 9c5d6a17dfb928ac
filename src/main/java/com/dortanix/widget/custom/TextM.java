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
 * TextView that uses the bundled medium font IOS_1 from assets, whichever constructor creates it.
 */
public class TextM extends TextView {
    private void init() {
        // A new Typeface is created from the asset for every instance; a missing asset makes
        // createFromAsset throw.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_1.otf");
        setTypeface(typeface);
    }

    public TextM(Context context) {
        super(context);
        init();
    }

    public TextM(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
