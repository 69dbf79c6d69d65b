/*
 * Keeps the app's settings and counters in one private shared preferences file named by
 * Cnt.CFG_FILE, with a field mirroring most values. The constructor loads the mirrored values
 * once, so their getters return the cached field, and each setter updates the field and then saves
 * the same value with apply(). The committed versions list, the user data version and the sync
 * flag are instead read from the file by their getters. All callers share one instance, built by
 * getInstance from the first context it receives.
 */
package com.lanvefen.ebox.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvefen.ebox.datatypes.Cnt;

public class AppConfig {

    /**
     * A value is found only under the exact string it was saved with, misspellings included, so
     * editing one of these strings makes its saved value unreadable and the getter falls back to
     * its default.
     */
    private static final String USER_DATA_VERSION_KEY = "user_data_version";
    private static final String COMMITTED_VERSIONS_KEY = "this_device_commited_versions";
    private static final String SYNC_AUTOMATICALLY_KEY = "sync_automatically";
    private static final String USER_ID_KEY = "UserId";
    private static final String USER_NAME_KEY = "UserName";
    private static final String PASSWORD_KEY = "Password";
    private static final String DEVICE_ID_KEY = "DeveiceID";
    private static final String SORT_MODE_KEY = "SortMode";
    private static final String GOOD_SORT_MODE_KEY = "GoodSortMode";
    private static final String AGREED_USER_AGREEMENT_KEY = "argee_useragreement";
    private static final String SHOW_VOICE_QUICK_ADD_ALERT_KEY = "show_voice_quick_add_alert";
    private static final String VOICE_QUICK_ADD_COUNT_KEY = "voice_quick_add_count";
    private static final String BAIDU_OCR_AT_KEY = "baidu_ocr_at";


    /**
     * Public keys, visible to other classes; AppConfig reads and writes them the same way as the
     * private keys above.
     */
    public static String APP_RUN_COUNT_KEY = "AppRunCount";
    /**
     * Filled with the version code: code 12 gives "ver12_RunCount", so each app version keeps a
     * separate run count that starts at 0.
     */
    public static String VERSION_RUN_COUNT_FORMAT = "ver%d_RunCount";
    public static String SHOW_QRCODE_INSTRUCTION_KEY = "showqrcodeinstruction";
    public static String SHOW_BOXLIST_AT_HOME_KEY = "showboxlist_athome";
    public static String LIST_MODE_KEY = "ListMode";
    public static String OPT_COMPRESS_IMG_KEY = "optcompressimg";
    public static String OPT_COPY_IMG_KEY = "optcopyimg";
    public static String SEARCH_AD_LAST_TIME_KEY = "search_ad_last_time";

    /**
     * The one shared instance; null until the first getInstance call.
     */
    private static AppConfig instance;
    private SharedPreferences prefs;
    private Context context;

    /**
     * Initial values; the constructor replaces every field except userDataVersion and
     * committedVersions from the file, and those two are loaded only when their getters run.
     */
    private int userDataVersion = 0;
    private String committedVersions = "";
    private String userId = "";
    private String userName = "";
    private String password = "";
    private String deviceId = "";
    private int sortMode = 0;
    private int goodSortMode = 0;
    private boolean agreedUserAgreement = false;
    private boolean showVoiceQuickAddAlert = true;
    private int voiceQuickAddCount = 0;
    private int appRunCount = 0;
    private int versionRunCount = 0;
    /**
     * Key of this version's run count, fixed in the constructor and used by both
     * incrementVersionRunCount and setVersionRunCount.
     */
    private String versionRunCountKey = "";
    private int showQrCodeInstruction = 1;
    private int showBoxListAtHome = 0;
    private int listMode = 0;
    private int optCompressImg = 1;
    private int optCopyImg = 1;
    private String baiduOcrAt = "";
    private long searchAdLastTime = 0;


    /**
     * A key absent from the file yields the default given in its read call, so a fresh install
     * gets sortMode Cnt.SortMode.BYNAME, goodSortMode Cnt.SortMode.DEFAULT, showQrCodeInstruction
     * 1 and optCompressImg 1.
     */
    private AppConfig(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences(Cnt.CFG_FILE, Context.MODE_PRIVATE);

        userId = this.prefs.getString(USER_ID_KEY, "");
        userName = this.prefs.getString(USER_NAME_KEY, "");
        password = this.prefs.getString(PASSWORD_KEY, "");
        deviceId = this.prefs.getString(DEVICE_ID_KEY, "");
        sortMode = this.prefs.getInt(SORT_MODE_KEY, Cnt.SortMode.BYNAME);
        goodSortMode = this.prefs.getInt(GOOD_SORT_MODE_KEY, Cnt.SortMode.DEFAULT);
        agreedUserAgreement = this.prefs.getBoolean(AGREED_USER_AGREEMENT_KEY, false);
        showVoiceQuickAddAlert = this.prefs.getBoolean(SHOW_VOICE_QUICK_ADD_ALERT_KEY, true);
        voiceQuickAddCount = this.prefs.getInt(VOICE_QUICK_ADD_COUNT_KEY, 0);
        appRunCount = this.prefs.getInt(APP_RUN_COUNT_KEY, 0);
        //獲取本版本的啟動次數
        versionRunCountKey = String.format(VERSION_RUN_COUNT_FORMAT, AppUtils.getVersionCode(context));
        versionRunCount = this.prefs.getInt(versionRunCountKey, 0);

        showQrCodeInstruction = this.prefs.getInt(SHOW_QRCODE_INSTRUCTION_KEY, 1);
        showBoxListAtHome = this.prefs.getInt(SHOW_BOXLIST_AT_HOME_KEY, 0);
        listMode = this.prefs.getInt(LIST_MODE_KEY, 0);
        optCompressImg = this.prefs.getInt(OPT_COMPRESS_IMG_KEY, 1);
        optCopyImg = this.prefs.getInt(OPT_COPY_IMG_KEY, 1);
        baiduOcrAt = this.prefs.getString(BAIDU_OCR_AT_KEY, "");
        searchAdLastTime = this.prefs.getLong(SEARCH_AD_LAST_TIME_KEY, 0);
    }


    /**
     * Only the first call's context is kept; later calls return the same object whatever context
     * they pass, so every caller sees the same cached values.
     */
    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }

        return instance;
    }

    /**
     * Appends instead of replacing: with "3,5" stored, passing "7" saves "3,5,7"; with nothing
     * stored the argument is saved alone. Passing the same value twice stores it twice.
     */
    public void setCommittedVersions(String committedVersions) {
        String storedVersions = prefs.getString(COMMITTED_VERSIONS_KEY, "");
        if ("".equals(storedVersions)) {
            this.committedVersions = committedVersions;
        } else {
            this.committedVersions = storedVersions + "," + committedVersions;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(COMMITTED_VERSIONS_KEY, this.committedVersions);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so getCommittedVersions called right after sees the new list.
        editor.apply();
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        this.prefs.edit().putString(DEVICE_ID_KEY, deviceId).apply();
    }


    public void setPassword(String password) {
        this.password = password;
        this.prefs.edit().putString(PASSWORD_KEY, password).apply();
    }

    /**
     * Rereads the file on each call and caches the result in the field; returns "" before anything
     * was committed.
     */
    public String getCommittedVersions() {
        committedVersions = this.prefs.getString(COMMITTED_VERSIONS_KEY, "");
        return committedVersions;
    }

    /**
     * Writes through to the file; getUserDataVersion reads it back from there, defaulting to 0.
     */
    public void setUserDataVersion(int ver) {
        userDataVersion = ver;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(USER_DATA_VERSION_KEY, userDataVersion);
        editor.apply();
    }

    /**
     * Read by AppUtils.applyImageOptions, where 1 turns on shrinking new photos to screen size as
     * JPEG of quality 80.
     */
    public void setOptCompressImg(int optCompressImg) {
        this.optCompressImg = optCompressImg;
        this.prefs.edit().putInt(OPT_COMPRESS_IMG_KEY, optCompressImg).apply();
    }

    public int getListMode() {
        return listMode;
    }

    public int getUserDataVersion() {
        this.userDataVersion = this.prefs.getInt(USER_DATA_VERSION_KEY, 0);
        return userDataVersion;
    }

    public void setShowQrCodeInstruction(int showQrCodeInstruction) {
        this.showQrCodeInstruction = showQrCodeInstruction;
        this.prefs.edit().putInt(SHOW_QRCODE_INSTRUCTION_KEY, showQrCodeInstruction).apply();
    }

    public int getOptCopyImg() {
        return optCopyImg;
    }

    public String getPassword() {
        return password;
    }

    public long getSearchAdLastTime() {
        return searchAdLastTime;
    }

    public int getShowBoxListAtHome() {
        return showBoxListAtHome;
    }

    public int getShowQrCodeInstruction() {
        return showQrCodeInstruction;
    }


    /**
     * No field caches this flag: it is read from the file on each call, false if never set, and
     * setSyncAutomatically writes only the file.
     */
    public boolean isSyncAutomatically() {
        return prefs.getBoolean(SYNC_AUTOMATICALLY_KEY, false);
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getVoiceQuickAddCount() {
        return voiceQuickAddCount;
    }

    /**
     * Adds one to the cached count, saves it and returns it, so a stored 4 becomes 5;
     * setAppRunCount overwrites the same key.
     */
    public int incrementAppRunCount() {
        appRunCount++;
        prefs.edit().putInt(APP_RUN_COUNT_KEY, appRunCount).apply();
        return appRunCount;
    }

    /**
     * Works like incrementAppRunCount but under the per-version key, so after the version code
     * changes the first call returns 1.
     */
    public int incrementVersionRunCount() {
        versionRunCount++;
        prefs.edit().putInt(versionRunCountKey, versionRunCount).apply();
        return versionRunCount;
    }

    public int incrementVoiceQuickAddCount() {
        voiceQuickAddCount++;
        prefs.edit().putInt(VOICE_QUICK_ADD_COUNT_KEY, voiceQuickAddCount).apply();
        return voiceQuickAddCount;
    }

    public boolean isAgreedUserAgreement() {
        return agreedUserAgreement;
    }

    public boolean isShowVoiceQuickAddAlert() {
        return showVoiceQuickAddAlert;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        this.prefs.edit().putString(USER_ID_KEY, userId).apply();
    }

    /**
     * Read by AppUtils.applyImageOptions, where 1 copies each camera photo into the public
     * pictures folder.
     */
    public void setOptCopyImg(int optCopyImg) {
        this.optCopyImg = optCopyImg;
        this.prefs.edit().putInt(OPT_COPY_IMG_KEY, optCopyImg).apply();
    }

    public void setShowBoxListAtHome(int showBoxListAtHome) {
        this.showBoxListAtHome = showBoxListAtHome;
        this.prefs.edit().putInt(SHOW_BOXLIST_AT_HOME_KEY, showBoxListAtHome).apply();
    }

    /**
     * Shares its key with incrementVoiceQuickAddCount, so setting 0 makes the next increment
     * return 1.
     */
    public void setVoiceQuickAddCount(int voiceQuickAddCount) {
        this.voiceQuickAddCount = voiceQuickAddCount;
        this.prefs.edit().putInt(VOICE_QUICK_ADD_COUNT_KEY, voiceQuickAddCount).apply();
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
        this.prefs.edit().putInt(SORT_MODE_KEY, sortMode).apply();
    }

    public int getSortMode() {
        return sortMode;
    }

    public int getGoodSortMode() {
        return goodSortMode;
    }

    public int getOptCompressImg() {
        return optCompressImg;
    }

    public int getAppRunCount() {
        return appRunCount;
    }

    public void setGoodSortMode(int goodSortMode) {
        this.goodSortMode = goodSortMode;
        this.prefs.edit().putInt(GOOD_SORT_MODE_KEY, goodSortMode).apply();
    }

    public void setListMode(int listMode) {
        this.listMode = listMode;
        this.prefs.edit().putInt(LIST_MODE_KEY, listMode).apply();
    }

    public void setAppRunCount(int appRunCount) {
        this.appRunCount = appRunCount;
        this.prefs.edit().putInt(APP_RUN_COUNT_KEY, appRunCount).apply();
    }

    public void setShowVoiceQuickAddAlert(boolean showVoiceQuickAddAlert) {
        this.showVoiceQuickAddAlert = showVoiceQuickAddAlert;
        this.prefs.edit().putBoolean(SHOW_VOICE_QUICK_ADD_ALERT_KEY, showVoiceQuickAddAlert).apply();
    }

    public void setUserName(String userName) {
        this.userName = userName;
        this.prefs.edit().putString(USER_NAME_KEY, userName).apply();
    }

    public void setAgreedUserAgreement(boolean agreedUserAgreement) {
        this.agreedUserAgreement = agreedUserAgreement;
        this.prefs.edit().putBoolean(AGREED_USER_AGREEMENT_KEY, agreedUserAgreement).apply();
    }

    public String getBaiduOcrAt() {
        return baiduOcrAt;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setSyncAutomatically(boolean syncAutomatically) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SYNC_AUTOMATICALLY_KEY, syncAutomatically);
        editor.apply();
    }

    public void setBaiduOcrAt(String baiduOcrAt) {
        this.baiduOcrAt = baiduOcrAt;
        this.prefs.edit().putString(BAIDU_OCR_AT_KEY, baiduOcrAt).apply();
    }

    public void setSearchAdLastTime(long searchAdLastTime) {
        this.searchAdLastTime = searchAdLastTime;
        this.prefs.edit().putLong(SEARCH_AD_LAST_TIME_KEY, searchAdLastTime).apply();
    }

    public int getVersionRunCount() {
        return versionRunCount;
    }

    /**
     * Saves under the key built in the constructor, that is, the count of the version the process
     * started with.
     */
    public void setVersionRunCount(int versionRunCount) {
        this.versionRunCount = versionRunCount;
        this.prefs.edit().putInt(this.versionRunCountKey, versionRunCount).apply();
    }
}
