/*
 * Collects an email, nickname and password, checks them locally and submits a sign-up request to
 * the SSO server on a background thread. The register button copies the edit texts into the
 * dialog's fields, and RegisterTask later reads those fields from its worker thread to build a
 * URL-encoded form body. The server replies with a result code string, which onPostExecute turns
 * into a message in the result area, or into a toast and a dismissal on success. The dialog is not
 * cancelable, so the cancel button is how the user leaves without registering.
 */
package com.lanvefen.ebox.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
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

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class RegisterDialog extends DialogFragment {

	View rootView = null;

	/**
	 * 检查DNS域名正确性,并检查电子邮箱帐号的合法性
	 * 
	 */
	private boolean isValidEmail(String emailaccount) {
		String regex = "[\\w.-]+@(\\w+.)+[a-zA-Z]{2,3}";
		Pattern pattern;
		Matcher matcher;
		pattern = Pattern.compile(regex);
		matcher = pattern.matcher(emailaccount);
		return matcher.matches();
	}

	/**
	 * Hashes the UTF-8 bytes with MD5 and returns 32 lowercase hex characters; both checked
	 * exceptions are rethrown as RuntimeException.
	 */
	public static String md5Hex(String src) {
		  byte[] code= null;
	
		  try{
		   MessageDigest md5 = MessageDigest.getInstance("MD5");
		   code = md5.digest( src.getBytes("UTF-8") );
		  } catch (NoSuchAlgorithmException e) {
		   throw new RuntimeException("Huh, MD5 should be supported?", e);
		  } catch (UnsupportedEncodingException e) {
		   throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		  }
	
		  StringBuilder hexValue = new StringBuilder( code.length * 2 );
		  for( byte b : code ) {
			  // Masking removes sign extension, so the byte -1 becomes 255 (ff); values under 0x10
			  // get a leading zero, so 0x0a becomes "0a" and not "a".
			  int value = b & 0xFF;
			  if ( value < 0x10 ) {
				  hexValue.append( "0" );
			  }
			  hexValue.append( Integer.toHexString( value ) );
		  }
		  return hexValue.toString();
	}

	/**
	 * Written on the UI thread by the register click and read later by RegisterTask in
	 * doInBackground.
	 */
	String accountEmail = "";
	String nickname = "";
	String password = "";
	String confirmPassword = "";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Turns off dismissal by the back key and by touches outside the dialog.
		this.setCancelable(false);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.register_activity, container);
		getDialog().setTitle(getResources().getString(R.string.label_signup));

		Button cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RegisterDialog.this.dismiss();
			}
		});

		Button registerButton = (Button) rootView.findViewById(R.id.btn_register);
		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText accountEdit = (EditText) rootView.findViewById(R.id.edt_sup_account);
				EditText nicknameEdit = (EditText) rootView.findViewById(R.id.edt_sup_nickname);
				EditText passEdit = (EditText) rootView.findViewById(R.id.edt_sup_password);
				EditText passConfirmEdit = (EditText) rootView.findViewById(R.id.edt_sup_confirm_pass);

				accountEmail = accountEdit.getText().toString();
				nickname = nicknameEdit.getText().toString();
				password = passEdit.getText().toString();
				confirmPassword = passConfirmEdit.getText().toString();

				// The checks run in order and stop at the first failure, whose message is shown in
				// the result area.
				if (!RegisterDialog.this.isValidEmail(accountEmail)) {
					showResult(getResources().getString(R.string.sup_err_invalidemail));
					return;
				}

				if ("".equals(nickname)) {
					showResult(getResources().getString(R.string.sup_err_nicknameisblank));
					return;
				}

				// Passwords need at least 6 characters here; "12345" is rejected.
				if (password.length() < 6) {
					showResult(getResources().getString(R.string.sup_err_invalidpass));
					return;
				}

				if (!confirmPassword.equals(password)) {
					showResult(getResources().getString(R.string.sup_err_retypepasserr));
					return;
				}

				// doInBackground does not read this argument; it takes its values from the
				// dialog's fields.
				new RegisterTask().execute(new String[][] { null });
			}
		});

		return rootView;
	}
	


	public void showResult(String msg) {
		rootView.findViewById(R.id.linear_login_result).setVisibility(View.VISIBLE);
		TextView logresult = (TextView) rootView.findViewById(R.id.txtLogResult);
		logresult.setText(msg);
	}

	/**
	 * 使用AsyncTask类，在其中运行用户注册服务
	 * 
	 */
	public class RegisterTask extends AsyncTask<String[], Integer, Long> {

		/**
		 * Starts as the unknown-error code, so an IOException, which leaves it unchanged, is
		 * reported as a network error.
		 */
		String resultCode = String.valueOf(Cnt.REQ_UNKNOWNERROR);

		/**
		 * 向服务器提交注册请求，服务器返回的结果码保存在resultCode中
		 */

		protected Long doInBackground(String[]... params) {

			// The email is sent twice, as username and as uemail; each value is URI-encoded so
			// characters such as & or = in the input cannot split the form fields.
			String postData = "username=" + Uri.encode(accountEmail) + "&uname=" + Uri.encode(nickname) + "&password=" + Uri.encode(password) + "&uemail=" + Uri.encode(accountEmail)
					+ "&regfrom=ebox(android)";

			try {
				resultCode = HttpUtils.requestSecureString(Cnt.SSO_HOST + Cnt.SSO_REG, postData);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The Long result carries nothing; the outcome is passed through resultCode.
			return null;

		}

		@Override
		protected void onPreExecute() {
			// Shows the progress area and hides and clears any earlier result before the request
			// starts.
			rootView.findViewById(R.id.linear_progress).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.linear_login_result).setVisibility(View.GONE);
			TextView logresult = (TextView) rootView.findViewById(R.id.txtLogResult);
			logresult.setText("");
			super.onPreExecute();
		}

		/**
		 * 根据服务器返回的结果码显示注册结果
		 * 
		 */
		protected void onPostExecute(Long result) {
			// Returns early if the fragment was detached while the request ran, because
			// getResources and the views would not be usable then.
			if (!isAdded()) {
				return;
			}

			rootView.findViewById(R.id.linear_progress).setVisibility(View.GONE);
			rootView.findViewById(R.id.linear_login_result).setVisibility(View.VISIBLE);

			TextView logresult = (TextView) rootView.findViewById(R.id.txtLogResult);
			// Removes newlines from the response so a reply of "0" plus a line break still equals
			// "0".
			resultCode = resultCode.replaceAll("\n", "");
			// Code 0 means success, -1 incomplete information, -2 an email that already exists,
			// and the initial unknown-error code a network failure.
			if (resultCode.equals("0")) {// 注册成功
				Toast.makeText(RegisterDialog.this.getActivity(), getResources().getString(R.string.sup_info_succeed), Toast.LENGTH_LONG).show();
				RegisterDialog.this.dismiss();
			} else if (resultCode.equals("-1")) {
				logresult.setText(getResources().getString(R.string.sup_err_infoincomplete));
			} else if (resultCode.equals("-2")) {
				logresult.setText(getResources().getString(R.string.sup_err_emailisexist));
			} else if (resultCode.equals(String.valueOf(Cnt.REQ_UNKNOWNERROR))) {
				logresult.setText(getResources().getString(R.string.sup_err_newworkerr));
			}
			super.onPostExecute(result);
		}
	}

}
