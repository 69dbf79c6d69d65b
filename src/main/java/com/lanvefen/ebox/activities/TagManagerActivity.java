package com.lanvefen.ebox.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.fragments.TagListFragment;

/**
 * Hosts TagListFragment in mode 0. The delete menu item switches that fragment into delete mode.
 */
public class TagManagerActivity extends BaseActivity {

    private LinearLayout containerLayout = null;

    TagListFragment tagFragment;

    private void initViews() {
        containerLayout = (LinearLayout) findViewById(R.id.layoutContainer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_manager);
        initViews();

        // This screen uses mode 0, whereas SelectTagsActivity uses mode 1. The field keeps the
        // fragment for the menu callback.
        // After a recreation the restored fragment is the one shown, so no second one is added.
        tagFragment = (TagListFragment) getSupportFragmentManager().findFragmentById(R.id.layoutContainer);
        if (tagFragment == null) {
            tagFragment = TagListFragment.newInstance(Cnt.ActivityAction.MANAGER,"");
            getSupportFragmentManager().beginTransaction().add(R.id.layoutContainer,tagFragment).commit();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tag_manager, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuitem_delete){
            // Control still falls through to super, so the result comes from the base class even
            // for the delete item.
            tagFragment.showDeleteMode();
        }

        return super.onOptionsItemSelected(item);
    }
}
