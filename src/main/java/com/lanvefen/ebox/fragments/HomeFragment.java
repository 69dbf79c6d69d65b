/*
 * Home screen fragment that shows an animated count of live goods, a row of the newest boxes (only
 * when the home setting allows it) and a grid of the newest goods kept outside password-protected
 * boxes. onCreateView inflates the layout, binds the views, wires the buttons and registers four
 * local broadcast receivers. Those receivers, and every onResume through refreshAll, re-run the
 * database loads so the screen follows changes made in other activities. Scanning is gated on the
 * camera permission: EasyPermissions reports back through onRequestPermissionsResult to
 * onPermissionsGranted or onPermissionsDenied. Tapping a box that has bsecurity 1 opens a password
 * dialog first, and only a verified password leads to openBox.
 */
package com.lanvefen.ebox.fragments;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.activities.ExpireInfoActivity;
import com.lanvefen.ebox.adapter.BoxListAdapter;
import com.lanvefen.ebox.adapter.GoodListAdapter;
import com.lanvefen.ebox.box.AddBoxActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.dialogs.PasswordCheckDialog;
import com.lanvefen.ebox.dialogs.QrCodeInstructionDialog;
import com.lanvefen.ebox.good.GoodAddActivity;
import com.lanvefen.ebox.good.GoodInfoActivity;
import com.lanvefen.ebox.good.GoodListActivity;
import com.lanvefen.ebox.util.AppConfig;
import com.lanvefen.ebox.util.CodeDateUtils;
import com.lanvefen.ebox.util.QrScannerLauncher;
import com.lanvefen.ebox.widget.AdvGridview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The fragment implements the EasyPermissions callbacks so that the camera request made in
 * startScan reports its outcome back to this class.
 */
public class HomeFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    // Home Layout Related Views
    private View rootView = null;

    /**
     * The request code goes with the camera request. The granted and denied callbacks below check
     * the permission list and not this code.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 0x0001;

    // List & Related Views
    private ArrayList<HashMap<String, Object>> goodData = new ArrayList<>();
    /**
     * Rebuilt by each loadGoods call around goodData. goodData is cleared before every load, so
     * repeated broadcasts replace the rows instead of appending duplicates.
     */
    private SimpleAdapter goodAdapter = null;
    private ListView boxListView = null;
    /**
     * One map per box row, filled by loadBoxes and cleared at the start of each call.
     */
    private ArrayList<HashMap<String, Object>> boxData = new ArrayList<>();
    private BoxListAdapter boxAdapter = null;

    // View Elements
    private LinearLayout boxesLayout;
    private LinearLayout boxListLayout;
    private LinearLayout boxSeparator;
    private TextView totalGoodCountView;
    private TextView taobaoButton;
    private TextView scanButton;
    private TextView expireDateButton;


    /**
     * This is the same view (R.id.gridBoxList) that loadBoxes looks up again as an AdvGridview.
     * The click handler reads items through this field, so it sees the adapter set there.
     */
    private GridView boxGrid = null;
    private LinearLayout boxListTitle = null;
    private TextView noBoxAlert = null;

    /**
     * This is the same view as the AdvGridview bound in loadGoods, and its item lookups return
     * maps from goodData.
     */
    private GridView goodGrid = null;
    private LinearLayout goodListTitle = null;
    private TextView noGoodAlert = null;


    // BroadcastReceiver
    BroadcastReceiver refreshGoodReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the list reloads here. The total in totalGoodCountView is left as it was.
            loadGoods();
        }
    };

    BroadcastReceiver refreshBoxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This runs loadBoxes even when the home setting hides the box section. refreshAll, by
            // contrast, checks the setting first.
            loadBoxes();
        }
    };

    /**
     * Does the same work as deleteGoodReceiver: it recounts and then reloads the goods.
     */
    BroadcastReceiver refreshAllGoodsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            updateGoodCount();
            loadGoods();

        }
    };

    BroadcastReceiver deleteGoodReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A deletion changes the total, so the count is refreshed as well as the list.
            updateGoodCount();
            loadGoods();

        }
    };

    /**
     * Must run after rootView is inflated and before setListeners, which dereferences the button
     * fields cached here. Visibility of the box section is decided only here, so a changed setting
     * takes effect when the view is recreated. refreshAll still re-reads the setting on every
     * resume to decide whether to query boxes.
     */
    private void initViews() {
        boxesLayout = (LinearLayout) this.rootView.findViewById(R.id.layoutBoxes);

        boxGrid = (GridView) this.rootView.findViewById(R.id.gridBoxList);
        boxListTitle = (LinearLayout) this.rootView.findViewById(R.id.layoutBoxlistTitle);
        noBoxAlert = (TextView) this.rootView.findViewById(R.id.tvNoBoxAlert);

        goodGrid = (GridView) this.rootView.findViewById(R.id.gridGoodList);
        goodListTitle = (LinearLayout) this.rootView.findViewById(R.id.layoutGoodListTitle);
        noGoodAlert = (TextView) this.rootView.findViewById(R.id.tvNoGoodAlert);

        boxSeparator = (LinearLayout) this.rootView.findViewById(R.id.layoutBoxSep);
        boxListLayout = (LinearLayout) this.rootView.findViewById(R.id.layoutBoxList);

        int boxSettings = AppConfig.getInstance(getActivity()).getShowBoxListAtHome();
        // Only the value 1 shows the section. Any other value hides both the separator and the
        // list.
        if (boxSettings == 1) {
            boxSeparator.setVisibility(View.VISIBLE);
            boxListLayout.setVisibility(View.VISIBLE);
        } else {
            boxSeparator.setVisibility(View.GONE);
            boxListLayout.setVisibility(View.GONE);
        }

        this.expireDateButton = (TextView) this.rootView.findViewById(R.id.imgBtnExpireDate);
        this.scanButton = (TextView) this.rootView.findViewById(R.id.imgBtnScanBox);
        this.taobaoButton = (TextView) this.rootView.findViewById(R.id.imgBtnTaobao);
        this.totalGoodCountView = (TextView) this.rootView.findViewById(R.id.tvTotalGoodCount);
    }

    /**
     * Called from onResume, so the screen also refreshes after returning from the add, edit or
     * list activities. The count animation starts first, boxes load only when the setting is 1,
     * and goods load last.
     */
    private void refreshAll() {
        updateGoodCount();
        // choose to show boxes or not
        int boxSettings = AppConfig.getInstance(getActivity()).getShowBoxListAtHome();
        if (boxSettings == 1) {
            this.loadBoxes();
        }
        this.loadGoods();
    }

    /**
     * Needs initViews to have run first, or the button fields are still null.
     */
    public void setListeners() {
        this.scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instruction dialog shows until its "no more hints" button turns it off.
                // After confirming, it opens the scanner directly without going through startScan.
                boolean isNeedShowInstruction = AppConfig.getInstance(getActivity()).getShowQrCodeInstruction() == 1;
                if (isNeedShowInstruction) {
                    QrCodeInstructionDialog dialog = new QrCodeInstructionDialog();
                    dialog.setListener(new QrCodeInstructionDialog.OnInstructionConfirmListener() {
                        @Override
                        public void onConfirmed() {
                            QrScannerLauncher.showQrScanner(getActivity(), R.string.title_scan_qrcode);
                        }
                    });
                    dialog.show(getFragmentManager(), null);
                } else {
                    startScan();
                }
            }
        });


        this.taobaoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A generic VIEW intent on the address in Cnt.HOME_TOP_BUTTON_AD_URL lets the
                // system pick the app that handles that URI.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(Cnt.HOME_TOP_BUTTON_AD_URL);
                intent.setData(content_url);
                startActivity(intent);
            }
        });

        this.expireDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ExpireInfoActivity.class);
                startActivity(intent);
            }
        });


        // The empty-state text also works as a shortcut: it opens GoodAddActivity in new mode
        // through the dbaction extra.
        this.noGoodAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GoodAddActivity.class);
                intent.putExtra("dbaction", Cnt.DBACTION_NEW);
                startActivity(intent);
            }
        });

    }

    /**
     * Counts every good with deleted=0 from the application's shared database. Goods in secured
     * boxes are included, so the total can exceed what the grid shows; the grid excludes them and
     * stops at 20. Example: with 25 live goods, 3 of them in a secured box, this shows 25 and the
     * grid shows 20.
     */
    public void updateGoodCount() {
        SQLiteDatabase db = EboxApplication.getInstance().getDatabase();
        Cursor cursor = db.rawQuery("select count(id) from goods where deleted=0", null);
        // A count() query always returns exactly one row, so moveToFirst succeeds even on an empty
        // table and getInt reads 0.
        cursor.moveToFirst();
        final int count = cursor.getInt(0);
        cursor.close();

        // The text counts up from 0 to the total over 1000 ms, starting slowly and speeding up. A
        // count of 0 gives ofInt(0, 0), which simply shows "0".
        ValueAnimator animator = ValueAnimator.ofInt(0, count);
        animator.setInterpolator(new FastOutLinearInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                totalGoodCountView.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.setDuration(1000);
        animator.start();

    }

    /**
     * With the camera granted, the scanner opens at once. Otherwise EasyPermissions asks with the
     * rationale string, and a grant comes back through onPermissionsGranted, which calls this
     * method again and now takes the first branch.
     */
    public void startScan() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // Already have permission, do the thing
            QrScannerLauncher.showQrScanner(getActivity(), R.string.title_scan_qrcode);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera_req_when_scan_box),
                    REQUEST_CAMERA_PERMISSION, perms);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(R.layout.fragment_ebox_home_v2, container, false);

        this.initViews();

        this.setListeners();

        // LocalBroadcastManager delivers only within this app's process. The action strings must
        // match the senders exactly, or the refresh never arrives.
        IntentFilter filter_good = new IntentFilter("com.lanvefen.ebox.REFRESHGOOD");
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(refreshGoodReceiver, filter_good);

        IntentFilter filter_box = new IntentFilter("com.lanvefen.ebox.REFRESHBOX");
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(refreshBoxReceiver, filter_box);

        IntentFilter filter_allgoods = new IntentFilter("com.lanvefen.ebox.REFRESHALLGOODS");
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(refreshAllGoodsReceiver, filter_allgoods);

        IntentFilter filter_delgood = new IntentFilter("com.lanvefen.ebox.DELETEGOOD");
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.deleteGoodReceiver, filter_delgood);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // These four unregister calls pair with the registrations in onCreateView, so the
        // receivers stop calling into this fragment after it is destroyed.
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(refreshGoodReceiver);
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(refreshBoxReceiver);
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(refreshAllGoodsReceiver);
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.deleteGoodReceiver);
        super.onDestroy();
    }

    /**
     * Handle permission requests
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions needs the raw result to decide between onPermissionsGranted and
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        // This also runs on the first resume, so the initial data comes from here and not from
        // onCreateView.
        refreshAll();
        super.onResume();
    }

    /**
     * Opens its own connection at Cnt.getDbPath and closes it, along with the cursor, at the end
     * of both branches.
     */
    public void loadBoxes() {

        this.boxData.clear();

        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(getActivity()), null);

        // The inner subquery keeps, for each relateduniqid, only the imgs row with the highest id.
        // The left join keeps boxes without an image, leaving boximg null. Because imgtype=2 sits
        // in the ON clause, a box whose latest image has another type gets null instead of being
        // dropped. The query returns the newest ten boxes by id.
        String strSql = "Select b.*, imgs.uniqid as boximg from boxes b "
                + " left join "
                + " (select * from imgs where id in (select max(id) from imgs group by relateduniqid)) imgs "
                + " on imgs.relateduniqid=b.uniqid and imgs.imgtype=2 "
                + " where b.deleted=0 " + "" + " order by b.id desc limit 10 ";

        Cursor all_boxes = db.rawQuery(strSql, null);

        int boxCount = all_boxes.getCount();

        if (boxCount > 0) {
            this.boxGrid.setVisibility(View.VISIBLE);
            this.noBoxAlert.setVisibility(View.GONE);

            // set grid width
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            ViewGroup.LayoutParams lp = this.boxGrid.getLayoutParams();
            // Each column is a quarter of the screen width minus 30 px, so more than four boxes
            // make the grid wider than the screen. Example: a 1080 px screen with 6 boxes gives
            // (1080-30)/4 = 262 by integer division, times 6, which is 1572 px.
            lp.width = ((dm.widthPixels - 30) / 4) * all_boxes.getCount();
            this.boxGrid.setLayoutParams(lp);
            // Setting one column per box keeps all the boxes in a single row.
            this.boxGrid.setNumColumns(all_boxes.getCount());

            // first display existed data
            while (all_boxes.moveToNext()) {
                String bdesc = all_boxes.getString(all_boxes.getColumnIndex("bdesc"));

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("boxid", all_boxes.getInt(all_boxes.getColumnIndex("id")));
                map.put("box_uniq_id", all_boxes.getString(all_boxes.getColumnIndex("uniqid")));
                map.put("boxname", all_boxes.getString(all_boxes.getColumnIndex("bname")));
                map.put("boxdesc", bdesc);
                map.put("boxsecurity", all_boxes.getInt(all_boxes.getColumnIndex("bsecurity")));

                String fileName = all_boxes.getString(all_boxes.getColumnIndex("boximg"));
                // A missing image stores an empty path. Otherwise the image uniqid plus ".bjpg"
                // becomes the file name under boximgpath.
                if (fileName == null)
                    map.put("boximgpath", "");
                else
                    map.put("boximgpath", fileName + ".bjpg");
                this.boxData.add(map);
            }

            // Only boxname and boxdesc are bound through the from/to arrays, to the name and
            // description text views of the item layout.
            this.boxAdapter = new BoxListAdapter(getActivity(), this.boxData, R.layout.home_box_list_item,
                    new String[]{"boxname", "boxdesc"}, new int[]{R.id.tvGoodName1, R.id.tvGoodDesc}, getActivity(),
                    null);

            AdvGridview gridview = (AdvGridview) this.rootView.findViewById(R.id.gridBoxList);
            gridview.setExpanded(true);
            gridview.setAdapter(this.boxAdapter);

            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final HashMap<String, Object> item = (HashMap<String, Object>) boxGrid.getItemAtPosition(position);
                    Integer security = (Integer) item.get("boxsecurity");
                    // A box with bsecurity 1 reaches openBox only from onVerified. If the dialog
                    // never verifies, nothing opens.
                    if (security.intValue() == 1) {
                        // show dialog to check password
                        PasswordCheckDialog dialog = new PasswordCheckDialog();
                        dialog.setListener(new PasswordCheckDialog.OnPasswordVerifiedListener() {
                            @Override
                            public void onVerified() {
                                openBox(item);
                            }
                        });
                        dialog.show(getActivity().getSupportFragmentManager(), null);
                    } else {
                        openBox(item);
                    }
                }
            });
        } else {
            // show alert text
            this.boxGrid.setVisibility(View.GONE);
            // The previous adapter stays attached to the grid, but the grid is hidden in favour of
            // the alert.
            this.noBoxAlert.setVisibility(View.VISIBLE);
        }

        all_boxes.close();
        db.close();
    }

    /**
     * Mirrors loadBoxes with its own connection. It returns the newest 20 live goods, each with
     * its latest image of type 1, and leaves out goods whose boxuniqid belongs to a box with
     * bsecurity 1.
     */
    public void loadGoods() {

        this.goodData.clear();

        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(getActivity()), null);

        String strSql = "Select g.*, imgs.uniqid as gimg from goods g "
                + "left join "
                + " (select * from imgs where id in (select max(id) from imgs group by relateduniqid)) imgs "
                + " on imgs.relateduniqid=g.uniqid and imgs.imgtype=1 "
                + " where g.deleted=0 " + " and g.boxuniqid not in(select uniqid from boxes where bsecurity=1) "
                + " order by g.id desc limit 20";

        Cursor all_goods_cursor = db.rawQuery(strSql, null);

        int goodCount = all_goods_cursor.getCount();

        // Unlike loadBoxes, the grid keeps its visibility and is rebound even when empty. Only the
        // alert toggles.
        if (goodCount > 0) {
            this.noGoodAlert.setVisibility(View.GONE);
        } else {
            // show alert text
            this.noGoodAlert.setVisibility(View.VISIBLE);
        }

        // first display existed data
        while (all_goods_cursor.moveToNext()) {
            String gdesc = all_goods_cursor.getString(all_goods_cursor.getColumnIndex("gdesc"));
            String brand = all_goods_cursor.getString(all_goods_cursor.getColumnIndex("gbrand"));
            String gname = all_goods_cursor.getString(all_goods_cursor.getColumnIndex("gname"));

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("goodid", all_goods_cursor.getInt(all_goods_cursor.getColumnIndex("id")));
            map.put("good_uniq_id", all_goods_cursor.getString(all_goods_cursor.getColumnIndex("uniqid")));
            map.put("goodname", gname);
            map.put("gooddesc", gdesc);
            map.put("brandname", brand);
            // good_full_name joins brand and name through CodeDateUtils.appendWithSpace, and it is
            // the title the grid binds below.
            map.put("good_full_name", CodeDateUtils.appendWithSpace(brand, gname));
            map.put("box_uniq_id", all_goods_cursor.getString(all_goods_cursor.getColumnIndex("boxuniqid")));

            String fileName = all_goods_cursor.getString(all_goods_cursor.getColumnIndex("gimg"));
            if (fileName == null)
                map.put("goodimg1", "");
            else
                map.put("goodimg1", fileName + ".bjpg");

            this.goodData.add(map);
        }

        // The adapter is rebuilt on every load, and good_full_name and gooddesc are bound to the
        // item's two text views.
        this.goodAdapter = new GoodListAdapter(getActivity(), this.goodData, R.layout.good_list_item,
                new String[]{"good_full_name", "gooddesc"}, new int[]{R.id.tvGoodName1, R.id.tvGoodDesc},
                getActivity(), getActivity().getLayoutInflater());

        AdvGridview goodGridView = (AdvGridview) this.rootView.findViewById(R.id.gridGoodList);
        goodGridView.setExpanded(true);
        goodGridView.setAdapter(this.goodAdapter);

        goodGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String good_uniq_id = ((HashMap) goodGrid.getItemAtPosition(position)).get("good_uniq_id").toString();

                // A row with an empty uniqid does not open the detail screen.
                if (!("".equals(good_uniq_id))) {
                    Intent intent = new Intent(getActivity(), GoodInfoActivity.class);
                    intent.putExtra("dbaction", Cnt.DBACTION_EDIT);
                    intent.putExtra("good_uniq_id", good_uniq_id);
                    // Started on the host activity, so the result goes to the activity's
                    // onActivityResult, not this fragment's. The slide transition replaces the
                    // default animation.
                    getActivity().startActivityForResult(intent, Cnt.ACTIVITYRESULT_CODE_EDITGOOD);

                    getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                }
            }
        });

        all_goods_cursor.close();
        db.close();
    }

    // permissions granted
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Rechecking the camera entry before calling startScan means that method now finds the
        // permission and opens the scanner.
        if (perms.indexOf(Manifest.permission.CAMERA) >= 0) {
            startScan();
        }
    }

    /**
     * An empty box uniqid opens the add-box flow in new mode. Any other value opens the goods list
     * for that box with its uniqid and name. Both paths start on the host activity with
     * ACTIVITYRESULT_CODE_EDITBOX and use the zoom transition.
     */
    private void openBox(HashMap<String, Object> item) {
        String box_uniq_id = item.get("box_uniq_id").toString();
        if ("".equals(box_uniq_id)) {
            // Start Add New Box Activity
            Intent intent = new Intent(getActivity(), AddBoxActivity.class);
            intent.putExtra("dbaction", Cnt.DBACTION_NEW);
            getActivity().startActivityForResult(intent, Cnt.ACTIVITYRESULT_CODE_EDITBOX);
            getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

        } else {
            // Start Goods List Activity
            Intent intent = new Intent(getActivity(), GoodListActivity.class);
            intent.putExtra("dbaction", Cnt.DBACTION_EDIT);
            intent.putExtra("box_uniq_id", box_uniq_id);
            intent.putExtra("boxname", item.get("boxname").toString());
            getActivity().startActivityForResult(intent, Cnt.ACTIVITYRESULT_CODE_EDITBOX);
            getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }

    }

    // permissions denied
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (perms.indexOf(Manifest.permission.CAMERA) >= 0) {
            // When the user has chosen not to be asked again, only the system settings can grant
            // the camera, so a settings dialog with the rationale appears. Otherwise a toast
            // reports the denial.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setRationale("因为在扫盒子或者添加宝贝照片时需要使用相机进行拍照，请在应用的权限管理中允许应用的相机使用权限。")
                        .setTitle(R.string.permission_camera_title)
                        .build()
                        .show();
            } else {
                // inform user that camera permission is denied
                Toast.makeText(getActivity(), R.string.permission_camera_denied, Toast.LENGTH_LONG).show();
            }
        }
    }
}
