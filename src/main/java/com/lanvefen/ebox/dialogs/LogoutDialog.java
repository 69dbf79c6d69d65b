/*
 * Asks the user to confirm signing out, naming the current account in the message. Confirming
 * blanks the user id, name and password in the SharedPreferences file named by Cnt.CFG_FILE and in
 * AppConfig, then dismisses. Every dismissal passes through onDismiss, which reports to the
 * listener whether a logout took place.
 */
package com.lanvefen.ebox.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.util.AppConfig;

/**
 * Dialog asking the user to confirm logging out.
 */
public class LogoutDialog extends DialogFragment {
    private View rootView = null;
    private LogoutListener callback;
    /**
     * Set only by the positive button; it stays false when the user declines.
     */
    boolean loggedOut = false;

    public LogoutListener getCallback() {
        return callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.title_settings_logout).setMessage("当前登录用户为 \n" + AppConfig.getInstance(getActivity()).getUserName() + " \n确定退出吗？")
                .setPositiveButton(R.string.title_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {

                                // Writes the three keys directly and applies them asynchronously;
                                // AppConfig's setters are then given the same empty values.
                                SharedPreferences.Editor preferencesEditor = getActivity().
                                        getSharedPreferences(Cnt.CFG_FILE, Context.MODE_PRIVATE)
                                        .edit();
                                preferencesEditor.putString("UserId", "");
                                preferencesEditor.putString("UserName", "");
                                preferencesEditor.putString("Password", "");
                                preferencesEditor.apply();

                                AppConfig.getInstance(getActivity()).setUserId("");
                                AppConfig.getInstance(getActivity()).setUserName("");
                                AppConfig.getInstance(getActivity()).setPassword("");

                                loggedOut = true;
                                dismiss();
                            }
                        }
                )
                .setNegativeButton(R.string.title_no, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (null != callback) {
            callback.onLogoutResult(loggedOut);

        }
        super.onDismiss(dialog);
    }

    public void setCallback(LogoutListener callback) {
        this.callback = callback;
    }

    public interface LogoutListener {
        void onLogoutResult(boolean loggedOut);
    }


}
