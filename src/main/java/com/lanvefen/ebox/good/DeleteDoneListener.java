package com.lanvefen.ebox.good;

import com.lanvefen.ebox.dialogs.BoxDeleteDialog;

/**
 * 在子盒子长按菜单的删除盒子菜单中注册的监听器，删除盒子后从列表中移除并刷新列表。
 */
class DeleteDoneListener implements BoxDeleteDialog.DeleteListener
{
	/**
	 * Source of the activity and the list index to remove.
	 */
	final DeleteClickListener clickListener; // 触发删除的监听器，提供activity和盒子在列表中的位置。
	DeleteDoneListener(DeleteClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public void onBoxDeleted() {
		// Reloads the child boxes, their count in the title and the empty state.
		clickListener.activity.loadChildBoxes();
	}
	
};
