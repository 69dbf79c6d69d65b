/*
 * Shows search results for a keyword and switches the result area between a goods list fragment
 * and a box list fragment through two radio buttons. The keyword is read from saved state first
 * and from the launching intent second. It is written back in onSaveInstanceState and pushed into
 * whichever fragment is swapped in. Tapping the heading opens an external search page for the
 * URL-encoded keyword. When the box fragment reports a selection, the activity opens that box's
 * goods list. initViews must run after setContentView, because it looks up views in that layout.
 */
package com.lanvefen.ebox.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.box.SearchBoxFragment;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.good.GoodListActivity;
import com.lanvefen.ebox.good.GoodSearchFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class SearchActivity extends BaseActivity implements SearchBoxFragment.OnSelectBoxListener {

    /**
     * Shared key for the launching intent's extra and for the saved-state bundle.
     */
    public static final String SEARCH_KEYWORD_KEY = "search_keyword";
    private LinearLayout searchResultLayout = null;
    private TextView searchNameView = null;
    private RadioButton goodRadio = null;
    private RadioButton boxRadio = null;
    /**
     * Created on the first tap of the box radio and reused on later taps, each time with the
     * current keyword re-applied.
     */
    private SearchBoxFragment boxFragment;
    /**
     * onCreate always builds a new instance, but it is attached only on a first launch; the goods
     * radio reuses this instance.
     */
    private GoodSearchFragment goodFragment;
    private String keyword = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();

        // 从 savedInstanceState 中恢复数据
        if (savedInstanceState != null && savedInstanceState.containsKey(SEARCH_KEYWORD_KEY)) {
            keyword = savedInstanceState.getString(SEARCH_KEYWORD_KEY);
        }
        
        // 如果 savedInstanceState 中没有数据，从 intent 中获取
        if (keyword == null && getIntent() != null) {
            keyword = getIntent().getStringExtra(SEARCH_KEYWORD_KEY);
        }
        // The title shows the keyword as stored, while the heading passes the trimmed keyword into
        // a format string resource.
        setTitle("搜索结果 - " + keyword);
        searchNameView.setText(String.format(getString(R.string.goodinfoactivity_search_tb), keyword.trim()));

        goodFragment = new GoodSearchFragment();
        goodFragment.setKeyword(keyword);
        // commitNow attaches the goods view before onCreate returns, so goods is the default
        // result view. A recreated activity keeps the result view the fragment manager restored.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.layoutSearchResult,goodFragment).show(goodFragment).commitNow();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here so that, after recreation, onCreate takes the keyword from saved state before
        // falling back to the intent.
        outState.putString(SEARCH_KEYWORD_KEY, keyword);
    }

//获取相关对象并初始化
    public void initViews(){
        searchResultLayout = (LinearLayout) findViewById(R.id.layoutSearchResult);
        searchNameView = (TextView) findViewById(R.id.tvSearchNameIntb);

        boxRadio = (RadioButton) findViewById(R.id.rbSearchBox);
        goodRadio = (RadioButton) findViewById(R.id.rbSearchGood);


        // replace removes the current occupant of the result container before adding the box
        // fragment; commit is asynchronous, so the swap happens after the click returns.
        boxRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (boxFragment == null){
                    boxFragment = new SearchBoxFragment();
                }
                boxFragment.setSearchKeyword(keyword);
                getSupportFragmentManager().beginTransaction().replace(R.id.layoutSearchResult,boxFragment).show(boxFragment).commit();
            }
        });

        goodRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goodFragment == null){
                    goodFragment = new GoodSearchFragment();
                }
                goodFragment.setKeyword(keyword);
                getSupportFragmentManager().beginTransaction().replace(R.id.layoutSearchResult,goodFragment).show(goodFragment).commit();
            }
        });

        searchNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The trimmed keyword is percent-encoded as UTF-8 before being formatted into
                    // the URL resource; for example, "red cup" becomes "red+cup". Every Java
                    // platform must support UTF-8, so the catch exists only to satisfy the checked
                    // exception.
                    Uri uri = Uri.parse(String.format(getString(R.string.taobao_search_url),URLEncoder.encode(keyword.trim(),"UTF-8")));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBoxSelected(HashMap<String, Object> boxItem) {
        // The selected box map must hold non-null "box_uniq_id" and "boxname" entries, because
        // both are turned into strings for the extras.
        String box_uniq_id = boxItem.get("box_uniq_id").toString();

        Intent intent = new Intent(this, GoodListActivity.class);
        // Opens the goods list in edit mode for the chosen box, passing its id and name, with a
        // zoom transition.
        intent.putExtra("dbaction", Cnt.DBACTION_EDIT);
        intent.putExtra("box_uniq_id", box_uniq_id);
        intent.putExtra("boxname", boxItem.get("boxname").toString());
        startActivity(intent);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }
}
