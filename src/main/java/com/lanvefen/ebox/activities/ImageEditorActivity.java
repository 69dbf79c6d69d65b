/*
 * Shows one image file, named by the IMAGEFILE extra, so the user can rotate and crop it before it
 * goes back to the caller. Rotating and cropping both rewrite that same file and then reload it,
 * so the path never changes. OK returns the path and the image.uniqid extra unchanged with
 * RESULT_OK.
 */
package com.lanvefen.ebox.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvefen.ebox.R;
import com.lanvefen.ebox.base.BaseActivity;
import com.lanvefen.ebox.util.AppUtils;

import com.orhanobut.logger.Logger;

import app.core.BitmapUtils;

import java.io.File;

public class ImageEditorActivity extends BaseActivity {
    private String imagePath = "";
    private String uniqid = "";
    private ImageView imageView = null;

    public static final String EXTRA_IMAGE_FILE = "IMAGEFILE";
    public static final String EXTRA_IMAGE_UNIQID = "image.uniqid";

    /**
     * Decodes the file afresh on every call, so the view shows whatever the last rotate or crop
     * wrote.
     */
    public void loadImage() {
        imageView = (ImageView) findViewById(R.id.imageView1);

        Bitmap bitmap = BitmapUtils.decodeFileForScreen(this.getWindowManager(), imagePath);
        imageView.setImageBitmap(bitmap);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // 200 is the request code passed with the crop intent in onBtnCutClick; a cancelled
            // crop leaves the displayed image as it is.
            if (requestCode == 200) {
                loadImage();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBtnCancelClick(View view) {
        finish();
    }

    public void onBtnCutClick(View view) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        Uri uri;
        File file = new File(imagePath);
        Logger.d("ImgFilePath: %s",imagePath);

        if(AppUtils.isNougatOrLater()) {
            uri = FileProvider.getUriForFile(this, "com.lanvefen.ebox.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        // The crop app needs both read and write access because "output" is the same URI, so its
        // result overwrites the original file. "return-data" false keeps the result in the file
        // rather than in an intent extra.
        grantUriPermission("com.android.camera", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("output", uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("scale", false);
        intent.putExtra("return-data", false);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 200);
    }

    public void onBtnOKClick(View view) {
        Intent intent = new Intent();
        intent.putExtra(ImageEditorActivity.EXTRA_IMAGE_FILE, imagePath);
        intent.putExtra(ImageEditorActivity.EXTRA_IMAGE_UNIQID, uniqid);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestFeature must run before any content is set, so it comes before super.onCreate and
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_editor);
        imagePath = getIntent().getStringExtra(ImageEditorActivity.EXTRA_IMAGE_FILE);
        uniqid = getIntent().getStringExtra(ImageEditorActivity.EXTRA_IMAGE_UNIQID);

        Toast.makeText(this, "请尽量将图片的无效区域裁剪掉，以减少内存使用和提高程序的运行速度！",
                Toast.LENGTH_LONG).show();
        loadImage();
    }

    public void rotateLeft(View view) {
        BitmapUtils.rotateAndSaveFile(imagePath, -90);
        loadImage();
    }

    public void rotateRight(View view) {
        BitmapUtils.rotateAndSaveFile(imagePath, 90);
        loadImage();
    }
}
