/*
 * Holds one backup file's name, size, MD5 string and creation-time string, each with a getter and
 * setter. Strings start empty and the size starts at zero, so unset fields read as empty rather
 * than null.
 */
package com.lanvefen.ebox.gsonbeans;

public class BackupInfoResBean {
    private String filename="",ctime="";
    private int filesize=0;

    public String getFilename() {
        return filename;
    }

    public int getFilesize() {
        return filesize;
    }

    public String getMd5() {
        return md5;
    }

    public String getCtime() {
        return ctime;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    /**
     * Although it is declared after the accessors, this initialiser still runs before the
     * constructor body, so getMd5 returns empty until it is set.
     */
    private String md5="";

}
