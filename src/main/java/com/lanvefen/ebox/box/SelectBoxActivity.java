/*
 * Hosts a SearchBoxFragment for choosing a box and returns the chosen box's uniqid and name to the
 * caller as an OK result. The caller may pass a string of box ids to exclude, which is handed to
 * the fragment only when it is first created. The search button passes a trimmed keyword to the
 * fragment and asks it to reload. The fragment reports a choice through onBoxSelected, which sets
 * the result and ends the activity.
 */
package com.lanvefen.ebox.box;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;

import java.util.HashMap;

/**
 * 选择箱子
 */
public class SelectBoxActivity extends BaseActivity implements SearchBoxFragment.OnSelectBoxListener {
    private EditText searchEdit;
    private Button searchButton;
    private SearchBoxFragment boxSelectFragment;
    //要排除的箱子列表id
    private String excludedBoxIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_select);
        if (getIntent() != null) {
            if (getIntent().hasExtra("excepedboxids")) {
                excludedBoxIds = getIntent().getStringExtra("excepedboxids");
            }

        }
        searchButton = (Button) findViewById(R.id.btnSearchBox);
        searchButton.setOnClickListener(searchClickListener);
        searchEdit = (EditText) findViewById(R.id.edtSearch);
        searchEdit.setSingleLine(true);


        // After a recreation the fragment manager has restored the fragment, with its arguments.
        boxSelectFragment = (SearchBoxFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayoutContainer);
        if (boxSelectFragment != null) {
            return;
        }
        boxSelectFragment = new SearchBoxFragment();
        // getStringExtra returns null when the extra exists but holds no string, hence the check.
        if (excludedBoxIds!=null) {
            boxSelectFragment.setExceptedIds(excludedBoxIds);
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frameLayoutContainer, boxSelectFragment)
                .show(boxSelectFragment)
                .commit();
    }

    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button label doubles as state. While it reads search, a non-empty keyword starts
            // a search and the label switches to all. Otherwise the field is cleared and the label
            // goes back, so the reload below passes an empty keyword.
            if (getResources().getString(R.string.title_search).equals(searchButton.getText().toString())) {

                if (searchEdit.getText().toString().isEmpty())
                    return;
                searchButton.setText(getResources().getString(R.string.title_all));

            } else {
                searchEdit.setText("");
                searchButton.setText(getResources().getString(R.string.title_search));
            }
            // The soft keyboard is hidden before the reload in both cases.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            if (boxSelectFragment != null) {
                boxSelectFragment.setSearchKeyword(searchEdit.getText().toString().trim());
                boxSelectFragment.reloadBoxes();
            }
        }
    };

    @Override
    public void onBoxSelected(HashMap<String, Object> box) {
        Intent intent = new Intent();
        // The map must contain box_uniq_id, since toString is called on its value; boxname is cast
        // to String.
        intent.putExtra("box_uniq_id", box.get("box_uniq_id").toString());
        intent.putExtra("boxname", (String) box.get("boxname"));
        this.setResult(RESULT_OK, intent);
        finish();
    }


}
