/*
 * Asks for the app password and finishes with RESULT_OK when the entry matches the stored one. The
 * ViewPassSetup reports each entry to onPassResult, which either ends the activity or has the view
 * show an error. Cancel just finishes without setting a result.
 */
package com.dortanix.widget.ui.lockapp;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.base.BaseActivity;
import com.dortanix.widget.ui.lockapp.custom.ViewPassSetup;
import com.dortanix.widget.utils.MyShare;

public class ActivityRequestPass extends BaseActivity implements ViewPassSetup.PassEnterResult {

    public String pass;
    public RelativeLayout rlMain;
    public ViewPassSetup viewPassSetup;

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        rlMain = findViewById(R.id.mRLayout);

        viewPassSetup = new ViewPassSetup(this);
        viewPassSetup.setStatusPass(5);
        viewPassSetup.setPassEnterResult(this);
        rlMain.addView(viewPassSetup);

        // Read once at creation, so a password changed later is not seen by this screen.
        pass = MyShare.getPasswordApp(this);
    }

    @Override
    public void onPassResult(String passEnter) {
        // The check is exact string equality. A wrong entry keeps the screen open for another try.
        if (pass.equals(passEnter)) {
            setResult(RESULT_OK);
            finish();
        } else {
            viewPassSetup.error();
        }
    }
}
