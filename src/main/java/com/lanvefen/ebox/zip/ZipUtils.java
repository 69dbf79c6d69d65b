/*
 * Builds zip archives from a file or folder tree, and extracts archives into a directory. compress
 * opens one ZipOutputStream and hands each top-level item to addToZip, which recurses into folders
 * and writes each file in 4096-byte chunks under a slash-separated name relative to the source
 * folder. unzip walks every entry, rejects any whose resolved path leaves the target directory,
 * creates parent folders and copies the data in 1024-byte chunks. Errors are printed and thrown on
 * as IOException, and streams are closed in finally blocks.
 */
package com.lanvefen.ebox.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * 将文件（夹）压缩成‘.zip’文件，跳过multiboxes和multigoods
     *
     * @param srcFile     想要进行压缩的文件路径
     * @param zipFilePath 压缩文件的存放路径
     */
    public static void compress(String srcFile, String zipFilePath) throws IOException {
        ZipOutputStream zos = null;
        try {
            File zipFile = new File(zipFilePath);
            File file = new File(srcFile);
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            if (file.isFile()) {
                //如果是文件
                addToZip(zos, file, "");
            } else {
                //文件夹下所有文件
                File[] files = file.listFiles();
                // The folder itself adds no prefix, so its children sit at the archive root; for
                // example, /data/box containing a/b.txt yields the entry "a/b.txt".
                for (int i = 0; i < files.length; i++) {
                    // The test matches the end of the path, so a name such as "oldmultiboxes" is
                    // skipped too.
                    if(!files[i].getPath().endsWith("multiboxes")&&!files[i].getPath().endsWith("multigoods")) {
                        addToZip(zos, files[i], "");
                    }
                }
            }
            // finish is called inside the try so that a failure writing the archive's end is
            // thrown to the caller; exceptions from close in the finally block are only printed.
            zos.finish();
        } catch (IOException e) {
            e.printStackTrace();
            // Thrown on after printing; the archive file may be left incomplete on disk.
            throw e;
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 将文件或文件夹（递归）写入zip输出流
     *
     * @param zos  zip输出流
     * @param file 要写入的文件或文件夹
     * @param dir  条目名称的前缀目录
     */
    private static void addToZip(ZipOutputStream zos, File file, String dir) throws IOException {
        //压缩文件路径 是相对当前location的路径
        String entryName;
        FileInputStream fis = null;
        try {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if(!files[i].getPath().endsWith("multiboxes")&&!files[i].getPath().endsWith("multigoods")) {
                        // For example, with dir "" and folder "a" holding "b.txt", the file is
                        // written as "a/b.txt".
                        addToZip(zos, files[i], dir + file.getName() + "/");//递归处理
                    }
                }
            } else {
                //是文件 直接添加
                byte[] buf = new byte[4096];
                fis = new FileInputStream(file);
                entryName = dir + file.getName();
                zos.putNextEntry(new ZipEntry(entryName));
                int len;
                while ((len = fis.read(buf)) != -1) {
                    zos.write(buf, 0, len);
                }
                zos.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Only the input file is closed here; the zip stream stays open for the caller to
            // continue.
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

    }

    /**
     * 将‘.zip’文件解压至指定目录
     *
     * @param zipFilePath  压缩文件的路径
     * @param filePath 解压后文件存放的目录
     * @throws IOException 解压失败时抛出
     */
    public static void unzip(String zipFilePath, String filePath) throws IOException {
        // Extraction stops at the first failing entry, and files already written stay on disk.
        // Existing files with the same names are overwritten.
        int count;
        String savepath;

        savepath = filePath;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipFilePath);
            Enumeration<?> entries = zipFile.entries();
            File file = new File(savepath);
            file.mkdirs();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                inputStream = null;
                fileOutputStream = null;
                try {
                    // Canonical paths resolve "..", so an entry like "../x" aborts with an
                    // IOException. The trailing separator keeps a sibling folder such as "/out2"
                    // from passing as inside "/out".
                    if (!new File(savepath + File.separator + entryName).getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                        throw new IOException("文件不在解压目录中：" + entryName);
                    }
                    if (entry.isDirectory()) {
                        String name = entry.getName();
                        // Drops the trailing "/" from a folder entry name, for example turning
                        // "a/b/" into "a/b".
                        name = name.substring(0, name.length() - 1);
                        File createDir = new File(savepath + File.separator + name);
                        createDir.mkdirs();
                        continue;
                    }
                    //生成文件夹目录
                    if (entryName.lastIndexOf("\\") != -1) {
                        File rFolder = new File(savepath + File.separator + entryName.substring(0, entryName.lastIndexOf("\\")));
                        rFolder.mkdirs();
                    }
                    // For example, "x/y/z.txt" creates "x/y" under the target before the file is
                    // opened.
                    if (entryName.lastIndexOf("/") != -1) {
                        File rFolder = new File(savepath + File.separator + entryName.substring(0, entryName.lastIndexOf("/")));
                        rFolder.mkdirs();
                    }
                    File outFile = new File(savepath + File.separator + entry.getName());
                    inputStream = zipFile.getInputStream(entry);
                    fileOutputStream = new FileOutputStream(outFile);
                    byte[] bytes = new byte[1024];
                    while ((count = inputStream.read(bytes)) != -1) {
                        fileOutputStream.write(bytes, 0, count);
                    }
                    fileOutputStream.flush();

                } catch (IOException e) {
                    e.printStackTrace();
                    // Any single entry failure ends the whole extraction; the outer catch wraps it
                    // once more.
                    throw new IOException("解压失败：" + e.toString());
                } finally {
                    // Each entry's streams are closed before the next entry starts; close errors
                    // are ignored.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new IOException("解压失败：" + e.toString());
        } finally {
            // The archive is closed whether extraction succeeded or failed.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
