/*
 * Return code plus a nested version number; versioninfo is null until assigned.
 */
package com.lanvefen.ebox.gsonbeans;

public class GetUserDataVersionResponse {

    public String retcode="";
    public GsonVersionInfo versioninfo;

    public static class GsonVersionInfo {

        public int versionno=0;
    }
}
