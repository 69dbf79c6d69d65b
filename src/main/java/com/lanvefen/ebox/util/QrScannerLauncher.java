package com.lanvefen.ebox.util;

import android.app.Activity;

import com.google.zxing.q.a.a_2;

public class QrScannerLauncher {

    public static void showQrScanner(Activity activity, int stringResId) {
        a_2 scanIntegrator = new a_2(activity);
        scanIntegrator.b(a_2.k);
        scanIntegrator.a(activity.getString(stringResId));
        // Assigned through the class, so the value applies to every later instance, not only this
        // one.
        a_2.g = 1200;
        scanIntegrator.a(0);
        scanIntegrator.b(true);
        scanIntegrator.c(false);
        scanIntegrator.e();
    }
}
