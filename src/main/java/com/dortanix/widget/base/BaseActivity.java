package com.dortanix.widget.base;

import android.os.Bundle;

import b.b.k.l;

/**
 * Base for activities. It has no behaviour beyond the superclass for now.
 */
public class BaseActivity extends l {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
