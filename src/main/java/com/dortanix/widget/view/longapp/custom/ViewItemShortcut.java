/*
 * Builds one horizontal row of a shortcut list, with a weighted label on the left and a square
 * icon on the right, both sized as fractions of the screen width. setData fills the row from an
 * item and stores that item and a callback, which onClick later hands back. Items with a drawable
 * or a ShortcutInfo use the platform shortcut label, and other items use text and image resources.
 * Label colour follows the theme flag from MyShare, except that a remove entry is shown in red.
 */
package com.dortanix.widget.view.longapp.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.item.ItemShortcut;
import com.dortanix.widget.utils.MyShare;

public class ViewItemShortcut extends LinearLayout implements View.OnClickListener {
    public ItemShortcut si;
    public final TextM tvName;
    public ShortcutResult shortcutResult;
    public final ImageView imIcon;

    public ViewItemShortcut(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthPix = metrics.widthPixels;

        tvName = new TextM(context);
        // Text size is 3.6% of the screen width in pixels, so a 1080 px wide screen gives 38.88
        // px.
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) widthPix * 3.6f / 100));
        tvName.setTextColor(Color.BLACK);

        // Zero width with weight 1 lets the label take all the space that the icon and margins
        // leave.
        LinearLayout.LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        // The value is in pixels despite its name: 4.5% of the width, 48 px at 1080 px. It is
        // reused as the label's left margin and as both icon margins.
        int dp = (int) (((float) widthPix * 4.5f / 100));
        lp.setMargins(dp, 0, 0, 0);
        addView(tvName, lp);

        imIcon = new ImageView(context);
        // The icon is a square 5.3% of the width, 57 px at 1080 px after truncating 57.24.
        LinearLayout.LayoutParams spIcon = new LinearLayout.LayoutParams((int) ((float) widthPix * 5.3f / 100), (int) ((float) widthPix * 5.3f / 100));
        spIcon.setMargins(dp, 0, dp, 0);
        addView(imIcon, spIcon);

        setOnClickListener(this);
        // This replaces the black set above: a true theme flag keeps black text, and false
        // switches to white.
        if (MyShare.getTheme(context)) {
            tvName.setTextColor(Color.BLACK);
        } else {
            tvName.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before setData, or with a null callback, do nothing.
        if (shortcutResult != null) {
            shortcutResult.onItemShortcutClick(si);
        }
    }

    /**
     * Returns false only when a resource on the text-and-image path is not found; every other
     * completed fill returns true.
     */
    public boolean setData(ItemShortcut itemShortcut, ShortcutResult shortcutResult) {
        this.shortcutResult = shortcutResult;
        this.si = itemShortcut;
        if (itemShortcut.getDrawable() != null || itemShortcut.getShortcutInfo() != null) {
            // ShortcutInfo.getShortLabel exists only from API 25 (N_MR1), so older devices leave
            // the label text as it was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                CharSequence label = itemShortcut.getShortcutInfo().getShortLabel();
                if (label != null) {
                    tvName.setText(label.toString());
                } else {
                    tvName.setText(R.string.unknown);
                }
            }
            if (itemShortcut.getDrawable() != null) {
                imIcon.setImageDrawable(itemShortcut.getDrawable());
            } else {
                imIcon.setImageResource(R.drawable.icon_shortcut_null);
            }
            return true;
        }
        // Without a drawable or ShortcutInfo, the text and image come from the item. A missing
        // image resource raises Resources.NotFoundException, which is caught here to report
        // failure.
        try {
            tvName.setText(itemShortcut.getText());
            imIcon.setImageResource(itemShortcut.getImage());
            // The remove entry gets a red label and an untinted icon. Other icons are tinted white
            // on the dark theme (flag false) to match the white text.
            if (itemShortcut.getImage() == R.drawable.ic_remove) {
                tvName.setTextColor(Color.parseColor("#ea4e3d"));
            } else {
                if (!MyShare.getTheme(getContext())) {
                    imIcon.setColorFilter(Color.WHITE);
                }
            }
            return true;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    /**
     * Receives the item stored by the latest setData when the row is clicked.
     */
    public interface ShortcutResult {
        void onItemShortcutClick(ItemShortcut itemShortcut);
    }
}
