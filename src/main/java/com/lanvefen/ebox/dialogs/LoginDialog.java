/*
 * Collects an email and password, checks their form locally, then signs in through an HTTPS
 * request that LoginTask runs on a background thread. On success the account, user id and hashed
 * password are stored in AppConfig, the listener is told and the dialog closes. On failure a
 * message appears in the result panel. Back presses and outside touches cannot close the dialog;
 * only its cancel button or a successful login can. It also links to a password-reset page and to
 * RegisterDialog.
 */
package com.lanvefen.ebox.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.core.HttpUtils;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.util.AppConfig;
import com.lanvefen.ebox.util.CodeDateUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class LoginDialog extends DialogFragment {
    View rootView = null;
    TextView forgotPassView = null;
    private LoginListener callback;


    private boolean isValidEmail(String email) {
        String regex = "[\\w.-]+@(\\w+.)+[a-zA-Z]{2,3}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Disables closing by the back key and outside touches.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.login_activity, container);
        getDialog().setTitle(this.getResources().getString(R.string.label_signin));

        forgotPassView = (TextView) rootView.findViewById(R.id.tvForgotPass);
        forgotPassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password-reset page in whatever app handles web links.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app.example/forgotpassword.php"));
                startActivity(intent);
            }
        });
        Button cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button loginButton = (Button) rootView.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear login result
                rootView.findViewById(
                        R.id.linear_login_result).setVisibility(
                        View.GONE);
                ((TextView) rootView
                        .findViewById(R.id.txtLogResult)).setText("");

                String tmpEmail = ((EditText) rootView
                        .findViewById(R.id.edtLoginAccount)).getText()
                        .toString();
                // Checks run in order and stop at the first failure, so a bad email hides any
                // password problem. Passwords shorter than six characters are refused before any
                // network call.
                if (!isValidEmail(tmpEmail)) {
                    showLoginError(getResources().getString(R.string.sup_err_invalidemail));
                } else if (((EditText) rootView.findViewById(
                        R.id.edtLoginPassword)).getText().toString()
                        .length() < 6) {

                    showLoginError(getResources().getString(R.string.sup_err_invalidpass));
                } else {
                    // The single null argument is ignored; LoginTask reads the input fields itself
                    // in onPreExecute.
                    new LoginTask().execute(new String[][]{null});
                }
            }
        });

        TextView registerTextView = (TextView) rootView.findViewById(R.id.txt_register);
        registerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterDialog registerDialog = new RegisterDialog();
                // Shown on top of this dialog, which stays open underneath.
                registerDialog.show(getFragmentManager(), null);
            }
        });

        return rootView;
    }

    /**
     * Reveals the result panel that the login click hides and fills in its text.
     */
    public void showLoginError(String errorString) {
        rootView.findViewById(
                R.id.linear_login_result).setVisibility(
                View.VISIBLE);
        ((TextView) rootView
                .findViewById(R.id.txtLogResult)).setText(errorString);
    }

    public LoginListener getCallback() {
        return callback;
    }

    public void setCallback(LoginListener callback) {
        this.callback = callback;
    }

    public interface LoginListener {
        void onLoginSucceeded();
    }

    /**
     * An inner class so it can reach rootView, callback and the fragment's resources. onPreExecute
     * and onPostExecute run on the UI thread and doInBackground on a worker; they pass data
     * through the fields below. The return value is null, and the outcome travels in resultCode
     * and userId.
     */
    public class LoginTask extends AsyncTask<String[], Integer, Long> {
        String loginNote = "";
        /**
         * Stays at REQ_UNKNOWNERROR when the request throws, which leads to the unknown-error
         * message.
         */
        int resultCode = Cnt.REQ_UNKNOWNERROR;
        int userId = 0;
        String tologinpassword = "", tologinaccount = "";

        @Override
        protected Long doInBackground(String[]... params) {
            // Form body built from the account and the MD5 hex of the password, both prepared in
            // onPreExecute.
            String postData = "username=" + tologinaccount + "&password=" + tologinpassword + "&productidlist=1,2";
            BufferedInputStream ips = null;
            try {
                ips = HttpUtils.openHttpsStream(Cnt.SSO_HOST + Cnt.SSO_LOGIN, postData);
                // The reply starts with two 4-byte integers: the result code, then the user id.
                byte[] resultBytes = new byte[4];
                ips.read(resultBytes);

                ByteBuffer.wrap(resultBytes);
                // little-endian result code
                resultCode = ((resultBytes[3] & 0xFF) << 24)
                        | ((resultBytes[2] & 0xFF) << 16)
                        | ((resultBytes[1] & 0xFF) << 8)
                        | (resultBytes[0] & 0xFF);
                byte[] userIdbyte = new byte[4];
                ips.read(userIdbyte);
                // Uses the same byte order as the result code; for example, bytes 0x10, 0x27, 0, 0
                // give 0x2710 = 10000.
                userId = ((userIdbyte[3] & 0xFF) << 24)
                        | ((userIdbyte[2] & 0xFF) << 16)
                        | ((userIdbyte[1] & 0xFF) << 8)
                        | (userIdbyte[0] & 0xFF);
            } catch (IOException e) {
                // The error is only logged; resultCode and userId keep their defaults.
                e.printStackTrace();
            } finally {
                // The stream is closed whether or not reading succeeded, and a failure on close is
                // ignored.
                if (ips != null) {
                    try {
                        ips.close();
                    } catch (IOException e) {
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rootView.findViewById(
                    R.id.linear_progress).setVisibility(
                    View.VISIBLE);
            // Read here on the UI thread, before the worker starts.
            tologinaccount = ((EditText) rootView
                    .findViewById(R.id.edtLoginAccount)).getText()
                    .toString();
            tologinpassword = ((EditText) rootView
                    .findViewById(R.id.edtLoginPassword)).getText()
                    .toString();
            // Only this hash is sent and later stored; the plain password is not kept in the task.
            tologinpassword = CodeDateUtils.md5Hex(tologinpassword);
        }

        @Override
        protected void onPostExecute(Long result) {
            // Stops if the fragment was detached while the request ran, since getResources and
            // getActivity need an attached fragment.
            if (!isAdded()) {
                return;
            }

            rootView.findViewById(R.id.linear_progress).setVisibility(View.GONE);
            // The panel is shown for every outcome. Codes other than success, -1 and
            // REQ_UNKNOWNERROR leave its text empty, as the login click cleared it.
            rootView.findViewById(R.id.linear_login_result).setVisibility(View.VISIBLE);

            TextView loginInfoTextView = rootView
                    .findViewById(R.id.txtLogResult);
            if (resultCode == Cnt.REQ_SUCCEED) {
                Toast.makeText(getActivity(), getResources().getString(R.string.sin_info_success),
                        Toast.LENGTH_LONG).show();
                // The stored password is the MD5 hex from onPreExecute, not the typed text.
                AppConfig.getInstance(getActivity()).setUserId(String.valueOf(userId));
                AppConfig.getInstance(getActivity()).setUserName(tologinaccount);
                AppConfig.getInstance(getActivity()).setPassword(tologinpassword);

                if (null != callback) {
                    callback.onLoginSucceeded();
                }
                dismiss();

            } else if (resultCode == -1) {
                loginInfoTextView
                        .setText(getResources().getString(R.string.sin_err_wrongpass));
            } else if (resultCode == Cnt.REQ_UNKNOWNERROR) {
                loginInfoTextView
                        .setText(getResources().getString(R.string.sin_err_hint_unknowerr));
            }

            super.onPostExecute(result);
        }

    }

}
