/*
 * Collects a feedback form and posts it to a web endpoint. The submit handler reads the name,
 * email and message and saves OS and device details into fields. It checks the email and the
 * message, then starts an AsyncTask. The task URL-encodes the fields into a form body and posts it
 * in the background. Back on the UI thread, it treats a reply of "0" as success and closes the
 * screen.
 */
package com.lanvefen.ebox.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.util.AppConfig;

import app.core.HttpUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public class FeedbackActivity extends BaseActivity {

	String name ="";	
	String email = "";
	String content = "";
	String osVersion = "";
	String deviceBrand = "";
	String deviceModel = "";

	private boolean isValidEmail(String email) {
		// Accepts word characters, dots and hyphens before the @. After it come one or more word
		// runs, each followed by any single character, and then a final two or three letters.
		String emailPattern = "[\\w.-]+@(\\w+.)+[a-zA-Z]{2,3}";
		Pattern emailPtn = Pattern.compile(emailPattern);
		return emailPtn.matcher(email).matches();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// Fills the email box with the stored user name when one is set.
		if (!"".equals(AppConfig.getInstance(FeedbackActivity.this).getUserName())) {
			((EditText)findViewById(R.id.edtFeedbackEmail)).setText(AppConfig.getInstance(FeedbackActivity.this).getUserName());
		}
	}

	public void onbtnSubmitClick(View view) {
		name = ((EditText)findViewById(R.id.edtFeedbackName)).getText().toString();
		email = ((EditText)findViewById(R.id.edtFeedbackEmail)).getText().toString();
		content = ((EditText)findViewById(R.id.edtFeedbackContent)).getText().toString();
		
		osVersion = "Android " + Build.VERSION.RELEASE;
		deviceBrand = Build.BRAND;
		deviceModel = Build.MODEL;
		
		// Email is checked before content, so only the first failing check is reported.
		if (!isValidEmail(email)) {
			Toast.makeText(this, R.string.fb_err_invalidemail, Toast.LENGTH_LONG).show();
			return;
		}

		if ("".equals(content)) {
			Toast.makeText(this, R.string.fb_err_blankcontent, Toast.LENGTH_LONG).show();
			return;
		}
		// doInBackground does not read the parameter array. The task uses the activity's fields
		// instead.
		new FeedbackSubmitTask().execute(new String[][]{null});
	}

	public class FeedbackSubmitTask extends AsyncTask<String[], Integer, Long> {

		/**
		 * Keeps the unknown-error code if the request throws, so onPostExecute then reports
		 * failure.
		 */
		String response = String.valueOf(Cnt.REQ_UNKNOWNERROR);

		private String getAppVersion() {
			String versionName = "";
			PackageManager manager = getPackageManager();
			try {
				PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
				versionName = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return versionName;
		}

		@Override
		protected void onPreExecute() {
			findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Long doInBackground(String[]... params) {
			String osVersion = android.os.Build.VERSION.RELEASE;
			String deviceModel = android.os.Build.BRAND + " " + android.os.Build.MODEL;
			String data = "";
			try {
				// The values come from the activity's fields saved at submit time. The product
				// field joins the app name with the installed version name.
				data = "fbname=" + URLEncoder.encode(name, "UTF-8") 
						+ "&fbemail=" + URLEncoder.encode(email, "UTF-8")
						+ "&fbcontent=" + URLEncoder.encode(content, "UTF-8")
						+ "&fbos=" + URLEncoder.encode(FeedbackActivity.this.osVersion,"UTF-8")
						+ "&fbdevicebrand=" + URLEncoder.encode(deviceBrand,"UTF-8")
						+ "&fbdevicemodel=" + URLEncoder.encode(FeedbackActivity.this.deviceModel,"UTF-8")
						+ "&fbproduct=" + URLEncoder.encode(getResources().getString(R.string.app_name) + " For Android " + getAppVersion(),"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			try {
				// Posts the encoded form. If encoding failed, the body is an empty string.
				response = HttpUtils.requestString(Cnt.JEOE_UTIL_HOST + Cnt.JEOE_UTIL_FEEDBACK, data);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Long result) {
			// Newlines are removed, so a reply of "0" followed by a line break still counts as
			// success.
			response = response.replaceAll("\n", "");
			if (response.equals("0")) {
				Toast.makeText(FeedbackActivity.this, getResources().getString(R.string.fb_info_submitsucc), Toast.LENGTH_LONG).show();
				FeedbackActivity.this.finish();
			} else {
				Toast.makeText(FeedbackActivity.this, getResources().getString(R.string.fb_info_submitfail), Toast.LENGTH_LONG).show();
			}
			// The progress bar is hidden whether or not the submit succeeded.
			findViewById(R.id.progressBar1).setVisibility(View.GONE);
			super.onPostExecute(result);
		}

	}

}
