/*
 * Stands for the apps beyond the ones shown in a library group. It stores the category name and
 * the list reference it receives, without copying the list, and shows a prepared preview bitmap
 * filling the view.
 */
package com.dortanix.widget.view.page.library;

import android.content.Context;
import android.graphics.Bitmap;

import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.view.page.app.BaseView;

import java.util.ArrayList;

public class ViewMore extends BaseView {
    public String category;
    public ArrayList<ItemApplication> arr;
    public ViewMore(Context context) {
        super(context);
        addView(imIcon,-1,-1);
    }

    public String getCategory() {
        return category;
    }

    public ArrayList<ItemApplication> getArr() {
        return arr;
    }

    public void setArr(String category, ArrayList<ItemApplication> arr) {
        this.category = category;
        this.arr = arr;
    }

    public void setImage(Bitmap bitmap) {
        imIcon.setImageBitmap(bitmap);
    }

}
