/*
 * Static file helpers for existence checks, deletion, copying, moving and positional reads.
 * Methods taking path strings turn them into File objects through toFile, which yields null for
 * null or blank paths. The private helpers treat that null as missing or as failure rather than
 * throwing. Copy and move by path share copyOrMove, which refuses to overwrite an existing file,
 * while copyFile overwrites its target. Errors are printed and reported as false or 0, not
 * rethrown.
 */
package com.quavador.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileUtils {

    private static final String LINE_SEP = System.getProperty("line.separator");

    /**
     * 判断文件是否存在
     *
     * @param path 系统的绝对路径
     * @return true：存在；false：不存在
     */
    public static boolean exists(String path) {
        return exists(toFile(path));
    }

    /**
     * 判断文件是否存且是文件
     *
     * @param path 系统的绝对路径
     * @return true：存在且是文件；false ：不存在或不是文件
     */
    public static boolean isFile(String path) {
        File file = toFile(path);
        return exists(file) && file.isFile();
    }

    /**
     * 删除文件
     *
     * @param path 系统的绝对路径
     * @return true：删除成功；false：删除失败
     */
    public static boolean delete(String path) {
        return deleteFile(toFile(path));
    }

    private static File toFile(String path) {
        // Blank means empty or only whitespace, so "  " gives null and every path-taking caller
        // then returns false.
        if (path == null || isSpace(path)){
            return null;
        }
        return new File(path);
    }

    private static boolean isSpace(String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean exists(File file) {
        return file != null && file.exists();
    }


    private static boolean copyOrMove(File srcFile, File destFile, boolean isMove) {
        if (srcFile == null || destFile == null) {
            return false;
        }
        // 判断源文件是否存在
        if (!srcFile.exists()) {
            return false;
        }
        // 判断源文件是否是合法的文件
        else if (!srcFile.isFile()) {
            return false;
        }
        // 判断目标文件是否已存在且是文件
        if (destFile.exists() && destFile.isFile()) {
            return false;
        }
        // A destination with no parent, such as a bare name like "a.txt", fails here; a missing
        // parent directory is created with mkdirs.
        File destParent = destFile.getParentFile();
        boolean isDir = destParent != null && (destParent.exists() ?
                destParent.isDirectory() : destParent.mkdirs());
        if (!isDir) {
            return false;
        }
        try {
            // For a move, the source is deleted only after the write succeeded, and a failed
            // delete makes the result false.
            return (StreamFiles.writeStream(destFile, new FileInputStream(srcFile)) &&
                    !(isMove && !deleteFile(srcFile)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean moveFile(String src, String dest) {
        return copyOrMove(toFile(src), toFile(dest), true);
    }

    private static boolean deleteFile(File file) {
        // A path that does not exist counts as already deleted and returns true; a directory is
        // never deleted and returns false.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    /**
     * 把 srcFile 拷贝到 destFile
     *
     * @param srcFile  源文件
     * @param destFile 目标文件
     * @return true：拷贝成功；false：拷贝失败
     */
    public static boolean copyFile(final File srcFile, final File destFile) {
        if (!srcFile.exists()){
            return false;
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(srcFile);
            // Unlike copy, this opens the target for writing without checking it, so an existing
            // file is truncated and replaced.
            fos = new FileOutputStream(destFile);
            int len = 0;
            // 每次最多读取 10K 的文件量
            byte[] data = new byte[10 * 1024];
            // 当返回值为 -1 时，表明已读完
            while ((len = fis.read(data)) != -1) {
                fos.write(data, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // 关闭输入文件操作流
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 关闭输出文件操作流
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 拷贝文件，保留源文件
     *
     * @param src  源文件路径
     * @param dest 目标文件路径
     * @return true：拷贝成功；false：拷贝失败
     */
    public static boolean copy(String src, String dest) {
        return copyOrMove(toFile(src), toFile(dest), false);
    }

    /**
     * 从指定位置开始读取 File 类型文件 中的数据
     *
     * @param srcFile  源文件
     * @param buffer   缓存
     * @param length   最多读取的长度
     * @param position 指定位置
     * @return 读取的字节数，读取失败或已到文件末尾时为 0
     */
    public static int readAt(File srcFile, byte[] buffer, int length, long position) {
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(srcFile, "r");
            // 在指定的位置开始读取文件信息
            randomAccessFile.seek(position);
            // Reads at most length bytes into the start of buffer. A position at or past the end
            // gives -1, which falls through to the 0 result.
            int read = randomAccessFile.read(buffer, 0, length);
            if (read != -1) {
                return read;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
        // Zero stands alike for end of file, for a failed open or read, and for a zero length.
        return 0;
    }
}
