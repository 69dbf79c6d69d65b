/*
 * Runs the home screen, which hosts three tab fragments (home, goods list, box list) in one
 * container and switches between them by hiding the shown one and showing or adding the chosen
 * one, tracked by currentFragment and currentTab. onCreate prepares storage folders and counts
 * runs in AppConfig. It asks for permissions on the first run and migrates the database on a
 * version's first run. It then rebinds any fragments restored under their tags and opens the home
 * tab. Back presses go first to the box or goods list fragment. Results from other activities
 * reload the home fragment's data, and a scanned code is looked up in the boxes table to open that
 * box's goods.
 */
package com.lanvefen.ebox;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.lanvefen.ebox.activities.AboutActivity;
import com.lanvefen.ebox.activities.FeedbackActivity;
import com.lanvefen.ebox.activities.HomeBottomButtonsActivity;
import com.lanvefen.ebox.activities.SearchActivity;
import com.lanvefen.ebox.activities.SettingsActivity;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.box.BoxListFragment;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.fragments.HomeFragment;
import com.lanvefen.ebox.dialogs.UserAgreementDialog;
import com.lanvefen.ebox.good.GoodListActivity;
import com.lanvefen.ebox.good.GoodListFragment;
import com.lanvefen.ebox.util.AppConfig;
import com.lanvefen.ebox.util.CodeDateUtils;
import com.lanvefen.ebox.util.DbMigrator;

import app.core.PermissionChecker;

import java.io.File;

public class EboxHomeActivity extends BaseActivity {
    static final String TAG = "EBoxHomeActivity";
    Menu menu = null;

    private EditText searchBox = null;
    private ImageButton searchButton = null;
    private ImageButton searchClearButton = null;
    private ImageButton homeButton = null;
    private ImageButton boxListButton = null;
    private ImageButton goodListButton = null;
    private ImageButton settingsButton = null;
    private ImageView addButton = null;
    /**
     * Fragments are created lazily on the first switch to their tab and reused afterwards, so each
     * tab keeps its state while hidden.
     */
    private BoxListFragment boxListFragment = null;
    private GoodListFragment goodListFragment = null;
    private HomeFragment homeFragment = null;
    /**
     * Whichever fragment is currently shown; the next tab switch hides it, and onBackPressed
     * compares against it by identity.
     */
    private Fragment currentFragment = null;
    /**
     * Each tag is used both when adding a fragment and when finding it again, in onCreate after
     * recreation and in onActivityResult. Renaming a tag means fragments restored under the old
     * tag are no longer found.
     */
    static String boxListTag = "BOXLISTTAG";
    static String goodListTag = "GOODLISTTAG";
    static String homeTag = "HOMETAG";
    /**
     * 0 is home, 1 is goods, 2 is boxes. The starting -1 matches no tab, so the first
     * onbtnHomeClick from onCreate always performs its transaction.
     */
    int currentTab = -1;


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent intent) {
        // Any successful result reloads the home fragment's boxes and goods, whatever the request
        // was, and so does a code scan's cancelled one. The fragment is looked up by tag and
        // skipped if it is not attached.
        if (resultCode == RESULT_OK || requestCode == Cnt.REQCODE_QRCODE_SCANNER) {
            HomeFragment homeFragment
                    = (HomeFragment) this.getSupportFragmentManager().findFragmentByTag(homeTag);
            if (null != homeFragment) {
                homeFragment.loadBoxes();
                homeFragment.loadGoods();
            }
            switch (requestCode) {
                // After a box edit the box list is reloaded as well, with an empty string
                // argument, but only if that fragment has already been added.
                case Cnt.ACTIVITYRESULT_CODE_EDITBOX:
                    BoxListFragment boxListFragment = (BoxListFragment) this.getSupportFragmentManager().findFragmentByTag(boxListTag);
                    if (null != boxListFragment) {
                        boxListFragment.loadBoxes("");
                    }
                    break;
                // Request 1200 is handled as a code scan. A null parse result is ignored, and a
                // null getContents() is reported as a cancelled scan.
                case Cnt.REQCODE_QRCODE_SCANNER:

                    IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                    if (null != scanResult) {
                        if (scanResult.getContents() == null) {
                            Toast.makeText(this, R.string.hint_scan_code_canceled, Toast.LENGTH_LONG).show();
                        } else {
                            // CodeDateUtils.extractCode pulls the code out of the raw scan text;
                            // an empty result is rejected as an invalid code before any database
                            // work.
                            String code = CodeDateUtils.extractCode(scanResult.getContents());
                            if ("".equals(code)) {
                                Toast.makeText(this, R.string.err_invalid_qrcode, Toast.LENGTH_LONG).show();
                            } else {
                                // Opens a separate connection to the database file at
                                // Cnt.getDbPath rather than using the application's database
                                // object, and closes it right after this lookup.
                                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(this), null);
                                // The scanned code is bound as a query argument. Rows marked
                                // deleted are excluded, and only the first matching box is used.
                                Cursor cursor = db.rawQuery("select id, uniqid,bname from boxes where qrcode=? and deleted=0", new String[]{code});
                                if (cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    String box_uniq_id = cursor.getString(cursor.getColumnIndex("uniqid"));
                                    String boxname = cursor.getString(cursor.getColumnIndex("bname"));
                                    Toast.makeText(this, "扫描成功，即将打开盒子 " + boxname + " !", Toast.LENGTH_LONG).show();

                                    // The goods list is opened in edit mode for the matched box,
                                    // identified by its uniqid and carrying its name for display.
                                    Intent newintent = new Intent(EboxHomeActivity.this, GoodListActivity.class);
                                    newintent.putExtra("dbaction", Cnt.DBACTION_EDIT);
                                    newintent.putExtra("box_uniq_id", box_uniq_id);
                                    newintent.putExtra("boxname", boxname);
                                    startActivity(newintent);
                                    overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                                } else {
                                    Toast.makeText(this, "扫描成功，编码为：" + code + "，但没找到关联的盒子!", Toast.LENGTH_LONG).show();

                                }
                                cursor.close();
                                db.close();
                            }
                        }
                    }
                    break;
            }
        }
        // The superclass gets every result, including ones not matched above, so fragments and
        // other handlers further down still receive them.
        super.onActivityResult(requestCode, resultCode,
                intent);
    }

    /**
     * Opens the add menu activity with both transition animations set to 0, so it appears without
     * any animation.
     */
    public void onAddButtonClick(View v) {
        Intent it = new Intent(EboxHomeActivity.this, HomeBottomButtonsActivity.class);
        startActivity(it);
        overridePendingTransition(0, 0);
    }

    /**
     * The shown list fragment gets the back press first: a true return means it handled the press
     * itself, for example by moving up to a parent. On the home tab, or when the fragment returns
     * false, the default handling runs.
     */
    @Override
    public void onBackPressed() {
        boolean keepGoing = false;
        if (currentFragment == boxListFragment) {
            keepGoing = boxListFragment.goBackToParent();
        }
        if (currentFragment == goodListFragment) {
            keepGoing = goodListFragment.handleBackPressed();
        }
        if (!keepGoing) {
            super.onBackPressed();
        }
    }

    /**
     * Both shortcut buttons reuse the tab handlers, so they also update the tab icons and
     * currentTab.
     */
    public void onBtnAllBoxesClick(View v) {
        this.onbtnBoxListClick(v);
    }

    public void onBtnAllGoodsClick(View v) {
        this.onbtnGoodListClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay
        // between super.onCreate and the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_ebox_home_v3);
        getSupportActionBar().hide();

        // Keeps the keyboard from opening for the search box when the screen appears.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        this.createStorageDirs();

        //读取配置信息
        AppConfig appcfg = AppConfig.getInstance(this);
        this.getSharedPreferences(Cnt.CFG_FILE, Context.MODE_PRIVATE);
        // Both counters are incremented before they are read, so the very first launch reads 1 and
        // the checks below fire exactly once.
        appcfg.incrementAppRunCount();
        appcfg.incrementVersionRunCount();
        if (appcfg.getAppRunCount() == 1) {
            // The permission check runs only on the app's first run overall.
            PermissionChecker.check(this, getString(R.string.app_name));
        }

        // initViews must run before setupSettingsTouchFeedback and the tab handlers, because those
        // use the button fields it assigns; before it they are null.
        this.initViews();
        this.setupSettingsTouchFeedback();
        // Migration runs only on the first launch of each installed version, using the
        // application's shared database.
        if (appcfg.getVersionRunCount() == 1) {
            DbMigrator.migrate(this, EboxApplication.getInstance().getDatabase());
        }
        // After a recreation the fragment manager has brought back the tabs under their tags, with
        // the one that was on screen shown; the home tab below hides that one.
        this.homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(homeTag);
        this.goodListFragment = (GoodListFragment) getSupportFragmentManager().findFragmentByTag(goodListTag);
        this.boxListFragment = (BoxListFragment) getSupportFragmentManager().findFragmentByTag(boxListTag);
        // If both list fragments were somehow visible, the box list wins because it is assigned
        // last.
        if (null != goodListFragment && !goodListFragment.isHidden()) currentFragment = goodListFragment;
        if (null != boxListFragment && !boxListFragment.isHidden()) currentFragment = boxListFragment;
        // Passing null is fine because the handler ignores its view argument.
        this.onbtnHomeClick(null);

        // The agreement dialog appears only for the "tencent" channel while the user has not yet
        // agreed; declining closes this activity.
        if (!AppConfig.getInstance(this).isAgreedUserAgreement() && "tencent".equals(EboxApplication.channel)) {
            UserAgreementDialog dialog = new UserAgreementDialog();
            dialog.setListener(new UserAgreementDialog.OnDisagreeListener() {
                @Override
                public void onDisagree() {
                    EboxHomeActivity.this.finish();
                }
            });
            dialog.show(getSupportFragmentManager(), "");
        }
        // The storage permission is requested whenever it is denied, on every launch. The outcome
        // arrives in onRequestPermissionsResult under the same request code.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, Cnt.REQCODE_WRITEEXSTORAGE_PERMISSION);

        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Only the add button gets a context menu, and it uses the same menu resource as the
        // options menu.
        if (v.getId() == this.addButton.getId()) {
            getMenuInflater().inflate(R.menu.ebox_main, menu);
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ebox_main, menu);
        // Keeps a reference to the inflated options menu.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Feedback and about each open their own screen, and the superclass result is returned in
        // every case, including unmatched items.
        int id = item.getItemId();
        if (id == R.id.menufeedback) {
            Intent intent = new Intent(this, FeedbackActivity.class);
            startActivity(intent);
        } else if (id == R.id.menuabout) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Cnt.REQCODE_WRITEEXSTORAGE_PERMISSION) {
            // An empty results array, which happens when the request is interrupted, is treated
            // the same as a denial.
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Permission request was denied.
                Toast.makeText(this, R.string.toast_failedtoget_extstorage_permission,
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
    }

    /**
     * Does nothing if the box tab is already shown. Otherwise, in a single transaction, it hides
     * the current fragment and shows the box list if it is already added, or adds it under its
     * tag. It then resets all tab icons and marks the box icon pressed.
     */
    public void onbtnBoxListClick(View v) {
        if (currentTab != 2) {
            FragmentTransaction transaction = this
                    .getSupportFragmentManager().beginTransaction();
            if (null != this.currentFragment) {
                transaction.hide(this.currentFragment);
            }
            // A fragment restored by onCreate is already added, so it is shown instead of being
            // added a second time.
            if (null == boxListFragment) {
                boxListFragment = new BoxListFragment();
            }
            if (boxListFragment.isAdded()) {
                transaction.show(boxListFragment);
            } else {
                transaction.add(R.id.fragment_container, boxListFragment, boxListTag);
            }
            currentFragment = boxListFragment;
            transaction.commit();
            this.resetTabIcons();
            this.boxListButton.setImageResource(R.drawable.servers_press);
            currentTab = 2;
        }
    }

    /**
     * Mirrors onbtnBoxListClick for the goods tab, with its own tag, pressed icon and tab number
     * 1.
     */
    public void onbtnGoodListClick(View v) {
        if (currentTab != 1) {
            FragmentTransaction transaction = this
                    .getSupportFragmentManager().beginTransaction();
            if (null != this.currentFragment) {
                transaction.hide(this.currentFragment);
            }
            if (null == goodListFragment) {
                goodListFragment = new GoodListFragment();
            }
            if (goodListFragment.isAdded()) {
                transaction.show(goodListFragment);
            } else {
                transaction.add(R.id.fragment_container, goodListFragment, goodListTag);
            }
            currentFragment = goodListFragment;
            transaction.commit();
            this.resetTabIcons();
            this.goodListButton.setImageResource(R.drawable.list_press);
            currentTab = 1;
        }
    }

    /**
     * Mirrors the other tab handlers for the home tab, number 0. It is also the tab onCreate
     * opens.
     */
    public void onbtnHomeClick(View v) {
        if (currentTab != 0) {
            FragmentTransaction transaction = this
                    .getSupportFragmentManager().beginTransaction();
            if (null != this.currentFragment) {
                transaction.hide(this.currentFragment);
            }
            if (null == homeFragment) {
                homeFragment = new HomeFragment();
            }
            if (homeFragment.isAdded()) {
                transaction.show(homeFragment);
            } else {
                transaction.add(R.id.fragment_container, homeFragment, homeTag);
            }
            currentFragment = homeFragment;
            transaction.commit();
            this.resetTabIcons();
            this.homeButton.setImageResource(R.drawable.home_press);
            currentTab = 0;
        }
    }

    public void onbtnSettingsClick(View v) {

        Intent it = new Intent(EboxHomeActivity.this, SettingsActivity.class);
        startActivity(it);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }

    /**
     * Restores every tab icon to its unpressed image, including settings, so that only the
     * caller's tab is then shown as pressed.
     */
    public void resetTabIcons() {
        this.homeButton.setImageResource(R.drawable.home);
        this.goodListButton.setImageResource(R.drawable.list);
        this.boxListButton.setImageResource(R.drawable.servers);
        this.settingsButton.setImageResource(R.drawable.settings);
    }

    /**
     * Creates the app's folders if they are missing, and ignores the results of mkdirs. With
     * external storage mounted, the base is the storage root plus jeoebox/; otherwise it is the
     * pictures directory plus jeoebox/images/.
     */
    public void createStorageDirs() {
        String ebox_base_dir = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ebox_base_dir = Environment.getExternalStorageDirectory() + "/jeoebox/";
        } else {
            ebox_base_dir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + "/jeoebox/images/";
        }
        File file = new File(ebox_base_dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String image_base_dir = Cnt.getImagePath();
        File base_dir = new File(image_base_dir);
        if (!base_dir.exists()) {
            base_dir.mkdirs();
        }
        // The goods/ and boxes/ subfolders are appended to Cnt.getImagePath() by plain string
        // concatenation, without inserting a separator.
        File goodfile = new File(image_base_dir + "goods/");
        if (!goodfile.exists()) {
            goodfile.mkdirs();
        }
        File boxfile = new File(image_base_dir + "boxes/");
        if (!boxfile.exists()) {
            boxfile.mkdirs();
        }
    }

    /**
     * Swaps the settings icon to its pressed image on touch down and back on touch up. Returning
     * false lets the button still receive the click.
     */
    public void setupSettingsTouchFeedback() {
        this.settingsButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    settingsButton.setImageResource(R.drawable.settings_press);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    settingsButton.setImageResource(R.drawable.settings);
                }
                return false;
            }
        });
    }

    public void initViews() {

        this.searchBox = (EditText) this.findViewById(R.id.edtSearchBox);

        this.searchButton = (ImageButton) this.findViewById(R.id.imgbtnSearch);
        this.searchButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Blank or whitespace-only input shows a hint instead of searching. Otherwise the
                // untrimmed text is sent, so "  tea " is passed as "  tea ".
                if ("".equals(searchBox.getText().toString().trim())) {
                    Toast.makeText(EboxHomeActivity.this, "请输入搜索内容！",
                            Toast.LENGTH_SHORT).show();
                } else {

                    Intent it = new Intent(EboxHomeActivity.this,
                            SearchActivity.class);
                    it.putExtra("search_keyword", searchBox.getText()
                            .toString());
                    startActivity(it);
                }
            }
        });
        this.searchClearButton = (ImageButton) this
                .findViewById(R.id.imgbtnSearchClear);
        this.searchClearButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                searchBox.setText("");
                searchClearButton.setVisibility(View.GONE);
            }
        });
        // The clear button starts hidden. Touching the box shows it only while the box holds text,
        // and clearing the box hides it again.
        this.searchClearButton.setVisibility(View.GONE);
        this.searchBox.setOnTouchListener(new View.OnTouchListener() {

            // Returning false leaves the touch to the EditText, so focus and cursor placement
            // still work.
            public boolean onTouch(View view, MotionEvent event) {
                if ("".equals(searchBox.getText().toString())) {
                    searchClearButton.setVisibility(View.GONE);
                } else {
                    searchClearButton.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        this.searchBox.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // If the event is a key-down event on the "enter" button
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    searchButton.performClick();
                    return true;
                }
                return false;
            }
        });

        // The tab and add buttons are only looked up here; the tab handlers and resetTabIcons
        // depend on these fields being set.
        this.homeButton = (ImageButton) this.findViewById(R.id.imgbtnHome);
        this.boxListButton = (ImageButton) this
                .findViewById(R.id.imgbtnBoxList);
        this.goodListButton = (ImageButton) this
                .findViewById(R.id.imgbtnGoodList);
        this.settingsButton = (ImageButton) this
                .findViewById(R.id.imgbtnSettings);
        this.addButton = (ImageView) this.findViewById(R.id.imgbtnAdd);
    }
}
