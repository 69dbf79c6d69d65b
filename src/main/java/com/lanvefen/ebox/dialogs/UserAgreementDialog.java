/*
 * Shows a modal notice asking the user to accept the user agreement and privacy policy. Outside
 * taps, cancel and the back key cannot close it, so one of its two buttons has to be pressed.
 * Agree records acceptance through AppConfig and closes. Disagree closes and then calls the
 * optional listener. The two link texts each open a separate activity with the full text and leave
 * the dialog open.
 */
package com.lanvefen.ebox.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.activities.PrivacyPolicyActivity;
import com.lanvefen.ebox.activities.UserAgreementActivity;
import com.lanvefen.ebox.util.AppConfig;

public class UserAgreementDialog extends DialogFragment{

    private View rootView;
    private TextView userAgreementAlertText;
    private TextView userAgreementText;
    private TextView privacyPolicyText;
    private Button agreeButton;
    private Button disagreeButton;

    private OnDisagreeListener listener;

    private void initViews(){
        userAgreementAlertText = (TextView) rootView.findViewById(R.id.tvUserAgreementAlert);
        userAgreementText = (TextView) rootView.findViewById(R.id.tvUserAgreement);
        privacyPolicyText = (TextView) rootView.findViewById(R.id.tvPrivacyPolicy);
        agreeButton = (Button) rootView.findViewById(R.id.btnAgree);
        disagreeButton = (Button) rootView.findViewById(R.id.btnDisagree);

    }

    private void setListeners(){
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs with the dialog already
                // closing.
                getDialog().dismiss();
                if (listener!=null)
                    listener.onDisagree();
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is saved before dismissing; no listener is called on agree.
                AppConfig.getInstance(getActivity()).setAgreedUserAgreement(true);
                getDialog().dismiss();
            }
        });

        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                // Opens the agreement activity on top; the dialog stays in place for when the user
                // comes back.
                startActivity(intent);
            }
        });

        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_useragreement_alert, container);
        // requestFeature has to be called before the window content is set, which is why it runs
        // here, before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // Returns true for back-key events so the dialog never acts on them; every other key
        // returns false and is handled normally.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }else {
                    return false;
                }
            }
        });
        initViews();
        setListeners();
        // The string resource is parsed as HTML so its markup shows as formatted text.
        userAgreementAlertText.setText(Html.fromHtml(getString(R.string.user_agreement_alert)));
        return rootView;
    }

    public OnDisagreeListener getListener() {
        return listener;
    }

    public void setListener(OnDisagreeListener listener) {
        this.listener = listener;
    }

    public interface OnDisagreeListener{

        void onDisagree();
    }
}
