/*
 * Activity base that adds nothing: onCreate only calls the AppCompatActivity superclass.
 */
package com.dortanix.widget.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
