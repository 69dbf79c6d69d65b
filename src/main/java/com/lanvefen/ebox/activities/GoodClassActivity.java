/*
 * Shows the class list fragment in its pick mode as the activity's content. The fragment is added
 * to the layout container during onCreate.
 */
package com.lanvefen.ebox.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.fragments.ClassListFragment;

public class GoodClassActivity extends BaseActivity {

    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_class);
        ClassListFragment fragment = ClassListFragment.newInstance(ClassListFragment.ACTION_PICK);
        // setContentView must run first, so that the container from activity_good_class exists
        // when the fragment is added.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.layoutContainer, fragment);
        transaction.commit();
    }
}
