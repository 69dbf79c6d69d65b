/*
 * Builds an alert with instructions about QR codes and three buttons: OK notifies the listener,
 * the negative button just closes, and the neutral button stores 0 through
 * AppConfig.setShowQrCodeInstruction and then also notifies the listener.
 */
package com.lanvefen.ebox.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.util.AppConfig;

public class QrCodeInstructionDialog extends DialogFragment {

    public interface OnInstructionConfirmListener{

        void onConfirmed();
    }

    /**
     * Package-private and optional; both confirming handlers check it for null before calling.
     */
    OnInstructionConfirmListener listener;

    public void setListener(OnInstructionConfirmListener listener) {
        this.listener = listener;
    }



    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The built AlertDialog is handed to the fragment, which shows it; each button closes the
        // dialog after its handler runs.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.qrcode_instruction_title)
                .setMessage(R.string.qrcode_instruction)
                .setPositiveButton(R.string.title_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener!=null)
                            listener.onConfirmed();
                    }
                })
                .setNegativeButton(R.string.title_cancel, null)
                .setNeutralButton(R.string.title_noalert, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The setting is saved before the listener runs, so anything the callback
                        // does already sees the stored 0.
                        AppConfig.getInstance(getActivity()).setShowQrCodeInstruction(0);
                        if (listener!=null)
                            listener.onConfirmed();
                    }
                })
                .create();
    }

    public OnInstructionConfirmListener getListener() {
        return listener;
    }
}
