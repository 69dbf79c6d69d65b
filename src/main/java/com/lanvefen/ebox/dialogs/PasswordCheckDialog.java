/*
 * Asks for the local access password and checks the MD5 hex digest of the input against the
 * localpass value in the first tblconfig row; on a match it notifies the listener and closes. The
 * stored digest is read from the database on every OK press, so changes made by the set or modify
 * dialogs apply at once. Each time the fragment resumes it checks whether tblconfig has any rows
 * and, if it has none, shows an alert whose OK button opens SetLocalPassDialog.
 */
package com.lanvefen.ebox.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.util.CodeDateUtils;

public class PasswordCheckDialog extends DialogFragment{

    private View rootView;
    private OnPasswordVerifiedListener listener;
    private EditText passwordEdit;
    private Button okButton;
    private Button cancelButton;

    private void initViews(){
        passwordEdit = (EditText) rootView.findViewById(R.id.edtPasswd);
        okButton = (Button) rootView.findViewById(R.id.btnOk);
        cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
    }

    private void setListeners(){
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queries only the localpass column with no filter, so every configuration row
                // comes back; only the first one is compared.
                Cursor cursor = EboxApplication.getInstance().getDatabase().query("tblconfig", new String[]{"localpass"},
                        null,null, null, null, null);
                // An empty table means no password has been set yet; the cursor is closed on both
                // branches before any toast or callback.
                if (cursor.getCount()>0){
                    String passwordInputMd5 = CodeDateUtils.md5Hex(passwordEdit.getText().toString());
                    cursor.moveToFirst();
                    // The column index is looked up by name and not hard-coded, even though the
                    // query selects just one column.
                    String storedPassword = cursor.getString(cursor.getColumnIndex("localpass"));
                    cursor.close();
                    // The dialog is dismissed only on this branch; any other outcome shows the
                    // error toast and leaves the dialog open for another try.
                    if (storedPassword.equals(passwordInputMd5) && listener!=null) {
                        listener.onVerified();
                        getDialog().dismiss();
                    } else {
                        Toast.makeText(getActivity(), "密码不正确，请重新输入！", Toast.LENGTH_LONG).show();
                    }
                } else {
                    cursor.close();
                    Toast.makeText(getActivity(), "您还没有设置访问密码！", Toast.LENGTH_LONG).show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_req_localpasswd, container);
        getDialog().setTitle("输入密码");
        initViews();
        setListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume; when the table is empty, the user is prompted to set a password
        // before anything can be verified.
        Cursor cursor = EboxApplication.getInstance().getDatabase().query("tblconfig", new String[]{"localpass"},
                null,null, null, null, null);
        if (cursor.getCount()==0){
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.title_hint)
                    .setMessage("您还没有设置访问密码，请先设置访问密码。")
                    .setPositiveButton(R.string.title_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The setup dialog is shown through the activity's support fragment
                            // manager with no tag, and this dialog is not dismissed first.
                            SetLocalPassDialog setLocalPassDialog = new SetLocalPassDialog();
                            setLocalPassDialog.show(getActivity().getSupportFragmentManager(), null);
                        }
                    })
                    .create();
            alertDialog.show();
        }
        cursor.close();
    }

    public OnPasswordVerifiedListener getListener() {
        return listener;
    }

    public void setListener(OnPasswordVerifiedListener listener) {
        this.listener = listener;
    }

    /**
     * Called once the digest of the entered password equals the stored digest.
     */
    public interface OnPasswordVerifiedListener{
        void onVerified();
    }
}
