/*
 * Hosts a tag list fragment in selector mode and passes it the tag names from the intent's
 * "tag_array" extra as the selected set.
 */
package com.lanvefen.ebox.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.fragments.TagListFragment;

public class SelectTagsActivity extends BaseActivity {

    private LinearLayout containerLayout = null;

    /**
     * Starts as an empty array so the fragment receives an empty set when nothing was passed in.
     */
    private String[] selectedTags = new String[0];

    private void initViews() {
        containerLayout = (LinearLayout) findViewById(R.id.layoutContainer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tags);
        initViews();
        if (getIntent() != null && getIntent().hasExtra("tag_array")){
            selectedTags = getIntent().getStringArrayExtra("tag_array");
        }
        // Selector mode with an empty string as the second factory argument.
        TagListFragment fragment = TagListFragment.newInstance(Cnt.ActivityAction.SELECTOR,"");
        // selectedTags stays empty when the intent carries no "tag_array".
        fragment.setSelectedTagNames(selectedTags);
        // commit is asynchronous, so the fragment is attached after onCreate returns.
        getSupportFragmentManager().beginTransaction().add(R.id.layoutContainer, fragment).commit();
    }

}
