package com.lanvefen.ebox.base;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.lanvefen.ebox.activities.ImageEditorActivity;
import com.lanvefen.ebox.datatypes.Cnt;
import com.lanvefen.ebox.util.AppUtils;
import com.lanvefen.ebox.zip.FileRemover;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import app.core.FileUtils;

/**
 * A screen that takes a photo with the camera (request 3) or picks one from the album (request 10),
 * has it edited in ImageEditorActivity (request 8), and keeps it as &lt;folder&gt;&lt;imageUniqId&gt;.bjpg
 * until the screen saves its row and the photo's imgs row. A photo counts only once it is edited:
 * a cancelled camera, album or editor leaves the screen's photo as it was.
 */
public abstract class PhotoActivity extends BaseActivity {
    protected String imageUniqId = null;
    protected String imagePath = null;
    private String pendingUniqId;
    private String pendingPath;
    private boolean fromCamera = false;

    /** The folder of this screen's photos, Cnt.getImageGoodPath() or Cnt.getImageBoxPath(). */
    protected abstract String imageFolder();

    /** The edited photo is at imagePath, with its list thumbnail. */
    protected abstract void onPhotoReady();

    private String newImagePath() {
        pendingUniqId = UUID.randomUUID().toString();
        new File(imageFolder()).mkdirs();
        return imageFolder() + pendingUniqId + Cnt.IMGFILE_EXT;
    }

    /**
     * The camera app may only be called once the camera permission is held; without it the user is
     * asked first and taps again.
     */
    public void onCameraClick(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, Cnt.REQCODE_CAMERA_PERMISSION);
            return;
        }
        pendingPath = newImagePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(this, pendingPath));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, Cnt.ACTIVITYRESULT_CODE_CAMERA);
    }

    public void onAlbumClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, Cnt.ACTIVITY_REQCODE_FROM_ALBUM);
    }

    private void editImage() {
        Intent intent = new Intent(this, ImageEditorActivity.class);
        intent.putExtra(ImageEditorActivity.EXTRA_IMAGE_FILE, pendingPath);
        intent.putExtra(ImageEditorActivity.EXTRA_IMAGE_UNIQID, pendingUniqId);
        startActivityForResult(intent, Cnt.ACTIVITYRESULT_CODE_IMGEDIT);
    }

    /**
     * Handles a successful camera, album or editor result; false for any other request.
     */
    protected boolean onPhotoResult(int requestCode, Intent data) {
        if (requestCode == Cnt.ACTIVITYRESULT_CODE_CAMERA) {
            fromCamera = true;
            editImage();
        } else if (requestCode == Cnt.ACTIVITY_REQCODE_FROM_ALBUM) {
            fromCamera = false;
            pendingPath = newImagePath();
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(pendingPath)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                return true;
            }
            editImage();
        } else if (requestCode == Cnt.ACTIVITYRESULT_CODE_IMGEDIT) {
            imagePath = data.getStringExtra(ImageEditorActivity.EXTRA_IMAGE_FILE);
            imageUniqId = data.getStringExtra(ImageEditorActivity.EXTRA_IMAGE_UNIQID);
            AppUtils.applyImageOptions(this, imagePath, fromCamera);
            FileRemover.prepareImage(imagePath);
            onPhotoReady();
        } else {
            return false;
        }
        return true;
    }

    /** Adds the imgs row of the new photo, if one was taken, to the good or box it belongs to. */
    protected void saveImageRow(SQLiteDatabase db, int imgType, String relatedUniqId) {
        if (imageUniqId == null) {
            return;
        }
        File file = new File(imagePath);
        ContentValues img = new ContentValues();
        img.put("uniqid", imageUniqId);
        img.put("imgtype", imgType);
        img.put("relateduniqid", relatedUniqId);
        img.put("imgsize", file.length());
        img.put("imgmd5", FileUtils.md5(file));
        img.put("ctime", System.currentTimeMillis());
        img.put("commited", 0);
        db.insert("imgs", null, img);
    }
}
