/*
 * Hosts a ClassListFragment created in Cnt.ActivityAction.MANAGER mode inside the layoutContainer
 * view, adding it in a fragment transaction each time onCreate runs.
 */
package com.lanvefen.ebox.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.fragments.ClassListFragment;

public class ClassManagerActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_manager);
		ClassListFragment classListFragment = ClassListFragment.newInstance(Cnt.ActivityAction.MANAGER);
		FragmentTransaction fragTransaction = this.getSupportFragmentManager().beginTransaction();
		fragTransaction.add(R.id.layoutContainer, classListFragment);
		fragTransaction.commit();
	}
}
