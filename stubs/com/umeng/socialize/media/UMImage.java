package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Stand-in for the Umeng share SDK's UMImage (not served by any registry): an image to share. Only an
 * image file goes on to the share sheet; a bitmap, a drawable or a thumbnail has no file to hand on.
 */
public class UMImage {
    private File file;

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, int resId) {
    }

    public void setThumb(UMImage thumb) {
    }

    public File getFile() {
        return file;
    }
}
