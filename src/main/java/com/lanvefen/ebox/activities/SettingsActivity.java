/*
 * Settings hub in which most buttons simply start another screen; others check for an app update,
 * share a recommendation, or run the login and logout dialogs. Only one of the login and logout
 * rows is visible at a time. onCreate chooses which one from whether AppConfig holds a non-empty
 * user id and user name, and the dialog callbacks switch them afterwards. Each update check
 * re-configures XUpdate before querying the update URL. The lifecycle overrides only log under
 * TAG.
 */
package com.lanvefen.ebox.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.dialogs.LoginDialog;
import com.lanvefen.ebox.dialogs.LogoutDialog;
import com.lanvefen.ebox.util.AppConfig;
import com.lanvefen.ebox.util.OkHttpUpdater;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.utils.UpdateUtils;

public class SettingsActivity extends BaseActivity {

    final static String TAG = "SettingsActivity";

    private TextView loginText;
    private TextView logoutText;
    private LinearLayout loginLayout;
    private LinearLayout logoutLayout;



    /**
     * Holds this activity; it serves as the context for the update parameters, the update builder
     * and the toasts.
     */
    private Context appContext;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate");
        setContentView(R.layout.activity_settings);

        appContext = this;

        initViews();
        // The user counts as logged out if either the stored id or the stored name is empty; then
        // only the login row stays visible, otherwise only the logout row does.
        if ("".equals(AppConfig.getInstance(this).getUserId()) || "".equals(AppConfig.getInstance(this).getUserName()) ){
            logoutLayout.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed here; every other item goes to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG,"onPause");
    }

    public void onPrivacyPolicyClick(View view){
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG,"onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG,"onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG,"onStop");
    }

    public void onbtnAboutClick(View view){
        startActivity(new Intent(this, AboutActivity.class));
    }

    public void onbtnBoxSecurityClick(View view){
        startActivity(new Intent(this, BoxSecurityActivity.class));
    }

    /**
     * Configuration runs on every click, before newBuild. It uses debug logging, any network, GET
     * requests and non-automatic mode. The current version code and package name are sent as
     * request parameters, with silent install enabled and OkHttpUpdater as the HTTP service.
     */
    public void onbtnCheckUpdateClick(View view){
        // 初始化更新配置
        XUpdate.get()
                .debug(true)
                .isWifiOnly(false)
                .isGet(true)
                .isAutoMode(false)
                .param("versionCode", UpdateUtils.getVersionCode(appContext))
                .param("appKey", getPackageName())
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {
                    @Override
                    public void onFailure(UpdateError error) {
                        // "No new version" is reported to the user as a toast; every other error
                        // code is only logged.
                        if (error.getCode() == UpdateError.CHECK_NO_NEW_VERSION){
                            Toast.makeText(appContext,"当前已是最新版本！",Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Log.d(TAG,"error: " + error.getCode());
                        }
                    }
                })
                .supportSilentInstall(true)
                .setIUpdateHttpService(new OkHttpUpdater())
                .init(getApplication());

        // 检查更新
        XUpdate.newBuild(appContext)
                .updateUrl(Cnt.CHECKUPDATE_HTTPS_URL)
                .update();
    }

    public void onbtnDataManagerClick(View view){
        startActivity(new Intent(this, DataManagerActivity.class));
        overridePendingTransition(R.anim.slide_in_from_right,R.anim.fade_out);
    }

    public void onbtnFeedbackClick(View view){
        startActivity(new Intent(this, FeedbackActivity.class));
    }


    public void onbtnImgOptionsClick(View view){
        startActivity(new Intent(this, ActivitySettingsImgOpts.class));
    }

    public void onbtnLoginClick(View view){
        LoginDialog loginDialog = new LoginDialog();
        loginDialog.setCallback(new LoginDialog.LoginListener() {
            @Override
            public void onLoginSucceeded() {
                // This listener is called only on success, and it always switches to showing the
                // logout row.
                loginLayout.setVisibility(View.GONE);
                logoutLayout.setVisibility(View.VISIBLE);
            }
        });
        loginDialog.show(getFragmentManager(),null);
    }

    public void onbtnLogoutClick(View view){
        LogoutDialog logoutDialog = new LogoutDialog();
        logoutDialog.setCallback(new LogoutDialog.LogoutListener() {
            @Override
            public void onLogoutResult(boolean logoutSucceeded) {
                // The success flag is ignored. Visibility is re-derived from the stored user id
                // and name, using the same rule as onCreate, so the rows match whatever state the
                // logout left behind.
                if ("".equals(AppConfig.getInstance(SettingsActivity.this).getUserId()) || "".equals(AppConfig.getInstance(SettingsActivity.this).getUserName()) ){
                    loginLayout.setVisibility(View.VISIBLE);
                    logoutLayout.setVisibility(View.GONE);
                } else {
                    loginLayout.setVisibility(View.GONE);
                    logoutLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        logoutDialog.show(getFragmentManager(),null);
    }

    public void onbtnQrcodeClick(View view){
        startActivity(new Intent(this, QrcodeSettingsActivity.class));
    }

    public void onbtnTellFriendsClick(View view){
        // Opens a share panel limited to four share targets, with fixed text, the app icon image
        // and the recommendation link.
        UMImage image = new UMImage(this, R.drawable.box_icon);
        new ShareAction(this).withText("电子收纳专家——好用的家居收纳app！")
                .withMedia(image)
                .withTargetUrl(Cnt.RECOMMEND_LINK)
                .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Toast.makeText(SettingsActivity.this,"分享成功！",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // The throwable's message is appended to the failure toast; cancelling
                        // shows nothing.
                        Toast.makeText(SettingsActivity.this,"分享失败！" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .open();
    }

    public void onbtnUserAgreementClick(View view){
        startActivity(new Intent(this, UserAgreementActivity.class));
    }



    /**
     * Must run after setContentView, because the layout rows it finds are toggled in onCreate and
     * in the dialog callbacks.
     */
    public void initViews() {
        loginText = (TextView) findViewById(R.id.tvLogin);
        logoutText = (TextView) findViewById(R.id.tvLogout);

        loginLayout = (LinearLayout) findViewById(R.id.layoutLogin);
        logoutLayout = (LinearLayout) findViewById(R.id.layoutLogout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu resource.
        return true;
    }

}
