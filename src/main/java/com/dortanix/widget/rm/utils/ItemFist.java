/*
 * Gson-mapped object with a boolean default adm and two string lists g and i; googleFist returns
 * true or false for a package name by looking it up in g first, then i, then falling back to adm.
 */
package com.dortanix.widget.rm.utils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemFist {
    @SerializedName("adm")
    public boolean adm;

    @SerializedName("g")
    public ArrayList<String> g;

    @SerializedName("i")
    public ArrayList<String> i;

    // Listed in g: true; listed in i: false; otherwise the adm default
    public boolean googleFist(String pkg){
        // A null name skips both lists, and a name present in both lists returns true because g is
        // checked first.
        if (pkg == null) return adm;
        if (g != null && g.size() > 0){
            for (String s: g) if (s != null && s.equals(pkg)) return true;
        }
        if (i != null && i.size() > 0){
            for (String s: i) if (s != null && s.equals(pkg)) return false;
        }
        return adm;
    }
}
