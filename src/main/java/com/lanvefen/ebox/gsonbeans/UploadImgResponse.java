/*
 * Return code, message, image id and new version number, all empty by default.
 */
package com.lanvefen.ebox.gsonbeans;

    public class UploadImgResponse {
        public String retcode="",retmessage="",imguniqid="",newversionno="";
    }
