// Stand-in for com.flask.colorpicker.OnColorSelectedListener (QuadFlask colorpicker, not served here):
// told the colour of each cell the user taps.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
