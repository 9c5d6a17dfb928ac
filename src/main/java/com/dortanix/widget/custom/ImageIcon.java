/*
 * Image view that calls its OnClickIcon for every touch event it receives, down, move and up
 * alike, before normal handling. A single tap can therefore fire the listener more than once.
 */
package com.dortanix.widget.custom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageIcon extends AppCompatImageView {
    public OnClickIcon onClickIcon;

    public ImageIcon(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onClickIcon != null) {
            onClickIcon.onClick(this);
        }
        return super.onTouchEvent(event);
    }

    public void setOnClickIcon(OnClickIcon onClickIcon) {
        this.onClickIcon = onClickIcon;
    }

    public interface OnClickIcon {
        void onClick(View v);
    }
}
