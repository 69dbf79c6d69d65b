/*
 * Shows a confirmation dialog with a good name, a box name and a class name, all set by the caller
 * through the setters before the dialog is shown. Save calls the registered listener and then
 * dismisses the dialog, while Cancel only dismisses it. onCreateView inflates the layout,
 * bindViews fills the texts and finds the buttons, and bindButtons then wires the clicks, so that
 * order must hold. The brand name and uniq id are only stored for the caller to read back through
 * the getters and are never displayed.
 */
package com.lanvefen.ebox.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanvefen.ebox.R;

public class VoiceQuickAddConfirmDialog extends DialogFragment {

    /**
     * The callback run by Save. When it is null, Save just closes the dialog.
     */
    private OnConfirmListener confirmListener;

    private View rootView;
    private TextView goodNameView,boxNameView,classNameView;
    private Button saveButton,cancelButton;

    /**
     * These are plain values copied in by the setters. They must be set before the view is
     * created, because bindViews reads them only once.
     */
    private String goodName,brandName,boxName,className,uniqId;

    /**
     * Needs bindViews to have run first, since the two button fields stay null until it finds
     * them.
     */
    private   void bindButtons(){
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getDialog().dismiss();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dismiss. Whatever it does happens while the dialog
                // is still attached.
                if (confirmListener!=null){
                    confirmListener.onConfirm();
                }
                getDialog().dismiss();
            }
        });

    }

    /**
     * Reads rootView, so it can only run after inflation. A null or empty box or class name shows
     * a fixed placeholder instead, while goodName is shown exactly as set.
     */
    private void bindViews(){
        goodNameView = rootView.findViewById(R.id.tvGoodName);
        goodNameView.setText(goodName);


        boxNameView = rootView.findViewById(R.id.tvBoxName);
        boxNameView.setText(boxName!=null&&!"".equals(boxName)?boxName:"未选择");

        classNameView = rootView.findViewById(R.id.tvClassName);
        classNameView.setText(className!=null&&!"".equals(className)?className:"未选择");

        saveButton = rootView.findViewById(R.id.btnSave);
        cancelButton = rootView.findViewById(R.id.btnCancel);



    }

    public String getClassName() {
        return className;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getGoodName() {
        return goodName;
    }

    public OnConfirmListener getConfirmListener() {
        return confirmListener;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the dialog has lost its names and its listener, which the
        // caller sets before showing it: it closes, and the caller's save button shows a new one.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_voice_quick_add_confim,container);
        getDialog().setTitle("添加物品确认");
        bindViews();
        bindButtons();
        return rootView;
    }


    public String getBoxName() {
        return boxName;
    }

    public String getUniqId() {
        return uniqId;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * The callback takes no arguments. The caller keeps or reads back whatever data it needs
     * through the getters.
     */
    public interface OnConfirmListener{
        void onConfirm();
    }


}
