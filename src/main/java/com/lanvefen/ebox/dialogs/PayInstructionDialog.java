/*
 * Shows payment instructions, namely an account, a token and an amount, with buttons to copy the
 * account or token to the clipboard, launch a payment app, or close. It extends the framework
 * DialogFragment from android.app rather than the support-library one. setToken and setAmount work
 * whether or not the view exists yet. They store the value in a field, which initViews copies into
 * the views, and they also update the views directly once those are bound.
 */
package com.lanvefen.ebox.dialogs;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanvefen.ebox.R;

public class PayInstructionDialog extends DialogFragment {

    private View rootView = null;
    private TextView alipayAccountText = null;
    private Button copyAccountButton = null;
    private TextView tokenText = null;
    private Button copyTokenButton = null;
    private Button openAlipayButton = null;
    private Button closeButton = null;
    private TextView amountText = null;

    /**
     * Shown in tokenText; stays empty until setToken is called.
     */
    private String token = "";
    /**
     * Shown with two decimals and a full-width space on each side: 12.5 is displayed as 12.50.
     */
    private double amount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_pay_instruction, container);

        getDialog().setTitle("支付说明");

        initViews();
        return rootView;
    }

    private void initViews(){
        alipayAccountText = (TextView) rootView.findViewById(R.id.tvAlipayAccount);
        copyAccountButton = (Button) rootView.findViewById(R.id.btnCopyAlipayAccount);
        // The listener fields are assigned by field initializers during construction, so they are
        // already set when onCreateView runs.
        copyAccountButton.setOnClickListener(copyAccountListener);
        tokenText = (TextView) rootView.findViewById(R.id.tvToken);
        // Applies a token that was set before the view existed.
        tokenText.setText(token);
        copyTokenButton = (Button) rootView.findViewById(R.id.btnCopyToken);
        copyTokenButton.setOnClickListener(copyTokenListener);
        openAlipayButton = (Button) rootView.findViewById(R.id.btnOpenAlipay);
        openAlipayButton.setOnClickListener(openAlipayListener);
        closeButton = (Button) rootView.findViewById(R.id.btnClose);
        closeButton.setOnClickListener(closeListener);
        amountText = (TextView) rootView.findViewById(R.id.tvAmount);
        amountText.setText(String.format("　%.2f　", amount));
    }

    private View.OnClickListener copyAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies whatever the account view currently displays, so the account value comes from
            // the layout and not from a field.
            clipboard.setText(alipayAccountText.getText().toString());
        }
    };

    private View.OnClickListener copyTokenListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(tokenText.getText().toString());
        }
    };

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getDialog().dismiss();
        }
    };

    private View.OnClickListener openAlipayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Tries to launch the payment app by its package name; if that throws, the catch
                // opens a web address with a VIEW intent instead.
                Intent intent = getActivity().getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                startActivity(intent);
            }catch(Exception e){
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://ds.alipay.com/?from=mobileweb"));
                startActivity(intent);
            }
        }
    };

    public void setToken(String token) {
        this.token = token;
        // tokenText is null until initViews runs; before then only the field is updated, and
        // initViews applies it later.
        if (tokenText!=null)
            tokenText.setText(token);
    }

    public String getToken() {
        return token;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
        // Uses the same padded two-decimal format as initViews, so the display looks the same
        // whichever path sets it.
        if (amountText!=null)
            amountText.setText(String.format("　%.2f　", amount));
    }
}
