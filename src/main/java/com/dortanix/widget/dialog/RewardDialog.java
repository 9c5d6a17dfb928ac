/*
 * Offers a rewarded action in a DialogFragment: onCreateDialog inflates dialog_reward into an
 * AlertDialog with a transparent window that outside taps do not close. Tapping the watch row
 * swaps the icon for a progress bar and the label for a loading text, then hands the AlertDialog
 * to the listener's OnRate. That path leaves the dialog open for the listener to close. The close
 * icon reports OnCancel and dismisses, and onDismiss clears the held dialog.
 */
package com.dortanix.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortanix.widget.R;

public class RewardDialog extends androidx.fragment.app.DialogFragment {

    public OnClickListener m_clickListener;
    public androidx.appcompat.app.AlertDialog alertDialog;

    /**
     * Leaves the listener null; taps then only change the views or, for the close icon, dismiss.
     */
    public RewardDialog() {}

    public RewardDialog(OnClickListener onClickListener) {
        this.m_clickListener = onClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_reward, null);

        builder1.setView(view);
        if (alertDialog == null)
            alertDialog = builder1.create();
        alertDialog.getWindow().
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        ImageView ivWatch = view.findViewById(R.id.ivWatch);
        ProgressBar ivProgress = view.findViewById(R.id.ivProgress);
        TextView tvWatch = view.findViewById(R.id.tvWatch);
        ImageView ivClose = view.findViewById(R.id.ivClose);

        // Set from the resource each time the dialog is created, so a new dialog starts on the
        // watch label rather than the loading one.
        tvWatch.setText(getString(R.string.txt_watch));

        LinearLayout mLinWatch = view.findViewById(R.id.linWatch);


        mLinWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivWatch.setVisibility(View.GONE);
                ivProgress.setVisibility(View.VISIBLE);
                tvWatch.setText(getString(R.string.txt_loading_ads));

                // Without a listener the row just stays in its loading state.
                if (m_clickListener != null)
                    m_clickListener.OnRate(alertDialog);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_clickListener != null)
                    m_clickListener.OnCancel();
                alertDialog.dismiss();
            }
        });

        return alertDialog;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        alertDialog = null;
    }

    public interface OnClickListener {
        void OnRate(androidx.appcompat.app.AlertDialog dialog);
        void OnCancel();
    }
}
