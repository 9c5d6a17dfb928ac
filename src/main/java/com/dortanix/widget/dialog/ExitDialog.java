/*
 * Shows a two-button exit prompt as a DialogFragment: onCreateDialog inflates dialog_exit into an
 * AlertDialog with a transparent window and wires both buttons to onClick. The discard button
 * reports OnRate and the cancel button OnCancel to the optional listener, each followed by a
 * dismiss. onDismiss clears the held dialog so the next creation builds a new one.
 */
package com.dortanix.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.dortanix.widget.R;

public class ExitDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    public OnClickListener m_clickListener;
    public androidx.appcompat.app.AlertDialog alertDialog;
    public MaterialButton mMbtnDiscard, mMbtnCancel;


    /**
     * Leaves the listener null, so both buttons then only dismiss.
     */
    public ExitDialog() {

    }

    public ExitDialog(OnClickListener onClickListener) {
        this.m_clickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {

        // The two id checks are separate, and a view carries one id, so one tap triggers at most
        // one callback.
        if (v.getId() == R.id.mMbtnDiscard) {
            if (m_clickListener != null)
                m_clickListener.OnRate();
            alertDialog.dismiss();
        }
        if (v.getId() == R.id.mMbtnCancel) {
            if (m_clickListener != null)
                m_clickListener.OnCancel();
            alertDialog.dismiss();
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

        View view1 = getActivity().getLayoutInflater().inflate(R.layout.dialog_exit, null);

        builder1.setView(view1);
        if (alertDialog == null)
            alertDialog = builder1.create();
        // A transparent window background leaves only the inflated layout's own drawing visible.
        alertDialog.getWindow().
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
        void OnRate();
        void OnCancel();
    }
}
