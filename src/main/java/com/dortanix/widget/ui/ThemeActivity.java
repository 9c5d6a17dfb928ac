/*
 * Shows a full-screen splash with black status and navigation bars, fades in a greeting text, then
 * after 2.5 seconds opens MainActivity and closes itself.
 */
package com.dortanix.widget.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanix.widget.R;
import com.dortanix.widget.ui.main.MainActivity;

public class ThemeActivity extends AppCompatActivity {
    /**
     * Left empty so the back key does nothing and the splash cannot be dismissed before the timed
     * hand-off.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.parseColor("#000000"));

        // These flags let the layout extend behind the status and navigation bars while keeping
        // insets stable.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // The light status bar flag exists only from API 23, and the light navigation bar flag
        // only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);

        window.setNavigationBarColor(Color.parseColor("#000000"));
        setContentView(R.layout.activity_apply_theme);

        findViewById(R.id.tv_hi).animate().alpha(1f).setDuration(1000).start();

        // A Handler made with no arguments posts to the current thread's Looper, here the main
        // thread, so startAc runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startAc();
            }
        }, 2500);

    }

    /**
     * Calling finish after starting MainActivity removes the splash from the back stack.
     */
    public void startAc() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
