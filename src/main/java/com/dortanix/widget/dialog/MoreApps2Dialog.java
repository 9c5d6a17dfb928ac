/*
 * Shows a full-screen promotion dialog as a DialogFragment: onCreateDialog inflates dialog_moreapp
 * into an AlertDialog styled FullScreenDialog, fills the title, detail text and banner image, and
 * routes both buttons to onClick. The discard button calls the optional listener's discard() and
 * then dismisses, while the cancel button only dismisses.
 */
package com.dortanix.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.dortanix.widget.R;

public class MoreApps2Dialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    public OnClickListener m_clickListener;
    public androidx.appcompat.app.AlertDialog alertDialog;
    public MaterialButton mMbtnDiscard, mMbtnCancel;
    public TextView mTxTitle, mTxtDtl;
    public ImageView mAppBanner;

    /**
     * The no-argument constructor is used when the framework recreates the dialog; the listener is
     * then absent and discard only closes the dialog.
     */
    public MoreApps2Dialog() {
    }

    public MoreApps2Dialog(OnClickListener onClickListener) {
        this.m_clickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.mMbtnDiscard) {
            if (m_clickListener != null)
                m_clickListener.discard();
            alertDialog.dismiss();
        }
        // Cancel closes without notifying the listener; the interface offers only discard().
        if (v.getId() == R.id.mMbtnCancel) {
            alertDialog.dismiss();
        }

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.FullScreenDialog);

        View view1 = getActivity().getLayoutInflater().inflate(R.layout.dialog_moreapp, null);

        builder1.setView(view1);
        // A dialog is built only when none is held; onDismiss sets the field back to null, so
        // after a dismissal the next onCreateDialog builds a fresh one.
        if (alertDialog == null)
            alertDialog = builder1.create();
        alertDialog.setCancelable(false);

        mTxTitle = view1.findViewById(R.id.mTxTitle);
        // Title and detail text are fixed strings set here over whatever the layout holds, and the
        // banner drawable is applied as the image view's background.
        mTxTitle.setText("iOS Launcher Pro");
        mMbtnDiscard = view1.findViewById(R.id.mMbtnDiscard);
        mMbtnCancel = view1.findViewById(R.id.mMbtnCancel);
        mAppBanner = view1.findViewById(R.id.mAppBanner);
        mTxtDtl = view1.findViewById(R.id.mTxtDtl);
        mTxtDtl.setText("Ads free premium iOS Launcher Pro Download Now");
        mAppBanner.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.launcher_pro));
        mMbtnDiscard.setOnClickListener(this);
        mMbtnCancel.setOnClickListener(this);

        return alertDialog;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        alertDialog = null;
    }

    public interface OnClickListener {
        void discard();
    }
}
