package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;

/**
 * Stand-in for the Tencent GDT interstitial ad (the SDK is not served by any registry). It fetches no
 * ad: loadAD reports a picture ad received on the main thread, show() opens it once as a plain dialog
 * and reports it opened and seen, and closing the dialog (or close()) reports it closed.
 */
public class UnifiedInterstitialAD {
    public static final int AD_PATTERN_TYPE_PICTURE = 1;

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private Dialog window;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onADReceive();
            }
        });
    }

    public int getAdPatternType() {
        return AD_PATTERN_TYPE_PICTURE;
    }

    /** Picture ads only: the video options, play policy and video listener are not used. */
    public void setVideoOption(VideoOption videoOption) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    /**
     * A loaded ad is shown once; showing again needs a new loadAD.
     */
    public void show() {
        if (!loaded || window != null || activity.isFinishing()) {
            return;
        }
        loaded = false;
        window = new AlertDialog.Builder(activity).setTitle("广告").setMessage(posId)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        window = null;
                        listener.onADClosed();
                    }
                }).create();
        window.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void showAsPopupWindow() {
        show();
    }

    public void close() {
        if (window != null) {
            window.dismiss();
        }
    }

    public void destroy() {
        loaded = false;
        close();
    }
}
