/*
 * Holds an image path and shows that file in an ImageView, decoded to screen size by
 * BitmapUtils.decodeFileForScreen, or the given placeholder drawable when the file does not exist.
 */
package com.lanvefen.ebox.util;

import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.widget.ImageView;

import app.core.BitmapUtils;

import java.io.File;

public class ImageHolder {

    private String path;
    private File file;
    public ImageHolder(String path) {
        this.path = path;
        file = new File(path);
    }

    public void showImage(ImageView imageView, Drawable emptyDrawable, WindowManager windowManager) {
        // Checked on each call, so a file created after construction is shown.
        if (file.exists()) {
            imageView.setImageBitmap(BitmapUtils.decodeFileForScreen(windowManager, path));
        } else {
            imageView.setImageDrawable(emptyDrawable);

        }
    }

    public boolean fileExists () {
        return file.exists();
    }

    public File getFile() {
        return file;
    }
}
