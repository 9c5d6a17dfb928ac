// Stand-in for com.flask.colorpicker.ColorPickerView (QuadFlask colorpicker, not served here).
// No colour wheel: a grid of colour cells (density hues around the colour wheel at full saturation, then greys);
// tapping a cell selects it, and the selected cell has a border. WHEEL_TYPE is kept for the builder's API.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

public class ColorPickerView extends GridLayout {
    private static final int[] GREYS = {Color.WHITE, Color.LTGRAY, Color.GRAY, Color.DKGRAY, Color.BLACK};
    private static final int COLUMNS = 6;

    private int[] colors = new int[0];
    private int selectedColor;
    private OnColorSelectedListener onColorSelectedListener;

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    public ColorPickerView(Context context) {
        super(context);
        setColumnCount(COLUMNS);
    }

    /** Fills the grid with density hues and the greys. */
    public void setDensity(int density) {
        int hues = Math.max(1, density);
        colors = new int[hues + GREYS.length];
        for (int i = 0; i < hues; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / hues, 1f, 1f});
        }
        System.arraycopy(GREYS, 0, colors, hues, GREYS.length);
        removeAllViews();
        float density1dp = getResources().getDisplayMetrics().density;
        int size = Math.round(32 * density1dp);
        int margin = Math.round(4 * density1dp);
        for (final int color : colors) {
            View cell = new View(getContext());
            cell.setTag(color);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedColor(color);
                    if (onColorSelectedListener != null) onColorSelectedListener.onColorSelected(color);
                }
            });
            LayoutParams lp = new LayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setMargins(margin, margin, margin, margin);
            addView(cell, lp);
        }
        updateCells();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        updateCells();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.onColorSelectedListener = listener;
    }

    private void updateCells() {
        int stroke = Math.round(3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            int color = (Integer) cell.getTag();
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            if (color == selectedColor) {
                // a border that shows on light and dark cells alike
                shape.setStroke(stroke, color == Color.BLACK || color == Color.DKGRAY ? Color.CYAN : Color.BLACK);
            } else {
                shape.setStroke(1, Color.GRAY);
            }
            cell.setBackground(shape);
            cell.setSelected(color == selectedColor);
        }
    }
}
