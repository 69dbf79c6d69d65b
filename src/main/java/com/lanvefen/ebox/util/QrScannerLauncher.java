/*
 * Starts the ZXing scanner for QR codes only, with the given prompt, the first camera, a beep on
 * success and no saved barcode image.
 */
package com.lanvefen.ebox.util;

import android.app.Activity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.lanvefen.ebox.datatypes.Cnt;

public class QrScannerLauncher {

    public static void showQrScanner(Activity activity, int stringResId) {
        IntentIntegrator scanIntegrator = new IntentIntegrator(activity);
        scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        scanIntegrator.setPrompt(activity.getString(stringResId));
        // A static field, so this request code applies to every later scan and marks the result
        // the activity receives.
        IntentIntegrator.REQUEST_CODE = Cnt.REQCODE_QRCODE_SCANNER;
        scanIntegrator.setCameraId(0);
        scanIntegrator.setBeepEnabled(true);
        scanIntegrator.setBarcodeImageEnabled(false);
        scanIntegrator.initiateScan();
    }
}
