/*
 * Lists QR code orders in a SimpleAdapter. Each row map holds an order object under orderobj, and
 * getView rewrites the row's text from it: id range, paid state, creation time, amount and code
 * count.
 */
package com.lanvefen.ebox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.gsonbeans.QrcodeOrderBean;
import com.lanvefen.ebox.util.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QrcodeOrderAdapter extends SimpleAdapter {


    ArrayList<HashMap<String, QrcodeOrderBean.GsonQrcodeOrderBean>> items;
    private Context context;

    public QrcodeOrderAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                              String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.context = context;
        // Keeps the same list the base adapter received, cast to its element type; getCount and
        // getView read it directly.
        this.items = (ArrayList<HashMap<String, QrcodeOrderBean.GsonQrcodeOrderBean>>)data;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView countView, idRangeView, payinfoView, createView, amountView;
        countView = (TextView) view.findViewById(R.id.tvQrcodeCount);
        idRangeView = (TextView) view.findViewById(R.id.tvStartId);
        payinfoView = (TextView) view.findViewById(R.id.tvPayInfo);
        createView = (TextView) view.findViewById(R.id.tvCreateTime);
        amountView = (TextView) view.findViewById(R.id.tvAmount);
        QrcodeOrderBean.GsonQrcodeOrderBean item = items.get(position).get("orderobj");
        // Ids are padded to six digits after the user id: user 7 with startid 42 and endid 51
        // shows U7_000042 ~ U7_000051.
        idRangeView.setText(String.format("U%s_%06d ~ U%s_%06d", AppConfig.getInstance(context).getUserId(),item.startid,AppConfig.getInstance(context).getUserId(), item.endid));
        // An empty bill number marks the order unpaid and shows it in red; any other value means
        // paid and shows it in green.
        payinfoView.setText("".equals(item.billno) ? "未支付" : "已支付");
        payinfoView.setTextColor("".equals(item.billno) ? Color.RED : Color.GREEN);
        createView.setText(item.created_at);
        // billamount is in hundredths: 1250 shows as 12.50 followed by the currency suffix.
        amountView.setText(String.format("%.2f元", (item.billamount / 100.0)));
        // The range is inclusive: 42 to 51 counts 10 codes.
        countView.setText(String.valueOf((item.endid - item.startid + 1)));


        return view;
    }
}
