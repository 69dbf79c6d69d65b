/*
 * Shows the home screen's add options: four add entries that slide in from below, a cancel entry
 * and a voice quick-add button. onCreate binds the views with the four add entries hidden, wires
 * cancel and voice, then starts the entry animations after a short delay. Each add handler opens
 * the matching editor with a "dbaction" of Cnt.DBACTION_NEW and closes this screen. The voice path
 * checks camera, phone-state and audio permissions, may ask for them and resume through
 * onRequestPermissionsResult, and may show an instruction dialog before opening
 * VoiceQuickAddActivity.
 */
package com.lanvefen.ebox.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.box.AddBoxActivity;
import com.lanvefen.ebox.good.GoodAddActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.util.AppConfig;

/**
 * 从下堆出来的主页按钮组，比如添加物品，添加箱子等
 */
public class HomeBottomButtonsActivity extends BaseActivity {
    /**
     * The four add entries start GONE in bindViews and become visible only when
     * startEntryAnimations runs.
     */
    private TextView addGoodText = null;
    private TextView addGoodMultiText = null;
    private TextView addBoxText = null;
    private TextView addBoxMultiText = null;
    private TextView cancelText = null;

    private Button voiceQuickAddButton;

    /**
     * Passing 0, 0 after finish removes the default exit transition, so the screen vanishes at
     * once. The add handlers call overridePendingTransition again after finish, and that later
     * call replaces this one with their zoom-in.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Box entries and good entries get separate sets that differ only in horizontal start. Box
     * entries begin 100 px right of and 200 px below their place, and good entries 100 px left and
     * 200 px below. Each slides to its laid-out spot while fading from transparent up to half
     * opacity. One set object is shared by the two views of each pair, so both move in step.
     */
    private void startEntryAnimations() {
        //set the animation start point at the bottom, so that it looks rising from the bottom
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE,
                100.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, 200.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        RotateAnimation ranim = new RotateAnimation(270, 0);
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 0.5f);

        //create animation set, it includes the animation plus alpha animation,
        //animation set is used to make them run at the same time.
        AnimationSet set = new AnimationSet(true);
        // The duration set on the set applies to every animation added to it, so the slide and the
        // fade both take 200 ms.
        set.setDuration(200);
        set.addAnimation(anim);//use the first animation
        set.addAnimation(alphaAnim);//add alpha animation to it
        addBoxText.setAnimation(set);//set animation to text view
        addBoxText.startAnimation(set);//start animation
        addBoxText.setVisibility(View.VISIBLE);//make the text view visible

        addBoxMultiText.setAnimation(set);//set animation to text view
        addBoxMultiText.startAnimation(set);//start animation
        addBoxMultiText.setVisibility(View.VISIBLE);//make the text view visible

        anim = new TranslateAnimation(Animation.ABSOLUTE,
                -100.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, 200.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        ranim = new RotateAnimation(90, 0);
        alphaAnim = new AlphaAnimation(0.0f, 0.5f);

        //create animation set, it includes the animation plus alpha animation,
        //animation set is used to make them run at the same time.
        set = new AnimationSet(true);
        set.setDuration(200);
        set.addAnimation(anim);//use the first animation
        set.addAnimation(alphaAnim);//add alpha animation to it
        addGoodMultiText.setAnimation(set);//set animation to text view
        addGoodMultiText.startAnimation(set);//start animation
        addGoodMultiText.setVisibility(View.VISIBLE);//make the text view visible


        addGoodText.setAnimation(set);//set animation to text view
        addGoodText.startAnimation(set);//start animation
        addGoodText.setVisibility(View.VISIBLE);//make the text view visible

    }

    private void bindViews() {
        addGoodText = (TextView) findViewById(R.id.tvAddGood);
        // Hidden here so nothing shows before the delayed entry animation makes them visible;
        // cancelText and the voice button keep their layout visibility.
        addGoodText.setVisibility(View.GONE);
        addGoodMultiText = (TextView) findViewById(R.id.tvAddGoodMulti);
        addGoodMultiText.setVisibility(View.GONE);

        addBoxText = (TextView) findViewById(R.id.tvAddBox);
        addBoxText.setVisibility(View.GONE);
        addBoxMultiText = (TextView) findViewById(R.id.tvAddBoxMulti);
        addBoxMultiText.setVisibility(View.GONE);
        cancelText = (TextView) findViewById(R.id.tvCancel);

        voiceQuickAddButton = (Button)findViewById(R.id.btnVoiceQuickAddEntry);
    }

    private void bindClickListeners() {
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel goes through the overridden finish, so the screen closes with no
                // transition.
                finish();
            }
        });

        voiceQuickAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVoiceQuickAdd();
            }
        });
    }

    /**
     * 浮动添加物品按钮被点击
     *
     * @param view 浮动添加物品按钮对象
     */
    public void onAddGoodClick(View view) {
        Intent intent = new Intent(this, GoodAddActivity.class);
        intent.putExtra("dbaction", Cnt.DBACTION_NEW);
        startActivity(intent);
        // This screen finishes right after launching the editor, so going back from the editor
        // does not return here. The zoom-in set after finish replaces the zero transition from the
        // overridden finish.
        finish();
        overridePendingTransition(R.anim.zoomin, 0);

    }


    /**
     * 浮动批量添加物品按钮被点击
     *
     * @param view 浮动添加物品按钮对象
     */
    public void onAddMultiGoodClick(View view) {
        Intent intent = new Intent(this, AddMultiActivity.class);
        intent.putExtra("dbaction", Cnt.DBACTION_NEW);
        // key_addfor 0 here and 1 in onAddMultiBoxClick is the only difference between the two
        // launches of AddMultiActivity.
        intent.putExtra("key_addfor", 0);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.zoomin, 0);
    }

    /**
     * 浮动添加箱子按钮被点击
     *
     * @param view 浮动添加箱子按钮对象
     */
    public void onAddBoxClick(View view) {
        Intent intent = new Intent(this, AddBoxActivity.class);
        intent.putExtra("dbaction", Cnt.DBACTION_NEW);
        startActivityForResult(intent, Cnt.ACTIVITYRESULT_CODE_EDITBOX);
        finish();
        overridePendingTransition(R.anim.zoomin, 0);
    }


    /**
     * 浮动批量添加箱子按钮被点击
     *
     * @param view 浮动添加箱子按钮对象
     */
    public void onAddMultiBoxClick(View view) {
        Intent intent = new Intent(this, AddMultiActivity.class);
        intent.putExtra("dbaction", Cnt.DBACTION_NEW);
        intent.putExtra("key_addfor", 1);
        startActivityForResult(intent, Cnt.ACTIVITYRESULT_CODE_EDITBOX);
        finish();
        overridePendingTransition(R.anim.zoomin, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_bottom_buttons);

        bindViews();
        bindClickListeners();

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The handler is created on the main thread, so this runs there 100 ms after
                // onCreate has set the layout, and the entries start moving once the screen is up.
                startEntryAnimations();
            }
        }, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Cnt.REQCODE_CAMERA_PERMISSION (1101) is the request code passed in startVoiceQuickAdd; both must match.
        if(requestCode == Cnt.REQCODE_CAMERA_PERMISSION) {
            // The flag starts true and drops at the first denied permission, and the loop then
            // breaks, so only that permission's toast shows. For example, if camera and audio are
            // both denied, only the camera toast appears, since CAMERA comes first in the
            // requested array.
            boolean permissionSuccess = true;
            for(int i=0; i<permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    String deniedPermission = permissions[i];
                    permissionSuccess = false;
                    switch (deniedPermission) {
                        case Manifest.permission.CAMERA:
                            Toast.makeText(this, "摄像头访问授权失败，无法使用语音识别快速添加功能！", Toast.LENGTH_LONG).show();
                            break;
                        case Manifest.permission.RECORD_AUDIO:
                            Toast.makeText(this, "麦克风访问授权失败，无法使用语音识别快速添加功能！", Toast.LENGTH_LONG).show();
                            break;
                        case Manifest.permission.READ_PHONE_STATE:
                            Toast.makeText(this, "获取电话状态访问授权失败，无法使用语音识别快速添加功能！", Toast.LENGTH_LONG).show();
                            break;
                    }
                    break;
                }
            }
            // Any result with no denial keeps the flag true, including one with empty arrays.
            // startVoiceQuickAdd then checks all three permissions again itself rather than
            // relying on these arrays.
            if(permissionSuccess) {
                startVoiceQuickAdd();
            }
        }
    }

    /**
     * Closes the screen when the area around the options is tapped, again with no transition.
     */
    public void onRootLayoutClick(View view) {
        finish();
    }

    public void startVoiceQuickAdd() {

        int permissionCheckCamera = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        int permissionCheckPhoneStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int permissionCheckRecordAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        if (permissionCheckCamera == PackageManager.PERMISSION_DENIED ||
                permissionCheckPhoneStatus == PackageManager.PERMISSION_DENIED ||
                permissionCheckRecordAudio == PackageManager.PERMISSION_DENIED
                ) {
            // If any one of the three is denied, all three are requested together under
            // Cnt.REQCODE_CAMERA_PERMISSION and the method returns. The flow resumes in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO}, Cnt.REQCODE_CAMERA_PERMISSION);
            return;
        }

        AppConfig config = AppConfig.getInstance(this);
        // The dialog appears only while the config flag is set, and both buttons go on to
        // VoiceQuickAddActivity. The negative one also clears the flag, so later calls take the
        // else branch straight to the voice screen.
        if(config.isShowVoiceQuickAddAlert()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Html.fromHtml renders the markup in the string resource as styled text for the
            // message.
            builder.setMessage(Html.fromHtml(getString(R.string.voice_quick_add_instruction)));
            builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(HomeBottomButtonsActivity.this, VoiceQuickAddActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            builder.setNegativeButton("不再显示此提示", new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppConfig.getInstance(HomeBottomButtonsActivity.this).setShowVoiceQuickAddAlert(false);
                    Intent intent = new Intent(HomeBottomButtonsActivity.this, VoiceQuickAddActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            builder.show();
        } else {
            Intent intent = new Intent(HomeBottomButtonsActivity.this, VoiceQuickAddActivity.class);
            startActivity(intent);
            finish();

        }
    }
}
