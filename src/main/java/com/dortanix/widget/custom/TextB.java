/*
 * TextView that sets a typeface loaded from the app's assets in each of its constructors, so every
 * instance, whether built in code or from layout XML, draws with that font.
 */
package com.dortanix.widget.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextB extends TextView {
    private void init() {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_2.ttf");
        setTypeface(typeface);
    }

    public TextB(Context context) {
        super(context);
        init();

    }

    public TextB(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
