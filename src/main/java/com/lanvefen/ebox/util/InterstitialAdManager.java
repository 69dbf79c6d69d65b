/*
 * Loads one interstitial ad through the ad SDK's UnifiedInterstitialAD and serves as its listener
 * for both ad and video events. The constructor builds the ad, applies video options and starts
 * loading. onADReceive then marks the ad loaded, hooks up the video listener for video ads and
 * tells the AdCallback. Video ads are shown automatically from onVideoReady. Callers can also show
 * the ad full screen or as a popup, close it, or destroy it. Events that arrive before
 * setAdCallback is called are not forwarded.
 */
package com.lanvefen.ebox.util;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

public class InterstitialAdManager implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    private static final String logTag = "TencentAdUtils";
    private UnifiedInterstitialAD interstitialAD;
    private static final String placementId = "YOUR_PLACEMENT_ID";
    /**
     * Set true in onADReceive and false in closeAd, or directly through setAdLoaded.
     */
    private boolean adLoaded;
    private Activity activity;
    private AdCallback adCallback;

    public interface AdCallback {
        void onAdLoaded();

        void onAdDismissed();
    }

    /**
     * Loading starts before any AdCallback can be attached, so a receive event that fires before
     * setAdCallback reaches no callback.
     */
    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
        interstitialAD = obtainAd();
        setupVideoOption();
        interstitialAD.loadAD();
    }

    /**
     * Returns the existing ad if there is one. On the constructor's call the field is still null,
     * so a new ad is made with the activity, placementId and this object as listener.
     */
    private UnifiedInterstitialAD obtainAd() {
        if (interstitialAD != null) {
            return interstitialAD;
        }
        if (interstitialAD != null) {
            interstitialAD.close();
            interstitialAD.destroy();
            interstitialAD = null;
        }
        if (interstitialAD == null) {
            interstitialAD = new UnifiedInterstitialAD(activity, placementId, this);
        }
        return interstitialAD;
    }

    /**
     * 设置拉取插屏视频广告时的视频素材相关配置
     */
    private void setupVideoOption() {
        // 1. 获取VideoOption对象：调用VideoOption.Builder()创建一个VideoOption.Builder对象，并调用Builder的build()方法获取默认的属性，如代码所示：
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();


        // 2. 修改VideoOption对象属性：通过Builder的链式调用方法修改上一步创建的VideoOption.Builder对象的属性，例如代码所示修改了静音播放设置
        VideoOption videoOption = builder.setAutoPlayMuted(true)
                .setAutoPlayPolicy(2)
                .build();


        // 3. 应用VideoOption对象：调用UnifiedInterstitialAD类的setVideoOption()方法将上一步创建的VideoOption对象传入，完成设置。
        interstitialAD.setVideoOption(videoOption);

        interstitialAD.setVideoPlayPolicy(1);
        // 设置视频播放策略
    }

    /**
     * Clears adLoaded even when no ad exists, so isAdLoaded reads false afterwards.
     */
    public void closeAd() {
        adLoaded = false;
        if (null != interstitialAD) {
            interstitialAD.close();
        } else {
            Log.d(logTag, "广告尚未加载 ！");
        }
    }

    /**
     * Releases the ad without changing adLoaded.
     */
    public void destroyAd() {
        if (null != interstitialAD) {
            interstitialAD.destroy();
        }
    }

    public AdCallback getAdCallback() {
        return adCallback;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * Requires both the ad and the activity, otherwise it only logs; adLoaded is not checked.
     */
    public void showAd() {
        if (interstitialAD != null && activity != null) {
            interstitialAD.show();
        } else {
            Log.d(logTag, "请加载广告后再进行展示 ！ ");
        }
    }

    /**
     * Same guard as showAd, but shows the ad in a popup window instead of full screen.
     */
    public void showAdAsPopup() {
        if (interstitialAD != null && activity != null) {
            interstitialAD.showAsPopupWindow();
        } else {
            Log.d(logTag, "请加载广告后再进行展示 ！ ");
        }
    }

    @Override
    public void onADClicked() {
        Log.d(logTag, "onADClicked ！");
        // A click closes the ad straight away.
        interstitialAD.close(); //关闭广告
    }

    @Override
    public void onADClosed() { // ad Dismissed
        Log.d(logTag, "onADClosed ！");
    }

    @Override
    public void onADExposure() {
        Log.d(logTag, "onADExposure ！");
    }

    @Override
    public void onADLeftApplication() {
        Log.d(logTag, "onADLeftApplication ！");
    }

    /**
     * Opening also fires onAdLoaded, so a callback can receive it twice for one ad: once on
     * receive and once on open.
     */
    @Override
    public void onADOpened() {
        Log.d(logTag, "onADOpened ！");
        if (null != adCallback) {
            adCallback.onAdLoaded();
        }
    }

    @Override
    public void onADReceive() {
        Log.d(logTag, "AdType: " + interstitialAD.getAdPatternType());
        // 广告类型：2代表视频
        if (interstitialAD.getAdPatternType() == 2) {
            //为插屏广告设置视频监听器
            interstitialAD.setMediaListener(this);
        }
        // Marked loaded only after the video listener is attached, then the callback is told.
        adLoaded = true;
        if (null != adCallback) {
            adCallback.onAdLoaded();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // A failed load leaves adLoaded unchanged, and the callback is not told.
        Log.d(logTag, "onNoAD ！");
    }

    // 以下部分为视频插屏时的回调
    @Override
    public void onVideoCached() {
        Log.d(logTag, "onVideoCached ！");
        // onVideoCached: 广告视频资源已缓存
    }

    @Override
    public void onVideoComplete() {
        Log.d(logTag, "onVideoReady ！");
        // onVideoComplete: 视频广告播放完毕

    }

    @Override
    public void onVideoError(AdError adError) {
        Log.d(logTag, "onVideoError ！");
        // onVideoError: 视频广告出错
    }

    @Override
    public void onVideoInit() {
        Log.d(logTag, "onVideoInit ！");
        // onVideoInit: 视频初始化完成
    }

    @Override
    public void onVideoLoading() {
        Log.d(logTag, "onVideoLoading ！");
        // onVideoLoading: 视频加载中
    }

    @Override
    public void onVideoPageClose() {
        Log.d(logTag, "onVideoPageClose ！");
        // onVideoPageClose: 视频广告页面关闭
    }

    @Override
    public void onVideoPageOpen() {
        Log.d(logTag, "onVideoPageOpen ！");
        // onVideoPageOpen: 视频广告页面打开
    }

    @Override
    public void onVideoPause() {
        Log.d(logTag, "onVideoReady ！");
        // onVideoPause: 视频暂停
    }

    @Override
    public void onVideoReady(long millisecond) {
        // Showing is triggered here as soon as the video is ready, without waiting for a caller.
        Log.d(logTag, "onVideoReady ！");
        showAd();
        // onVideoReady: 视频素材加载完成
    }

    @Override
    public void onVideoStart() {
        // onVideoStart: 视频开始播放
        Log.d(logTag, "onVideoReady ！");
    }

    public void setAdLoaded(boolean adLoaded) {
        this.adLoaded = adLoaded;
    }

    public void setAdCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
    }
}
