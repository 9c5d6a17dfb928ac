/*
 * Gson holder for one rain value read from the JSON key "1h", with a getter and setter.
 */
package com.dortanix.widget.widget.W_weather.item;

import com.google.gson.annotations.SerializedName;

public class Rain {
    @SerializedName("1h")
    public double _1h;

    public double get1h() {
        return _1h;
    }

    public void set1h(double _1h) {
        this._1h = _1h;
    }
}
