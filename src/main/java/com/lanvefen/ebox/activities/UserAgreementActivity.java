/*
 * Shows the user agreement screen by reading an HTML string resource and putting its formatted
 * text into the layout's single text view.
 */
package com.lanvefen.ebox.activities;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;

public class UserAgreementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);

        TextView textView = (TextView) findViewById(R.id.tvUserAgreement);
        // Html.fromHtml turns the markup in the string resource into styled text, so tags in the
        // resource are rendered rather than shown literally.
        textView.setText(Html.fromHtml(getString(R.string.user_agreement)));
    }

}
