/*
 * Shows the dialog_moreapp layout as a full-screen AlertDialog inside a DialogFragment, leaving
 * the layout's own texts and images as they are. The discard button calls the optional listener's
 * discard() and then dismisses, while the cancel button only dismisses.
 */
package com.dortanix.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.dortanix.widget.R;

public class MoreAppsDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    public OnClickListener m_clickListener;
    public androidx.appcompat.app.AlertDialog alertDialog;
    /**
     * Looked up from the inflated view in onCreateDialog; null until then.
     */
    public MaterialButton mMbtnDiscard, mMbtnCancel;

    /**
     * Required by the framework to re-create the fragment; the listener is then absent.
     */
    public MoreAppsDialog() {
    }

    /**
     * onClick skips the listener when it is null.
     */
    public MoreAppsDialog(OnClickListener onClickListener) {
        this.m_clickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.mMbtnDiscard) {
            if (m_clickListener != null)
                m_clickListener.discard();
            alertDialog.dismiss();
        }
        // No listener call here; OnClickListener has only discard().
        if (v.getId() == R.id.mMbtnCancel) {
            alertDialog.dismiss();
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.FullScreenDialog);

        View view1 = getActivity().getLayoutInflater().inflate(R.layout.dialog_moreapp, null);

        builder1.setView(view1);
        // Built only when no dialog is held; onDismiss sets the field back to null so a later show
        // starts with a new dialog.
        if (alertDialog == null)
            alertDialog = builder1.create();
        alertDialog.setCancelable(false);

        mMbtnDiscard = view1.findViewById(R.id.mMbtnDiscard);
        mMbtnCancel = view1.findViewById(R.id.mMbtnCancel);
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
