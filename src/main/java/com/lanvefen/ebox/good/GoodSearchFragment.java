/*
 * Lists the non-deleted goods whose name, or one of whose active tags, contains the search keyword
 * in a grid, and opens a good's detail screen on a tap. The keyword is kept in the fragment
 * arguments: newInstance or setKeyword put it there, and getKeyword reads it back. onCreateView
 * binds the alert text and the grid, then calls loadGoods. loadGoods queries the database
 * directly, shows either the alert or the grid, fills goodList and installs a fresh adapter. When
 * a search finds rows, loadAd registers an interstitial callback that checks isDestroyed, a flag
 * that onDestroy and onDetach set.
 */
package com.lanvefen.ebox.good;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.adapter.GoodListAdapter;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.util.AppConfig;
import com.lanvefen.ebox.util.InterstitialAdManager;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the goods matching a search keyword.
 */
public class GoodSearchFragment extends Fragment {
    /**
     * The fragment argument holding the search keyword.
     */
    private static final String KEY_SEARCH_KEYWORD = "search_keyword";
    private static final String TAG = "GoodSearchFragment";

    private View rootView;
    /**
     * Row maps backing the grid adapter, keyed goodid, good_uniq_id, goodname, gooddesc, brandname
     * and goodimg1.
     */
    private ArrayList<HashMap<String, Object>> goodList = new ArrayList<>();
    private SimpleAdapter goodAdapter = null;
    private TextView noGoodAlert = null;
    private GridView goodGrid = null;
    private String keyword = "";
    /**
     * Created by loadAd only after a search that returns rows, and released and set to null by
     * onDestroy.
     */
    private InterstitialAdManager adManager;
    /**
     * Checked by the ad callback so that showAd is not called once the fragment is being torn
     * down.
     */
    private boolean isDestroyed = false;


    /**
     * Needs noGoodAlert and goodGrid already bound and the keyword arguments set, which is why
     * onCreateView calls it only after its findViewById calls.
     */
    public void loadGoods() {
        // Clearing first stops a repeated call from appending the same goods twice.
        goodList.clear();

        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(getActivity()), null);

        // Both placeholders get the same pattern. The first matches the good name, and the second
        // matches the name of any tag linked through a non-deleted gtags row. The outer
        // parentheses keep the OR inside the AND on g.deleted.
        String whereClause = " and (g.gname like ?";
        whereClause += " or g.uniqid in (select guniqid from gtags left join tags on gtags.taguniqid=tags.uniqid where gtags.deleted=0 and tags.tagname like  ?))";

        // The subquery keeps only the highest-id imgs row for each relateduniqid. The join also
        // requires imgtype 1, so a good gets a gimg only when that row has type 1. Otherwise the
        // left join still returns the good, with a NULL gimg. Results are ordered by id, highest
        // first.
        String strSql = "Select g.*, imgs.uniqid as gimg from goods g  left join  (select * from imgs where id in (select max(id) from imgs group by relateduniqid)) imgs  on imgs.relateduniqid=g.uniqid and imgs.imgtype=1  where g.deleted=0  " + whereClause + " order by g.id desc ";

        Logger.i("Search good sql statement: %s", strSql);

        // the keyword is bound as a parameter, matched anywhere in the name or tag
        String likeKeyword = "%" + getKeyword() + "%";
        // For the keyword cup the pattern is %cup%, so both a good named Blue cup holder and a
        // good tagged cups match.
        Cursor c = db.rawQuery(strSql, new String[]{likeKeyword, likeKeyword});

        Logger.d("Good search count: %d", c.getCount());

        // With zero rows only the alert is shown, and tapping it finishes the host activity.
        if (c.getCount() > 0) {
            loadAd();
            noGoodAlert.setVisibility(View.GONE); //hide the alert text box: no content
            goodGrid.setVisibility(View.VISIBLE); //show the good list
        } else {
            noGoodAlert.setVisibility(View.VISIBLE); //show the alert text box: no content
            goodGrid.setVisibility(View.GONE); //hide the good list
        }

        // Each row is copied into a map of plain values, so the adapter does not need the cursor
        // after it is closed below.
        while (c.moveToNext()) {
            String goodDesc = c.getString(c.getColumnIndex("gdesc"));

            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("goodid", c.getInt(c.getColumnIndex("id")));
            item.put("good_uniq_id", c.getString(c.getColumnIndex("uniqid")));
            item.put("goodname", c.getString(c.getColumnIndex("gname")));
            item.put("gooddesc", goodDesc);
            item.put("brandname", c.getString(c.getColumnIndex("gbrand")));

            String goodImg = c.getString(c.getColumnIndex("gimg")) + ".bjpg";
            if (goodImg == null)
                item.put("goodimg1", "");
            else
                item.put("goodimg1", goodImg);

            goodList.add(item);
        }

        // A new adapter is built on every load. The from/to arrays bind name, description and
        // brand to the three text views of good_list_item.
        goodAdapter = new GoodListAdapter(getActivity(),
                goodList, R.layout.good_list_item,
                new String[]{"goodname", "gooddesc", "brandname"},
                new int[]{R.id.tvGoodName1, R.id.tvGoodDesc, R.id.tvGoodBrand}, getActivity(), getActivity().getLayoutInflater());

        goodGrid.setAdapter(goodAdapter);

        goodGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View v,
                                    int position, long id) {
                String goodUniqId = ((HashMap<String, Object>)goodGrid.getItemAtPosition(position)).get("good_uniq_id").toString();

                // An empty uniqid opens nothing. Any other value starts GoodInfoActivity in edit
                // mode for that good.
                if (!"".equals(goodUniqId)) {
                    Intent goodIntent = new Intent(getActivity(), GoodInfoActivity.class);
                    goodIntent.putExtra("dbaction", Cnt.DBACTION_EDIT);
                    goodIntent.putExtra("good_uniq_id", goodUniqId);
                    startActivity(goodIntent);
                }
            }
        });

        c.close();
        db.close();

    }

    public GoodSearchFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_good_search, container, false);

        noGoodAlert = (TextView) rootView.findViewById(R.id.tvNoGoodAlert);
        noGoodAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        goodGrid = (GridView) rootView.findViewById(R.id.gvSearchGood);

        loadGoods();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;

        Log.d(TAG, "onDestroy");

        // The null check covers searches that found nothing and so never created a manager. The
        // callback is detached before the manager is destroyed and dropped.
        if(adManager != null) {
            adManager.setAdCallback(null);
            adManager.destroyAd();
            adManager = null;
        }
    }

    @Override
    public void onDetach() {
        isDestroyed = true;
        Log.d(TAG, "onDetach");

        super.onDetach();
    }


    public String getKeyword() {
        // Returns whatever newInstance or setKeyword stored. If neither ran, getArguments is null
        // and this call fails.
        return getArguments().getString(KEY_SEARCH_KEYWORD);
    }

    public void loadAd() {
        adManager = new InterstitialAdManager(getActivity());

        adManager.setAdCallback(new InterstitialAdManager.AdCallback() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "time: " + (System.currentTimeMillis() - AppConfig.getInstance(getActivity()).getSearchAdLastTime()) + ", "+AppConfig.getInstance(getActivity()).getSearchAdLastTime());
                // Shows the ad only when the current time exceeds the stored last-show time by
                // more than 1 and the fragment is not destroyed. It then records the current time
                // in AppConfig.
                if (System.currentTimeMillis() - AppConfig.getInstance(getActivity()).getSearchAdLastTime() > 1) {
                    Log.d(TAG, "mIsDestroyed: " + isDestroyed);
                    if (!isDestroyed) {
                        adManager.showAd();
                        AppConfig.getInstance(getActivity()).setSearchAdLastTime(System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onAdDismissed() {

            }
        });
    }

    /**
     * Returns a new instance of this fragment for the given search
     * keyword.
     */
    public static GoodSearchFragment newInstance(String keyword, String location) {
        GoodSearchFragment fragment = new GoodSearchFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SEARCH_KEYWORD, keyword);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes into the existing arguments bundle in place when there is one, and attaches a new
     * bundle only when none exists. Either way, getKeyword sees the new value on the next
     * loadGoods.
     */
    public void setKeyword(String keyword){
        this.keyword = keyword;

        Bundle args;
        if (getArguments() == null)
            args = new Bundle();
        else
            args = getArguments();

        args.putString(KEY_SEARCH_KEYWORD, this.keyword);

        if (getArguments() == null)
            setArguments(args);
    }

}
