/*
 * Shows a grid of non-deleted boxes from the local SQLite database and reports a tapped box to the
 * host activity. The grid can be filtered by an optional keyword and by an optional
 * comma-separated list of box uniqids to leave out. Both values live in the fragment's argument
 * bundle, set by newInstance or the two setters. loadBoxes reads them back from the bundle on
 * every run, so calling a setter and then reloadBoxes refreshes the grid. The host must implement
 * OnSelectBoxListener, which onAttach checks. onCreateView inflates the views and runs the first
 * query, so loadBoxes relies on gridView and emptyView already being set.
 */
package com.lanvefen.ebox.box;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.adapter.BoxListAdapter;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.model3.Record;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchBoxFragment extends Fragment {
    /**
     * Rows of the current result, one map per box keyed by Cnt.MAPFLD_* names. Each load clears
     * and refills this list, and a new adapter is built on it.
     */
    private ArrayList<HashMap<String, Object>> boxList = new ArrayList<HashMap<String, Object>>();
    private BoxListAdapter adapter = null;

    /**
     * Host activity, set in onAttach and cleared in onDetach. Grid clicks do nothing while it is
     * null.
     */
    private OnSelectBoxListener listener;
    private GridView gridView = null;
    private TextView emptyView = null;

    private static final String SEARCH_KEYWORD_KEY = "searchkw";
    private static final String EXCEPTED_IDS_KEY = "exceptedids";

    /**
     * Field copies of the bundle values; loadBoxes overwrites both from the arguments before it
     * queries.
     */
    private String searchKeyword = null;
    private String exceptedIds = null;

    private View rootView;

    /**
     * Rebuilds boxList from a fresh query, then installs a new adapter and click listener on the
     * grid. Rows come back ordered by b.id descending, so the newest boxes come first.
     */
    private void loadBoxes(int sortType) {
        boxList.clear();

        SQLiteDatabase db = EboxApplication.getInstance().getDatabase();
        // Read from the arguments rather than the fields, so values written by the setters take
        // effect on reload.
        searchKeyword = getSearchKeyword();
        exceptedIds = getExceptedIds();
        // values bound to the '?' placeholders of the query, in order
        ArrayList<String> sqlArgs = new ArrayList<String>();

        // set search filter
        String strFilter = "";
        // Name and description are both matched as substrings, so one keyword fills two
        // placeholders: keyword "tool" binds "%tool%" twice. A null or empty keyword adds no
        // filter.
        if (searchKeyword != null && !"".equals(searchKeyword)) {
            strFilter = " and (b.bname like ?  or b.bdesc like ?) ";
            sqlArgs.add("%" + searchKeyword + "%");
            sqlArgs.add("%" + searchKeyword + "%");
        }

        // set excepted boxes filter
        if (exceptedIds != null && !"".equals(exceptedIds)) {
            StringBuilder sbIds = new StringBuilder();
            // Each comma-separated id gets its own placeholder, so "a,b,c" becomes "?,?,?". The
            // three values are appended after any keyword args, which matches their order in the
            // SQL. Ids are bound exactly as split, without trimming.
            for (String s : exceptedIds.split(",")) {
                // The builder is empty only before the first id, so commas land between
                // placeholders and never lead.
                if ("".equals(sbIds.toString())) {
                    sbIds.append("?");
                } else {
                    sbIds.append(",");
                    sbIds.append("?");
                }
                sqlArgs.add(s);
            }
            strFilter += " and b.uniqid not in (" + sbIds.toString() + ")";
        }

        // query sql
        String sql = "Select b.id, b.uniqid, b.bname, b.bdesc, b.bimg, "
                + "(select count(id) from goods where boxuniqid=b.uniqid and deleted=0) as gcount,  "
                + "(select count(b2.id) from boxes b2 where b2.parentuniqid=b.uniqid and b2.deleted=0) as childboxcount,  "
                + "imgs.uniqid as boximg  from boxes b left join  "
                + "(select * from imgs where id in (select max(id) from imgs group by relateduniqid)) imgs  "
                + "on imgs.relateduniqid=b.uniqid and imgs.imgtype=2  where b.deleted=0 "
                + strFilter + " order by b.id desc ";

        // The query returns each box with its count of live goods and live child boxes. It also
        // takes the uniqid of the newest (highest id) image row related to the box, but only when
        // that row has imgtype 2. Thanks to the left join, boxes without such an image still
        // appear.
        Logger.i("Search box sql statement, %s", sql);

        Cursor c = db.rawQuery(sql, sqlArgs.toArray(new String[sqlArgs.size()]));

        // The empty-state text and the grid swap visibility based on the row count, before any
        // rows are read.
        if (c.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }

        while (c.moveToNext()) {
            String boxDesc = c.getString(c.getColumnIndex("bdesc"));
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(Cnt.MAPFLD_BOXID, c.getInt(c.getColumnIndex("id")));
            map.put(Cnt.MAPFLD_BOXUNIQID, c.getString(c.getColumnIndex("uniqid")));
            map.put(Cnt.MAPFLD_BOXNAME, c.getString(c.getColumnIndex("bname")));
            map.put(Cnt.MAPFLD_BOXDESC, boxDesc);
            // The goods count is stored as a String and the child-box count as an int, matching
            // the types noted beside these keys in Cnt.
            map.put(Cnt.MAPFLD_BOXGCOUNT, c.getString(c.getColumnIndex("gcount")));
            map.put(Cnt.MAPFLD_BOXIMG, c.getString(c.getColumnIndex("boximg")) + Cnt.IMGFILE_EXT);
            map.put(Cnt.MAPFLD_ChildBOXCOUNT, c.getInt(c.getColumnIndex("childboxcount")));
            boxList.add(map);

        }

        // setup boxlist to listAdapter
        adapter = new BoxListAdapter(getActivity(), boxList, R.layout.box_list_item, new String[]{Cnt.MAPFLD_BOXNAME,
                Cnt.MAPFLD_BOXGCOUNT, Cnt.MAPFLD_BOXDESC}, new int[]{R.id.tvBoxName,
                R.id.tvGoodCount, R.id.tvBoxDesc}, getActivity(), null);

        // The listener is replaced on each load. It reads the clicked row map back from the
        // adapter, calls the host, and posts a Record on the default EventBus, but only while a
        // host is attached.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> map = (HashMap<String, Object>) parent
                        .getItemAtPosition(position);

                if (listener != null) {
                    //pass selected box to the host activity.
                    listener.onBoxSelected(map);

                    //post the selected box to event subscribers.
                    Record r = new Record();
                    // The Integer cast works because the id was stored with getInt when the row
                    // map was built.
                    r.boxId = (Integer) map.get(Cnt.MAPFLD_BOXID);
                    r.boxUniqId = map.get(Cnt.MAPFLD_BOXUNIQID).toString();
                    r.boxName = map.get(Cnt.MAPFLD_BOXNAME).toString();
                    EventBus.getDefault().post(r);
                }
            }
        });

        gridView.setAdapter(adapter);

        // The cursor is closed only after every row has been copied into boxList.
        c.close();
    }

    /**
     * Writes into the existing argument bundle if there is one, otherwise creates and attaches a
     * new bundle. The grid changes only on the next loadBoxes call.
     */
    public void setExceptedIds(String exceptedIds) {
        this.exceptedIds = exceptedIds;

        Bundle args = null;
        if (getArguments() != null) {
            args = getArguments();
        } else {
            args = new Bundle();
        }

        args.putString(EXCEPTED_IDS_KEY, this.exceptedIds);

        if (getArguments() == null) {
            setArguments(args);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a RuntimeException when the host cannot receive selections.
        if (context instanceof OnSelectBoxListener) {
            listener = (OnSelectBoxListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSelectBoxListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is made without newInstance or a setter; both
        // fields then stay null.
        if (getArguments() != null) {
            searchKeyword = getArguments().getString(SEARCH_KEYWORD_KEY);
            exceptedIds = getArguments().getString(EXCEPTED_IDS_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search_box, container, false);

        emptyView = (TextView) rootView.findViewById(R.id.tvNoBoxAlert);
        // Tapping the empty-state message closes the host activity.
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        gridView = (GridView) rootView.findViewById(R.id.lvBoxeslist);
        // Keeps the soft keyboard hidden when this screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The list is queried as soon as the view exists.
        loadBoxes(Cnt.SortMode.DEFAULT);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Reads the bundle directly, not the field.
     */
    public String getExceptedIds() {
        return getArguments().getString(EXCEPTED_IDS_KEY);
    }

    public String getSearchKeyword() {
        return getArguments().getString(SEARCH_KEYWORD_KEY);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SearchBoxFragment.
     */
    public static SearchBoxFragment newInstance(String searchKeyword, String exceptedIds) {
        // Stores both values, nulls included; a null keyword or id list later means that filter is
        // skipped.
        SearchBoxFragment fragment = new SearchBoxFragment();

        Bundle args = new Bundle();
        args.putString(SEARCH_KEYWORD_KEY, searchKeyword);
        args.putString(EXCEPTED_IDS_KEY, exceptedIds);
        fragment.setArguments(args);

        return fragment;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        Bundle args = null;

        if (getArguments() != null) {
            args = getArguments();
        } else {
            args = new Bundle();
        }

        args.putString(SEARCH_KEYWORD_KEY, this.searchKeyword);

        if (getArguments() == null) {
            setArguments(args);
        }
    }

    /**
     * Reruns the query with the current argument values, for example after setSearchKeyword. The
     * views must already exist.
     */
    public void reloadBoxes() {
        loadBoxes(Cnt.SortMode.DEFAULT);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnSelectBoxListener {
        /**
         * Receives the row map with Cnt.MAPFLD_* keys, exactly as loadBoxes built it.
         */
        public void onBoxSelected(HashMap<String, Object> mapItemBox);
    }

}
