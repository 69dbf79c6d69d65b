/*
 * Lets the user choose a number of PDF QR codes, shows the price and places an order on the
 * server. The seek bar and the count field both drive the price text. The buy button posts an
 * order form asynchronously with OkHttp and shows a blocking progress dialog. A successful
 * response is handed from the OkHttp thread to ResultHandler on the main thread, which closes the
 * progress dialog and opens PayInstructionDialog with the returned token and amount.
 */
package com.lanvefen.ebox.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.util.AppConfig;
import com.lanvefen.ebox.dialogs.PayInstructionDialog;
import com.lanvefen.ebox.gsonbeans.BuyQrcodeResponseBean;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BuyPdfQrcodesActivity extends BaseActivity {
	private static final int MSG_QRCODE_READY = 1;
	private ResultHandler resultHandler;
	private SeekBar countSeekBar = null;
	private EditText countEditText = null;
	private TextView totalPriceText = null;
	private Button buyButton = null;
	private ProgressDialog progressDialog;

	/**
	 * Maps the seek bar in steps of ten: progress 0 is shown as a count of 10 for 3.00元, and
	 * progress 5 as 50 for 50 × 0.3 = 15.00元. Setting the count also fires the field's
	 * TextWatcher, which computes the same price again.
	 */
	SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (progress == 0) {
				countEditText.setText(String.valueOf(10));
				totalPriceText.setText(String.format("%.2f元", 3.00));
			} else {
				countEditText.setText(String.valueOf(progress * 10));
				totalPriceText.setText(String.format("%.2f元",
						(progress * 10) * 0.3));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	View.OnClickListener buyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Rejects only an exact "0" or an empty field.
			if ("0".equals(countEditText.getText().toString())
					|| "".equals(countEditText.getText().toString())) {
				Toast.makeText(BuyPdfQrcodesActivity.this, "购买数量为０，请输入数量！",
						Toast.LENGTH_LONG).show();
				return;
			}
			OkHttpClient client = new OkHttpClient.Builder().readTimeout(
					120, TimeUnit.SECONDS).build();
			FormBody.Builder formBuilder = new FormBody.Builder();
			formBuilder.add("userid",
					AppConfig.getInstance(BuyPdfQrcodesActivity.this).getUserId());
			formBuilder.add("userpass",
					AppConfig.getInstance(BuyPdfQrcodesActivity.this).getPassword());
			formBuilder.add("printcount", countEditText.getText().toString());
			// billamount is the count times Cnt.QRCODE_UNIT_PRICE; ResultHandler later divides the
			// billamount returned by the server by 100 for display.
			formBuilder
					.add("billamount",
							String.valueOf(Integer.parseInt(countEditText
									.getText().toString()) * Cnt.QRCODE_UNIT_PRICE));
			Request request = new Request.Builder()
					.url(Cnt.QRCODE_CREATE_ORDER_URL)
					.post(formBuilder.build()).build();
			try {
				Call call = client.newCall(request);
				// Callbacks run on an OkHttp thread, not the main thread, so the success path
				// posts a message to resultHandler instead of touching views. A failure is only
				// logged, and a response whose retcode is not RETCODE_SUCCESS sends no message.
				call.enqueue(new Callback() {

					@Override
					public void onFailure(Call call, IOException e) {
						Logger.d((Object) ("mBtnBuyClick request fail: "
								+ e.toString()));
					}

					@Override
					public void onResponse(Call call, Response response)
							throws IOException {
						String resultString = response.body().string();
						Gson gson = new Gson();
						BuyQrcodeResponseBean responseBean = gson.fromJson(resultString,
								BuyQrcodeResponseBean.class);
						if (Cnt.RETCODE_SUCCESS.equals(responseBean.retcode)) {
							Message msg = new Message();
							msg.what = MSG_QRCODE_READY;
							msg.obj = responseBean;
							resultHandler.sendMessage(msg);
						}
					}
				});
				// The progress dialog is created once and reused across purchases; the user cannot
				// cancel it, and ResultHandler dismisses it.
				if (progressDialog == null)
					progressDialog = new ProgressDialog(
							BuyPdfQrcodesActivity.this);
				progressDialog.setMessage("正在生成二维码，请稍候...");
				progressDialog.setCancelable(false);
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Created in onCreate on the main thread, so its messages are handled there; billamount /
	 * 100.0 turns 1500 into 15.0 for the pay dialog.
	 */
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MSG_QRCODE_READY) {
				BuyQrcodeResponseBean resBean = (BuyQrcodeResponseBean) msg.obj;
				if (progressDialog != null)
					progressDialog.dismiss();
				PayInstructionDialog dialog = new PayInstructionDialog();
				dialog.setCancelable(false);
				dialog.show(getFragmentManager(), null);
				dialog.setToken(resBean.token);
				dialog.setAmount(resBean.billamount / 100.0);
			}
			super.handleMessage(msg);
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_pdf_qrcodes);
		// Must exist before any order response arrives, since onResponse sends messages to it.
		resultHandler = new ResultHandler();
		bindViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_buy_pdf_qrcode, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuitem_my_orders) {
			startActivity(new Intent(this, QrcodeOrdersActivity.class));
		}
		return super.onOptionsItemSelected(item);
	}

	public void showDiffOfQrcodes(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.pdf_qrcode_instructions)
				.setTitle(R.string.title_differnce_with_pdf_qrcode_and_paper_qrcode)
				.setPositiveButton(R.string.title_ok, null).create().show();
	}

	private void bindViews() {
		countSeekBar = (SeekBar) findViewById(R.id.sbBuyCount);
		countSeekBar.setOnSeekBarChangeListener(seekBarListener);
		countEditText = (EditText) findViewById(R.id.edtBuyCount);
		countEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				updateTotalPrice(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		totalPriceText = (TextView) findViewById(R.id.tvTotalPrice);
		updateTotalPrice(countEditText.getText());
		buyButton = (Button) findViewById(R.id.btnBuy);
		buyButton.setOnClickListener(buyClickListener);
	}

	/**
	 * Computes the price from the field text: an empty field gives 0.00元, and "20" gives 20 × 0.3
	 * = 6.00元. The TextWatcher calls it on every change, and bindViews calls it once.
	 */
	private void updateTotalPrice(Editable s) {
		if ("".equals(s.toString())) {
			totalPriceText.setText("0.00元");
		} else
			totalPriceText.setText(String.format("%.2f元",
					Long.parseLong(s.toString()) * 0.3));
	}
}
