/*
 * Settings screen with three tappable texts. One shows the QR code instructions in a dialog, and
 * one opens the QR code purchase address in whatever app handles ACTION_VIEW. The third opens
 * BuyPdfQrcodesActivity, but only for a signed-in user. The listeners are fields built with the
 * activity, so bindViews in onCreate can attach them once the layout is set.
 */
package com.lanvefen.ebox.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.util.AppConfig;
import com.lanvefen.ebox.dialogs.LoginDialog;

public class QrcodeSettingsActivity extends BaseActivity {

    private TextView instructionText=null;
    private TextView buyQrcodeText=null;
    private TextView buyPdfQrcodeText=null;

    View.OnClickListener instructionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new AlertDialog.Builder(QrcodeSettingsActivity.this).setMessage(R.string.qrcode_instruction)
                    .setTitle(R.string.qrcode_instruction_title).setPositiveButton(R.string.title_ok, null)
                    .create().show();
        }
    };

    View.OnClickListener buyQrcodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(Cnt.BUY_QRCODE_URL);
            intent.setData(uri);
            startActivity(intent);
        }
    };

    View.OnClickListener buyPdfClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Signed in means both the stored user id and user name are non-empty; if either is
            // empty, the sign-in prompt appears instead.
            if ("".equals(AppConfig.getInstance(QrcodeSettingsActivity.this).getUserId()) || "".equals(AppConfig.getInstance(QrcodeSettingsActivity.this).getUserName())) {

                // The ContextThemeWrapper gives this dialog the myAlertDialog style.
                // setCancelable(false) means back or an outside tap cannot dismiss it, so the user
                // must pick one of the two buttons.
                new AlertDialog.Builder(new ContextThemeWrapper(QrcodeSettingsActivity.this, R.style.myAlertDialog)).setTitle(R.string.title_hint).setMessage(R.string.hint_backup_not_signin)
                        .setCancelable(false).setPositiveButton(R.string.label_signin, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginDialog loginDialog = new LoginDialog();
                        // The success callback is empty, so nothing opens by itself after signing
                        // in. Tapping the item again then passes the check and opens the purchase
                        // screen.
                        loginDialog.setCallback(new LoginDialog.LoginListener() {
                            @Override
                            public void onLoginSucceeded() {

                            }
                        });
                        loginDialog.show(getFragmentManager(), null);
                    }
                }).setNegativeButton(R.string.label_cancel, null).create().show();

            } else {
                Intent intent = new Intent(QrcodeSettingsActivity.this, BuyPdfQrcodesActivity.class);
                startActivity(intent);
            }
        }
    };

    private void bindViews() {
        instructionText = (TextView)findViewById(R.id.tvQrcodeInstruction);
        instructionText.setOnClickListener(instructionClickListener);
        buyQrcodeText = (TextView)findViewById(R.id.tvBuyQrcode);
        buyQrcodeText.setOnClickListener(buyQrcodeClickListener);
        buyPdfQrcodeText = (TextView)findViewById(R.id.tvBuyPdfQrcode);
        buyPdfQrcodeText.setOnClickListener(buyPdfClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_settings);

        bindViews();
    }

}
