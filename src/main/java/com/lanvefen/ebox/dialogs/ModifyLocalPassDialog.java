/*
 * Lets the user change the local access password, which is kept as an MD5 hex digest in the
 * localpass column of tblconfig. The caller must pass in the current stored digest through
 * setLocalPass before OK is pressed, because the old-password check compares against that field
 * and does not read the database. onCreateView inflates the layout, binds the views and wires the
 * buttons. The OK handler validates the input, writes the new digest to tblconfig, refreshes the
 * cached digest, reports it to the optional listener and then dismisses.
 */
package com.lanvefen.ebox.dialogs;

import android.content.ContentValues;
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

public class ModifyLocalPassDialog extends DialogFragment{

    private View rootView;
    private Button cancelButton;
    private Button okButton;
    private EditText confirmPasswordEdit;
    private EditText newPasswordEdit;
    private EditText oldPasswordEdit;

    /**
     * MD5 hex digest of the current password as supplied by the caller, and the only value the
     * typed old password is checked against.
     */
    private String localPass;

    private OnPasswordChangedListener listener;

    private void setClickListeners(){
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed old password is hashed so it can be compared with the stored digest;
                // on a mismatch the field is cleared and refocused, and nothing is written.
                String oldPassMd5 = CodeDateUtils.md5Hex(oldPasswordEdit.getText().toString());
                if (!oldPassMd5.equals(localPass)){
                    Toast.makeText(getActivity(), "旧密码不正确，请重新输入！", Toast.LENGTH_LONG).show();
                    oldPasswordEdit.setText("");
                    oldPasswordEdit.requestFocus();
                    return ;
                }

                // The new password needs at least 4 characters: "abc" (3 characters) is rejected
                // with a toast and the dialog stays open.
                if (newPasswordEdit.getText().toString().length()<4){
                    Toast.makeText(getActivity(), "新密码长度至少为4位，请重新输入！", Toast.LENGTH_LONG).show();
                    return;
                }

                // The confirmation must match the new password exactly, character for character.
                if (!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())){
                    Toast.makeText(getActivity(), "确认新密码和新密码不一致，请重新输入！", Toast.LENGTH_LONG).show();
                    return;
                }

                String newPassMd5 = CodeDateUtils.md5Hex(newPasswordEdit.getText().toString());

                ContentValues contentValues = new ContentValues();
                contentValues.put("localpass", newPassMd5);

                // A null where clause makes update change every row in tblconfig, so all stored
                // configuration rows get the new digest.
                EboxApplication.getInstance().getDatabase().update("tblconfig", contentValues,null, null);

                // Keeps the cached digest in step with the database so getLocalPass returns the
                // new value; it is the same digest as newPassMd5.
                localPass = CodeDateUtils.md5Hex(newPasswordEdit.getText().toString());

                Toast.makeText(getActivity(), "密码修改成功！", Toast.LENGTH_LONG).show();

                // The listener is optional and receives the digest, never the plain text.
                if (listener!=null)
                    listener.onChanged(newPassMd5);

                getDialog().dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated into the dialog's container; initViews must run before
        // setClickListeners, because the listeners are attached to the button fields it assigns.
        rootView = inflater.inflate(R.layout.dialog_modifylocalpass, container);
        getDialog().setTitle("修改本地密码");
        initViews();
        setClickListeners();
        return rootView;
    }

    private void initViews(){
        cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
        okButton = (Button) rootView.findViewById(R.id.btnOk);
        confirmPasswordEdit = (EditText) rootView.findViewById(R.id.edtConfirmPasswd);
        newPasswordEdit = (EditText) rootView.findViewById(R.id.edtPasswd);
        oldPasswordEdit = (EditText) rootView.findViewById(R.id.edtOldPasswd);
    }

    public String getLocalPass() {
        return localPass;
    }

    public OnPasswordChangedListener getListener() {
        return listener;
    }

    public void setLocalPass(String localPass) {
        this.localPass = localPass;
    }

    public void setListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Called after the new digest has been written to the database and cached.
     */
    public interface OnPasswordChangedListener{
        void onChanged(String newPassMd5);
    }
}
