package com.lanvefen.ebox.activities;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.util.AppConfig;

/**
 * Image options: whether saved photos are compressed and whether the original is kept (1 on, 0 off).
 */
public class ActivitySettingsImgOpts extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_img_opts);
        final AppConfig config = AppConfig.getInstance(this);

        CheckBox compressImg = (CheckBox) findViewById(R.id.cbCompressImg);
        compressImg.setChecked(config.getOptCompressImg() == 1);
        compressImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setOptCompressImg(isChecked ? 1 : 0);
            }
        });

        CheckBox copyImg = (CheckBox) findViewById(R.id.cbCopyImg);
        copyImg.setChecked(config.getOptCopyImg() == 1);
        copyImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setOptCopyImg(isChecked ? 1 : 0);
            }
        });
    }
}
