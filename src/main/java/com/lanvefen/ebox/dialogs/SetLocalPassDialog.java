/*
 * Sets the local access password for the first time: it checks length and confirmation, inserts
 * the MD5 hex digest as a localpass row in tblconfig, and passes the digest to an optional
 * listener before dismissing. PasswordCheckDialog opens it when tblconfig has no rows and later
 * compares logins against the first row, which is the row written here when the table starts
 * empty.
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

public class SetLocalPassDialog extends DialogFragment {

    private View rootView;
    private Button okButton;
    private Button cancelButton;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;

    private OnPasswordSetListener listener;

    private void initViews(){
        cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
        okButton = (Button) rootView.findViewById(R.id.btnOk);
        confirmPasswordEdit = (EditText) rootView.findViewById(R.id.edtConfirmPasswd);
        passwordEdit = (EditText) rootView.findViewById(R.id.edtPasswd);
    }

    private void setListeners(){
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same minimum as the modify dialog: at least 4 characters, so a 3-character entry
                // shows a toast and nothing is stored.
                if (passwordEdit.getText().toString().length()<4){
                    Toast.makeText(getActivity(), "密码长度至少为4位，请重新输入！", Toast.LENGTH_LONG).show();
                    return;
                }

                // The confirmation must equal the password exactly, or nothing is stored.
                if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())){
                    Toast.makeText(getActivity(), "确认密码和密码不一致，请重新输入！", Toast.LENGTH_LONG).show();
                    return;
                }

                // The digest is computed once and used for both the stored row and the listener
                // callback.
                String passwordMd5 = CodeDateUtils.md5Hex(passwordEdit.getText().toString());

                ContentValues contentValues = new ContentValues();
                contentValues.put("localpass", passwordMd5);

                // The row holds only localpass; nullColumnHack can be null because contentValues
                // is never empty here.
                EboxApplication.getInstance().getDatabase().insert("tblconfig", null, contentValues);

                Toast.makeText(getActivity(), "密码设置成功！", Toast.LENGTH_LONG).show();

                // The listener is optional and receives the same digest that was stored.
                if (listener!=null)
                    listener.onPasswordSet(passwordMd5);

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
        // The layout is inflated before initViews, and initViews runs before setListeners, because
        // each step uses the fields the one before it set.
        rootView = inflater.inflate(R.layout.dialog_setlocalpass, container);
        getDialog().setTitle("设置本地密码");
        initViews();
        setListeners();
        return rootView;
    }

    public OnPasswordSetListener getListener() {
        return listener;
    }

    public void setListener(OnPasswordSetListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the MD5 hex digest right after the row has been inserted.
     */
    public interface OnPasswordSetListener{

        void onPasswordSet(String passwordMd5);
    }
}
