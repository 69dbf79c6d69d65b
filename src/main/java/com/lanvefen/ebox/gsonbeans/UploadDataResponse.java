/*
 * Return code and new version number, kept as strings rather than the int used by versionno.
 */
package com.lanvefen.ebox.gsonbeans;

public class UploadDataResponse {
    public String retcode="",newversionno="";
}
