/*
 * Writes a JPEG thumbnail beside a photo, at the photo's path plus Cnt.IMGFILE_4LIST_EXT, whose
 * longer side is at most 160 px. remove only delegates to prepareImage.
 */
package com.lanvefen.ebox.zip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvefen.ebox.datatypes.Cnt;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes the list thumbnail of a saved photo, "&lt;path&gt;.4list", which every list reads. The photo
 * itself stays as it is.
 */
public class FileRemover {
    /** Longer side of a list thumbnail, in pixels. */
    private static final int THUMB_SIZE = 160;

    public static void remove(String path) {
        prepareImage(path);
    }

    public static void prepareImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The largest power-of-two sample that keeps the longer side at 160 or more; a 4000 px
        // side gives 16, decoding to 250 px.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The scale is capped at 1, so small photos are not enlarged; in the example, 160/250
        // gives 0.64, which yields 160 px.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Each side is kept at least 1 px, even for a very thin image.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        try (OutputStream out = new FileOutputStream(path + Cnt.IMGFILE_4LIST_EXT)) {
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
