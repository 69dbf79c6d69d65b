/*
 * Menu-item listener that, when tapped, opens a BoxDeleteDialog for one box and gives it a
 * DeleteDoneListener, which uses the stored activity to reload the child boxes once the delete
 * finishes.
 */
package com.lanvefen.ebox.good;

import android.view.MenuItem;

import com.lanvefen.ebox.dialogs.BoxDeleteDialog;

/**
 * 在子盒子长按菜单中注册的监听器，用于删除盒子。
 */
class DeleteClickListener implements MenuItem.OnMenuItemClickListener
{
	/**
	 * Used to show the confirmation dialog; on success, DeleteDoneListener reloads the child boxes.
	 */
	private final String boxUniqId;
	final int position;
	final GoodListActivity activity;
	
	DeleteClickListener(GoodListActivity activity,String boxUniqId,int position)
	{
		this.activity = activity;
		this.boxUniqId = boxUniqId;
		this.position = position;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) 
	{
		BoxDeleteDialog dialog = new BoxDeleteDialog ();
		dialog.setBoxId(boxUniqId);
		dialog.setCallback(new DeleteDoneListener(this));
		dialog.show(activity.getSupportFragmentManager(), null);
		// Returning false does not consume the click, so the menu system keeps handling it.
		return false;
	}
}
