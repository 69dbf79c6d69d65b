/*
 * File helpers for the app's image store: an instance method deletes image files that no database
 * row refers to, and static methods copy a raw resource to a file, create directories, read a file
 * into bytes, and convert files to and from Base64 text. The cleanup opens the database at
 * Cnt.getDbPath, collects every wanted file name into a map, then deletes the other files in the
 * folder, first for boxes and then for goods. I/O errors are printed and turned into null, false
 * or a skipped step rather than thrown.
 */
package com.lanvefen.ebox.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.lanvefen.ebox.datatypes.Cnt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class FileUtils {

    Context context;

    public FileUtils(Context context) {
        this.context = context;
    }

    /**
     * The map serves as a set of names to keep: each image named in a row keeps both its file and
     * its ".4list" copy, so for an image "a.jpg" both "a.jpg" and "a.jpg.4list" survive.
     */
    public void clearUnusedImages() {
        Map<String, String> map = new HashMap<>();

        SQLiteDatabase myDB = SQLiteDatabase.openOrCreateDatabase(Cnt.getDbPath(context), null);
        Cursor cursor = myDB.rawQuery("select bimg from boxes", null);
        while (cursor.moveToNext()) {
            map.put(cursor.getString(0), "1");
            map.put(cursor.getString(0) + ".4list", "1");
        }
        cursor.close();

        // Server images are named by uniqid plus ".bjpg", the naming ImageDownloader uses, so
        // those names are kept in the same two forms.
        cursor = myDB.rawQuery("select uniqid from imgs where imgtype=?", new String[]{String.valueOf(Cnt.EBoxImageType.BOXES)});
        while (cursor.moveToNext()) {
            map.put(cursor.getString(0) + ".bjpg", "1");
            map.put(cursor.getString(0) + ".bjpg.4list", "1");
        }
        cursor.close();
        File file = new File(Cnt.getImagePath() + "boxes/");
        File[] fileArray = file.listFiles();
        // listFiles returns null when the folder is missing or unreadable, and then nothing is
        // deleted.
        if (fileArray != null) {
            for (File f : fileArray) {
                if (!map.containsKey(f.getName())) {
                    f.delete();
                }
            }
        }


        // Cleared so that box image names do not protect files in the goods folder.
        map.clear();
        // All four image columns are added for every row; an empty column adds a null key and the
        // name "null.4list".
        cursor = myDB.rawQuery("select gimg1, gimg2, gimg3, gimg4 from goods", null);
        while (cursor.moveToNext()) {
            map.put(cursor.getString(0), "1");
            map.put(cursor.getString(0) + ".4list", "1");
            map.put(cursor.getString(1), "1");
            map.put(cursor.getString(1) + ".4list", "1");
            map.put(cursor.getString(2), "1");
            map.put(cursor.getString(2) + ".4list", "1");
            map.put(cursor.getString(3), "1");
            map.put(cursor.getString(3) + ".4list", "1");
        }
        cursor.close();


        cursor = myDB.rawQuery("select uniqid from imgs where imgtype=?", new String[]{String.valueOf(Cnt.EBoxImageType.GOODS)});
        while (cursor.moveToNext()) {
            map.put(cursor.getString(0) + ".bjpg", "1");
            map.put(cursor.getString(0) + ".bjpg.4list", "1");
        }
        cursor.close();
        file = new File(Cnt.getImagePath() + "goods/");
        fileArray = file.listFiles();
        if (fileArray != null) {
            for (File f : fileArray) {
                if (!map.containsKey(f.getName())) {
                    f.delete();
                }
            }
        }


        myDB.close();
    }


    /**
     * Reads the whole resource into memory in 10-byte chunks, then writes it to targetFile in one
     * call, replacing any existing file; exceptions are printed, not thrown.
     */
    public static void copyRawResource(Context context, int id, String targetFile) {
        InputStream is = context.getResources().openRawResource(id);
        File file = new File(targetFile);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[10];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int count = 0;
            while ((count = is.read(buffer)) != -1) {
                baos.write(buffer, 0, count);
            }
            fos.write(baos.toByteArray());
            baos.close();
            is.close();
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns false only when the path is absent and make is false; otherwise returns true,
     * creating missing parent folders too when make is set.
     */
    public static boolean ensureDirectory(String directory, boolean make) {
        File file = new File(directory);
        if (!file.exists()) {
            if (make) {
                file.mkdirs();
            } else {
                return false;
            }
        }
        return true;
    }

    /* 读取文件字节码 */
    public static byte[] readFileBytes(File file) {
        FileInputStream fis;
        // Returns null when file is not a regular file, such as a directory or a missing path, or
        // when reading fails.
        if (file.isFile()) {
            try {
                fis = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while ((len = fis.read(buffer)) != -1)
                    bos.write(buffer, 0, len);
                fis.close();
                return bos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("文件不存在！");
        }
        return null;
    }

    /**
     * A null or blank path returns null, and a read error also leaves null; Base64.DEFAULT breaks
     * the output into lines of 76 characters.
     */
    public static String fileToBase64(String filePath) {
        String base64 = null;
        InputStream in = null;
        if (filePath == null || "".equals(filePath.trim())) return null;
        try {
            in = new FileInputStream(filePath);
            int avl = in.available();
            byte[] bytes = new byte[avl];
            in.read(bytes);
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

    /**
     * Decodes with Base64.DEFAULT, which skips line breaks, and writes the bytes to targetPath,
     * replacing any file there; returns false on an I/O error.
     */
    public static boolean base64ToFile(String base64Code, String targetPath) {
        byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
        for (int i = 0; i < buffer.length; ++i) {
            if (buffer[i] < 0) {
                buffer[i] += 256;
            }
        }
        try {
            OutputStream out = new FileOutputStream(targetPath);
            out.write(buffer);
            out.flush();
            out.close();

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
