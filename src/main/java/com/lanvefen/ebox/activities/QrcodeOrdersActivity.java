/*
 * Loads the signed-in user's QR code orders from the server and lists them. fetchOrders posts the
 * stored user id and password with OkHttp. The callback runs off the main thread, parses the reply
 * with Gson, fills orders and sends a message to OrdersHandler. On the main thread, the handler
 * dismisses the progress dialog and shows either the list or the no-order text. Tapping an order
 * with an empty billno opens the payment dialog, and any other order opens
 * DownloadQrcodesActivity.
 */
package com.lanvefen.ebox.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.adapter.QrcodeOrderAdapter;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.util.AppConfig;
import com.lanvefen.ebox.dialogs.PayInstructionDialog;
import com.lanvefen.ebox.gsonbeans.QrcodeOrderBean;
import com.lanvefen.ebox.gsonbeans.QrcodeOrderBean.GsonQrcodeOrderBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class QrcodeOrdersActivity extends BaseActivity {

    private ListView ordersListView = null;
    private TextView noOrderAlertText = null;
    private ProgressDialog progressDialog;

    /**
     * These are final fields with constant values, so they can serve as case labels in
     * OrdersHandler.
     */
    private final int loadSuccessWhat = 1;
    private final int loadFailureWhat = 2;

    private OrdersHandler handler;
    /**
     * Each entry wraps one order under the key "orderobj", the key the item click listener reads.
     * The adapter holds this same list, so the list is refilled in place rather than replaced.
     */
    private ArrayList<HashMap<String, GsonQrcodeOrderBean>> orders = new ArrayList<>();
    private  QrcodeOrderAdapter adapter;

    /**
     * Created in onCreate on the main thread, so its messages are handled there and may touch the
     * views and the progress dialog.
     */
    class OrdersHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case loadSuccessWhat:
                    progressDialog.dismiss();
                    // A successful reply with no orders shows the no-order text and hides the
                    // list.
                    if (orders.size() == 0) {
                        noOrderAlertText.setVisibility(View.VISIBLE);
                        ordersListView.setVisibility(View.GONE);
                    } else {
                        noOrderAlertText.setVisibility(View.GONE);
                        ordersListView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case loadFailureWhat:
                    progressDialog.dismiss();
                    Toast.makeText(QrcodeOrdersActivity.this, "获取数据失败！", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_orders);
        // The handler has to exist before fetchOrders, because the network callback posts to it.
        handler = new OrdersHandler();

        // bindViews must come before bindOrderList, which sets the listener and adapter on
        // ordersListView.
        bindViews();

        bindOrderList();
        fetchOrders();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载...");
        progressDialog.show();

    }

    private void bindOrderList() {
        adapter = new QrcodeOrderAdapter(this, orders, R.layout.layout_qrcode_order_item, new String[]{}, new int[]{});

        ordersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QrcodeOrderBean.GsonQrcodeOrderBean qrcodeOrderBean = orders.get(position).get("orderobj");
                if("".equals(qrcodeOrderBean.billno)) {
                    PayInstructionDialog dialog = new PayInstructionDialog();
                    dialog.show(getFragmentManager(), null);
                    dialog.setToken(qrcodeOrderBean.token);
                    // billamount is divided by 100.0 for the dialog, so 1990 becomes 19.9.
                    dialog.setAmount(qrcodeOrderBean.billamount / 100.0);
                } else {
                    Intent intent = new Intent(QrcodeOrdersActivity.this, DownloadQrcodesActivity.class);
                    intent.putExtra("orderid", qrcodeOrderBean.id);
                    intent.putExtra("orderdltoken", qrcodeOrderBean.dltoken);

                    startActivity(intent);
                }

            }
        });

        ordersListView.setAdapter(adapter);
    }

    private void fetchOrders() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();

        builder.add("userid", AppConfig.getInstance(this).getUserId());
        builder.add("userpass", AppConfig.getInstance(this).getPassword());

        Request request = new Request.Builder().url(Cnt.QRCODE_ORDERS_URL)
                .post(builder.build())
                .build();

        // enqueue returns at once, so this catch sees only errors raised while queuing. Network
        // errors arrive in onFailure, and parse errors are handled inside onResponse.
        try {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.sendEmptyMessage(loadFailureWhat);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read whole as a string before parsing, and only the parsed
                    // retcode decides success; the HTTP status is not consulted.
                    String jsonStr = response.body().string();
                    Gson gson = new Gson();
                    QrcodeOrderBean qrcodeOrderBean = null;
                    try {
                        qrcodeOrderBean = gson.fromJson(jsonStr, QrcodeOrderBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    // A reply that is not JSON, or whose retcode is not "1", leaves orders untouched
                    // and reports a failure.
                    if (qrcodeOrderBean != null && Cnt.RETCODE_SUCCESS.equals(qrcodeOrderBean.retcode)) {
                        // Clearing first means a reload replaces the list rather than appending to
                        // it.
                        orders.clear();
                        for (int i = 0; i < qrcodeOrderBean.orders.size(); i++) {
                            HashMap<String, GsonQrcodeOrderBean> map = new HashMap<>();
                            map.put("orderobj", qrcodeOrderBean.orders.get(i));
                            orders.add(map);
                        }
                        handler.sendEmptyMessage(loadSuccessWhat);
                    } else {
                        handler.sendEmptyMessage(loadFailureWhat);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        ordersListView = (ListView) findViewById(R.id.lvMyOrders);
        noOrderAlertText = (TextView) findViewById(R.id.tvNoOrderAlert);

    }
}
