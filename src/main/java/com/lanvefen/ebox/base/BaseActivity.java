package com.lanvefen.ebox.base;

import android.support.v7.app.AppCompatActivity;

/**
 * The activity that the app's screens extend.
 */
public class BaseActivity extends AppCompatActivity {
}
