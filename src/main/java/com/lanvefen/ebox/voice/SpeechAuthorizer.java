/*
 * Initializes the speech SDK with product credentials and reports the result asynchronously. On
 * success, onAuthorized is posted to the context's main looper, which is how AsrRecognizer.start
 * resumes. On an error callback, a short toast is shown on the main thread and onAuthorized never
 * runs. An exception thrown while calling init is only logged, so neither callback path follows.
 */
package com.lanvefen.ebox.voice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.quavador.DUILiteSDK;
import com.quavador.b_2;

public class SpeechAuthorizer {


    /**
     * Log tag for every message this class writes.
     */
    public static final String TAG = "SibichiAuth";


    /**
     * Each call builds a fresh config and calls init again. The context supplies the main looper
     * used for both outcomes.
     */
    public static void authorize(final Context context,final Runnable onAuthorized){
        b_2 mDuiliteInitConfig = new b_2(
                "YOUR_API_KEY",
                "YOUR_PRODUCT_ID",
                "YOUR_PRODUCT_KEY",
                "YOUR_PRODUCT_SECRET");
        mDuiliteInitConfig.d(5000);
        mDuiliteInitConfig.a(0);
        mDuiliteInitConfig.A();
        // These logs record the state before init is attempted.
        Log.d(TAG,"core version is: " + DUILiteSDK.getCoreVersion());
        Log.d(TAG,"DUILite SDK is isAuthorized ？ " + DUILiteSDK.isAuthorized(context));
        try {
            // mDuiliteInitConfig为上面创建的配置实例
            // InitListener为初始化回调监听器，成功后在主线程执行onAuthorized
            DUILiteSDK.init(context, mDuiliteInitConfig, new DUILiteSDK.InitListener() {
                @Override
                public void error(String errorCode, String errorInfo) {
                    final String msg = "授权失败\n\nErrorCode：" + errorCode
                            + "\n\nErrorInfo：" + errorInfo;
                    Log.d(TAG,msg);
                    // Toasts need a looper thread, so the toast is posted to the main looper
                    // rather than shown from the callback's thread.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context,"语音识别授权失败！",Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                @Override
                public void success() {
                   // onAuthorized runs on the main thread.
                   new Handler(context.getMainLooper()).post(onAuthorized);
                }
            });
        }catch (Exception e){
            Log.d(TAG,"语音引擎初始化失败！");
            e.printStackTrace();
        }
    }
}
