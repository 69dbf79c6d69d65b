/*
 * Soft-deletes the box chosen by the caller by setting deleted=1 and commited=0 on its rows
 * instead of removing them. When confirm is pressed, one check box chooses between deleting the
 * whole subtree and deleting only this box while lifting its children to the top level. The other
 * chooses between deleting the goods inside and only detaching them. Afterwards it sends local
 * refresh broadcasts, notifies the listener, may start an upload, and dismisses. setBoxId must be
 * called before confirm, since every update is keyed on boxId.
 */
package com.lanvefen.ebox.dialogs;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.lanvefen.ebox.EboxApplication;
import com.lanvefen.ebox.R;
import com.lanvefen.ebox.services.BackupService;
import com.lanvefen.ebox.util.AppConfig;

import java.util.ArrayList;

public class BoxDeleteDialog extends DialogFragment {
    private Button confirmButton, cancelButton;
    private CheckBox deleteChildrenBox, deleteGoodsBox;
    private View rootView = null;
    /**
     * Scratch list filled on confirm: the target box first, then its live descendants in
     * depth-first pre-order as added by collectChildBoxes.
     */
    ArrayList<String> descendantIds = new ArrayList<>();
    private String boxId;
    private DeleteListener callback;

    /**
     * Runs every update on the UI thread against the shared database from EboxApplication. Each
     * statement sets commited=0, so the change counts as not yet uploaded.
     */
    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SQLiteDatabase db = EboxApplication.getInstance().getDatabase();
            if (deleteChildrenBox.isChecked()) {  // Delete children
                // Cleared first so a second press does not repeat ids left over from an earlier
                // run.
                descendantIds.clear();
                descendantIds.add(boxId);
                collectChildBoxes(boxId, db);
                // Walks the list backwards, so descendants are marked before the boxes above them.
                // For A with children B and C, and D under B, the list is A, B, D, C and the order
                // is C, D, B, A.
                for (int i = descendantIds.size() - 1; i >= 0; i--) {
                    db.execSQL("update boxes set deleted=1,commited=0 where uniqid=?", new String[]{descendantIds.get(i)});
                    if (deleteGoodsBox.isChecked()) {
                        db.execSQL("update goods set deleted=1,commited=0 where boxuniqid=?", new String[]{descendantIds.get(i)});
                    } else {
                        // When goods are kept, they are detached from the box by an empty box id
                        // rather than deleted.
                        db.execSQL("update goods set boxuniqid='',commited=0 where boxuniqid=?", new String[]{descendantIds.get(i)});
                    }
                }
            } else { // Only delete myself
                db.execSQL("update boxes set deleted=1,commited=0 where uniqid=?", new String[]{boxId});
                // Direct children of the removed box become top-level boxes with an empty parent
                // id. Deeper levels keep their existing parents.
                db.execSQL("update boxes set parentuniqid='',commited=0 where parentuniqid=?", new String[]{boxId});
                if (deleteGoodsBox.isChecked()) {
                    db.execSQL("update goods set deleted=1,commited=0 where boxuniqid=?", new String[]{boxId});
                } else {
                    db.execSQL("update goods set boxuniqid='',commited=0 where boxuniqid=?", new String[]{boxId});
                }
            }
            // The goods list needs a full refresh only when goods rows were marked deleted. The
            // box refresh below is sent in every case.
            if (deleteGoodsBox.isChecked()) {
                Intent intent = new Intent("com.lanvefen.ebox.REFRESHALLGOODS");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
            Intent intent = new Intent("com.lanvefen.ebox.REFRESHBOX");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            Toast.makeText(getActivity(), "删除盒子完成！", Toast.LENGTH_LONG).show();
            if (null != callback) {
                callback.onBoxDeleted();
            }
            // An upload is started only when automatic sync is enabled in AppConfig.
            if (AppConfig.getInstance(getActivity()).isSyncAutomatically()) {
                BackupService.startUpload(getActivity(), false);
            }

            dismiss();
        }
    };

    /**
     * Must run after bindViews, because the listeners attach to the buttons that bindViews looks
     * up.
     */
    public void bindListeners() {
        confirmButton.setOnClickListener(confirmClickListener);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void bindViews() {
        confirmButton = (Button) rootView.findViewById(R.id.btnOk);
        cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
        deleteChildrenBox = (CheckBox) rootView.findViewById(R.id.chkDeleteChildren);
        deleteGoodsBox = (CheckBox) rootView.findViewById(R.id.chkDeleteGoods);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets rootView, which bindViews and bindListeners both read, so it has to come before
        // them.
        rootView = inflater.inflate(R.layout.dialog_delete_box, container);
        getDialog().setTitle("删除盒子");
        bindViews();
        bindListeners();
        return rootView;
    }

    public DeleteListener getCallback() {
        return callback;
    }

    public String getBoxId() {
        return boxId;
    }

    /**
     * Appends each child of myId that is not already deleted, then recurses into that child before
     * moving to the next sibling, which gives depth-first pre-order. One cursor stays open per
     * level of recursion until its children are walked. A box with no live children adds nothing.
     */
    public void collectChildBoxes(String myId, SQLiteDatabase db) {
        Cursor pCur = db.rawQuery("select * from boxes where parentuniqid=? and deleted=0 ", new String[]{myId});
        // recurse into child boxes
        while (pCur.moveToNext()) {
            descendantIds.add(pCur.getString(pCur.getColumnIndex("uniqid")));
            collectChildBoxes(pCur.getString(pCur.getColumnIndex("uniqid")), db);
        }
        pCur.close();
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public void setCallback(DeleteListener callback) {
        this.callback = callback;
    }

    /**
     * Told once after a confirmed deletion, just before the dialog dismisses itself.
     */
    public interface DeleteListener {
        void onBoxDeleted();
    }

}
